package com.galratix.games.android.webview;

/**
 * Called when a page of the web view sets the user id (the page's setUserId command).
 */
public interface DmmGamesSetUserIdCallback {
    void onSetUserId(String userId);
}
