/*
 * Stand-in for the Paytm payment SDK class com.paytm.pgsdk.PaytmPGService, which is not served by
 * any package registry reachable here. No Paytm payment can be made through it: every transaction
 * it starts ends unpaid, through the callback's onTransactionFailure, on the main thread. Nothing
 * in it reports a success.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    static final String NOT_AVAILABLE = "Paytm payments are not available in this build";

    private static PaytmPGService productionService;

    private PaytmOrder order;
    private PaytmMerchant merchant;

    private PaytmPGService() {
    }

    public static synchronized PaytmPGService getProductionService() {
        if (productionService == null) {
            productionService = new PaytmPGService();
        }
        return productionService;
    }

    /**
     * extra: the app passes null.
     */
    public synchronized void initialize(PaytmOrder order, PaytmMerchant merchant, Object extra) {
        this.order = order;
        this.merchant = merchant;
    }

    public synchronized void startPaymentTransaction(Context context, boolean firstFlag, boolean secondFlag,
                                                     final PaytmPaymentTransactionCallback callback) {
        final Bundle response = new Bundle();
        order = null;
        merchant = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionFailure(NOT_AVAILABLE, response);
            }
        });
    }
}
