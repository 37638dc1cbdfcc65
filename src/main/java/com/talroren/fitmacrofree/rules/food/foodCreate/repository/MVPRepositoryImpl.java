/*
 * Turns the already validated form strings into a Food model, persists it, then tells the
 * presenter to close the screen. save builds a new Food marked local, update overwrites the fields
 * of the Food it receives, and delete sets its delete flag. All three persist through methods on
 * Food itself and end with closeCreateFood. Values are parsed with Float.valueOf, so a string that
 * is not a number throws NumberFormatException before anything is written.
 */
package com.talroren.fitmacrofree.rules.food.foodCreate.repository;

import android.util.Log;

import com.talroren.fitmacrofree.rules.food.foodCreate.presenter.MVPPresenter;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;

public class MVPRepositoryImpl implements MVPRepository {

    private int SUCESS = 1000;
    private int ERROR = 2000;

    private MVPPresenter mvpPresenter;
    private DataBase dataBase;

    public MVPRepositoryImpl(MVPPresenter mvpPresenter) {
        this.mvpPresenter = mvpPresenter;
        // DataBase is opened with the presenter's context at construction time.
        this.dataBase = new DataBase(mvpPresenter.getContext());
    }

    /**
     * Calories are computed in the interactor; this repository leaves the method empty.
     */
    @Override
    public void calculateCalories(String strProtein, String strCarbos, String strFat) {}

    @Override
    public void save(String nameFood, String dscBrand, String txtAmount, String desUnit, String strCarbos, String strFiber,
                     String strSugar, String strProtein, String strFat, String strMono, String strPoli, String strSatu, String strCalories, String strSodium, String codeBar, int cveCat) {

        Food food = new Food(mvpPresenter.getContext());
        food.setName(nameFood);
        food.setAmount(Float.valueOf(txtAmount));
        food.setDesUnity(desUnit);
        food.setDesBrand(dscBrand);
        food.setCarbohydrates(Float.valueOf(strCarbos));
        food.setFiber(Float.valueOf(strFiber));
        food.setSugar(Float.valueOf(strSugar));
        food.setProtein(Float.valueOf(strProtein));
        food.setFat(Float.valueOf(strFat));
        food.setFatMono(Float.valueOf(strMono));
        food.setFatPoli(Float.valueOf(strPoli));
        food.setFatSatu(Float.valueOf(strSatu));
        // The calorie text is parsed as a float and cast to int, which truncates: "165.75" stores
        // 165 both as macro calories and as calories.
        food.setCaloriesMacros((int) Float.valueOf(strCalories).floatValue());
        food.setCalories((int)Float.valueOf(strCalories).floatValue());
        food.setSodium(Float.valueOf(strSodium));
        food.setCveCategory(cveCat);
        // The bar code is optional; when it is null the Food keeps its default value for it.
        if(codeBar != null)
            food.setCodebar(codeBar);

        // The food is flagged local before saveFoodLocal writes it.
        food.setLocal(1);
        food.saveFoodLocal(true);

        mvpPresenter.closeCreateFood();
    }

    @Override
    public void delete(Food food) {
        // The Food comes in from the activity's Serializable intent extra, so the context is
        // attached before updateAsFood is called.
        food.setContext(mvpPresenter.getContext());
        // Deletion is recorded by setting the delete flag to 1 and writing the Food back through
        // updateAsFood.
        food.setDelete(1);
        food.updateAsFood(true);
        mvpPresenter.closeCreateFood();
    }

    @Override
    public void update(Food food, String nameFood, String brandFood, String txtAmount, String desUnit, String strCarbos, String strFiber, String strSugar, String strProtein, String strFat, String strMono, String strPoli, String strSatu, String strCalories, String strSodium, int cveCategory) {

        Log.d("FOOD", "unit = "+desUnit);
        food.setContext(mvpPresenter.getContext());
        // Unlike save, neither the bar code nor the local flag is touched here, so both keep the
        // values the passed Food already holds.
        food.setName(nameFood);
        food.setAmount(Float.valueOf(txtAmount));
        food.setDesUnity(desUnit);
        food.setDesBrand(brandFood);
        food.setCarbohydrates(Float.valueOf(strCarbos));
        food.setFiber(Float.valueOf(strFiber));
        food.setSugar(Float.valueOf(strSugar));
        food.setProtein(Float.valueOf(strProtein));
        food.setFat(Float.valueOf(strFat));
        food.setFatMono(Float.valueOf(strMono));
        food.setFatPoli(Float.valueOf(strPoli));
        food.setFatSatu(Float.valueOf(strSatu));
        food.setCaloriesMacros((int)Float.valueOf(strCalories).floatValue());
        food.setCalories((int)Float.valueOf(strCalories).floatValue());
        food.setSodium(Float.valueOf(strSodium));
        food.setCveCategory(cveCategory);

        Log.d("FOOD", "food.getDesUnity() = "+food.getDesUnity());
        food.updateAsFood(true);
        mvpPresenter.closeCreateFood();
    }
}
