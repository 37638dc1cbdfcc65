/*
 * Screen for logging one food: the user enters an amount, picks a meal and saves, or deletes an
 * existing entry. The food comes from intent extras, either inside an existing DataDay (edit mode)
 * or as a bare Food (add mode). Every amount change goes to IntakePresenter, which calls back
 * through the Intake.view methods to fill the nutrient table, color the macro summary, show
 * recommendations and list similar foods. Picking a similar food, from the inline list or from
 * ActivitySimilarFood, goes through reeplaceFood, which swaps the current food and recalculates.
 * onCreate must bind views in initComponents before the typeface and listener setup, because both
 * read those fields.
 */
package com.talroren.fitmacrofree.v2.Rules.Food.Intake;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.rules.food.foodSimilar.view.ActivitySimilarFood;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.InfomationNutrimental;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Rules.Food.Intake.Adapter.AdapterSimilarFood;
import com.talroren.fitmacrofree.v2.Utils.CFormat;
import com.talroren.fitmacrofree.welcome.PrefManager;
import com.tooltip.Tooltip;

import java.util.List;
import java.util.Locale;

/**
 * The dataDay field decides the mode. When it is non-null, calculations receive the DataDay
 * instead of the Food, the delete item is shown, and the entry's own meal and amount are
 * preselected.
 */
public class IntakeView extends RootActivity
        implements RootActivityView, Intake.view {
    /**
     * Read only in initComponents, to derive isPremium from the pro and basic flags.
     */
    private PrefManager prefManager;

    /**
     * Number* views form the expandable nutrient table and Value* views form the macro summary
     * strip; showMacronitrientes writes the same formatted values into both.
     */
    private TextView textViewNameFood, textViewNutritionalInformation, textViewLabelCalories, textViewNumberCalories,
            textViewLabelFat, textViewNumberFat, textViewNumberPoli, textViewLabelPoli, textViewNumberMono,
            textViewLabelMono, textViewNumberSatu, textViewLabelSatu, textViewLabelSodium, textViewNumberSodium,
            textViewLabelCarbos, textViewNumberCarbos, textViewLabelFiber, textViewNumberFiber,
            textViewLabelSugar, textViewNumberSugar, textViewLabelProtein, textViewNumberProtein,
            textViewLabelAmount, textViewLabelUnity, textViewLabelShowMacros, textViewLabelShowMore,
            textViewLabelPProtein, textViewLabelPCarbos, textViewLabelPFat, textViewLabelPFiber,
            textViewLabelPCalories, textViewValuePProtein, textViewValuePCarbos, textViewValuePFat,
            textViewValuePCalories, textViewValuePFiber, textViewSimilarFood;
    private EditText editTextValueAmount;
    private Spinner spinnerMeals;
    private TableLayout tableLayoutMacros;
    private RecyclerView recyclerViewSimilarFood;
    /**
     * Built lazily on the first non-empty similar-food list; later lists are swapped into the same
     * adapter.
     */
    private AdapterSimilarFood adapterSimilarFood;
    private Globals globals;
    /**
     * Current food. reeplaceFood replaces it, and the menu, similar-food lookups and add-mode
     * calculations all read it.
     */
    private Food food;
    /**
     * Null in add mode; set only from the DataDay extra in initComponents.
     */
    private DataDay dataDay;
    /**
     * Profile whose meals fill the spinner, chosen from the date held in Globals.
     */
    private Profile profile;
    private IntakePresenter presenter;
    /**
     * Set once in initComponents; gates the "show more" link and clicks on similar-food items.
     */
    private boolean isPremium = false;
    /**
     * Same order as the spinner entries, so a spinner position indexes straight into this list in
     * saveFood.
     */
    private List<Meal> listMeal;
    /**
     * Request code passed to startActivityForResult in goToListSimilarFood and matched in
     * onActivityResult.
     */
    private static int FOOD = 1001;
    private ProgressBar progressBarFinding;
    private ImageView padlock;
    /**
     * Panel shown only when a similar-food lookup returns an empty list.
     */
    private LinearLayout notSimilar;


    /**
     * Opens the premium purchase screen; used wherever isPremium is false and a premium feature is
     * touched.
     */
    public void getAccountPremium() {
        Utils.showActivityPremium(this);
    }


    /**
     * Only inflates the menu; onPrepareOptionsMenu decides which optional items become visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_data_day, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The ingredients item appears only for recipes with a non-negative cveFood. Its custom
        // action view takes the touch itself, so the click is forwarded by hand to
        // onOptionsItemSelected.
        if (food.isRecipe() && food.getCveFood() >= 0) {
            final MenuItem ingredient = menu.findItem(R.id.item_ingredients);
            ingredient.setVisible(true);
            ingredient.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(ingredient);
                }
            });

            // Whenever the menu is prepared for a recipe, a dismissable tooltip is anchored below
            // the ingredients item.
            new Tooltip.Builder(ingredient)
                    .setCancelable(true)
                    .setCornerRadius(10.0F)
                    .setDismissOnClick(true)
                    .setGravity(Gravity.BOTTOM)
                    .setTextColor(getResources().getColor(R.color.white))
                    .setBackgroundColor(getResources().getColor(R.color.color_3))
                    .setTypeface(getTypefaceLight())
                    .setText(getString(R.string.ingredients))
                    .show();
        }

        // Delete is offered only in edit mode; deleteFood repeats the same null check.
        if (dataDay != null) {
            menu.findItem(R.id.item_delete).setVisible(true);
        }
        // Returning true keeps the menu displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes without saving. Accept saves under the meal selected in the spinner. Delete
        // removes the existing entry.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.item_accept:
                saveFood();
                break;
            case R.id.item_delete:
                deleteFood();
                break;
            case R.id.item_ingredients:
                DialogFM.Recipe.showIngredientsRecipe(food, this);
                break;
            default:
                break;
        }
        // The superclass is still called for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must precede initComponents, because that method looks up every view by
        // id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_day);
        initTypeFace();
        // initComponents sets the initial amount text before initComponentsAction attaches the
        // TextWatcher. That first setText therefore triggers no calculation, which is why
        // initComponents calls calculateMacronutrients itself.
        initComponents();
        initComponentsTypeface();
        initComponentsAction();
    }

    @Override
    public void initComponents() {
        Bundle bundle;
        // Source priority: a DataDay extra (edit mode, food taken from the entry), otherwise the
        // first present of the FOOD_ONLINE, FOOD or FOOD_FRIEND Food extras.
        if ((bundle = getIntent().getExtras()).getSerializable(DataDay.class.getName()) != null) {
            dataDay = (DataDay) bundle.getSerializable(DataDay.class.getName());
            // The deserialized DataDay is given this Activity as its context before use.
            dataDay.setContext(this);
            food = dataDay.getFood();
        } else if (bundle.getSerializable("FOOD_ONLINE") != null) {
            food = (Food) bundle.getSerializable("FOOD_ONLINE");
        } else if (bundle.getSerializable("FOOD") != null) {
            food = (Food) bundle.getSerializable("FOOD");
        } else if (bundle.getSerializable("FOOD_FRIEND") != null) {
            food = (Food) bundle.getSerializable("FOOD_FRIEND");
        }
        prefManager = new PrefManager(this);
        // Built before getLastAmount is called below, which depends on it.
        presenter = new IntakePresenter(this);
        initToolbar(getString(R.string.add_food), R.id.toolbar, this);
        textViewNameFood = (TextView) findViewById(R.id.textViewNameFood);
        textViewNutritionalInformation = (TextView) findViewById(R.id.textViewNutritionalInformation);
        textViewLabelCalories = (TextView) findViewById(R.id.textViewLabelCalories);
        textViewLabelFat = (TextView) findViewById(R.id.textViewLabelFat);
        textViewLabelPoli = (TextView) findViewById(R.id.textViewLabelPoli);
        textViewLabelMono = (TextView) findViewById(R.id.textViewLabelMono);
        textViewLabelSatu = (TextView) findViewById(R.id.textViewLabelSatu);
        textViewLabelSodium = (TextView) findViewById(R.id.textViewLabelSodium);
        textViewLabelCarbos = (TextView) findViewById(R.id.textViewLabelCarbos);
        textViewLabelFiber = (TextView) findViewById(R.id.textViewLabelFiber);
        textViewLabelSugar = (TextView) findViewById(R.id.textViewLabelSugar);
        textViewLabelProtein = (TextView) findViewById(R.id.textViewLabelProtein);
        textViewNumberCalories = (TextView) findViewById(R.id.textViewNumberCalories);
        textViewNumberFat = (TextView) findViewById(R.id.textViewNumberFat);
        textViewNumberPoli = (TextView) findViewById(R.id.textViewNumberPoli);
        textViewNumberMono = (TextView) findViewById(R.id.textViewNumberMono);
        textViewNumberSatu = (TextView) findViewById(R.id.textViewNumberSatu);
        textViewNumberSodium = (TextView) findViewById(R.id.textViewNumberSodium);
        textViewNumberCarbos = (TextView) findViewById(R.id.textViewNumberCarbos);
        textViewNumberFiber = (TextView) findViewById(R.id.textViewNumberFiber);
        textViewNumberSugar = (TextView) findViewById(R.id.textViewNumberSugar);
        textViewNumberProtein = (TextView) findViewById(R.id.textViewNumberProtein);
        textViewLabelAmount = (TextView) findViewById(R.id.textViewLabelAmount);
        editTextValueAmount = (EditText) findViewById(R.id.editTextValueAmount);
        textViewLabelUnity = (TextView) findViewById(R.id.textViewLabelUnity);
        tableLayoutMacros = (TableLayout) findViewById(R.id.tableLayoutMacros);
        textViewLabelShowMacros = (TextView) findViewById(R.id.textViewLabelShowMacros);
        textViewLabelShowMore = (TextView) findViewById(R.id.textViewLabelShowMore);
        textViewSimilarFood = (TextView) findViewById(R.id.textViewSimilarFood);
        spinnerMeals = (Spinner) findViewById(R.id.spinnerMeals);
        textViewLabelPCalories = (TextView) findViewById(R.id.textViewLabelPCalories);
        textViewLabelPFiber = (TextView) findViewById(R.id.textViewLabelPFiber);
        textViewLabelPFat = (TextView) findViewById(R.id.textViewLabelPFat);
        textViewLabelPCarbos = (TextView) findViewById(R.id.textViewLabelPCarbos);
        textViewLabelPProtein = (TextView) findViewById(R.id.textViewLabelPProtein);
        textViewValuePCalories = (TextView) findViewById(R.id.textViewValuePCalories);
        textViewValuePFiber = (TextView) findViewById(R.id.textViewValuePFiber);
        textViewValuePFat = (TextView) findViewById(R.id.textViewValuePFat);
        textViewValuePCarbos = (TextView) findViewById(R.id.textViewValuePCarbos);
        textViewValuePProtein = (TextView) findViewById(R.id.textViewValuePProtein);
        progressBarFinding = (ProgressBar) findViewById(R.id.progressBarFinding);
        padlock = (ImageView) findViewById(R.id.padlock);
        notSimilar = (LinearLayout) findViewById(R.id.notSimilar);
        recyclerViewSimilarFood = (RecyclerView) findViewById(R.id.recyclerViewSimilarFood);

        globals = Globals.getInstance();
        // A result of 0 means the stored date has no profile, so the current profile is used
        // instead.
        int id_profile = DataDay.getIdProfileByDate(globals.getDate(), this);
        if (id_profile == 0) {
            profile = Profile.getCurrent(this);
        } else {
            profile = Profile.getByID(id_profile, this);
        }
        // Starting amount. In add mode the presenter's last amount for this food id is used,
        // unless it is -1 (none) or the food is a friend's, in which case the food's default
        // amount is used. In edit mode the entry's stored amount is used. Example: a last logged
        // 150 shows as "150.0", since a float is concatenated with "".
        float last_amount = presenter.getLastAmount(food.getId());

        if (dataDay == null) {
            if (last_amount == -1 || food.isFoodFriend()) {
                last_amount = food.getAmount();
            }
        } else {
            last_amount = dataDay.getAmount();
        }

        // Set before the TextWatcher exists, so no recalculation fires here.
        editTextValueAmount.setText(last_amount + "");
        textViewLabelUnity.setText(food.getDesUnity());
        if (dataDay == null) {
            // In edit mode the DataDay is passed, so the calculation works on the stored entry
            // rather than the bare food.
            presenter.calculateMacronutrients(last_amount + "", food);
        } else {
            presenter.calculateMacronutrients(last_amount + "", dataDay);
        }
        textViewNameFood.setText(food.getName());
        // Requests similar foods; the outcome is shown through showSimilarFood or hideSimilar.
        presenter.getSimilarFood(food);
        //meal
        listMeal = Meal.getListByProfile(profile.getId(), this);
        String[] meals = new String[listMeal.size()];
        int meal_select = 0;
        for (int i = 0; i < listMeal.size(); i++) {
            meals[i] = listMeal.get(i).getDesMeal();
            if (dataDay != null) {
                if (dataDay.getIdMeal() == listMeal.get(i).getId()) {
                    meal_select = i;
                }
            } else {
                if (globals.getMeal() == listMeal.get(i).getId()) {
                    meal_select = i;
                }
            }
        }
        // With one meal the spinner is hidden, but its selection is still position 0, so saveFood
        // keeps working.
        if(listMeal.size() == 1){
            spinnerMeals.setVisibility(View.GONE);
        }
        AdapterMeals adapterMeals = new AdapterMeals(this, R.layout.row_meal_data_day, meals);
        spinnerMeals.setAdapter(adapterMeals);
        spinnerMeals.setSelection(meal_select);
        // Either pro or basic counts as premium; the padlock icon is hidden for premium users.
        isPremium = prefManager.isPro() || prefManager.isBasic();
        if (isPremium) {
            padlock.setVisibility(View.GONE);
        }
        // A negative cveFood hides the whole similar-food section and leaves the macro table open
        // with no toggle, the same layout hideSimilar produces.
        if(food.getCveFood() < 0){
            recyclerViewSimilarFood.setVisibility(View.GONE);
            textViewLabelShowMore.setVisibility(View.GONE);
            textViewSimilarFood.setVisibility(View.GONE);
            tableLayoutMacros.setVisibility(View.VISIBLE);
            textViewLabelShowMacros.setVisibility(View.GONE);
            notSimilar.setVisibility(View.GONE);
        }
    }

    @Override
    public void initComponentsTypeface() {
        // Requires initComponents to have bound every view first; otherwise these calls
        // dereference null fields.
        textViewNameFood.setTypeface(getTypefaceBold());
        textViewNutritionalInformation.setTypeface(getTypefaceBold());
        textViewSimilarFood.setTypeface(getTypefaceBold());
        textViewLabelCalories.setTypeface(getTypefaceSemiBold());
        textViewLabelFat.setTypeface(getTypefaceSemiBold());
        textViewLabelPoli.setTypeface(getTypefaceLight());
        textViewLabelMono.setTypeface(getTypefaceLight());
        textViewLabelSatu.setTypeface(getTypefaceLight());
        textViewLabelSodium.setTypeface(getTypefaceSemiBold());
        textViewLabelCarbos.setTypeface(getTypefaceSemiBold());
        textViewLabelFiber.setTypeface(getTypefaceLight());
        textViewLabelSugar.setTypeface(getTypefaceLight());
        textViewLabelProtein.setTypeface(getTypefaceSemiBold());
        textViewNumberCalories.setTypeface(getTypefaceRegular());
        textViewNumberFat.setTypeface(getTypefaceRegular());
        textViewNumberPoli.setTypeface(getTypefaceRegular());
        textViewNumberMono.setTypeface(getTypefaceRegular());
        textViewNumberSatu.setTypeface(getTypefaceRegular());
        textViewNumberSodium.setTypeface(getTypefaceRegular());
        textViewNumberCarbos.setTypeface(getTypefaceRegular());
        textViewNumberFiber.setTypeface(getTypefaceRegular());
        textViewNumberSugar.setTypeface(getTypefaceRegular());
        textViewNumberProtein.setTypeface(getTypefaceRegular());
        textViewLabelShowMacros.setTypeface(getTypefaceLight());
        textViewLabelShowMore.setTypeface(getTypefaceLight());
        textViewLabelAmount.setTypeface(getTypefaceLight());
        editTextValueAmount.setTypeface(getTypefaceRegular());
        textViewLabelUnity.setTypeface(getTypefaceSemiBold());
        textViewLabelPProtein.setTypeface(getTypefaceRegular());
        textViewLabelPCarbos.setTypeface(getTypefaceRegular());
        textViewLabelPFat.setTypeface(getTypefaceRegular());
        textViewLabelPCalories.setTypeface(getTypefaceRegular());
        textViewValuePProtein.setTypeface(getTypefaceExtraBold());
        textViewValuePCarbos.setTypeface(getTypefaceExtraBold());
        textViewValuePFat.setTypeface(getTypefaceExtraBold());
        textViewValuePFiber.setTypeface(getTypefaceExtraBold());
        textViewValuePCalories.setTypeface(getTypefaceExtraBold());
    }

    @Override
    public void initComponentsAction() {
        textViewLabelShowMacros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the macro table. The label then names the next action: "show" while
                // hidden, "hide" while visible.
                if (tableLayoutMacros.getVisibility() == View.VISIBLE) {
                    tableLayoutMacros.setVisibility(View.GONE);
                    textViewLabelShowMacros.setText(getString(R.string.show_macros));
                } else {
                    tableLayoutMacros.setVisibility(View.VISIBLE);
                    textViewLabelShowMacros.setText(getString(R.string.hide_macros));
                }
            }
        });
        textViewLabelShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without premium, the full similar-food list is replaced by the purchase screen.
                if (isPremium) {
                    goToListSimilarFood();
                } else {
                    getAccountPremium();
                }
            }
        });
        // Recalculates on every keystroke. The raw text passes through Utils.completeFloat, and
        // the DataDay is used instead of the food in edit mode. This watcher also fires for
        // programmatic setText calls made after it is attached.
        editTextValueAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (dataDay == null) {
                    presenter.calculateMacronutrients(Utils.completeFloat(s + ""), food);
                } else {
                    presenter.calculateMacronutrients(Utils.completeFloat(s + ""), dataDay);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editTextValueAmount.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter saves and is consumed; every other key returns false,
                // so normal typing is unaffected.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    saveFood();
                    return true;
                }
                return false;
            }
        });

    }

    public void goToListSimilarFood() {
        // Sends the current food; the chosen replacement comes back in onActivityResult under the
        // same "FOOD" key.
        Intent i = new Intent(IntakeView.this, ActivitySimilarFood.class);
        i.putExtra("FOOD", food);
        startActivityForResult(i, FOOD);
    }

    @Override
    public void goToMain() {
        // Called by the presenter and only closes the screen.
        close();
    }


    @Override
    public void saveFood() {
        // Maps the spinner position to a meal id through the parallel listMeal. Storing it in
        // Globals makes the next add-mode screen preselect the same meal.
        int cve_meal = listMeal.get(spinnerMeals.getSelectedItemPosition()).getId();
        globals.setMeal(cve_meal);
        presenter.saveFood(cve_meal);
    }

    /**
     * Edit mode only; in add mode nothing happens. The refresh flag is set before close so the
     * main screen reloads its entries.
     */
    public void deleteFood() {
        if (dataDay != null) {
            dataDay.delete(true);
            Globals.getInstance().setRefreshMain(true);
            close();
        }
    }

    @Override
    public void showMessageError(String msg) {
        DialogFM.initDialogNotify(this, msg);
    }

    @Override
    public void showMacronitrientes(String data_day, InfomationNutrimental information) {
        // Every macro goes to both the table and the summary strip. Sodium gets "mg", calories get
        // no unit, and the rest get "g".
        textViewNumberProtein.setText(information.getStringProtein() + "g");
        textViewValuePProtein.setText(information.getStringProtein() + "g");
        textViewNumberCarbos.setText(information.getStringCarbohydrates() + "g");
        textViewValuePCarbos.setText(information.getStringCarbohydrates() + "g");
        textViewNumberFat.setText(information.getStringFat() + "g");
        textViewValuePFat.setText(information.getStringFat() + "g");
        textViewNumberFiber.setText(information.getStringFiber() + "g");
        textViewValuePFiber.setText(information.getStringFiber() + "g");
        textViewNumberCalories.setText(information.getStringCalories());
        textViewValuePCalories.setText(information.getStringCalories());
        textViewNumberSodium.setText(information.getStringSodium() + "mg");
        textViewNumberSugar.setText(information.getStringSugar() + "g");
        textViewNumberMono.setText(information.getStringFatMono() + "g");
        textViewNumberPoli.setText(information.getStringFatPoli() + "g");
        textViewNumberSatu.setText(information.getStringFatSatu() + "g");
    }

    @Override
    public void showSimilarFood(List<Food> data) {
        // Results are ignored for foods with a negative cveFood, whose similar section was hidden
        // in initComponents.
        if (food.getCveFood() >= 0) {
            // An empty list hides the "show more" link and shows the notSimilar panel instead.
            if (data.isEmpty()) {
                textViewLabelShowMore.setVisibility(View.GONE);
                TextView textViewNote = (TextView) findViewById(R.id.textViewNote);
                textViewNote.setTypeface(getTypefaceBold());
                notSimilar.setVisibility(View.VISIBLE);
            } else {
                textViewLabelShowMore.setVisibility(View.VISIBLE);
                notSimilar.setVisibility(View.GONE);
                if (recyclerViewSimilarFood.getVisibility() == View.GONE) {
                    recyclerViewSimilarFood.setVisibility(View.VISIBLE);
                }
                if (textViewLabelShowMore.getVisibility() == View.GONE) {
                    textViewLabelShowMore.setVisibility(View.VISIBLE);
                }
                // The first non-empty list creates the adapter and its click listener; later lists
                // only swap data, so the listener is attached once.
                if (adapterSimilarFood == null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    recyclerViewSimilarFood.setLayoutManager(layoutManager);
                    recyclerViewSimilarFood.setHasFixedSize(true);
                    adapterSimilarFood = new AdapterSimilarFood(data, this);
                    recyclerViewSimilarFood.setAdapter(adapterSimilarFood);
                    adapterSimilarFood.SetOnItemClickListener(new AdapterSimilarFood.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, Food food) {
                            if (isPremium) {
                                showDialogConfirmReemplace(food);
                            } else {
                                getAccountPremium();
                            }
                        }
                    });
                } else {
                    adapterSimilarFood.swap(data);
                }
            }
        }
    }

    @Override
    public void showError(String msg) {
        DialogFM.initDialogNotify(this, msg);
    }

    @Override
    public void showProgressBar() {
        // Visibility of the progress indicator is left entirely to the presenter.
        progressBarFinding.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBarFinding.setVisibility(View.GONE);
    }

    @Override
    public void showMacrosDataDayRest(String protein, String carbos, String fat, String fiber, String calories) {
        boolean fail = false;
        boolean warning = false;

        // Each macro string is classed by DataDay.verifyRangeMacros as FAIL, WARNING or otherwise,
        // colored to match, and any FAIL or WARNING raises the matching flag. Only protein, carbs,
        // fat and fiber are checked.
        if (DataDay.verifyRangeMacros(protein) == DataDay.FAIL) {
            textViewValuePProtein.setTextColor(ContextCompat.getColor(this, R.color.fail));
            fail = true;
        } else if (DataDay.verifyRangeMacros(protein) == DataDay.WARNING) {
            textViewValuePProtein.setTextColor(ContextCompat.getColor(this, R.color.warnning));
            warning = true;
        } else {
            textViewValuePProtein.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        if (DataDay.verifyRangeMacros(carbos) == DataDay.FAIL) {
            textViewValuePCarbos.setTextColor(ContextCompat.getColor(this, R.color.fail));
            fail = true;
        } else if (DataDay.verifyRangeMacros(carbos) == DataDay.WARNING) {
            textViewValuePCarbos.setTextColor(ContextCompat.getColor(this, R.color.warnning));
            warning = true;
        } else {
            textViewValuePCarbos.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        if (DataDay.verifyRangeMacros(fat) == DataDay.FAIL) {
            textViewValuePFat.setTextColor(ContextCompat.getColor(this, R.color.fail));
            fail = true;
        } else if (DataDay.verifyRangeMacros(fat) == DataDay.WARNING) {
            textViewValuePFat.setTextColor(ContextCompat.getColor(this, R.color.warnning));
            warning = true;
        } else {
            textViewValuePFat.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        if (DataDay.verifyRangeMacros(fiber) == DataDay.FAIL) {
            textViewValuePFiber.setTextColor(ContextCompat.getColor(this, R.color.fail));
            fail = true;
        } else if (DataDay.verifyRangeMacros(fiber) == DataDay.WARNING) {
            textViewValuePFiber.setTextColor(ContextCompat.getColor(this, R.color.warnning));
            warning = true;
        } else {
            textViewValuePFiber.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        // Both alert panels and the fail note are reset to hidden on each call, so a panel shows
        // only while some macro is still out of range. The note reappears only via
        // showRecomendation.
        findViewById(R.id.linearLayoutFail).setVisibility(View.GONE);
        findViewById(R.id.linearLayoutWarning).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.textViewNoteFail)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.textViewNoteFail)).setTypeface(getTypefaceRegular());
        ((TextView) findViewById(R.id.textViewFail)).setTypeface(getTypefaceRegular());
        ((TextView) findViewById(R.id.textViewFailTitle)).setTypeface(getTypefaceExtraBold());
        ((TextView) findViewById(R.id.textViewWarning)).setTypeface(getTypefaceRegular());
        // The panels are independent: one macro failing and another warning shows both.
        if (fail) {
            findViewById(R.id.linearLayoutFail).setVisibility(View.VISIBLE);
        }
        if (warning) {
            findViewById(R.id.linearLayoutWarning).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRecomendation(String recomendation, final float limit) {
        ((TextView) findViewById(R.id.textViewNoteFail)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.textViewNoteFail)).setText(recomendation);
        // Tapping the fail panel sets the amount to the recommended limit. Locale.ENGLISH forces a
        // dot separator, so a limit of 120.53 reaches the presenter as "120.5" on any device
        // locale. The setText also fires the TextWatcher with the formatted text.
        findViewById(R.id.linearLayoutFail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextValueAmount.setText(CFormat.formatNumber(limit));
                presenter.calculateMacronutrients("" + String.format(Locale.ENGLISH, "%.1f", limit), food);

            }
        });
    }

    @Override
    public void hideSimilar() {
        // Same layout as the negative-cveFood branch of initComponents: the similar section is
        // gone and the macro table stays open with no toggle.
        recyclerViewSimilarFood.setVisibility(View.GONE);
        textViewLabelShowMore.setVisibility(View.GONE);
        textViewSimilarFood.setVisibility(View.GONE);
        tableLayoutMacros.setVisibility(View.VISIBLE);
        textViewLabelShowMacros.setVisibility(View.GONE);
        notSimilar.setVisibility(View.GONE);
    }

    /**
     * Confirms swapping in the tapped similar food. Accepting replaces it, hides the list and
     * scrolls to the top, where the new name and amount appear.
     */
    public void showDialogConfirmReemplace(final Food food) {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reemplace_food);
        TextView textViewTittle = (TextView) dialog.findViewById(R.id.textViewTittle);
        TextView textViewTittleP = (TextView) dialog.findViewById(R.id.textViewTittleP);
        textViewTittleP.setTypeface(getTypefaceSemiBold());
        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        Button buttonAccept = (Button) dialog.findViewById(R.id.buttonAccept);

        textViewTittle.setTypeface(getTypefaceRegular());
        buttonCancel.setTypeface(getTypefaceRegular());
        buttonAccept.setTypeface(getTypefaceRegular());

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reeplaceFood(food);
                dialog.dismiss();
                recyclerViewSimilarFood.setVisibility(View.GONE);
                ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for the FOOD request code, reading the chosen food from the
        // "FOOD" extra.
        if (requestCode == FOOD && resultCode == RESULT_OK) {
            reeplaceFood((Food) data.getSerializableExtra("FOOD"));
            recyclerViewSimilarFood.setVisibility(View.GONE);
            ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    /**
     * Swaps in the new food and resets the amount to its default, discarding the user's input. In
     * edit mode the DataDay takes the new food, so saving updates the same entry. The setText on
     * the amount field fires the TextWatcher again with the same amount.
     */
    private void reeplaceFood(Food food) {
        this.food = food;
        if (dataDay == null) {
            presenter.calculateMacronutrients(this.food.getAmount() + "", this.food);
        } else {
            dataDay.setFood(this.food);
            presenter.calculateMacronutrients(this.food.getAmount() + "", dataDay);
        }
        textViewNameFood.setText(this.food.getName());
        editTextValueAmount.setText(this.food.getAmount() + "");
        textViewLabelUnity.setText(this.food.getDesUnity());
        // Similar foods are fetched again for the new food, refreshing the list through the
        // adapter swap.
        presenter.getSimilarFood(this.food);
    }

    /**
     * Spinner adapter that draws both the closed spinner and its dropdown rows with the same
     * layout.
     */
    public class AdapterMeals extends ArrayAdapter<String> {
        Context context;
        int textViewResourceId;
        String[] listMeals;

        public AdapterMeals(Context context, int textViewResourceId, String[] listMeals) {
            super(context, textViewResourceId, listMeals);
            this.context = context;
            this.textViewResourceId = textViewResourceId;
            this.listMeals = listMeals;
        }


        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates the row layout given to the constructor and shows the meal name in extra-bold,
         * uppercased in the default locale.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            convertView = inflater.inflate(textViewResourceId, null);
            TextView textViewLabelMeal = (TextView) convertView.findViewById(R.id.textViewLabelMeal);
            textViewLabelMeal.setTypeface(getTypefaceExtraBold());
            textViewLabelMeal.setText(listMeals[position].toUpperCase());
            return convertView;
        }
    }
}
