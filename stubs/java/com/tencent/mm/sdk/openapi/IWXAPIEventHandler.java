// Stand-in for the WeChat SDK (com.tencent.mm.sdk.*), a billing service: called members only.
// It answers every pay request UNPAID: sendReq(PayReq) opens the app's <package>.wxapi.WXPayEntryActivity
// with an answer whose errCode is -2 (cancelled). An answer travels in the Intent as the extras
// "_wxapi_baseresp_errcode" (int) and "_wxapi_baseresp_errstr" (String); handleIntent reads them.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
