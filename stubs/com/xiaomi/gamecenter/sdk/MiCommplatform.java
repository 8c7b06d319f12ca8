// Stand-in for the Xiaomi sign-in and billing service (see README): login signs in a local guest
// account; billing answers -102 before a login and unpaid (-18003) after it, never paid.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Random;
import java.util.UUID;

public class MiCommplatform {

	public static final String TAG = "MiCommplatform";

	private static MiCommplatform instance;

	private final long guestUid = 1 + new Random().nextInt(Integer.MAX_VALUE);
	private MiAccountInfo account;

	public static void Init(Context context, MiAppInfo appInfo) {
		instance = new MiCommplatform();
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		account = new MiAccountInfo(String.valueOf(guestUid), "guest" + guestUid, UUID.randomUUID().toString());
		listener.finishLoginProcess(0, account);
	}

	public void miUniPay(Activity activity, MiBuyInfo miBuyInfo, OnPayProcessListener listener) {
		Log.i(TAG, "order " + miBuyInfo.getCpOrderId() + " amount " + miBuyInfo.getAmount());
		listener.finishPayProcess(account == null ? -102 : -18003);
	}
}
