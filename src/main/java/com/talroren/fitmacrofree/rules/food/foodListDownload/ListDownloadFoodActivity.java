/*
 * Shows the downloaded food list under a collapsing app bar and lets the user narrow it with one
 * filter at a time. The current filter lives in typeFilter. Every path that changes it (the filter
 * dialog, the tag that clears it, a returning FOOD result) reloads through Food.getListDownload
 * and pushes the new list into the adapter with swap. Tapping a food opens IntakeView with that
 * Food as the FOOD_ONLINE extra, and app bar offset changes drive fades of the small toolbar title
 * and the large title block.
 */
package com.talroren.fitmacrofree.rules.food.foodListDownload;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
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

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Rules.Food.Intake.IntakeView;

import java.util.List;
import java.util.Locale;

public class ListDownloadFoodActivity extends RootActivity implements RootActivityView, AppBarLayout.OnOffsetChangedListener {

    /**
     * Request code this screen answers in onActivityResult; it shares the value 1 with
     * FILTER_PROTEIN, but the two are compared in different places.
     */
    public static int FOOD = 1;

    /**
     * Values stored in typeFilter and handed to Food.getListDownload; 0 means no filter.
     */
    public static int FILTER_PROTEIN = 1;
    public static int FILTER_CARBOS = 2;
    public static int FILTER_FAT = 3;


    /**
     * Collapse fractions: the toolbar title fades in at 90% collapsed and the title block fades
     * out at 30%, so between the two thresholds both are hidden.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS     = 0.3f;
    private static final int ALPHA_ANIMATIONS_DURATION              = 200;

    private TextView mTitle;

    private AppBarLayout mAppBarLayout;
    private LinearLayout mTitleContainer;

    /**
     * Hold the last shown state so each fade starts once per threshold crossing instead of on
     * every offset callback.
     */
    private boolean mIsTheTitleVisible          = false;
    private boolean mIsTheTitleContainerVisible = true;

    private TextView textViewTittle;
    private TextView textViewSubtittle;
    private FloatingActionButton fab;
    private LinearLayout tag;
    private TextView labelTag;

    private RecyclerView recyclerViewFood;
    private AdapterFood adapterFood;
    // List object that contains the list of current foods
    private List<Food> list;

    private ActionBar actionBar;
    private Toolbar toolbar;

    /**
     * Active filter, 0 when none; onActivityResult reuses it so that a reload keeps the chosen
     * filter.
     */
    private int typeFilter = 0;

    /**
     * Method that is the initial entry point of the activity, here is where
     * all the variables are initialized and necessary components for the display
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_food_download);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }

        // bindActivity must run before the listener is added and the title is hidden, since it
        // sets mAppBarLayout and mTitle. A zero-length fade to invisible makes the toolbar title
        // start hidden, matching mIsTheTitleVisible = false.
        bindActivity();
        mAppBarLayout.addOnOffsetChangedListener(this);
        startAlphaAnimation(mTitle, 0, View.INVISIBLE);


        initTypeFace();
        // initComponents creates the views and the adapter that the following three calls use, so
        // it must come first.
        initComponents();
        initComponentsTypeface();
        initComponentsAction();
        initHeader();
    }

    public void initHeader() {
        textViewTittle.setText(getResources().getString(R.string.food_download).toUpperCase());
        textViewSubtittle.setText(getResources().getString(R.string.products_talroren).toUpperCase());
    }

    @Override
    public void initComponents() {

        recyclerViewFood = (RecyclerView) findViewById(R.id.recyclerView);

        textViewTittle = (TextView) findViewById(R.id.textViewTittle);
        textViewSubtittle = (TextView) findViewById(R.id.textViewSubtittle);

        fab = (FloatingActionButton) findViewById(R.id.fab);

        tag = (LinearLayout) findViewById(R.id.tag);
        labelTag = (TextView) findViewById(R.id.labelTag);

        labelTag.setTypeface(getTypefaceRegular());

        LinearLayoutManager llm = new LinearLayoutManager(getBaseContext());
        recyclerViewFood.setLayoutManager(llm);
        recyclerViewFood.setHasFixedSize(true);

        // Starts with no filter; if the result is empty, the adapter's constructor adds the
        // placeholder entry.
        list = Food.getListDownload("", typeFilter, this);
        adapterFood = new AdapterFood(list, this);
        recyclerViewFood.setAdapter(adapterFood);
    }

    @Override
    public void initComponentsTypeface() {
        textViewTittle.setTypeface(getTypefaceBold());
        textViewSubtittle.setTypeface(getTypefaceLight());
    }

    @Override
    public void initComponentsAction() {

        adapterFood.SetOnItemClickListener(new AdapterFood.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Food food) {
                Intent i = new Intent(ListDownloadFoodActivity.this, IntakeView.class);
                i.putExtra("FOOD_ONLINE", food);
                startActivity(i);
            }
        });

        // Tapping the tag drops the filter: the tag hides, typeFilter returns to 0 and the full
        // list is reloaded.
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag.setVisibility(View.GONE);
                typeFilter = 0;
                list = Food.getListDownload("", typeFilter, ListDownloadFoodActivity.this);
                adapterFood.swap(list);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogFilter();
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public String formatNumber(float number) {
        // Locale.ENGLISH keeps a dot as the separator whatever the device locale; e.g. 3.14159f
        // gives "3.1".
        String n = String.format(Locale.ENGLISH, "%.1f", number);
        return n;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only for the FOOD request code with RESULT_OK, keeping the current typeFilter,
        // and rewrites the header text.
        if (requestCode == FOOD) {

            if (resultCode == RESULT_OK) {
                list = Food.getListDownload("", typeFilter, this);
                adapterFood.swap(list);

                initHeader();
            }

        }
    }



    /**
     * Builds a new dialog on each call. Each filter button runs the same steps in order: label and
     * show the tag, set typeFilter, reload and swap the list, then dismiss. Cancel only dismisses
     * and keeps the current filter.
     */
    public void showDialogFilter() {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_filter);

        // This local shadows the header field of the same name and refers to the dialog's own
        // title.
        TextView textViewTittle = (TextView) dialog.findViewById(R.id.textViewTittle);
        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        Button buttonProtein = (Button) dialog.findViewById(R.id.buttonProtein);
        Button buttonFat = (Button) dialog.findViewById(R.id.buttonFat);
        Button buttonCarbos = (Button) dialog.findViewById(R.id.buttonCarbos);

        textViewTittle.setTypeface(getTypefaceBold());

        buttonCancel.setTypeface(getTypefaceRegular());
        buttonProtein.setTypeface(getTypefaceRegular());
        buttonFat.setTypeface(getTypefaceRegular());
        buttonCarbos.setTypeface(getTypefaceRegular());


        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        buttonProtein.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                labelTag.setText(getString(R.string.hight_protein_2));
                tag.setVisibility(View.VISIBLE);
                typeFilter = FILTER_PROTEIN;
                list = Food.getListDownload("", typeFilter, ListDownloadFoodActivity.this);
                adapterFood.swap(list);
                dialog.dismiss();
            }
        });

        buttonFat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                labelTag.setText(getString(R.string.low_fat_2));
                tag.setVisibility(View.VISIBLE);
                typeFilter = FILTER_FAT;
                list = Food.getListDownload("", typeFilter, ListDownloadFoodActivity.this);
                adapterFood.swap(list);
                dialog.dismiss();
            }
        });

        buttonCarbos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                labelTag.setText(getString(R.string.low_carbos_2));
                tag.setVisibility(View.VISIBLE);
                typeFilter = FILTER_CARBOS;
                list = Food.getListDownload("", typeFilter, ListDownloadFoodActivity.this);
                adapterFood.swap(list);
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    private void bindActivity() {
        mTitle = (TextView) findViewById(R.id.main_textview_title);
        mTitleContainer = (LinearLayout) findViewById(R.id.main_linearlayout_title);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        mTitle.setTypeface(getTypefaceRegular());
    }

    /**
     * The offset is zero when fully expanded and grows in magnitude while collapsing, so its
     * absolute value over the total scroll range gives a 0 to 1 fraction. E.g. with a range of
     * 400, an offset of -120 gives 0.3, which hides the title block, and -360 gives 0.9, which
     * shows the toolbar title.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(i) / (float) maxScroll;

        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);
    }

    /**
     * Fades the small toolbar title in once the bar is at least 90% collapsed, and out again below
     * that.
     */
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

    /**
     * Fades the large title block out once the bar is at least 30% collapsed, and back in below
     * that.
     */
    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTheTitleContainerVisible) {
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

    /**
     * Only the alpha is animated; the view's visibility property is never changed. fillAfter keeps
     * the end alpha, so a faded-out view stays transparent after the animation ends. The
     * visibility argument only picks the direction, and a duration of 0 applies it at once.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }


}
