/*
 * Static helpers store and query weight entries in the Weight table, each row holding a value,
 * date text, notes and a unit. Reads copy cursor rows into Weight models by column name.
 * getListByProfile also joins against DataDay, so only dates on which the profile has day data
 * come back. Lookups and deletes can be keyed either on the integer id or on the exact date
 * string. The caller's database is closed by every method except update and updateByField.
 */
package com.talroren.fitmacrofree.dbSQLite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talroren.fitmacrofree.models.Weight;
import com.talroren.fitmacrofree.v2.Models.DataDay;

import java.util.ArrayList;
import java.util.List;

public class QueryWeight {

    /**
     * Because the join compares dates by equality, a weight is found only when its date text
     * exactly equals a DataDay date. The result is ordered by that text, descending.
     */
    public static List<Weight> getListByProfile(int idProfile, SQLiteDatabase db){
        List<Weight> models = new ArrayList<>();
        String[] columns = {Weight.ID, Weight.VALUE, Weight.DATE,
                Weight.NOTES, Weight.UNIT};
        // Keeps only weights whose date has at least one DataDay row for the given profile. D is
        // filtered to that profile and grouped by date, so each weight is returned once.
        Cursor c = db.rawQuery("SELECT W.* FROM "+ Weight.TABLE +" W " +
                                "JOIN (SELECT "+ DataDay.DATE +", "+ DataDay.ID_PROFILE +" " +
                                "FROM "+ DataDay.TABLE +" " +
                                "WHERE "+ DataDay.ID_PROFILE +" = "+ idProfile +" " +
                                "GROUP BY "+ DataDay.DATE+", "+ DataDay.ID_PROFILE+" ) AS D " +
                                "ON D."+ DataDay.DATE +" =  W." + Weight.DATE + " " +
                                "ORDER BY "+ Weight.DATE + " DESC", null);
        // W.* keeps Weight's own column names in the result, so lookups by Weight.ID and the other
        // columns resolve here just as they do after a plain table query.
        if(c.getCount() > 0) {
            c.moveToFirst();
            do{
                Weight model = new Weight();
                model.setId(c.getInt(c.getColumnIndex(Weight.ID)));
                model.setValue(c.getFloat(c.getColumnIndex(Weight.VALUE)));
                model.setDate(c.getString(c.getColumnIndex(Weight.DATE)));
                model.setNotes(c.getString(c.getColumnIndex(Weight.NOTES)));
                model.setUnit(c.getString(c.getColumnIndex(Weight.UNIT)));
                models.add(model);
            }while(c.moveToNext());
        }

        db.close();
        c.close();

        return models;
    }

    /**
     * Returns all weights regardless of profile, ordered by date text descending; an empty table
     * gives an empty list.
     */
    public static List<Weight> getList(SQLiteDatabase db){
        List<Weight> models = new ArrayList<>();
        String[] columns = {Weight.ID, Weight.VALUE, Weight.DATE,
                Weight.NOTES, Weight.UNIT};

        Cursor c = db.query(Weight.TABLE, columns, null, null, null, null, Weight.DATE + " DESC", null);

        if(c.getCount() > 0) {
            c.moveToFirst();
            do{
                Weight model = new Weight();
                model.setId(c.getInt(c.getColumnIndex(Weight.ID)));
                model.setValue(c.getFloat(c.getColumnIndex(Weight.VALUE)));
                model.setDate(c.getString(c.getColumnIndex(Weight.DATE)));
                model.setNotes(c.getString(c.getColumnIndex(Weight.NOTES)));
                model.setUnit(c.getString(c.getColumnIndex(Weight.UNIT)));
                models.add(model);
            }while(c.moveToNext());
        }

        db.close();
        c.close();

        return models;
    }

    /**
     * Returns null when no id matches; otherwise the last matching row read fills the model.
     */
    public static Weight getByID(int id , SQLiteDatabase db){
        String[] columns = {Weight.ID, Weight.VALUE, Weight.DATE,
                Weight.NOTES, Weight.UNIT};

        Cursor c = db.query(Weight.TABLE, columns, Weight.ID + " = " + id, null, null, null, null, null);

        Weight model = null;
        if(c.getCount() > 0) {
            c.moveToFirst();
            model = new Weight();
            do{
                model.setId(c.getInt(c.getColumnIndex(Weight.ID)));
                model.setValue(c.getFloat(c.getColumnIndex(Weight.VALUE)));
                model.setDate(c.getString(c.getColumnIndex(Weight.DATE)));
                model.setNotes(c.getString(c.getColumnIndex(Weight.NOTES)));
                model.setUnit(c.getString(c.getColumnIndex(Weight.UNIT)));
            }while(c.moveToNext());
        }

        db.close();
        c.close();

        return model;
    }

    /**
     * Matches the date text exactly through a bound argument. When several weights share a date,
     * the loop keeps overwriting one model, so the last row read is returned; no match gives null.
     * String.valueOf turns a null date into the text "null".
     */
    public static Weight getByDate(String date, SQLiteDatabase db){
        String[] columns = {Weight.ID, Weight.VALUE, Weight.DATE,
                Weight.NOTES, Weight.UNIT};

        Cursor c = db.query(Weight.TABLE, columns, Weight.DATE + " = ?", new String[]{String.valueOf(date)}, null, null, null, null);

        Weight model = null;
        if(c.getCount() > 0) {
            c.moveToFirst();
            model = new Weight();
            do{
                model.setId(c.getInt(c.getColumnIndex(Weight.ID)));
                model.setValue(c.getFloat(c.getColumnIndex(Weight.VALUE)));
                model.setDate(c.getString(c.getColumnIndex(Weight.DATE)));
                model.setNotes(c.getString(c.getColumnIndex(Weight.NOTES)));
                model.setUnit(c.getString(c.getColumnIndex(Weight.UNIT)));
            }while(c.moveToNext());
        }

        db.close();
        c.close();

        return model;
    }

    /**
     * Writes the model's id only when it is positive; otherwise the id column is left out of the
     * insert and the database supplies it. A column that the model does not carry is always set to
     * 0. The finally block closes db even when insertOrThrow throws, and the exception still
     * reaches the caller.
     */
    public static void save(Weight model, SQLiteDatabase db){
        if(db != null) {
            ContentValues values = new ContentValues();
            if (model.getId() > 0) values.put(Weight.ID, model.getId());
            values.put(Weight.VALUE, model.getValue());
            values.put(Weight.DATE, model.getDate());
            values.put(Weight.NOTES, model.getNotes());
            values.put(Weight.UNIT, model.getUnit());
            values.put("cve_weight", 0);
            try {
                db.insertOrThrow(Weight.TABLE, null, values);
            } finally {
                db.close();
            }
        }
    }

    public static void delete(int id, SQLiteDatabase db){
        if(db != null) {
            db.delete(Weight.TABLE, Weight.ID + " = " + id, null);
            db.close();
        }
    }

    /**
     * The always-true condition removes every weight in the table, not just the weights tied to
     * one profile.
     */
    public static void deleteAll(SQLiteDatabase db){
        if(db != null) {
            db.delete(Weight.TABLE, " 1 = 1 ", null);
            db.close();
        }
    }

    /**
     * Removes every weight whose date text equals date, so several entries on the same day are
     * deleted together.
     */
    public static void deleteByDate(String date, SQLiteDatabase db){
        if(db != null) {
            db.delete(Weight.TABLE, Weight.DATE + " = ?", new String[]{String.valueOf(date)});
            db.close();
        }
    }

    /**
     * Rewrites value, date, notes and unit on the row keyed by model.getId(). The id itself never
     * changes, and db stays open for the caller to close.
     */
    public static void update(Weight model, SQLiteDatabase db){
        if(db != null) {
            ContentValues values = new ContentValues();
            values.put(Weight.VALUE, model.getValue());
            values.put(Weight.DATE, model.getDate());
            values.put(Weight.NOTES, model.getNotes());
            values.put(Weight.UNIT, model.getUnit());
            db.update(Weight.TABLE, values, Weight.ID + " = " + model.getId(), null);
        }
    }

    /**
     * Returns the largest weight id from the single row that MAX produces; for example, ids 2, 9
     * and 4 give 9.
     */
    public static int getLast(SQLiteDatabase db){
        int id = -1;
        String selectQuery = "SELECT MAX(" + Weight.ID + ") FROM "+ Weight.TABLE;

        Cursor c = db.rawQuery(selectQuery, null);
        if(c != null){
            c.moveToFirst();
            id = c.getInt(0);
        }

        db.close();
        c.close();
        return id;
    }

    /**
     * Sets one named column to a text value on the row with this id. field is used verbatim as the
     * column name, so it must match a Weight column. db is left open for the caller to close.
     */
    public static void updateByField(int id , String field, String value, SQLiteDatabase db){
        if(db != null) {
            ContentValues values = new ContentValues();
            values.put(field, value);
            db.update(Weight.TABLE, values, Weight.ID + " = " + id, null);
        }
    }
}
