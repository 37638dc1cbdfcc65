package com.talroren.fitmacrofree.rules.food.foodCreate.interactor;

import com.talroren.fitmacrofree.v2.Models.Food;

/**
 * Create-food steps: the calorie total, and checking the fields before the repository saves,
 * updates or deletes the food.
 */
public interface MVPInteractor {
    void calculateCalories(String strProtein, String strCarbos, String strFat);
    void save(String nameFood, String dscBrand, String txtAmount, String desUnit, String strCarbos, String strFiber,
              String strSugar, String strProtein, String strFat, String strMono, String strPoli, String strSatu, String strCalories, String strSodium, String codeBar, int cveCat);
    void delete(Food food);
    void update(Food food, String nameFood, String brandFood, String txtAmount, String desUnit, String strCarbos, String strFiber, String strSugar, String strProtein, String strFat, String strMono, String strPoli, String strSatu, String strCalories, String strSodium, int cveCategory);
}
