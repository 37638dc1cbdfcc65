/*
 * Data-layer contract: compute macro totals from the working ingredients and store an edited
 * recipe.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.repository;

import com.talroren.fitmacrofree.v2.Models.Food;

public interface MVPRepository {
    public void getMacros();
    public void save(String name, String amount, String unit, Food food);
}
