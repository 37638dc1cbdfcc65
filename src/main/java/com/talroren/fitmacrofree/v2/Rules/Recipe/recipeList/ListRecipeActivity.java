/*
 * Shows the user's saved recipes in a list under a collapsing app bar whose header block and
 * toolbar title fade in and out as the bar scrolls. Each adapter callback opens another screen
 * (create, edit, log intake), shows the ingredients or asks to confirm a delete. Every screen is
 * started with the same request code, so any OK result reloads the list from Food.getListRecipes
 * and swaps it into the adapter. Deleting reloads the list the same way without leaving this
 * screen.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeList;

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
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Rules.Food.Intake.IntakeView;
import com.talroren.fitmacrofree.v2.Rules.Recipe.Create.CreateView;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.view.ActivityEditRecipe;

import java.util.List;

public class ListRecipeActivity extends RootActivity implements RootActivityView,
                                           AppBarLayout.OnOffsetChangedListener {

    /**
     * Single request code shared by the create, edit and intake screens; onActivityResult cannot
     * tell them apart and reloads the list for any of them.
     */
    static public int FOOD = 1;
    private Toolbar toolbar;
    private RecyclerView recyclerViewFood;
    private ActionBar actionBar;
    private List<Food> list;
    private AdapterFood adapterFood;
    private FloatingActionButton fab;
    private TextView textViewTittle, textViewSubtittle;
    private TextView mTitle;
    private LinearLayout mTitleContainer;
    private AppBarLayout mAppBarLayout;

    private static final int ALPHA_ANIMATIONS_DURATION              = 200;

    /**
     * Flags hold the current faded state so each animation runs once per threshold crossing, not
     * on every offset callback; they start matching the hidden toolbar title and shown header set
     * in onCreate.
     */
    private boolean mIsTheTitleVisible          = false;
    private boolean mIsTheTitleContainerVisible = true;


    /**
     * Collapse fractions: the header block fades out from 30% collapsed, and the toolbar title
     * fades in from 90%, so between the two neither is shown.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS     = 0.3f;
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR  = 0.9f;

    /**
     * Bind activity widgets with variables
     */
    private void bindActivity(){

        mTitle          = (TextView)findViewById(R.id.main_textview_title);
        mTitleContainer = (LinearLayout) findViewById(R.id.main_linearlayout_title);
        mAppBarLayout   = (AppBarLayout) findViewById(R.id.app_bar);
        mTitle.setTypeface(getTypefaceRegular());

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

        int maxScroll = appBarLayout.getTotalScrollRange();
        // Offset is zero or negative while collapsing, hence abs; e.g. a range of 300 and offset
        // -270 give 0.9, which shows the toolbar title and keeps the header hidden. A range of 0
        // with offset 0 gives NaN, every comparison fails, and the else branches run: title
        // hidden, header shown.
        float percentage = (float) Math.abs(offset) / (float) maxScroll;

        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);
    }

    private void handleToolbarTitleVisibility(float percentage) {

        // Only a change of side relative to the threshold starts an animation, checked against
        // mIsTheTitleVisible.
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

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
        // Mirror of the toolbar logic with the opposite direction: past the threshold the header
        // fades out rather than in.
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

    /**
     * Any visibility other than View.VISIBLE fades out; setFillAfter keeps the final alpha after
     * the animation ends, because the view's visibility property itself is never changed here.
     */
    public static void startAlphaAnimation (View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    /**
     * The activity will be launched
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_recipes);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }

        // Must run before the listener registration and the initial fade below, since both use
        // views bound here.
        bindActivity();

        mAppBarLayout.addOnOffsetChangedListener(this);

        // Zero duration hides the toolbar title at once, so the screen matches mIsTheTitleVisible
        // being false before any scroll.
        startAlphaAnimation(mTitle, 0, View.INVISIBLE);

        initTypeFace();

        // Binds the list views and creates adapterFood, which the typeface, action and header
        // setup that follow all rely on.
        initComponents();

        initComponentsTypeface();

        initComponentsAction();

        initHeader();
    }

    public void initHeader(){
        textViewTittle.setText(getResources().getString(R.string.my_recipes).toUpperCase());
        textViewSubtittle.setText(getResources().getString(R.string.your_creative_in_the_food).toUpperCase());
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

        // Loads recipes with an empty first argument; the same call rebuilds the list after a
        // result or a delete.
        list        = Food.getListRecipes("", this);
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
                Intent intent = new Intent(ListRecipeActivity.this, CreateView.class);
                // The "NEW" extra is set to true here and in createRecipe, so both entry points
                // open CreateView the same way.
                intent.putExtra("NEW", true);
                startActivityForResult(intent, FOOD);
            }
        });

        adapterFood.SetOnItemClickListener(new AdapterFood.OnItemClickListener() {
            @Override
            public void onItemClickEdit(View view, Food food) {
                editRecipe(food);
            }

            @Override
            public void onItemClickUse(View view, Food food) {
                // Passes the recipe itself as the "FOOD" extra, as editRecipe does for the edit
                // screen.
                Intent intent = new Intent(ListRecipeActivity.this, IntakeView.class);
                intent.putExtra("FOOD", food);
                startActivityForResult(intent, FOOD);
            }

            @Override
            public void onItemClickIngredients(View view, Food food) {
                DialogFM.Recipe.showIngredientsRecipe(food, ListRecipeActivity.this);
            }

            @Override
            public void onItemClickDelete(View view, Food food) {
                showDialogConfirmDelete(food);
            }

            @Override
            public void createRecipe() {
                Intent intent = new Intent(ListRecipeActivity.this, CreateView.class);
                intent.putExtra("NEW", true);
                startActivityForResult(intent, FOOD);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen instead of navigating to a
            // parent.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results or other request codes leave the current list untouched.
        if(requestCode == FOOD && resultCode == RESULT_OK){//es el alimento
            list    = Food.getListRecipes("", this);
            // Replaces the adapter's data with the fresh list instead of building a new adapter,
            // so the click listeners set in initComponentsAction stay attached.
            adapterFood.swap(list);
        }

    }

    public void editRecipe(Food food){
        Intent intent = new Intent(this, ActivityEditRecipe.class);
        intent.putExtra("FOOD", food);
        startActivityForResult(intent, FOOD);
    }

    public void showDialogConfirmDelete(final Food food) {

        // Custom dialog built from the delete layout; the food is final so the accept handler can
        // use it.
        final Dialog dialog = new Dialog(this, R.style.Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_food);

        final TextView tittle       = (TextView) dialog.findViewById(R.id.textViewTittle);
        TextView p                  = (TextView) dialog.findViewById(R.id.textViewTittleP);
        Button buttonCancel         = (Button)  dialog.findViewById(R.id.buttonCancel);
        Button buttonAccept         = (Button)  dialog.findViewById(R.id.buttonAccept);

        tittle.setTypeface(getTypefaceLight());
        // This second call overrides the light typeface set just before, leaving the title bold.
        tittle.setTypeface(getTypefaceBold());

        buttonCancel.setTypeface(getTypefaceRegular());
        buttonAccept.setTypeface(getTypefaceRegular());

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Deletion sets a flag on the recipe and writes it back through updateAsFood, then
                // reloads the list so the adapter reflects the stored change before the dialog
                // closes.
                food.setDelete(1);
                food.updateAsFood(true);
                list        = Food.getListRecipes("", ListRecipeActivity.this);
                adapterFood.swap(list);
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
