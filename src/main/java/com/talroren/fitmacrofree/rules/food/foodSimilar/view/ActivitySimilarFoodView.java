/*
 * Operations the presenter calls to toggle loading, display similar foods and show errors.
 */
package com.talroren.fitmacrofree.rules.food.foodSimilar.view;

import com.talroren.fitmacrofree.v2.Models.Food;

import java.util.List;

public interface ActivitySimilarFoodView {

  void showProgressBar();

  void hideProgressBar();

  void showListFood(List<Food> listFoods);

  void showMessageError(String message);
}
