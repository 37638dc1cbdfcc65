/*
 * Relays calls between a DayView and a DayInteractor. Requests from the view go down to the
 * interactor, and results, progress and errors coming back are forwarded to the view unchanged.
 * The constructor wires the chain from view to presenter to interactor to repository, and passes
 * itself down so that lower layers reach the view only through it. Apart from relaying, it owns
 * the two display flags and the Context that it hands out through getContext.
 */
package com.talroren.fitmacrofree.v2.Rules.Main.Presenter;

import android.content.Context;
import android.text.Spannable;

import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Rules.Main.Interactor.DayInteractor;
import com.talroren.fitmacrofree.v2.Rules.Main.Interactor.DayInterectorImpl;
import com.talroren.fitmacrofree.v2.Rules.Main.View.DayView;

import java.util.List;

public class DayPresenterImpl implements DayPresenter {
    private DayView dayView;
    private Context context;
    /**
     * These start false but the constructor always overwrites them. The setters only store the new
     * value, so callers have to request the data again to see the effect.
     */
    private boolean isEnabledWeekly = false;
    private boolean isEnabledCaloriesMacros = false;
    private DayInteractor dayInteractor;

    public DayPresenterImpl(DayView dayView, Context mContext, boolean isEnabledWeekly, boolean isEnabledCaloriesMacros) {
        this.dayView = dayView;
        this.context = mContext;
        this.isEnabledWeekly = isEnabledWeekly;
        this.isEnabledCaloriesMacros = isEnabledCaloriesMacros;
        // This line must stay last. The interactor builds the repository from this presenter, so
        // the view, context and flags are assigned first in case that construction calls back into
        // the presenter.
        this.dayInteractor = new DayInterectorImpl(this);
    }

    @Override
    public boolean isEnabledWeekly() {
        return isEnabledWeekly;
    }

    @Override
    public boolean isEnabledCaloriesMacros() {
        return isEnabledCaloriesMacros;
    }

    @Override
    public void setEnabledWeekly(boolean isEnabledWeekly) {
        this.isEnabledWeekly = isEnabledWeekly;
    }

    @Override
    public void setEnabledCaloriesMacros(boolean isEnabledCaloriesMacros) {
        this.isEnabledCaloriesMacros = isEnabledCaloriesMacros;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void getAllDataDay() {
        // The whole chain returns void. Loaded data can only come back later through showDayData
        // and the showMacros methods.
        dayInteractor.getAllDataDay();
    }

    @Override
    public void showDataProfile(Profile profile) {
        dayView.showDataProfile(profile);
    }

    @Override
    public void deleteFood(DataDay dataDay) {
        dayInteractor.deleteFood(dataDay);
    }

    @Override
    public void initRefresh() {
        dayInteractor.initRefresh();
    }

    @Override
    public void initVerifyServer() {
        dayInteractor.initVerifyServer();
    }

    @Override
    public void showWait() {
        dayView.showWait();
    }

    @Override
    public void hideWait() {
        dayView.hideWait();
    }

    @Override
    public void deleteMeal(Meal meal) {
        dayInteractor.deleteMeal(meal);
    }

    @Override
    public void moveMeal(Meal meal, String email, Meal naxtMeal, String nMail) {
        dayInteractor.moveMeal(meal, email, naxtMeal, nMail);
    }

    @Override
    public void copyMeal(Meal meal, String email, Meal naxtMeal, String nMail) {
        dayInteractor.copyMeal(meal, email, naxtMeal, nMail);
    }

    @Override
    public void gotoDay() {
        // The presenter method is gotoDay and the view method is goToDay; the two names differ
        // only in letter case.
        dayView.goToDay();
    }

    @Override
    public void refreshDay() {
        dayView.refreshDay();
    }

    @Override
    public void showDayData(List<Object> dataList) {
        dayView.showDayData(dataList);
    }

    @Override
    public void showMacrosDataDay(Spannable calories, Spannable protein, Spannable fat, Spannable carbos, Spannable fiber) {
        dayView.showMacrosDataDay(calories, protein, fat, carbos, fiber);
    }

    @Override
    public void showMacrosDataDayRest(String calories, String protein, String fat, String carbos, String fiber) {
        // Rest values arrive as plain Strings, unlike the other macro forms, which are Spannable
        // and may carry styling.
        dayView.showMacrosDataDayRest(calories, protein, fat, carbos, fiber);
    }

    @Override
    public void showMacrosDataDayWeekly(Spannable calories, Spannable protein, Spannable fat, Spannable carbos, Spannable fiber) {
        dayView.showMacrosDataDayWeekly(calories, protein, fat, carbos, fiber);
    }

    @Override
    public void showMacrosDataDayGoal(Spannable calories, Spannable protein, Spannable fat, Spannable carbos, Spannable fiber) {
        dayView.showMacrosDataDayGoal(calories, protein, fat, carbos, fiber);
    }

    @Override
    public void getMacrosDataDayRest() {
        dayInteractor.getMacrosDataDayRest();
    }

    @Override
    public void getMacrosDataDay() {
        dayInteractor.getMacrosDataDay();
    }

    @Override
    public void showError(String message) {
        dayView.showError(message);
    }

    @Override
    public void nextDay() {
        dayInteractor.nextDay();
    }

    @Override
    public void backDay() {
        dayInteractor.backDay();
    }

    @Override
    public void initLogin(String email, String password, String code, String idPush, String lnguage, String version) {
        dayInteractor.initLogin(email, password, code, idPush, lnguage, version);
    }

    @Override
    public void doneLogin() {
        // initLogin returns nothing, so the view learns that login finished only when a lower
        // layer calls this method.
        dayView.doneLogin();
    }

}
