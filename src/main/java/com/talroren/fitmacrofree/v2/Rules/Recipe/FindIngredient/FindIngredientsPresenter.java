/*
 * Sits between the search screen and the lower layers. Search and cancel calls go down to an
 * interactor built in the constructor, and progress, list and error calls coming back up from the
 * repository are passed unchanged to the view. The stored context is what the repository uses for
 * the local query, the REST client and error strings.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.FindIngredient;

import android.content.Context;

import java.util.List;

public class FindIngredientsPresenter implements FindIngredient.Presenter {
    private FindIngredientsView view;
    private FindIngredientsInterector mvpInteractor;
    private Context context;

    public FindIngredientsPresenter(FindIngredientsView view, Context context) {
        this.view = view;
        this.context = context;
        mvpInteractor = new FindIngredientsInterector(this);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void findFoodByName(int typeSearch, String name) {
        mvpInteractor.findFoodByName(typeSearch, name);
    }

    @Override
    public void cancelFind() {
        mvpInteractor.cancelFind();
    }

    @Override
    public void showProgressBar() {
        view.showProgressBar();
    }

    @Override
    public void hideProgressBar() {
        view.hideProgressBar();
    }

    @Override
    public void showListFood(List<Object> list) {
        view.showListFood(list);
    }

    @Override
    public void showMessageError(String message) {
        view.showMessageError(message);
    }
}
