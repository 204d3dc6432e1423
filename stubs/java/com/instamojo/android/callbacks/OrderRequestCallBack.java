/*
 * Stand-in for the Instamojo payment SDK interface
 * com.instamojo.android.callbacks.OrderRequestCallBack, which is not served by any package
 * registry reachable here: told when an order request has finished.
 */
package com.instamojo.android.callbacks;

import com.instamojo.android.models.Order;

public interface OrderRequestCallBack {

    void onFinish(Order order, Exception error);
}
