/*
 * Persists an edited ingredient amount.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEditIngredient.repository;

import com.talroren.fitmacrofree.models.IngredientTemp;

public interface MVPRepository {

    void save(float amount, IngredientTemp food);

}
