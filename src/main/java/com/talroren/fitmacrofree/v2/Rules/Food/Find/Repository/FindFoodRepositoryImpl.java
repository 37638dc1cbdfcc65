/*
 * Runs a food search chosen by mode. A local lookup is reported to the presenter at once. A server
 * request shows a progress bar and reports through callbacks. All results and status go straight
 * to the presenter.
 */
package com.talroren.fitmacrofree.v2.Rules.Food.Find.Repository;

import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Rules.Food.Find.Presenter.FindFoodPresenter;
import com.talroren.fitmacrofree.v2.Rules.Food.Find.View.ActivityFindFood;

import java.util.List;

public class FindFoodRepositoryImpl implements FindFoodRepository {
    private FindFoodPresenter mvpPresenter;

    public FindFoodRepositoryImpl(FindFoodPresenter mvpPresenter) {
        this.mvpPresenter = mvpPresenter;
    }

    @Override
    public void findFoodByName(int tipe, String name, int marker) {
        // Trimming means a name such as "  egg " is searched as "egg"; a null name throws here.
        name = name.trim();
        // A mode other than these two constants does nothing and shows no progress bar.
        if (tipe == ActivityFindFood.FIND_FOOD_LOCAL) {
            // A marker of 0 runs the unfiltered lookup; any other value goes to the filtered one.
            if (marker == 0) {
                mvpPresenter.showListFood(Food.getListAsObject(name, mvpPresenter.getContext()));
            } else {
                mvpPresenter.showListFood(Food.getListByFilterAsObject(name, marker, mvpPresenter.getContext()));
            }
        } else if (tipe == ActivityFindFood.FIND_FOOD) {
            // Shown before the request starts; each callback below hides it again.
            mvpPresenter.showProgressBar();
            Food.getFoodsServer(name, mvpPresenter.getContext(), new Food.CallbackRequestFoodServer() {
                @Override
                public void onDone(List<Object> food) {
                    mvpPresenter.showListFoodOnline(food);
                    mvpPresenter.hideProgressBar();
                }

                @Override
                public void onError(String msg) {
                    // Clears the progress bar but shows no list.
                    mvpPresenter.hideProgressBar();
                }

                @Override
                public void onErrorInternet() {
                    // Shows the no-connection state and then clears the progress bar.
                    mvpPresenter.showDontIntenet();
                    mvpPresenter.hideProgressBar();
                }
            });
        }
    }
}
