/*
 * Callbacks the presenter uses to fill the screen with entries and totals, report errors and close
 * it.
 */
package com.talroren.fitmacrofree.rules.bestDay.bestDayShow.view;

import java.util.List;

public interface DayView {
    void showError(String error);

    void showDayData(List<Object> dataList);

    void showMacrosDataDay(String protein, String carbos, String fat, String fiber, String calories);

    void closeActivity();

}
