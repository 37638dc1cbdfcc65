package com.talroren.fitmacrofree.models.talroren;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One step of a Talroren recipe. The step number is its position in the recipe's list.
 */
public class Instruction implements Serializable {

    @Expose
    @SerializedName("description")
    private String description = "";

    public String getDescription() {
        return description;
    }
}
