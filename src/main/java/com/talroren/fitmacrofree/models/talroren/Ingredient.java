package com.talroren.fitmacrofree.models.talroren;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of a Talroren recipe's ingredient list, as text (for example "2", "cups", "flour",
 * "sifted"). Not to be confused with models.Ingredient, which links two local foods.
 * Every field defaults to "", since the views call isEmpty on them.
 */
public class Ingredient implements Serializable {

    @Expose
    @SerializedName("amount")
    private String amount = "";

    @Expose
    @SerializedName("unit")
    private String unit = "";

    @Expose
    @SerializedName("ingredient")
    private String ingredient = "";

    @Expose
    @SerializedName("notes")
    private String notes = "";

    public String getAmount() {
        return amount;
    }

    public String getUnit() {
        return unit;
    }

    public String getIngredient() {
        return ingredient;
    }

    public String getNotes() {
        return notes;
    }
}
