/*
 * Runs one in-game purchase through the Xiaomi game center SDK. The caller's intent extras are
 * packed into a MiBuyInfo with a fresh order id, and miUniPay starts the payment with this
 * activity as the listener. The SDK's result code comes back through finishPayProcess and is
 * forwarded to a Handler. On that Handler, success is reported to Unity along with the order id,
 * and the known failure codes raise a toast.
 */
package com.vellato.huangdi.mi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

/**支付界面*/
public class PaymentActivity extends Activity implements OnPayProcessListener {

	/**
	 * Set once in each onCreate and read later by the handler, so the success message carries the
	 * id of the order that was started.
	 */
	private String orderID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String mMoney = getIntent().getStringExtra("money"); // 游戏充值金额
		String serverName = getIntent().getStringExtra("serverName"); // 服务器名
		String balance = getIntent().getStringExtra("balance"); // 游戏余额
		String vip = getIntent().getStringExtra("vip"); // 游戏VIP等级
		String name = getIntent().getStringExtra("name"); // 游戏角色名字
		String id = getIntent().getStringExtra("id"); // 角色ID

		// Money arrives as a string, so a missing or non-numeric extra makes parseInt throw before
		// any payment starts.
		int money = Integer.parseInt(mMoney);

		orderID = UUID.randomUUID().toString(); // 订单号CP自己生成
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(orderID);
		miBuyInfo.setCpUserInfo("cpUserInfo");
		miBuyInfo.setAmount(money);

		Bundle mBundle = new Bundle();
		mBundle.putString("balance", balance); // 玩家现有游戏币数量
		mBundle.putString("vip", vip); // 当前玩家VIP等级
		mBundle.putString("lv", "1");
		mBundle.putString("partyName", "无"); // 帮派
		mBundle.putString("roleName", name); // 当前玩家的角色名
		mBundle.putString("roleId", id); // 当前玩家的角色ID
		mBundle.putString("serverName", serverName); // 当前的服务器名
		miBuyInfo.setExtraInfo(mBundle); // 设置额外信息
		MiCommplatform.getInstance().miUniPay(this, miBuyInfo, this);
	}

	@Override
	public void finishPayProcess(int code) {
		// Posting the code hands it to handler, whose handleMessage runs on the looper of the
		// thread that built this activity, so toasts and the Unity call happen there whatever
		// thread calls this method.
		handler.sendEmptyMessage(code);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -102:
				Toast.makeText(PaymentActivity.this, "您还没有登陆，请先登陆", Toast.LENGTH_LONG).show();
				break;
			case 0:
				// The success reply is a comma-joined pair: order id abc gives "0,abc". Codes not
				// listed in the switch are ignored.
				UnityPlayer.UnitySendMessage("GameManeger", "getXiaoMiPayMessage", "0," + orderID);
				break;
			case -18006:
				Toast.makeText(PaymentActivity.this, "正在执行，不要重复操作", Toast.LENGTH_LONG).show();
				break;
			case -18003:
				Toast.makeText(PaymentActivity.this, "购买失败", Toast.LENGTH_LONG).show();
				break;
			case -12:
			case -18004:
				Toast.makeText(PaymentActivity.this, "取消购买", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
}
