/*
 * Two-way bridge: getSimilarFood starts a lookup, while the data layer calls the progress, list
 * and error methods and uses getContext for resources.
 */
package com.talroren.fitmacrofree.rules.food.foodSimilar.presenter;

import android.content.Context;

import com.talroren.fitmacrofree.v2.Models.Food;

import java.util.List;

public interface SimilarFoodPresenter {

  Context getContext();

  void showProgressBar();

  void hideProgressBar();

  void showListFood(List<Food> listFoods);

  void showMessageError(String message);

  void getSimilarFood(Food food);
}
