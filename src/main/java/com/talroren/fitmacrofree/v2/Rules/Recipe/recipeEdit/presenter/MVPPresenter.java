/*
 * Presenter contract for the recipe edit screen: it passes view requests down, relays totals and
 * errors up, and supplies the Context used for resources and the database.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.presenter;

import android.content.Context;

import com.talroren.fitmacrofree.v2.Models.Food;

public interface MVPPresenter {

    public Context getContext();
    public void showMacros(String protein, String carbos, String fat, String fiber, String calories);
    public void getMacros();
    public void save(String name, String amount, String unit, Food food);

    void showError(String error);
}
