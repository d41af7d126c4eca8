package com.galratix.games.android.auth.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galratix.games.android.auth.DmmGamesAndroidAuthData;
import com.galratix.games.android.auth.DmmGamesAndroidAuthFailedException;
import com.galratix.games.android.auth.DmmGamesAndroidAuthIntentHelper;
import com.galratix.games.android.util.store.DmmGamesAndroidStoreUtil;

/**
 * 「DMM GAMES ストア」アプリを利用して認証をするための手助けをするクラスです。<br/>
 * 「DMM GAMES ストア」アプリを利用した認証は、外部アプリにログイン認証をお願いし、その返り値を再度自アプリ上で受け取ります。<br/>
 * <p>
 * このクラスは、外部アプリの呼び出し処理と、その結果を受け取るところまでを受け持ちます。アプリ提供元の「DMM GAMES ストア」アプリが提供する ApplicationID 等を保持していません。<br/>
 * <p>
 * 【フロー】<br/>
 * <p>
 * 1. 対象のActivity にて、<br/>
 *   DmmGamesStoreAuthIntentHelper#getAuthStartIntent(Context)<br/>
 *   で外部アプリ呼び出し用の Intent を取得<br/>
 * <p>
 * 2. Activity#startActivityForResult にて1.で取得したIntent を使用し外部アプリを呼び出し <br/>
 * <p>
 * 3. ユーザーは外部アプリ上で認証処理を実施
 * <p>
 * 4. 2 で発行した Activity#onActivityResult のタイミングで、<br/>
 *   DmmGamesStoreAuthIntentHelper#handleActivityResult(Context, int, Intent)<br/>
 *   にて、外部アプリから帰ってきた認証結果を取得
 * <br/>
 * @see #handleActivityResult(Context context, int resultCode, Intent data)
 * @see #getAuthStartIntent(Context context)
 * @see DmmGamesAndroidAuthIntentHelper
 * @see com.galratix.games.android.util.store.DmmGamesAndroidStoreUtil
 */
public class DmmGamesStoreAuthIntentHelper implements DmmGamesAndroidAuthIntentHelper {

	/**
	 * Read only when the result is RESULT_CANCELED, and its value becomes the exception message.
	 * The extra keys must match exactly what the store app puts in the result Intent.
	 */
	private static final String RESULT_KEY_ERROR_MESSAGE = "loginErrorMessageFromPortalApp";

	private static final String RESULT_KEY_ACCESS_TOKEN = "com.galratix.app.store.dmmAccessToken";
	private static final String RESULT_KEY_OPEN_ID = "com.galratix.app.store.dmmOpenId";

	private static final String RESULT_KEY_EXPLOIT_ID = "exploitIdFromPortalApp";
	private static final String RESULT_KEY_SECURE_ID = "secureIdFromPortalApp";

	@Override
	public Intent getAuthStartIntent(Context context) {
		return DmmGamesAndroidStoreUtil.getGamesStoreAuthIntent(context);
	}

	@Override
	public DmmGamesAndroidAuthData handleActivityResult(Context context, int resultCode, Intent data) throws DmmGamesAndroidAuthFailedException {
		// Null context or data is treated as a caller error. A cancelled result with null data
		// throws IllegalArgumentException, not the auth failure.
		if (context == null) {
			throw new IllegalArgumentException();
		}

		if (data == null) {
			throw new IllegalArgumentException();
		}

		// Only RESULT_CANCELED counts as failure. RESULT_OK and any other code fall through to
		// success.
		if (resultCode == Activity.RESULT_CANCELED) {
			String message = data.getStringExtra(RESULT_KEY_ERROR_MESSAGE);
			throw new DmmGamesAndroidAuthFailedException(message);
		}

		// A missing extra comes back as null and is passed into the auth data unchecked.
		String exploitId = data.getStringExtra(RESULT_KEY_EXPLOIT_ID);
		String secureId = data.getStringExtra(RESULT_KEY_SECURE_ID);
		String openId = data.getStringExtra(RESULT_KEY_OPEN_ID);
		String accessToken = data.getStringExtra(RESULT_KEY_ACCESS_TOKEN);

		return new DmmGamesAndroidAuthData(exploitId, secureId, openId, accessToken);
	}
}
