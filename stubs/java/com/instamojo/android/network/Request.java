/*
 * Stand-in for the Instamojo payment SDK class com.instamojo.android.network.Request, which is not
 * served by any package registry reachable here. It contacts no host: execute() hands the order
 * back to the callback as it is, and the payment screen it leads to (PaymentDetailsActivity, also
 * a stand-in) ends unpaid.
 */
package com.instamojo.android.network;

import com.instamojo.android.callbacks.OrderRequestCallBack;
import com.instamojo.android.models.Order;

public class Request {

    private final Order order;
    private final OrderRequestCallBack callBack;

    public Request(Order order, OrderRequestCallBack callBack) {
        this.order = order;
        this.callBack = callBack;
    }

    public void execute() {
        callBack.onFinish(order, null);
    }
}
