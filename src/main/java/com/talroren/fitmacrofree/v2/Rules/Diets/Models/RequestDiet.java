package com.talroren.fitmacrofree.v2.Rules.Diets.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One diet summary parsed from JSON by Gson. It is Serializable so it can be passed to another
 * screen as an Intent extra.
 */
public class RequestDiet implements Serializable {
    @SerializedName("tprotein")
    @Expose
    private double tprotein;
    @SerializedName("tcarbos")
    @Expose
    private double tcarbos;
    @SerializedName("tfat")
    @Expose
    private double tfat;
    @SerializedName("cal")
    @Expose
    private double cal;
    @SerializedName("tfiber")
    @Expose
    private double tfiber;
    @SerializedName("id_user")
    @Expose
    private int idUser;
    @SerializedName("id_profile")
    @Expose
    private int idProfile;
    @SerializedName("number_meal")
    @Expose
    private int numberMeal;
    /**
     * The date is kept as the raw string received and is never parsed here.
     */
    @SerializedName("date")
    @Expose
    private String date;

    /**
     * No args constructor for use in serialization
     *
     */
    public RequestDiet() {
    }

    /**
     * The arguments follow the field order: the macros and calories first, then the user id,
     * profile id, meal count and date.
     */
    public RequestDiet(double tprotein, double tcarbos, double tfat, double cal, double tfiber, int idUser, int idProfile, int numberMeal, String date) {
        super();
        this.tprotein = tprotein;
        this.tcarbos = tcarbos;
        this.tfat = tfat;
        this.cal = cal;
        this.tfiber = tfiber;
        this.idUser = idUser;
        this.idProfile = idProfile;
        this.numberMeal = numberMeal;
        this.date = date;
    }

    /**
     *
     * @return
     * The tprotein
     */
    public double getTprotein() {
        return tprotein;
    }

    /**
     *
     * @param tprotein
     * The tprotein
     */
    public void setTprotein(double tprotein) {
        this.tprotein = tprotein;
    }

    /**
     *
     * @return
     * The tcarbos
     */
    public double getTcarbos() {
        return tcarbos;
    }

    /**
     *
     * @param tcarbos
     * The tcarbos
     */
    public void setTcarbos(double tcarbos) {
        this.tcarbos = tcarbos;
    }

    /**
     *
     * @return
     * The tfat
     */
    public double getTfat() {
        return tfat;
    }

    /**
     *
     * @param tfat
     * The tfat
     */
    public void setTfat(double tfat) {
        this.tfat = tfat;
    }

    /**
     *
     * @return
     * The cal
     */
    public double getCal() {
        return cal;
    }

    /**
     *
     * @param cal
     * The cal
     */
    public void setCal(double cal) {
        this.cal = cal;
    }

    /**
     *
     * @return
     * The tfiber
     */
    public double getTfiber() {
        return tfiber;
    }

    /**
     *
     * @param tfiber
     * The tfiber
     */
    public void setTfiber(double tfiber) {
        this.tfiber = tfiber;
    }

    /**
     *
     * @return
     * The idUser
     */
    public int getIdUser() {
        return idUser;
    }

    /**
     *
     * @param idUser
     * The id_user
     */
    public void setIdUser(int idUser) {
        this.idUser = idUser;
    }

    /**
     *
     * @return
     * The idProfile
     */
    public int getIdProfile() {
        return idProfile;
    }

    /**
     *
     * @param idProfile
     * The id_profile
     */
    public void setIdProfile(int idProfile) {
        this.idProfile = idProfile;
    }

    /**
     *
     * @return
     * The numberMeal
     */
    public int getNumberMeal() {
        return numberMeal;
    }

    /**
     *
     * @param numberMeal
     * The number_meal
     */
    public void setNumberMeal(int numberMeal) {
        this.numberMeal = numberMeal;
    }

    /**
     *
     * @return
     * The date
     */
    public String getDate() {
        return date;
    }

    /**
     *
     * @param date
     * The date
     */
    public void setDate(String date) {
        this.date = date;
    }
}
