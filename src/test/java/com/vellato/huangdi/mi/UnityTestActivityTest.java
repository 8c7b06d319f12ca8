/*
 * Checks each bridge method of UnityTestActivity against the stubs. What reached Unity is read
 * back from the log entries under UnityPlayer.TAG, toasts from ShadowToast after draining the main
 * looper, and started screens from the shadow's next started intent, which are then built so their
 * own code runs. Before each test the activity is launched from the launcher intent and the log is
 * cleared, so launch-time output never counts.
 */
package com.vellato.huangdi.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Each call that Unity makes on the plug-in, from the launch on. */
@RunWith(RobolectricTestRunner.class)
public class UnityTestActivityTest {

	private Intent launch;
	private UnityTestActivity activity;

	@Before
	public void launch() {
		Context context = RuntimeEnvironment.getApplication();
		launch = context.getPackageManager().getLaunchIntentForPackage("com.vellato.huangdi.mi");
		activity = Robolectric.buildActivity(UnityTestActivity.class, launch).setup().get();
		// Clearing here leaves only messages from the test's own calls for unity() to find.
		ShadowLog.clear();
	}

	/** What Unity received, as "object.method message". */
	private static List<String> unity() {
		// Rebuilt on every call, so it reflects the log at that moment, in logged order.
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static String toast() {
		// Drains posted work first, or a toast shown from the main thread would not be visible
		// yet.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void launcherStartsUnityTestActivityWhichSetsUpTheSdk() {
		assertEquals(UnityTestActivity.class.getName(), launch.getComponent().getClassName());
		// The instance created during the @Before launch; a second build must call Init again,
		// which in the stub always makes a new object, so assertNotSame shows that each create
		// sets up the SDK.
		MiCommplatform before = MiCommplatform.getInstance();
		Robolectric.buildActivity(UnityTestActivity.class, launch).setup();
		assertNotNull(MiCommplatform.getInstance());
		assertNotSame(before, MiCommplatform.getInstance());
	}

	@Test
	public void loginSendsTheAccountToUnity() {
		activity.doOnLoginXiaoMi();
		assertEquals(1, unity().size());
		// Code 0, uid, nickname and session id joined by |, matching the stub's guest account, as
		// in 0|57|guest57| followed by a 36-character UUID.
		assertTrue(unity().get(0), unity().get(0).matches("GameManeger\\.getXiaoMiSDKMessage 0\\|\\d+\\|guest\\d+\\|[-0-9a-f]{36}"));
	}

	@Test
	public void failedLoginOnlyShowsAToast() {
		// Both failure codes, with a null account, give distinct toasts, and nothing goes to
		// Unity.
		activity.finishLoginProcess(-18006, null);
		assertEquals("正在执行，不要重复操作", toast());
		activity.finishLoginProcess(-1, null);
		assertEquals("登录失败", toast());
		assertEquals(0, unity().size());
	}

	@Test
	public void wifiStateReachesUnity() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No WiFi network info has been set in the shadow yet, and the assertion shows this first
		// call reports false.
		activity.CheckWiFiState();
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		activity.CheckWiFiState();
		// A null network info again counts as not connected, giving the last false.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		activity.CheckWiFiState();
		assertEquals(List.of("GameManeger.CheckWifiResult false", "GameManeger.CheckWifiResult true",
				"GameManeger.CheckWifiResult false"), unity());
	}

	@Test
	public void photoNameReachesUnityAndTheScreenCloses() {
		activity.TakePhoto("jpg", "p1.jpg");
		// Consumes the recorded intent, so each started activity is checked once.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ViewActivity.class.getName(), started.getComponent().getClassName());
		ViewActivity view = Robolectric.buildActivity(ViewActivity.class, started).setup().get();
		// The assertion fixes only that a single Camera message exists after ViewActivity is
		// built, not which of the two calls sent it.
		assertEquals(List.of("Camera.messgae p1.jpg"), unity());
		assertTrue(view.isFinishing());
	}

	@Test
	public void rechargeBuildsTheOrderAndReportsOnlyPayment() {
		// No login yet, so the stub answers -102; the activity shows the not-logged-in toast and
		// sends nothing to Unity.
		PaymentActivity payment = recharge();
		assertEquals("您还没有登陆，请先登陆", toast());
		assertEquals(0, unity().size());
		activity.doOnLoginXiaoMi();
		// Drops the login message so Unity's list stays empty and the order entry is the first
		// MiCommplatform log.
		ShadowLog.clear();
		payment = recharge();
		assertEquals("购买失败", toast());
		assertEquals(0, unity().size());
		String order = ShadowLog.getLogsForTag(MiCommplatform.TAG).get(0).msg;
		// The stub logs the order id and amount, showing that the activity sets a UUID as order id
		// and turns money "6" into amount 6.
		assertTrue(order, order.matches("order [-0-9a-f]{36} amount 6"));

		// Called directly to get the success the stub never gives; Unity receives "0," plus the
		// same order id.
		payment.finishPayProcess(0);
		toast();
		assertEquals(List.of("GameManeger.getXiaoMiPayMessage 0," + order.split(" ")[1]), unity());
		payment.finishPayProcess(-12);
		assertEquals("取消购买", toast());
		// Reset so the next assertion cannot pass on the toast left by -12.
		ShadowToast.reset();
		payment.finishPayProcess(-18004);
		assertEquals("取消购买", toast());
	}

	/**
	 * Starts PaymentActivity through Recharge and builds it, so its lifecycle runs and the caller
	 * can check the toast that follows.
	 */
	private PaymentActivity recharge() {
		activity.Recharge("6", "role", "s1", "3", "100", "42");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), started.getComponent().getClassName());
		// The six extras carry Recharge's arguments in the order passed, money to id.
		assertEquals("[6, role, s1, 3, 100, 42]", List.of("money", "name", "serverName", "vip", "balance", "id").stream()
				.map(started::getStringExtra).toList().toString());
		return Robolectric.buildActivity(PaymentActivity.class, started).setup().get();
	}

	@Test
	public void bridgeCheckLogsTest() {
		activity.Test();
		// Test() logs "Test" under tag "Test" and sends nothing to Unity.
		assertEquals("Test", ShadowLog.getLogsForTag("Test").get(0).msg);
	}
}
