/*
 * Forwards a game engine's request to open a menu screen and reports the outcome as a JSON string.
 * openMenu parses the request into a parameter object and takes the current Activity from the
 * helper chosen by the engine parameter. It then opens the requested menu kind on the menu object
 * stored by setMenu, so setMenu must run before any openMenu call can succeed. Bridge exceptions
 * are serialized as they are, and any other throwable is wrapped as a fatal error, so a result
 * string is returned in every case.
 */
package com.galratix.games.android.bridge.menu.store;

import android.app.Activity;

import com.galratix.games.android.bridge.helper.error.DmmGamesAndroidBridgeIllegalStateException;
import com.galratix.games.android.bridge.helper.factory.DmmGamesAndroidBridgeGameEngineParameter;
import com.galratix.games.android.bridge.helper.factory.DmmGamesAndroidBridgeHelperFactory;
import com.galratix.games.android.bridge.menu.store.parameter.DmmGamesAndroidBridgeMenuParameter;
import com.galratix.games.android.menu.DmmGamesAndroidMenu;
import com.galratix.games.bridge.error.DmmGamesBridgeException;
import com.galratix.games.bridge.error.DmmGamesBridgeFatalException;
import com.galratix.games.bridge.error.DmmGamesBridgeJsonFormatException;
import com.galratix.games.bridge.error.DmmGamesBridgeParameterException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * ゲームエンジンとのブリッジ機能を提供します。<br/>
 * <br/>
 * 使用するにあたって、ゲームエンジンの種類やブリッジに関する正常な設定処理を行う必要があります。<br/>
 * 結果はすべて JSON 形式の String で受け渡します。<br/>
 * また、処理に成功したかどうかに関わらず、null を返すことはありません。<br/>
 * ゲームエンジンとのブリッジの設定値は引数で毎回受け取って処理を行うため、設定変更が容易です。<br/>
 * <p>
 *
 * @see DmmGamesAndroidBridgeGameEngineParameter
 */
public class DmmGamesAndroidMenuBridge {
	private static final Gson GSON = new Gson();

	/**
	 * Shared by every openMenu call; while it is null, openMenu reports an illegal state error.
	 */
	private static DmmGamesAndroidMenu menu = null;

	/**
	 * メニュー画面を展開します。<br/>
	 * <p>
	 * つまり、
	 * DmmGamesAndroidMenu#openMenuItem(Activity, DmmGamesAndroidMenu.Kind)
	 * の呼び出しを仲介します。
	 * <br/>
	 * あらかじめ
	 * DmmGamesAndroidMenuBridge#setMenu(DmmGamesAndroidMenu menu)
	 * で DmmGamesAndroidMenu のインスタンスを設定しておく必要があります。
	 *
	 * @param gameEngine Game Engine で使用するブリッジの情報を保持しているインスタンス。
	 * @param json 通信用: 必要な情報が含まれた JsonObject。
	 * @return 処理結果の JSON 文字列。
	 * @see DmmGamesAndroidBridgeGameEngineParameter
	 */
	public static String openMenu(DmmGamesAndroidBridgeGameEngineParameter gameEngine, JsonObject json) {
		try {
			DmmGamesAndroidBridgeMenuParameter param;
			try {
				param = GSON.fromJson(json, DmmGamesAndroidBridgeMenuParameter.class);
			} catch (Throwable t) {
				// A parse failure is reported as a JSON format error with the cause kept.
				throw new DmmGamesBridgeJsonFormatException("Illegal Format(Parameter json)", t);
			}
			// Checked after parsing, so malformed JSON is reported as a format error even when no
			// menu is set.
			if (menu == null) {
				throw new DmmGamesAndroidBridgeIllegalStateException("Menu Object is not initialized.");
			}
			Activity activity = DmmGamesAndroidBridgeHelperFactory.getHelper(gameEngine).getCurrentActivity();
			DmmGamesAndroidMenu.Kind kind = param.getAndroidMenuKind();
			// A null kind from the parameter is reported as a parameter error before the menu is
			// touched.
			if (kind == null) {
				throw new DmmGamesBridgeParameterException("Unsupported Menu Kind.");
			}
			menu.openMenuItem(activity, kind);

			return GSON.toJson(new DmmGamesAndroidMenuBridgeResultJson(true));
		} catch (DmmGamesBridgeException e) {
			return GSON.toJson(new DmmGamesAndroidMenuBridgeResultJson(e));
		} catch (Throwable e) {
			return GSON.toJson(new DmmGamesAndroidMenuBridgeResultJson(new DmmGamesBridgeFatalException(e)));
		}
	}

	public static void setMenu(DmmGamesAndroidMenu menu) {
		DmmGamesAndroidMenuBridge.menu = menu;
	}
}
