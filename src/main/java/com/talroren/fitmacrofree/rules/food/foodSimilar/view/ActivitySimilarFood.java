/*
 * Shows one food's name, amount, brand and macronutrients at the top of the screen and lists foods
 * with similar nutrition below it. onCreate builds the presenter first. initComponents then reads
 * the food from the intent extras, fills the header and starts the lookup, and the presenter later
 * calls showProgressBar, showListFood, showMessageError and hideProgressBar. Tapping a listed food
 * opens a confirmation dialog, and its accept button sets an OK result that carries that food
 * under the key FOOD.
 */
package com.talroren.fitmacrofree.rules.food.foodSimilar.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.rules.food.foodSimilar.presenter.SimilarFoodPresenter;
import com.talroren.fitmacrofree.rules.food.foodSimilar.presenter.SimilarFoodPresenterImpl;
import com.talroren.fitmacrofree.rules.food.foodSimilar.view.adapter.AdapterSimilarFood;
import com.talroren.fitmacrofree.v2.Models.Food;

import java.text.DecimalFormat;
import java.util.List;

public class ActivitySimilarFood extends RootActivity implements RootActivityView, ActivitySimilarFoodView {

  private Toolbar toolbar;
  private SimilarFoodPresenter similarFoodPresenter;
  private RecyclerView recyclerViewSimilarFood;
  private AdapterSimilarFood adapterSimilarFood;
  /**
   * Loading dialog that must exist before the lookup starts, because the repository calls
   * showProgressBar synchronously before enqueuing the request.
   */
  private Dialog progressDialog;
  /**
   * Food received from the launching intent; it fills the header text and is the query for the
   * lookup.
   */
  private Food food;

  private TextView textViewNameFood;
  private TextView textViewAmount;
  private TextView textViewCalories;
  private TextView textViewProtein;
  private TextView textViewFat;
  private TextView textViewCarbos;
  private TextView textViewFiber;
  private TextView textViewBrand;
  private TextView textViewLabelCalories;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_similar_food);

    // Created before initComponents, which calls getSimilarFood on it at its end, so this order
    // must stay.
    similarFoodPresenter = new SimilarFoodPresenterImpl(this, this);

    // init typefaces for activity
    initTypeFace();

    // init components
    initComponents();

    // init components typeface and action events
    initComponentsTypeface();
    initComponentsAction();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow finishes the screen; false is returned for every item, including
    // home.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return false;
  }

  @Override
  public void initComponents() {
    toolbar = (Toolbar) findViewById(R.id.tabanim_toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    // Built here, ahead of the lookup call at the end of this method, since showProgressBar and
    // hideProgressBar act on this dialog.
    progressDialog = DialogFM.Internet.showLoading(this);

    // get data
    if (getIntent().getExtras().getSerializable("FOOD") != null) {
      // The food arrives as a Serializable extra under FOOD, the same key the result intent uses;
      // the header setters below need it to be set.
      food = (Food) getIntent().getExtras().getSerializable("FOOD");
    }

    recyclerViewSimilarFood = (RecyclerView) findViewById(R.id.recyclerViewSimilarFood);
    LinearLayoutManager llm = new LinearLayoutManager(this);
    recyclerViewSimilarFood.setLayoutManager(llm);
    recyclerViewSimilarFood.setHasFixedSize(true);

    textViewNameFood = (TextView) findViewById(R.id.textViewNameFood);
    textViewAmount = (TextView) findViewById(R.id.textViewAmount);

    textViewCalories = (TextView) findViewById(R.id.textViewCalories);
    textViewLabelCalories = (TextView) findViewById(R.id.textViewLabelCalories);
    textViewProtein = (TextView) findViewById(R.id.textViewProtein);
    textViewFat = (TextView) findViewById(R.id.textViewFat);
    textViewCarbos = (TextView) findViewById(R.id.textViewCarbos);
    textViewFiber = (TextView) findViewById(R.id.textViewFiber);
    textViewBrand = (TextView) findViewById(R.id.textViewBrand);

    // Name is shown upper-cased, and amount and macros go through numberDecimal, so a protein of
    // 12.34 reads "P:12.3".
    textViewNameFood.setText(food.getName().toUpperCase());
    textViewAmount.setText("" + numberDecimal(food.getAmount()));

    textViewCalories.setText(numberDecimal(food.getCalories()));
    textViewProtein.setText("P:" + numberDecimal(food.getProtein()));
    textViewFat.setText(getResources().getString(R.string.fat_letter_upper) + ":" + numberDecimal(food.getFat()));
    textViewCarbos.setText("C:" + numberDecimal(food.getCarbohydrates()));
    textViewFiber.setText(getResources().getString(R.string.fiber) + ":" + numberDecimal(food.getFiber()));
    textViewBrand.setText("" + food.getDesBrand());

    // Starts the asynchronous lookup; results arrive later through showListFood or
    // showMessageError.
    similarFoodPresenter.getSimilarFood(food);
  }

  @Override
  public void initComponentsTypeface() {
    textViewNameFood.setTypeface(getTypefaceSemiBold());
    textViewBrand.setTypeface(getTypefaceRegular());
    textViewAmount.setTypeface(getTypefaceRegular());
    textViewCalories.setTypeface(getTypefaceBold());
    textViewLabelCalories.setTypeface(getTypefaceLight());
    textViewProtein.setTypeface(getTypefaceLight());
    textViewFat.setTypeface(getTypefaceLight());
    textViewCarbos.setTypeface(getTypefaceLight());
    textViewFiber.setTypeface(getTypefaceLight());
  }

  /**
   * Nothing to bind here; clicks on list rows are wired in showListFood instead.
   */
  @Override
  public void initComponentsAction() {

  }

  @Override
  public void showMessageError(String message) {
    DialogFM.initDialogNotify(this, message);
  }

  @Override
  public void showListFood(List<Food> listFoods) {
    // Each result list gets a fresh adapter that replaces the previous one, and the click listener
    // is attached to that new adapter.
    adapterSimilarFood = new AdapterSimilarFood(listFoods, this);
    recyclerViewSimilarFood.setAdapter(adapterSimilarFood);

    adapterSimilarFood.SetOnItemClickListener(new AdapterSimilarFood.OnItemClickListener() {
      @Override
      public void onItemClick(View view, Food food) {
        // Picking a similar food asks for confirmation before it is returned.
        showDialogConfirmReemplace(food);
      }
    });
  }

  @Override
  public void showProgressBar() {
    progressDialog.show();
  }

  @Override
  public void hideProgressBar() {
    progressDialog.dismiss();
  }

  /**
   * Formats with at most one decimal digit and no trailing zero, then swaps a comma separator for
   * a period: 12.34 becomes "12.3", 7.0 becomes "7", and in a comma locale "12,3" becomes "12.3".
   */
  public String numberDecimal(double number) {
    String result = "";
    DecimalFormat df = new DecimalFormat("#.#");
    result = (df.format(number)).replace(',', '.');
    return result;
  }

  /*
     DIALOG FOR CONFIRM FOOD FOR REEMPLACED ITEM
   */
  public void showDialogConfirmReemplace(final Food f) {
    // Styled, title-less dialog inflated from dialog_reemplace_food; its title and buttons are
    // looked up inside the dialog, not the activity.
    final Dialog builder = new Dialog(this, R.style.Dialog);
    builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
    builder.setContentView(R.layout.dialog_reemplace_food);

    // initicilizar componentes y variables a utilizar en el dialog
    TextView textViewTittleDeleteRule = (TextView) builder.findViewById(R.id.textViewTittle);
    Button buttonCancel = (Button) builder.findViewById(R.id.buttonCancel);
    Button buttonAccept = (Button) builder.findViewById(R.id.buttonAccept);

    // setting typefaces to components
    textViewTittleDeleteRule.setTypeface(getTypefaceBold());
    buttonCancel.setTypeface(getTypefaceRegular());
    buttonAccept.setTypeface(getTypefaceRegular());

    // setting action events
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
        // send result
        Intent intent = new Intent();
        // The chosen food goes back with RESULT_OK under the same FOOD key this screen reads its
        // own input from.
        intent.putExtra("FOOD", f);
        setResult(Activity.RESULT_OK, intent);
        close();
      }
    });

    builder.show();
  }
}
