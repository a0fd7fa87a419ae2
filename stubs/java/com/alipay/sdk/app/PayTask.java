// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, the one call path the app uses. The
// served SDK, run here without the Alipay app, reaches out to Alipay's own hosts from payV2, so this
// replaces it. There is no Alipay app to pay in, so every payment ends unpaid (resultStatus 6001,
// the user left the payment).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 ignores its arguments and returns at once, where the real call blocks until paying ends.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
