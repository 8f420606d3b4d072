/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk.app), billing, a library that no registry serves.
 * Written from the app's caller (MyCoinsActivity.payByZfb, on a worker thread):
 * new PayTask(activity).payV2(orderInfo, showLoading). There is no Alipay client or service here,
 * so no payment is ever made: every order is answered unpaid, as if the payment was left
 * (resultStatus 6001, never 9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String TAG = "PayTask";
    private static final String STATUS_UNPAID = "6001";

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Log.i(TAG, mActivity.getClass().getSimpleName() + ": order answered unpaid");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_UNPAID);
        result.put("memo", "支付未完成");
        result.put("result", "");
        return result;
    }
}
