/*
 * Stand-in for the Paytm payment SDK class com.paytm.pgsdk.PaytmMerchant, which is not served by
 * any package registry reachable here. Holds the merchant's checksum generation and verification
 * URLs the app passes; the stand-in never calls them.
 */
package com.paytm.pgsdk;

public class PaytmMerchant {

    private final String checksumUrl;
    private final String verifyUrl;

    public PaytmMerchant(String checksumUrl, String verifyUrl) {
        this.checksumUrl = checksumUrl;
        this.verifyUrl = verifyUrl;
    }
}
