package com.galratix.games.android.webview;

import java.util.Map;

/**
 * A command that a page runs through {@link DmmGamesJavascriptInterface}.
 */
public interface DmmGamesJavascriptInterfaceCommand {
    /**
     * Runs the command.
     *
     * @param command    the command name the page called
     * @param parameters the page's JSON parameters (numbers are Double)
     */
    void execute(String command, Map<String, Object> parameters);
}
