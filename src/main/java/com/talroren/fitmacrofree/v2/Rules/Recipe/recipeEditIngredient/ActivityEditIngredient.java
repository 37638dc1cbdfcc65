/*
 * Lets the user change the amount of one recipe ingredient and see its nutrition recomputed for
 * that amount. onCreate builds the presenter first, then loads the IngredientTemp passed in the
 * INGREDIENT extra, fills the views and asks the presenter for a first calculation; each later
 * edit of the amount field, or an accepted amount dialog, asks again with the new text. Results
 * arrive through showMacronitrientes as ready-made strings. Saving, from the accept menu item or
 * the Enter key, is handed to the presenter, and goToMain, showMessageError and showError are the
 * MVPView methods through which the screen can be closed or a problem reported.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEditIngredient;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.TypefaceSpain;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.models.IngredientTemp;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEditIngredient.presenter.MVPPresenter;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEditIngredient.presenter.MVPPresenterImpl;

public class ActivityEditIngredient extends RootActivity implements RootActivityView, MVPView {

    /**
     * Fiber in the summary block; it always receives the same string as textViewNumberFiber.
     */
    public TextView textViewValuePFiber;
    /**
     * Set in initComponents from the intent extra, with food taken from it; both are read again by
     * later calculations and by the amount dialog.
     */
    private IngredientTemp ingredient;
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
     * The P-named views form a summary of calories, fiber, fat, carbs and protein that repeats the
     * values of the matching Number views.
     */
    public TextView textViewLabelPCalories;
    public TextView textViewLabelPFiber;
    public TextView textViewLabelPFat;
    public TextView textViewLabelPCarbos;
    public TextView textViewLabelPProtein;
    public TextView textViewValuePCalories;
    public TextView textViewValuePCarbos;
    public TextView textViewValuePFat;
    public TextView textViewValuePProtein;
    /**
     * Created in onCreate before initComponents, which already calls it.
     */
    private MVPPresenter MVPPresenter;
    private static int FOOD = 1001;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_data_day, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Accept saves through the presenter; the home arrow only finishes, without calling
            // saveFood.
            case R.id.item_accept:
                saveFood();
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
        setContentView(R.layout.activity_add_ingredient);
        // Must exist before initComponents runs, because that method starts the first calculation.
        MVPPresenter = new MVPPresenterImpl(this, this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            SpannableString spannable = new SpannableString(getResources().getString(R.string.edit_ingredient));
            // Applies the regular font to the whole title, from index 0 to its length.
            spannable.setSpan(new TypefaceSpain(this, "OpenSans-Regular.ttf"), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(spannable);
        }
        initTypeFace();
        // initComponents must come first because the next two methods use the views it finds, and
        // it runs before the text watcher is attached, so its initial setText does not start a
        // calculation.
        initComponents();
        initComponentsTypeface();
        initComponentsAction();
    }

    @Override
    public void initComponents() {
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

        // An INGREDIENT extra is required: getExtras must be non-null, and the lines after this
        // check read ingredient and food without a null test.
        if (getIntent().getExtras().getSerializable("INGREDIENT") != null) {
            ingredient = (IngredientTemp) getIntent().getExtras().getSerializable("INGREDIENT");
            food = ingredient.getFood();
        }
        // The field starts with the ingredient's own amount, the same one the first calculation
        // below uses.
        editTextValueAmount.setText("" + ingredient.getAmount());
        textViewLabelUnity.setText(food.getDesUnity());
        // Needed because the text watcher is not attached yet, so the setText above triggers no
        // calculation of its own.
        MVPPresenter.calculateMacronutrients("" + ingredient.getAmount(), ingredient);
        textViewNameFood.setText(food.getName());
    }

    @Override
    public void initComponentsTypeface() {
        textViewNameFood.setTypeface(getTypefaceSemiBold());
        textViewNutritionalInformation.setTypeface(getTypefaceBold());
        textViewLabelCalories.setTypeface(getTypefaceSemiBold());
        textViewLabelFat.setTypeface(getTypefaceSemiBold());
        // The sub-entries (poly, mono, saturated, fiber, sugar) use the light face, while the main
        // nutrient labels use semi-bold.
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
        editTextValueAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change of the text, including one that leaves the field empty; the
                // text goes through Utils.completeFloat before the presenter receives it.
                MVPPresenter.calculateMacronutrients(Utils.completeFloat("" + s), ingredient);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextValueAmount.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down event of Enter saves, so one press saves once rather than on
                // both down and up; returning true consumes it, and every other key passes on with
                // false.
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
        close();
    }

    @Override
    public void saveFood() {
        // The activity holds no save logic; both the accept menu item and the Enter key end here
        // and forward to the presenter.
        MVPPresenter.saveFood();
    }

    @Override
    public void showMessageError(String message) {
        // showMessageError and showError both show the same notify dialog with the given message.
        DialogFM.initDialogNotify(this, message);
    }

    @Override
    public void showMacronitrientes(String date, String protein, String carbos, String fat, String fiber, String calories, String sodio, String sugar, String mono, String poli, String saturated) {
        // Protein, carbs, fat, fiber and calories each go to two views, the detail row and the
        // summary; sodium, sugar and the three fat kinds go only to the detail rows.
        textViewNumberProtein.setText(protein);
        textViewValuePProtein.setText(protein);
        textViewNumberCarbos.setText(carbos);
        textViewValuePCarbos.setText(carbos);
        textViewNumberFat.setText(fat);
        textViewValuePFat.setText(fat);
        textViewNumberFiber.setText(fiber);
        textViewValuePFiber.setText(fiber);
        textViewNumberCalories.setText(calories);
        textViewValuePCalories.setText(calories);
        textViewNumberSodium.setText(sodio);
        textViewNumberSugar.setText(sugar);
        textViewNumberMono.setText(mono);
        textViewNumberPoli.setText(poli);
        textViewNumberSatu.setText(saturated);
    }

    @Override
    public void showError(String message) {
        DialogFM.initDialogNotify(this, message);
    }

    /**
     * Offers a second way to enter the amount, in a title-less dialog styled with the activity's
     * fonts.
     */
    public void showDialogAmount() {
        final Dialog builder = new Dialog(this, R.style.Dialog);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.dialog_amount);

        final TextView textViewTittle = (TextView) builder.findViewById(R.id.textViewTittle);
        final EditText editTextValueAmountDialog = (EditText) builder.findViewById(R.id.editTextValueAmountDialog);
        final TextView textViewLabelUnityDialog = (TextView) builder.findViewById(R.id.textViewLabelUnityDialog);
        final Button buttonCancel = (Button) builder.findViewById(R.id.buttonCancel);
        final Button buttonAccept = (Button) builder.findViewById(R.id.buttonAccept);

        textViewTittle.setTypeface(getTypefaceBold());
        editTextValueAmountDialog.setTypeface(getTypefaceRegular());
        textViewLabelUnityDialog.setTypeface(getTypefaceSemiBold());
        buttonCancel.setTypeface(getTypefaceRegular());
        buttonAccept.setTypeface(getTypefaceRegular());

        // Prefilled from the presenter's current amount and from food's unit, so food must already
        // be loaded by initComponents.
        editTextValueAmountDialog.setText(MVPPresenter.getAmount());
        textViewLabelUnityDialog.setText("" + food.getDesUnity());

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no recalculation happens.
                builder.dismiss();
            }
        });

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept recalculates with the dialog's text and closes it; the main amount
                // field's text is not changed, so the two can show different numbers.
                MVPPresenter.calculateMacronutrients(getStringEditText(editTextValueAmountDialog), ingredient);
                builder.dismiss();
            }
        });

        builder.show();

    }


}
