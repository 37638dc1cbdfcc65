/*
 * Data-source contract that fetches foods similar to the given one.
 */
package com.talroren.fitmacrofree.rules.food.foodSimilar.repository;

import com.talroren.fitmacrofree.v2.Models.Food;

public interface SimilarFoodRepository {

  void getSimilarFood(Food food);
}
