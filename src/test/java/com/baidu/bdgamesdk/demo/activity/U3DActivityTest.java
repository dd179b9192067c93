/*
 * Drives U3DActivity under Robolectric and checks two things: the messages it sends to Unity and
 * the calls it makes into BDGameSDK. BDGameSDK answers every call at once with the code held in
 * its public static fields, so a test sets those fields before it calls the activity. The
 * listeners that the activity registers stay in static fields, where a test can fire them. Both
 * outputs are read back from the log, under the tags Unity and BDGameSDK.
 */
package com.baidu.bdgamesdk.demo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class U3DActivityTest {
	private U3DActivity activity;

	@Before
	public void startAsTheAppDoes() {
		// The static fields outlive each test, so all of them are reset before the activity is
		// built. Building it runs onCreate, which already inits the SDK. A payResult of -31 is
		// expected to report paycallbackerror.
		BDGameSDK.initResult = 0;
		BDGameSDK.loginResult = 0;
		BDGameSDK.payResult = -31;
		BDGameSDK.loginUid = "123";
		BDGameSDK.loginAccessToken = "abc";
		BDGameSDK.sessionInvalidListener = null;
		BDGameSDK.changeAccountListener = null;
		activity = Robolectric.buildActivity(U3DActivity.class).setup().get();
	}

	/** What Unity (tag Unity) received, or what the SDK stand-in (tag BDGameSDK) logged. */
	private static List<String> logs(String tag) {
		// ShadowLog keeps every entry in order since the last clear. Stream.toList needs Java 16
		// or later.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
	}

	@Test
	public void initCompletesAndSetsBothListeners() {
		assertEquals(List.of("PlatformSDK.platformInitComplete()"), logs("Unity"));
		assertNotNull(BDGameSDK.sessionInvalidListener);
		assertNotNull(BDGameSDK.changeAccountListener);
	}

	@Test
	public void failedInitSendsNothingAndSetsNoListener() {
		// Drops what the activity built in setup logged, then rebuilds with init failing. The
		// listeners are nulled again because the first activity already set them.
		ShadowLog.clear();
		BDGameSDK.initResult = -10;
		BDGameSDK.sessionInvalidListener = null;
		BDGameSDK.changeAccountListener = null;
		Robolectric.buildActivity(U3DActivity.class).setup();
		assertEquals(List.of(), logs("Unity"));
		assertNull(BDGameSDK.sessionInvalidListener);
		assertNull(BDGameSDK.changeAccountListener);
	}

	@Test
	public void loginSendsUidAndTokenAndShowsTheFloatView() {
		// Clearing removes the init message, so only what login sends is compared.
		ShadowLog.clear();
		activity.login();
		// The uid 123 and the token abc arrive joined by an underscore.
		assertEquals(List.of("PlatformSDK.platformLoginSuccess(123_abc)"), logs("Unity"));
		assertEquals(List.of("showFloatView"), logs("BDGameSDK"));
	}

	@Test
	public void loginCancelAndErrorHaveMessagesOfTheirOwn() {
		ShadowLog.clear();
		// A code of -20 is expected to mean cancel and -21 error, and neither shows the float
		// view.
		BDGameSDK.loginResult = -20;
		activity.login();
		BDGameSDK.loginResult = -21;
		activity.login();
		assertEquals(List.of("PlatformSDK.platformLoginCancel()", "PlatformSDK.platformLoginError()"),
				logs("Unity"));
		assertEquals(List.of(), logs("BDGameSDK"));
	}

	@Test
	public void logoutSignsOutOfTheSdk() {
		ShadowLog.clear();
		activity.logout();
		assertNull(BDGameSDK.getLoginUid());
		assertEquals(List.of("PlatformSDK.platformLogout()"), logs("Unity"));
	}

	@Test
	public void invalidSessionLogsOutOnlyOnZero() {
		ShadowLog.clear();
		// Fires the listener that init registered, as the platform would. Code -1 sends nothing,
		// and 0 sends one platformLogout.
		BDGameSDK.sessionInvalidListener.onResponse(-1, "", null);
		BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
		assertEquals(List.of("PlatformSDK.platformLogout()"), logs("Unity"));
	}

	@Test
	public void accountSwitchSendsTheNewPlayer() {
		ShadowLog.clear();
		// The new uid and token are set before the listener fires, so the expected 456_def shows
		// the activity reading them from the SDK at that moment.
		BDGameSDK.loginUid = "456";
		BDGameSDK.loginAccessToken = "def";
		BDGameSDK.changeAccountListener.onResponse(-1, "", null);
		BDGameSDK.changeAccountListener.onResponse(0, "", null);
		assertEquals(List.of("PlatformSDK.platformSwitchSuccess(456_def)"), logs("Unity"));
		assertEquals(List.of("showFloatView"), logs("BDGameSDK"));
	}

	@Test
	public void announcementAsksTheSdk() {
		// No clear is needed, because init logs only under the tag Unity.
		activity.StartAnnouncement();
		assertEquals(List.of("getAnnouncementInfo"), logs("BDGameSDK"));
	}

	@Test
	public void payHandsTheSdkAnOrderInCents() {
		BDGameSDK.payResult = 0;
		// The amount arrives as the string 600 and is expected to become 600 cents at ratio 1,
		// with the other arguments passed through.
		activity.pay("123", "600", "gems", "ext");
		PayOrderInfo order = BDGameSDK.lastOrder;
		assertEquals("gems", order.getProductName());
		assertEquals(600, order.getTotalPriceCent());
		assertEquals(1, order.getRatio());
		assertEquals("ext", order.getExtInfo());
		assertEquals("123", order.getCpUid());
		assertTrue(logs("Unity").contains("PlatformSDK.paycallback()"));

		// An empty amount is expected to give 0 cents rather than fail, and every order is
		// expected to get a new serial.
		activity.pay("123", "", "gems", "ext");
		assertEquals(0, BDGameSDK.lastOrder.getTotalPriceCent());
		assertNotEquals(order.getCooperatorOrderSerial(),
				BDGameSDK.lastOrder.getCooperatorOrderSerial());
	}

	@Test
	public void payResultsOtherThanZeroAreCancelOrError() {
		ShadowLog.clear();
		// Only -30 maps to cancel; -31, -32 and -1 all map to error.
		for (int code : new int[] {-30, -31, -32, -1}) {
			BDGameSDK.payResult = code;
			activity.pay("123", "1", "gems", "ext");
		}
		assertEquals(List.of("PlatformSDK.paycallbackcancel()", "PlatformSDK.paycallbackerror()",
				"PlatformSDK.paycallbackerror()", "PlatformSDK.paycallbackerror()"), logs("Unity"));
	}

	@Test
	public void payWithADecimalAmountHandsTheSdkNoOrder() {
		ShadowLog.clear();
		BDGameSDK.lastOrder = null;
		// The amount 6.00 is expected to reach no order and send no Unity message.
		activity.pay("123", "6.00", "gems", "ext");
		assertNull(BDGameSDK.lastOrder);
		assertEquals(List.of(), logs("Unity"));
	}

	@Test
	public void exitFinishesClosesTheFloatViewAndTellsUnity() {
		ShadowLog.clear();
		// The gameExit of BDGameSDK calls its listener at once, so finishing, closeFloatView and
		// platformExit can all be checked straight after.
		activity.exit();
		assertTrue(activity.isFinishing());
		assertEquals(List.of("closeFloatView"), logs("BDGameSDK"));
		assertEquals(List.of("PlatformSDK.platformExit()"), logs("Unity"));
	}
}
