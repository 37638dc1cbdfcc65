/*
 * Holds one rating of a recipe as a plain bean. Gson maps each private field to the JSON key named
 * in its @SerializedName, and the class implements Serializable so whole instances can go through
 * Java serialization. The no-argument constructor leaves every field at 0 or null until set, the
 * full constructor sets all seven at once, and each getter and setter only reads or writes its
 * matching field without checks.
 */
package com.talroren.fitmacrofree.v2.Rules.Pro.Used.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reciperating implements Serializable {

    @SerializedName("id_recipe_rating")
    @Expose
    private int idRecipeRating;

    @SerializedName("id_recipe")
    @Expose
    private int idRecipe;

    @SerializedName("date_created")
    @Expose
    private String dateCreated;

    @SerializedName("value")
    @Expose
    private int value;

    @SerializedName("comment")
    @Expose
    private String comment;

    @SerializedName("cve_user_rate")
    @Expose
    private int  cveUserRate;

    @SerializedName("username")
    @Expose
    private String username;

    public Reciperating() {
    }

    /**
     * The last parameter is stored in username, not in a field of the same name; four of the seven
     * parameters are int, so a swapped argument compiles without warning.
     */
    public Reciperating(int id_recipe_rating, int id_recipe, String date_created, int value, String comment, int cveUserRate, String user_created) {

        this.idRecipeRating = id_recipe_rating;
        this.idRecipe = id_recipe;
        this.dateCreated = date_created;
        this.value = value;
        this.comment = comment;
        this.cveUserRate=cveUserRate;
        this.username = user_created;
    }

    public int getIdRecipeRating() {
        return idRecipeRating;
    }

    public void setIdRecipeRating(int idRecipeRating) {
        this.idRecipeRating = idRecipeRating;
    }


    public int getIdRecipe() {
        return idRecipe;
    }

    public void setIdRecipe(int idRecipe) {
        this.idRecipe = idRecipe;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }


    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCveUserRate() {
        return cveUserRate;
    }

    public void setCveUserRate(int cveUserRate) {
        this.cveUserRate = cveUserRate;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
