// Stand-in for the Google Play Billing Library (Play's purchase flow): told the outcome of a purchase.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
