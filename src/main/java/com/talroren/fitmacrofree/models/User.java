/*
 * Holds one user account as a plain data object that Gson maps to and from JSON through the
 * @Expose/@SerializedName fields, while the static strings repeat the same keys for code that
 * refers to them by name. Username and full name are stored Java-escaped by their setters and
 * unescaped by their getters, so the field value and the getter value differ. Birthday is kept as
 * a yyyy-MM-dd string: getDateBirthday parses it in the PST zone, and getYearOld passes the result
 * to calcularEdad, which compares calendar fields with the current date to give whole years.
 */
package com.talroren.fitmacrofree.models;

import com.talroren.fitmacrofree.v2.Models.Profile;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Under Java serialization a non-null profile is written as well, so its type must also be
 * Serializable for that to succeed.
 */
public class User  implements Serializable {


    // Table Names
    public static String TABLE = "user";


    // colum_datos
    public static String ID = "id";
    public static String USER_NAME = "username";
    public static String ID_FACEBOOK = "id_facebook";
    public static String ID_GCM = "id_gcm";
    public static String AUTH_KEY = "auth_key";
    public static String PASSWORD_HASH = "password_hash";
    public static String PASSWORD_RESET_TOKEN = "password_reset_token";
    public static String EMAIL = "email";
    public static String FULL_NAME = "full_name";
    public static String GENDER = "gender";
    public static String BIRTHDAY = "birthday";
    public static String CVE_COUNTRY = "cve_country";
    public static String STATUS = "status";
    public static String CREATED_AT = "created_at";
    public static String UPDATED_AT = "updated_at";
    public static String CVE_USER_TYPE = "cve_user_type";
    public static String PLATAFORM = "platform";
    public static String PHOTO = "photo";
    public static String CVE_METRIC_SYSTEM = "cve_metric_system";
    public static String ONLINE = "online";
    public static String DATE_CREATE = "date_create";
    public static String CVE_LEVEL = "cve_level";



    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("id_facebook")
    private String idFacebook;

    @Expose
    @SerializedName("id_gcm")
    private String idGcm;

    @Expose
    @SerializedName("auth_key")
    private String authKey;

    @Expose
    @SerializedName("password_hash")
    private String passwordHash;

    @Expose
    @SerializedName("password_reset_token")
    private String passwordResetToken;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("full_name")
    private String fullName;

    /**
     * The implicit no-argument constructor runs these initializers, so Gson replaces the defaults
     * only when the key is present in the JSON.
     */
    @Expose
    @SerializedName("gender")
    private String gender="M";

    /**
     * This default has the yyyy-MM-dd shape that getDateBirthday expects, so a freshly built User
     * always parses and yields an age.
     */
    @Expose
    @SerializedName("birthday")
    private String birthday="1991-02-26";

    @Expose
    @SerializedName("cve_country")
    private int cveCountry;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("created_at")
    private long createdAt;

    @Expose
    @SerializedName("updated_at")
    private int updatedAt;

    @Expose
    @SerializedName("cve_user_type")
    private int cveUserType;

    @Expose
    @SerializedName("platform")
    private int platform;

    @Expose
    @SerializedName("photo")
    private String photo;

    @Expose
    @SerializedName("cve_metric_system")
    private int cveMetricSystem;

    @Expose
    @SerializedName("online")
    private boolean online;

    @Expose
    @SerializedName("date_create")
    private int dateCreate;

    @Expose
    @SerializedName("cve_level")
    private int cveLevel;

    private boolean isFriend;
    private Profile profile = null;

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public int getCveLevel() {
        return cveLevel;
    }

    public void setCveLevel(int cveLevel) {
        this.cveLevel = cveLevel;
    }

    public boolean getOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getDateCreate() {
        return dateCreate;
    }

    public void setDateCreate(int dateCreate) {
        this.dateCreate = dateCreate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return  StringEscapeUtils.unescapeJava(username);
    }

    public void setUsername(String username) {
        this.username = StringEscapeUtils.escapeJava(username);
    }

    public String getIdFacebook() {
        return idFacebook;
    }

    public void setIdFacebook(String idFacebook) {
        this.idFacebook = idFacebook;
    }

    public String getIdGcm() {
        return idGcm;
    }

    public void setIdGcm(String idGcm) {
        this.idGcm = idGcm;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getPasswordHash() {
        return passwordHash;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }

    public String getPasswordResetToken() {
        return passwordResetToken;
    }

    public void setPasswordResetToken(String passwordResetToken) {
        this.passwordResetToken = passwordResetToken;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Like username, the getter unescapes what the setter stored escaped.
     */
    public String getFullName() {
        return StringEscapeUtils.unescapeJava(fullName);
    }

    public void setFullName(String fullName) {
        this.fullName = StringEscapeUtils.escapeJava(fullName);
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

    public int getCveCountry() {
        return cveCountry;
    }

    public void setCveCountry(int cveCountry) {
        this.cveCountry = cveCountry;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(int updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getCveUserType() {
        return cveUserType;
    }

    public void setCveUserType(int cveUserType) {
        this.cveUserType = cveUserType;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getCveMetricSystem() {
        return cveMetricSystem;
    }

    public void setCveMetricSystem(int cveMetricSystem) {
        this.cveMetricSystem = cveMetricSystem;
    }

    /**
     * This returns the birthday as a Date at midnight PST, or null when the string is null or
     * cannot be parsed. A new formatter is built on each call, so no instance is shared between
     * threads.
     */
    public Date getDateBirthday() {

        // El formato de fechas y horas que especificaremos.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
        // The fixed zone keeps the parsed instant independent of the device zone, and getYearOld
        // reads the birth fields back in the same zone.
        formato.setTimeZone(TimeZone.getTimeZone("PST"));

        if (this.birthday == null) {
            return null;
        }

        // SimpleDateFormat is lenient by default, so out-of-range parts roll over (month 13
        // becomes January of the next year) instead of failing. Only text whose beginning does not
        // fit the pattern throws, and that case becomes null.
        try {
            return  formato.parse(this.birthday);
        } catch (ParseException e) {
            return null;
        }


    }

    /**
     * This returns the age in whole years, or null when getDateBirthday yields null. Each
     * getDateBirthday call parses the string again.
     */
    public Integer getYearOld() {

        if (getDateBirthday() != null) {
            SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
            StringBuilder builder = new StringBuilder();

            if (getDateBirthday() != null) {

                //se concatena la fecha
                builder.append(formatDate.format(getDateBirthday())).append(" (");
                //se calcula la edad.
                Calendar fechaNac = new GregorianCalendar(TimeZone.getTimeZone("PST"));
                // The calendar uses PST, the same zone as parsing, so the day and month read back
                // are the ones written in the birthday string.
                fechaNac.setTime(getDateBirthday());
                return calcularEdad(fechaNac);
            }
        }
        return null;
    }

    /**
     * This counts whole years by subtracting the year, month and day-of-month fields, then takes
     * one year off if this year's birthday has not come yet.
     */
    private static int calcularEdad(Calendar fechaNac){

        // The current date is read in the device's default zone, while the birth fields come from
        // the PST calendar passed in.
        Calendar fechaActual = Calendar.getInstance();

        int dia = fechaActual.get(Calendar.DATE);
        int mes = fechaActual.get(Calendar.MONTH);
        int año = fechaActual.get(Calendar.YEAR);

        dia = dia - fechaNac.get(Calendar.DATE);
        mes = mes - fechaNac.get(Calendar.MONTH);
        año = año - fechaNac.get(Calendar.YEAR);

        // Example: birth month 5 day 20 and current month 5 day 10 give mes 0 and dia -10, so a
        // year difference of 30 becomes 29. On the birthday itself dia is 0, so the year is kept.
        if (mes < 0 || (mes == 0 && dia < 0))
            año--;

        return año;

    }


    /**
     * This prints the raw stored fields, so username and fullName appear escaped, and profile and
     * isFriend are left out.
     */
    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", username='" + username + '\'' +
                ", idFacebook='" + idFacebook + '\'' +
                ", idGcm='" + idGcm + '\'' +
                ", authKey='" + authKey + '\'' +
                ", passwordHash='" + passwordHash + '\'' +
                ", passwordResetToken='" + passwordResetToken + '\'' +
                ", email='" + email + '\'' +
                ", fullName='" + fullName + '\'' +
                ", gender='" + gender + '\'' +
                ", birthday='" + birthday + '\'' +
                ", cveCountry=" + cveCountry +
                ", status=" + status +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", cveUserType=" + cveUserType +
                ", platform=" + platform +
                ", photo='" + photo + '\'' +
                ", cveMetricSystem=" + cveMetricSystem +
                '}';
    }
}
