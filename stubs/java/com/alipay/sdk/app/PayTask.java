package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (billing, not rebuilt): every payment answers unpaid, as
 * cancelled by the user (6001), unless a test's own call to setResultStatus gives another status.
 */
public class PayTask {
    private static String resultStatus = "6001";

    /** For tests: the status that payments answer, e.g. "9000" paid. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public PayTask(Activity activity) {
    }

    /** Blocks until the payment ends, as Alipay does; answers in Alipay's result form. */
    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={" + resultStatus + "};memo={" + ("9000".equals(resultStatus) ? "" : "未支付")
                + "};result={}";
    }
}
