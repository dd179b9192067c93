/*
 * Forwards a callback name and string to Unity's PlatformSDK object; exceptions are printed and
 * swallowed.
 */
package com.baidu.bdgamesdk.demo.utils;

import com.unity3d.player.UnityPlayer;

public class Utils {
	public static void sendUnityMessage(String callbackName, String message){
		try {
			UnityPlayer.UnitySendMessage("PlatformSDK", callbackName, message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
