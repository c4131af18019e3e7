/*
 * Receives WeChat payment results. In onCreate, and again in onNewIntent for each new intent, the
 * intent is handed to IWXAPI, which calls back onResp. onResp shows a toast for codes 0, -2 and
 * -1. On 0 it also reads ordertid from the "Order_info" preferences to decide whether
 * membercentreActivity or scallopActivity gets handler message 70. The activity then finishes.
 */
package app.velvebex.apk.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.velvebex.apk.personalcenter.membercentreActivity;
import app.velvebex.apk.personalcenter.scallopActivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	 /**
	  * Static reference set in onCreate and used as the context for the toasts in onResp.
	  */
	 static Context mContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		//去掉标题栏
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);


		//5.0及以上：透明状态栏和导航栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// These window calls run only on API 21 and above, because setStatusBarColor and
			// setNavigationBarColor do not exist on earlier releases.
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}


		super.onCreate(savedInstanceState);
		mContext=this;
		// Uses the app id from Constant; handleIntent dispatches the payment result to onReq or
		// onResp on this activity.
		api = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that a later getIntent returns the newest result rather
		// than the one that started the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("",""+resp.errCode);
		// In the SDK's response codes, 0 is success, -1 is a general error and -2 is a user
		// cancel.
		if (resp.errCode == 0) {
			Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();

			SharedPreferences OrderInfo = getSharedPreferences("Order_info", 0);
			String order_number = OrderInfo.getString("ordernumber", "");//获取订单号
			String ordertid=OrderInfo.getString("ordertid", "");//获取充值类别

			// Only the exact value "1" goes to membercentreActivity. Any other value, including
			// the "" default when the key is missing, goes to scallopActivity.
			if(ordertid.equals("1")){//购买VIP
				Log.d("",""+resp.errCode);
				Message msg1= membercentreActivity.mainHandler.obtainMessage();
				msg1.what = 70;
				membercentreActivity.mainHandler.sendMessage(msg1);

			}else{		//充值贝壳
				Log.d("",""+resp.errCode);
				Message msg1= scallopActivity.mainHandler.obtainMessage();
				msg1.what = 70;
				scallopActivity.mainHandler.sendMessage(msg1);
			}

		}
		if (resp.errCode == -2) {
			Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();


			SharedPreferences OrderInfo = getSharedPreferences("Order_info", 0);
			String order_number = OrderInfo.getString("ordernumber", "");//获取订单号
			String ordertid=OrderInfo.getString("ordertid", "");//获取充值类别

		}
		if (resp.errCode == -1) {
			Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
		}
		// Runs for every response code, so the activity always closes after handling one result.
		finish();
	}
}
