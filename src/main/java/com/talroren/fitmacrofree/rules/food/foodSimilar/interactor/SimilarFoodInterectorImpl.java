/*
 * Forwards each similar-food request unchanged to a repository built in the constructor, and no
 * result ever returns through this class.
 */
package com.talroren.fitmacrofree.rules.food.foodSimilar.interactor;

import com.talroren.fitmacrofree.rules.food.foodSimilar.presenter.SimilarFoodPresenter;
import com.talroren.fitmacrofree.rules.food.foodSimilar.repository.SimilarFoodRepository;
import com.talroren.fitmacrofree.rules.food.foodSimilar.repository.SimilarFoodRepositoryImpl;
import com.talroren.fitmacrofree.v2.Models.Food;

public class SimilarFoodInterectorImpl implements SimilarFoodInteractor {

  private SimilarFoodPresenter mvpPresenter;

  private SimilarFoodRepository mvpRepository;

  public SimilarFoodInterectorImpl(SimilarFoodPresenter mvpPresenter) {
    this.mvpPresenter = mvpPresenter;
    // The repository gets the presenter itself, so it reports progress, food lists and errors to
    // the presenter directly.
    mvpRepository = new SimilarFoodRepositoryImpl(mvpPresenter);
  }

  @Override
  public void getSimilarFood(Food food) {
    mvpRepository.getSimilarFood(food);
  }
}
