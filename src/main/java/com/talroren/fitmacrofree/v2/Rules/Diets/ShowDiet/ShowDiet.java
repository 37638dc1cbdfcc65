/*
 * Contracts for a screen that shows one diet in two tabs. The activity (View) owns a Presenter,
 * which passes requests to an Interactor and sends results on to two fragment views: one for the
 * meal list and one for ratings. Fragment views attach through the Presenter's setters. The
 * Interactor reports back only through Presenter methods.
 */
package com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet;

import android.content.Context;

import com.talroren.fitmacrofree.v2.Rules.Diets.Models.RequestDiet;
import com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet.Models.Dietrating;

import java.util.List;

public interface ShowDiet {

    interface View {
        Context getContext();

        void dietUsed();
    }

    interface Interactor {

        void getData(RequestDiet requestDiet);

        void getDataReedBack(RequestDiet requestDiet);

        void saveReefed(String text, float rating);

        void useDiet(String date);
    }

    /**
     * Repeats the Interactor's calls and adds the callbacks the Interactor uses. The showData
     * overloads are told apart by argument type: the List<Object> one feeds the meal tab and the
     * four-argument one feeds the ratings tab.
     */
    interface Presenter {

        void setFragmentView(FragmentView fragmentView);
        void setFragmentViewFeedBack(FragmentViewFeedBack fragmentViewFeedBack);
        void getData(RequestDiet requestDiet);
        void getDataReedBack(RequestDiet requestDiet);
        void saveReefed(String text, float rating);

        void showData(List<Object> mealsDiet);
        void showData(List<com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet.Models.Dietrating> dietratingList, float rate, int count, com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet.Models.Dietrating dietrating);

        void showError(String message);
        void showErrorNetwork();

        void showWait();
        void hideWait();

        void hideWaitDialog();

        void showWaitFeedBack();
        void hideWaitFeedBack();
        void showErrorFeedBack(String message);
        void showErrorNetworkFeedBack();
        void showErrorDialog();

        Context getContext();

        void useDiet(String date);

        void dietUsed();
    }

    //Comunicacion de la vista de la actividad con la vista del fragmento.
    interface FragmentView {
        void showData(List<Object> mealsDiet);
        void showError(String message);
        void showErrorNetwork();

        void showWait();
        void hideWait();
    }

    /**
     * Unlike FragmentView, this interface also has hideWaitDialog and showErrorDialog, which the
     * outcome of saveReefed uses.
     */
    interface FragmentViewFeedBack {
        void showData(List<com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet.Models.Dietrating> dietratingList, float rate, int count, com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet.Models.Dietrating dietrating);
        void showError(String message);
        void showErrorNetwork();

        void showWait();
        void hideWait();

        void hideWaitDialog();

        void showErrorDialog();
    }

}
