/*
 * Callbacks through which the presenter updates the day screen. They cover the profile, the list
 * of day entries, and five macro values (calories, protein, fat, carbs, fiber) shown in four
 * forms: eaten, rest, weekly and goal. They also cover a wait indicator, errors, login completion,
 * and navigation or refresh requests.
 */
package com.talroren.fitmacrofree.v2.Rules.Main.View;

import android.text.Spannable;

import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Profile;

import java.util.List;

public interface DayView {

    void showDataProfile(Profile profile);

    void goToRegisterMeal();

    void goToDay();

    void goToEditMeal(DataDay dataDay);

    void refreshActivty();

    void refreshDay();

    void showDayData(List<Object> dataList);

    void showMacrosDataDay(Spannable calories, Spannable protein, Spannable fat, Spannable carbos, Spannable fiber);

    void showMacrosDataDayRest(String calories, String protein, String fat, String carbos, String fiber);

    void showMacrosDataDayWeekly(Spannable calories, Spannable protein, Spannable fat, Spannable carbos, Spannable fiber);

    void showMacrosDataDayGoal(Spannable calories, Spannable protein, Spannable fat, Spannable carbos, Spannable fiber);

    void showWait();

    void hideWait();

    void showError(String error);

    void doneLogin();

}
