package com.galratix.games.android.webview;

import android.webkit.JavascriptInterface;

import com.galratix.games.log.Log;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The object the web view gives its pages as {@code dmm}. A page calls
 * {@code dmm.execute('close', '{"response_code":"ok"}')}: the command registered under that name
 * runs with the JSON parameters, on the web view's JavaScript thread.
 */
public class DmmGamesJavascriptInterface {
    private static final Gson GSON = new Gson();
    private static final Type PARAMETERS_TYPE = new TypeToken<Map<String, Object>>() {}.getType();

    private final Map<String, DmmGamesJavascriptInterfaceCommand> commandMap = new HashMap<>();

    /**
     * @return the commands by name, to register them before the page loads
     */
    public Map<String, DmmGamesJavascriptInterfaceCommand> getCommandMap() {
        return commandMap;
    }

    /**
     * Runs a command for the page.
     *
     * @param command    the command name
     * @param parameters a JSON object; Gson reads its numbers as Double
     */
    @JavascriptInterface
    public void execute(final String command, final String parameters) {
        Log.debug().println("DmmGamesJavascriptInterface#execute " + command + " " + parameters);

        final DmmGamesJavascriptInterfaceCommand target = commandMap.get(command);
        if (target == null) {
            Log.err().println("DmmGamesJavascriptInterface: unknown command " + command);
            return;
        }

        Map<String, Object> map;
        try {
            map = GSON.fromJson(parameters, PARAMETERS_TYPE);
        } catch (JsonParseException e) {
            Log.err().println("DmmGamesJavascriptInterface: bad parameters of " + command + ": " + parameters);
            return;
        }
        // No parameters at all (null or an empty string) give an empty map.
        target.execute(command, map != null ? map : new HashMap<String, Object>());
    }
}
