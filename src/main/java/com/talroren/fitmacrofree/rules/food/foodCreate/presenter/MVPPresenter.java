package com.talroren.fitmacrofree.rules.food.foodCreate.presenter;

import android.content.Context;

import com.talroren.fitmacrofree.v2.Models.Food;

/**
 * The create-food screen's contract. The view hands the raw field text in; the interactor and
 * repository call back with the calorie total, errors and the request to close.
 */
public interface MVPPresenter {
    Context getContext();
    void showCalories(String calories);
    void showError(String error);
    void closeCreateFood();
    void calculateCalories(String strProtein, String strCarbos, String strFat);
    void save(String nameFood, String dscBrand, String txtAmount, String desUnit, String strCarbos, String strFiber,
              String strSugar, String strProtein, String strFat, String strMono, String strPoli, String strSatu, String strCalories, String strSodium, String codeBar, int cveCat);
    void update(Food food, String nameFood, String brandFood, String txtAmount, String desUnit, String strCarbos, String strFiber, String strSugar, String strProtein, String strFat, String strMono, String strPoli, String strSatu, String strCalories, String strSodium, int cveCategory);
    void delete(Food food);
}
