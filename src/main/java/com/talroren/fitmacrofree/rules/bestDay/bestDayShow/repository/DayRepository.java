/*
 * Data operations behind the day screen; results go to the presenter and are not returned.
 */
package com.talroren.fitmacrofree.rules.bestDay.bestDayShow.repository;

public interface DayRepository {

    void getAllDataDay(String date);

    void getMacrosDataDay();

    void useDay(String date);

}
