/*
 * Link between the weight view and the interactor. Requests such as getData and save go down to
 * the interactor, while showData, showError, showWait, hideWait and goToMain carry results back to
 * the view.
 */
package com.talroren.fitmacrofree.rules.weight.presenter;

import android.content.Context;

import com.talroren.fitmacrofree.models.Weight;

import java.util.List;

public interface MVPPresenter {
    void goToMain();
    Context getContext();
    void showError(String error);
    void getData(String date);
    void showData(String value, String notes);
    void save(String value, String notes, String unit);
    List<Weight> getWeight();
    void initRefresh();
    void showWait();
    void hideWait();
}
