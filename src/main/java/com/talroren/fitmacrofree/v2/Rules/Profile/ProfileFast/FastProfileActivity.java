/*
 * Lets the user type a profile name, protein, carbs, fat, fiber, calories and a meal count,
 * keeping the calorie field recalculated from the three macros as they change. On the accept menu
 * item it checks the fields, stores a Profile, then creates its meals using the id the profile got
 * when saved, starts a sync and closes with a result that asks the caller to refresh. onCreate
 * sets up the toolbar and then runs the init methods, where finding the views must come before
 * applying typefaces and attaching listeners, because both use the fields found there.
 */
package com.talroren.fitmacrofree.v2.Rules.Profile.ProfileFast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.TypefaceSpain;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.dbSync.sync.Sync;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;

import java.util.ArrayList;
import java.util.List;

public class FastProfileActivity extends RootActivity implements RootActivityView {

    // === COMPONENTS ===
    private EditText editTextName;
    /**
     * The macro, calorie and meal inputs; each has a matching label TextView below that only
     * receives a typeface.
     */
    private EditText editTextCarbos;
    private EditText editTextFiber;
    private EditText editTextProtein;
    private EditText editTextFat;
    private EditText editTextCalories;
    private EditText editTextMeals;

    private TextView textViewCarbos;
    private TextView textViewFiber;
    private TextView textViewProtein;
    private TextView textViewFat;
    private TextView textViewCalories;
    private TextView textViewMeals;

    // === OBJECTS ===
    private DataBase dataBase;

    // === VALUES ===
    public static String REFRESH = "REFRESH";

    // === PROCESS ===
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_data_day, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the accept item and the toolbar's up arrow are handled here; any other id goes to
        // the parent implementation.
        int id = item.getItemId();

        // do for option of menu
        switch (id) {
            case R.id.item_accept:
                saveProfile();
                return true;
            // The up arrow exists because onCreate enables home-as-up; finishing here sets no
            // result, so the caller receives Android's default canceled result and no REFRESH
            // extra.
            case android.R.id.home:
                finish();
                return true;
        }

        // back for default option
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_profile);

        // toolBar for this ui
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            // title of actionBar with typeface
            SpannableString s = new SpannableString(getString(R.string.create_profile));
            // The span covers the whole title, from index 0 to its length, so every character uses
            // the bundled OpenSans face.
            s.setSpan(new TypefaceSpain(this, "OpenSans-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            actionBar.setTitle(s);
        }

        // init Typefaces and component in this activity
        initTypeFace();
        // Must run before the next two calls, which dereference the view fields it assigns.
        initComponents();
        initComponentsTypeface();
        initComponentsAction();
    }

    @Override
    public void initComponents() {
        editTextName = (EditText) findViewById(R.id.editTextName);
        editTextCarbos = (EditText) findViewById(R.id.editTextCarbos);
        editTextFiber = (EditText) findViewById(R.id.editTextFiber);
        editTextProtein = (EditText) findViewById(R.id.editTextProtein);
        editTextFat = (EditText) findViewById(R.id.editTextFat);
        editTextCalories = (EditText) findViewById(R.id.editTextCalories);
        editTextMeals = (EditText) findViewById(R.id.editTextMeals);

        textViewCarbos = (TextView) findViewById(R.id.textViewCarbos);
        textViewFiber = (TextView) findViewById(R.id.textViewFiber);
        textViewProtein = (TextView) findViewById(R.id.textViewProtein);
        textViewFat = (TextView) findViewById(R.id.textViewFat);
        textViewCalories = (TextView) findViewById(R.id.textViewCalories);
        textViewMeals = (TextView) findViewById(R.id.textViewMeals);

        dataBase = new DataBase(this);
    }

    @Override
    public void initComponentsTypeface() {
        editTextName.setTypeface(getTypefaceRegular());
        editTextCarbos.setTypeface(getTypefaceRegular());
        editTextFiber.setTypeface(getTypefaceRegular());
        editTextProtein.setTypeface(getTypefaceRegular());
        editTextFat.setTypeface(getTypefaceRegular());
        editTextCalories.setTypeface(getTypefaceRegular());
        editTextMeals.setTypeface(getTypefaceRegular());

        textViewCarbos.setTypeface(getTypefaceRegular());
        textViewFiber.setTypeface(getTypefaceRegular());
        textViewProtein.setTypeface(getTypefaceRegular());
        textViewFat.setTypeface(getTypefaceRegular());
        textViewCalories.setTypeface(getTypefaceRegular());
        textViewMeals.setTypeface(getTypefaceRegular());
    }

    @Override
    public void initComponentsAction() {
        // Each of the three watchers recomputes from all three fields, not only the edited one, so
        // changing any macro rewrites the calorie field; fiber and meals have no watcher and do
        // not affect calories, and a calorie value typed by hand is replaced on the next macro
        // edit.
        editTextProtein.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateCalories(Utils.completeFloat(getStringEditText(editTextProtein)), Utils.completeFloat(getStringEditText(editTextCarbos)), Utils.completeFloat(getStringEditText(editTextFat)));
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        editTextFat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateCalories(Utils.completeFloat(getStringEditText(editTextProtein)), Utils.completeFloat(getStringEditText(editTextCarbos)), Utils.completeFloat(getStringEditText(editTextFat)));
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        editTextCarbos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateCalories(Utils.completeFloat(getStringEditText(editTextProtein)), Utils.completeFloat(getStringEditText(editTextCarbos)), Utils.completeFloat(getStringEditText(editTextFat)));
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    /**
     * <h1>Save Profile</h1>
     * Metodo que se ocupa de tomar todos los campos y valores introducidos por el usuario, para
     * guardar un profile.
     */
    public void saveProfile() {
        // Fiber is the only optional number; the meal count must be non-empty and above zero. The
        // emptiness test comes first so the short-circuit keeps an empty meal field from reaching
        // Integer.valueOf.
        if (!getStringEditText(editTextMeals).isEmpty() && (Integer.valueOf(getStringEditText(editTextMeals)) > 0) && !getStringEditText(editTextName).isEmpty() && !getStringEditText(editTextCarbos).isEmpty() && !getStringEditText(editTextFat).isEmpty() && !getStringEditText(editTextProtein).isEmpty() && !getStringEditText(editTextCalories).isEmpty()) {
            // Counts above six stop here with a notice, before anything is written, so a rejected
            // form leaves no partial profile.
            if (Integer.valueOf(getStringEditText(editTextMeals)) > 6) {
                DialogFM.initDialogNotify(this, getString(R.string.create_profil_six_meals));
                return;
            }

            // put the all for profile but no put the BodyFat from EditView
            Profile profile = new Profile(this);
            profile.setDesProfile(getStringEditText(editTextName)); // set name into beans

            // set the parent value for this new item
            profile.setParent(0);
            profile.setIdBeforeParent(0);

            // The single calorie field feeds both the goal calories and the maintenance calories.
            profile.setCalories(Integer.valueOf(Utils.completeFloat(getStringEditText(editTextCalories)))); // set calories into beans
            profile.setMaintenanceCalories(Integer.valueOf(Utils.completeFloat(getStringEditText(editTextCalories)))); // set maintenance calories into beans
            profile.setProtein(Integer.valueOf(Utils.completeFloat(getStringEditText(editTextProtein)))); // set protein into beans
            profile.setCarbohydrates(Integer.valueOf(Utils.completeFloat(getStringEditText(editTextCarbos)))); // set carbohydrates into beans
            profile.setFat(Integer.valueOf(Utils.completeFloat(getStringEditText(editTextFat)))); // set fat into beans
            // An empty fiber field is stored as 0 instead of failing the parse.
            profile.setFiber(Integer.valueOf(getStringEditText(editTextFiber).isEmpty() ? "0" : Utils.completeFloat(getStringEditText(editTextFiber)))); // set fiber into beans
            // The quick form has no weight input, so weight is stored as 0.
            profile.setWeight(0); // set weight into beans

            profile.setDeleted(0); // set deleted 0 indicate that no have deleted

            profile.disabled();

            // The profile is saved before any meal is built, because each meal below takes
            // profile.getId() as its owner.
            profile.save(false);

            // save meal for this profile
            if (Integer.valueOf(getStringEditText(editTextMeals)) == 1) {
                // new Meal
                Meal meal = new Meal(this);
                // A count of exactly one gives a single meal named from R.string.list instead of a
                // numbered meal.
                meal.setIdProfile(profile.getId());
                meal.setDesMeal(getString(R.string.list));
                meal.save();

                profile.setProfileMeal(meal);
            }
            else {
                // create a list of meal for meal
                List<Meal> meals = new ArrayList<>();

                // meals for this profile
                for (int i = 0; i < Integer.valueOf(Integer.valueOf(getStringEditText(editTextMeals))); i++) {
                    // new Meal
                    Meal meal = new Meal(this);
                    // Every meal in the loop gets the same profile id, so all of them belong to
                    // the profile saved above.
                    meal.setIdProfile(profile.getId());
                    // Names are numbered from 1, so a count of 3 gives the meal label followed by
                    // 1, 2 and 3.
                    meal.setDesMeal(getString(R.string.meal) + " " + (i + 1));
                    meal.save();

                    meals.add(meal);
                }

                // put meals on profile
                profile.setProfileMeals(meals);
            }

            // sync the new profile
            profile.saveOnlySync();

            // Runs after saveOnlySync has handled the profile together with the meals just
            // attached to it.
            Sync.init(this);

            // close active
            closeActivity();
        } else
            DialogFM.initDialogNotify(this, getString(R.string.complete_date));
    }

    public void closeActivity() {
        // The REFRESH extra set to true with RESULT_OK tells the caller that a new profile exists;
        // close() comes from RootActivity.
        Intent intent = new Intent();
        intent.putExtra(REFRESH, true);
        this.setResult(Activity.RESULT_OK, intent);

        close();
    }

    public void calculateCalories(String protein, String carbs, String fat) {
        // Empty text counts as zero grams, so clearing one field still yields a total from the
        // other two.
        float numberProteinFloat = Float.valueOf(protein.isEmpty() ? "0" : protein);
        float numberCarbsFloat = Float.valueOf(carbs.isEmpty() ? "0" : carbs);
        float numberFatFloat = Float.valueOf(fat.isEmpty() ? "0" : fat);

        // Uses 4 kcal per gram for protein and carbs and 9 for fat; for example 150 g protein, 200
        // g carbs and 60 g fat give 600 + 800 + 540 = 1940.
        float calories = (4.f * numberProteinFloat) + (4.f * numberCarbsFloat) + (9.f * numberFatFloat);

        // "%.0f" rounds to a whole number, so 1940.4 becomes "1940". Setting this text fires no
        // watcher, since the calorie field has none, so it cannot loop.
        editTextCalories.setText(String.format("%.0f", calories));
    }
}
