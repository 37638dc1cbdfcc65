/*
 * Connects the weight view to its interactor in both directions. Requests from the view (getData,
 * save, getWeight, initRefresh) go to the interactor, and callbacks from the repository (showData,
 * showError, showWait, hideWait, goToMain) are passed unchanged to the view. Building the
 * presenter builds the whole chain: interactor, then repository, then database.
 */
package com.talroren.fitmacrofree.rules.weight.presenter;

import android.content.Context;

import com.talroren.fitmacrofree.models.Weight;
import com.talroren.fitmacrofree.rules.weight.interactor.MVPInteractor;
import com.talroren.fitmacrofree.rules.weight.interactor.MVPInterectorImpl;
import com.talroren.fitmacrofree.rules.weight.view.MVPView;

import java.util.List;

public class MVPPresenterImpl implements  MVPPresenter{
    private MVPInteractor mvpInteractor;
    private MVPView mvpView;
    private Context context;
    public MVPPresenterImpl(MVPView mvpView,Context context){
        this.mvpView = mvpView;
        this.context = context;
        // The context is assigned before this line because the repository calls getContext while
        // it is being constructed.
        mvpInteractor = new MVPInterectorImpl(this);
    }
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showError(String error) {
        mvpView.showError(error);
    }

    @Override
    public void getData(String date) {
        mvpInteractor.getData(date);
    }
    @Override
    public void showData(String value, String notes) {
        mvpView.showData(value,notes);
    }

    @Override
    public void save(String value, String notes, String unit) {
        mvpInteractor.save(value,notes,unit);
    }

    @Override
    public void goToMain() {
        mvpView.goToMain();
    }

    @Override
    public List<Weight> getWeight() {
       return mvpInteractor.getWeight();
    }

    @Override
    public void initRefresh() {
        mvpInteractor.initRefresh();
    }

    @Override
    public void showWait() {
        this.mvpView.showWait();
    }

    @Override
    public void hideWait() {
        this.mvpView.hideWait();
    }

}
