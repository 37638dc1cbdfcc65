/*
 * Owns the SQLite file DB.db and its schema, now at version 3. onCreate runs only when the file
 * does not exist yet and builds every table from the shared SQL strings. onUpgrade runs when an
 * existing file at a lower version is opened and adds the columns introduced since that version.
 * Server and ConnectionDB each create their own helper on this same file.
 */
package com.talroren.fitmacrofree.v2.Models.Sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talroren.fitmacrofree.dbSQLite.Tables;
import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.models.talroren.Recipe;
import com.talroren.fitmacrofree.v2.Models.Profile;

public class DataBase extends SQLiteOpenHelper {

    public static final String NAME = "DB.db";
    private Context context;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade for existing files the next time
     * they are opened, so each increase needs a matching step there. Fresh installs go through
     * onCreate alone.
     */
    private final static int VERSION = 3;

    public DataBase(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQLiteOpenHelper runs onCreate inside a transaction, so if any of these statements
        // fails, the partly built schema is rolled back.
        db.execSQL(Tables.TABLE_FOOD);
        db.execSQL(Tables.TABLE_PROFILE);

        db.execSQL(Tables.TABLE_WEIGHT);
        db.execSQL(Tables.TABLE_DATE_DAY);
        db.execSQL(Tables.TABLE_MEAL);

        db.execSQL(Tables.TABLE_USER);
        db.execSQL(Tables.TABLE_INGREDIENT);
        db.execSQL(Tables.TABLE_INGREDIENT_TEMP);
        db.execSQL(Recipe.QUERY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Adds the level column to the user table. Each later step also runs for older versions.
        if (oldVersion == 1) {

            String USER_AUTH_ALTER = "ALTER TABLE " + User.TABLE + " ADD "
                    + User.CVE_LEVEL + " INTEGER";

            db.execSQL(USER_AUTH_ALTER);
        }
        // The five profile ALTER statements share one try. If any of them throws, for example
        // because the column already exists, the remaining ones are skipped and the exception is
        // swallowed. The upgrade still completes, so the file is recorded as version 3.
        if(oldVersion <= 2){
            try {
                String WEIGHT_DAY_CVE_ALTER = "ALTER TABLE " + Profile.TABLE + " ADD "
                        + Profile.DAYS + " VARCHAR(64)";
                db.execSQL(WEIGHT_DAY_CVE_ALTER);

                WEIGHT_DAY_CVE_ALTER = "ALTER TABLE " + Profile.TABLE + " ADD "
                        + Profile.HIDE + " INTEGER";
                db.execSQL(WEIGHT_DAY_CVE_ALTER);

                WEIGHT_DAY_CVE_ALTER = "ALTER TABLE " + Profile.TABLE + " ADD "
                        + Profile.PARENT + " INTEGER";
                db.execSQL(WEIGHT_DAY_CVE_ALTER);

                WEIGHT_DAY_CVE_ALTER = "ALTER TABLE " + Profile.TABLE + " ADD "
                        + Profile.ID_BEFORE_PARENT + " INTEGER";
                db.execSQL(WEIGHT_DAY_CVE_ALTER);

                WEIGHT_DAY_CVE_ALTER = "ALTER TABLE " + Profile.TABLE + " ADD "
                        + Profile.DATE_ADJUST + " DATE";
                db.execSQL(WEIGHT_DAY_CVE_ALTER);

            }catch (Exception e){
            }

        }

    }
}
