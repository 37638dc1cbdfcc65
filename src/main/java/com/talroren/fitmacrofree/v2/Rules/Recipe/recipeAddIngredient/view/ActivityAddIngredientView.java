package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeAddIngredient.view;

/**
 * Implemented by ActivityAddIngredient; the presenter calls it with preformatted nutrient strings.
 */
public interface ActivityAddIngredientView {

    void goToMain();

    void saveFood();

    void showMessageError(String message);

    void showMacronitrientes(String amount, String protein, String carbos, String fat, String fiber,
                             String calories, String sodium, String sugar, String mono, String poli, String satu);

    void showError(String error);
}
