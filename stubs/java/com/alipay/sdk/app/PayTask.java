// Stand-in for the Alipay SDK's pay task (com.alipay.sdk.app.PayTask). A
// billing stand-in: no payment is made on this machine, so every payment answers not paid
// (resultStatus 6001, cancelled by the user), unless a test's own call to setPaidForTest(true) asked
// for a paid answer (resultStatus 9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static boolean paid;

    /** Test hook: true makes payments answer paid, false (the default) not paid. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Pays the signed order text and returns the result text
     * "resultStatus={…};memo={…};result={…}". The second argument asks for a loading view while
     * paying. Called off the main thread.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // isShowPayLoading is ignored here; the SDK shows a loading view when it is true.
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={};result={}";
    }
}
