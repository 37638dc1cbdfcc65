package com.talroren.fitmacrofree.v2.Models;

import android.content.Context;
import android.database.Cursor;

import com.talroren.fitmacrofree.v2.Models.Sqlite.QMeal;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Meal
 */

public class Meal implements Serializable {
    public static String TABLE = "meal";
    public static String ID = "_id";
    public static String DATE_CREATE = "date_create";
    public static String NAME = "des_meal";
    public static String STATUS = "status";
    public static String ID_PROFILE = "id_profile";
    /**
     * -1 marks a meal that has no row yet; newMeal puts it back to this value.
     */
    @Expose
    @SerializedName("id")
    private int id = -1;
    @Expose
    @SerializedName("id_profile")
    private int idProfile;
    @Expose
    @SerializedName("date_create")
    private int dateCreate;
    @Expose
    @SerializedName("des_meal")
    private String desMeal;
    @Expose
    @SerializedName("status")
    private int status;
    /**
     * Transient, so it is lost after Java serialization and skipped by Gson; it must be set again
     * before save, update or delete.
     */
    private transient  Context context;

    public Meal(Context ctx) {
        this.context = ctx;
    }

    /**
     * The cursor must include the _id, id_profile, des_meal and status columns. date_create is not
     * read and stays 0.
     */
    public Meal(Cursor cursor, Context ctx) {
        this.setContext(ctx);
        this.setId(cursor.getInt(cursor.getColumnIndex(Meal.ID)));
        this.setIdProfile(cursor.getInt(cursor.getColumnIndex(Meal.ID_PROFILE)));
        // The column text goes through setDesMeal, so the field holds its Java-escaped form.
        this.setDesMeal(cursor.getString(cursor.getColumnIndex(Meal.NAME)));
        this.setStatus(cursor.getInt(cursor.getColumnIndex(Meal.STATUS)));
    }

    public int getIdProfile() {
        return idProfile;
    }

    public void setIdProfile(int idProfile) {
        this.idProfile = idProfile;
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

    public String getDesMeal() {
        // desMeal is stored escaped, for example a newline kept as a backslash followed by n; this
        // turns it back into plain text.
        return StringEscapeUtils.unescapeJava(desMeal);
    }

    public void setDesMeal(String desMeal) {
        this.desMeal = StringEscapeUtils.escapeJava(desMeal);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints desMeal in its stored escaped form.
        return "Meal{" +
                "desMeal='" + desMeal + '\'' +
                ", status=" + status +
                ", dateCreate=" + dateCreate +
                ", id=" + id +
                ", idProfile=" + idProfile +
                '}';
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Convert json object to object
     * @param jsonObject: JSON Object
     * @return Meal
     */
    public static Meal init(JsonObject jsonObject, Context context) {
        // Gson writes the fields directly, so des_meal is stored exactly as received and is not
        // escaped again. The context is null until the next line sets it.
        Meal meal = new Gson().fromJson(jsonObject, Meal.class);
        meal.setContext(context);
        return meal;
    }

    /**
     * SAVE object to sqlite
     * @return boolean
     */
    public boolean save() {
        if (QMeal.save(this, context)) {
            // On success the id is replaced with QMeal.getLast, so later update and delete calls
            // target the new row.
            id = QMeal.getLast(context);
            return true;
        }
        return false;
    }

    /**
     * Update object to sqlite
     * @return boolean
     */
    public boolean update() {
        if (QMeal.update(this, context)) {
            return true;
        }
        return false;
    }

    /**
     * Delete object from sqlite
     * @return boolean
     */
    public boolean delete(){
        // A meal that was never saved still has id -1 here.
        if (QMeal.delete(this.id, context)) {
            return true;
        }
        return false;
    }

    /**
     * Reset the id so the meal is saved as a new one
     * @return Meal
     */
    public Meal newMeal() {
        // Changes and returns this same instance, not a copy, so the next save inserts a new row.
        this.id = -1;
        return this;
    }

    /**
     * Get last meal in database
     * @param ctx context of application
     * @return int
     */
    public static int getLast(Context ctx) {
        return QMeal.getLast(ctx);
    }

    /**
     * Get object from sqlite by ID
     * @param id meal id
     * @return Meal
     */
    public static Meal getByID(int id, Context ctx) {
        return QMeal.getByID(id, ctx);
    }

    /**
     * Get objects from sqlite by profile id
     * @param idProfile meal profile id
     * @return List of Meal
     */
    public static List<Meal> getListByProfile(int idProfile, Context ctx) {
        return QMeal.getListByProfile(idProfile, ctx);
    }

    /**
     * Delete all meals of a profile from sqlite
     * @param idProfile meal profile id
     */
    public static void deleteMeals(int idProfile, Context ctx){
        QMeal.deleteMeals(idProfile, ctx);
    }

}
