/*
 * Declares the storage steps the create-food interactor hands off to, with each field given as the
 * text the user typed.
 */
package com.talroren.fitmacrofree.rules.food.foodCreate.repository;

import com.talroren.fitmacrofree.v2.Models.Food;

/**
 * Storage of the user's own foods: save a new one, update or (softly) delete an existing one.
 */
public interface MVPRepository {
    /**
     * Takes protein, carbs, fat, which is not the order save uses.
     */
    void calculateCalories(String strProtein, String strCarbos, String strFat);
    void save(String nameFood, String dscBrand, String txtAmount, String desUnit, String strCarbos, String strFiber,
              String strSugar, String strProtein, String strFat, String strMono, String strPoli, String strSatu, String strCalories, String strSodium, String codeBar, int cveCat);
    void delete(Food food);
    /**
     * No barcode parameter; the food passed in names the record to change.
     */
    void update(Food food, String nameFood, String brandFood, String txtAmount, String desUnit, String strCarbos, String strFiber, String strSugar, String strProtein, String strFat, String strMono, String strPoli, String strSatu, String strCalories, String strSodium, int cveCategory);
}
