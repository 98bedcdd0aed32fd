// Stand-in for Alipay SDK PayTask (served SDK would contact Alipay): contacts nothing and answers unpaid,
// resultStatus "6001" (user cancelled) with empty result and memo, unless a test set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer the next payV2 call gives (once); null restores the default. */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result == null ? null : new HashMap<>(result);
    }

    private static synchronized Map<String, String> takeNextResult() {
        Map<String, String> result = nextResult;
        nextResult = null;
        return result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = takeNextResult();
        if (result == null) {
            result = new HashMap<>();
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "");
        }
        return result;
    }
}
