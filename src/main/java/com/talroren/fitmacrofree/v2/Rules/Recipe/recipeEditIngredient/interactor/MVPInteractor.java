/*
 * Contract for scaling an ingredient's nutrients to an entered amount, reading that amount back,
 * and saving it.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEditIngredient.interactor;

import com.talroren.fitmacrofree.models.IngredientTemp;

public interface MVPInteractor {

    void calculateMacronutrients(String amount, IngredientTemp food);

    String getAmount();

    void saveFood();

}
