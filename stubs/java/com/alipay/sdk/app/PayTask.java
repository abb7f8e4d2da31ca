// Stand-in for the Alipay SDK's PayTask (payment service not rebuilt): pay() answers unpaid (6001, user
// cancelled) unless a test's own call sets testResultStatus to another status, e.g. "9000".
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * Both arguments are ignored; Alipay's pay runs the real payment flow.
     */
    public String pay(String orderInfo, boolean showLoading) {
        String status = testResultStatus == null ? "6001" : testResultStatus;
        String memo = "6001".equals(status) ? "用户取消" : "";
        return "resultStatus={" + status + "};result={};memo={" + memo + "}";
    }
}
