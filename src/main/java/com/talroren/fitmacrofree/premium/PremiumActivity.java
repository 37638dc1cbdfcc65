package com.talroren.fitmacrofree.premium;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;

/**
 * Plans screen: basic and pro, each monthly or annual. Extra "init" = "PRO" puts the pro plans
 * first; extra "END" = true tells that the current plan has ended. Purchases are not available
 * yet, so a plan button only says so.
 */
public class PremiumActivity extends AppCompatActivity implements PremiumView {

    public static final String PRO_MONTHLY = "talroren_pro_mensual";
    public static final String PRO_ANNUAL = "talroren_pro_anual";
    public static final String BASIC_MONTHLY = "talroren_basic_mensual";
    public static final String BASIC_ANNUAL = "talroren_basic_anual";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);

        Bundle extras = getIntent().getExtras();
        boolean end = extras != null && extras.getBoolean("END", false);
        boolean initPro = extras != null && "PRO".equals(extras.getString("init"));

        TextView textViewEnd = (TextView) findViewById(R.id.textViewEnd);
        textViewEnd.setVisibility(end ? View.VISIBLE : View.GONE);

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
        button.setTag(productId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(PremiumActivity.this, R.string.purchases_unavailable, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void refreshSuscription() {
        Globals.getInstance().setRefreshSuscription(true);
        finish();
    }
}
