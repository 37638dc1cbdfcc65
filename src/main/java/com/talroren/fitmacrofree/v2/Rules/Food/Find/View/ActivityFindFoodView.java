/*
 * Screen actions a food search presenter can call: show local or online results, show or hide
 * loading, report errors or no connection, and open a food.
 */
package com.talroren.fitmacrofree.v2.Rules.Food.Find.View;

import java.util.List;

public interface ActivityFindFoodView {

    public void onClickFoodOnline(Object food);
    public void showDontIntenet();
    public void showMessageError(String message);
    public void showListFood(List<Object> objectList);
    public void showListFoodOnline(List<Object> objectList);
    public void showProgressBar();
    public void hideProgressBar();
}
