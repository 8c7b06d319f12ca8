/*
 * Short-lived activity that echoes the name extra back to Unity's Camera object and then finishes.
 */
package com.vellato.huangdi.mi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * 将文件名回传给Unity后关闭的界面
 *
 */
public class ViewActivity extends Activity {

	/**
	 * Static, so the last name received stays readable after this activity closes, and each new
	 * launch overwrites it.
	 */
	public static String FILE_NAME = "";

	@Override
	public void onDestroy() {
		Log.d("onDestroy", "huangdi view onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FILE_NAME = getIntent().getStringExtra("name");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("huangdi", "huangdi view run  " + FILE_NAME);
				UnityPlayer.UnitySendMessage("Camera", "messgae", FILE_NAME);
				finish();
			}
		});
	}
}
