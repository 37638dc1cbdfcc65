/*
 * Contract the presenter calls to request recipe macro totals and to save an edited recipe; totals
 * come back through showMacros.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.interactor;

import com.talroren.fitmacrofree.v2.Models.Food;

public interface MVPInteractor {
    public void showMacros(String protein, String carbos, String fat, String fiber, String calories);

    public void getMacros();

    public void save(String name, String amount, String unit, Food food);
}
