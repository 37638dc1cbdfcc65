/*
 * Persists key/value settings in the default Realm, storing every value as a string that can be
 * read back as text, boolean or long. Lookups go by key. getSettingDefault and getSettingBoolean
 * return the stored row or create it, and save inserts or updates a row by key. New rows take
 * their ids from getAutoincrement. The static key names hold the setting keys used with these
 * lookups.
 */
package com.talroren.fitmacrofree.v2.Realm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Settings extends RealmObject {
    public static String SHOW_WEEKLY_CALORIES_IN_MAIN = "SHOW_WEEKLY_CALORIES_IN_MAIN";
    public static String SHOW_WEEKLY_CALORIES = "SHOW_WEEKLY_CALORIES";
    public static String SHOW_CALORIES_MACROS_IN_MAIN = "SHOW_CALORIES_MACROS_IN_MAIN";

    @Expose
    @PrimaryKey
    @SerializedName("id")
    private int id;

    @Expose
    private String key;

    @Expose
    private String value;

    /**
     * An instance built here has id -1 and no key or value until a lookup or save stores it with a
     * real id.
     */
    public Settings() {
        this.id = -1;
        this.key = null;
        this.value = null;
    }

    public static synchronized Settings getInstance() {
        return new Settings();
    }

    public static Settings newInstance() {
        return new Settings();
    }


    /**
     * Boolean.parseBoolean is true only for "true" in any letter case, so a null value reads as
     * false.
     */
    public boolean getValueBoolean() {
        return Boolean.parseBoolean(getValue());
    }

    /**
     * Long.parseLong throws NumberFormatException when the value is null or not a number, as with
     * a row created by getSettingDefault.
     */
    public long getValueLong() {
        return Long.parseLong(getValue());
    }

    public String getValue() {
        return this.value;
    }

    /**
     * The value is stored as its text, "true" or "false", inside a transaction on a fresh default
     * Realm instance that is closed afterwards.
     */
    public void setValueBoolean(boolean value) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        this.value = value + "";
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Same transaction pattern as the boolean setter; a long such as 42 is stored as "42".
     */
    public void setValueLong(long value) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        this.value = value + "";
        realm.commitTransaction();
        realm.close();
    }


    /**
     * The next id is the largest stored id plus one, or 1 for an empty table; stored ids 3 and 4
     * give 5.
     */
    public static int getAutoincrement() {
        Realm realm = Realm.getDefaultInstance();
        Number var = realm.where(Settings.class).max("id");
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
     * Returns the first row with this key. If there is none, a row with a null value is created
     * and committed, so later lookups of the key find it.
     */
    public static Settings getSettingDefault(String key){
        Realm realm = Realm.getDefaultInstance();
        Settings settings = realm.where(Settings.class).equalTo("key", key).findFirst();
        if (settings == null) {
            realm.beginTransaction();
            Settings newSettings = new Settings();
            newSettings.id = Settings.getAutoincrement();
            newSettings.key = key;
            newSettings.value = null;
            settings = realm.copyToRealm(newSettings);
            realm.commitTransaction();
        }
        return settings;
    }

    /**
     * Works like getSettingDefault, but a new row stores defaultValue as "true" or "false". An
     * existing row keeps its stored value, and defaultValue is ignored.
     */
    public static Settings getSettingBoolean(String key, boolean defaultValue){
        Realm realm = Realm.getDefaultInstance();
        Settings settings = realm.where(Settings.class).equalTo("key", key).findFirst();
        if (settings == null) {
            realm.beginTransaction();
            Settings newSettings = new Settings();
            newSettings.id = Settings.getAutoincrement();
            newSettings.key = key;
            newSettings.value = defaultValue + "";
            settings = realm.copyToRealm(newSettings);
            realm.commitTransaction();
        }
        return settings;
    }

    /**
     * Upserts by key. A missing key gets a new row with the next id. An existing row keeps its id,
     * and only its value is replaced inside the transaction.
     */
    public Settings save(String key, String data) {
        Settings register = null;
        Realm realm = Realm.getDefaultInstance();
        Settings settingsExists = realm.where(Settings.class).equalTo("key", key).findFirst();
        if (settingsExists == null) {
            realm.beginTransaction();

            Settings settings = new Settings();
            settings.id = Settings.getAutoincrement();
            settings.key = key;
            settings.value = data;

            register = realm.copyToRealm(settings);
            realm.commitTransaction();

        } else {
            realm.beginTransaction();
            settingsExists.value = data;

            register = realm.copyToRealm(settingsExists);
            realm.commitTransaction();
        }
        return register;
    }
}
