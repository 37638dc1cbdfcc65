/*
 * Defines the presenter contract: one search request, a Context getter for data access, and
 * callbacks the repository uses to update the view.
 */
package com.talroren.fitmacrofree.v2.Rules.Food.Find.Presenter;

import android.content.Context;

import java.util.List;

public interface FindFoodPresenter {
    Context getContext();
    void findFoodByName(int tipe, String name, int marker);
    void showProgressBar();
    void hideProgressBar();
    void showListFood(List<Object> list);
    void showListFoodOnline(List<Object> food);
    void showMessageError(String msg);
    void showDontIntenet();
}
