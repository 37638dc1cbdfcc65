/*
 * Contract for scaling a food's nutrients to an entered amount, reading that amount back, and
 * saving it.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeAddIngredient.interactor;

import com.talroren.fitmacrofree.v2.Models.Food;

public interface AddIngredientInteractor {

	void calculateMacronutrients(String amount, Food food);
	String getAmount();
    void saveFood();
}
