/*
 * Static helpers move rows of the Ingredient table to and from Ingredient models through a
 * SQLiteDatabase the caller passes in. Reads build one model per cursor row by looking up each
 * column by name. Writes pack model fields into ContentValues, and updates and deletes are keyed
 * by the integer id. Every method except update closes the database it was given, so a handle
 * cannot be reused for a second call. save returns nothing, so the highest id can only be read
 * afterward through getLast on another handle.
 */
package com.talroren.fitmacrofree.dbSQLite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talroren.fitmacrofree.models.Ingredient;

import java.util.ArrayList;
import java.util.List;

public class QueryIngredient {

    /**
     * Looks up one row by id and returns null when no row matches. If several rows matched, the
     * loop would keep overwriting the same model, so the last row read would win.
     */
    public static Ingredient getByID(int id , SQLiteDatabase db){
        String[] columns = {Ingredient.ID, Ingredient.AMOUNT, Ingredient.ID_FOOD,
                Ingredient.ID_FOOD_INGREDIENT, Ingredient.CVE_FOOD_INGREDIENT};

        Cursor c = db.query(Ingredient.TABLE, columns, Ingredient.ID + " = " + id, null, null, null, null, null);

        Ingredient model = null;
        if(c.getCount() > 0) {
            c.moveToFirst();
            model = new Ingredient();
            do{
                model.setId(c.getInt(c.getColumnIndex(Ingredient.ID)));
                model.setIdFood(c.getInt(c.getColumnIndex(Ingredient.ID_FOOD)));
                model.setIdFoodIngredient(c.getInt(c.getColumnIndex(Ingredient.ID_FOOD_INGREDIENT)));
                model.setCveFoodIngredient(c.getInt(c.getColumnIndex(Ingredient.CVE_FOOD_INGREDIENT)));
                model.setAmount(c.getFloat(c.getColumnIndex(Ingredient.AMOUNT)));
            }while(c.moveToNext());
        }

        // The model holds only primitive values copied from the cursor, so it stays usable after
        // both the database and the cursor are closed.
        db.close();
        c.close();

        return model;
    }

    /**
     * Returns every ingredient row whose ID_FOOD equals idFood, one new model per row. The list is
     * empty when nothing matches, and rows come back in whatever order the query yields.
     */
    public static List<Ingredient> getListByRecipe(int idFood , SQLiteDatabase db){
        List<Ingredient> models = new ArrayList<>();
        String[] columns = {Ingredient.ID, Ingredient.AMOUNT, Ingredient.ID_FOOD,
                Ingredient.ID_FOOD_INGREDIENT, Ingredient.CVE_FOOD_INGREDIENT};

        Cursor c = db.query(Ingredient.TABLE, columns, Ingredient.ID_FOOD + " = " + idFood, null, null, null, null, null);

        if(c.getCount() > 0) {
            c.moveToFirst();
            do{
                Ingredient model = new Ingredient();
                model.setId(c.getInt(c.getColumnIndex(Ingredient.ID)));
                model.setIdFood(c.getInt(c.getColumnIndex(Ingredient.ID_FOOD)));
                model.setIdFoodIngredient(c.getInt(c.getColumnIndex(Ingredient.ID_FOOD_INGREDIENT)));
                model.setCveFoodIngredient(c.getInt(c.getColumnIndex(Ingredient.CVE_FOOD_INGREDIENT)));
                model.setAmount(c.getFloat(c.getColumnIndex(Ingredient.AMOUNT)));

                models.add(model);
            }while(c.moveToNext());
        }

        db.close();
        c.close();

        return models;
    }

    public static void save(Ingredient model, SQLiteDatabase db){
        if(db != null) {
            ContentValues values = new ContentValues();
            values.put(Ingredient.ID_FOOD, model.getIdFood());
            values.put(Ingredient.ID_FOOD_INGREDIENT, model.getIdFoodIngredient());
            values.put(Ingredient.AMOUNT, model.getAmount());
            // Two extra columns that the model does not carry are always written as 0 on insert;
            // update leaves them untouched.
            values.put("cve_food", 0);
            values.put(Ingredient.CVE_FOOD_INGREDIENT, model.getCveFoodIngredient());
            values.put("cve_ingredient", 0);
            db.insertOrThrow(Ingredient.TABLE, null, values);
            db.close();
        }
    }

    public static void delete(int id, SQLiteDatabase db){
        if(db != null) {
            db.delete(Ingredient.TABLE, Ingredient.ID + " = " + id, null);
            db.close();
        }
    }

    /**
     * Rewrites every model field except the id on the row matching model.getId(). Unlike the other
     * writers it leaves db open, so the caller must close it.
     */
    public static void update(Ingredient model, SQLiteDatabase db){
        if(db != null) {
            ContentValues values = new ContentValues();
            values.put(Ingredient.ID_FOOD, model.getIdFood());
            values.put(Ingredient.ID_FOOD_INGREDIENT, model.getIdFoodIngredient());
            values.put(Ingredient.CVE_FOOD_INGREDIENT, model.getCveFoodIngredient());
            values.put(Ingredient.AMOUNT, model.getAmount());
            db.update(Ingredient.TABLE, values, Ingredient.ID + " = " + model.getId(), null);
        }
    }

    /**
     * Returns the largest id in the table; for example, ids 3, 7 and 5 give 7. The aggregate query
     * yields a single row, so only its first column is read.
     */
    public static int getLast(SQLiteDatabase db){
        int id = -1;
        String selectQuery = "SELECT MAX(" + Ingredient.ID + ") FROM "+ Ingredient.TABLE;

        Cursor c = db.rawQuery(selectQuery, null);
        if(c != null){
            c.moveToFirst();
            id = c.getInt(0);
        }

        db.close();
        c.close();
        return id;
    }

}
