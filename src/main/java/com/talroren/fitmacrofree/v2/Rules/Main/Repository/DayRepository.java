/*
 * Data-layer contract reached from DayInterectorImpl, with one void method for each day-screen
 * action. Because nothing is returned, an implementation must report results through the
 * DayPresenter that DayRepositoryImpl receives in its constructor.
 */
package com.talroren.fitmacrofree.v2.Rules.Main.Repository;

import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Meal;

public interface DayRepository {

    void getAllDataDay();

    void deleteFood(DataDay dataDay);

    void nextDay();

    void backDay();

    void getMacrosDataDayRest();

    void getMacrosDataDay();

    void initRefresh();

    void initVerifyServer();

    void deleteMeal(Meal meal);

    void moveMeal(Meal meal, String email, Meal naxtMeal, String naxtMail);

    void copyMeal(Meal meal, String email, Meal naxtMeal, String nMail);

    void initLogin(String email, String password, String code, String idPush, String lnguage, String version);
}
