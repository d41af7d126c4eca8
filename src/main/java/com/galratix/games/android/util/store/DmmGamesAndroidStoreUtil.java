package com.galratix.games.android.util.store;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import java.util.List;

/**
 * 게임 스토어 Android 앱연결용 유틸리티 클래스<br/>
 * 스토어앱이 인스톨되어있지않은경우는 다운로드 page의 Intent를 반환합니다.
 */
public class DmmGamesAndroidStoreUtil {

    /** 게임 스토어 application package name */
    private final static String DMM_GAMES_STORE_PACKAGE_NAME = "com.galratix.app.store";

    /** 게임 스토어 인증Activity components name */
    private final static String DMM_GAMES_STORE_AUTH_ACTIVITY_NAME = "com.galratix.app.store.auth.activity.DmmGameAutoAuthenticationActivity";

    /** 게임 스토어 top Activity components name */
    private final static String DMM_GAMES_STORE_MAIN_ACTIVITY = "com.galratix.app.store.activity.MainActivity";

    /** 게임 스토어 my game(app) Activity components name */
    private final static String DMM_GAMES_STORE_MY_GAME_ACTIVITY = "com.galratix.app.store.activity.MyAppActivity";

    /** 게임 스토어 공지목록 Activity components name */
    private final static String DMM_GAMES_STORE_ANNOUNCEMENT_ACTIVITY = "com.galratix.app.store.activity.AnnouncementListActivity";

    /**
     * Intent용key 연령제한(성인, 전연령)
     */
    private final static String DMM_GAMES_STORE_KEY_IS_ADULT = "extrakeyIsAdult";

    /**
     * Intent용key user인증Activity의 결과반환 flg
     */
    private final static String REQUEST_KEY_REFERER_USER_ON_RESULT = "loginActivityRefererUserOnResult";

    /** 게임 스토어 다운로드 page URL */
    private final static String DMM_GAMES_STORE_INSTALL_PAGE_URL = "https://www.games-store.example/app/appstore/download.html";

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private DmmGamesAndroidStoreUtil() {
    }

    /**
     * 인스톨되어있는 경우, user인증용 Intent생성.<br/>
     * startActivityForResult로実行할 것.
     *
     * @param context Activity의context
     * @return Intent(스토어앱이 인스톨되어있지 않으면 다운로드 page Intent)
     */
    public static Intent getGamesStoreAuthIntent(Context context) {
        // Without the store, the result is a plain browser intent, so a caller using
        // startActivityForResult gets no authentication result back.
        if (!isGamesStoreInstalled(context)) {
            return getGamesStoreInstallPageIntent();
        }

        Intent intent = new Intent();
        // An explicit class name sends the intent only to the store's auth activity. These names
        // and the extra keys must match what the store app expects.
        intent.setClassName(DMM_GAMES_STORE_PACKAGE_NAME, DMM_GAMES_STORE_AUTH_ACTIVITY_NAME);
        intent.setAction(Intent.ACTION_SEND);

        // Asks the auth activity to hand its outcome back to the caller.
        intent.putExtra(REQUEST_KEY_REFERER_USER_ON_RESULT, true);

        return intent;
    }


    /**
     * 스토어가 인스톨되어있는지 확인하여 Intent생성.<br/>
     * 인스톨되어있으면 스토어 top page로이행.<br/>
     * 인스톨되어있지않은경우는 다운로드 page이행.
     *
     * @param context Activity의context
     * @param isAdult 연령제한: true 성인 false 전연령
     * @return Intent(스토어TOPpage or 다운로드 page)
     */
    public static Intent getGamesStoreTopIntent(Context context, boolean isAdult) {
        if (!isGamesStoreInstalled(context)) {
            return getGamesStoreInstallPageIntent();
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(DMM_GAMES_STORE_PACKAGE_NAME,
                DMM_GAMES_STORE_MAIN_ACTIVITY));

        // The store reads this key: true selects adult, false selects all-ages.
        intent.putExtra(DMM_GAMES_STORE_KEY_IS_ADULT, isAdult);

        return intent;
    }

    /**
     * 스토어가 인스톨되어있는지 확인하여 Intent생성.<br/>
     * 인스톨되어있으면 스토어 공지목록 page로이행.<br/>
     * 인스톨되어있지않은경우는 다운로드 page이행.
     *
     * @param context Activity의context
     * @param isAdult 연령제한: true 성인 false 전연령
     * @return Intent(스토어 공지목록page or 다운로드 page)
     */
    public static Intent getGamesStoreAnnouncementIntent(Context context, boolean isAdult) {
        if (!isGamesStoreInstalled(context)) {
            return getGamesStoreInstallPageIntent();
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(DMM_GAMES_STORE_PACKAGE_NAME,
                DMM_GAMES_STORE_ANNOUNCEMENT_ACTIVITY));

        intent.putExtra(DMM_GAMES_STORE_KEY_IS_ADULT, isAdult);

        return intent;
    }

    /**
     * 스토어가 인스톨되어있는지 확인하여 Intent생성.<br/>
     * 인스톨되어있으면 스토어 my game(app) page로이행.<br/>
     * 인스톨되어있지않은경우는 다운로드 page이행.
     *
     * @param context Activity의context
     * @param isAdult 연령제한: true 성인 false 전연령
     * @return Intent(스토어my game(app)page or 다운로드 page)
     */
    public static Intent getGamesStoreMyGameIntent(Context context, boolean isAdult) {
        if (!isGamesStoreInstalled(context)) {
            return getGamesStoreInstallPageIntent();
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(DMM_GAMES_STORE_PACKAGE_NAME,
                DMM_GAMES_STORE_MY_GAME_ACTIVITY));

        intent.putExtra(DMM_GAMES_STORE_KEY_IS_ADULT, isAdult);

        return intent;
    }

    /**
     * 스토어 인스톨체크.
     *
     * @param context Activity의context
     * @return boolean(스토어앱이 인스톨되어있으면 true 인스톨되어있지않은경우는 false)
     */
    public static boolean isGamesStoreInstalled(Context context) {
        // A null context counts as not installed, so every intent getter falls back to the
        // download page.
        if (context == null) {
            return false;
        }
        // Flags 0 asks for no extra metadata. On Android 11 and later the list holds only packages
        // visible to this app, so an installed store can still read as absent.
        final List<ApplicationInfo> list = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo applicationInfo : list) {
            if (DMM_GAMES_STORE_PACKAGE_NAME.equals(applicationInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 스토어 다운로드 page의 Intent생성.
     *
     * @return Intent (스토어 다운로드 page Intent)
     */
    public static Intent getGamesStoreInstallPageIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // No package is set, so whichever app handles https links opens the page.
        intent.setData(Uri.parse(DMM_GAMES_STORE_INSTALL_PAGE_URL));
        return intent;
    }

}
