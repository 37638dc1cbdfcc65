/*
 * Sets up the plan buttons from the intent extras and sends each tap through a Play Billing
 * connection into the purchase flow. onCreate builds billingClient with this activity as the
 * purchase listener, so the results of launchBillingFlow come back to onPurchasesUpdated. That
 * method shows an unpaid toast on any failure. Otherwise it hands each purchase to
 * Utils.verifySuscription, passing the activity as the PremiumView whose refreshSuscription sets
 * the global refresh flag and closes the screen.
 */
package com.talroren.fitmacrofree.premium;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.Utils;

import java.util.List;

/**
 * Plans screen: basic and pro, each monthly or annual. Extra "init" = "PRO" puts the pro plans
 * first; extra "END" = true tells that the current plan has ended. A plan button buys it through
 * Google Play; a paid purchase's token is verified with the server, which stores the plan.
 */
public class PremiumActivity extends AppCompatActivity implements PremiumView, PurchasesUpdatedListener {

    /**
     * Play subscription product ids: initPlan binds one to each plan button, and buy passes it as
     * the SKU.
     */
    public static final String PRO_MONTHLY = "talroren_pro_mensual";
    public static final String PRO_ANNUAL = "talroren_pro_anual";
    public static final String BASIC_MONTHLY = "talroren_basic_mensual";
    public static final String BASIC_ANNUAL = "talroren_basic_anual";

    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        billingClient = BillingClient.newBuilder(this).setListener(this).build();

        Bundle extras = getIntent().getExtras();
        // A missing extras bundle means no end notice and the basic plans first.
        boolean end = extras != null && extras.getBoolean("END", false);
        boolean initPro = extras != null && "PRO".equals(extras.getString("init"));

        TextView textViewEnd = (TextView) findViewById(R.id.textViewEnd);
        textViewEnd.setVisibility(end ? View.VISIBLE : View.GONE);

        // Removing the pro block and adding it back at index 0 moves it above the basic plans
        // without rebuilding the layout.
        if (initPro) {
            LinearLayout plans = (LinearLayout) findViewById(R.id.linearLayoutPlans);
            View pro = findViewById(R.id.linearLayoutPro);
            plans.removeView(pro);
            plans.addView(pro, 0);
        }

        initPlan(R.id.buttonProMonthly, PRO_MONTHLY);
        initPlan(R.id.buttonProAnnual, PRO_ANNUAL);
        initPlan(R.id.buttonBasicMonthly, BASIC_MONTHLY);
        initPlan(R.id.buttonBasicAnnual, BASIC_ANNUAL);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initPlan(int buttonId, final String productId) {
        Button button = (Button) findViewById(buttonId);
        // The product id is also kept as the button's tag, while the click handler uses the
        // captured productId.
        button.setTag(productId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy(productId);
            }
        });
    }

    private void buy(final String productId) {
        // Each tap starts a billing connection, and the flow launches only once setup reports OK.
        // Any other setup code goes to onPurchasesUpdated with no purchases, which shows the
        // unpaid toast.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    billingClient.launchBillingFlow(PremiumActivity.this, BillingFlowParams.newBuilder()
                            .setSku(productId).setType(BillingClient.SkuType.SUBS).build());
                } else {
                    onPurchasesUpdated(responseCode, null);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A cancelled or failed purchase, or an OK with a null list, ends here with a toast and no
        // server call.
        if (responseCode != BillingClient.BillingResponse.OK || purchases == null) {
            Toast.makeText(this, R.string.purchase_unpaid, Toast.LENGTH_LONG).show();
            return;
        }
        for (Purchase purchase : purchases) {
            // Each purchase's token and SKU go to the server. The activity is passed both as the
            // context and as the PremiumView that refreshSuscription is called on.
            Utils.verifySuscription(this, purchase.getPurchaseToken(), purchase.getSku(), this);
        }
    }

    @Override
    public void refreshSuscription() {
        // Sets the shared refresh flag in Globals, then closes this screen.
        Globals.getInstance().setRefreshSuscription(true);
        finish();
    }
}
