package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEditIngredient.presenter;

import android.content.Context;

import com.talroren.fitmacrofree.models.IngredientTemp;

/**
 * Contract between ActivityEditIngredient, its interactor and its repository. getContext supplies
 * resources and database access.
 */
public interface MVPPresenter {

    Context getContext();

    void showMessageError(String message);

    /**
     * Scales the ingredient's food nutrients to the typed amount.
     */
    void calculateMacronutrients(String amount, IngredientTemp ingredient);

    void showMacronitrientes(String amount, String protein, String carbos, String fat, String fiber,
                             String calories, String sodium, String sugar, String fatMono, String fatPoli, String fatSatu);

    String getAmount();

    /**
     * Stores the last calculated amount on the staged ingredient.
     */
    void saveFood();

    void goToMain();

    void showError(String messageError);
}
