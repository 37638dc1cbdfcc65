/*
 * Operations on weight entries: load the entry for a date, save one, list all, and start a
 * refresh.
 */
package com.talroren.fitmacrofree.rules.weight.interactor;

import com.talroren.fitmacrofree.models.Weight;

import java.util.List;

public interface  MVPInteractor {
    void getData(String date);
    void save(String value, String notes, String unit);
    List<Weight> getWeight();
    void initRefresh();
}
