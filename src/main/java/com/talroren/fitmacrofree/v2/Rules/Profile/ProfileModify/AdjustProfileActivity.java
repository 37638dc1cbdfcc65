/*
 * Edits an existing nutrition profile passed in through the launching intent, showing its macros,
 * calories and up to six meal names. onCreate sets the toolbar, then initComponents reads the
 * extras, loads the stored meals, fills the fields and wires the plus and minus buttons for the
 * meal count. Text watchers on protein, carbs and fat rewrite the calorie field on every change.
 * Accepting from the menu runs saveProfile, which deletes or disables the old profile, saves a new
 * one linked to it plus its meals, starts a sync and returns RESULT_OK. The meal count exists only
 * as the text of textViewNumberMeals, which showNumberMeals writes and saveProfile parses.
 */
package com.talroren.fitmacrofree.v2.Rules.Profile.ProfileModify;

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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.talroren.fitmacrofree.v2.Utils.CDate;

import java.util.ArrayList;
import java.util.List;

public class AdjustProfileActivity extends RootActivity implements RootActivityView {
    /**
     * Extra key that closeActivity sets to true in the result intent.
     */
    public static String REFRESH = "REFRESH";

    /**
     * Comes from the "USED" extra and decides three things in saveProfile: whether the old profile
     * is disabled and updated or simply deleted, whether the new profile gets status 1 or 0, and
     * whether Profile.enabledNewProfile is called.
     */
    private boolean isProfileUsed = false;

    private TextView textViewCarbos;
    private TextView textViewFiber;
    private TextView textViewProtein;
    private TextView textViewFat;
    private TextView textViewCalories;
    private EditText editTextName;
    private EditText editTextCarbos;
    private EditText editTextFiber;
    private EditText editTextProtein;
    private EditText editTextFat;
    private EditText editTextCalories;
    private TextView textViewNote;

    private TextView meal6;
    private TextView meal5;
    private TextView meal4;
    private TextView meal3;
    private TextView meal2;
    private TextView meal1;

    /**
     * The profile being adjusted. saveProfile copies its body, goal and activity fields into the
     * new profile and uses its id to link the two.
     */
    private Profile profileOld;

    private ImageView textViewRestNumberMeals;
    private TextView textViewNumberMeals;
    private ImageView textViewSumNumberMeals;

    /**
     * Meals stored for the old profile. Only its size and the names at indexes 0 to 5 are read, to
     * prefill the count and the meal rows.
     */
    private List<Meal> mealList;

    /**
     * Disminuye o incrementa el numero de comida
     * @param numberMeal
     * @param operation
     */
    public void showNumberMeals(String numberMeal , int operation){
        // The current count is parsed from the label text, for example "3" with operation -1 gives
        // 2. The label only ever holds integer text set by this class.
        int numberMealInt = Integer.valueOf(numberMeal) + operation;
        // Runs before the range check. The first meal is only cleared when leaving a single-meal
        // count, so a typed name is kept on later presses.
        if(numberMealInt <= 1 ){
            // This also runs when the new value is 0 and is rejected below, so pressing minus at a
            // count of 1 writes this text into meal1 again while the count stays at 1.
            meal1.setText(getString(R.string.solo_lista));
        }else if(numberMealInt <= 6 && Integer.valueOf(numberMeal) <= 1){
            // For example, going from 1 to 2 clears the single-list text. Going from 2 to 3
            // changes nothing, because the old count is above 1.
            meal1.setText("");
        }

        // The valid range is 1 to 6. A value outside it shows a notice and leaves the count and
        // the row visibility as they were.
        if(numberMealInt < 1){
            DialogFM.initDialogNotify(AdjustProfileActivity.this, R.string.solo_lista);
        }else if(numberMealInt > 6){
            DialogFM.initDialogNotify(AdjustProfileActivity.this, R.string.create_profil_six_meals);
        }else{
            // The new count is stored as label text; saveProfile later reads the number of meals
            // from here.
            textViewNumberMeals.setText(numberMealInt+"");
            // Rows 1 to n become visible and the rest GONE, so hidden rows take no space. Hidden
            // rows keep their text, but saveProfile reads only the first n names.
            switch (numberMealInt){
                case 1:
                    meal1.setVisibility(View.VISIBLE);
                    meal2.setVisibility(View.GONE);
                    meal3.setVisibility(View.GONE);
                    meal4.setVisibility(View.GONE);
                    meal5.setVisibility(View.GONE);
                    meal6.setVisibility(View.GONE);
                    break;
                case 2:
                    meal1.setVisibility(View.VISIBLE);
                    meal2.setVisibility(View.VISIBLE);
                    meal3.setVisibility(View.GONE);
                    meal4.setVisibility(View.GONE);
                    meal5.setVisibility(View.GONE);
                    meal6.setVisibility(View.GONE);
                    break;
                case 3:
                    meal1.setVisibility(View.VISIBLE);
                    meal2.setVisibility(View.VISIBLE);
                    meal3.setVisibility(View.VISIBLE);
                    meal4.setVisibility(View.GONE);
                    meal5.setVisibility(View.GONE);
                    meal6.setVisibility(View.GONE);
                    break;
                case 4:
                    meal1.setVisibility(View.VISIBLE);
                    meal2.setVisibility(View.VISIBLE);
                    meal3.setVisibility(View.VISIBLE);
                    meal4.setVisibility(View.VISIBLE);
                    meal5.setVisibility(View.GONE);
                    meal6.setVisibility(View.GONE);
                    break;
                case 5:
                    meal1.setVisibility(View.VISIBLE);
                    meal2.setVisibility(View.VISIBLE);
                    meal3.setVisibility(View.VISIBLE);
                    meal4.setVisibility(View.VISIBLE);
                    meal5.setVisibility(View.VISIBLE);
                    meal6.setVisibility(View.GONE);
                    break;
                case 6:
                    meal1.setVisibility(View.VISIBLE);
                    meal2.setVisibility(View.VISIBLE);
                    meal3.setVisibility(View.VISIBLE);
                    meal4.setVisibility(View.VISIBLE);
                    meal5.setVisibility(View.VISIBLE);
                    meal6.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }

    // Toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu whose item_accept entry is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.activity_data_day, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Accept saves and closes the screen. The up arrow, which onCreate enables, finishes
        // without saving and without setting a result.
        switch (item.getItemId()) {
            case R.id.item_accept: {
                saveProfile();
                return true;
            }
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_profile);

        // The toolbar becomes the action bar. Its title is wrapped in a span that applies the
        // OpenSans-Regular font to the full length of the text.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if(ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            SpannableString s = new SpannableString(getString(R.string.adjust));
            s.setSpan(new TypefaceSpain(this, "OpenSans-Regular.ttf"), 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ab.setTitle(s);
        }

        // The order matters. initComponents looks up the views that initComponentsTypeface and
        // initComponentsAction then use, and it already calls getTypefaceBold and
        // getTypefaceRegular, after initTypeFace has run.
        initTypeFace();
        initComponents();
        initComponentsTypeface();
        initComponentsAction();
    }

    @Override
    public void initComponents() {
        // The extras bundle must be present and "PROFILE" must hold a Profile, because
        // profileOld.getId() is called right after.
        isProfileUsed   = getIntent().getExtras().getBoolean("USED", false);
        profileOld = (Profile) getIntent().getExtras().getSerializable("PROFILE");
        mealList = Meal.getListByProfile(profileOld.getId(), this);
        if (mealList == null) mealList = new ArrayList<>(); // getListByProfile gives null, not an empty list, when there are no meals

        editTextName = (EditText) findViewById(R.id.editTextName);
        editTextCarbos = (EditText) findViewById(R.id.editTextCarbos);
        editTextFiber = (EditText) findViewById(R.id.editTextFiber);
        editTextProtein = (EditText) findViewById(R.id.editTextProtein);
        editTextFat = (EditText) findViewById(R.id.editTextFat);
        editTextCalories = (EditText) findViewById(R.id.editTextCalories);

        textViewCarbos = (TextView) findViewById(R.id.textViewCarbos);
        textViewFiber = (TextView) findViewById(R.id.textViewFiber);
        textViewProtein = (TextView) findViewById(R.id.textViewProtein);
        textViewFat = (TextView) findViewById(R.id.textViewFat);
        textViewCalories = (TextView) findViewById(R.id.textViewCalories);

        // String concatenation turns each stored value into text. This happens before the text
        // watchers are added, so the stored calorie value is not recomputed when the screen opens.
        editTextName.setText(profileOld.getDesProfile());
        editTextCarbos.setText(""+profileOld.getCarbohydrates());
        editTextFiber.setText(""+profileOld.getFiber());
        editTextProtein.setText(""+profileOld.getProtein());
        editTextFat.setText(""+profileOld.getFat());
        editTextCalories.setText(""+profileOld.getCalories());

        textViewNote         = (TextView) findViewById(R.id.textViewNote);
        meal1                = (TextView) findViewById(R.id.textMeal1);
        meal2                = (TextView) findViewById(R.id.textMeal2);
        meal3                = (TextView) findViewById(R.id.textMeal3);
        meal4                = (TextView) findViewById(R.id.textMeal4);
        meal5                = (TextView) findViewById(R.id.textMeal5);
        meal6                = (TextView) findViewById(R.id.textMeal6);
        textViewRestNumberMeals = (ImageView) findViewById(R.id.textViewRestNumberMeals);
        textViewNumberMeals = (TextView) findViewById(R.id.textViewNumberMeals);
        textViewSumNumberMeals = (ImageView) findViewById(R.id.textViewSumNumberMeals);

        // Each row's hint is the meal_upper string plus its position, for example meal_upper + "
        // 6".
        meal6.setHint(getString(R.string.meal_upper)+" 6");
        meal5.setHint(getString(R.string.meal_upper)+" 5");
        meal4.setHint(getString(R.string.meal_upper)+" 4");
        meal3.setHint(getString(R.string.meal_upper)+" 3");
        meal2.setHint(getString(R.string.meal_upper)+" 2");
        meal1.setHint(getString(R.string.meal_upper)+" 1");


        textViewNote.setTypeface(getTypefaceBold());
        textViewNumberMeals.setTypeface(getTypefaceBold());

        meal6.setTypeface(getTypefaceRegular());
        meal5.setTypeface(getTypefaceRegular());
        meal4.setTypeface(getTypefaceRegular());
        meal3.setTypeface(getTypefaceRegular());
        meal2.setTypeface(getTypefaceRegular());
        meal1.setTypeface(getTypefaceRegular());

        // The count starts at the number of stored meals.
        textViewNumberMeals.setText(""+mealList.size());
        textViewRestNumberMeals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons pass the label's current text, with -1 for minus and +1 for plus.
                showNumberMeals(textViewNumberMeals.getText().toString(), -1);
            }
        });

        textViewSumNumberMeals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNumberMeals(textViewNumberMeals.getText().toString(), 1);
            }
        });

        // Operation 0 applies the row visibility for the stored count without changing it. With an
        // empty meal list the value is 0, so the notice is shown and the label stays "0". This
        // call runs before the names below are filled in, so for a one-meal profile the
        // single-list text it writes is then replaced by the stored name.
        showNumberMeals(textViewNumberMeals.getText().toString(), 0);

        // Row k takes the name at index k-1 when the list has at least k entries and is otherwise
        // emptied. Row 6 tests for exactly 6 entries.
        meal6.setText(mealList.size() == 6? mealList.get(5).getDesMeal(): "");
        meal5.setText(mealList.size() >= 5? mealList.get(4).getDesMeal(): "");
        meal4.setText(mealList.size() >= 4? mealList.get(3).getDesMeal(): "");
        meal3.setText(mealList.size() >= 3? mealList.get(2).getDesMeal(): "");
        meal2.setText(mealList.size() >= 2? mealList.get(1).getDesMeal(): "");
        meal1.setText(mealList.size() >= 1? mealList.get(0).getDesMeal(): "");
    }

    @Override
    public void initComponentsTypeface() {
        // Puts the regular typeface on the macro inputs and their labels.
        editTextName.setTypeface(getTypefaceRegular());
        editTextCarbos.setTypeface(getTypefaceRegular());
        editTextFiber.setTypeface(getTypefaceRegular());
        editTextProtein.setTypeface(getTypefaceRegular());
        editTextFat.setTypeface(getTypefaceRegular());
        editTextCalories.setTypeface(getTypefaceRegular());

        textViewCarbos.setTypeface(getTypefaceRegular());
        textViewFiber.setTypeface(getTypefaceRegular());
        textViewProtein.setTypeface(getTypefaceRegular());
        textViewFat.setTypeface(getTypefaceRegular());
        textViewCalories.setTypeface(getTypefaceRegular());
    }

    @Override
    public void initComponentsAction() {
        // All three watchers recompute from all three fields, so editing any one of them
        // overwrites editTextCalories. The calorie field has no watcher of its own: a value typed
        // there is kept until the next macro edit.
        editTextProtein
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        calculateCalories(
                                Utils.completeFloat(getStringEditText(editTextProtein)),
                                Utils.completeFloat(getStringEditText(editTextCarbos)),
                                Utils.completeFloat(getStringEditText(editTextFat)));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

        editTextFat
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        calculateCalories(
                                Utils.completeFloat(getStringEditText(editTextProtein)),
                                Utils.completeFloat(getStringEditText(editTextCarbos)),
                                Utils.completeFloat(getStringEditText(editTextFat)));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

        editTextCarbos
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        calculateCalories(
                                Utils.completeFloat(getStringEditText(editTextProtein)),
                                Utils.completeFloat(getStringEditText(editTextCarbos)),
                                Utils.completeFloat(getStringEditText(editTextFat)));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
    }


    public void saveProfile(){
        // Fiber is left out of this check. A blank fiber field is saved as 0 further down.
        if(!getStringEditText(editTextName).isEmpty() &&
                !getStringEditText(editTextCarbos).isEmpty() &&
                !getStringEditText(editTextProtein).isEmpty() &&
                !getStringEditText(editTextFat).isEmpty() &&
                !getStringEditText(editTextCalories).isEmpty()){

            // Both branches set the context before any persistence call. A profile in use goes
            // through disabled().delete() and then update(true); an unused one only through
            // delete(true).
            if(isProfileUsed){
                profileOld.setContext(this);
                profileOld.disabled().delete();
                profileOld.update(true);
            }else{
                profileOld.setContext(this);
                profileOld.delete(true);
            }

            // The new profile takes its name and macros from the form and the remaining fields
            // from the old profile.
            Profile profileReference = new Profile(this);
            profileReference.setDesProfile(getStringEditText(editTextName));
            // The new profile gets status 1 when the old one was in use and 0 otherwise.
            if(!isProfileUsed)
                profileReference.setStatus(0);
            else
                profileReference.setStatus(1);
            // The result of completeFloat is parsed with Integer.valueOf, so it must be
            // whole-number text.
            profileReference.setCalories(Integer.valueOf(Utils.completeFloat(getStringEditText(editTextCalories))));
            profileReference.setProtein(Integer.valueOf(Utils.completeFloat(getStringEditText(editTextProtein))));
            profileReference.setCarbohydrates(Integer.valueOf(Utils.completeFloat(getStringEditText(editTextCarbos))));
            profileReference.setFat(Integer.valueOf(Utils.completeFloat(getStringEditText(editTextFat))));
            profileReference.setFiber(Integer.valueOf(getStringEditText(editTextFiber).isEmpty()? "0": Utils.completeFloat(getStringEditText(editTextFiber))));
            profileReference.setWeight(profileOld.getWeight());
            profileReference.setSystemMetric(profileOld.getSystemMetric());
            profileReference.setBodyFat(profileOld.getBodyFat());
            profileReference.setCveProfileGoal(profileOld.getCveProfileGoal());
            profileReference.setCveProfileActivity(profileOld.getCveProfileActivity());
            profileReference.setMaintenanceCalories(profileOld.getMaintenanceCalories());
            profileReference.setDeleted(0);
            // Every adjustment keeps pointing at the first profile of the chain. For example, root
            // id 10 with parent 0 gives parent 10. Adjusting that result again (say id 15, parent
            // 10) still gives parent 10, while idBeforeParent records 15.
            profileReference.setParent(profileOld.getParent()==0? profileOld.getId(): profileOld.getParent());
            profileReference.setDateAdjust(CDate.dateCurrent());
            profileReference.setIdBeforeParent(profileOld.getId());

            // Saved before the meals because each meal stores profileReference.getId().
            profileReference.save(false);

            // With a count of 1, a single meal named with R.string.list is saved and meal1's text
            // is ignored.
            if(Integer.valueOf(textViewNumberMeals.getText().toString()) == 1){
                Meal meal = new Meal(this);
                meal.setIdProfile(profileReference.getId());
                meal.setDesMeal(getString(R.string.list));
                meal.save();
                profileReference.setProfileMeal(meal);
            }else {
                // Names are read from all six rows; the loop uses only as many as the count.
                String[] nameMeal = new String[6];
                nameMeal[0] = meal1.getText().toString();
                nameMeal[1] = meal2.getText().toString();
                nameMeal[2] = meal3.getText().toString();
                nameMeal[3] = meal4.getText().toString();
                nameMeal[4] = meal5.getText().toString();
                nameMeal[5] = meal6.getText().toString();

                List<Meal> mealsList = new ArrayList<Meal>();

                // A blank name becomes the meal string plus its position, so an empty third row is
                // saved as meal + " 3".
                for(int i = 0; i < Integer.valueOf(Integer.valueOf(textViewNumberMeals.getText().toString())); i++){
                    Meal meal = new Meal(this);
                    meal.setIdProfile(profileReference.getId());
                    meal.setDesMeal(nameMeal[i].isEmpty()? getString(R.string.meal) + " " + (i + 1):
                            nameMeal[i]);
                    meal.save();
                    mealsList.add(meal);
                }
                profileReference.setProfileMeals(mealsList);
            }


            // Both paths call saveOnlySync and then Sync.init. A profile that was in use also goes
            // through Profile.enabledNewProfile between the two.
            if(!isProfileUsed){
                profileReference.saveOnlySync();
                Sync.init(AdjustProfileActivity.this);
            }
            else{
                profileReference.saveOnlySync();
                Profile.enabledNewProfile(profileReference, this);
                Sync.init(AdjustProfileActivity.this);
            }

            // Runs only after the new profile, its meals and the sync start are done.
            closeActivity();

        }else{
            // Name, carbs, protein, fat and calories are required; when any is blank nothing is
            // deleted or saved.
            DialogFM.initDialogNotify(AdjustProfileActivity.this, getString(R.string.complete_date));
        }
    }

    public void closeActivity(){
        // Tells the caller to refresh, through the REFRESH extra set to true with RESULT_OK, and
        // then closes through RootActivity.close().
        Intent returnIntent = new Intent();
        returnIntent.putExtra(REFRESH,true);
        setResult(Activity.RESULT_OK,returnIntent);
        close();
    }

    /**
     * Calcula las kcal basado en las formulas de calorias de las proteinas carbohidratos y grasas
     * El resultado se escribe ya formateado en editTextCalories
     * @param protein
     * @param carbs
     * @param fat
     */
    public void calculateCalories(String protein, String carbs, String fat){
        /**
         * 1 gram of protein = 4 calories
         * 1 gram of carbohydrate = 4 calories
         * 1 gram of fat = 9 calories
         */
        float calories = (  ((Float.valueOf(protein.isEmpty()? "0": protein)* 4.0f)) +
                ((Float.valueOf(carbs.isEmpty()? "0": carbs))* 4.0f)  +
                ((Float.valueOf(fat.isEmpty()? "0": fat)) * 9.0f));
        // For example, protein 150, carbs 200 and fat 60 give 600 + 800 + 540 = 1940, written as
        // "1940". Empty inputs count as 0, and %.0f rounds to a whole number using the default
        // locale.
        editTextCalories.setText(String.format("%.0f", calories));
    }
}
