/*
 * Contract for the day-screen presenter, which sits between the view and the interactor. Request
 * methods (get, delete, move, copy, next and back day, refresh, verify, login) travel down toward
 * the repository. The show, wait, error, refresh and done methods carry results up to the view. It
 * also holds two display flags and exposes an Android Context.
 */
package com.talroren.fitmacrofree.v2.Rules.Main.Presenter;

import android.content.Context;
import android.text.Spannable;

import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Models.Profile;

import java.util.List;

public interface DayPresenter {
    /**
     * Display flags that are read and changed through these getters and setters. The
     * implementation only stores them, and changing one triggers nothing by itself.
     */
    boolean isEnabledWeekly();

    boolean isEnabledCaloriesMacros();

    void setEnabledWeekly(boolean isEnabledWeekly);

    void setEnabledCaloriesMacros(boolean isEnabledCaloriesMacros);

    Context getContext();

    void getAllDataDay();

    void showDataProfile(Profile profile);

    void deleteFood(DataDay dataDay);

    void initRefresh();

    void initVerifyServer();

    void showWait();

    void hideWait();

    void deleteMeal(Meal meal);

    void moveMeal(Meal meal, String email, Meal naxtMeal, String nMail);

    void copyMeal(Meal meal, String email, Meal naxtMeal, String nMail);

    void gotoDay();

    void refreshDay();

    /**
     * Entries are untyped. AdapterMeals draws a Meal as a header row, a DataDay as a food row and
     * a String[] as a per-meal totals row.
     */
    void showDayData(List<Object> dataList);

    void showMacrosDataDay(Spannable calories, Spannable protein, Spannable fat, Spannable carbos, Spannable fiber);

    void showMacrosDataDayRest(String calories, String protein, String fat, String carbos, String fiber);

    void showMacrosDataDayWeekly(Spannable calories, Spannable protein, Spannable fat, Spannable carbos, Spannable fiber);

    void showMacrosDataDayGoal(Spannable calories, Spannable protein, Spannable fat, Spannable carbos, Spannable fiber);

    void getMacrosDataDayRest();

    void getMacrosDataDay();

    void showError(String message);

    void nextDay();

    void backDay();

    void initLogin(String email, String password, String code, String idPush, String lnguage, String version);

    void doneLogin();

}
