/*
 * Lists the user's own foods in a RecyclerView and reloads them from the database after each
 * change. The create, edit and intake screens are started for a result with one request code, and
 * a RESULT_OK reply from any of them reloads the list. Delete is handled here through a
 * confirmation dialog that flags the food and reloads. The app bar's collapse fraction drives two
 * fades: the header title block fades out from 0.3, and the toolbar title fades in from 0.9. Two
 * flags make each fade start only when a threshold is crossed.
 */
package com.talroren.fitmacrofree.v2.Rules.Food.List;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.rules.food.foodCreate.view.ActivityCreateFood;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Rules.Food.Intake.IntakeView;
import com.talroren.fitmacrofree.v2.Utils.CActivity;

import java.util.List;

/**
 * The user's own foods (local, not recipes, not deleted). A tap on a food offers use, edit and
 * delete; the button adds a new food.
 */
public class ListFoodActivity extends RootActivity implements RootActivityView,
                                           AppBarLayout.OnOffsetChangedListener {

    /**
     * Request code shared by the create, edit and use screens, so onActivityResult treats a return
     * from any of them the same way.
     */
    static public int FOOD = 1;
    private Toolbar toolbar;
    private RecyclerView recyclerViewFood;
    private ActionBar actionBar;
    /**
     * Replaced by a fresh query after every change and handed to the existing adapter through
     * swap, so the row listener set once in initComponentsAction stays in place.
     */
    private List<Food> list;
    private AdapterFood adapterFood;
    private FloatingActionButton fab;
    private TextView textViewTittle, textViewSubtittle;
    private TextView mTitle;
    private LinearLayout mTitleContainer;
    private AppBarLayout mAppBarLayout;

    /**
     * Length passed to every title fade.
     */
    private static final int ALPHA_ANIMATIONS_DURATION              = 200;

    /**
     * Start state matches an expanded app bar: toolbar title hidden, header title block shown.
     */
    private boolean mIsTheTitleVisible          = false;
    private boolean mIsTheTitleContainerVisible = true;

    /**
     * Both thresholds are fractions of the app bar's total scroll range, from 0 (expanded) to 1
     * (fully collapsed).
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS     = 0.3f;
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR  = 0.9f;

    private void bindActivity(){
        mTitle          = (TextView)findViewById(R.id.main_textview_title);
        mTitleContainer = (LinearLayout) findViewById(R.id.main_linearlayout_title);
        mAppBarLayout   = (AppBarLayout) findViewById(R.id.app_bar);
        mTitle.setTypeface(getTypefaceRegular());
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        // The offset is 0 when expanded and grows negative as the bar collapses, hence the
        // absolute value. Example: with a scroll range of 400, an offset of -120 gives 0.3 and
        // hides the header block, and -360 gives 0.9 and shows the toolbar title. Between the two,
        // neither title is shown.
        float percentage = (float) Math.abs(offset) / (float) maxScroll;
        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);
    }

    private void handleToolbarTitleVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
            // The flag makes the fade start once per crossing, not on every offset callback while
            // the bar keeps moving.
            if(!mIsTheTitleVisible) {
                CActivity.startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }
        } else {
            if (mIsTheTitleVisible) {
                CActivity.startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    private void handleAlphaOnTitle(float percentage) {
        // The reverse of the toolbar title: the header block is hidden at or above the lower
        // threshold and shown again below it.
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if(mIsTheTitleContainerVisible) {
                CActivity.startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;
            }
        } else {
            if (!mIsTheTitleContainerVisible) {
                CActivity.startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_food);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }

        bindActivity();
        mAppBarLayout.addOnOffsetChangedListener(this);
        // A zero-length fade hides the toolbar title at once, matching mIsTheTitleVisible starting
        // false.
        CActivity.startAlphaAnimation(mTitle, 0, View.INVISIBLE);

        // initComponents must run before initComponentsTypeface and initComponentsAction, which
        // use the views, the fab and the adapter it creates; initHeader then fills the bound
        // header text.
        initTypeFace();
        initComponents();
        initComponentsTypeface();
        initComponentsAction();
        initHeader();
    }

    public void initHeader(){
        // Both header strings come from resources and are shown upper-cased.
        textViewTittle.setText(getResources().getString(R.string.my_foods).toUpperCase());
        textViewSubtittle.setText(getResources().getString(R.string.foods_you_created).toUpperCase());
    }

    @Override
    public void initComponents() {
        recyclerViewFood    = (RecyclerView) findViewById(R.id.recyclerView);
        fab                 = (FloatingActionButton) findViewById(R.id.fab);
        textViewTittle      = (TextView) findViewById(R.id.textViewTittle);
        textViewSubtittle   = (TextView) findViewById(R.id.textViewSubtittle);

        LinearLayoutManager llm = new LinearLayoutManager(getBaseContext());
        recyclerViewFood.setLayoutManager(llm);
        recyclerViewFood.setHasFixedSize(true);

        // The first load happens here; onActivityResult and the delete dialog repeat the same
        // query.
        list        = Food.getListLocal("", this);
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
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createFood();
            }
        });

        // Each of the adapter's four row actions lands here: a tap edits, delete asks for
        // confirmation first, the add row acts like the button, and use opens the intake screen.
        adapterFood.SetOnItemClickListener(new AdapterFood.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Food food) {
                // "UPD" puts ActivityCreateFood in edit mode.
                Intent intent = new Intent(ListFoodActivity.this, ActivityCreateFood.class);
                intent.putExtra("UPD", food);
                startActivityForResult(intent, FOOD);
            }

            @Override
            public void onItemClickDelete(View view, Food food) {
                showDialogConfirmDelete(food);
            }

            @Override
            public void onItemClickAdd(View view) {
                createFood();
            }

            @Override
            public void onItemClickUse(View view, Food food) {
                Intent intent = new Intent(ListFoodActivity.this, IntakeView.class);
                // The intake screen shares the FOOD request code, so a RESULT_OK from it also
                // reloads the list.
                intent.putExtra("FOOD", food);
                startActivityForResult(intent, FOOD);
            }
        });
    }

    /**
     * ActivityCreateFood reads its extras unconditionally, so "NEW" is sent to give it some.
     */
    public void createFood(){
        Intent intent = new Intent(this, ActivityCreateFood.class);
        intent.putExtra("NEW", true);
        startActivityForResult(intent, FOOD);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes or results, such as backing out of a child screen, leave the list
        // untouched.
        super.onActivityResult(requestCode, resultCode, data);
        // ActivityCreateFood answers RESULT_OK (with REFRESH) after a save, an edit or a delete.
        if(requestCode == FOOD && resultCode == RESULT_OK){
            list    = Food.getListLocal("", this);
            adapterFood.swap(list);
        }
    }

    public void showDialogConfirmDelete(final Food food) {
        // A custom dialog whose layout has its own title view, so the window title is removed.
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_food);

        final TextView tittle       = (TextView) dialog.findViewById(R.id.textViewTittle);
        Button buttonCancel         = (Button)  dialog.findViewById(R.id.buttonCancel);
        Button buttonAccept         = (Button)  dialog.findViewById(R.id.buttonAccept);

        tittle.setTypeface(getTypefaceBold());
        buttonCancel.setTypeface(getTypefaceRegular());
        buttonAccept.setTypeface(getTypefaceRegular());

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel only closes the dialog; the food is left unchanged.
                dialog.dismiss();
            }
        });

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A soft delete: the food is flagged and written back (and queued for sync). Foods
                // of this list come from the database with their context set.
                food.setDelete(1);
                food.updateAsFood(true);
                // The list is queried again rather than edited in place, and the flagged food
                // drops out because the query leaves deleted foods out.
                list        = Food.getListLocal("", ListFoodActivity.this);
                adapterFood.swap(list);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
