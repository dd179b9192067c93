package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

/**
 * Stand-in for the platform's sign-in and billing SDK. Each call answers at once with the result
 * code held in its public static field; nothing is paid unless a test sets payResult. The
 * listeners stay in public static fields so that a test can fire them as the platform would.
 */
public class BDGameSDK {
	private static final String TAG = "BDGameSDK";

	public static int initResult = 0;
	public static int loginResult = 0;
	public static int payResult = -31;
	public static String loginUid;
	public static String loginAccessToken;
	public static IResponse<Void> sessionInvalidListener;
	public static IResponse<Void> changeAccountListener;
	public static PayOrderInfo lastOrder;

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		response.onResponse(initResult, "init", null);
	}

	public static void login(IResponse<Void> response) {
		response.onResponse(loginResult, "login", null);
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginAccessToken;
	}

	public static void logout() {
		loginUid = null;
		loginAccessToken = null;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		lastOrder = order;
		response.onResponse(payResult, "pay", order);
	}

	public static void gameExit(Activity activity, OnGameExitListener listener) {
		listener.onGameExit();
	}

	public static void getAnnouncementInfo(Activity activity) {
		Log.i(TAG, "getAnnouncementInfo");
	}

	public static void showFloatView(Activity activity) {
		Log.i(TAG, "showFloatView");
	}

	public static void closeFloatView(Activity activity) {
		Log.i(TAG, "closeFloatView");
	}
}
