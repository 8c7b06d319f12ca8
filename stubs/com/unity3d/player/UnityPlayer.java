// Stand-in for the Unity engine (see README): UnitySendMessage logs what Unity would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static final String TAG = "Unity";

	public static void UnitySendMessage(String gameObject, String method, String message) {
		// Only logs, unlike Unity, which calls the method on the named GameObject.
		Log.i(TAG, gameObject + "." + method + " " + message);
	}
}
