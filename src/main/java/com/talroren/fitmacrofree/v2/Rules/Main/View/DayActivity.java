/*
 * Runs the app's daily log screen. It shows the selected day's meals, the macro totals and
 * optional weekly and goal rows, plus a left navigation drawer and a right drawer with counts and
 * news. Loading, deleting, copying and moving data is handed to a DayPresenterImpl, which reports
 * back through the DayView callbacks implemented here. The selected date and the refresh flags
 * live in the shared Globals singleton: the date picker, back/next and the copy/move dialog all
 * write that date. onResume reads the flags to re-read settings, reload the day, refresh the
 * drawer header or restart the screen.
 */
package com.talroren.fitmacrofree.v2.Rules.Main.View;

import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.TypefaceSpain;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.dbSQLite.QuerysUser;
import com.talroren.fitmacrofree.dbSync.sync.DBSync;
import com.talroren.fitmacrofree.dbSync.sync.Sync;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.models.talroren.Recipe;
import com.talroren.fitmacrofree.rules.bestDay.bestDayList.ListBestDayActivity;
import com.talroren.fitmacrofree.rules.circule.find.FindFriendActivity;
import com.talroren.fitmacrofree.rules.dataDay.plot.PlotActivity;
import com.talroren.fitmacrofree.rules.food.foodListDownload.ListDownloadFoodActivity;
import com.talroren.fitmacrofree.rules.weight.view.WeightActivity;
import com.talroren.fitmacrofree.utilJson.FormatDate;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Presentation.ActivityVideoPresentation;
import com.talroren.fitmacrofree.v2.Presentation.PresentationActivity;
import com.talroren.fitmacrofree.v2.Realm.News;
import com.talroren.fitmacrofree.v2.Realm.Settings;
import com.talroren.fitmacrofree.v2.Rules.Configuration.SettingActivity;
import com.talroren.fitmacrofree.v2.Rules.Dialogs.CDialog;
import com.talroren.fitmacrofree.v2.Rules.Diets.DietView;
import com.talroren.fitmacrofree.v2.Rules.Food.Find.View.ActivityFindFood;
import com.talroren.fitmacrofree.v2.Rules.Food.Intake.IntakeView;
import com.talroren.fitmacrofree.v2.Rules.Food.List.ListFoodActivity;
import com.talroren.fitmacrofree.v2.Rules.Main.Presenter.DayPresenterImpl;
import com.talroren.fitmacrofree.v2.Rules.Main.View.adapter.AdapterMeals;
import com.talroren.fitmacrofree.v2.Rules.Main.View.adapter.AdapterNews;
import com.talroren.fitmacrofree.v2.Rules.Pro.List.RecipesMainActivity;
import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileList.ProfileActivity;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeList.ListRecipeActivity;
import com.talroren.fitmacrofree.v2.Rules.Weekend.ViewCalWeekend;
import com.talroren.fitmacrofree.v2.Utils.CDate;
import com.talroren.fitmacrofree.v2.Utils.CFormat;
import com.talroren.fitmacrofree.welcome.PrefManager;
import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as both the drawer's item listener and the presenter's DayView, and this activity is passed
 * as the first two constructor arguments of DayPresenterImpl. Most view fields are looked up once
 * in initComponents. Listeners are attached in initComponentsAction, which runs only when a
 * current user exists, so without a user the buttons stay unwired.
 */
public class DayActivity extends RootActivity
        implements NavigationView.OnNavigationItemSelectedListener, RootActivityView, DayView {
    /**
     * Shared singleton that holds the selected date, the selected meal and the refresh flags
     * checked in onResume. It is assigned in initComponents just before the first data request,
     * because showDayData reads the date from it.
     */
    private Globals globals;
    /**
     * Date picker opened by tapping the date label. It is built once in initComponents from the
     * global date at that moment, and its callback writes the picked day back into Globals.
     */
    private DatePickerDialog dialogCalendar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the adapter built in initComponents with a null list. showDayData replaces it with a
     * new adapter on every load, and that method attaches its own copy of the click handlers to
     * each new adapter.
     */
    private AdapterMeals adapterMeals;
    /**
     * Presenter that does the data work for this screen. It is created in onCreate with the weekly
     * and goal flags, and onResume updates those flags through setEnabledWeekly and
     * setEnabledCaloriesMacros.
     */
    private DayPresenterImpl dayPresenter;
    private Profile profile;
    private NavigationView navigationView;
    public FloatingActionButton floatingActionButtonInfo;
    public FloatingActionButton floatingActionButtonWeight;
    public FloatingActionButton floatingActionButtonAddFood;
    public FloatingActionButton floatingActionButtonCrown;
    public RelativeLayout relativeLayoutBack;
    public RelativeLayout relativeLayoutNext;
    public RecyclerView recyclerViewMeals;
    public TextView textViewDate;
    public TextView textViewLabelCalories;
    public TextView textViewLabelFiber;
    public TextView textViewLabelFat;
    public TextView textViewLabelCarbos;
    public TextView textViewLabelProtein;
    public TextView textViewValueCalories;
    public TextView textViewValueFiber;
    public TextView textViewValueFat;
    public TextView textViewValueCarbos;
    public TextView textViewValueProtein;

    private TextView textViewUserName;
    private TextView textViewCalories;
    private TextView textViewProteinProfil;
    private TextView textViewFatProfil;
    private TextView textViewCarbosProfil;
    private TextView textViewFiberProfil;
    private TextView textViewTypeAccount;
    private ImageView userPhoto;
    /**
     * Target date picked in the copy/move dialog, written as year-MM-dd. Null means no date was
     * picked, and the accept handler then uses the current global date. It is cleared when the
     * dialog opens and again after accept.
     */
    private String dateSelected = null;
    private View layoutWeekend;
    private View layoutWeekendADS;
    /**
     * Setting that allows the weekly calories card. It takes effect only for basic or pro
     * accounts, both in the flag given to the presenter and in the card's visibility.
     */
    private boolean isEnabledWeekly = false;

    /**
     * Setting for the weekly macros row (layoutMacrosWeekly) on the main screen. Unlike
     * isEnabledWeekly, it is applied without checking the account tier.
     */
    private boolean isEnabledWeeklyMain = false;
    private View layoutProteinGoal;
    private View layoutCarbosGoal;
    private View layoutFatGoal;
    private View layoutFiberGoal;
    private View layoutCaloriesGoal;

    /**
     * Weekly totals, written only by showMacrosDataDayWeekly.
     */
    public TextView textViewValueProteinW;
    public TextView textViewValueCarbosW;
    public TextView textViewValueFatW;
    public TextView textViewValueFiberW;
    public TextView textViewValueCaloriesW;

    /**
     * Goal values, written by showMacrosDataDayGoal. Their rows are visible only while
     * isEnabledCaloriesMacrosGoalMain is true.
     */
    public TextView textViewValueProteinGoal;
    public TextView textViewValueCarbosGoal;
    public TextView textViewValueFatGoal;
    public TextView textViewValueFiberGoal;
    public TextView textViewValueCaloriesGoal;

    /**
     * Tutorial dialog, kept in a field so refreshActivty can dismiss it before the screen closes.
     */
    private Dialog builderTuto;
    private PrefManager prefManager;
    private View viewMacros;
    /**
     * Labels shown next to each macro value only in remaining-amounts mode. showMacrosDataDayRest
     * shows them and showMacrosDataDay hides them.
     */
    private TextView textViewLabelProteinRest;
    private TextView textViewLabelCarbosRest;
    private TextView textViewLabelFatRest;
    private TextView textViewLabelFiberRest;
    private TextView textViewLabelCaloriesRest;

    /**
     * True while the five macro values show remaining amounts rather than consumed totals. Tapping
     * viewMacros flips it, and initComponents resets it to false.
     */
    private boolean showRest;

    /**
     * Found with the same id as viewMacros, so both fields point to the same included layout.
     */
    private ViewGroup viewGroupMacros;
    private boolean isEnabledCaloriesMacrosGoalMain = false;

    /**
     * Builds the presenter, then the views, then the listeners. The presenter must exist first
     * because initComponents calls getAllDataDay on it, and initComponents must run before
     * initComponentsAction because the listeners attach to views and to the adapter it creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Created before the settings are read because the account tier checks (isBasic, isPro)
        // that build the presenter's weekly flag come from it.
        prefManager = new PrefManager(this);
        // The three display settings are read before the presenter is built, since two of them go
        // into its constructor. Each is read with true as the second argument.
        isEnabledWeekly = Settings.getSettingBoolean(Settings.SHOW_WEEKLY_CALORIES, true).getValueBoolean();
        isEnabledCaloriesMacrosGoalMain = Settings.getSettingBoolean(Settings.SHOW_CALORIES_MACROS_IN_MAIN, true).getValueBoolean();
        isEnabledWeeklyMain = Settings.getSettingBoolean(Settings.SHOW_WEEKLY_CALORIES_IN_MAIN, true).getValueBoolean();
        // Weekly data is enabled only when the setting is on and the account is basic or pro. For
        // example, a free account with the weekly setting on still passes false, and a pro account
        // with it off passes false too.
        dayPresenter = new DayPresenterImpl(this, this, isEnabledWeekly && (prefManager.isBasic() || prefManager.isPro()), isEnabledCaloriesMacrosGoalMain);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the toolbar's navigation icon to the left drawer. syncState makes the icon match
        // the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Typefaces are loaded before initComponents because the menu styling and dialogs built
        // later ask the base class for fonts.
        initTypeFace();
        initComponents();
        initComponentsTypeface();

        // The tutorial keeps appearing at each creation until the video preference is set, which
        // happens when the user either closes the dialog or opens the video.
        if (!prefManager.getVideo()) {
            showDialogConfirmTuto();
        }
        // With no current user, the main refresh flag is cleared and no listeners or header are
        // set up. Otherwise the subscription check runs, the click handlers are attached and the
        // drawer header is filled from the profile.
        DataBase db = new DataBase(this);
        if (QuerysUser.getCurrent(db.getReadableDatabase()) == null) {
            this.globals = Globals.getInstance();
            this.globals.setRefreshMain(false);
        } else {
            Utils.enabledSuscription(this);
            initComponentsAction();
            initHeader();
        }
        // Styles and fills the right drawer once at start. The toolbar's refresh item later
        // reloads its counts and news through initRightNavigation.
        displayRightNavigation();

        // The rating prompt and the server check come last, after every view exists and the first
        // day load has been requested.
        showDialogQuantify();
        dayPresenter.initVerifyServer();
    }

    /**
     * Shows the rating prompt at most once: only when it has never been flagged as shown and more
     * than 30 days are logged. For example, 30 days does not trigger it and 31 does. The flag is
     * saved right after show, so cancelling also counts as shown.
     */
    private void showDialogQuantify() {
        if(!prefManager.getQuantify() && DataDay.getCountDays(this) > 30) {
            final Dialog builder = new Dialog(this, R.style.Dialog);
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.setContentView(R.layout.dialog_quantify);

            TextView textViewTittleP = (TextView) builder.findViewById(R.id.textViewTittleP);
            // Upper-cases whatever title text the layout supplies, so the heading is in capitals
            // whatever the translation.
            textViewTittleP.setText(textViewTittleP.getText().toString().toUpperCase());

            TextView textViewTittle = (TextView) builder.findViewById(R.id.textViewTittle);
            Button buttonAccept = (Button) builder.findViewById(R.id.buttonAccept);
            Button buttonCancel = (Button) builder.findViewById(R.id.buttonCancel);

            textViewTittleP.setTypeface(getTypefaceBold());
            textViewTittle.setTypeface(getTypefaceLight());
            buttonAccept.setTypeface(getTypefaceRegular());
            buttonCancel.setTypeface(getTypefaceRegular());

            // Accept opens the app's store page through DialogFM and does not dismiss the dialog.
            // Only cancel closes it.
            buttonAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogFM.launchMarket(DayActivity.this);
                }
            });
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.dismiss();
                }
            });
            builder.show();
            prefManager.setQuantify(true);
        }
    }

    /**
     * Finds every view used by the screen and builds the meal list with an empty adapter. It also
     * styles the drawer menu, creates the date picker, applies tier and settings visibility, and
     * re-aligns saved recipe foods with the downloaded recipes.
     */
    @Override
    public void initComponents() {
        // The profile is read here because the copy/move dialog later lists meals by this
        // profile's id.
        this.profile = Profile.getCurrent(this);
        // Hides the weekly macros row when isEnabledWeeklyMain is off. onResume repeats this after
        // settings change.
        findViewById(R.id.layoutMacrosWeekly).setVisibility(isEnabledWeeklyMain ? View.VISIBLE : View.GONE);
        this.layoutWeekend = findViewById(R.id.layoutWeekend);
        this.layoutWeekendADS = findViewById(R.id.layoutWeekendADS);
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        this.relativeLayoutBack = (RelativeLayout) findViewById(R.id.relativeLayoutBack);
        this.relativeLayoutNext = (RelativeLayout) findViewById(R.id.relativeLayoutNext);
        this.textViewDate = (TextView) findViewById(R.id.textViewDate);
        this.floatingActionButtonInfo = (FloatingActionButton) findViewById(R.id.floatingActionButtonInfo);
        this.floatingActionButtonWeight = (FloatingActionButton) findViewById(R.id.floatingActionButtonWeight);
        this.floatingActionButtonAddFood = (FloatingActionButton) findViewById(R.id.floatingActionButtonAddFood);
        this.floatingActionButtonCrown = (FloatingActionButton) findViewById(R.id.floatingActionButtonCrown);
        this.textViewLabelCalories = (TextView) findViewById(R.id.textViewLabelCalories);
        this.textViewLabelFiber = (TextView) findViewById(R.id.textViewLabelFiber);
        this.textViewLabelFat = (TextView) findViewById(R.id.textViewLabelFat);
        this.textViewLabelCarbos = (TextView) findViewById(R.id.textViewLabelCarbos);
        this.textViewLabelProtein = (TextView) findViewById(R.id.textViewLabelProtein);
        this.textViewValueCalories = (TextView) findViewById(R.id.textViewValueCalories);
        this.textViewValueFiber = (TextView) findViewById(R.id.textViewValueFiber);
        this.textViewValueFat = (TextView) findViewById(R.id.textViewValueFat);
        this.textViewValueCarbos = (TextView) findViewById(R.id.textViewValueCarbos);
        this.textViewValueProtein = (TextView) findViewById(R.id.textViewValueProtein);

        this.textViewValueCaloriesW = (TextView) findViewById(R.id.textViewValueCaloriesW);
        this.textViewValueFiberW = (TextView) findViewById(R.id.textViewValueFiberW);
        this.textViewValueFatW = (TextView) findViewById(R.id.textViewValueFatW);
        this.textViewValueCarbosW = (TextView) findViewById(R.id.textViewValueCarbosW);
        this.textViewValueProteinW = (TextView) findViewById(R.id.textViewValueProteinW);

        this.layoutProteinGoal = findViewById(R.id.layoutProteinGoal);
        this.layoutCarbosGoal = findViewById(R.id.layoutCarbosGoal);
        this.layoutFatGoal = findViewById(R.id.layoutFatGoal);
        this.layoutFiberGoal = findViewById(R.id.layoutFiberGoal);
        this.layoutCaloriesGoal = findViewById(R.id.layoutCaloriesGoal);

        this.textViewValueCaloriesGoal = (TextView) findViewById(R.id.textViewValueCaloriesGoal);
        this.textViewValueFiberGoal = (TextView) findViewById(R.id.textViewValueFiberGoal);
        this.textViewValueFatGoal = (TextView) findViewById(R.id.textViewValueFatGoal);
        this.textViewValueCarbosGoal = (TextView) findViewById(R.id.textViewValueCarbosGoal);
        this.textViewValueProteinGoal = (TextView) findViewById(R.id.textViewValueProteinGoal);

        this.recyclerViewMeals = (RecyclerView) findViewById(R.id.recyclerViewMeals);
        viewMacros = findViewById(R.id.include);
        textViewLabelProteinRest = (TextView) findViewById(R.id.textViewLabelProteinRest);
        textViewLabelCarbosRest = (TextView) findViewById(R.id.textViewLabelCarbosRest);
        textViewLabelFatRest = (TextView) findViewById(R.id.textViewLabelFatRest);
        textViewLabelFiberRest = (TextView) findViewById(R.id.textViewLabelFiberRest);
        textViewLabelCaloriesRest = (TextView) findViewById(R.id.textViewLabelCaloriesRest);
        viewGroupMacros = (ViewGroup) findViewById(R.id.include);
        // Every new build starts in consumed-totals mode, matching what the first data load shows.
        showRest = false;

        // setHasFixedSize tells the RecyclerView that adapter changes do not change its own size,
        // so it can skip re-measuring itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        this.recyclerViewMeals.setLayoutManager(linearLayoutManager);
        this.recyclerViewMeals.setHasFixedSize(true);

        // Created with a null list. The real rows arrive through showDayData, which swaps in a new
        // adapter with the loaded list.
        this.adapterMeals = new AdapterMeals(null, this, this.recyclerViewMeals);
        this.recyclerViewMeals.setAdapter(this.adapterMeals);

        // Assigned before getAllDataDay because showDayData and the date picker both read the
        // selected date from this singleton.
        this.globals = Globals.getInstance();
        this.dayPresenter.getAllDataDay();

        View headerView = navigationView.getHeaderView(0);
        this.textViewUserName = (TextView) headerView.findViewById(R.id.textViewUserName);
        this.textViewCalories = (TextView) headerView.findViewById(R.id.textViewCalories);
        this.textViewProteinProfil = (TextView) headerView.findViewById(R.id.textViewProteinProfil);
        this.textViewFatProfil = (TextView) headerView.findViewById(R.id.textViewFatProfil);
        this.textViewCarbosProfil = (TextView) headerView.findViewById(R.id.textViewCarbosProfil);
        this.textViewFiberProfil = (TextView) headerView.findViewById(R.id.textViewFiberProfil);
        this.textViewTypeAccount = (TextView) headerView.findViewById(R.id.textViewTypeAccount);

        this.userPhoto = (ImageView) headerView.findViewById(R.id.imageViewPhoto);
        // Gender only picks a placeholder photo. Any value other than "M" or "F" keeps the
        // layout's image, and initHeader may later replace it with a goal icon when the profile
        // has a weight.
        String genero = Utils.getGenderUser(this);

        if (genero.equals("M")) {
            this.userPhoto.setImageResource(R.drawable.ic_man);
        } else if (genero.equals("F")) {
            this.userPhoto.setImageResource(R.drawable.ic_woman);
        }

        // Walks every top-level drawer item and the items of any non-empty submenu, giving each
        // the drawer font and tier icons through applyFontToMenuItem.
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            // apply the font to the submenu items too
            SubMenu subMenu = menuItem.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    applyFontToMenuItem(subMenu.getItem(j));
                }
            }
            applyFontToMenuItem(menuItem);
        }

        // DatePicker months are zero-based, hence month + 1. "%2s" right-aligns to two characters
        // and the space becomes a zero, so month index 2 and day 5 give "03" and "05". Picking a
        // date sets the global date, reloads the day and checks the server, as back and next do.
        final DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                String montStr = String.format("%2s", (month + 1) + "").replace(' ', '0');
                String dayStr = String.format("%2s", (day) + "").replace(' ', '0');
                String finalString = year + "-" + montStr + "-" + dayStr;
                globals.setDate(finalString);
                dayPresenter.getAllDataDay();
                dayPresenter.initVerifyServer();
            }
        };
        // Initialised from the global date at this moment. Later date changes do not rebuild it.
        dialogCalendar = DialogFM.initDatePickerDialog(this.globals.getDate(), this, callBack);

        // Basic and pro accounts lose the crown button and the promotional weekly card, and see
        // the real weekly card only if its setting is on. Free accounts see the promotional card,
        // never the real one, and the crown keeps its layout visibility.
        if (prefManager.isBasic() || prefManager.isPro()) {
            this.floatingActionButtonCrown.setVisibility(View.GONE);
            this.layoutWeekendADS.setVisibility(View.GONE);
            this.layoutWeekend.setVisibility(isEnabledWeekly ? View.VISIBLE : View.GONE);
        } else {
            this.layoutWeekendADS.setVisibility(View.VISIBLE);
            this.layoutWeekend.setVisibility(View.GONE);
        }

        // The five goal rows share one setting and are always shown or hidden together.
        this.layoutProteinGoal.setVisibility(isEnabledCaloriesMacrosGoalMain ? View.VISIBLE : View.GONE);
        this.layoutCarbosGoal.setVisibility(isEnabledCaloriesMacrosGoalMain ? View.VISIBLE : View.GONE);
        this.layoutFatGoal.setVisibility(isEnabledCaloriesMacrosGoalMain ? View.VISIBLE : View.GONE);
        this.layoutFiberGoal.setVisibility(isEnabledCaloriesMacrosGoalMain ? View.VISIBLE : View.GONE);
        this.layoutCaloriesGoal.setVisibility(isEnabledCaloriesMacrosGoalMain ? View.VISIBLE : View.GONE);

        // Runs only when downloaded recipes exist. For each recipe stored as a food, the food key
        // is negated to find the recipe: food key -12 looks up recipe 12, and recipe key 12 is
        // written back as -12. When the recipe's parsed amount differs from the food's amount, the
        // food is updated, and a single Sync runs after the loop if anything changed.
        DataBase dataBase = new DataBase(this);
        if (Recipe.Querys.getCount(dataBase.getReadableDatabase()) > 0) {
            boolean isChange = false;
            for (Food food : Food.getListRecipesFitacro(this)) {
                Recipe recipe = Recipe.Querys.getByID(food.getCveFood() * -1, dataBase.getReadableDatabase());
                // The recipe stores its amount as a string, so it is parsed to float before
                // comparing. For example, "150" and 150.0f count as equal and cause no update.
                float amount_saved = CFormat.valueStringToFloat(recipe.getAmount());
                if (amount_saved != food.getAmount()) {
                    food.setAmount(CFormat.valueStringToFloat(recipe.getAmount()));
                    food.setCveRecipe(recipe.getCveRecipe() * -1);
                    food.updateAsFood(true);
                    isChange = true;
                }
            }
            if (isChange) {
                Sync.init(this);
            }
        }
    }

    /**
     * Fills the drawer header from the profile, read again on each call so onResume shows profile
     * edits. Calories are shown as stored. Macros are rounded to whole numbers, so 142.6 g of
     * protein shows as P:143.
     */
    public void initHeader() {
        this.profile = Profile.getCurrent(this);
        this.textViewUserName.setText(this.profile.getDesProfile());
        this.textViewCalories.setText(this.profile.getCalories() + " Cal");
        this.textViewProteinProfil.setText("P:" + formatNumberInt(this.profile.getProtein()));
        this.textViewFatProfil.setText(getResources().getString(R.string.fat_letter_upper) + ":" + formatNumberInt(this.profile.getFat()));
        this.textViewCarbosProfil.setText("C:" + formatNumberInt(this.profile.getCarbohydrates()));
        this.textViewFiberProfil.setText(getResources().getString(R.string.fiber) + ":" + formatNumberInt((this.profile.getFiber())));

        // Pro is checked first, so an account flagged as both pro and basic shows PRO. Neither
        // flag shows FREE.
        if (prefManager.isPro()) {
            this.textViewTypeAccount.setText("PRO");
        } else if (prefManager.isBasic()) {
            this.textViewTypeAccount.setText("BASIC");
        } else {
            this.textViewTypeAccount.setText("FREE");
        }

        // A weight of zero leaves the gender photo in place. Otherwise goal codes 0 to 2 show the
        // gain icon, 3 the maintain icon and 4 to 6 the low icon. Any other code keeps the current
        // image.
        if (this.profile.getWeight() != 0) {
            switch (this.profile.getCveProfileGoal()) {
                case 0:
                    userPhoto.setImageResource(R.drawable.ic_profile_gain);
                    break;
                case 1:
                    userPhoto.setImageResource(R.drawable.ic_profile_gain);
                    break;
                case 2:
                    userPhoto.setImageResource(R.drawable.ic_profile_gain);
                    break;
                case 3:
                    userPhoto.setImageResource(R.drawable.ic_profile_mante);
                    break;
                case 4:
                    userPhoto.setImageResource(R.drawable.ic_profile_low);
                    break;
                case 5:
                    userPhoto.setImageResource(R.drawable.ic_profile_low);
                    break;
                case 6:
                    userPhoto.setImageResource(R.drawable.ic_profile_low);
                    break;

            }
        }
    }

    /**
     * Attaches every click, refresh and adapter listener. It relies on initComponents having
     * assigned all views and adapterMeals first, and onCreate calls it only when a current user
     * exists.
     */
    @Override
    public void initComponentsAction() {
        this.layoutWeekendADS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PresentationActivity.show(DayActivity.this, PresentationActivity.CALORIES_WEEKLY);
            }
        });

        // Hiding the weekly card asks for confirmation first. On accept it saves the setting as
        // the string "false" and hides the card at once. isEnabledWeekly and the presenter's flag
        // keep their values until onResume re-reads the settings.
        findViewById(R.id.btnCloseWeekly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CDialog.showConditional(view.getContext(), null, getString(R.string.are_you_sure_to_hide_this_section), getString(R.string.you_can_activate_it_later_in_the_settings_section), new CDialog.OnClicAccept() {
                    @Override
                    public void onClicAccept() {
                        Settings.getInstance().save(Settings.SHOW_WEEKLY_CALORIES, "false");
                        layoutWeekend.setVisibility(View.GONE);
                    }
                });
            }
        });

        this.layoutWeekend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewCalWeekend.show(DayActivity.this);
            }
        });

        // Pull-to-refresh asks the presenter to refresh. The spinner is turned off in hideWait.
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dayPresenter.initRefresh();
            }
        });

        this.floatingActionButtonCrown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showActivityPremium(DayActivity.this);
            }
        });

        // Each tap flips between consumed totals and remaining amounts. showRest records which
        // mode is now on screen, so the first tap after a reload asks for the remaining amounts.
        this.viewMacros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(showRest){
                    dayPresenter.getMacrosDataDay();
                    showRest = false;
                }else{
                    dayPresenter.getMacrosDataDayRest();
                    showRest = true;
                }

            }
        });

        this.textViewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCalendar.show();
            }
        });

        this.floatingActionButtonInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DayActivity.this, PlotActivity.class);
                startActivity(intent);
            }
        });

        this.floatingActionButtonWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DayActivity.this, WeightActivity.class);
                startActivity(intent);
            }
        });

        this.floatingActionButtonAddFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayActivity.this.goToRegisterMeal();
            }
        });

        // Handlers for the first adapter only. showDayData attaches the same four handlers to each
        // adapter it builds, so any change here has to be made there as well.
        this.adapterMeals.SetOnItemClickListener(new AdapterMeals.OnItemClickListener() {
            @Override
            public void onItemClick(View v, DataDay dataDay) {
                DayActivity.this.goToEditMeal(dataDay);
            }

            @Override
            public void onItemClickLong(View v, DataDay dataDay) {
                DayActivity.this.showDialogConfirmDelete(dataDay);
            }

            @Override
            public void onItemClickAddFoodMeal(View v, int cveMeal) {
                DayActivity.this.globals.setMeal(cveMeal);
                DayActivity.this.goToRegisterMeal();
            }

            @Override
            public void onItemClickMenuHeader(View v, Meal meal) {
                DayActivity.this.showDialogMeal(v, meal);
            }
        });

        // Stepping to the previous or next day also calls initVerifyServer, as a date picked from
        // the calendar does.
        this.relativeLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayActivity.this.dayPresenter.backDay();
                dayPresenter.initVerifyServer();
            }
        });

        this.relativeLayoutNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayActivity.this.dayPresenter.nextDay();
                dayPresenter.initVerifyServer();
            }
        });
    }

    /**
     * Required by RootActivityView. Fonts are applied inside the other init methods and dialogs
     * instead.
     */
    @Override
    public void initComponentsTypeface() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_day, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home item finishes the screen. The refresh item reloads the right drawer's counts,
     * suggestion and news before opening it on the right side. Other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.item_refresh:
                initRightNavigation();
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.openDrawer(Gravity.RIGHT);
                return true;
            default:break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back first closes the left drawer if it is open. The right drawer is not checked, so with
     * only it open, back goes to the base handler.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showWait() {

    }

    @Override
    public void showError(String message) {
    }

    /**
     * Wrapped in runOnUiThread so the presenter may call it from any thread. It builds a new
     * adapter from the list rather than updating the old one. The "today" label is shown only when
     * the global date equals CDate.dateCurrent(), and the date label shows the short letter form
     * upper-cased.
     */
    @Override
    public void showDayData(List<Object> dataDays) {
        final List<Object> list = dataDays;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.textViewToday).setVisibility((CDate.dateCurrent().equals(globals.getDate()) ? View.VISIBLE : View.GONE));
                DayActivity.this.textViewDate.setText(FormatDate.toLetterShort(DayActivity.this.globals.getDate()).toUpperCase());

                // A fresh adapter per load. The four handlers below must stay the same as those in
                // initComponentsAction.
                DayActivity.this.adapterMeals = new AdapterMeals(list, DayActivity.this, DayActivity.this.recyclerViewMeals);
                DayActivity.this.adapterMeals.SetOnItemClickListener(new AdapterMeals.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, DataDay dataDay) {
                        DayActivity.this.goToEditMeal(dataDay);
                    }

                    @Override
                    public void onItemClickLong(View v, DataDay dataDay) {
                        DayActivity.this.showDialogConfirmDelete(dataDay);
                    }

                    @Override
                    public void onItemClickAddFoodMeal(View v, int cveMeal) {
                        DayActivity.this.globals.setMeal(cveMeal);
                        DayActivity.this.goToRegisterMeal();
                    }

                    @Override
                    public void onItemClickMenuHeader(View v, Meal meal) {
                        DayActivity.this.showDialogMeal(v, meal);
                    }
                });
                DayActivity.this.recyclerViewMeals.setAdapter(DayActivity.this.adapterMeals);
            }
        });

    }

    @Override
    public void showDataProfile(Profile profile) {

    }

    /**
     * Returns the five values to consumed-totals mode: it sets their spans and hides the rest
     * labels. The text colours set by showMacrosDataDayRest are not reset here.
     */
    @Override
    public void showMacrosDataDay(final Spannable protein, final Spannable carbos, final Spannable fat, final Spannable fiber, final Spannable calories) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                DayActivity.this.textViewValueProtein.setText(protein, TextView.BufferType.SPANNABLE);
                DayActivity.this.textViewValueCarbos.setText(carbos, TextView.BufferType.SPANNABLE);
                DayActivity.this.textViewValueFat.setText(fat, TextView.BufferType.SPANNABLE);
                DayActivity.this.textViewValueFiber.setText(fiber, TextView.BufferType.SPANNABLE);
                DayActivity.this.textViewValueCalories.setText(calories, TextView.BufferType.SPANNABLE);

                textViewLabelProteinRest.setVisibility(View.GONE);
                textViewLabelCarbosRest.setVisibility(View.GONE);
                textViewLabelFatRest.setVisibility(View.GONE);
                textViewLabelFiberRest.setVisibility(View.GONE);
                textViewLabelCaloriesRest.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows remaining amounts as plain strings. Unlike the other show methods, it updates views
     * directly without runOnUiThread, so it has to be called on the UI thread.
     */
    @Override
    public void showMacrosDataDayRest(String restProtein, String restCarbos, String restFat, String restFiber, String restCalories) {
        String stringProtein = restProtein;
        String stringCarbos = restCarbos;
        String stringFat = restFat;
        String stringFiber = restFiber;
        String stringCalories = restCalories;

        // A value that DataDay.verifyRangeMacros marks as FAIL gets the fail colour, the excess
        // label and its minus signs removed, so "-12.5" shows as "12.5". Any other result gets the
        // primary dark colour and the subtract label. The same check is repeated for each of the
        // five values below.
        if(DataDay.verifyRangeMacros(restProtein) == DataDay.FAIL){
            textViewValueProtein.setTextColor(ContextCompat.getColor(this, R.color.fail));
            textViewLabelProteinRest.setText(getResources().getString(R.string.excess));
            stringProtein = stringProtein.replace("-","");
        }else{
            textViewValueProtein.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            textViewLabelProteinRest.setText(getResources().getString(R.string.subtract));
        }

        if(DataDay.verifyRangeMacros(restCarbos) == DataDay.FAIL){
            textViewValueCarbos.setTextColor(ContextCompat.getColor(this, R.color.fail));
            textViewLabelCarbosRest.setText(getResources().getString(R.string.excess));
            stringCarbos = stringCarbos.replace("-","");
        }else{
            textViewValueCarbos.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            textViewLabelCarbosRest.setText(getResources().getString(R.string.subtract));
        }

        if(DataDay.verifyRangeMacros(restFat) == DataDay.FAIL){
            textViewValueFat.setTextColor(ContextCompat.getColor(this, R.color.fail));
            textViewLabelFatRest.setText(getResources().getString(R.string.excess));
            stringFat = stringFat.replace("-","");
        }else {
            textViewValueFat.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            textViewLabelFatRest.setText(getResources().getString(R.string.subtract));
        }

        if(DataDay.verifyRangeMacros(restFiber) == DataDay.FAIL){
            textViewValueFiber.setTextColor(ContextCompat.getColor(this, R.color.fail));
            textViewLabelFiberRest.setText(getResources().getString(R.string.excess));
            stringFiber = stringFiber.replace("-","");
        }else {
            textViewValueFiber.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            textViewLabelFiberRest.setText(getResources().getString(R.string.subtract));
        }

        if(DataDay.verifyRangeMacros(restCalories) == DataDay.FAIL){
            textViewValueCalories.setTextColor(ContextCompat.getColor(this, R.color.fail));
            textViewLabelCaloriesRest.setText(getResources().getString(R.string.excess));
            stringCalories = stringCalories.replace("-","");
        }else {
            textViewValueCalories.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            textViewLabelCaloriesRest.setText(getResources().getString(R.string.subtract));
        }

        // Setting plain strings replaces any spans left over from consumed-totals mode.
        textViewValueProtein.setText(stringProtein);
        textViewValueCarbos.setText(stringCarbos);
        textViewValueFat.setText(stringFat);
        textViewValueFiber.setText(stringFiber);
        textViewValueCalories.setText(stringCalories);

        textViewLabelProteinRest.setVisibility(View.VISIBLE);
        textViewLabelCarbosRest.setVisibility(View.VISIBLE);
        textViewLabelFatRest.setVisibility(View.VISIBLE);
        textViewLabelFiberRest.setVisibility(View.VISIBLE);
        textViewLabelCaloriesRest.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the weekly totals on the UI thread. The row may be hidden, but its text is still
     * updated.
     */
    @Override
    public void showMacrosDataDayWeekly(final Spannable protein, final Spannable carbos, final Spannable fat, final Spannable fiber, final Spannable calories) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DayActivity.this.textViewValueProteinW.setText(protein, TextView.BufferType.SPANNABLE);
                DayActivity.this.textViewValueCarbosW.setText(carbos, TextView.BufferType.SPANNABLE);
                DayActivity.this.textViewValueFatW.setText(fat, TextView.BufferType.SPANNABLE);
                DayActivity.this.textViewValueFiberW.setText(fiber, TextView.BufferType.SPANNABLE);
                DayActivity.this.textViewValueCaloriesW.setText(calories, TextView.BufferType.SPANNABLE);
            }
        });

    }

    /**
     * Writes the goal values on the UI thread, whether or not the goal rows are visible.
     */
    @Override
    public void showMacrosDataDayGoal(final Spannable protein, final Spannable carbos, final Spannable fat, final Spannable fiber, final Spannable calories) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DayActivity.this.textViewValueProteinGoal.setText(protein, TextView.BufferType.SPANNABLE);
                DayActivity.this.textViewValueCarbosGoal.setText(carbos, TextView.BufferType.SPANNABLE);
                DayActivity.this.textViewValueFatGoal.setText(fat, TextView.BufferType.SPANNABLE);
                DayActivity.this.textViewValueFiberGoal.setText(fiber, TextView.BufferType.SPANNABLE);
                DayActivity.this.textViewValueCaloriesGoal.setText(calories, TextView.BufferType.SPANNABLE);
            }
        });

    }

    /**
     * Opens food search. When reached from the floating add button, the meal stored in Globals is
     * left as it was.
     */
    @Override
    public void goToRegisterMeal() {
        startActivity(new Intent(this, ActivityFindFood.class));
    }

    /**
     * Sends the tapped entry to the intake screen under the DataDay class name as the extra key.
     * That screen has to read it with the same key.
     */
    @Override
    public void goToEditMeal(DataDay dataDay) {

        Intent intent = new Intent(this, IntakeView.class);
        intent.putExtra(DataDay.class.getName(), dataDay);
        startActivity(intent);
    }

    /**
     * Reloads the selected day through the presenter, the same as refreshDay.
     */
    @Override
    public void goToDay() {
        this.dayPresenter.getAllDataDay();
    }

    @Override
    public void refreshDay() {
        this.dayPresenter.getAllDataDay();
    }

    /**
     * After a login, starts a sync and shows a short notice dialog.
     */
    @Override
    public void doneLogin() {
        Sync.init(this);
        DialogFM.initDialogNotify(this, "Listo!");
    }

    /**
     * Dismisses the tutorial if it is still showing, so it is not left over the closing screen,
     * then calls close().
     */
    @Override
    public void refreshActivty() {
        if (builderTuto != null && builderTuto.isShowing()) {
            builderTuto.dismiss();
        }
        this.close();
    }

    /**
     * Stops the pull-to-refresh spinner on the UI thread.
     */
    @Override
    public void hideWait() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Opens the screen for the tapped drawer item, with a scene transition when
     * Utils.materialDesign() is true. Pro-only recipes and best day fall back to
     * PresentationActivity with the RECIPE or BEST key. Support needs basic or pro, or else shows
     * the premium screen. Returning false means the item is not shown as selected, even though
     * setChecked(true) was called.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        item.setChecked(true);
        Intent intent = null;
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case R.id.nav_profile:
                intent = new Intent(this, ProfileActivity.class);
                if (Utils.materialDesign()) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.nav_food:
                intent = new Intent(this, ListFoodActivity.class);
                if (Utils.materialDesign()) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.nav_recipe:
                intent = new Intent(this, ListRecipeActivity.class);
                if (Utils.materialDesign()) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.nav_recipe_talroren:
                if (prefManager.isPro()) {
                    intent = new Intent(this, RecipesMainActivity.class);
                    if (Utils.materialDesign()) {
                        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                    } else {
                        startActivity(intent);
                    }
                } else {
                    intent = new Intent(this, PresentationActivity.class);
                    intent.putExtra("KEY", PresentationActivity.RECIPE);
                    if (Utils.materialDesign()) {
                        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                    } else {
                        startActivity(intent);
                    }
                }
                break;
            case R.id.nav_download_food:
                intent = new Intent(this, ListDownloadFoodActivity.class);
                if (Utils.materialDesign()) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                } else {
                    startActivity(intent);
                }
                break;

            case R.id.nav_circule:
                intent = new Intent(this, FindFriendActivity.class);
                if (Utils.materialDesign()) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                } else {
                    startActivity(intent);
                }
                break;

            // Logout only opens a confirmation dialog. The actual data wipe happens in its accept
            // handler.
            case R.id.nav_logout:
                this.showDialogConfirmOut();
                break;

            case R.id.nav_configuration:
                intent = new Intent(this, SettingActivity.class);
                if (Utils.materialDesign()) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                } else {
                    startActivity(intent);
                }
                break;

            case R.id.nav_support:
                if (prefManager.isPro() || prefManager.isBasic()) {
                    sendEmailSupport();
                } else {
                    Utils.showActivityPremium(this);
                }
                break;

            case R.id.nav_generator_diet:
                intent = new Intent(this, DietView.class);
                if (Utils.materialDesign()) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                } else {
                    startActivity(intent);
                }
                break;

            case R.id.nav_bestday:
                if (prefManager.isPro() || prefManager.isBasic()) {
                    intent = new Intent(this, ListBestDayActivity.class);
                    if (Utils.materialDesign()) {
                        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                    } else {
                        startActivity(intent);
                    }
                } else {
                    intent = new Intent(this, PresentationActivity.class);
                    intent.putExtra("KEY", PresentationActivity.BEST);
                    if (Utils.materialDesign()) {
                        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                    } else {
                        startActivity(intent);
                    }
                }
                break;
            case R.id.nav_quantify:
                DialogFM.launchMarket(this);
                break;
            default:
                break;

        }
        return false;
    }

    /**
     * Logout is refused while DBSync still holds pending rows. Otherwise it ends the LoginManager
     * session, deletes the three local databases, clears the preferences and the JSON data, and
     * closes the screen.
     */
    public void showDialogConfirmOut() {
        final Dialog builder = new Dialog(this, R.style.Dialog);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.dialog_out);

        TextView textViewTittle = (TextView) builder.findViewById(R.id.textViewTittle);
        TextView textViewTittleP = (TextView) builder.findViewById(R.id.textViewTittleP);
        Button buttonCancel = (Button) builder.findViewById(R.id.buttonCancel);
        Button buttonAccept = (Button) builder.findViewById(R.id.buttonAccept);

        textViewTittleP.setTypeface(getTypefaceSemiBold());
        textViewTittle.setTypeface(getTypefaceRegular());
        buttonCancel.setTypeface(getTypefaceRegular());
        buttonAccept.setTypeface(getTypefaceRegular());

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                DBSync dbSync = new DBSync(DayActivity.this);
                // A count above zero means local changes have not been synced. Deleting the
                // databases at that point would lose them, so only a notice is shown and the user
                // stays logged in.
                if(dbSync.getCount() > 0){
                    DialogFM.initDialogNotify(DayActivity.this, "Tienes actualizaciones pendientes");
                }else{
                    LoginManager.getInstance().logOut();
                    deleteDatabase("DB.db");
                    deleteDatabase("sync.db");
                    deleteDatabase("BDA2.db");
                    prefManager.cleanData();
                    Utils.JSON.deleteData();
                    close();
                }
            }
        });


        builder.show();

    }

    /**
     * Either choice sets the video preference, so onCreate stops showing the tutorial. The dialog
     * is kept in builderTuto so refreshActivty can dismiss it.
     */
    public void showDialogConfirmTuto() {
        builderTuto = new Dialog(this, R.style.AppThemeDialog);
        // The enter and exit animation style is set on the window attributes before the dialog is
        // shown.
        builderTuto.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        builderTuto.setContentView(R.layout.dialog_tuto);
        Button buttonClose = (Button) builderTuto.findViewById(R.id.btnClose);
        View veriewPreview = builderTuto.findViewById(R.id.linearLayoutPreview);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefManager.setVideo(true);
                builderTuto.dismiss();
            }
        });

        veriewPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview starts the tour video in ActivityVideoPresentation, with its address
                // under the "videoPath" extra, and marks the tutorial as seen before dismissing
                // it.
                Intent intent = new Intent(DayActivity.this, ActivityVideoPresentation.class);
                String path = "http://videos.example/tours/intro_1.mp4";
                intent.putExtra("videoPath", path);
                startActivity(intent);
                prefManager.setVideo(true);
                builderTuto.dismiss();
            }
        });

        builderTuto.show();

    }

    /**
     * The entry is deleted only on accept. The presenter does the removal, and the dialog closes
     * after that call returns.
     */
    public void showDialogConfirmDelete(final DataDay dataDay) {

        final Dialog builder = new Dialog(this, R.style.Dialog);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.dialog_delete_food);

        TextView textViewTittle = (TextView) builder.findViewById(R.id.textViewTittle);
        TextView textViewTittleP = (TextView) builder.findViewById(R.id.textViewTittleP);
        Button buttonCancel = (Button) builder.findViewById(R.id.buttonCancel);
        Button buttonAccept = (Button) builder.findViewById(R.id.buttonAccept);

        textViewTittleP.setTypeface(getTypefaceSemiBold());
        textViewTittle.setTypeface(getTypefaceRegular());
        buttonCancel.setTypeface(getTypefaceRegular());
        buttonAccept.setTypeface(getTypefaceRegular());

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayActivity.this.dayPresenter.deleteFood(dataDay);
                builder.dismiss();
            }
        });


        builder.show();

    }

    /**
     * typeOption 1 copies and any other value moves, and showDialogMeal passes 1 or 2. The spinner
     * chooses the target meal and the date button the target day. The target defaults to the
     * current global date when no date is picked.
     */
    public void showDialogCopyAndMoveMeal(final Meal mealActual, final int typeOption) {

        final Dialog builder = new Dialog(this, R.style.Dialog);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.dialog_option_copy_move);
        // Cleared on entry so a date picked in an earlier, cancelled dialog is not reused.
        dateSelected = null;

        TextView textViewTittle = (TextView) builder.findViewById(R.id.textViewTittle);
        textViewTittle.setText(textViewTittle.getText().toString().toUpperCase());
        Button buttonCancel = (Button) builder.findViewById(R.id.buttonCancel);
        Button buttonAccept = (Button) builder.findViewById(R.id.buttonAccept);
        final Button buttonDate = (Button) builder.findViewById(R.id.buttonDate);
        final Spinner spinnerMeal = (Spinner) builder.findViewById(R.id.spinnerMeals);

        buttonDate.setText(FormatDate.toLetterShort(this.globals.getDate()));

        // Spinner positions match listMeal indexes because the name array is filled in the same
        // order. The accept handler relies on this to turn the selection back into a Meal.
        final List<Meal> listMeal = Meal.getListByProfile(profile.getId(), this);
        String[] meals = new String[listMeal.size()];

        for (int i = 0; i < listMeal.size(); i++) {
            meals[i] = listMeal.get(i).getDesMeal();
        }

        AdapterM adapterM = new AdapterM(this, R.layout.row_meal_data_day, meals);
        spinnerMeal.setAdapter(adapterM);

        textViewTittle.setTypeface(getTypefaceBold());
        buttonCancel.setTypeface(getTypefaceRegular());
        buttonAccept.setTypeface(getTypefaceRegular());
        buttonDate.setTypeface(getTypefaceRegular());

        // Uses the same zero-padding as the main picker, so month index 11 and day 9 give "12" and
        // "09". It only records the target and updates the button text. The global date changes
        // only on accept.
        final DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                String montStr = String.format("%2s", (month + 1) + "").replace(' ', '0');
                String dayStr = String.format("%2s", (day) + "").replace(' ', '0');
                dateSelected = year + "-" + montStr + "-" + dayStr;
                buttonDate.setText(FormatDate.toLetterShort(dateSelected));
            }
        };
        final DatePickerDialog dialog = DialogFM.initDatePickerDialog(this.globals.getDate(), this, callBack);

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global date is switched to the target before the presenter call, so the
                // screen ends up on the target day. currentDate keeps the source day for the
                // presenter. With no date picked, source and target are the same day.
                String currentDate = globals.getDate();
                if (dateSelected == null) {
                    dateSelected = currentDate;
                }
                globals.setDate(dateSelected);

                if (typeOption == 1) {
                    dayPresenter.copyMeal(listMeal.get(spinnerMeal.getSelectedItemPosition()), dateSelected, mealActual, currentDate);
                } else {
                    dayPresenter.moveMeal(listMeal.get(spinnerMeal.getSelectedItemPosition()), dateSelected, mealActual, currentDate);
                }

                dateSelected = null;
                builder.dismiss();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        buttonDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        builder.show();

    }

    /**
     * Popup with delete, copy and move for one meal. Delete goes straight to the presenter, while
     * copy and move open the dialog with option 1 or 2. Each title gets the light font plus four
     * trailing spaces, as the drawer items do.
     */
    private void showDialogMeal(View v, final Meal meal) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(v.getContext(), R.style.PopupMenu);
        PopupMenu popupMenu = new PopupMenu(ctw, v);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.menu_option_meal_list, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        DayActivity.this.dayPresenter.deleteMeal(meal);
                        break;

                    case R.id.copyTo:
                        showDialogCopyAndMoveMeal(meal, 1);
                        break;

                    case R.id.moveTo:
                        showDialogCopyAndMoveMeal(meal, 2);
                        break;

                    default:
                        break;
                }

                return false;
            }
        });
        Menu menuPopUp = popupMenu.getMenu();

        for (int i = 0; i < menuPopUp.size(); i++) {
            MenuItem menuItem = menuPopUp.getItem(i);
            // Applies the light font to the whole title, including the four added spaces.
            SpannableString spannableString = new SpannableString(menuItem.getTitle() + "    ");
            spannableString.setSpan(new TypefaceSpain(this, "OpenSans-Light.ttf"), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            menuItem.setTitle(spannableString);
        }

        popupMenu.show();
    }

    /**
     * Builds a plain-text send intent to the support address with a fixed subject. The CC array
     * holds one empty string. finish() runs only if starting the chooser does not throw. On
     * ActivityNotFoundException a toast is shown and the screen stays open.
     */
    protected void sendEmailSupport() {
        String[] TO = {"soporte@mail.example"};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Soporte Suscripci\u00f3n");

        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            finish();
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs three independent checks, each keyed on a Globals flag: the weekly and goal settings, a
     * main refresh, and a subscription change that restarts the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the three settings and passes them to the presenter before reloading, so the
        // reload uses the new flags. Unlike initComponents, the free-tier branch here does not
        // hide layoutWeekend, and the crown is not hidden for paid accounts except in the branch
        // below.
        if(globals.isRefreshCaloriesWeekly()){
            isEnabledWeeklyMain = Settings.getSettingBoolean(Settings.SHOW_WEEKLY_CALORIES_IN_MAIN, true).getValueBoolean();
            isEnabledWeekly = Settings.getSettingBoolean(Settings.SHOW_WEEKLY_CALORIES, true).getValueBoolean();
            isEnabledCaloriesMacrosGoalMain = Settings.getSettingBoolean(Settings.SHOW_CALORIES_MACROS_IN_MAIN, true).getValueBoolean();
            dayPresenter.setEnabledWeekly(isEnabledWeekly && (prefManager.isBasic() || prefManager.isPro()));
            dayPresenter.setEnabledCaloriesMacros(isEnabledCaloriesMacrosGoalMain);
            dayPresenter.getAllDataDay();
            this.layoutProteinGoal.setVisibility(isEnabledCaloriesMacrosGoalMain ? View.VISIBLE : View.GONE);
            this.layoutCarbosGoal.setVisibility(isEnabledCaloriesMacrosGoalMain ? View.VISIBLE : View.GONE);
            this.layoutFatGoal.setVisibility(isEnabledCaloriesMacrosGoalMain ? View.VISIBLE : View.GONE);
            this.layoutFiberGoal.setVisibility(isEnabledCaloriesMacrosGoalMain ? View.VISIBLE : View.GONE);
            this.layoutCaloriesGoal.setVisibility(isEnabledCaloriesMacrosGoalMain ? View.VISIBLE : View.GONE);
            findViewById(R.id.layoutMacrosWeekly).setVisibility(isEnabledWeeklyMain ? View.VISIBLE : View.GONE);

            if (prefManager.isBasic() || prefManager.isPro()) {
                this.floatingActionButtonCrown.setVisibility(View.GONE);
                this.layoutWeekendADS.setVisibility(View.GONE);
                this.layoutWeekend.setVisibility(isEnabledWeekly ? View.VISIBLE : View.GONE);
            } else {
                this.layoutWeekendADS.setVisibility(View.VISIBLE);
            }
        }

        // Reloads the day and the header, then clears the flag so the next resume does not repeat
        // the work, and closes the left drawer. A refresh caused by the diet generator also clears
        // its own flag and shows the diet-done dialog once.
        if (this.globals.isRefreshMain()) {
            this.dayPresenter.getAllDataDay();
            this.initHeader();
            this.globals.setRefreshMain(false);
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.LEFT);
            if(globals.isRefreshMainByDiet()){
                globals.setRefreshMainByDiet(false);
                DialogFM.Diet.showDietDone(this);
            }
        }

        // A subscription change closes this screen and starts a fresh DayActivity, so onCreate
        // re-reads the tier. The flag is cleared after the restart is requested.
        if (globals.isRefreshSuscription()) {
            this.close();
            startActivity(new Intent(this, DayActivity.class));
            this.globals.setRefreshSuscription(false);
        }
    }

    /**
     * One decimal with a dot separator whatever the device locale, because Locale.ENGLISH is used.
     * For example, 12.34f gives "12.3".
     */
    public String formatNumber(float number) {
        return String.format(Locale.ENGLISH, "%.1f", number);
    }

    /**
     * Rounds to a whole number using the default locale, half up, so 99.5f gives "100" and 99.4f
     * gives "99".
     */
    public String formatNumberInt(float number) {
        return String.format("%.0f", number);
    }

    /**
     * Styles a drawer title: bold for logout, light for all others. The four trailing spaces leave
     * room for an icon; its ImageSpan covers only the last space and is drawn at a third of its
     * intrinsic size. Pro accounts get no icons. Basic accounts get a padlock on
     * nav_recipe_talroren. Free accounts get padlocks on recipes, best day and support, plus a
     * star on the diet generator.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        SpannableString spannableString = new SpannableString(mi.getTitle() + "    ");
        if (mi.getItemId() == R.id.nav_logout) {
            spannableString.setSpan(new TypefaceSpain(this, "OpenSans-Bold.ttf"), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            spannableString.setSpan(new TypefaceSpain(this, "OpenSans-Light.ttf"), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (prefManager.isBasic() || prefManager.isPro()) {
            if (prefManager.isBasic() && mi.getItemId() == R.id.nav_recipe_talroren){
                Drawable myIcon =getResources().getDrawable(R.drawable.padlock);
                // The icon is scaled to a third of its intrinsic size, so a 48x48 drawable is
                // drawn at 16x16.
                myIcon.setBounds(0, 0, myIcon.getIntrinsicWidth()/3, myIcon.getIntrinsicHeight()/3);
                // The span runs from length()-1 to length(), so only the final space is replaced.
                // For example, "Recipes" plus four spaces is 11 characters, and the icon sits at
                // index 10.
                spannableString.setSpan(new ImageSpan(myIcon, DynamicDrawableSpan.ALIGN_BASELINE), spannableString.length() -1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            if (mi.getItemId() == R.id.nav_recipe_talroren) {
                Drawable myIcon = getResources().getDrawable(R.drawable.padlock);
                myIcon.setBounds(0, 0, myIcon.getIntrinsicWidth() / 3, myIcon.getIntrinsicHeight() / 3);
                spannableString.setSpan(new ImageSpan(myIcon, DynamicDrawableSpan.ALIGN_BASELINE), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if(mi.getItemId() == R.id.nav_bestday) {
                Drawable myIcon = getResources().getDrawable(R.drawable.padlock);
                myIcon.setBounds(0, 0, myIcon.getIntrinsicWidth() / 3, myIcon.getIntrinsicHeight() / 3);
                spannableString.setSpan(new ImageSpan(myIcon, DynamicDrawableSpan.ALIGN_BASELINE), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if(mi.getItemId() == R.id.nav_support) {
                Drawable myIcon = getResources().getDrawable(R.drawable.padlock);
                myIcon.setBounds(0, 0, myIcon.getIntrinsicWidth() / 3, myIcon.getIntrinsicHeight() / 3);
                spannableString.setSpan(new ImageSpan(myIcon, DynamicDrawableSpan.ALIGN_BASELINE), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (mi.getItemId() == R.id.nav_generator_diet) {
                Drawable myIcon = getResources().getDrawable(R.drawable.ic_star_item);
                myIcon.setBounds(0, 0, myIcon.getIntrinsicWidth() / 3, myIcon.getIntrinsicHeight() / 3);
                spannableString.setSpan(new ImageSpan(myIcon, DynamicDrawableSpan.ALIGN_BASELINE), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        mi.setTitle(spannableString);
    }

    /*
    * NAVIGATION RIGHT
    * */

    private void dataNotice(RecyclerView recyclerView, JsonArray jsonArray){
        // Turns each JSON object's "date", "description" and "type_new" fields into a News item
        // and shows the list in a new AdapterNews. A null array leaves the recycler as it was.
        List<News> news = new ArrayList<News>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                News notice = new News();
                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                notice.setDate(jsonObject.get("date").getAsString());
                notice.setDescription(jsonObject.get("description").getAsString());
                notice.setType(jsonObject.get("type_new").getAsInt());
                news.add(notice);
            }
            AdapterNews adapterNews = new AdapterNews(news, this);
            adapterNews.SetOnItemClickListener(new AdapterNews.OnItemClickListener() {
                @Override
                public void onItemClick(View v, News notice) {
                    // Plain notices do nothing when tapped. Recipe news opens the pro recipes
                    // screen for pro accounts and the premium screen for others, and subscription
                    // news always opens the premium screen.
                    if(notice.getType() != News.Type.NOTICE){
                        if(notice.getType() == News.Type.RECIPE){
                            if (prefManager.isPro()) {
                                Intent intent = new Intent(DayActivity.this, RecipesMainActivity.class);
                                if (Utils.materialDesign()) {
                                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(DayActivity.this).toBundle());
                                } else {
                                    startActivity(intent);
                                }
                            } else {
                                Utils.showActivityPremium(DayActivity.this);
                            }
                        }else if(notice.getType() == News.Type.SUSCRIPTION){
                            Utils.showActivityPremium(DayActivity.this);
                        }
                    }
                }
            });
            recyclerView.setAdapter(adapterNews);
        }
    }

    /**
     * Reloads the right drawer's counts, suggestion card and news each time the refresh item opens
     * it. displayRightNavigation does the same loading plus one-time font and layout manager
     * setup, so changes to the loading logic have to be made in both.
     */
    private void initRightNavigation(){

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_right);
        LinearLayout linearLayout = (LinearLayout) navigationView.findViewById(R.id.linearLayoutSuggestions);

        TextView textViewMyFoodNumber = (TextView)navigationView.findViewById(R.id.textViewMyFoodNumber);
        TextView textViewRecipeNumber = (TextView)navigationView.findViewById(R.id.textViewRecipeNumber);
        TextView textViewDayNumber = (TextView)navigationView.findViewById(R.id.textViewDayNumber);
        final RecyclerView recyclerView = (RecyclerView) navigationView.findViewById(R.id.recyclerView);

        new DataBase(this);

        textViewMyFoodNumber.setText(Food.countUserFood(this)+ "");
        textViewRecipeNumber.setText(Food.countUserRecipes(this)+"");
        textViewDayNumber.setText(""+ DataDay.getCountDays(this));
        // The diet suggestion appears only when the selected day has no entries, and tapping it
        // opens the diet generator.
        if(DataDay.getCount(Globals.getInstance().getDate(), this) == 0){
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DayActivity.this, DietView.class);
                    if (Utils.materialDesign()) {
                        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(DayActivity.this).toBundle());
                    } else {
                        startActivity(intent);
                    }
                }
            });
        }else{
            linearLayout.setVisibility(View.GONE);
        }

        new RestApiAdapter();
        // The news request runs asynchronously, so the drawer can open before the list arrives and
        // fill in afterwards.
        Call<JsonObject> call = RestApiAdapter.getClientService(dayPresenter.getContext()).getNews();
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The fetched array is saved to preferences only when it differs from the cached
                // string. When the response, its body or its "data" field is missing, the cached
                // copy is parsed and shown instead, if one exists. onFailure also shows the cached
                // copy.
                if (response != null) {
                    JsonObject resp = response.body();
                    if (resp != null) {
                        JsonArray jsonArray = null;
                        if (resp.has("data")) {
                            jsonArray = resp.get("data").getAsJsonArray();
                        }
                        if (jsonArray != null) {
                            if (!jsonArray.toString().equals(prefManager.getNotices())) {
                                prefManager.setNotices(jsonArray.toString());
                            }
                            dataNotice(recyclerView, jsonArray);

                        } else {

                            if (prefManager.getNotices() != null) {
                                Gson gson = new Gson();
                                JsonArray jsonArraySaved = gson.fromJson(prefManager.getNotices(), JsonArray.class);
                                dataNotice(recyclerView, jsonArraySaved);
                            }
                        }
                    } else {
                        if (prefManager.getNotices() != null) {
                            Gson gson = new Gson();
                            JsonArray jsonArraySaved = gson.fromJson(prefManager.getNotices(), JsonArray.class);
                            dataNotice(recyclerView, jsonArraySaved);
                        }
                    }
                } else {
                    if (prefManager.getNotices() != null) {
                        Gson gson = new Gson();
                        JsonArray jsonArraySaved = gson.fromJson(prefManager.getNotices(), JsonArray.class);
                        dataNotice(recyclerView, jsonArraySaved);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Gson gson = new Gson();
                JsonArray jsonArrayData = gson.fromJson(prefManager.getNotices(), JsonArray.class);
                dataNotice(recyclerView, jsonArrayData);
            }

        });
    }

    /**
     * One-time setup called from onCreate: it sets the fonts for labels, counts and headings and
     * gives the recycler its layout manager. It then loads counts, the suggestion card and news
     * the same way initRightNavigation does.
     */
    private void displayRightNavigation(){
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_right);
        LinearLayout linearLayout = (LinearLayout) navigationView.findViewById(R.id.linearLayoutSuggestions);

        TextView textViewMyFoodLabel = (TextView)navigationView.findViewById(R.id.textViewMyFoodLabel);
        TextView textViewRecipeLabel = (TextView)navigationView.findViewById(R.id.textViewRecipeLabel);
        TextView textViewDayLabel = (TextView)navigationView.findViewById(R.id.textViewDayLabel);

        TextView textViewMyFoodNumber = (TextView)navigationView.findViewById(R.id.textViewMyFoodNumber);
        TextView textViewRecipeNumber = (TextView)navigationView.findViewById(R.id.textViewRecipeNumber);
        TextView textViewDayNumber = (TextView)navigationView.findViewById(R.id.textViewDayNumber);

        TextView textViewSuggestions = (TextView)navigationView.findViewById(R.id.textViewSuggestions);
        TextView textViewSuggestionsNote = (TextView)navigationView.findViewById(R.id.textViewSuggestionsNote);
        TextView textViewNews = (TextView)navigationView.findViewById(R.id.textViewNews);
        final RecyclerView recyclerView = (RecyclerView) navigationView.findViewById(R.id.recyclerView);

        // The layout manager is set here, before any news arrives, because a RecyclerView lays out
        // no items without one and dataNotice only attaches an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        recyclerView.setHasFixedSize(true);

        textViewMyFoodLabel.setTypeface(getTypefaceLight());
        textViewRecipeLabel.setTypeface(getTypefaceLight());
        textViewDayLabel.setTypeface(getTypefaceLight());

        textViewMyFoodNumber.setTypeface(getTypefaceBold());
        textViewRecipeNumber.setTypeface(getTypefaceBold());
        textViewDayNumber.setTypeface(getTypefaceBold());

        textViewSuggestions.setTypeface(getTypefaceRegular());
        textViewSuggestionsNote.setTypeface(getTypefaceLight());
        textViewNews.setTypeface(getTypefaceRegular());

        new DataBase(this);
        textViewMyFoodNumber.setText(Food.countUserFood(this)+ "");
        textViewRecipeNumber.setText(Food.countUserRecipes(this)+"");
        textViewDayNumber.setText(""+ DataDay.getCountDays(this));
        // Same rule as in initRightNavigation: the suggestion card is visible only when the
        // selected day has no entries.
        if(DataDay.getCount(Globals.getInstance().getDate(), this) == 0){
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DayActivity.this, DietView.class);
                    if (Utils.materialDesign()) {
                        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(DayActivity.this).toBundle());
                    } else {
                        startActivity(intent);
                    }
                }
            });
        }else{
            linearLayout.setVisibility(View.GONE);
        }

        new RestApiAdapter();
        Call<JsonObject> call = RestApiAdapter.getClientService(dayPresenter.getContext()).getNews();
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Same fallback order as in initRightNavigation: fresh data is cached when it
                // changed and shown. A missing response, body or "data" field falls back to the
                // cached array.
                if (response != null) {
                    JsonObject resp = response.body();
                    if (resp != null) {
                        JsonArray jsonArray = null;
                        if (resp.has("data")) {
                            jsonArray = resp.get("data").getAsJsonArray();
                        }
                        if (jsonArray != null) {
                            if (!jsonArray.toString().equals(prefManager.getNotices())) {
                                prefManager.setNotices(jsonArray.toString());
                            }
                            dataNotice(recyclerView, jsonArray);

                        } else {

                            if (prefManager.getNotices() != null) {
                                Gson gson = new Gson();
                                JsonArray jsonArraySaved = gson.fromJson(prefManager.getNotices(), JsonArray.class);
                                dataNotice(recyclerView, jsonArraySaved);
                            }
                        }
                    } else {
                        if (prefManager.getNotices() != null) {
                            Gson gson = new Gson();
                            JsonArray jsonArraySaved = gson.fromJson(prefManager.getNotices(), JsonArray.class);
                            dataNotice(recyclerView, jsonArraySaved);
                        }
                    }
                } else {
                    if (prefManager.getNotices() != null) {
                        Gson gson = new Gson();
                        JsonArray jsonArraySaved = gson.fromJson(prefManager.getNotices(), JsonArray.class);
                        dataNotice(recyclerView, jsonArraySaved);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Gson gson = new Gson();
                JsonArray jsonArrayData = gson.fromJson(prefManager.getNotices(), JsonArray.class);
                dataNotice(recyclerView, jsonArrayData);
            }

        });
    }

    /**
     * Spinner adapter for meal names in the copy/move dialog. It is an inner class so it can use
     * the activity's extra-bold typeface.
     */
    public class AdapterM extends ArrayAdapter<String> {
        Context context;
        String[] listMeals;
        int textViewResourceId;

        /**
         * textViewResourceId is used as the row layout to inflate, and listMeals is kept for
         * getCustomView to index by position.
         */
        public AdapterM(Context context, int textViewResourceId, String[] listMeals) {
            super(context, textViewResourceId, listMeals);
            this.context = context;
            this.textViewResourceId = textViewResourceId;
            this.listMeals = listMeals;
        }

        /**
         * The closed spinner and its dropdown share one row builder, so both show the same styled
         * row.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a new row for every position and ignores convertView. The row layout must
         * contain textViewLabelMeal, which shows the meal name upper-cased in the extra-bold face.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(textViewResourceId, null);

            TextView textViewLabelMeal = (TextView) row.findViewById(R.id.textViewLabelMeal);
            textViewLabelMeal.setTypeface(DayActivity.this.getTypefaceExtraBold());
            textViewLabelMeal.setText(listMeals[position].toUpperCase());
            //return the row view.
            return row;
        }
    }
}
