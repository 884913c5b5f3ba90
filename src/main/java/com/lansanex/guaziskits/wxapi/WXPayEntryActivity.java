/*
 * Receives WeChat Pay results from the SDK and reports them to WXAccount. Like the login entry,
 * onCreate creates and registers the handle, passes the intent to it, and finishes the activity.
 * Only responses of the pay type are handled; every other response type is ignored.
 */
package com.lansanex.guaziskits.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cylatia.wechat.WXAccount;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler{
	/**
	 * A separate static handle from the one in WXEntryActivity; onNewIntent relies on onCreate
	 * having set it.
	 */
	public static IWXAPI api;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(getApplicationContext(), WXAccount.getAppId(), true);
		api.registerApp(WXAccount.getAppId());
		api.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		if(req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Success and user cancel are reported as such. Every other code, listed or not, falls
			// through to default and is reported as ERR_COMM, so ERR_BAN also arrives as ERR_COMM,
			// while errStr is kept in each case.
			switch (resp.errCode){
				case BaseResp.ErrCode.ERR_OK:WXAccount.getInstance(this).notifyPaySuccess(); break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					WXAccount.getInstance(this).notifyPayFailed(BaseResp.ErrCode.ERR_USER_CANCEL, resp.errStr);break;
				case BaseResp.ErrCode.ERR_BAN:
				case BaseResp.ErrCode.ERR_SENT_FAILED:
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
				case BaseResp.ErrCode.ERR_UNSUPPORT:
				case BaseResp.ErrCode.ERR_COMM:
				default: WXAccount.getInstance(this).notifyPayFailed(BaseResp.ErrCode.ERR_COMM, resp.errStr);
			}
		}
	}
}
