/*
 * Logs a quick estimated food. The user types a name and protein, carbohydrate and fat amounts,
 * and calories are recomputed as they type. A meal is chosen from the profile's meals. The accept
 * menu item runs save, which checks that every field is filled, stores a one-portion Food locally
 * and adds a DataDay entry linking it to the profile, the date and the chosen meal. It then flags
 * a refresh, starts a sync and closes. AdapterMeals renders the meal names shown in the spinner.
 */
package com.talroren.fitmacrofree.rules.food.foodFast;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.TypefaceSpain;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.dbSync.sync.DBSync;
import com.talroren.fitmacrofree.dbSync.sync.Sync;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;

import java.util.List;
import java.util.Locale;

public class FastFoodActivity extends RootActivity implements RootActivityView {

    public static String REFRESH = "REFRESH";
    private EditText editTextName;
    private EditText editTextProtein;
    private EditText editTextCarbos;
    private EditText editTextFat;
    private EditText editTextCalories;

    private TextView textViewProtein;
    private TextView textViewCarbos;
    private TextView textViewFat;
    private TextView textViewCalories;

    private Spinner spinnerMeals;

    private DataBase dataBase;

    private Globals globals;
    private Profile profile;
    private List<Meal> listMeal;

    /**
     * Reuses the data-day menu, whose accept item is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_data_day, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_accept:
                save();
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_food);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            // The title is wrapped in a span so that it is drawn in OpenSans-Regular rather than
            // the toolbar's default font.
            SpannableString s = new SpannableString(getString(R.string.food_estimation));
            s.setSpan(new TypefaceSpain(this, "OpenSans-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(s);

        }

        initTypeFace();
        // initComponents must run first, because the typeface and listener steps dereference the
        // views it looks up.
        initComponents();
        initComponentsTypeface();
        initComponentsAction();
    }

    @Override
    public void initComponents() {

        editTextName = (EditText) findViewById(R.id.editTextName);
        editTextCarbos = (EditText) findViewById(R.id.editTextCarbos);
        editTextProtein = (EditText) findViewById(R.id.editTextProtein);
        editTextFat = (EditText) findViewById(R.id.editTextFat);
        editTextCalories = (EditText) findViewById(R.id.editTextCalories);

        textViewCarbos = (TextView) findViewById(R.id.textViewCarbos);
        textViewProtein = (TextView) findViewById(R.id.textViewProtein);
        textViewFat = (TextView) findViewById(R.id.textViewFat);
        textViewCalories = (TextView) findViewById(R.id.textViewCalories);

        spinnerMeals = (Spinner) findViewById(R.id.spinnerMeals);

        dataBase = new DataBase(this);

        globals = Globals.getInstance();
        profile = Profile.getCurrent(this);
        // This list backs both the spinner labels and the meal id that save looks up, so the two
        // stay index-aligned.
        listMeal = Meal.getListByProfile(profile.getId(), this);

        //MEAL
        String[] objects = new String[listMeal.size()];

        int position = 0;

        // Preselects the meal whose id matches the one held in Globals; if none matches, index 0
        // stays selected.
        for (int i = 0; i < listMeal.size(); i++) {

            objects[i] = listMeal.get(i).getDesMeal();

            if (globals.getMeal() == listMeal.get(i).getId())
                position = i;
        }

        // With one meal there is nothing to choose, so the spinner is hidden, yet it still reports
        // position 0 to save.
        if (listMeal.size() == 1) {
            spinnerMeals.setVisibility(View.GONE);
        }

        AdapterMeals adapter = new AdapterMeals(this, R.layout.row_meal_data_day, objects);
        spinnerMeals.setAdapter(adapter);
        spinnerMeals.setSelection(position);
    }

    @Override
    public void initComponentsTypeface() {

        editTextName.setTypeface(getTypefaceRegular());
        editTextCarbos.setTypeface(getTypefaceRegular());
        editTextProtein.setTypeface(getTypefaceRegular());
        editTextFat.setTypeface(getTypefaceRegular());
        editTextCalories.setTypeface(getTypefaceRegular());

        textViewCarbos.setTypeface(getTypefaceRegular());
        textViewProtein.setTypeface(getTypefaceRegular());
        textViewFat.setTypeface(getTypefaceRegular());
        textViewCalories.setTypeface(getTypefaceRegular());
    }

    @Override
    public void initComponentsAction() {

        // All three macro fields share the same watcher body: any edit recomputes calories from
        // the current text of all three. The name and calories fields have no watcher, so a
        // calories value typed by hand stands only until a macro field changes again and
        // overwrites it.
        editTextProtein.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateCalories(Utils.completeFloat(getStringEditText(editTextProtein)),
                        Utils.completeFloat(getStringEditText(editTextCarbos)),
                        Utils.completeFloat(getStringEditText(editTextFat)));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTextFat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateCalories(Utils.completeFloat(getStringEditText(editTextProtein)),
                        Utils.completeFloat(getStringEditText(editTextCarbos)),
                        Utils.completeFloat(getStringEditText(editTextFat)));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTextCarbos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateCalories(Utils.completeFloat(getStringEditText(editTextProtein)),
                        Utils.completeFloat(getStringEditText(editTextCarbos)),
                        Utils.completeFloat(getStringEditText(editTextFat)));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Saves only when all five fields hold text; otherwise a notification dialog asks the user to
     * complete them, and the screen stays open.
     */
    public void save() {

        if (!getStringEditText(editTextName).isEmpty() && !getStringEditText(editTextCarbos).isEmpty() &&
                !getStringEditText(editTextProtein).isEmpty() && !getStringEditText(editTextCalories).isEmpty() &&
                !getStringEditText(editTextFat).isEmpty()) {

            new DBSync(this);
            // The food is stored as one portion of the entered values, with fiber, sugar, sodium
            // and the fat subtypes set to zero and category 0.
            Food food = new Food(this);
            food.setName(getStringEditText(editTextName));
            food.setAmount(1f);
            food.setDesUnity(getString(R.string.portions));
            food.setDesBrand(getString(R.string.food_estimation));
            food.setCarbohydrates(Float.valueOf(Utils.completeFloat(getStringEditText(editTextCarbos))));
            food.setFiber(0);
            food.setSugar(0);
            food.setProtein(Float.valueOf(Utils.completeFloat(getStringEditText(editTextProtein))));
            food.setFat(Float.valueOf(Utils.completeFloat(getStringEditText(editTextFat))));
            food.setFatMono(0);
            food.setFatPoli(0);
            food.setFatSatu(0);
            // Calories come from the calories field rather than being recomputed from the macros,
            // and the cast truncates them, so a parsed 165.9 is stored as 165.
            food.setCaloriesMacros((int) Float.valueOf(Utils.completeFloat(getStringEditText(editTextCalories))).floatValue());
            food.setCalories((int) Float.valueOf(Utils.completeFloat(getStringEditText(editTextCalories))).floatValue());
            food.setSodium(0);
            food.setCveCategory(0);
            food.setLocal(1);
            food.saveFoodLocal(true);

            // The day entry points at the food by the id read after saveFoodLocal, for one portion
            // on the date held in Globals.
            DataDay dayData = new DataDay(this);
            dayData.setAmount(1f);
            dayData.setIdFood(food.getId());
            dayData.setIdProfile(profile.getId());
            dayData.setDate(Globals.getInstance().getDate());
            // The spinner position indexes listMeal directly, which relies on the adapter having
            // been built from that same list in the same order.
            dayData.setIdMeal(listMeal.get(spinnerMeals.getSelectedItemPosition()).getId());
            dayData.save(true);

            // The refresh flag and the sync start only after both rows have been saved locally.
            Globals.getInstance().setRefreshMain(true);

            Sync.init(this);

            close();
        } else {
            DialogFM.initDialogNotify(this, getString(R.string.complete_date));
        }
    }

    /**
     * Applies 4 kcal per gram of protein and carbohydrate and 9 per gram of fat, then writes the
     * rounded total into the calories field. Empty inputs count as zero; for example, protein 10,
     * carbs 20 and fat 5 give 40 + 80 + 45 = 165.
     */
    public void calculateCalories(String protein, String carbos, String fat) {

        protein = protein.isEmpty() ? "0" : protein;
        carbos = carbos.isEmpty() ? "0" : carbos;
        fat = fat.isEmpty() ? "0" : fat;

        float calories = (Float.valueOf(protein) * 4) + (Float.valueOf(carbos) * 4) +
                (Float.valueOf(fat) * 9);

        // A fixed English locale keeps the output independent of the device's number formatting,
        // and %.0f rounds, so 164.6 shows as 165.
        editTextCalories.setText(String.format(Locale.ENGLISH, "%.0f", calories));

    }

    /**
     * Spinner adapter that draws every meal name in upper case with the extra-bold typeface, using
     * the same row layout for the closed spinner and its drop-down list.
     */
    public class AdapterMeals extends ArrayAdapter<String> {

        Context context;
        int textViewResourceId;
        String[] listMeals;

        public AdapterMeals(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.textViewResourceId = textViewResourceId;
            this.listMeals = objects;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        /**
         * Inflates a new row on each call and fills its label from the name array at the given
         * position.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mySpinner = inflater.inflate(textViewResourceId, null);

            TextView textView = (TextView) mySpinner.findViewById(R.id.textViewLabelMeal);
            textView.setTypeface(getTypefaceExtraBold());
            textView.setText(listMeals[position].toUpperCase());

            return mySpinner;
        }
    }
}
