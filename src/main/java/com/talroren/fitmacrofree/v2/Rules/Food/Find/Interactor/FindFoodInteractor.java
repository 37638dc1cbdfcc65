/*
 * Declares one food search call that takes a mode, a name and a marker.
 */
package com.talroren.fitmacrofree.v2.Rules.Food.Find.Interactor;

public interface FindFoodInteractor {
    void findFoodByName(int tipe, String name, int marker);
}
