// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves as a jar that
// fits. Billing: nothing is paid here. Every order string is kept (orders) and answered as the payer
// cancelling it, in the SDK's result format (resultStatus 6001), unless code among the tests has set paid
// (resultStatus 9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayTask {
    /** Every order string handed over, oldest first. */
    public static final List<String> orders = new CopyOnWriteArrayList<String>();
    /** Set only by tests, to see the app's success path. */
    public static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        orders.add(orderInfo);
        if (paid) {
            return "resultStatus={9000};result={};memo={}";
        }
        return "resultStatus={6001};result={};memo={用户取消}";
    }
}
