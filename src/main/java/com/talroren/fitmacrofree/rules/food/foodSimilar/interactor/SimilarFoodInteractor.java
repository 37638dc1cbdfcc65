/*
 * Starts a similar-food lookup; it returns nothing, so results arrive through callbacks.
 */
package com.talroren.fitmacrofree.rules.food.foodSimilar.interactor;

import com.talroren.fitmacrofree.v2.Models.Food;

public interface SimilarFoodInteractor {

  void getSimilarFood(Food food);
}
