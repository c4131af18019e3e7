// Stand-in for the WeChat SDK (com.tencent.mm.sdk.*), a billing service: called members only.
// It answers every pay request UNPAID: sendReq(PayReq) opens the app's <package>.wxapi.WXPayEntryActivity
// with an answer whose errCode is -2 (cancelled). An answer travels in the Intent as the extras
// "_wxapi_baseresp_errcode" (int) and "_wxapi_baseresp_errstr" (String); handleIntent reads them.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	static final String ERR_CODE = "_wxapi_baseresp_errcode";
	static final String ERR_STR = "_wxapi_baseresp_errstr";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) {
					return false;
				}
				// No WeChat here: the payment is never made, so the answer is "cancelled".
				Intent answer = new Intent().setClassName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXPayEntryActivity");
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				answer.putExtra(ERR_CODE, -2);
				answer.putExtra(ERR_STR, "unpaid");
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, -1);
				resp.errStr = intent.getStringExtra(ERR_STR);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
