/*
 * Drives UnityTestActivity under Robolectric the way the game's scripts would, calling its public
 * bridge methods in order and printing everything to stdout. ShadowLog is pointed at System.out
 * before launch, so every Log call, including each UnitySendMessage from the stub, prints as it
 * happens. After each call, step drains the main looper and prints the newest toast. startNext
 * builds the activity that the call started, from its recorded intent, so ViewActivity and
 * PaymentActivity run their own lifecycle.
 */
package com.vellato.huangdi.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the game's part. Android (Robolectric) launches UnityTestActivity, then the
 * game's scripts call its public methods. The log shows what Unity received (tag Unity) and each
 * toast the player saw is printed. Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	/**
	 * Toasts already printed; step compares this with ShadowToast.shownToastCount so no toast is
	 * printed twice.
	 */
	private int toasts;

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		// Launching from the package's launcher intent means the manifest's launcher entry decides
		// which activity this intent names.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		UnityTestActivity unity = Robolectric.buildActivity(UnityTestActivity.class, launch).setup().get();

		step("Test()");
		unity.Test();
		step("doOnLoginXiaoMi()");
		unity.doOnLoginXiaoMi();
		step("CheckWiFiState()");
		unity.CheckWiFiState();
		step("TakePhoto(\"jpg\", \"p1.jpg\")");
		unity.TakePhoto("jpg", "p1.jpg");
		startNext(unity, ViewActivity.class);
		step("Recharge(\"6\", \"role\", \"s1\", \"3\", \"100\", \"42\")");
		unity.Recharge("6", "role", "s1", "3", "100", "42");
		startNext(unity, PaymentActivity.class);
		// A null call flushes the toasts of the last payment step without announcing another call.
		step(null);
	}

	/** Starts the activity that the last call started, with its intent, as Android would. */
	private static void startNext(Activity from, Class<? extends Activity> type) {
		Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
	}

	/** Prints the toasts of the last call, then the call that comes next. */
	private void step(String call) {
		// Runs whatever was posted to the main thread, so toasts shown from there exist before
		// they are counted.
		shadowOf(Looper.getMainLooper()).idle();
		// If one call showed several toasts, only the latest is printed.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		if (call != null) {
			System.out.println("\n> Unity calls " + call);
		}
	}
}
