/*
 * Links the day screen to the interactor. The get methods and useDay go down, the show methods and
 * closeActivity carry results back up, and getContext supplies database access.
 */
package com.talroren.fitmacrofree.rules.bestDay.bestDayShow.presenter;

import android.content.Context;

import java.util.List;

public interface DayPresenter {

    Context getContext();

    void getAllDataDay(String date);

    void showDayData(List<Object> dataList);

    void showMacrosDataDay(String protein, String carbos, String fat, String fiber, String calories);

    void getMacrosDataDay();

    void useDay(String date);

    void closeActivity();

}
