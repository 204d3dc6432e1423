/*
 * Stand-in for the Paytm payment SDK class com.paytm.pgsdk.PaytmOrder, which is not served by any
 * package registry reachable here. Holds the order parameters the app passes.
 */
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = new HashMap<>(requestParamMap);
    }
}
