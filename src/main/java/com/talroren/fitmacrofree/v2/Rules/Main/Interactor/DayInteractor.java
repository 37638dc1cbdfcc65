/*
 * Declares the day-screen requests that DayPresenterImpl sends down and DayInterectorImpl passes
 * on to the repository: loading entries, stepping days, macro totals, refresh, server check, meal
 * delete, move and copy, and login.
 */
package com.talroren.fitmacrofree.v2.Rules.Main.Interactor;

import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Meal;

public interface DayInteractor {
    void getAllDataDay();

    void deleteFood(DataDay dataDay);

    void nextDay();

    void backDay();

    void getMacrosDataDayRest();

    void getMacrosDataDay();

    void initRefresh();

    void initVerifyServer();

    void deleteMeal(Meal meal);

    void moveMeal(Meal meal, String email, Meal naxtMeal, String nMail);

    void copyMeal(Meal meal, String email, Meal naxtMeal, String nMail);

    void initLogin(String email, String password, String code, String idPush, String lnguage, String version);

}
