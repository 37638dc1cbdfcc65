/*
 * Stores news entries in the default Realm, each with a description, a date string and an integer
 * type taken from the codes in Type. save gives each entry its id from getAutoincrement just
 * before writing it. getAll reads the entries back as a plain list, highest id first.
 */
package com.talroren.fitmacrofree.v2.Realm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class News extends RealmObject implements Serializable {
    @PrimaryKey
    private int id;

    private String description;
    private String date;
    private int type;

    public News() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Integer codes meant for the type field.
     */
    public static class Type {
        public static int NOTICE = 1;
        public static int SUSCRIPTION = 3;
        public static int RECIPE = 2;
    }

    /**
     * The next id is the largest stored id plus one, or 1 when no News exists; stored ids 1, 2 and
     * 7 give 8.
     */
    public static int getAutoincrement() {
        Realm realm = Realm.getDefaultInstance();
        Number var = realm.where(News.class).max("id");
        int nextID;
        if (var == null) {
            nextID = 1;
        } else {
            nextID = var.intValue() + 1;
        }
        realm.close();
        return nextID;
    }

    /**
     * The id is set to max+1 before copyToRealmOrUpdate, so each call writes this object as a new
     * row instead of replacing an existing one.
     */
    public News save() {
        News register = null;
        Realm realm = Realm.getDefaultInstance();
        int id = getAutoincrement();
        this.id = id;

        realm.beginTransaction();
        register = realm.copyToRealmOrUpdate(this);
        realm.commitTransaction();
        return register;
    }

    /**
     * The sorted Realm results are copied into an ArrayList, so callers get an ordinary List
     * ordered newest id first.
     */
    public static List<News> getAll() {
        Realm realm = Realm.getDefaultInstance();
        return (new ArrayList<News>(realm.where(News.class).sort("id", Sort.DESCENDING).findAll()));
    }
}
