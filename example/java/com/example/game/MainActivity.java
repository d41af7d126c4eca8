package com.example.game;

import android.app.Activity;

/**
 * The game's own main activity, named by mainActivity in res/xml/dmm_games_sdk_setting.xml: the
 * SDK opens it once sign-in has succeeded.
 */
public class MainActivity extends Activity {
}
