package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeAddIngredient.presenter;

import android.content.Context;

import com.talroren.fitmacrofree.v2.Models.Food;

/**
 * Contract between ActivityAddIngredient, its interactor and its repository. getContext supplies
 * resources and database access.
 */
public interface AddIngredientPresenter {

    Context getContext();

    void showMessageError(String message);

    /**
     * Scales the food's nutrients to the typed amount.
     */
    void calculateMacronutrients(String amount, Food food);

    void showMacronitrientes(String amount, String protein, String carbos, String fat, String fiber,
                             String calories, String sodium, String sugar, String mono, String poli, String satu);

    String getAmount();

    /**
     * Stores the food as a recipe ingredient with the last calculated amount.
     */
    void saveFood();

    void goToMain();

    void showError(String s);
}
