package com.galratix.games.android.bridge.helper.stub;

import android.app.Activity;

import com.galratix.games.android.bridge.helper.DmmGamesAndroidBridgeHelper;
import com.galratix.games.log.Log;

/**
 * The TestStub engine: no engine behind it. The game (or a test) sets the current activity and the
 * callback listener through the static setters.
 */
public class DmmGamesAndroidBridgeStubHelper implements DmmGamesAndroidBridgeHelper {

	/**
	 * Receives what a game engine would be sent.
	 */
	public interface CallbackListener {
		void onCallback(String gameObject, String method, String json);
	}

	private static Activity currentActivity;
	private static CallbackListener callbackListener;

	private CallbackTarget callbackTarget;

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	/**
	 * Null sends callbacks to the debug log only.
	 */
	public static void setCallbackListener(CallbackListener listener) {
		callbackListener = listener;
	}

	@Override
	public Activity getCurrentActivity() {
		return currentActivity;
	}

	@Override
	public CallbackTarget getCallbackTarget() {
		return callbackTarget;
	}

	@Override
	public void setCallbackTarget(CallbackTarget target) {
		this.callbackTarget = target;
	}

	@Override
	public void sendCallback(CallbackTarget target, String json) {
		CallbackListener listener = callbackListener;
		if (listener != null) {
			listener.onCallback(target.getGameObject(), target.getMethod(), json);
		} else {
			Log.debug().println("TestStub callback " + target.getGameObject() + "." + target.getMethod() + " : " + json);
		}
	}
}
