// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves as a jar that
// fits. Billing: nothing is paid here. Every order is answered as the payer cancelling it, in the
// SDK's result format (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};result={};memo={用户取消}";
    }
}
