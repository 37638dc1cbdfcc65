/*
 * Sits between the view and the interactor: search requests go down to an interactor built here,
 * and each display callback is passed unchanged to the view. The presenter hands itself to the
 * interactor, which gives it to the repository, so the repository calls these display methods
 * directly.
 */
package com.talroren.fitmacrofree.v2.Rules.Food.Find.Presenter;

import android.content.Context;

import com.talroren.fitmacrofree.v2.Rules.Food.Find.Interactor.FindFoodInteractor;
import com.talroren.fitmacrofree.v2.Rules.Food.Find.Interactor.FindFoodInterectorImpl;
import com.talroren.fitmacrofree.v2.Rules.Food.Find.View.ActivityFindFoodView;

import java.util.List;

public class FindFoodPresenterImpl implements FindFoodPresenter {
    private ActivityFindFoodView mvpView;
    private FindFoodInteractor mvpInteractor;
    /**
     * Kept for the repository, which reads it through getContext for both local and server
     * lookups.
     */
    private Context context;

    public FindFoodPresenterImpl(ActivityFindFoodView mvpView, Context con) {
        this.mvpView = mvpView;
        context = con;
        // Passing this from the constructor works because the interactor and repository
        // constructors only store the reference.
        mvpInteractor = new FindFoodInterectorImpl(this);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void findFoodByName(int tipe, String name, int marker) {
        mvpInteractor.findFoodByName(tipe, name, marker);
    }

    @Override
    public void showProgressBar() {
        mvpView.showProgressBar();
    }

    @Override
    public void hideProgressBar() { mvpView.hideProgressBar(); }

    @Override
    public void showListFood(List<Object> list) {
        mvpView.showListFood(list);
    }

    @Override
    public void showListFoodOnline(List<Object> food) { mvpView.showListFoodOnline(food); }

    @Override
    public void showMessageError(String msg) { mvpView.showMessageError(msg); }

    @Override
    public void showDontIntenet() { mvpView.showDontIntenet(); }
}
