/*
 * Converts the typed amount into nutrient values for the presenter, and later hands the amount and
 * food to the repository to save. calculateMacronutrients parses the text and keeps the amount and
 * food in fields. It scales each nutrient by the amount divided by the food's reference amount and
 * sends the results as one-decimal strings. saveFood and getAmount read those same fields, so both
 * reflect the last successful parse.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeAddIngredient.interactor;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeAddIngredient.presenter.AddIngredientPresenter;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeAddIngredient.repository.AddIngredientRepository;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeAddIngredient.repository.AddIngredientRepositoryImpl;

import java.util.Locale;

public class AddIngredientInterectorImpl implements AddIngredientInteractor {

    private AddIngredientPresenter addIngredientPresenter;

    private AddIngredientRepository addIngredientRepository;




    private DataBase dataBase;
    private Globals globals;

    private float amount, protein, carbos, fat, fiber, calories, sodium, sugar, mono, poli, satu;
    private Food food;




    public AddIngredientInterectorImpl(AddIngredientPresenter addIngredientPresenter) {
        this.addIngredientPresenter = addIngredientPresenter;
        // The repository and the DataBase below both call getContext on the presenter, so the
        // presenter must already hold its context at this point.
        this.addIngredientRepository = new AddIngredientRepositoryImpl(this.addIngredientPresenter);

        this.globals = Globals.getInstance();
        this.dataBase = new DataBase(this.addIngredientPresenter.getContext());
    }

    @Override
    public void saveFood() {
        // Empty or unparsable input returns before these fields change, so the amount saved is the
        // last valid one.
        addIngredientRepository.save(amount, food);
    }

    @Override
    public void calculateMacronutrients(String amount, Food food) {

        if (amount.isEmpty()) {
            addIngredientPresenter.showMessageError(addIngredientPresenter.getContext().getString(R.string.complete_date));
        } else {


            float parsedAmount;
            try {
                // Anything Float.valueOf rejects gets the same error as empty input.
                parsedAmount = Float.valueOf(amount);
            } catch (NumberFormatException e) {
                addIngredientPresenter.showMessageError(addIngredientPresenter.getContext().getString(R.string.complete_date));
                return;
            }

            this.food = food;
            this.amount = parsedAmount;

            // Calculamos el valor de los macronutricios segÃºn su cantidad
            protein = (food.getProtein() / food.getAmount()) * this.amount ;
            // Each value is the nutrient per reference unit times the entered amount. For example,
            // 20 g protein per 100 units with 150 entered gives 20 / 100 * 150 = 30, which is sent
            // as "30.0g".
            carbos = (food.getCarbohydrates() / food.getAmount()) * this.amount;
            fat = (food.getFat() / food.getAmount()) * this.amount;
            fiber = (food.getFiber() / food.getAmount()) * this.amount;
            calories =  (food.getCalories() / food.getAmount()) * this.amount;
            sodium =  (food.getSodium() / food.getAmount()) * this.amount;
            sugar =  (food.getSugar() / food.getAmount()) * this.amount;
            mono = (food.getFatMono() / food.getAmount()) * this.amount;
            poli = (food.getFatPoli() / food.getAmount()) * this.amount;
            satu = (food.getFatSatu() / food.getAmount()) * this.amount;

            // The amount and calories carry no unit suffix, sodium gets "mg" and the rest get "g".
            addIngredientPresenter.showMacronitrientes(
                    formatNumber(this.amount),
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



    /**
     * Devultelme la cantidad en plan string
     * @return la cantidad guardada o vacio.
     */
    @Override
    public String getAmount() {

        String amountShow = "";
        // The amount is also zero before any successful parse, which gives an empty string.
        // Otherwise it is not formatted, so 150 gives "150.0".
        if (amount > 0) {
            amountShow = "" + amount;
        }

        return  amountShow;
    }



    public String formatNumber(float number) {
        // Locale.ENGLISH keeps "." as the decimal mark whatever the device locale is.
        return String.format(Locale.ENGLISH, "%.1f", number);
    }
}
