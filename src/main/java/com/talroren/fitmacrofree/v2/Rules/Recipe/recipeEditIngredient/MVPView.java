package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEditIngredient;

/**
 * Implemented by ActivityEditIngredient; the presenter calls it with preformatted nutrient strings.
 */
public interface MVPView {

    void goToMain();

    void saveFood();

    void showMessageError(String message);

    void showMacronitrientes(String amount, String protein, String carbos, String fat, String fiber,
                             String calories, String sodium, String sugar, String mono, String poli, String saturated);

    void showError(String message);
}
