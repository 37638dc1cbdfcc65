/*
 * Persistence contract for storing a food as an ingredient with its amount.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeAddIngredient.repository;

import com.talroren.fitmacrofree.v2.Models.Food;

public interface AddIngredientRepository {
    void save(float amount, Food food);
}
