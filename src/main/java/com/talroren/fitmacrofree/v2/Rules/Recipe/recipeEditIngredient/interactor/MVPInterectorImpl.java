/*
 * Scales a recipe ingredient's nutrients to an amount the user typed and hands the formatted
 * results to the presenter for display. calculateMacronutrients parses the text, stores the
 * ingredient and amount, and reports each nutrient. saveFood later passes those stored values to
 * the repository, so a successful calculation must come first. getAmount reads the same stored
 * amount back for the presenter.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEditIngredient.interactor;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.models.IngredientTemp;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEditIngredient.presenter.MVPPresenter;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEditIngredient.repository.MVPRepository;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEditIngredient.repository.MVPRepositoryImpl;

import java.util.Locale;

public class MVPInterectorImpl implements MVPInteractor {

    private MVPPresenter MVPPresenter;
    private MVPRepository MVPRepository;
    private Globals globals;
    private DataBase dataBase;

    /**
     * Set only by a successful calculateMacronutrients call. Until then, amount is 0 and
     * ingredientTemp is null, and those are the values getAmount and saveFood see.
     */
    private IngredientTemp ingredientTemp;

    private float amount;
    private float protein;
    private float carbos;
    private float fiber;
    private float fat;
    private float calories;
    private float sodium;
    private float mono;
    private float poli;
    private float satu;
    private float sugar;
    private Food food;



    public MVPInterectorImpl(MVPPresenter MVPPresenter){
        this.MVPPresenter=MVPPresenter;
        this.MVPRepository = new MVPRepositoryImpl(MVPPresenter);
        globals=Globals.getInstance();
        dataBase = new DataBase(MVPPresenter.getContext());
    }


    @Override
    public void calculateMacronutrients(String amount, IngredientTemp food) {
        // Empty text and text that is not a number both show the error.
        if (amount.isEmpty()) {
            MVPPresenter.showMessageError(MVPPresenter.getContext().getString(R.string.complete_date));
        } else {
            float parsedAmount;
            try {
                parsedAmount = Float.valueOf(amount);
            } catch (NumberFormatException e) {
                // A parse failure returns before any field is written, so the previously stored
                // amount and ingredient stay in place for saveFood.
                MVPPresenter.showMessageError(MVPPresenter.getContext().getString(R.string.complete_date));
                return;
            }
            this.food=food.getFood();
            this.ingredientTemp=food;
            this.amount = parsedAmount;
            // Each nutrient is stored per food.getAmount() units, so it is divided by that
            // reference amount and multiplied by the new one: protein 20 per 100 with an entered
            // 150 gives 20 / 100 * 150 = 30, shown as "30.0g".
            protein = (this.food.getProtein() / this.food.getAmount()) * this.amount;
            carbos = (this.food.getCarbohydrates() / this.food.getAmount()) * this.amount;
            fat = (this.food.getFat() / this.food.getAmount()) * this.amount;
            fiber = (this.food.getFiber() / this.food.getAmount()) * this.amount;
            calories = (this.food.getCalories() / this.food.getAmount()) * this.amount;
            sodium = (this.food.getSodium() / this.food.getAmount()) * this.amount;
            sugar = (this.food.getSugar() / this.food.getAmount()) * this.amount;

            mono = (this.food.getFatMono() / this.food.getAmount()) * this.amount;
            poli = (this.food.getFatPoli() / this.food.getAmount()) * this.amount;
            satu = (this.food.getFatSatu() / this.food.getAmount()) * this.amount;

            // Calories get no unit suffix and sodium uses mg, while the rest use g. The argument
            // order must match the presenter's parameter list, since every argument is a plain
            // String.
            MVPPresenter.showMacronitrientes(formatNumber(this.amount),
                formatNumber(protein) + "g",
                formatNumber(carbos) + "g",
                formatNumber(fat) + "g",
                formatNumber(fiber) + "g",
                formatNumber(calories),
                formatNumber(sodium) + "mg",
                formatNumber(sugar) + "g",
                formatNumber(mono) + "g",
                formatNumber(poli) + "g",
                formatNumber(satu) + "g"
            );
        }
    }

    @Override
    public String getAmount() {
        // Zero or negative amounts give an empty string, so a field filled from it stays blank
        // before any calculation. Otherwise the float's string form is returned, e.g. 150 gives
        // "150.0".
        return amount > 0 ? amount + "" : "";
    }



    @Override
    public void saveFood() {
        MVPRepository.save(amount, ingredientTemp);
    }


    public  String formatNumber(float number){
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale is. One
        // decimal is kept with rounding, e.g. 29.96 becomes "30.0".
        return String.format(Locale.ENGLISH, "%.1f", number);
    }
}
