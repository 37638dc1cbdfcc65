/*
 * Sits between the add-ingredient screen and its interactor. Calls from the view (calculate, save,
 * read the amount) go straight to the interactor. Calls coming back from the interactor or
 * repository (values, errors, navigation) go straight to the view. Beyond the view, the interactor
 * it creates and the Context it hands out, it holds no state of its own.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeAddIngredient.presenter;

import android.content.Context;

import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeAddIngredient.interactor.AddIngredientInteractor;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeAddIngredient.interactor.AddIngredientInterectorImpl;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeAddIngredient.view.ActivityAddIngredientView;

public class AddIngredientPresenterImpl implements  AddIngredientPresenter {

    private ActivityAddIngredientView activityAddIngredientView;

    private AddIngredientInteractor addIngredientInteractor;

    private Context context;


    public AddIngredientPresenterImpl(ActivityAddIngredientView activityAddIngredientView, Context context) {
        this.activityAddIngredientView = activityAddIngredientView;

        // The context must be set before the interactor is built, because the interactor's
        // constructor and the repository it creates both call getContext right away.
        this.context = context;

        this.addIngredientInteractor = new AddIngredientInterectorImpl(this);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showMessageError(String message) {
        activityAddIngredientView.showMessageError(message);
    }

    @Override
    public void calculateMacronutrients(String amount, Food food) {
        // Results come back through showMacronitrientes or showMessageError rather than as a
        // return value.
        addIngredientInteractor.calculateMacronutrients(amount, food);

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
        activityAddIngredientView.showMacronitrientes(
                amount,
                protein,
                carbos,
                fat,
                fiber,
                calories,
                sodium,
                sugar,
                mono,
                poli,
                satu
        );
    }

    @Override
    public String getAmount() {
        // Returns an empty string until a positive amount has been stored.
        return addIngredientInteractor.getAmount();
    }

    @Override
    public void saveFood() {
        addIngredientInteractor.saveFood();

    }

    @Override
    public void goToMain() {
        activityAddIngredientView.goToMain();

    }

    @Override
    public void showError(String s) {
        activityAddIngredientView.showError(s);
    }
}
