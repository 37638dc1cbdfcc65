/*
 * Screen for creating a new food or for editing or deleting an existing one, depending on whether
 * the launching intent carries a Food under "UPD". Views are found and filled in onCreate. Typing
 * in protein, carbohydrate or fat asks the presenter to recompute calories, which come back
 * through showCalories. The accept action sends every field as text, plus the spinner position, to
 * the presenter's save or update, and the presenter answers with showError or closeCreateFood.
 * closeCreateFood either opens the intake screen with the result of Food.lastFood or returns
 * RESULT_OK with REFRESH to the caller.
 */
package com.talroren.fitmacrofree.rules.food.foodCreate.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.TypefaceSpain;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.rules.food.foodCreate.presenter.MVPPresenter;
import com.talroren.fitmacrofree.rules.food.foodCreate.presenter.MVPPresenterImpl;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Rules.Food.Find.View.ActivityFindFood;
import com.talroren.fitmacrofree.v2.Rules.Food.Intake.IntakeView;

public class ActivityCreateFood extends RootActivity implements RootActivityView, MVPView {

    /**
     * Key of the boolean extra returned with RESULT_OK by closeCreateFood.
     */
    public static String REFRESH = "REFRESH";
    private MVPPresenter mvpPresenter;
    private EditText editTextNameFood, editTextBrand, editTextAmount, editTextUnit, editTextCarbos, editTextFiber, editTextSugar, editTextProtein, editTextFat, editTextMono, editTextPoli, editTextSatu, editTextCalories, editTextSodium;
    private Spinner spinnerCategories;
    private TextView textViewBrand, textViewAmount, textViewUnit, textViewCarbos, textViewFiber, textViewSugar, textViewProtein, textViewFat, textViewMono, textViewPoli, textViewSatu, textViewCalories, textViewSodium;
    private boolean isUpdate;
    /**
     * Food being edited, read from the "UPD" extra, and null in create mode. It decides between
     * save and update, whether the delete item is shown, and whether the form is prefilled in
     * onCreate.
     */
    private Food foodUpdate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_food);
        // The presenter is built before the init steps because the watchers and the menu actions
        // call it.
        mvpPresenter = new MVPPresenterImpl(this, this);
        initTypeFace();
        initComponents();
        initComponentsTypeface();
        initComponentsAction();

        // foodUpdate is only assigned inside initComponents, so this check must come after it. It
        // also comes after initComponentsAction, which matters because setFood's text changes fire
        // the calorie watchers.
        if(foodUpdate != null)
            setFood(foodUpdate);

    }

    @Override
    public void initComponents() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The span covers the whole title string so the action bar draws it in
            // OpenSans-Regular.
            SpannableString s = new SpannableString(getResources().getString(R.string.create_food));
            s.setSpan(new com.talroren.fitmacrofree.TypefaceSpain(this, "OpenSans-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(s);
        }

        // getExtras() must be non-null here, so the activity has to be started with at least one
        // extra; a missing "UPD" entry leaves foodUpdate null.
        this.foodUpdate = (Food) getIntent().getExtras().getSerializable("UPD");
        this.editTextNameFood = (EditText)findViewById(R.id.editTextNameFood);
        this.editTextBrand = (EditText)findViewById(R.id.editTextBrand);
        this.editTextAmount = (EditText)findViewById(R.id.editTextAmount);
        this.editTextUnit = (EditText)findViewById(R.id.editTextUnit);
        this.editTextCarbos = (EditText)findViewById(R.id.editTextCarbos);
        this.editTextFiber = (EditText)findViewById(R.id.editTextFiber);
        this.editTextSugar = (EditText)findViewById(R.id.editTextSugar);
        this.editTextProtein = (EditText)findViewById(R.id.editTextProtein);
        this.editTextFat = (EditText)findViewById(R.id.editTextFat);
        this.editTextMono = (EditText)findViewById(R.id.editTextMono);
        this.editTextPoli = (EditText)findViewById(R.id.editTextPoli);
        this.editTextSatu = (EditText)findViewById(R.id.editTextSatu);
        this.editTextCalories = (EditText)findViewById(R.id.editTextCalories);
        this.editTextSodium = (EditText)findViewById(R.id.editTextSodium);
        this.textViewBrand = (TextView) findViewById(R.id.textViewBrand);
        this.textViewAmount = (TextView) findViewById(R.id.textViewAmount);
        this.textViewUnit = (TextView) findViewById(R.id.textViewUnit);
        this.textViewCarbos = (TextView) findViewById(R.id.textViewCarbos);
        this.textViewFiber = (TextView) findViewById(R.id.textViewFiber);
        this.textViewSugar = (TextView) findViewById(R.id.textViewSugar);
        this.textViewProtein = (TextView) findViewById(R.id.textViewProtein);
        this.textViewFat = (TextView) findViewById(R.id.textViewFat);
        this.textViewMono = (TextView) findViewById(R.id.textViewMono);
        this.textViewPoli = (TextView) findViewById(R.id.textViewPoli);
        this.textViewSatu = (TextView) findViewById(R.id.textViewSatu);
        this.textViewCalories = (TextView) findViewById(R.id.textViewCalories);
        this.textViewSodium = (TextView) findViewById(R.id.textViewSodium);
        this.spinnerCategories = (Spinner) findViewById(R.id.spinnerCategories);

        // Spinner labels come from the resource ids in Food.DESC_CATEGORY in the same order. A
        // spinner position therefore equals the category code that is saved and later restored
        // with setSelection.
        String[] categories = new String[Food.DESC_CATEGORY.length];
        for(int i = 0; i < Food.DESC_CATEGORY.length; i++)
            categories[i] = getResources().getString(Food.DESC_CATEGORY[i]);
        spinnerCategories.setAdapter(new AdapterCategories(this, R.layout.row_meal_data_day, categories));
    }

    /**
     * Fills the form from an existing Food, turning numbers into text by string concatenation, so
     * 12.5f shows as "12.5" and 3f as "3.0". Setting carbohydrates, protein and fat fires the
     * watchers, which overwrite calories with a computed value. The calories field is written
     * afterwards, so the stored value is what remains.
     */
    public void setFood(Food food) {

        editTextNameFood.setText(food.getName());
        editTextBrand.setText(food.getDesBrand());
        editTextAmount.setText("" + food.getAmount());
        editTextUnit.setText(food.getDesUnity());
        editTextCarbos.setText("" + food.getCarbohydrates());
        editTextFiber.setText("" + food.getFiber());
        editTextSugar.setText("" + food.getSugar());
        editTextProtein.setText("" + food.getProtein());
        editTextFat.setText("" + food.getFat());
        editTextMono.setText("" + food.getFatMono());
        editTextPoli.setText("" + food.getFatPoli());
        editTextSatu.setText("" + food.getFatSatu());
        editTextCalories.setText("" + food.getCalories());
        editTextSodium.setText("" + food.getSodium());
        // Relies on the stored category code being a valid index into the spinner's list.
        spinnerCategories.setSelection(food.getCveCategory());

    }

    @Override
    public void initComponentsTypeface() {

        // Every input field uses the regular weight; the labels mix regular, semibold and light
        // weights as set below.
        editTextNameFood.setTypeface(getTypefaceRegular());
        editTextBrand.setTypeface(getTypefaceRegular());
        editTextAmount.setTypeface(getTypefaceRegular());
        editTextUnit.setTypeface(getTypefaceRegular());
        editTextCarbos.setTypeface(getTypefaceRegular());
        editTextFiber.setTypeface(getTypefaceRegular());
        editTextSugar.setTypeface(getTypefaceRegular());
        editTextProtein.setTypeface(getTypefaceRegular());
        editTextFat.setTypeface(getTypefaceRegular());
        editTextMono.setTypeface(getTypefaceRegular());
        editTextPoli.setTypeface(getTypefaceRegular());
        editTextSatu.setTypeface(getTypefaceRegular());
        editTextCalories.setTypeface(getTypefaceRegular());
        editTextSodium.setTypeface(getTypefaceRegular());
        this.textViewBrand.setTypeface( getTypefaceRegular());
        this.textViewAmount.setTypeface( getTypefaceRegular());
        this.textViewUnit.setTypeface( getTypefaceRegular());
        this.textViewCarbos.setTypeface( getTypefaceSemiBold());
        this.textViewFiber.setTypeface( getTypefaceLight());
        this.textViewSugar.setTypeface( getTypefaceLight());
        this.textViewProtein.setTypeface( getTypefaceSemiBold());
        this.textViewFat.setTypeface( getTypefaceSemiBold());
        this.textViewMono.setTypeface( getTypefaceLight());
        this.textViewPoli.setTypeface( getTypefaceLight());
        this.textViewSatu.setTypeface( getTypefaceLight());
        this.textViewCalories.setTypeface( getTypefaceSemiBold());
        this.textViewSodium.setTypeface( getTypefaceLight());
    }

    @Override
    public void initComponentsAction() {

        // The same recomputation is attached to protein, fat and carbohydrates, and each reads all
        // three fields, so the total always reflects their current text. The calories field has no
        // watcher, so writing the result there does not loop back, but calories typed by hand are
        // replaced on the next macro edit.
        editTextProtein.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mvpPresenter.calculateCalories(getStringEditText(editTextProtein), getStringEditText(editTextCarbos), getStringEditText(editTextFat));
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
                mvpPresenter.calculateCalories(getStringEditText(editTextProtein), getStringEditText(editTextCarbos), getStringEditText(editTextFat));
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
                mvpPresenter.calculateCalories(getStringEditText(editTextProtein), getStringEditText(editTextCarbos), getStringEditText(editTextFat));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void saveFood() {

        // Update when a Food was passed in, otherwise save; both hand the raw field text and the
        // spinner position to the presenter, where validation happens.
        if (foodUpdate != null) {
            mvpPresenter.update(this.foodUpdate, getStringEditText(editTextNameFood), getStringEditText(editTextBrand), getStringEditText(editTextAmount),
                    getStringEditText(editTextUnit), getStringEditText(editTextCarbos), getStringEditText(editTextFiber), getStringEditText(editTextSugar),
                    getStringEditText(editTextProtein), getStringEditText(editTextFat), getStringEditText(editTextMono),
                    getStringEditText(editTextPoli), getStringEditText(editTextSatu),
                    getStringEditText(editTextCalories), getStringEditText(editTextSodium), spinnerCategories.getSelectedItemPosition());
        } else {
            // The bar code comes from the "CODEBAR" extra and is null when that extra is absent;
            // the repository only stores it when non-null.
            mvpPresenter.save(getStringEditText(editTextNameFood), getStringEditText(editTextBrand), getStringEditText(editTextAmount),
                    getStringEditText(editTextUnit), getStringEditText(editTextCarbos), getStringEditText(editTextFiber), getStringEditText(editTextSugar),
                    getStringEditText(editTextProtein), getStringEditText(editTextFat), getStringEditText(editTextMono),
                    getStringEditText(editTextPoli), getStringEditText(editTextSatu),
                    getStringEditText(editTextCalories), getStringEditText(editTextSodium), getIntent().getExtras().getString("CODEBAR"), spinnerCategories.getSelectedItemPosition());
        }
    }

    public void deleteFood(){
        // Reached from the delete dialog; passes the Food being edited, which is null in create
        // mode.
        mvpPresenter.delete(foodUpdate);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_food, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem item = menu.findItem(R.id.item_delete);
        // The delete item is switched on only while editing; in create mode its visibility stays
        // as the menu resource defines it.
        if(this.foodUpdate != null)
            item.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.item_accept:
                saveFood();
                return true;

            case R.id.item_delete:
                showDialogDelete();
                return true;

            case android.R.id.home:
                // Up navigation finishes without setting a result, so the caller gets no REFRESH
                // extra.
                finish();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showCalories(String calories) {
        // Receives the formatted total produced by the interactor's calculateCalories.
        editTextCalories.setText(calories);
    }

    @Override
    public void showError(String message) {
        DialogFM.initDialogNotify(this, message);
    }

    @Override
    public void closeCreateFood() {

        // When the intent holds an extra keyed by ActivityFindFood's class name, the screen closes
        // and IntakeView opens with Food.lastFood under "FOOD_ONLINE". Otherwise the caller
        // receives RESULT_OK with REFRESH set to true.
        if(getIntent().getExtras().get(ActivityFindFood.class.getName()) != null){
            close();
            Intent intentFood = new Intent(this, IntakeView.class);
            intentFood.putExtra("FOOD_ONLINE", Food.lastFood(this));
            startActivity(intentFood);
        }
        else
        {
            Intent intent = new Intent();
            intent.putExtra(REFRESH, true);
            setResult(RESULT_OK, intent);
            close();
        }
    }

    public void showDialogDelete(){

        // Confirmation dialog built from the dialog_profile layout, with its title replaced by the
        // delete_food text.
        final Dialog builder = new Dialog(this, R.style.Dialog);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.dialog_profile);
        TextView textView = (TextView) builder.findViewById(R.id.textViewTittle);
        textView.setText(getResources().getString(R.string.delete_food));
        Button buttonCancel = (Button) builder.findViewById(R.id.buttonCancel);
        Button buttonAccept = (Button) builder.findViewById(R.id.buttonAccept);

        textView.setTypeface(getTypefaceBold());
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
                // The repository's delete ends with closeCreateFood, so the screen closes along
                // with the dialog.
                deleteFood();
                builder.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Spinner adapter that draws the selected item and the drop-down rows with the same layout,
     * showing each category in upper case in the extra-bold typeface.
     */
    public class AdapterCategories extends ArrayAdapter<String> {
        Context context;
        String[] listMeals;
        int textViewResourceId;

        public AdapterCategories(Context context, int textViewResourceId, String[] objects) {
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
         * A new row is inflated on every call and convertView is not reused. textViewResourceId is
         * used as a layout id, which must contain textViewLabelMeal, and the label is upper-cased
         * with the default locale.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mySpinner = inflater.inflate(textViewResourceId, null);
            TextView main_text = (TextView) mySpinner.findViewById(R.id.textViewLabelMeal);
            main_text.setTypeface(getTypefaceExtraBold());
            main_text.setText(listMeals[position].toUpperCase());
            return mySpinner;
        }
    }
}
