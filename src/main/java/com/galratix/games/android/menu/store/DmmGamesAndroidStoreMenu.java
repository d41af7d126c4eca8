/*
 * Opens each menu kind by starting an Activity. Store top, my-game and announcement screens come
 * from intents built by DmmGamesAndroidStoreUtil with an adult-site flag. Point charge, settings
 * and inquiry open DmmGamesWebViewActivity with a title and URL from configGet, and community and
 * terms go to an external ACTION_VIEW. Every path passes its intent through
 * setFlagIfContextInstance so that a non-Activity context can start it. Call setAuthData before
 * opening a web view; otherwise the IDs it sends are null.
 */
package com.galratix.games.android.menu.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galratix.games.android.menu.DmmGamesAndroidMenu;
import com.galratix.games.android.util.store.DmmGamesAndroidStoreUtil;
import com.galratix.games.android.webview.DmmGamesWebViewActivity;
import com.galratix.games.api.mobile.model.ConfigGet;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;

public class DmmGamesAndroidStoreMenu implements DmmGamesAndroidMenu {

    private final DmmGamesSdkSetting setting;
    /**
     * Mutable auth values, null until setAuthData runs; only openWebView reads them.
     */
    private          String uniqueId;
    private          String secureId;

    private final ConfigGet.Entry configGet;

    public DmmGamesAndroidStoreMenu(ConfigGet.Entry configGet, DmmGamesSdkSetting setting) {
        this.configGet = configGet;
        this.setting = setting;
    }

    /**
     * Replaces both IDs. Web views opened later get the new values, and ones already started keep
     * the extras they were sent.
     */
    public void setAuthData(String uniqueId, String secureId) {
        this.uniqueId = uniqueId;
        this.secureId = secureId;
    }

    private void openAnnouncement(Context context) {
        // The flag is true only when configGet's site is ADULT; any other site, null included,
        // gives false.
        context.startActivity(setFlagIfContextInstance(context,
                DmmGamesAndroidStoreUtil.getGamesStoreAnnouncementIntent(context, ConfigGet.Site.ADULT == configGet.getSite())));
    }

    private void openDmmGamesStore(Context context) {
        context.startActivity(setFlagIfContextInstance(context,
                DmmGamesAndroidStoreUtil.getGamesStoreTopIntent(context, ConfigGet.Site.ADULT == configGet.getSite())));
    }

    private void openPointCharge(Context context) {
        openWebView(context, configGet.getTitles().getPoint(), configGet.getWebView().getPoint());
    }

    private void openSettings(Context context) {
        openWebView(context, configGet.getTitles().getSetting(), configGet.getWebView().getSetting());
    }

    private void openMyGame(Context context) {
        context.startActivity(setFlagIfContextInstance(context,
                DmmGamesAndroidStoreUtil.getGamesStoreMyGameIntent(context, ConfigGet.Site.ADULT == configGet.getSite())));
    }

    private void openCommunity(Context context) {
        openBrowser(context, configGet.getPortalApp().getCommunity());
    }

    private void openTerms(Context context) {
        openBrowser(context, configGet.getPortalApp().getRule());
    }

    private void openInquiry(Context context) {
        openWebView(context, configGet.getTitles().getInquiry(), configGet.getWebView().getInquiry());
    }

    private void openWebView(Context context, String title, String pageUrl) {
        // Besides the page URL and title, the intent carries the development mode's name and the
        // timeout from setting, along with the current auth IDs.
        Intent intent = setFlagIfContextInstance(context, new Intent(context, DmmGamesWebViewActivity.class));
        intent.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_PAGE_URL, pageUrl);
        intent.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_DEVELOPMENT_MODE, setting.getDevelopmentMode().name());
        intent.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_UNIQUE_ID, uniqueId);
        intent.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_SECURE_ID, secureId);
        intent.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_PAGE_TITLE, title);
        intent.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_TIMEOUT_MILLIS, setting.getWebViewTimeoutMillis());
        context.startActivity(intent);
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it, not to the in-app web view.
     */
    private void openBrowser(Context context, String url) {
        Intent intent = setFlagIfContextInstance(context, new Intent());
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Starting an Activity from a non-Activity context, such as an Application, needs
     * FLAG_ACTIVITY_NEW_TASK, so the flag is set in that case. setFlags replaces the intent's
     * existing flags, and an Activity context leaves them unchanged.
     */
    private Intent setFlagIfContextInstance(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void openMenuItem(Context context, Kind item) {
        // A null context makes the call a no-op, since every branch needs it to start an Activity.
        if (context == null) {
            return;
        }

        // A null item throws NullPointerException here; each kind maps to exactly one opener.
        switch (item) {
            case DMM_GAMES_STORE:
                openDmmGamesStore(context);
                break;
            case POINT_CHARGE:
                openPointCharge(context);
                break;
            case SETTINGS:
                openSettings(context);
                break;
            case MY_GAME:
                openMyGame(context);
                break;
            case COMMUNITY:
                openCommunity(context);
                break;
            case TERM:
                openTerms(context);
                break;
            case INQUIRY:
                openInquiry(context);
                break;
            case ANNOUNCEMENT:
                openAnnouncement(context);
                break;
        }
    }
}
