/*
 * Sits between the similar-food activity and the interactor. View requests go down to the
 * interactor, and the repository's progress, list and error callbacks come back here and are
 * relayed unchanged to the view. The context held here is what the repository uses to build its
 * API client and to look up error strings.
 */
package com.talroren.fitmacrofree.rules.food.foodSimilar.presenter;

import android.content.Context;
import android.util.Log;

import com.talroren.fitmacrofree.rules.food.foodSimilar.interactor.SimilarFoodInteractor;
import com.talroren.fitmacrofree.rules.food.foodSimilar.interactor.SimilarFoodInterectorImpl;
import com.talroren.fitmacrofree.rules.food.foodSimilar.view.ActivitySimilarFoodView;
import com.talroren.fitmacrofree.v2.Models.Food;

import java.util.List;

public class SimilarFoodPresenterImpl implements SimilarFoodPresenter {

  private SimilarFoodInteractor mvpInteractor;
  private ActivitySimilarFoodView mvpView;
  private Context context;

  public SimilarFoodPresenterImpl(ActivitySimilarFoodView mvpView, Context context) {
    this.mvpView = mvpView;
    this.context = context;
    // Passing this lets the repository, which the interactor creates, call back into this
    // presenter.
    this.mvpInteractor = new SimilarFoodInterectorImpl(this);
  }

  @Override
  public Context getContext() {
    return context;
  }

  @Override
  public void showProgressBar() {
    mvpView.showProgressBar();
  }

  @Override
  public void hideProgressBar() {
    mvpView.hideProgressBar();
  }

  @Override
  public void showListFood(List<Food> listFoods) {
    // Logs only the list's size; listFoods must not be null here.
    Log.d("Food", "Size = " + listFoods.size());
    mvpView.showListFood(listFoods);
  }

  @Override
  public void showMessageError(String message) {
    mvpView.showMessageError(message);
  }

  @Override
  public void getSimilarFood(Food food) {
    mvpInteractor.getSimilarFood(food);
  }
}
