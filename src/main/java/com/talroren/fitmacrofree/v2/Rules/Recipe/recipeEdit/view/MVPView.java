/*
 * Screen side of recipe editing: it receives formatted totals and errors, and starts macro
 * requests and saves.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.view;

import com.talroren.fitmacrofree.v2.Models.Food;

public interface MVPView {

    public void showMacros(String protein, String carbos, String fat, String fiber, String calories);

    public void getMacroNutrients();

    public void save(String name, String amount, String unit, Food food);

    public void showError(String error);
}
