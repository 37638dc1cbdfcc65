/*
 * Shows the fitmacrer screen: a collapsing app-bar header over a three-tab ViewPager holding the
 * user's fitmacrers, a search page and followers. onCreate binds the views, hides the toolbar
 * title, builds the tabs and registers for app-bar offset changes. From then on each scroll offset
 * is turned into a collapse fraction that fades the header details out and the toolbar title in. A
 * server loader can fill the fitmacrers and followers JSON that the getters expose and rebuild the
 * tabs, and onResume reloads the first tab when a global flag asks for it.
 */
package com.talroren.fitmacrofree.rules.circule.find;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.v2.Utils.ViewPagerAdapter;
import com.talroren.fitmacrofree.rules.circule.find.fragment.FragmentFriend;
import com.talroren.fitmacrofree.rules.circule.find.fragment.FragmentListFriend;
import com.talroren.fitmacrofree.rules.circule.find.fragment.FragmentListFriendPending;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindFriendActivity extends RootActivity implements RootActivityView, AppBarLayout.OnOffsetChangedListener{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private ActionBar actionBar;

    private FragmentFriend fragmentFriend;
    private FragmentListFriend fragmentListFriend;
    private FragmentListFriendPending fragmentListFriendPending;

    /**
     * Hold the "myFitmacrers" and "followers" objects from the last successful load, and stay null
     * until one arrives or a setter is called.
     */
    private JsonObject fitmacrers, followers;

    private AppBarLayout mAppBarLayout;
    private TextView mTitle;
    private LinearLayout mTitleContainer;

    /**
     * Track the current faded state so that each animation starts only when a threshold is
     * crossed, not on every scroll event.
     */
    private boolean mIsTheTitleVisible = false;
    private boolean mIsTheTitleContainerVisible = true;

    private static final int ALPHA_ANIMATIONS_DURATION              = 200;
    /**
     * Fractions of the total scroll range: the header details fade out once the collapse reaches
     * 30%, and the toolbar title fades in at 90%.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS     = 0.3f;
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR  = 0.9f;

    private TextView textViewTittle, textViewSubtittle;
    private Dialog progressDialog;

    /**
     * Creates the loading dialog once and reuses it on later calls; closeDialog does nothing if it
     * was never created.
     */
    public void showDialog(){
        if (progressDialog == null)
            progressDialog = DialogFM.Internet.showLoading(this);
        progressDialog.show();
    }
    public void closeDialog(){
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public void setFitmacrers(JsonObject fitmacrers) {
        this.fitmacrers = fitmacrers;
    }

    public void setFollowers(JsonObject followers) {
        this.followers = followers;
    }

    public JsonObject getFitmacrers() {
        return fitmacrers;
    }

    public JsonObject getFollowers() {
        return followers;
    }

    private void initDataServer(){

        // Replaces any dialog created earlier by showDialog, so closeDialog dismisses this one
        // afterwards.
        progressDialog = DialogFM.Internet.showLoading(this);
        progressDialog.show();

        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> call = restApiAdapter.getClientService(this).getAllFitmacrers();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject jsonObject = response.body();
                if (jsonObject != null){

                    JsonObject data = null;
                    // A body with no "data" object leaves data null, and then neither the tabs nor
                    // an error dialog are shown; only the loading dialog is dismissed.
                    if (jsonObject.has("data")){
                        data = jsonObject.get("data").getAsJsonObject();
                    }

                    if (data != null){

                        // 1000 is the success code. Any other code, or a null body, shows the
                        // generic unknown-error dialog.
                        if (jsonObject.get("code").getAsInt() == 1000){

                            fitmacrers = jsonObject.get("data").getAsJsonObject().get("myFitmacrers").getAsJsonObject();
                            followers = jsonObject.get("data").getAsJsonObject().get("followers").getAsJsonObject();

                            // The pager is built again with new fragments so that the tabs pick up
                            // the newly stored JSON.
                            setupViewPager(viewPager);
                            tabLayout.setupWithViewPager(viewPager);

                        }else {
                            DialogFM.initDialogNotify(FindFriendActivity.this, getString(R.string.error_unknown));
                        }
                    }
                }else {
                    DialogFM.initDialogNotify(FindFriendActivity.this, getString(R.string.error_unknown));
                }

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                // A transport failure shows the no-internet dialog, and closing it calls close().
                DialogFM.Internet.showHaventInternet(FindFriendActivity.this, new DialogFM.Internet.OnDialogClickListener() {
                    @Override
                    public void onDialogClose() {
                        close();
                    }
                });
            }
        });

    }

    private void bindActivity() {
        mTitle = (TextView) findViewById(R.id.main_textview_title);
        mTitleContainer = (LinearLayout) findViewById(R.id.main_linearlayout_title);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        mTitle.setTypeface(getTypefaceRegular());
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        // The offset is zero when fully expanded and grows in magnitude while collapsing; for
        // example, with a range of 400, an offset of -360 gives 0.9 and shows the toolbar title,
        // and -120 gives 0.3 and hides the header details.
        float percentage = (float) Math.abs(i) / (float) maxScroll;

        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);
    }

    private void handleToolbarTitleVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if (!mIsTheTitleVisible) {
                startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }

        } else {

            if (mIsTheTitleVisible) {
                startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if(mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;
            }

        } else {

            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    public static void startAlphaAnimation (View v, long duration, int visibility) {
        // Only alpha is animated; the view's visibility property is never changed. setFillAfter
        // keeps the final alpha once the animation ends.
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);

        v.startAnimation(alphaAnimation);
    }

    /**
     * Tab order is the user's fitmacrers, then find, then followers. Each call creates fresh
     * fragments and replaces the fields that refreshList and onResume use.
     */
    private void setupViewPager(ViewPager viewPager) {

        fragmentFriend = new FragmentFriend();
        fragmentListFriend = new FragmentListFriend();
        fragmentListFriendPending = new FragmentListFriendPending();

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        adapter.addFrag(fragmentListFriend, getString(R.string.my_fitmacrers));
        adapter.addFrag(fragmentFriend, getString(R.string.find));
        adapter.addFrag(fragmentListFriendPending, getString(R.string.followers));
        viewPager.setAdapter(adapter);
    }

    /**
     * Reloads only the first tab's list.
     */
    public void refreshList(){
        fragmentListFriend.initDataServer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // The toolbar's up arrow closes this activity.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_friend);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = this.getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }

        // The typefaces are set up before bindActivity, which applies the regular face to the
        // toolbar title.
        initTypeFace();
        bindActivity();

        mAppBarLayout.addOnOffsetChangedListener(this);
        // A zero-length fade to transparent hides the toolbar title at once, which matches the
        // starting value of mIsTheTitleVisible.
        startAlphaAnimation(mTitle, 0, View.INVISIBLE);

        initComponents();
        initComponentsTypeface();
        initComponentsAction();

        // Runs after initComponents, since it writes into the header TextViews that initComponents
        // looks up.
        initHeader();

        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        // The tabs are built here without waiting for server data, so fragmentListFriend is
        // already set by the time onResume runs.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

    }

    public void initHeader() {
        textViewTittle.setText("Fitmacrers");
        textViewSubtittle.setText(getResources().getString(R.string.note_find_fitmacrer).toUpperCase());
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void initComponents() {
        textViewTittle =  (TextView) findViewById(R.id.textViewTittle);
        textViewSubtittle =  (TextView) findViewById(R.id.textViewSubtittle);
    }

    @Override
    public void initComponentsAction() {

    }

    @Override
    public void initComponentsTypeface() {
        textViewTittle.setTypeface(getTypefaceBold());
        textViewSubtittle.setTypeface(getTypefaceLight());
    }

    @Override
    protected void onResume(){
        super.onResume();

        // The flag is cleared after the reload so that later resumes do not fetch again until
        // something sets it once more.
        if (Globals.getInstance().isRefreshFitmacrers()){
            fragmentListFriend.initDataServer();
            Globals.getInstance().setRefreshFitmacrers(false);
        }

    }
}
