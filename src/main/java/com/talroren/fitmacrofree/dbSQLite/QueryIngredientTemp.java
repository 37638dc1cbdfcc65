/*
 * Static helpers read and write the temporary ingredient table through IngredientTemp models. They
 * follow the same pattern as the permanent table: the caller passes an open SQLiteDatabase, and
 * every method except update closes it. getListOrigin reads permanent Ingredient rows for one food
 * and returns them as IngredientTemp models, the same type that save accepts. deleteAll empties
 * the temporary table in one statement.
 */
package com.talroren.fitmacrofree.dbSQLite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talroren.fitmacrofree.models.Ingredient;
import com.talroren.fitmacrofree.models.IngredientTemp;

import java.util.ArrayList;
import java.util.List;

public class QueryIngredientTemp {

    /**
     * Returns the row with this id, or null when none matches. If more than one row matched, the
     * last row read would overwrite the earlier ones in the single model.
     */
    public static IngredientTemp getByID(int id , SQLiteDatabase db){
        String[] columns = {IngredientTemp.ID, IngredientTemp.AMOUNT, IngredientTemp.CVE_FOOD,
                IngredientTemp.CVE_FOOD_INGREDIENT};

        Cursor c = db.query(IngredientTemp.TABLE, columns, IngredientTemp.ID + " = " + id, null, null, null, null, null);

        IngredientTemp model = null;
        if(c.getCount() > 0) {
            c.moveToFirst();
            model = new IngredientTemp();
            do{
                model.setId(c.getInt(c.getColumnIndex(IngredientTemp.ID)));
                model.setCveFood(c.getInt(c.getColumnIndex(IngredientTemp.CVE_FOOD)));
                model.setCveFoodIngredient(c.getInt(c.getColumnIndex(IngredientTemp.CVE_FOOD_INGREDIENT)));
                model.setAmount(c.getFloat(c.getColumnIndex(IngredientTemp.AMOUNT)));
            }while(c.moveToNext());
        }

        db.close();
        c.close();

        return model;
    }

    /**
     * Reads every row of the temporary table with no filter or ordering and maps each to a new
     * model; an empty table gives an empty list.
     */
    public static List<IngredientTemp> getList( SQLiteDatabase db){
        List<IngredientTemp> models = new ArrayList<>();
        String[] columns = {IngredientTemp.ID, IngredientTemp.AMOUNT, IngredientTemp.CVE_FOOD,
                IngredientTemp.CVE_FOOD_INGREDIENT};

        Cursor c = db.query(IngredientTemp.TABLE, columns, "", null, null, null, null, null);

        if(c.getCount() > 0) {
            c.moveToFirst();
            do{
                IngredientTemp model = new IngredientTemp();
                model.setId(c.getInt(c.getColumnIndex(IngredientTemp.ID)));
                model.setCveFood(c.getInt(c.getColumnIndex(IngredientTemp.CVE_FOOD)));
                model.setCveFoodIngredient(c.getInt(c.getColumnIndex(IngredientTemp.CVE_FOOD_INGREDIENT)));
                model.setAmount(c.getFloat(c.getColumnIndex(IngredientTemp.AMOUNT)));

                models.add(model);
            }while(c.moveToNext());
        }

        db.close();
        c.close();

        return models;
    }

    /**
     * Queries the permanent Ingredient table, not the temporary one, and maps its columns onto
     * IngredientTemp: ID_FOOD becomes cveFood, ID_FOOD_INGREDIENT becomes cveFoodIngredient, and
     * the id stays the Ingredient row's id. For example, a row with id 4, food 2, ingredient 9 and
     * amount 1.5 yields a temp model with id 4, cveFood 2, cveFoodIngredient 9 and amount 1.5.
     */
    public static List<IngredientTemp> getListOrigin(int idFood, SQLiteDatabase db){
        List<IngredientTemp> models = new ArrayList<>();
        String[] columns = {Ingredient.ID, Ingredient.AMOUNT, Ingredient.ID_FOOD,
                Ingredient.ID_FOOD_INGREDIENT};

        Cursor c = db.query(Ingredient.TABLE, columns, Ingredient.ID_FOOD + " = " + idFood, null, null, null, null, null);


        if(c.getCount() > 0) {
            c.moveToFirst();
            do{
                IngredientTemp model = new IngredientTemp();
                model.setId(c.getInt(c.getColumnIndex(Ingredient.ID)));
                model.setCveFood(c.getInt(c.getColumnIndex(Ingredient.ID_FOOD)));
                model.setCveFoodIngredient(c.getInt(c.getColumnIndex(Ingredient.ID_FOOD_INGREDIENT)));
                model.setAmount(c.getFloat(c.getColumnIndex(Ingredient.AMOUNT)));
                models.add(model);
            }while(c.moveToNext());
        }

        db.close();
        c.close();

        return models;
    }

    /**
     * Inserts a new row from the food, ingredient and amount fields; the model's id is not
     * written. insertOrThrow raises an exception on failure instead of returning -1.
     */
    public static void save(IngredientTemp model, SQLiteDatabase db){
        if(db != null) {
            ContentValues values = new ContentValues();
            values.put(IngredientTemp.CVE_FOOD, model.getCveFood());
            values.put(IngredientTemp.CVE_FOOD_INGREDIENT, model.getCveFoodIngredient());
            values.put(IngredientTemp.AMOUNT, model.getAmount());
            db.insertOrThrow(IngredientTemp.TABLE, null, values);
            db.close();
        }
    }

    public static void delete(int id, SQLiteDatabase db){
        if(db != null) {
            db.delete(IngredientTemp.TABLE, IngredientTemp.ID + " = " + id, null);
            db.close();
        }
    }

    /**
     * The always-true condition matches every row, so this empties the whole temporary table.
     */
    public static void deleteAll(SQLiteDatabase db){
        if(db != null) {
            db.delete(IngredientTemp.TABLE, " 1 = 1 ", null);
            db.close();
        }
    }

    /**
     * Rewrites food, ingredient and amount on the row keyed by model.getId(). It leaves db open,
     * so the caller must close it.
     */
    public static void update(IngredientTemp model, SQLiteDatabase db){
        if(db != null) {
            ContentValues values = new ContentValues();
            values.put(IngredientTemp.CVE_FOOD, model.getCveFood());
            values.put(IngredientTemp.CVE_FOOD_INGREDIENT, model.getCveFoodIngredient());
            values.put(IngredientTemp.AMOUNT, model.getAmount());
            db.update(IngredientTemp.TABLE, values, IngredientTemp.ID + " = " + model.getId(), null);
        }
    }

    /**
     * Returns the highest id in the temporary table from the single row that the MAX aggregate
     * produces; for example, ids 1 and 2 give 2.
     */
    public static int getLast(SQLiteDatabase db){
        int id = -1;
        String selectQuery = "SELECT MAX(" + IngredientTemp.ID + ") FROM "+ IngredientTemp.TABLE;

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
