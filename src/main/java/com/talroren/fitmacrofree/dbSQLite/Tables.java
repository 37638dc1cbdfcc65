/*
 * Holds the CREATE TABLE statements for the local SQLite store, one per table named by the model
 * classes Food, Profile, Weight, DataDay, Meal, User, Ingredient and IngredientTemp. Each string
 * joins column-name constants from those models with SQL fragments, so the models and the schema
 * share those names. The class only declares the strings and nothing here executes them. Every
 * table starts with "_id INTEGER PRIMARY KEY", which in SQLite aliases the rowid and is filled
 * automatically when an insert leaves it out.
 */
package com.talroren.fitmacrofree.dbSQLite;

import com.talroren.fitmacrofree.models.Ingredient;
import com.talroren.fitmacrofree.models.IngredientTemp;
import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.models.Weight;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Models.Profile;

/**
 * Constants only; no instances or state.
 */
public class Tables {


    /**
     * The fragments are joined with no separator, so each piece must carry its own comma and
     * space. Dropping one merges two column definitions into invalid SQL, which only fails when
     * the statement runs. VARCHAR(512) gets TEXT affinity in SQLite and its length is not
     * enforced. The three flag columns at the end read back as 0 when an insert omits them.
     */
    public static final  String TABLE_FOOD = "CREATE TABLE " + Food.TABLE
            + " (_id INTEGER PRIMARY KEY, "
            + Food.CVE_FOOD + " INTEGER NOT NULL,"
            + "cve_unity INTEGER NULL,"
            + Food.DES_UNITY + " VARCHAR(512) NOT NULL,"
            + "cve_brand INTEGER NULL,"
            + Food.DES_BRAND + " VARCHAR(512) NULL,"
            + Food.CVE_CATEGORY+" INTEGER NULL,"
            + Food.NAME + " VARCHAR(512) NOT NULL, "
            + Food.CODEBAR + " VARCHAR(512) NULL, "
            + Food.QUANTIFY + " FLOAT NOT NULL, "
            + Food.AMOUNT + " FLOAT NOT NULL, "
            + Food.CALORIES + " INTEGER NOT NULL, "
            + Food.CALORIES_MACROS + " INTEGER NOT NULL, "
            + Food.FAT + " FLOAT NOT NULL, "
            + Food.FAT_MONO + " FLOAT NULL, "
            + Food.FAT_SATU + " FLOAT NULL, "
            + Food.FAT_POLI + " FLOAT NULL, "
            + Food.CARBOHYDRATES + " FLOAT NOT NULL, "
            + Food.FIBER + " FLOAT NULL, "
            + Food.SUGAR + " FLOAT NULL, "
            + Food.PROTEIN + " FLOAT NOT NULL, "
            + Food.SODIUM + " FLOAT NULL,"
            + Food.RECIPE + " INTEGER DEFAULT 0,"
            + Food.LOCAL + " INTEGER DEFAULT 0,"
            + Food.DELETE + " INTEGER DEFAULT 0"
            + ")";
    /**
     * FLOAT columns get REAL affinity and DATE columns get NUMERIC affinity, so a date string that
     * is not a number stays stored as text. Status, ID_BEFORE_PARENT and DELETE default to 0,
     * while other nullable columns without a default read back as NULL.
     */
    public static final String TABLE_PROFILE = "CREATE TABLE " + Profile.TABLE
            +" (_id INTEGER PRIMARY KEY, "
            +"cve_profile INTEGER NOT NULL,"
            + Profile.DES_PROFILE + " INTEGER NOT NULL,"
            + Profile.CARBOHYDRATES + " FLOAT NOT NULL, "
            + Profile.CVE_GOAL + " INTEGER NOT NULL, "
            + Profile.CVE_ACTIVITY + " INTEGER NOT NULL, "
            + Profile.PROTEIN + " FLOAT NOT NULL, "
            + Profile.FAT + " FLOAT NOT NULL, "
            + Profile.FIBER + " FLOAT NOT NULL, "
            + Profile.CALORIES + " INTEGER NOT NULL, "
            + Profile.MANTENIMIENT_CALORIES + " FLOAT NOT NULL, "
            + Profile.WEIGHT + " FLOAT, "
            + Profile.HEIGHT + " FLOAT, "
            + Profile.BODY_FAT + " FLOAT, "
            + Profile.STATUS+ " INTEGER DEFAULT 0, "
            + Profile.SYSTEM_METRIC + " INTEGER, "
            + Profile.IMC+ " INTEGER, "
            + Profile.DATE_CREATE+" DATE,"
            + Profile.DAYS+" VARCHAR(64),"
            + Profile.HIDE+" INTEGER, "
            + Profile.PARENT+" INTEGER, "
            + Profile.DATE_ADJUST+" DATE,"
            + Profile.ID_BEFORE_PARENT+" INTEGER DEFAULT 0,"
            + Profile.DELETE+" INTEGER DEFAULT 0"
            + ")";

    /**
     * All six columns are NOT NULL, so an insert missing the notes or unit is rejected; an empty
     * string still satisfies NOT NULL, and VARCHAR(2) does not cap the length.
     */
    public static final String TABLE_WEIGHT = "CREATE TABLE " + Weight.TABLE
            + " (_id INTEGER PRIMARY KEY, "
            + "cve_weight INTEGER NOT NULL, "
            + Weight.DATE + " DATE NOT NULL, "
            + Weight.NOTES + " VARCHAR(1024) NOT NULL, "
            + Weight.UNIT+ " VARCHAR(2) NOT NULL, "
            + Weight.VALUE + " FLOAT NOT NULL)";

    /**
     * Each entry refers to food, profile and meal twice: once through a literal cve_ column and
     * once through a DataDay constant. There are no FOREIGN KEY clauses, so SQLite checks neither
     * link. When an insert omits date_create, it is filled with local time as text in the form
     * YYYY-MM-DD HH:MM:SS.
     */
    public static final String TABLE_DATE_DAY = "CREATE TABLE " + DataDay.TABLE
            + " (_id INTEGER PRIMARY KEY, "
            + "cve_data_day INTEGER NOT NULL, "
            + "cve_food INTEGER NOT NULL, "
            + DataDay.ID_FOOD+" INTEGER NOT NULL, "
            + DataDay.DATE+" DATE NOT NULL, "
            + DataDay.AMOUNT+" FLOAT NOT NULL, "
            + "cve_profile INTEGER NOT NULL, "
            + DataDay.ID_PROFILE+" INTEGER NOT NULL, "
            + "cve_meal INTEGER NOT NULL,"
            + "date_create DATETIME DEFAULT (datetime('now','localtime')),"
            + DataDay.ID_MEAL+" INTEGER NOT NULL)";

    /**
     * Only the name and the two profile columns are required; status and creation date may be
     * null.
     */
    public static final String TABLE_MEAL = "CREATE TABLE " + Meal.TABLE
            + " (_id INTEGER PRIMARY KEY, "
            + "cve_meal INTEGER NOT NULL, "
            + "cve_profile INTEGER NOT NULL, "
            + Meal.ID_PROFILE+" INTEGER NOT NULL, "
            + Meal.NAME+" TEXT NOT NULL, "
            + Meal.STATUS+" INTEGER, "
            + Meal.DATE_CREATE+" DATE)";

    /**
     * Its columns match the twenty that QuerysUser.save writes one for one. User.ID carries no
     * UNIQUE constraint, so repeated saves with one ID all succeed.
     */
    public  static final String TABLE_USER= "CREATE TABLE "+User.TABLE
            +" (_id INTEGER PRIMARY KEY, "
            + User.ID+ " INTEGER NOT NULL, "
            + User.USER_NAME + " TEXT NOT NULL, "
            + User.ID_FACEBOOK + " TEXT, "
            + User.ID_GCM + " TEXT, "
            + User.AUTH_KEY + " TEXT, "
            + User.PASSWORD_HASH + " TEXT, "
            + User.PASSWORD_RESET_TOKEN + " TEXT, "
            + User.EMAIL + " TEXT NOT NULL, "
            + User.FULL_NAME + " TEXT, "
            + User.GENDER + " VARCHAR(1), "
            + User.BIRTHDAY + " DATE, "
            + User.CVE_COUNTRY + " INTEGER, "
            + User.STATUS + " INTEGER, "
            + User.CREATED_AT + " INTEGER, "
            + User.UPDATED_AT + " INTEGER, "
            + User.CVE_USER_TYPE + " INTEGER, "
            + User.PLATAFORM + " INTEGER, "
            + User.PHOTO + " TEXT, "
            + User.CVE_METRIC_SYSTEM + " INTEGER, "
            +User.CVE_LEVEL +" INTEGER)";

    /**
     * Only the two ID columns and the amount are required; the cve_ columns and
     * CVE_FOOD_INGREDIENT may stay null.
     */
    public static  final String TABLE_INGREDIENT = "CREATE TABLE " + Ingredient.TABLE
            + " (_id INTEGER PRIMARY KEY, "
            + "cve_ingredient INTEGER NULL, "
            + Ingredient.ID_FOOD + " INTEGER NOT NULL, "
            + "cve_food INTEGER NULL, "
            + Ingredient.ID_FOOD_INGREDIENT + " INTEGER NOT NULL, "
            + Ingredient.CVE_FOOD_INGREDIENT + " INTEGER NULL, "
            + Ingredient.AMOUNT + " FLOAT NOT NULL)";

    /**
     * Stores no ID columns, only the two keys named by IngredientTemp constants and the amount,
     * and all three are NOT NULL.
     */
    public static  final String TABLE_INGREDIENT_TEMP = "CREATE TABLE " + IngredientTemp.TABLE
            + " (_id INTEGER PRIMARY KEY, "
            + IngredientTemp.CVE_FOOD + " INTEGER NOT NULL, "
            + IngredientTemp.CVE_FOOD_INGREDIENT + " INTEGER NOT NULL, "
            + IngredientTemp.AMOUNT + " FLOAT NOT NULL)";

}
