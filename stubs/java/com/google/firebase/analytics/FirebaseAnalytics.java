/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics). The app only
 * declares a field of this type (cart.GAUtils) and sends nothing; the real client needs Google
 * Play services and Google's servers, so it stays out of the build.
 */
package com.google.firebase.analytics;

public final class FirebaseAnalytics {
}
