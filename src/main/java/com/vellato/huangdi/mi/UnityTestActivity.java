/*
 * Main Unity activity whose public methods bridge the game to Android. It initialises the Xiaomi
 * SDK on create, starts login, checks Wi-Fi, and launches the payment and photo activities with
 * the game's values as intent extras. Results return to Unity through UnitySendMessage on the
 * GameManeger object: login data comes from finishLoginProcess and the Wi-Fi state from
 * CheckWiFiState. Login failure codes are turned into handler messages so their toasts are shown
 * from the handler's looper.
 */
package com.vellato.huangdi.mi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;

/**
 * unity相关
 *
 */
public class UnityTestActivity extends UnityPlayerActivity implements OnLoginProcessListener {

	/**
	 * Holds this activity once onCreate has run. CheckWiFiState, TakePhoto and Recharge
	 * dereference it, so calling them before onCreate would fail.
	 */
	Context mContext = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// 初始化小米SDK
		DoAppInit();
	}

	// 初始化接口
	public void DoAppInit() {
		String mAppId = "YOUR_APP_ID";// 游戏在米世界创建的应用对应的APPID
		String mAppKey = "YOUR_APP_KEY";// 游戏在米世界创建的应用对应的APPKEY
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(mAppId);
		appInfo.setAppKey(mAppKey);
		appInfo.setAppType(MiAppType.online);
		MiCommplatform.Init(this, appInfo);
	}

	// 登录
	public void doOnLoginXiaoMi() {
		DbgMsg("----doOnLoginXiaoMi-------start");
		// The login result is delivered later to finishLoginProcess, because this activity is
		// passed as the listener. The end log line only means the request was issued.
		MiCommplatform.getInstance().miLogin(UnityTestActivity.this, this);
		DbgMsg("----doOnLoginXiaoMi-------end");
	}

	/**
	 * Maps internal message codes to short toasts. finishLoginProcess posts 70000 for a repeated
	 * request and 40000 for any other failure.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30000:
				Toast.makeText(UnityTestActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
				break;
			case 40000:
				Toast.makeText(UnityTestActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
				break;
			case 70000:
				Toast.makeText(UnityTestActivity.this, "正在执行，不要重复操作", Toast.LENGTH_SHORT).show();
				break;
			case 80000:
				// Case 80000 expects msg.obj to hold a Boolean, and a null obj would throw on
				// unboxing.
				boolean isLogin = (Boolean) msg.obj;
				Toast.makeText(UnityTestActivity.this, isLogin == true ? "已登录" : "未登录", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// 登录信息回调
	@Override
	public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
		DbgMsg("mi   " + code);
		// accountInfo is read only when code is 0.
		if (0 == code) {
			// Fields are joined with a bar, so for uid 42, nickname Ann and session s1, Unity
			// receives "0|42|Ann|s1".
			String re = "0" + "|" + accountInfo.getUid() + "|" + accountInfo.getNikename() + "|" + accountInfo.getSessionId();
			UnityPlayer.UnitySendMessage("GameManeger", "getXiaoMiSDKMessage", re);
		} else if (-18006 == code) {
			handler.sendEmptyMessage(70000);
		} else {
			handler.sendEmptyMessage(40000);
		}

	}

	void DbgMsg(String msg) {
		Log.d("mygame_zw", "huangdi    " + msg);
	}

	public void CheckWiFiState() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// A null NetworkInfo and every state other than CONNECTED both send "false".
		if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
			UnityPlayer.UnitySendMessage("GameManeger", "CheckWifiResult", "true");
		} else {
			UnityPlayer.UnitySendMessage("GameManeger", "CheckWifiResult", "false");
		}

	}

	@Override
	public void onDestroy() {
		Log.d("onDestroy", "onDestroy");
		super.onDestroy();
	}

	/**
	 * 拍照
	 * 
	 * @param type
	 * @param name
	 */
	public void TakePhoto(String type, String name) {
		// ViewActivity reads the name extra, passes it back to Unity, then closes itself.
		Intent intent = new Intent(mContext, ViewActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("name", name);
		startActivity(intent);
	}

	/**
	 * 支付
	 * 
	 * @param money
	 * @param name
	 */
	public void Recharge(String money, String name, String serverName, String vip, String balance, String id) {
		// Every value travels as a string extra. PaymentActivity parses money as an integer and
		// puts the rest into the payment's extra info.
		Intent intent = new Intent(mContext, PaymentActivity.class);
		intent.putExtra("money", money);
		intent.putExtra("serverName", serverName);
		intent.putExtra("balance", balance);
		intent.putExtra("vip", vip);
		intent.putExtra("name", name);
		intent.putExtra("id", id);
		startActivity(intent);
	}

	public void Test() {
		Log.d("Test", "Test");
	}
}
