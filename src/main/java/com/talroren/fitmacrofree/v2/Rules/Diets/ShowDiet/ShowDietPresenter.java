/*
 * Connects the activity to the interactor and routes each result to one of two fragment views.
 * Meal-list callbacks go to fragmentView and rating callbacks go to fragmentViewFeedBack. Each
 * forward is skipped while that view is unregistered, so results that arrive before a fragment
 * attaches are dropped rather than queued.
 */
package com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet;

import android.content.Context;

import com.talroren.fitmacrofree.v2.Rules.Diets.Models.RequestDiet;
import com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet.Models.Dietrating;

import java.util.List;

public class ShowDietPresenter implements ShowDiet.Presenter {

    private ShowDiet.View view;
    private ShowDiet.Interactor interactor;
    private ShowDiet.FragmentView fragmentView;
    private ShowDiet.FragmentViewFeedBack fragmentViewFeedBack;

    /**
     * view must be set before the interactor is built, because the interactor's constructor calls
     * getContext, which reads view.
     */
    public ShowDietPresenter(ShowDiet.View view){
        this.view = view;
        interactor = new ShowDietInteractor(this);
    }

    /**
     * The null check lets network callbacks arrive safely whether or not the meal fragment is
     * attached.
     */
    @Override
    public void showWait() {
        if(fragmentView != null) fragmentView.showWait();
    }

    @Override
    public void hideWait() {
        if(fragmentView != null) fragmentView.hideWait();
    }

    @Override
    public void showError(String message) {
        if(fragmentView != null) fragmentView.showError(message);
    }

    @Override
    public void showErrorNetwork() {
        if(fragmentView != null) fragmentView.showErrorNetwork();
    }

    @Override
    public void showWaitFeedBack() {
        if(fragmentViewFeedBack != null) fragmentViewFeedBack.showWait();
    }

    @Override
    public void hideWaitFeedBack() {
        if(fragmentViewFeedBack != null) fragmentViewFeedBack.hideWait();
    }

    @Override
    public void showErrorFeedBack(String message) {
        if(fragmentViewFeedBack != null) fragmentViewFeedBack.showError(message);
    }

    @Override
    public void showErrorNetworkFeedBack() {
        if(fragmentViewFeedBack != null) fragmentViewFeedBack.showErrorNetwork();
    }

    /**
     * Assumes view is non-null. The interactor uses this context for the database and REST client.
     */
    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public void setFragmentView(ShowDiet.FragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    @Override
    public void setFragmentViewFeedBack(ShowDiet.FragmentViewFeedBack fragmentViewFeedBack) {
        this.fragmentViewFeedBack = fragmentViewFeedBack;
    }

    @Override
    public void getData(RequestDiet requestDiet) {
        interactor.getData(requestDiet);
    }

    /**
     * Only the meal tab receives this overload. The four-argument showData goes only to the
     * ratings tab.
     */
    @Override
    public void showData(List<Object> mealsDiet) {
        if(fragmentView != null) fragmentView.showData(mealsDiet);
    }

    @Override
    public void getDataReedBack(RequestDiet requestDiet) {
        interactor.getDataReedBack(requestDiet);
    }

    @Override
    public void showData(List<Dietrating> dietratingList, float rate, int count, Dietrating dietrating) {
        if(fragmentViewFeedBack != null) fragmentViewFeedBack.showData(dietratingList, rate, count, dietrating);
    }

    /**
     * Runs the interactor's synchronous copy. dietUsed then closes the activity.
     */
    @Override
    public void useDiet(String date) {

        interactor.useDiet(date);
    }

    @Override
    public void dietUsed() {
        view.dietUsed();
    }

    @Override
    public void saveReefed(String text, float rating) {
        interactor.saveReefed(text, rating);
    }

    @Override
    public void hideWaitDialog() {
        if(fragmentViewFeedBack != null) fragmentViewFeedBack.hideWaitDialog();
    }

    @Override
    public void showErrorDialog() {
        if(fragmentViewFeedBack != null) fragmentViewFeedBack.showErrorDialog();
    }
}
