/*
 * Static helpers that read and write meal rows through ConnectionDB, each call opening its own
 * connection and closing it before it returns. Reads take the columns in fields and turn each
 * cursor row into a Meal. Writes copy Meal getters into a ContentValues row, and an id of -1 marks
 * a meal whose id is left out of the saved row.
 */
package com.talroren.fitmacrofree.v2.Models.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talroren.fitmacrofree.v2.Models.Meal;

import java.util.ArrayList;
import java.util.List;

public class QMeal {

    private static String TAG = "QMEALS";
    private static boolean DEBUG = false;
    /**
     * Column list shared by both reads, so each cursor handed to the Meal constructor carries just
     * these four columns.
     */
    private static String [] fields = {Meal.ID, Meal.ID_PROFILE, Meal.NAME, Meal.STATUS};

    /**
     * Builds a Meal from the first matching row, or returns null when no row has that id.
     */
    public static Meal getByID(int id, Context context)
    {
        ConnectionDB connect = new ConnectionDB(context);
        Cursor cursor = connect.query(Meal.TABLE, fields, Meal.ID+" = "+id);
        Meal meal;
        int count = cursor.getCount();

        if (count > 0)
        {
            cursor.moveToFirst();
            meal = new Meal(cursor, context);
        }
        else
        {
            meal = null;
        }

        connect.close();
        cursor.close();

        return meal;
    }

    /**
     * Builds one Meal per row of the profile, in cursor order. It returns null rather than an
     * empty list when the profile has no meals, so callers must check for null before iterating.
     */
    public static List<Meal> getListByProfile(int idProfile, Context context)
    {
        ConnectionDB connect = new ConnectionDB(context);
        Cursor cursor = connect.query(Meal.TABLE,
                fields,
                Meal.ID_PROFILE+" = "+idProfile);

        List<Meal> meals;
        int count = cursor.getCount();

        if (count > 0)
        {
            meals = new ArrayList<>();

            cursor.moveToFirst();

            do{
                meals.add(new Meal(cursor, context));
            } while (cursor.moveToNext());
        } else {
            meals = null;
        }

        connect.close();;
        cursor.close();

        return meals;
    }


    public static boolean save(Meal meal, Context context) {

        ConnectionDB connect = new ConnectionDB(context);

        ContentValues row = new ContentValues();

        // An id of -1 leaves the id column out of the row; any other id is written as given.
        if (meal.getId() != -1) {
            row.put(Meal.ID, meal.getId());
        }

        row.put(Meal.ID_PROFILE, meal.getIdProfile());
        row.put(Meal.NAME, meal.getDesMeal());
        row.put(Meal.STATUS, meal.getStatus());

        // These two columns are written as 0 on every save, while update never touches them.
        row.put("cve_meal", 0);
        row.put("cve_profile", 0);

        return connect.save(Meal.TABLE, row);
    }

    /**
     * Removes the row outright and returns true whatever number of rows the delete removed.
     */
    public static boolean delete(int id, Context context) {

        ConnectionDB connect = new ConnectionDB(context);
        SQLiteDatabase db = connect.getDB().getWritableDatabase();

        db.delete(Meal.TABLE, Meal.ID+" = "+id, null);

        connect.close();

        return true;
    }

    /**
     * Removes every meal that belongs to the given profile and, like delete, always returns true.
     */
    public static boolean deleteMeals(int idProfile, Context context) {

        ConnectionDB connect = new ConnectionDB(context);
        SQLiteDatabase db = connect.getDB().getWritableDatabase();

        db.delete(Meal.TABLE, Meal.ID_PROFILE+" = "+idProfile, null);

        connect.close();

        return true;
    }

    public static boolean update(Meal meal, Context context) {

        ConnectionDB connect = new ConnectionDB(context);

        ContentValues row = new ContentValues();

        row.put(Meal.ID_PROFILE, meal.getIdProfile());
        row.put(Meal.NAME, meal.getDesMeal());
        row.put(Meal.STATUS, meal.getStatus());

        return connect.update(Meal.TABLE,
                Meal.ID+" = "+meal.getId(),
                row);

    }

    /**
     * Returns the largest meal id in the table, read from the single row that the MAX query
     * produces.
     */
    public static int getLast(Context context)
    {
        int last = -1;

        ConnectionDB connect = new ConnectionDB(context);

        Cursor cursor;
        String sql = "SELECT MAX("+Meal.ID+") FROM " + Meal.TABLE;

        SQLiteDatabase database = connect.getDB().getReadableDatabase();

        cursor = database.rawQuery(sql, null);

        if (cursor != null) {
            cursor.moveToFirst();
            last = cursor.getInt(0);
        }

        connect.close();
        cursor.close();

        return last;
    }
}
