/*
 * Receives WeChat SDK callbacks for login, message sharing and mini-program launches, and hands
 * login and sharing results to WXAccount. onCreate builds and registers the SDK handle, passes the
 * launching intent to it, and finishes the activity at once. onNewIntent reuses that same static
 * handle for later intents.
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
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
	/**
	 * Static and assigned in onCreate; onNewIntent depends on an earlier onCreate having set it.
	 */
	public static IWXAPI api;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Requested before super.onCreate, since window features have to be set before any content
		// exists.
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
	public void onResp(BaseResp baseResp) {
		switch (baseResp.getType()) {
			case ConstantsAPI.COMMAND_SENDAUTH: {
				// BaseResp 的具体类型取决于请求类型
				switch (baseResp.errCode) {
					case BaseResp.ErrCode.ERR_OK: {
						Bundle bundle = new Bundle();
						// The whole response is copied into a bundle for WXAccount.onAuthResponse.
						baseResp.toBundle(bundle);
						WXAccount.getInstance(this).onAuthResponse(bundle);
						break;
					}
					// These listed codes report failure along with the code; a login response with
					// any other code is passed on to no one.
					case BaseResp.ErrCode.ERR_USER_CANCEL:
					case BaseResp.ErrCode.ERR_AUTH_DENIED:
					case BaseResp.ErrCode.ERR_SENT_FAILED:
					case BaseResp.ErrCode.ERR_UNSUPPORT:
					case BaseResp.ErrCode.ERR_COMM: {
						WXAccount.getInstance(this).notifyAuthFailed(baseResp.errCode);
					}
				}
				break;
			}
			case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: {
				// The sharing result is reduced to success or failure, and the error code is not
				// passed on.
				if (baseResp.errCode == BaseResp.ErrCode.ERR_OK)  {
					WXAccount.getInstance(this).notifyThumbSuccess();
				} else {
					WXAccount.getInstance(this).notifyThumbFailed();
				}
				finish();
				break;
			}
			case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
				WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
				String extra = launchMiniProgramResp.extMsg;
				break;
			default:break;
		}
	}
}
