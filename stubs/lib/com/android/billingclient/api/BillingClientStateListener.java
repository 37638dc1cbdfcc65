// Stand-in for the Google Play Billing Library (Play's purchase flow): told when the client has connected.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
