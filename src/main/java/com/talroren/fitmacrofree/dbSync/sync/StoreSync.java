/*
 * Defines the queue table and a value object for one queued job. QUERY_TABLE builds the schema
 * from the Colums names, and Actions lists the codes stored in type_acction. The instance fields
 * mirror one row as read by DBSync.getListItems, plus its cursor position.
 */
package com.talroren.fitmacrofree.dbSync.sync;

import android.provider.BaseColumns;

public class StoreSync {

    public  static final  String TABLE="item";

    /**
     * _id INTEGER PRIMARY KEY aliases SQLite's rowid, so inserts that omit it get an id
     * automatically. SQLite does not enforce VARCHAR lengths, so full class names over 30
     * characters are still stored. date defaults to local time at insert.
     */
    public static final String QUERY_TABLE ="CREATE TABLE "+TABLE+" (_id INTEGER PRIMARY KEY, " +
            "json TEXT NOT NULL, " +
            ""+Colums.TYPE_ACCTION+" VARCHAR(3) NOT NULL, " +
            ""+Colums.TYPE_OBJECT+" VARCHAR(30) NOT NULL, " +
            ""+Colums.DATE+" DATETIME DEFAULT (datetime('now','localtime')))";


    private String json;
    private String typeObject;
    private String typeAcction;
    private String date;
    private int position;
    private long id;

    public StoreSync(String json, String typeObject, String typeAcction, String date, long id, int position) {
        this.json = json;
        this.typeObject = typeObject;
        this.typeAcction = typeAcction;
        this.date = date;
        this.id = id;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTypeObject() {
        return typeObject;
    }

    public void setTypeObject(String typeObject) {
        this.typeObject = typeObject;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getTypeAcction() {
        return typeAcction;
    }

    public void setTypeAcction(String typeAcction) {
        this.typeAcction = typeAcction;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    /**
     * Inherits _ID, "_id", from BaseColumns, matching the key named in QUERY_TABLE; the private
     * constructor keeps this a holder of names only.
     */
    public static class Colums implements BaseColumns {

        public static final String JSON = "json";
        public static final String TYPE_ACCTION = "type_acction";
        public static final String TYPE_OBJECT = "type_object";
        public static final String DATE = "date";

        private Colums(){

        }
    }

    /**
     * Each code is three characters, fitting the declared width of type_acction.
     */
    public static class Actions {
        public static final String NEW = "NEW";
        public static final String UPD = "UPD";
        public static final String DEL = "DEL";
    }
}
