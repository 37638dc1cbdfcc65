/*
 * Passes values between the create-food view and its interactor without changing them: view
 * requests go down to the interactor, and the interactor's results come back up to the view. The
 * view and context are held for the presenter's lifetime. The interactor is built on this
 * presenter so it can call getContext and the show methods.
 */
package com.talroren.fitmacrofree.rules.food.foodCreate.presenter;

import android.content.Context;

import com.talroren.fitmacrofree.rules.food.foodCreate.interactor.MVPInteractor;
import com.talroren.fitmacrofree.rules.food.foodCreate.interactor.MVPInterectorImpl;
import com.talroren.fitmacrofree.rules.food.foodCreate.view.MVPView;
import com.talroren.fitmacrofree.v2.Models.Food;

public class MVPPresenterImpl implements MVPPresenter {
    /**
     * Built last in the constructor; all four user actions go through it.
     */
    private MVPInteractor mvpInteractor;
    private MVPView mvpView;
    private Context context;

    /**
     * Context must be assigned before the interactor is created, because the repository's
     * constructor calls getContext() on this presenter.
     */
    public MVPPresenterImpl(MVPView mvpView, Context context) {
        this.mvpView = mvpView;
        this.context = context;
        mvpInteractor = new MVPInterectorImpl(this);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showCalories(String calories) {
        // Passed to the view unchanged, as are showError and closeCreateFood below.
        mvpView.showCalories(calories);
    }

    @Override
    public void showError(String error) {
        mvpView.showError(error);
    }

    @Override
    public void closeCreateFood() {
        mvpView.closeCreateFood();
    }

    @Override
    public void calculateCalories(String strProtein, String strCarbos, String strFat) {
        // Nothing is returned here; the total arrives later through showCalories.
        mvpInteractor.calculateCalories(strProtein, strCarbos, strFat);
    }

    @Override
    public void save(String nameFood, String dscBrand, String txtAmount, String desUnit, String strCarbos, String strFiber,
                     String strSugar, String strProtein, String strFat, String strMono, String strPoli, String strSatu, String strCalories, String strSodium, String codeBar, int cveCat) {
        // The sixteen values are passed on in the declared order. Since nearly all of them are
        // strings, swapping two still compiles and stores the wrong nutrient. Carbs come before
        // protein here, unlike calculateCalories.
        mvpInteractor.save(nameFood, dscBrand, txtAmount, desUnit, strCarbos, strFiber, strSugar, strProtein, strFat, strMono, strPoli, strSatu, strCalories, strSodium, codeBar, cveCat);
    }

    @Override
    public void update(Food food, String nameFood, String brandFood, String txtAmount, String desUnit, String strCarbos, String strFiber, String strSugar, String strProtein, String strFat, String strMono, String strPoli, String strSatu, String strCalories, String strSodium, int cveCategory) {
        // Same order as save minus the barcode; food names the record being changed.
        mvpInteractor.update(food, nameFood, brandFood, txtAmount, desUnit, strCarbos, strFiber, strSugar, strProtein, strFat, strMono, strPoli, strSatu, strCalories, strSodium, cveCategory);
    }

    @Override
    public void delete(Food food) {
        mvpInteractor.delete(food);
    }
}
