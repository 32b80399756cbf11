// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves as a jar that
// fits. Billing: nothing is paid here. Every order string is kept (orders) and answered as the payer
// cancelling it, in the SDK's result format (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayTask {
    /** Every order string handed over, oldest first. */
    public static final List<String> orders = new CopyOnWriteArrayList<String>();

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        orders.add(orderInfo);
        return "resultStatus={6001};result={};memo={用户取消}";
    }
}
