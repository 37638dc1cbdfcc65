/*
 * Links the recipe edit view to its interactor. Save and macro requests are passed down, and
 * totals and error messages from below are passed to the view. It also holds the Context that the
 * lower layers read through getContext.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.presenter;

import android.content.Context;

import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.interactor.MVPInteractor;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.interactor.MVPInterectorImpl;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.view.MVPView;

public class MVPPresenterImpl implements MVPPresenter {

    private Context context;
    private MVPView mvpView;
    private MVPInteractor mvpInteractor;

    public MVPPresenterImpl(MVPView view, Context context) {
        mvpView = view;
        // Must be set before the interactor is built, because that constructor builds the
        // repository, which opens its DataBase with getContext().
        this.context = context;
        mvpInteractor = new MVPInterectorImpl(this);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showMacros(String protein, String carbos, String fat, String fiber, String calories) {
        mvpView.showMacros(protein,carbos,fat, fiber,calories);
    }

    @Override
    public void getMacros() {
        mvpInteractor.getMacros();
    }

    @Override
    public void save(String name, String amount, String unit, Food food) {
        mvpInteractor.save(name,amount,unit,food);
    }

    @Override
    public void showError(String error) {
        mvpView.showError(error);
    }

}
