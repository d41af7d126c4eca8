/*
 * Picks an auth intent helper for a development mode and builds it by reflection from a class
 * name. getIntentHelper maps the mode to an enum constant with valueFrom, which falls back to
 * GAMES_STORE for a null or unmatched mode, and newInstance then loads and constructs that class.
 */
package com.galratix.games.android.auth;

import com.galratix.games.sdk.setting.DevelopmentMode;

public class DmmGamesAndroidAuthIntentFactory {

    public static DmmGamesAndroidAuthIntentHelper getIntentHelper(DevelopmentMode mode) {
        return Implementations.valueFrom(mode).newInstance();
    }

    private enum Implementations {

        SANDBOX("com.galratix.games.android.auth.sandbox.DmmGamesSandboxAuthIntentHelper",
                DevelopmentMode.SANDBOX),

        GAMES_STORE("com.galratix.games.android.auth.store.DmmGamesStoreAuthIntentHelper",
                DevelopmentMode.SERVICE);

        private final String className;
        private final DevelopmentMode developmentMode;

        private static final Implementations DEFAULT = GAMES_STORE;

        private Implementations(String className, DevelopmentMode developmentMode) {
            this.className = className;
            this.developmentMode = developmentMode;
        }

        private DmmGamesAndroidAuthIntentHelper newInstance() {
            try {
                // The class needs an accessible no-arg constructor; if it is absent, cannot be
                // built or is not a helper, null is returned, so getIntentHelper can return null.
                return (DmmGamesAndroidAuthIntentHelper)Class.forName(className).newInstance();
            } catch (Exception ignore) {
                // ClassNotFoundException, InstantiationException, IllegalAccessException
                return null;
            }
        }

        private static Implementations valueFrom(DevelopmentMode developmentMode) {
            if (developmentMode == null) {
                return DEFAULT;
            }

            // Modes are compared by identity: SANDBOX gives the sandbox helper and SERVICE the
            // store one.
            for (Implementations element : values()) {
                if (developmentMode == element.developmentMode) {
                    return element;
                }
            }

            return DEFAULT;
        }
    }

}
