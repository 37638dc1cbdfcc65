/*
 * Declares the data-side food search that takes a mode, a name and a marker.
 */
package com.talroren.fitmacrofree.v2.Rules.Food.Find.Repository;

public interface FindFoodRepository {
    void findFoodByName(int tipe, String name, int marker);

}
