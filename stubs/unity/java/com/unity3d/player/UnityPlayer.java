// Stand-in of the Unity engine's player class (com.unity3d.player.UnityPlayer), a plain class for
// building and testing the SDK without Unity. It has only the two members the SDK uses and is not
// packaged in the SDK's jar.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

	/**
	 * The activity the game runs in; the game (or a test) sets it.
	 */
	public static Activity currentActivity;

	/**
	 * Unity would call the method of the named game object with the message; this prints them.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println("UnitySendMessage " + gameObject + "." + method + " : " + message);
	}
}
