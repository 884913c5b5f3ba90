// Stand-in for NetEase's network-diagnosis utility (not served by any registry): only the carrier
// name, read from the telephony service.
package com.netease.LDNetDiagnoUtils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class LDNetUtil {
    public static String getMobileOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) return "";
        String name = tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
