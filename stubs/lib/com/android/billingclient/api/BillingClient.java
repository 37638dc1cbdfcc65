// Stand-in for the Google Play Billing Library's client (com.android.billingclient, Play's purchase flow):
// no payment can be made here, so every purchase answers USER_CANCELED with no purchase (unpaid). Only a
// test may switch it to paid (setPaidForTests), after which a purchase answers OK with one Purchase of the
// product bought and the token given.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class BillingClient {

    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface SkuType {
        String SUBS = "subs";
    }

    private static String paidToken;
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: purchases are paid with this purchase token from now on; null makes them unpaid again. */
    public static void setPaidForTests(String purchaseToken) {
        paidToken = purchaseToken;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    /** Opens Play's purchase sheet; its outcome reaches the listener once the sheet closes. */
    public int launchBillingFlow(Activity activity, final BillingFlowParams params) {
        final String token = paidToken;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                } else {
                    listener.onPurchasesUpdated(BillingResponse.OK,
                            Collections.singletonList(new Purchase(params.getSku(), token)));
                }
            }
        });
        return BillingResponse.OK;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
