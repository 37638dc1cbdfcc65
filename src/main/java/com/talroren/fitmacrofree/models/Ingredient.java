/*
 * Models one ingredient entry: an amount of an ingredient food inside another food. It is filled
 * from JSON through the Gson-annotated fields, and its static strings give the table name
 * "ingredient" and the column names used for database storage. The resolved Food object is held
 * apart from the JSON fields and stays null until it is set.
 */
package com.talroren.fitmacrofree.models;

import com.talroren.fitmacrofree.v2.Models.Food;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ingredient implements Serializable {
    @Expose
    @SerializedName("id_food")
    private int idFood;

    @Expose
    @SerializedName("id_food_ingredient")
    private int idFoodIngredient;

    public int getIdFood() {
        return idFood;
    }

    public void setIdFood(int idFood) {
        this.idFood = idFood;
    }

    public int getIdFoodIngredient() {
        return idFoodIngredient;
    }

    public void setIdFoodIngredient(int idFoodIngredient) {
        this.idFoodIngredient = idFoodIngredient;
    }

    /**
     * Table and column name strings. The names of ID_FOOD, ID_FOOD_INGREDIENT, CVE_FOOD_INGREDIENT
     * and AMOUNT match the JSON keys of the fields with those names.
     */
    public static String ID = "_id";
    public static String TABLE = "ingredient";
    public static String ID_FOOD = "id_food";
    public static String ID_FOOD_INGREDIENT = "id_food_ingredient";
    public static String CVE_FOOD_INGREDIENT = "cve_food_ingredient";
    public static String AMOUNT = "amount";


    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("cve_food_ingredient")
    private int cveFoodIngredient;

    /**
     * Starts at 0.0, so a record whose JSON has no "amount" key reads as zero.
     */
    @Expose
    @SerializedName("amount")
    private float amount = (float)0.0;

    /**
     * This field has no getter or setter, and toString does not print it.
     */
    @Expose
    @SerializedName("cve_food")
    private int cve_food;

    /**
     * Has no Gson annotations; it stays null until setFood attaches the Food object.
     */
    private Food food = null;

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
        return "Ingredient{" +
                "id=" + id +
                ", idFood=" + idFood +
                ", idFoodIngredient=" + idFoodIngredient +
                ", cveFoodIngredient=" + cveFoodIngredient +
                ", amount=" + amount +
                ", food=" + food +
                '}';
    }
}
