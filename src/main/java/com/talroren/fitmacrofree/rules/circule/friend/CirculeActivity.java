/*
 * Shows one followed friend, passed in the intent, and lays out the data that friend shares in
 * tabs. onCreate either rebuilds the tabs straight from responses kept in the saved state or
 * starts initDataServer. initDataServer chains the days request, then the weights request, then
 * setupViewPager, and skips any request the friend's access string does not allow. Both pending
 * calls are held in fields so onDestroy can cancel them, and a cancelled call's failure is
 * ignored. One loading dialog serves the whole chain and is closed just before the tabs are built
 * or on failure.
 */
package com.talroren.fitmacrofree.rules.circule.friend;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.models.Friend;
import com.talroren.fitmacrofree.rules.circule.friend.fragment.FragmentDataDays;
import com.talroren.fitmacrofree.rules.circule.friend.fragment.FragmentWeight;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.v2.Utils.ViewPagerAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows what a followed friend shares: the logged days (access digit "2") and the weights (access
 * digit "4"), each in its own tab. Both responses are loaded before the tabs are built, because the
 * fragments read them from this activity when their views are created.
 */
public class CirculeActivity extends RootActivity implements RootActivityView {

    /**
     * Bundle keys under which each response is saved as JSON text by onSaveInstanceState and
     * parsed back at the top of onCreate.
     */
    private static final String DATA_DATA_DAY = "DATA_DATA_DAY";
    private static final String DATA_WEIGHT = "DATA_WEIGHT";

    /**
     * Read from the intent extra keyed by the Friend class name on every onCreate, including after
     * a restore; its access string decides which requests run and which tabs exist.
     */
    private Friend friend;
    private JsonObject dataDataDay, dataWeight;
    private Dialog progressDialog;
    /**
     * Kept so onDestroy can cancel them; a null field means that request was never started.
     */
    private Call<JsonObject> callDataDay, callWeight;

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView textViewTittle, textViewSubtittle, textViewNoData;

    public Friend getFriend() {
        return friend;
    }

    /**
     * The whole datadays envelope {code, data} for the day FragmentDataDays shows.
     */
    public JsonObject getDataDataDay() {
        return dataDataDay;
    }

    public void setDataDataDay(JsonObject dataDataDay) {
        this.dataDataDay = dataDataDay;
    }

    /**
     * The whole weights envelope {code, data:{have, weights}} FragmentWeight shows.
     */
    public JsonObject getDataWeight() {
        return dataWeight;
    }

    /**
     * Creates the loading dialog once and reuses it on later calls.
     */
    public void showDialog(){
        if (progressDialog == null)
            progressDialog = DialogFM.Internet.showLoading(this);
        progressDialog.show();
    }

    public void closeDialog(){
        // Does nothing when no dialog was ever made, as on the restored path, where showDialog is
        // not called.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private boolean sharesDays(){
        // The digit may sit at any position: an access string such as "24" shares both days and
        // weights, and a null string counts as sharing nothing.
        return friend.getAccess() != null && friend.getAccess().contains("2");
    }

    private boolean sharesWeight(){
        return friend.getAccess() != null && friend.getAccess().contains("4");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate, which recreates the fragments that read these responses.
        if (savedInstanceState != null) {
            // A key absent from the bundle gives null, which parse passes through, so a response
            // not yet received when the state was saved stays null.
            dataDataDay = parse(savedInstanceState.getString(DATA_DATA_DAY));
            dataWeight = parse(savedInstanceState.getString(DATA_WEIGHT));
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_circule);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }

        friend = (Friend) getIntent().getSerializableExtra(Friend.class.getName());

        // initTypeFace runs first because initComponentsTypeface reads the typefaces, and
        // initComponents must bind the views before any typeface or text call uses them.
        initTypeFace();
        initComponents();
        initComponentsTypeface();
        initComponentsAction();

        textViewTittle.setText(friend.getUsername());
        textViewSubtittle.setText(friend.getEmail());

        // The network is skipped only when every response the friend shares came back from the
        // saved state. Example: days and weights are shared, but the weights call was still
        // pending when the state was saved, so dataWeight is null and initDataServer fetches both
        // again.
        if (savedInstanceState != null && (!sharesDays() || dataDataDay != null) && (!sharesWeight() || dataWeight != null))
            setupViewPager();
        else
            initDataServer();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only received responses are written; an absent key is what tells onCreate that a fetch
        // is still needed.
        if (dataDataDay != null)
            outState.putString(DATA_DATA_DAY, dataDataDay.toString());
        if (dataWeight != null)
            outState.putString(DATA_WEIGHT, dataWeight.toString());
    }

    @Override
    protected void onDestroy() {
        // Retrofit reports a cancelled call through onFailure with isCanceled true, which both
        // callbacks skip, so no dialog opens on a destroyed activity.
        if (callDataDay != null)
            callDataDay.cancel();
        if (callWeight != null)
            callWeight.cancel();
        closeDialog();
        super.onDestroy();
    }

    private static JsonObject parse(String json){
        return json == null ? null : new JsonParser().parse(json).getAsJsonObject();
    }

    /**
     * Loads the day of Globals' date first (if days are shared), then the weights (if shared),
     * then builds the tabs.
     */
    private void initDataServer(){
        showDialog();
        if (sharesDays()) {
            RestApiAdapter restApiAdapter = new RestApiAdapter();
            // Only the day held by Globals' shared date is requested.
            Call<JsonObject> call = restApiAdapter.getClientService(this).datadaysFriend(friend.getCveUserFollowed(), Globals.getInstance().getDate());
            callDataDay = call;
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Retrofit also calls onResponse for error status codes, with a null body;
                    // bodyOrError turns those into an empty envelope and the chain still moves on
                    // to the weights.
                    dataDataDay = bodyOrError(response);
                    loadWeights();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A failure ends the chain here: the weights are not requested and no tabs are
                    // built.
                    if (!call.isCanceled())
                        showFailure();
                }
            });
        } else {
            loadWeights();
        }
    }

    private void loadWeights(){
        if (sharesWeight()) {
            RestApiAdapter restApiAdapter = new RestApiAdapter();
            Call<JsonObject> call = restApiAdapter.getClientService(this).weightsFriend(friend.getCveUserFollowed());
            callWeight = call;
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dataWeight = bodyOrError(response);
                    // Closed before the tabs exist, since the fragments read both fields as their
                    // views are created.
                    closeDialog();
                    setupViewPager();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (!call.isCanceled())
                        showFailure();
                }
            });
        } else {
            closeDialog();
            setupViewPager();
        }
    }

    /**
     * A missing body shows the generic error and gives an empty envelope, which the fragments
     * show as nothing.
     */
    private JsonObject bodyOrError(Response<JsonObject> response){
        if (response.body() == null) {
            DialogFM.initDialogNotify(this, R.string.error_unknown);
            return new JsonObject();
        }
        return response.body();
    }

    /**
     * On network failure the activity closes once the user dismisses the no-internet dialog.
     */
    private void showFailure(){
        closeDialog();
        DialogFM.Internet.showHaventInternet(this, new DialogFM.Internet.OnDialogClickListener() {
            @Override
            public void onDialogClose() {
                close();
            }
        });
    }

    private void setupViewPager(){
        // A new adapter is made on each call; days comes before weight, and each tab is added only
        // when shared.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        if (sharesDays())
            adapter.addFrag(FragmentDataDays.newInstance(), getString(R.string.days));
        if (sharesWeight())
            adapter.addFrag(FragmentWeight.newInstance(), getString(R.string.weight));

        // With no tabs the friend shares neither digit, so the no-data text replaces the tab strip
        // and the pager gets no adapter.
        if (adapter.getCount() == 0) {
            textViewNoData.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        } else {
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initComponents() {
        textViewTittle = (TextView) findViewById(R.id.textViewTittle);
        textViewSubtittle = (TextView) findViewById(R.id.textViewSubtittle);
        textViewNoData = (TextView) findViewById(R.id.textViewNoData);
        tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
    }

    @Override
    public void initComponentsAction() {

    }

    @Override
    public void initComponentsTypeface() {
        textViewTittle.setTypeface(getTypefaceBold());
        textViewSubtittle.setTypeface(getTypefaceLight());
        textViewNoData.setTypeface(getTypefaceRegular());
    }
}
