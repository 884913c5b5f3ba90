// Stand-in for the WeChat Open SDK's mini-program answer (see openapi.WXAPIFactory).
package com.tencent.mm.opensdk.modelbiz;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Only Resp is here, unlike the SDK, which also has Req.
 */
public final class WXLaunchMiniProgram {
    private WXLaunchMiniProgram() {
    }

    public static class Resp extends BaseResp {
        public String extMsg;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM;
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            extMsg = bundle.getString("_launch_wxminiprogram_ext_msg");
        }
    }
}
