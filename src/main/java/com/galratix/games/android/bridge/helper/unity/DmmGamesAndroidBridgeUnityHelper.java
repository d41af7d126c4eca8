/*
 * Links the SDK to Unity: screens start from UnityPlayer.currentActivity, and each callback
 * becomes a UnitySendMessage to the target's game object and method, with the result JSON as the
 * message.
 */
package com.galratix.games.android.bridge.helper.unity;

import android.app.Activity;

import com.galratix.games.android.bridge.helper.DmmGamesAndroidBridgeHelper;
import com.unity3d.player.UnityPlayer;

/**
 * The Unity engine: its player's current activity, and UnitySendMessage for callbacks.
 */
public class DmmGamesAndroidBridgeUnityHelper implements DmmGamesAndroidBridgeHelper {
	/**
	 * Set by the helper factory from the gameEngine JSON; null when no callbackTarget was given.
	 */
	private CallbackTarget callbackTarget;

	@Override
	public Activity getCurrentActivity() {
		return UnityPlayer.currentActivity;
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
		UnityPlayer.UnitySendMessage(target.getGameObject(), target.getMethod(), json);
	}
}
