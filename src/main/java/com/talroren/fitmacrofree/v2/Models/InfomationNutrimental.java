/*
 * Holds one food's nutrition values as public floats. Gson maps them to the snake_case keys given
 * by SerializedName, and Java serialization can also carry them. Values arrive through the
 * ten-argument constructor, the setters or deserialization, and the no-argument constructor leaves
 * every field at zero. The string getters hand each value to CFormat for display. Calories from
 * macros is worked out from fat, carbohydrates and protein on every read.
 */
package com.talroren.fitmacrofree.v2.Models;

import com.talroren.fitmacrofree.v2.Utils.CFormat;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * InfomationNutrimental
 */

public class InfomationNutrimental implements Serializable{
    /**
     * These keys spell the same names as the SerializedName annotations below, so a renamed JSON
     * key must be changed in both places to stay in step.
     */
    public static String CALORIES = "calories";
    public static String FAT = "fat";
    public static String FAT_MONO = "fat_mono";
    public static String FAT_SATU = "fat_satu";
    public static String FAT_POLI = "fat_poli";
    public static String CARBOHYDRATES = "carbohydrates";
    public static String FIBER = "fiber";
    public static String SUGAR = "sugar";
    public static String PROTEIN = "protein";
    public static String SODIUM = "sodium";
    public static String CALORIES_MACROS = "calories_macros";

    /**
     * Expose only takes effect when Gson is built to exclude unannotated fields; a plain Gson
     * instance maps these fields either way.
     */
    @Expose
    @SerializedName("calories")
    public float calories;
    @Expose
    @SerializedName("fat")
    public float fat;
    @Expose
    @SerializedName("fat_mono")
    public float fatMono;
    @Expose
    @SerializedName("fat_satu")
    public float fatSatu;
    @Expose
    @SerializedName("fat_poli")
    public float fatPoli;
    @Expose
    @SerializedName("carbohydrates")
    public float carbohydrates;
    @Expose
    @SerializedName("fiber")
    public float fiber;
    @Expose
    @SerializedName("sugar")
    public float sugar;
    @Expose
    @SerializedName("protein")
    public float protein;
    @Expose
    @SerializedName("sodium")
    public float sodium;
    /**
     * This stored value is written to and read from JSON, but getCaloriesMacros never reads it, so
     * setCaloriesMacros changes only the serialized output.
     */
    @Expose
    @SerializedName("calories_macros")
    public int caloriesMacros;

    public InfomationNutrimental() {

    }

    /**
     * caloriesMacros is not among the arguments and keeps its default of zero, and calories is
     * stored as given rather than derived from the macros.
     */
    public InfomationNutrimental(float calories, float fat, float fatMono, float fatSatu, float fatPoli, float carbohydrates, float fiber, float sugar, float protein, float sodium) {
        this.calories = calories;
        this.fat = fat;
        this.fatMono = fatMono;
        this.fatSatu = fatSatu;
        this.fatPoli = fatPoli;
        this.carbohydrates = carbohydrates;
        this.fiber = fiber;
        this.sugar = sugar;
        this.protein = protein;
        this.sodium = sodium;
    }

    //    Getter and Setter
    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public int getCaloriesMacros() {
        // Applies 9 per gram of fat and 4 per gram of carbohydrates and protein, then truncates
        // toward zero. For example, fat 10, carbohydrates 20 and protein 15 give 90 + 80 + 60 =
        // 230, while fat 1.5 alone gives 13.5, returned as 13.
        return (int) ((float)(fat*9) + (float)(carbohydrates*4) + (float)(protein*4));
    }

    public void setCaloriesMacros(int caloriesMacros) {
        this.caloriesMacros = caloriesMacros;
    }

    public float getFat() {
        return fat;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public float getFatMono() {
        return fatMono;
    }

    public void setFatMono(float fatMono) {
        this.fatMono = fatMono;
    }

    public float getFatSatu() {
        return fatSatu;
    }

    public void setFatSatu(float fatSatu) {
        this.fatSatu = fatSatu;
    }

    public float getFatPoli() {
        return fatPoli;
    }

    public void setFatPoli(float fatPoli) {
        this.fatPoli = fatPoli;
    }

    public float getCarbohydrates() {
        return carbohydrates;
    }

    public void setCarbohydrates(float carbohydrates) {
        this.carbohydrates = carbohydrates;
    }

    public float getFiber() {
        return fiber;
    }

    public void setFiber(float fiber) {
        this.fiber = fiber;
    }

    public float getSugar() {
        return sugar;
    }

    public void setSugar(float sugar) {
        this.sugar = sugar;
    }

    public float getProtein() {
        return protein;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public float getSodium() {
        return sodium;
    }

    public void setSodium(float sodium) {
        this.sodium = sodium;
    }

    public String getStringCalories() {
        // Unlike the other string getters, calories goes through formatInteger rather than
        // formatNumber.
        return CFormat.formatInteger(calories);
    }


    public String getStringCaloriesMacros() {
        // Formats the computed macro total from getCaloriesMacros, not the stored caloriesMacros
        // field, so the display follows the current fat, carbohydrate and protein values.
        return CFormat.formatNumber(getCaloriesMacros());
    }

    public String getStringFat() {
        return CFormat.formatNumber(fat);
    }

    public String getStringFatMono() {
        return CFormat.formatNumber(fatMono);
    }

    public String getStringFatSatu() {
        return CFormat.formatNumber(fatSatu);
    }

    public String getStringFatPoli() {
        return CFormat.formatNumber(fatPoli);
    }

    public String getStringCarbohydrates() {
        return CFormat.formatNumber(carbohydrates);
    }

    public String getStringFiber() {
        return CFormat.formatNumber(fiber);
    }

    public String getStringSugar() {
        return CFormat.formatNumber(sugar);
    }

    public String getStringProtein() {
        return CFormat.formatNumber(protein);
    }

    public String getStringSodium() {
        return CFormat.formatNumber(sodium);
    }
}
