package com.talroren.fitmacrofree.models.talroren;

/**
 * A logged day whose calories came within 95 to 105 percent of the profile's target. Built by
 * QDataday.getBestDay; the calories are not stored but worked out from the macros.
 */
public class BestDay {

    /**
     * yyyy-MM-dd
     */
    private String date;
    private float protein;
    private float fat;
    private float carbos;
    private float fiber;
    private int percent;

    public BestDay() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getProtein() {
        return protein;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public float getFat() {
        return fat;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public float getCarbos() {
        return carbos;
    }

    public void setCarbos(float carbos) {
        this.carbos = carbos;
    }

    public float getFiber() {
        return fiber;
    }

    public void setFiber(float fiber) {
        this.fiber = fiber;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    /**
     * Same formula as the percent in QDataday.getBestDay: protein*4 + carbs*4 + fat*9.
     */
    public float getCalories() {
        return protein * 4 + carbos * 4 + fat * 9;
    }
}
