/*
 * Stand-in for the Instamojo payment SDK class com.instamojo.android.Instamojo, which is not
 * served by any package registry reachable here. Keeps the settings the app makes; the stand-in
 * contacts no host.
 */
package com.instamojo.android;

public class Instamojo {

    private static String baseUrl;
    private static int logLevel;

    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static synchronized void setLogLevel(int level) {
        logLevel = level;
    }
}
