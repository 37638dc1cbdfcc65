/*
 * Weight storage operations. Apart from getWeight, results come back through presenter callbacks,
 * not return values.
 */
package com.talroren.fitmacrofree.rules.weight.repository;

import com.talroren.fitmacrofree.models.Weight;

import java.util.List;

public interface  MVPRepository {
    void getData(String date);
    void save(String value, String notes, String unit);
    List<Weight> getWeight();
    void initRefresh();
}
