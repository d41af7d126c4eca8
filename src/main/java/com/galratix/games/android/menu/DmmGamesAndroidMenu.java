/*
 * Contract for opening an in-game menu entry, plus the fixed set of entry kinds.
 */
package com.galratix.games.android.menu;

import android.content.Context;

public interface DmmGamesAndroidMenu {
    void openMenuItem(Context context, Kind item);

    public enum Kind {
        DMM_GAMES_STORE,
        POINT_CHARGE,
        SETTINGS,
        MY_GAME,
        COMMUNITY,
        TERM,
        INQUIRY,
        ANNOUNCEMENT;

        /**
         * Case-insensitive lookup by constant name, so point_charge maps to POINT_CHARGE; null or
         * an unmatched string returns null.
         */
        public static Kind valueFrom(String from) {
            if (from == null) {
                return null;
            }
            for (Kind kind : Kind.values()) {
                if (from.equalsIgnoreCase(kind.name())) {
                    return kind;
                }
            }
            return null;
        }
    }
}
