// Stand-in for the Alipay SDK's PayTask. The real one waits for the Alipay app or its web cashier,
// a billing service that cannot run here. This one answers at once, as a user who cancels
// (resultStatus 6001); only a test's own call to answerNextAsPaid() makes the next order paid
// (9000, with a result built from the order string's app_id, out_trade_no and total_amount).
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PayTask {
    private static volatile boolean nextPaid;

    public PayTask(Activity activity) {
    }

    /** Stand-in only, for tests: the next order is answered as paid. */
    public static void answerNextAsPaid() {
        nextPaid = true;
    }

    /**
     * showLoading is ignored here and nothing is shown, whereas the real PayTask shows a loading
     * indicator when it is true.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (!nextPaid) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
            return result;
        }
        nextPaid = false;
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", paidResult(orderInfo));
        return result;
    }

    private static String paidResult(String orderInfo) {
        Uri order = Uri.parse("?" + (orderInfo == null ? "" : orderInfo));
        try {
            String biz = order.getQueryParameter("biz_content");
            JSONObject content = biz == null ? new JSONObject() : new JSONObject(biz);
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            JSONObject response = new JSONObject()
                    .put("code", "10000")
                    .put("msg", "Success")
                    .put("app_id", order.getQueryParameter("app_id"))
                    .put("out_trade_no", content.optString("out_trade_no"))
                    .put("trade_no", String.valueOf(System.currentTimeMillis()))
                    .put("total_amount", content.optString("total_amount"))
                    .put("seller_id", "")
                    .put("charset", "utf-8")
                    .put("timestamp", now);
            // The sign is left empty here, while real results carry Alipay's signature over the
            // response, so code that verifies the signature would reject this answer.
            return new JSONObject()
                    .put("alipay_trade_app_pay_response", response)
                    .put("sign", "")
                    .put("sign_type", "RSA2")
                    .toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
