/*
 * Screen for adding one food to a recipe. It shows the food's name and unit, an editable amount
 * prefilled with the food's reference amount, and the nutrient values for that amount. The food
 * arrives as the serializable "FOOD" intent extra. Every edit of the amount goes to the presenter,
 * which recalculates and calls back showMacronitrientes. The accept menu item or the Enter key
 * saves through the presenter, and once the ingredient is stored the presenter calls goToMain to
 * close the screen. Errors from either path appear in a notify dialog.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeAddIngredient.view;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.TypefaceSpain;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeAddIngredient.presenter.AddIngredientPresenter;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeAddIngredient.presenter.AddIngredientPresenterImpl;

public class ActivityAddIngredient extends RootActivity implements RootActivityView, ActivityAddIngredientView {

    /**
     * The food being added, read from the intent in initComponents; the text watcher and every
     * calculation use it.
     */
    private Food food;


    private TextView textViewNameFood;
    private TextView textViewNutritionalInformation;
    private TextView textViewLabelCalories;
    private TextView textViewLabelFat;
    private TextView textViewLabelPoli;
    private TextView textViewLabelMono;
    private TextView textViewLabelSatu;
    private TextView textViewLabelSodium;
    private TextView textViewLabelCarbos;
    private TextView textViewLabelFiber;
    private TextView textViewLabelSugar;
    private TextView textViewLabelProtein;
    private TextView textViewNumberCalories;
    private TextView textViewNumberFat;
    private TextView textViewNumberPoli;
    private TextView textViewNumberMono;
    private TextView textViewNumberSatu;
    private TextView textViewNumberSodium;
    private TextView textViewNumberCarbos;
    private TextView textViewNumberFiber;
    private TextView textViewNumberSugar;
    private TextView textViewNumberProtein;
    private TextView textViewLabelAmount;
    private EditText editTextValueAmount;
    private TextView textViewLabelUnity;
    /**
     * The Value views here repeat the protein, carbohydrate, fat, fiber and calorie values as a
     * summary beside the detailed list.
     */
    public TextView textViewLabelPProtein, textViewLabelPCarbos, textViewLabelPFat, textViewLabelPFiber, textViewLabelPCalories;
    public TextView textViewValuePProtein, textViewValuePCarbos, textViewValuePFat, textViewValuePFiber, textViewValuePCalories;



    private AddIngredientPresenter addIngredientPresenter;


    /**
     * Inflamos el menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_data_day, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Asginamos la acciones al action bar.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            // The up arrow enabled in onCreate finishes the screen without saving.
            case android.R.id.home:
                finish();
                return true;

            // Accept saves with the last successfully calculated amount. The screen closes only
            // when the presenter calls goToMain after storing.
            case R.id.item_accept:
                saveFood();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ingredient);

        // The presenter must exist before initComponents, which asks it for the first calculation.
        // The activity serves as both the view and the Context.
        this.addIngredientPresenter = new AddIngredientPresenterImpl(this, this);

        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar can return null when the theme has no action bar, so the up arrow
        // and the styled title are set only when it exists.
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            SpannableString ss = new SpannableString(getResources().getString(R.string.add_ingredient));
            // The span covers the whole title, from 0 to its length.
            ss.setSpan(new TypefaceSpain(this, "OpenSans-Regular.ttf"), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(ss);
        }


        initTypeFace();
        // initComponents must run before initComponentsTypeface and initComponentsAction, since
        // both use the views it looks up and the listeners also need the food it reads.
        initComponents();
        initComponentsTypeface();
        initComponentsAction();
    }

    @Override
    public void initComponents() {

        // Every id must exist in activity_add_ingredient, or the later setText and setTypeface
        // calls on a null view throw a NullPointerException.
        this.textViewNameFood = findViewById(R.id.textViewNameFood);
        this.textViewNutritionalInformation = findViewById(R.id.textViewNutritionalInformation);
        this.textViewLabelCalories = findViewById(R.id.textViewLabelCalories);
        this.textViewLabelFat = findViewById(R.id.textViewLabelFat);
        this.textViewLabelPoli = findViewById(R.id.textViewLabelPoli);
        this.textViewLabelMono = findViewById(R.id.textViewLabelMono);
        this.textViewLabelSatu = findViewById(R.id.textViewLabelSatu);
        this.textViewLabelSodium = findViewById(R.id.textViewLabelSodium);
        this.textViewLabelCarbos = findViewById(R.id.textViewLabelCarbos);
        this.textViewLabelFiber = findViewById(R.id.textViewLabelFiber);
        this.textViewLabelSugar = findViewById(R.id.textViewLabelSugar);
        this.textViewLabelProtein = findViewById(R.id.textViewLabelProtein);
        this.textViewNumberCalories = findViewById(R.id.textViewNumberCalories);
        this.textViewNumberFat = findViewById(R.id.textViewNumberFat);
        this.textViewNumberPoli = findViewById(R.id.textViewNumberPoli);
        this.textViewNumberMono = findViewById(R.id.textViewNumberMono);
        this.textViewNumberSatu = findViewById(R.id.textViewNumberSatu);
        this.textViewNumberSodium = findViewById(R.id.textViewNumberSodium);
        this.textViewNumberCarbos = findViewById(R.id.textViewNumberCarbos);
        this.textViewNumberFiber = findViewById(R.id.textViewNumberFiber);
        this.textViewNumberSugar = findViewById(R.id.textViewNumberSugar);
        this.textViewNumberProtein = findViewById(R.id.textViewNumberProtein);
        this.textViewLabelAmount = findViewById(R.id.textViewLabelAmount);
        this.editTextValueAmount = findViewById(R.id.editTextValueAmount);
        this.textViewLabelUnity = findViewById(R.id.textViewLabelUnity);
        this.textViewLabelPCalories = findViewById(R.id.textViewLabelPCalories);
        this.textViewLabelPFiber = findViewById(R.id.textViewLabelPFiber);
        this.textViewLabelPFat = findViewById(R.id.textViewLabelPFat);
        this.textViewLabelPCarbos = findViewById(R.id.textViewLabelPCarbos);
        this.textViewLabelPProtein = findViewById(R.id.textViewLabelPProtein);
        this.textViewValuePCalories = findViewById(R.id.textViewValuePCalories);
        this.textViewValuePFiber = findViewById(R.id.textViewValuePFiber);
        this.textViewValuePFat = findViewById(R.id.textViewValuePFat);
        this.textViewValuePCarbos = findViewById(R.id.textViewValuePCarbos);
        this.textViewValuePProtein = findViewById(R.id.textViewValuePProtein);


        // Reads the food from the "FOOD" extra. The lines after this dereference food, so the
        // activity needs to be started with that extra.
        if (getIntent().getExtras().getSerializable("FOOD") != null) {
            food = (Food) getIntent().getExtras().getSerializable("FOOD");
        }

        // The amount is filled in before the text watcher is attached in initComponentsAction, so
        // this setText does not trigger a calculation. The explicit call below makes the first
        // one. Because the entered amount equals the food's reference amount, the ratio is 1 and
        // the shown values equal the food's own nutrients.
        this.editTextValueAmount.setText(""+food.getAmount());
        // Shows the food's unit description beside the amount.
        this.textViewLabelUnity.setText(food.getDesUnity());

        this.addIngredientPresenter.calculateMacronutrients("" + food.getAmount(),food);
        this.textViewNameFood.setText(food.getName());
    }

    @Override
    public void initComponentsTypeface() {
        // Headings get semibold or bold, sub-items such as the fat kinds, fiber and sugar get
        // light, numbers get regular, and the summary values get extra bold.
        this.textViewNameFood.setTypeface(getTypefaceSemiBold());
        this.textViewNutritionalInformation.setTypeface(getTypefaceBold());
        this.textViewLabelCalories.setTypeface(getTypefaceSemiBold());
        this.textViewLabelFat.setTypeface(getTypefaceSemiBold());
        this.textViewLabelPoli.setTypeface(getTypefaceLight());
        this.textViewLabelMono.setTypeface(getTypefaceLight());
        this.textViewLabelSatu.setTypeface(getTypefaceLight());
        this.textViewLabelSodium.setTypeface(getTypefaceSemiBold());
        this.textViewLabelCarbos.setTypeface(getTypefaceSemiBold());
        this.textViewLabelFiber.setTypeface(getTypefaceLight());
        this.textViewLabelSugar.setTypeface(getTypefaceLight());
        this.textViewLabelProtein.setTypeface(getTypefaceSemiBold());
        this.textViewNumberCalories.setTypeface(getTypefaceRegular());
        this.textViewNumberFat.setTypeface(getTypefaceRegular());
        this.textViewNumberPoli.setTypeface(getTypefaceRegular());
        this.textViewNumberMono.setTypeface(getTypefaceRegular());
        this.textViewNumberSatu.setTypeface(getTypefaceRegular());
        this.textViewNumberSodium.setTypeface(getTypefaceRegular());
        this.textViewNumberCarbos.setTypeface(getTypefaceRegular());
        this.textViewNumberFiber.setTypeface(getTypefaceRegular());
        this.textViewNumberSugar.setTypeface(getTypefaceRegular());
        this.textViewNumberProtein.setTypeface(getTypefaceRegular());
        this.textViewLabelAmount.setTypeface(getTypefaceLight());
        this.editTextValueAmount.setTypeface(getTypefaceRegular());
        this.textViewLabelUnity.setTypeface(getTypefaceSemiBold());

        this.textViewLabelPProtein.setTypeface(getTypefaceRegular());
        this.textViewLabelPCarbos.setTypeface(getTypefaceRegular());
        this.textViewLabelPFat.setTypeface(getTypefaceRegular());
        this.textViewLabelPCalories.setTypeface(getTypefaceRegular());
        this.textViewValuePProtein.setTypeface(getTypefaceExtraBold());
        this.textViewValuePCarbos.setTypeface(getTypefaceExtraBold());
        this.textViewValuePFat.setTypeface(getTypefaceExtraBold());
        this.textViewValuePFiber.setTypeface(getTypefaceExtraBold());
        this.textViewValuePCalories.setTypeface(getTypefaceExtraBold());
    }

    @Override
    public void initComponentsAction() {

        this.editTextValueAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so the values follow the text. The text passes through
                // Utils.completeFloat first, and input the interactor cannot parse shows the error
                // dialog instead of new values.
                addIngredientPresenter.calculateMacronutrients(Utils.completeFloat("" + s), food);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.editTextValueAmount.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter saves, so a press and its release do not save
                // twice. Returning true consumes the key, while other keys return false so the
                // EditText still handles them.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    saveFood();

                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void goToMain() {
        // Reached from the repository through the presenter once the ingredient row is written.
        close();
    }

    @Override
    public void saveFood() {
        // The presenter forwards to the interactor, which hands its stored amount and food to the
        // repository.
        addIngredientPresenter.saveFood();
    }

    @Override
    public void showMessageError(String message) {
        // Shown for an empty or unparsable amount.
        DialogFM.initDialogNotify(this, message);
    }

    @Override
    public void showMacronitrientes(
            String amount,
            String protein,
            String carbos,
            String fat,
            String fiber,
            String calories,
            String sodium,
            String sugar,
            String mono,
            String poli,
            String satu
    ) {

        // Protein, carbohydrates, fat, fiber and calories go to both the detailed and summary
        // views, while sodium, sugar and the three fat kinds go only to the detailed list. The
        // strings already carry their units from the interactor.
        this.textViewNumberProtein.setText(protein);
        this.textViewValuePProtein.setText(protein);
        this.textViewNumberCarbos.setText(carbos);
        this.textViewValuePCarbos.setText(carbos);
        this.textViewNumberFat.setText(fat);
        this.textViewValuePFat.setText(fat);
        this.textViewNumberFiber.setText(fiber);
        this.textViewValuePFiber.setText(fiber);
        this.textViewNumberCalories.setText(calories);
        this.textViewValuePCalories.setText(calories);
        this.textViewNumberSodium.setText(sodium);
        this.textViewNumberSugar.setText(sugar);
        this.textViewNumberMono.setText(mono);
        this.textViewNumberPoli.setText(poli);
        this.textViewNumberSatu.setText(satu);
    }

    @Override
    public void showError(String error) {
        // Uses the same notify dialog as showMessageError, but is reached through the presenter's
        // showError.
        DialogFM.initDialogNotify(this, error);
    }
}
