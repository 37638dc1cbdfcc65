package com.talroren.fitmacrofree.v2.Rules.Pro.List;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.TypefaceSpain;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.models.talroren.Recipe;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Rules.Pro.List.Fragment.ListRecipe;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the recipe browser: a navigation drawer of filters, a collapsing header that fades as the
 * app bar scrolls, and a search box that re-runs the current filter against the local database.
 */
public class RecipesMainActivity extends RootActivity implements NavigationView.OnNavigationItemSelectedListener, RootActivityView, AppBarLayout.OnOffsetChangedListener {
    private Toolbar toolbar;
    private ActionBar actionBar;
    private NavigationView navigationView;
    /**
     * Stays null until getRecipesTalroren runs, so getRecipeList can return null before onCreate
     * finishes. Each filter or search replaces it.
     */
    private List<Recipe> recipeList;
    private TextView textViewCount, textViewTittle, textViewSubtittle;
    /**
     * Set only by displaySelectedScreen. refresh calls swap on it instead of creating a new
     * fragment.
     */
    private Fragment fragmentCurrent;
    private Dialog progressDialog;
    /**
     * Stays 0 until displaySelectedScreen first runs. Until then refresh matches no case and only
     * closes the drawer.
     */
    private int itemSelected;
    /**
     * Collapsing header animation settings
     */
    private static final int ALPHA_ANIMATIONS_DURATION              = 200;
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS     = 0.3f;
    /**
     * These start values must match what onCreate shows. The toolbar title is faded out there, and
     * the container starts visible.
     */
    private boolean mIsTheTitleVisible          = false;
    private boolean mIsTheTitleContainerVisible = true;
    /**
     * Collapsing header views
     */
    private TextView             mTitle;
    private LinearLayout         mTitleContainer;
    private AppBarLayout         mAppBarLayout;


    /**
     * Must run before the offset listener is registered and before mTitle is faded in onCreate,
     * because those views stay null until this runs.
     */
    private void bindActivity() {
        mTitle          = ( TextView )           findViewById( R.id.main_textview_title                    );
        mTitleContainer = ( LinearLayout )       findViewById( R.id.main_linearlayout_title                );
        mAppBarLayout   = ( AppBarLayout )       findViewById( R.id.app_bar                        );

        mTitle.setTypeface( getTypefaceRegular() );
    }

    /**
     * Called when the app bar offset changes; fades the header title container
     * and the toolbar title according to the collapsed percentage.
     *
     * @param appBarLayout AppBarLayout used in Layout
     * @param offset       offset of scroll, use to define visibility for Views
     */
    @Override
    public void onOffsetChanged( AppBarLayout appBarLayout, int offset ) {

        // Offset is 0 when expanded and negative when collapsing. For example, offset -180 with a
        // range of 200 gives 0.9, which shows the toolbar title.
        int  maxScroll   = appBarLayout.getTotalScrollRange();
        // If the scroll range is 0, float division gives NaN at offset 0 and Infinity otherwise.
        // NaN fails both threshold checks, so the container shows and the toolbar title hides.
        float percentage = ( float ) ( Math.abs( offset ) ) / ( float ) maxScroll;

        // The container uses the lower threshold, so it disappears well before the toolbar title
        // appears.
        handleAlphaOnTitle( percentage );
        handleToolbarTitleVisibility( percentage );
    }

    /**
     * Shows the toolbar title once the app bar has collapsed at least
     * {@link #PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR}, and hides it otherwise.
     * The visibility flag avoids restarting the animation on every offset change.
     *
     * @param percentage percentage of collapsing after scrolling
     */
    private void handleToolbarTitleVisibility( float percentage ) {

        if( percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR ) {

            if( !mIsTheTitleVisible ) {
                startAlphaAnimation( mTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE );
                mIsTheTitleVisible = true;
            }

        } else {

            if( mIsTheTitleVisible ) {
                startAlphaAnimation( mTitle, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE );
                mIsTheTitleVisible = false;
            }
        }
    }

    /**
     * Hides {@link #mTitleContainer} once the app bar has collapsed at least
     * {@link #PERCENTAGE_TO_HIDE_TITLE_DETAILS}, and shows it again otherwise.
     *
     * @param percentage percentage of collapsing after scrolling, use to define alpha for View
     */
    private void handleAlphaOnTitle( float percentage ) {

        if( percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS ) {
            if( mIsTheTitleContainerVisible ) {
                startAlphaAnimation( mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE );
                mIsTheTitleContainerVisible = false;
            }

        } else {

            if( !mIsTheTitleContainerVisible ) {
                startAlphaAnimation( mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE );
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    /**
     * Fades the view in when visibility is {@link View#VISIBLE}, out otherwise.
     *
     * @param v            view to handle
     * @param duration     time, which animation running
     * @param visibility   Visibility constant
     */
    public static void startAlphaAnimation( View v, long duration, int visibility ) {

        // Any visibility other than VISIBLE, GONE included, fades out. The view's own visibility
        // property is never changed.
        AlphaAnimation alphaAnimation = ( visibility == View.VISIBLE )
                ? new AlphaAnimation( 0f, 1f )
                : new AlphaAnimation( 1f, 0f );

        alphaAnimation.setDuration( duration );
        // Keeps the end alpha after the animation ends. Without it the view would snap back to
        // full opacity, and the hidden state would not hold.
        alphaAnimation.setFillAfter( true );
        v.startAnimation( alphaAnimation );
    }
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_recipes_main );
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }
        // Runs after setContentView, because the views it looks up only exist once the layout is
        // inflated.
        bindActivity();

        mAppBarLayout.addOnOffsetChangedListener(this);
        // A zero-length fade-out hides the toolbar title at once, matching mIsTheTitleVisible =
        // false.
        startAlphaAnimation( mTitle, 0, View.INVISIBLE );
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // initComponents must run before initComponentsTypeface and initHeader, since
        // textViewTittle and textViewSubtittle are only assigned there.
        initTypeFace();
        initComponents();
        initComponentsTypeface();
        initComponentsAction();
        initHeader();
    }


    public List<Recipe> getRecipeList() {
        return recipeList;
    }

    /**
     * Runs off the main thread because it clears and rewrites every recipe row. The local table is
     * always wiped first, so a partial run leaves only the recipes saved so far.
     */
    private void generateData(final JsonArray recipes, final DataBase dataBase, final Dialog dialog, final int selectedItemId){
        new Thread(new Runnable() {
            public void run() {
                Recipe.Querys.deleteAll(dataBase.getWritableDatabase());
                for (int i = 0; i < recipes.size(); i++) {
                    // A new Gson is built for every element. Each element must be a JSON object,
                    // or getAsJsonObject throws.
                    Gson gson = new Gson();
                    Recipe recipe = gson.fromJson(recipes.get(i).getAsJsonObject(), Recipe.class);
                    Recipe.Querys.save(recipe, dataBase.getWritableDatabase());
                }
                dialog.dismiss();
                // Control returns to the main thread through initf, which reloads the list and
                // updates the views.
                initf(selectedItemId);
            }
        }).start();
    }
    /**
     * View updates and the fragment transaction must happen on the main thread, so the reload is
     * posted with runOnUiThread.
     */
    private void initf(final int selectedItemId){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is re-read from the database instead of being reused, so it reflects
                // what generateData just saved.
                recipeList = Recipe.Querys.listRecipesAll("", new DataBase(RecipesMainActivity.this).getReadableDatabase());
                textViewCount.setText(recipeList.size() + " " + getResources().getString(R.string.recipes));
                displaySelectedScreen(selectedItemId);
            }
        });

    }

    /**
     * Loads the cached recipes first, so every failure path can still show them. The app only
     * closes when nothing is cached and no usable data arrives.
     */
    public void getRecipesTalroren(final int selectedItemId) {
        recipeList = Recipe.Querys.listRecipesAll("", new DataBase(this).getReadableDatabase());
        progressDialog.show();
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        // Retrofit delivers enqueue callbacks on the main thread on Android, so the callbacks
        // below can touch views directly.
        Call<JsonObject> call = restApiAdapter.getClientService(this).getListRecipes("ES");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonResponse = response.body();
                JsonObject data = null;
                // A missing body, for example on an HTTP error, or a missing "data" field takes
                // the same fallback as a response without recipes.
                if (jsonResponse != null && jsonResponse.has("data"))
                    data = jsonResponse.get("data").getAsJsonObject();

                if (data != null) {
                    final DataBase dataBase = new DataBase(RecipesMainActivity.this);
                    if (data.has("recipes")) {
                        // Only the counts are compared. If the server holds as many recipes as the
                        // cache, no download is saved, even if the contents differ.
                        if (recipeList.size() == data.getAsJsonArray("recipes").size()) {
                            textViewCount.setText(recipeList.size() + " " + getResources().getString(R.string.recipes));
                            displaySelectedScreen(selectedItemId);
                            progressDialog.dismiss();
                        } else {
                            // The loading dialog stays open here. generateData dismisses it once
                            // the rows are written.
                            generateData(data.getAsJsonArray("recipes"), dataBase, progressDialog, selectedItemId);
                        }
                    } else {
                        progressDialog.dismiss();
                        if (!recipeList.isEmpty()) {
                            displaySelectedScreen(selectedItemId);
                        }else {
                            DialogFM.initDialogNotify(RecipesMainActivity.this, getString(R.string.error_unknown));
                            close();
                        }

                    }
                } else {
                    progressDialog.dismiss();

                    if (!recipeList.isEmpty()) {
                        displaySelectedScreen(selectedItemId);
                    }else {
                        DialogFM.initDialogNotify(RecipesMainActivity.this, getString(R.string.error_unknown));
                        close();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                if (!recipeList.isEmpty()) {
                    displaySelectedScreen(selectedItemId);
                }else {
                    // With nothing cached and the request failed, the activity closes once the
                    // offline dialog is dismissed.
                    DialogFM.Internet.showHaventInternet(RecipesMainActivity.this, new DialogFM.Internet.OnDialogClickListener() {
                        @Override
                        public void onDialogClose() {
                            close();
                        }
                    });
                }
            }
        });
    }
    @Override
    public void initComponents() {
        // Header index 0 assumes the navigation view has a header layout. getHeaderView returns
        // null if it has none.
        View headerView      = navigationView.getHeaderView(0);
        TextView title       = (TextView) headerView.findViewById(R.id.title);
        title.setTypeface(getTypefaceBold());
        TextView subtitle    = (TextView) headerView.findViewById(R.id.subtitle);
        subtitle.setTypeface(getTypefaceRegular());
        textViewCount        = (TextView) headerView.findViewById(R.id.count);
        textViewCount.setTypeface(getTypefaceBold());
        // Must be assigned before getRecipesTalroren, which is called at the end of this method
        // and shows this dialog.
        progressDialog       = DialogFM.Internet.showLoading(this);
        textViewTittle       = (TextView) findViewById(R.id.textViewTittle);
        textViewSubtittle    = (TextView) findViewById(R.id.textViewSubtittle);

        Menu menu            = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            SubMenu subMenu = menuItem.getSubMenu();
            // Submenu entries always get the light font, whatever the parent's enabled state.
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem);
                }
            }

            // Disabled items act as section headers
            if (!menuItem.isEnabled()){
                applyFontToMenuItemTittle(menuItem);
            }else {
                applyFontToMenuItem(menuItem);
            }
        }
        // The first screen is always "all recipes", and it is only shown once the fetch above has
        // settled.
        getRecipesTalroren(R.id.nav_all);
    }

    public void initHeader() {
        textViewTittle.setText(getResources().getString(R.string.recipes_talroren).toUpperCase());
        textViewSubtittle.setText(getResources().getString(R.string.recipes_step_to_step).toUpperCase());
    }
    @Override
    public void initComponentsTypeface() {
        textViewTittle.setTypeface(getTypefaceBold());
        textViewSubtittle.setTypeface(getTypefaceLight());
    }

    @Override
    public void initComponentsAction() {

    }

    public void setTittle(int idString, int count) {
        if (actionBar != null) {
            String subTittle = count + " " + getString(R.string.recipes);
            SpannableString s = new SpannableString(getResources().getString(idString));
            s.setSpan(new TypefaceSpain(this, "OpenSans-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle("");
            SpannableString s1 = new SpannableString(subTittle);
            s1.setSpan(new TypefaceSpain(this, "OpenSans-Light.ttf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setSubtitle("");
        }
    }
    public void setTittle(String tittle, int count) {
        if (actionBar != null) {
            String subTittle = count + " " + getString(R.string.recipes);
            SpannableString s = new SpannableString(tittle);
            s.setSpan(new TypefaceSpain(this, "OpenSans-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle("");

            SpannableString s1 = new SpannableString(subTittle);
            s1.setSpan(new TypefaceSpain(this, "OpenSans-Light.ttf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setSubtitle("");
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recipes_talroren, menu);
        // The search item must use a SearchView action view, or this cast and the calls below
        // fail.
        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextChange(String newText) {
                // Every keystroke re-queries the database for the current filter. Returning false
                // leaves the default SearchView handling in place.
                refresh(newText);
                return false;
            }
            @Override public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView handle the submit itself, using the searchable
                // info set above.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.item_close:
                close();
                return true;
            case android.R.id.home:
                // The up arrow finishes this activity directly, while item_close goes through
                // close().
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press, and only a second press leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false tells NavigationView not to mark the tapped item as selected.
        displaySelectedScreen(item.getItemId());
        return false;
    }


    /**
     * Re-runs the current filter with the search text. Most cases keep the existing fragment and
     * call swap on fragmentCurrent, which assumes it is a ListRecipe already showing the current
     * filter.
     */
    public void refresh(String query){
        Fragment fragment = null;
        switch (itemSelected) {
            case R.id.nav_all:
                recipeList = Recipe.Querys.listRecipesAll(query, new DataBase(this).getReadableDatabase());
                ((ListRecipe) fragmentCurrent).swap();
                break;
            case R.id.nav_recent:
                recipeList = Recipe.Querys.listRecipesRecent(query, new DataBase(this).getReadableDatabase());
                setTittle(R.string.recent_recipes, recipeList.size());
                // Unlike the other cases, this one replaces the fragment and sets the title, and
                // fragmentCurrent keeps the previous instance.
                fragment = new ListRecipe();
                break;
            case R.id.nav_breakfast:
                recipeList = Recipe.Querys.listRecipesCategory(query, "desayuno", new DataBase(this).getReadableDatabase());
                ((ListRecipe) fragmentCurrent).swap();
                break;
            case R.id.nav_sweet:
                recipeList = Recipe.Querys.listRecipesCategory(query, "postre", new DataBase(this).getReadableDatabase());
                ((ListRecipe) fragmentCurrent).swap();
                break;
            case R.id.nav_snack:
                recipeList = Recipe.Querys.listRecipesCategory(query, "snack", new DataBase(this).getReadableDatabase());
                ((ListRecipe) fragmentCurrent).swap();
                break;
            case R.id.nav_dinner:
                recipeList = Recipe.Querys.listRecipesCategory(query, "almuerzo", new DataBase(this).getReadableDatabase());
                ((ListRecipe) fragmentCurrent).swap();
                break;
            case R.id.nav_youtube:
                recipeList = Recipe.Querys.listRecipesCategory(query, "recetas-de-youtube", new DataBase(this).getReadableDatabase());
                ((ListRecipe) fragmentCurrent).swap();
                break;
            case R.id.nav_easy:
                recipeList = Recipe.Querys.listRecipesDifficulty(query, "facil", new DataBase(this).getReadableDatabase());
                ((ListRecipe) fragmentCurrent).swap();
                break;
            case R.id.nav_moderate_diff:
                recipeList = Recipe.Querys.listRecipesDifficulty(query, "moderado", new DataBase(this).getReadableDatabase());
                ((ListRecipe) fragmentCurrent).swap();
                break;
            case R.id.nav_difficult:
                recipeList = Recipe.Querys.listRecipesDifficulty(query, "dificil", new DataBase(this).getReadableDatabase());
                ((ListRecipe) fragmentCurrent).swap();
                break;
            case R.id.nav_cheap:
                recipeList = Recipe.Querys.listRecipesCost(query, "barato", new DataBase(this).getReadableDatabase());
                ((ListRecipe) fragmentCurrent).swap();
                break;
            case R.id.nav_moderate_cost:
                recipeList = Recipe.Querys.listRecipesCost(query, "moderado", new DataBase(this).getReadableDatabase());
                ((ListRecipe) fragmentCurrent).swap();
                break;
            case R.id.nav_expencive:
                recipeList = Recipe.Querys.listRecipesCost(query, "caro", new DataBase(this).getReadableDatabase());
                ((ListRecipe) fragmentCurrent).swap();
                break;
            case R.id.nav_vegetarian:
                recipeList = Recipe.Querys.listRecipesTypeDiet(query, "apto-para-vegetarianos", new DataBase(this).getReadableDatabase());
                ((ListRecipe) fragmentCurrent).swap();
                break;
            case R.id.nav_carbos:
                recipeList = Recipe.Querys.listRecipesLowCarbos(query, new DataBase(this).getReadableDatabase());
                ((ListRecipe) fragmentCurrent).swap();
                break;
            case R.id.nav_fat:
                recipeList = Recipe.Querys.listRecipesLowFat(query, new DataBase(this).getReadableDatabase());
                ((ListRecipe) fragmentCurrent).swap();
                break;
            case R.id.nav_protein:
                recipeList = Recipe.Querys.listRecipesHightProtein(query, new DataBase(this).getReadableDatabase());
                ((ListRecipe) fragmentCurrent).swap();
                break;
            case R.id.nav_post_workout:
                recipeList = Recipe.Querys.listRecipesCategory(query, "post-entreno", new DataBase(this).getReadableDatabase());
                ((ListRecipe) fragmentCurrent).swap();
                break;
            case R.id.nav_favorites:
                recipeList = Recipe.Querys.listRecipesAll(query, new DataBase(this).getReadableDatabase());
                ((ListRecipe) fragmentCurrent).swap();
                break;
        }

        // Only nav_recent sets fragment, so every other filter skips this transaction.
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            ft.commit();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }


    /**
     * Records the selection for refresh, reloads recipeList unfiltered, then commits a new
     * ListRecipe. recipeList is always reassigned before the commit. An unknown id leaves the
     * screen unchanged but still closes the drawer.
     */
    public void displaySelectedScreen(int itemId) {
        itemSelected = itemId;
        Fragment fragment = null;
        switch (itemId) {
            case R.id.nav_all:
                recipeList = Recipe.Querys.listRecipesAll("", new DataBase(this).getReadableDatabase());
                setTittle(R.string.all_recipes, recipeList.size());
                fragment = new ListRecipe();
                break;
            case R.id.nav_recent:
                recipeList = Recipe.Querys.listRecipesRecent("", new DataBase(this).getReadableDatabase());
                setTittle(R.string.recent_recipes, recipeList.size());
                fragment = new ListRecipe();
                break;
            case R.id.nav_breakfast:
                recipeList = Recipe.Querys.listRecipesCategory("", "desayuno", new DataBase(this).getReadableDatabase());
                setTittle(R.string.breakfast, recipeList.size());
                fragment = new ListRecipe();
                break;
            case R.id.nav_sweet:
                recipeList = Recipe.Querys.listRecipesCategory("", "postre", new DataBase(this).getReadableDatabase());
                setTittle(R.string.sweet, recipeList.size());
                fragment = new ListRecipe();
                break;
            case R.id.nav_youtube:
                recipeList = Recipe.Querys.listRecipesCategory("", "recetas-de-youtube", new DataBase(this).getReadableDatabase());
                // The Youtube and Snack titles are fixed strings, not resources, so they are not
                // localized.
                setTittle("Youtube", recipeList.size());
                fragment = new ListRecipe();
                break;
            case R.id.nav_snack:
                recipeList = Recipe.Querys.listRecipesCategory("", "snack", new DataBase(this).getReadableDatabase());
                setTittle("Snack", recipeList.size());
                fragment = new ListRecipe();
                break;
            case R.id.nav_dinner:
                recipeList = Recipe.Querys.listRecipesCategory("", "almuerzo", new DataBase(this).getReadableDatabase());
                setTittle(R.string.dinner, recipeList.size());
                fragment = new ListRecipe();
                break;
            case R.id.nav_easy:
                recipeList = Recipe.Querys.listRecipesDifficulty("", "facil", new DataBase(this).getReadableDatabase());
                setTittle(R.string.easy, recipeList.size());
                fragment = new ListRecipe();
                break;
            case R.id.nav_moderate_diff:
                recipeList = Recipe.Querys.listRecipesDifficulty("", "moderado", new DataBase(this).getReadableDatabase());
                setTittle(R.string.moderate, recipeList.size());
                fragment = new ListRecipe();
                break;
            case R.id.nav_difficult:
                recipeList = Recipe.Querys.listRecipesDifficulty("", "dificil", new DataBase(this).getReadableDatabase());
                setTittle(R.string.difficult, recipeList.size());
                fragment = new ListRecipe();
                break;
            case R.id.nav_cheap:
                recipeList = Recipe.Querys.listRecipesCost("", "barato", new DataBase(this).getReadableDatabase());
                setTittle(R.string.cheap, recipeList.size());
                fragment = new ListRecipe();
                break;
            case R.id.nav_moderate_cost:
                recipeList = Recipe.Querys.listRecipesCost("", "moderado", new DataBase(this).getReadableDatabase());
                setTittle(R.string.moderate, recipeList.size());
                fragment = new ListRecipe();
                break;
            case R.id.nav_expencive:
                recipeList = Recipe.Querys.listRecipesCost("", "caro", new DataBase(this).getReadableDatabase());
                setTittle(R.string.expencive, recipeList.size());
                fragment = new ListRecipe();
                break;
            case R.id.nav_vegetarian:
                recipeList = Recipe.Querys.listRecipesTypeDiet("", "apto-para-vegetarianos", new DataBase(this).getReadableDatabase());
                setTittle(R.string.vegetarian, recipeList.size());
                fragment = new ListRecipe();
                break;
            case R.id.nav_carbos:
                recipeList = Recipe.Querys.listRecipesLowCarbos("", new DataBase(this).getReadableDatabase());
                setTittle(R.string.low_carbos, recipeList.size());
                fragment = new ListRecipe();
                break;
            case R.id.nav_fat:
                recipeList = Recipe.Querys.listRecipesLowFat("", new DataBase(this).getReadableDatabase());
                setTittle(R.string.low_fat, recipeList.size());
                fragment = new ListRecipe();
                break;
            case R.id.nav_protein:
                recipeList = Recipe.Querys.listRecipesHightProtein("", new DataBase(this).getReadableDatabase());
                setTittle(R.string.hight_protein, recipeList.size());
                fragment = new ListRecipe();
                break;
            case R.id.nav_post_workout:
                recipeList = Recipe.Querys.listRecipesCategory("", "post-entreno", new DataBase(this).getReadableDatabase());
                setTittle(R.string.post_workout, recipeList.size());
                fragment = new ListRecipe();
                break;
            case R.id.nav_favorites:
                recipeList = Recipe.Querys.listRecipesAll("", new DataBase(this).getReadableDatabase());
                setTittle(R.string.favorites, recipeList.size());
                fragment = new ListRecipe();
                break;
        }
        if (fragment != null) {
            // Updated only when a fragment is created, so an unknown id keeps the previous
            // fragment as the target for refresh.
            fragmentCurrent = fragment;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            ft.commit();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    private void applyFontToMenuItem(MenuItem mi) {
        SpannableString s = new SpannableString(mi.getTitle());
        // The span covers the whole title. INCLUSIVE_INCLUSIVE means text inserted at either end
        // also takes the font.
        s.setSpan(new TypefaceSpain(this, "OpenSans-Light.ttf"), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(s);
    }
    /**
     * Used for disabled top-level items: bold font plus the primary dark colour, so they read as
     * section headers.
     */
    private void applyFontToMenuItemTittle(MenuItem mi) {
       SpannableString s = new SpannableString(mi.getTitle());
        s.setSpan(new TypefaceSpain(this, "OpenSans-Bold.ttf"), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Flags 0 are passed here, unlike the typeface span, so this span uses the framework's
        // default span behaviour.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryDark)) , 0, s.length(), 0);
        mi.setTitle(s);
    }
}
