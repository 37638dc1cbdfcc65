/*
 * Holds one diet rating record as Gson maps it from JSON. Each field is tied to a snake_case key
 * through @SerializedName, and @Expose keeps the field when Gson is built to skip unannotated
 * fields. The getters and setters read and write the fields with no checks, and the class can go
 * through Java serialization.
 */
package com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Dietrating implements Serializable {

    @SerializedName("id_diet_rating")
    @Expose
    private int idDietRating;
    @SerializedName("cve_user")
    @Expose
    private int cveUser;
    @SerializedName("id_profile")
    @Expose
    private int idProfile;
    /**
     * Both dates stay as the raw strings from the JSON and nothing here parses or checks their
     * format, so a caller that compares or sorts them must parse them first.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("date_created")
    @Expose
    private String dateCreated;
    /**
     * The rating value is a plain int and nothing here limits its range; a missing key leaves it
     * at 0.
     */
    @SerializedName("value")
    @Expose
    private int value;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("cve_user_rate")
    @Expose
    private int cveUserRate;
    @SerializedName("username")
    @Expose
    private String username;

    /**
     * Gson and other callers can build an empty instance and fill it through the setters; int
     * fields then start at 0 and string fields at null.
     */
    public Dietrating() {
    }

    public Dietrating(int idDietRating, int cveUser, int idProfile, String date, String dateCreated, int value, String comment, int cveUserRate, String username) {
        this.idDietRating = idDietRating;
        this.cveUser = cveUser;
        this.idProfile = idProfile;
        this.date = date;
        this.dateCreated = dateCreated;
        this.value = value;
        this.comment = comment;
        this.cveUserRate = cveUserRate;
        this.username = username;
    }

    public int getIdDietRating() {
        return idDietRating;
    }

    public void setIdDietRating(int idDietRating) {
        this.idDietRating = idDietRating;
    }

    public int getCveUser() {
        return cveUser;
    }

    public void setCveUser(int cveUser) {
        this.cveUser = cveUser;
    }

    public int getIdProfile() {
        return idProfile;
    }

    public void setIdProfile(int idProfile) {
        this.idProfile = idProfile;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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
