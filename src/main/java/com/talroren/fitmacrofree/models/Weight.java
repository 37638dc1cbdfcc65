package com.talroren.fitmacrofree.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One weight entry of the user: a value with its unit ("KG"/"LB") on a date (yyyy-MM-dd) and a
 * note. Gson maps the JSON keys, and the constants name columns of the local weight table.
 */
public class Weight implements Serializable {

    /**
     * The local row id column is "_id", while the JSON key for id is "id".
     */
    public static String ID = "_id";
    public static String TABLE = "weight";
    public static String DATE = "date";
    public static String NOTES = "notes";
    public static String UNIT = "unit";
    public static String VALUE = "value";

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("value")
    private float value;

    @Expose
    @SerializedName("unit")
    private String unit;

    @Expose
    @SerializedName("notes")
    private String notes;

    public Weight() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
