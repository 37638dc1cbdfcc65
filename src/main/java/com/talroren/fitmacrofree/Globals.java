/*
 * Holds app-wide mutable state in one lazily created instance: refresh flags that screens set and
 * check, the selected meal index, the current date string and a static ingredient list.
 */
package com.talroren.fitmacrofree;

import com.talroren.fitmacrofree.models.Ingredient;

import java.util.ArrayList;
import java.util.List;

public class Globals {

    /**
     * Created on the first getInstance call; every later call returns the same object for the life
     * of the process.
     */
    private static Globals instance;
    private boolean refreshMain = false;
    private boolean refreshMainByDiet = false;
    private boolean refreshSuscription = false;
    private boolean refreshFitmacrers = false;
    private boolean refreshCaloriesWeekly = false;
    private int meal = 0;
    /**
     * ApplicationFM sets this at startup to today's date as yyyy-MM-dd; it is null until then.
     */
    private String date;
    /**
     * Static, so it belongs to the class rather than the instance and can be reached without
     * calling getInstance.
     */
    public static List<Ingredient> ingredientList = new ArrayList<>();
    // Restrict the constructor from being instantiated
    private Globals(){

    }

    public boolean isRefreshMainByDiet() {
        return refreshMainByDiet;
    }

    public void setRefreshMainByDiet(boolean refreshMainByDiet) {
        this.refreshMainByDiet = refreshMainByDiet;
    }

    public boolean isRefreshCaloriesWeekly() {
        return refreshCaloriesWeekly;
    }

    public void setRefreshCaloriesWeekly(boolean refreshCaloriesWeekly) {
        this.refreshCaloriesWeekly = refreshCaloriesWeekly;
    }

    public boolean isRefreshFitmacrers() {
        return refreshFitmacrers;
    }

    public void setRefreshFitmacrers(boolean refreshFitmacrers) {
        this.refreshFitmacrers = refreshFitmacrers;
    }

    public int getMeal() {
        return meal;
    }

    public void setMeal(int meal) {
        this.meal = meal;
    }

    public boolean isRefreshMain() {
        return refreshMain;
    }

    public void setRefreshMain(boolean refreshMain) {
        this.refreshMain = refreshMain;
    }

    public boolean isRefreshSuscription() {
        return refreshSuscription;
    }

    public void setRefreshSuscription(boolean refreshSuscription) {
        this.refreshSuscription = refreshSuscription;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Synchronized so that two threads calling it at once cannot both see null and create two
     * instances. The getters and setters themselves are not synchronized.
     */
    public static synchronized Globals getInstance(){
        if(instance==null){
            instance = new Globals();
        }
        return instance;
    }
}
