/*
 * Holds one friend or follow record between users, as a Serializable bean that Gson fills from
 * JSON. Each field that carries @SerializedName and @Expose maps to a snake_case JSON key, for
 * example cveFriend to "cve_friend". The followed and profile fields have no annotations, so the
 * JSON mapping does not name them; they are filled through their setters. toString prints every
 * field, which makes whole records easy to log.
 */
package com.talroren.fitmacrofree.models;

import com.talroren.fitmacrofree.v2.Models.Profile;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Friend implements Serializable {
    /**
     * Has no Gson annotations, so its value comes from setFollowed rather than from a named JSON
     * key. It defaults to false.
     */
    private boolean followed;

    /**
     * Also has no annotations; it stays null until setProfile is called.
     */
    private Profile profile;

    @Override
    public String toString() {
        // Every field is printed, including the Object-typed dates. A null field prints as "null",
        // and profile prints through its own toString.
        return "Friend{" +
                "cveFriend=" + cveFriend +
                ", dateAccept='" + dateAccept + '\'' +
                ", dateBreakingOff=" + dateBreakingOff +
                ", dateNotAccept=" + dateNotAccept +
                ", cveUserFollower=" + cveUserFollower +
                ", cveUserFollowed=" + cveUserFollowed +
                ", access='" + access + '\'' +
                ", dateSended='" + dateSended + '\'' +
                ", username='" + username + '\'' +
                ", email='" + email + '\'' +
                ", gender='" + gender + '\'' +
                ", birthday='" + birthday + '\'' +
                ", followers='" + followers + '\'' +
                ", lastDate='" + lastDate + '\'' +
                ", followed=" + followed +
                ", profile=" + profile +
                '}';
    }


    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /**
     * A no-argument constructor lets Gson and other reflective builders create the object and then
     * set the fields one by one.
     */
    public Friend() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * As an int, this field stays 0 when the JSON has no "cve_friend" key.
     */
    @SerializedName("cve_friend")
    @Expose
    private int cveFriend;
    @SerializedName("date_accept")
    @Expose
    private String dateAccept;
    /**
     * Typed as Object, so Gson keeps whatever JSON value arrives: null stays null, a string
     * becomes a String and a number becomes a Double. Callers must check the runtime type before
     * using it.
     */
    @SerializedName("date_breaking_off")
    @Expose
    private Object dateBreakingOff;
    @SerializedName("date_not_accept")
    @Expose
    private Object dateNotAccept;
    /**
     * Like cveFriend, these int fields default to 0 when their keys are missing.
     */
    @SerializedName("cve_user_follower")
    @Expose
    private int cveUserFollower;
    @SerializedName("cve_user_followed")
    @Expose
    private int cveUserFollowed;
    @SerializedName("access")
    @Expose
    private String access;
    @SerializedName("date_sended")
    @Expose
    private String dateSended;

    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("birthday")
    @Expose
    private String birthday;

    /**
     * Kept as a String rather than a number, so callers must parse it before doing arithmetic.
     */
    @SerializedName("followers")
    @Expose
    private String followers ;

    @SerializedName("last_date")
    @Expose
    private String lastDate ;

    public int getCveFriend() {
        return cveFriend;
    }

    public void setCveFriend(int cveFriend) {
        this.cveFriend = cveFriend;
    }

    public String getDateAccept() {
        return dateAccept;
    }

    public void setDateAccept(String dateAccept) {
        this.dateAccept = dateAccept;
    }

    public Object getDateBreakingOff() {
        return dateBreakingOff;
    }

    public void setDateBreakingOff(Object dateBreakingOff) {
        this.dateBreakingOff = dateBreakingOff;
    }

    public Object getDateNotAccept() {
        return dateNotAccept;
    }

    public void setDateNotAccept(Object dateNotAccept) {
        this.dateNotAccept = dateNotAccept;
    }

    public int getCveUserFollower() {
        return cveUserFollower;
    }

    public void setCveUserFollower(int cveUserFollower) {
        this.cveUserFollower = cveUserFollower;
    }

    public int getCveUserFollowed() {
        return cveUserFollowed;
    }

    public void setCveUserFollowed(int cveUserFollowed) {
        this.cveUserFollowed = cveUserFollowed;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getDateSended() {
        return dateSended;
    }

    public void setDateSended(String dateSended) {
        this.dateSended = dateSended;
    }

}
