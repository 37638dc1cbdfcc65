/*
 * Shows the current profile's best days in a vertical RecyclerView beneath a collapsing app bar
 * header, and opens ShowBestDayActivity with the tapped day's date. onCreate wires the toolbar,
 * binds the header views and registers the activity as the app bar's offset listener. It then runs
 * the init steps in an order where views and the adapter exist before they are styled or given
 * listeners. As the bar collapses, onOffsetChanged turns the offset into a fraction of the scroll
 * range and fades the header block out and the toolbar title in at separate thresholds. Two flags
 * ensure each fade starts only when the state changes.
 */
package com.talroren.fitmacrofree.rules.bestDay.bestDayList;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.models.talroren.BestDay;
import com.talroren.fitmacrofree.rules.bestDay.bestDayShow.view.ShowBestDayActivity;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;

import java.util.List;

/**
 * Activity listing the best days of the current profile.
 */
public class ListBestDayActivity extends RootActivity implements RootActivityView, AppBarLayout.OnOffsetChangedListener {

    private Globals globals;
    private ActionBar actionBar;
    public   static int FOOD =1;
    private DataBase dataBase;




    /**
     * Shared with the adapter; when the list is empty it receives the null placeholder the adapter
     * inserts.
     */
    private List<BestDay> list;

    private Profile profile;
    private RecyclerView recyclerViewFood;
    private AdapterBestDay adapterBestDay;

    /**
     * Runs before the offset listener is added and before the initial fade in onCreate, since both
     * use the views found here.
     */
    private void bindActivity() {
        mTitle = (TextView)findViewById(R.id.main_textview_title);
        mTitleContainer = (LinearLayout) findViewById(R.id.main_linearlayout_title);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        mTitle.setTypeface(getTypefaceRegular());
    }

    private TextView textViewTittle;
    private TextView textViewSubtittle;



    private Toolbar toolbar;
    private AppBarLayout mAppBarLayout;
    private LinearLayout mTitleContainer;
    private TextView mTitle;
    /**
     * These start values match onCreate, which hides mTitle at once while the header block stays
     * visible.
     */
    private boolean mIsTheTitleVisible = false;
    private boolean mIsTheTitleContainerVisible = true;

    private static final int ALPHA_ANIMATIONS_DURATION              = 200;
    /**
     * These are fractions of the app bar's total scroll range: at 0.9 or more the toolbar title
     * fades in, and at 0.3 or more the header block fades out.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR  = 0.9f;
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS     = 0.3f;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

        int maxScroll = appBarLayout.getTotalScrollRange();
        // Offsets are zero or negative as the bar collapses, hence abs. Example: a range of 400
        // and offset -360 give 0.9, so the title shows and the header hides; offset -100 gives
        // 0.25, below both thresholds. A zero range with a zero offset yields NaN from this float
        // division instead of throwing, both comparisons fail and the else branches run.
        float percentage = (float) Math.abs(i) / (float) maxScroll;

        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);
    }

    private void handleToolbarTitleVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            // The flag keeps an animation from restarting on every offset callback while the
            // fraction stays on the same side of the threshold.
            if(!mIsTheTitleVisible) {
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
            // Same guard as for the title: the header fades only on crossing 0.3 in either
            // direction.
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
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        // Keeps the end alpha after the animation finishes. The view's visibility property is not
        // changed, so a faded-out view still takes up its layout space.
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_bestday);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.actionBar = getSupportActionBar();
        if (actionBar!=null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }

        bindActivity();
        mAppBarLayout.addOnOffsetChangedListener(this);

        // Zero duration hides the toolbar title immediately, matching mIsTheTitleVisible starting
        // as false.
        startAlphaAnimation(mTitle, 0, View.INVISIBLE);

        initTypeFace();
        // initComponents finds the header views and creates the adapter, so it must come before
        // the typeface, listener and header steps.
        initComponents();
        initComponentsTypeface();
        initComponentsAction();
        initHeader();
    }

    @Override
    public void initComponents() {
        globals=Globals.getInstance();
        recyclerViewFood=(RecyclerView) findViewById(R.id.recyclerView);
        textViewTittle=(TextView) findViewById(R.id.textViewTittle);
        textViewSubtittle=(TextView) findViewById(R.id.textViewSubtittle);

        dataBase=new DataBase(this);
        this.profile= Profile.getCurrent(this);
        // The profile id is passed to DataDay as a string.
        String idProfile=""+profile.getId();
        

        DataDay.getBestDay(idProfile,this);
        LinearLayoutManager llm = new LinearLayoutManager(getBaseContext());
        recyclerViewFood.setLayoutManager(llm);
        // Tells RecyclerView that its own size does not change with adapter contents, so item
        // changes skip a full relayout of the list view.
        recyclerViewFood.setHasFixedSize(true);
        // The returned list goes to the adapter, which adds a null placeholder to it when it is
        // empty.
        list= DataDay.getBestDay(idProfile,this);
        adapterBestDay = new AdapterBestDay(list,this);
        recyclerViewFood.setAdapter(adapterBestDay);

    }

    /**
     * Inicializa el encabezado.
     */
    public void initHeader (){
        // Both header strings come from resources and are upper-cased in the default locale.
        textViewTittle.setText(getResources().getString(R.string.best_day).toUpperCase());

        textViewSubtittle.setText(getResources().getString(R.string.continues_to_progress_successfully).toUpperCase());
    }

    @Override
    public void initComponentsTypeface() {

        textViewTittle.setTypeface(getTypefaceBold());
        textViewSubtittle.setTypeface(getTypefaceLight());
    }

    @Override
    public void initComponentsAction() {
        // Only best-day rows register click handling, so item is a loaded BestDay and never the
        // null placeholder.
        adapterBestDay.SetOnItemClickListener(new AdapterBestDay.OnItemClickListener() {

            @Override
            public void onItemClick(View view,BestDay item) {

                Intent intent=new Intent(ListBestDayActivity.this, ShowBestDayActivity.class);
                // The selected day's date is handed over under the key "DATE".
                intent.putExtra("DATE",item.getDate());
                startActivity(intent);
            }
        });
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home is the up arrow enabled in onCreate; it closes this screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void showDialogEdit( final Food  food){

        final  Dialog dialog=new Dialog(this, R.style.Dialog);
        // requestWindowFeature has to come before setContentView, because Android throws
        // otherwise.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_option_recipe);

        TextView tittle = (TextView) dialog.findViewById(R.id.textViewTittle);
        Button cancel = (Button)dialog.findViewById(R.id.buttonCancel);
        Button modify = (Button)dialog.findViewById(R.id.buttonModify);
        Button delete = (Button)dialog.findViewById(R.id.buttonDelete);

        // Set tittles.
        tittle.setTypeface(getTypefaceBold());
        // The title and button labels come from the dialog layout and are upper-cased here instead
        // of in resources.
        tittle.setText(tittle.getText().toString().toUpperCase());

        cancel.setTypeface(getTypefaceRegular());
        cancel.setText(cancel.getText().toString().toUpperCase());

        modify.setTypeface(getTypefaceRegular());
        modify.setText(modify.getText().toString().toUpperCase());

        delete.setTypeface(getTypefaceRegular());
        delete.setText(delete.getText().toString().toUpperCase());

        // Set listeners.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

            dialog.show();

    }

}
