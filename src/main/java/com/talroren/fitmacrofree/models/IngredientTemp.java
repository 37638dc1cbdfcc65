/*
 * Same shape as Ingredient but without Gson annotations. Its table is "ingredient_temp", and it
 * keys its rows by cveFood instead of idFood. The static strings give the column names; the
 * instance fields hold one row plus an optional resolved Food.
 */
package com.talroren.fitmacrofree.models;

import com.talroren.fitmacrofree.v2.Models.Food;

import java.io.Serializable;

public class IngredientTemp implements Serializable {

    public static String ID = "_id";
    public static String TABLE = "ingredient_temp";
    public static String CVE_FOOD = "cve_food";
    public static String CVE_FOOD_INGREDIENT = "cve_food_ingredient";
    public static String AMOUNT = "amount";

    private int cveFood;
    private int cveFoodIngredient;
    /**
     * Defaults to 0.0 until setAmount is called.
     */
    private float amount = (float) 0.0;


    private int id;

    /**
     * Stays null until setFood is called; toString then prints "food=null".
     */
    private Food food = null;

    public int getCveFood() {
        return cveFood;
    }

    public void setCveFood(int cveFood) {
        this.cveFood = cveFood;
    }

    public int getCveFoodIngredient() {
        return cveFoodIngredient;
    }

    public void setCveFoodIngredient(int cveFoodIngredient) {
        this.cveFoodIngredient = cveFoodIngredient;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public Food getFood() {
        return food;
    }

    public void setFood(Food food) {
        this.food = food;
    }

    @Override
    public String toString() {
        return "IngredientTemp{" +
                "cveFood=" + cveFood +
                ", cveFoodIngredient=" + cveFoodIngredient +
                ", amount=" + amount +
                ", id=" + id +
                ", food=" + food +
                '}';
    }
}
