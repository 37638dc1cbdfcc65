/*
 * Loading, macro-total and day-copy requests passed from the presenter to the repository.
 */
package com.talroren.fitmacrofree.rules.bestDay.bestDayShow.interactor;

public interface DayInteractor {
    void getAllDataDay(String date);

    void getMacrosDataDay();

    void useDay(String date);

}
