// Stand-in for the Alipay SDK 1.x pay call (com.alipay.sdk.app.PayTask): there is no Alipay, so
// nothing is ever paid. pay(String) answers an unpaid result string in Alipay's form, by default
// resultStatus={6001} (cancelled by the user); only a test's own call to setResult changes it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String UNPAID_RESULT = "resultStatus={6001};memo={用户取消};result={}";

    private static volatile String result = UNPAID_RESULT;

    public PayTask(Activity activity) {
    }

    /** For tests: the string every pay() returns from now on; null restores the unpaid answer. */
    public static void setResult(String answer) {
        result = answer == null ? UNPAID_RESULT : answer;
    }

    public String pay(String orderInfo) {
        return result;
    }

    /** True, so callers reach pay() and get its (unpaid) answer. */
    public boolean checkAccountIfExist() {
        return true;
    }

    public String getVersion() {
        return "15.0.0-standin";
    }
}
