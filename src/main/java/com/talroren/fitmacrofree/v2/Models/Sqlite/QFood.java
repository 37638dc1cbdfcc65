/*
 * Static helpers that read and write food rows in SQLite, each call opening its own ConnectionDB
 * from the given Context. Most lookups build a WHERE clause by joining column constants with the
 * caller's text and turn each cursor row into a Food through the Food(Cursor, Context)
 * constructor. The LOCAL, RECIPE and DELETE flags and the sign of CVE_FOOD split the table into
 * user foods, downloaded foods, user recipes and recipes with negative keys, and list queries hide
 * rows whose DELETE flag is set. Three of the search methods share the same calorie-share filter
 * picked by an int matching the FILTER_* values, and two aggregate queries return [key, count]
 * string pairs.
 */
package com.talroren.fitmacrofree.v2.Models.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Utils.CFormat;

import java.util.ArrayList;
import java.util.List;

public class QFood {
    /**
     * The switch statements below test the literals 1, 2 and 3 rather than these fields, so these
     * values and the case labels must be kept in step by hand.
     */
    public static int FILTER_PROTEIN = 1;
    public static int FILTER_CARBOS  = 2;
    public static int FILTER_FAT     = 3;
    private static boolean DEBUG     = false;

    private static String TAG         = "QFOOD";
    /**
     * Column list handed to every db.query call here, so it sets which columns the Food(Cursor,
     * Context) constructor receives on those paths; getLast, the counters, getMoreUsed and the
     * grouping queries use raw SQL with their own column lists instead.
     */
    private static String[] fields = new String[]{
            Food.ID,
            Food.CVE_FOOD,
            Food.DES_UNITY,
            Food.DES_BRAND,
            Food.CVE_CATEGORY,
            Food.NAME,
            Food.CODEBAR,
            Food.QUANTIFY,
            Food.AMOUNT,
            Food.CALORIES,
            Food.CALORIES_MACROS,
            Food.FAT,
            Food.FAT_MONO,
            Food.FAT_SATU,
            Food.FAT_POLI,
            Food.CARBOHYDRATES,
            Food.FIBER,
            Food.SUGAR,
            Food.PROTEIN,
            Food.SODIUM,
            Food.RECIPE,
            Food.DELETE
    };
    /**
     * Inserts the food through db.save and returns its result. Null name and unit are stored as
     * empty strings, and LOCAL is written here but not by update, so the flag set at insert time
     * stays through later updates.
     */
    public static boolean save(Food food,Context ctx){
        if(DEBUG)  Log.d(TAG,"QFOOD = "+food.toString());
        ConnectionDB db = new ConnectionDB(ctx);
        ContentValues values = new ContentValues();
        // A new food leaves ID out so the database assigns it; an existing one keeps its id in the
        // row.
        if(!food.isNew()){
            values.put(Food.ID,           food.getId());
        }
        values.put(Food.CVE_FOOD, food.getCveFood());
        values.put(Food.DES_UNITY,    food.getDesUnity()==null?"":food.getDesUnity());
        values.put(Food.DES_BRAND,    food.getDesBrand());
        values.put(Food.CVE_CATEGORY, food.getCveCategory());
        values.put(Food.NAME,         food.getName()==null?"":food.getName());
        values.put(Food.CODEBAR,      food.getCodebar());
        values.put(Food.QUANTIFY,     food.getQuantify());
        values.put(Food.AMOUNT,       food.getAmount());
        values.put(Food.CALORIES,     food.getCalories());
        values.put(Food.CALORIES_MACROS,     food.getCaloriesMacros());
        values.put(Food.FAT,          food.getFat());
        values.put(Food.FAT_MONO,     food.getFatMono());
        values.put(Food.FAT_SATU,     food.getFatSatu());
        values.put(Food.FAT_POLI,     food.getFatPoli());
        values.put(Food.CARBOHYDRATES,food.getCarbohydrates());
        values.put(Food.FIBER,        food.getFiber());
        values.put(Food.SUGAR,        food.getSugar());
        values.put(Food.PROTEIN,      food.getProtein());
        values.put(Food.SODIUM,       food.getSodium());
        values.put(Food.RECIPE,       food.isRecipe());
        values.put(Food.LOCAL,        food.getLocal());
        values.put(Food.DELETE,       food.isDelete());
        if(DEBUG)  Log.d(TAG,"QFOOD = SAVE");
        return db.save(Food.TABLE,values);
    }
    /**
     * Rewrites every column except ID and LOCAL on the row whose ID equals the food's id. Unlike
     * save, a null name or unit is passed through unchanged.
     */
    public static boolean update(Food food,Context ctx){
         if(DEBUG)  Log.d(TAG,"QFOOD = "+food.toString());
        ConnectionDB db = new ConnectionDB(ctx);
        ContentValues values = new ContentValues();
        values.put(Food.CVE_FOOD, food.getCveFood());
        values.put(Food.DES_UNITY,    food.getDesUnity());
        values.put(Food.DES_BRAND,    food.getDesBrand());
        values.put(Food.CVE_CATEGORY, food.getCveCategory());
        values.put(Food.NAME,         food.getName());
        values.put(Food.CODEBAR,      food.getCodebar());
        values.put(Food.QUANTIFY,     food.getQuantify());
        values.put(Food.AMOUNT,       food.getAmount());
        values.put(Food.CALORIES,     food.getCalories());
        values.put(Food.CALORIES_MACROS,     food.getCaloriesMacros());
        values.put(Food.FAT,          food.getFat());
        values.put(Food.FAT_MONO,     food.getFatMono());
        values.put(Food.FAT_SATU,     food.getFatSatu());
        values.put(Food.FAT_POLI,     food.getFatPoli());
        values.put(Food.CARBOHYDRATES,food.getCarbohydrates());
        values.put(Food.FIBER,        food.getFiber());
        values.put(Food.SUGAR,        food.getSugar());
        values.put(Food.PROTEIN,      food.getProtein());
        values.put(Food.SODIUM,       food.getSodium());
        values.put(Food.RECIPE,       food.isRecipe());
        values.put(Food.DELETE,       food.isDelete());
        if(DEBUG)  Log.d(TAG,"QFOOD = UPDATE");
        return db.update(Food.TABLE,Food.ID+" = "+food.getId(),values);
    }
    /**
     * Removes the row outright by primary key, whereas the list queries here only hide rows whose
     * DELETE flag is 1.
     */
    public static void delete(int id, Context ctx){
        ConnectionDB db = new ConnectionDB(ctx);
        SQLiteDatabase database = db.getDB().getWritableDatabase();
        database.delete(Food.TABLE,Food.ID+" = "+id,null);
        db.close();
    }
    /**
     * Returns the highest ID in the table; -1 stays only when no cursor comes back.
     */
    public static int  getLast(Context ctx){
        ConnectionDB db = new ConnectionDB(ctx);
        int lastId = -1;
        String sql = "SELECT MAX("+Food.ID+") FROM "+Food.TABLE;
        Cursor cur = db.getDB().getReadableDatabase().rawQuery(sql,null);
        if(cur!=null){
            cur.moveToFirst();
            lastId = cur.getInt(0);
        }
        db.close();
        cur.close();
        return lastId;
    }
    /**
     * Counts the user's own foods: rows added locally, not recipes and not deleted.
     */
    public static int countUserFood(Context ctx) {
        ConnectionDB db = new ConnectionDB(ctx);
        String sql = "SELECT COUNT(*) FROM "+Food.TABLE+" WHERE "+Food.LOCAL+" = 1   AND "+Food.RECIPE+" = 0 AND  "+Food.DELETE+" = 0 ";
        Cursor cur = db.getDB().getReadableDatabase().rawQuery(sql,null);
        cur.moveToFirst();
        int count = cur.getInt(0);
        db.close();
        cur.close();
        return count;
    }
    /**
     * Counts the same rows getListRecipes lists: undeleted recipes whose CVE_FOOD is 0.
     */
    public static int countUserRecipes(Context ctx) {
        ConnectionDB db = new ConnectionDB(ctx);
        String sql = "SELECT COUNT(*) FROM "+Food.TABLE+" WHERE "+Food.RECIPE+" = 1 AND "+Food.DELETE+" = 0 AND "+Food.CVE_FOOD+" = 0";
        Cursor cur = db.getDB().getReadableDatabase().rawQuery(sql,null);
        cur.moveToFirst();
        int count = cur.getInt(0);
        db.close();
        cur.close();
        return count;
    }

    /**
     * Looks for a local, undeleted row matching the given food, for example before saving a copy.
     * Name and unit compare case-insensitively through UPPER and a LIKE with no added wildcards,
     * single quotes are doubled so they survive inside the SQL literal, and each macro is rounded
     * to one decimal in SQL and compared with the text CFormat.formatNumber gives for the same
     * value, so a match depends on the two renderings agreeing. The food's name and unit must not
     * be null, since toUpperCase is called on them. Returns the first matching row or null.
     */
    public static Food findByFood(Food food,Context context){
        ConnectionDB db = new ConnectionDB(context);
        Cursor cur  =  db.query(Food.TABLE,fields,
        "UPPER("+Food.NAME+") like '"+food.getName().toUpperCase().replace("'","''")+"' "+
        "AND ROUND("+Food.PROTEIN+",1) = "+ CFormat.formatNumber(food.getProtein())+" "+
        "AND ROUND("+Food.CARBOHYDRATES+",1) = "+CFormat.formatNumber(food.getCarbohydrates())+" "+
        "AND ROUND("+Food.FAT+",1) = "+CFormat.formatNumber(food.getFat())+" "+
        "AND ROUND("+Food.FIBER+",1) = "+CFormat.formatNumber(food.getFiber())+" "+
        "AND ROUND("+Food.AMOUNT+",1) = "+CFormat.formatNumber(food.getAmount())+" "+
        "AND "+Food.DELETE+" != 1 AND "+Food.LOCAL+" = 1 AND UPPER("+Food.DES_UNITY+") like '"+food.getDesUnity().toUpperCase().replace("'","''")+"'");
        Food res = null;
        if(cur.getCount()>0){
            cur.moveToFirst();
            res = new Food(cur,context);
        }
        cur.close();
        return res;
    }

    /**
     * Ids 0 and -1 are treated as invalid: they are logged and null is returned without querying.
     * Otherwise the first row with that ID is built, deleted or not.
     */
    public static Food findById(int id,Context context){
        Food res= null;
        if(id == 0 || id == -1){
            Log.e(TAG,"ERROR EXISTE UN VALOR INVALIDO EN ID = "+id);
            return null;
        }
        ConnectionDB db = new ConnectionDB(context);
        Cursor cur  =  db.query(Food.TABLE,fields,
                Food.ID+" = "+id);
        if(cur.getCount()>0){
            cur.moveToFirst();
            res = new Food(cur,context);
        }
        cur.close();
        return res;
    }
    /**
     * Same as findById but keyed on CVE_FOOD, with 0 and -1 rejected the same way; the DELETE flag
     * is not checked.
     */
    public static Food findByCve(int cve,Context context){
        Food res= null;
        if(cve == 0 || cve == -1){
            Log.e(TAG,"ERROR EXISTE UN VALOR INVALIDO EN CVE = "+cve);
            return null;
        }
        ConnectionDB db = new ConnectionDB(context);
        Cursor cur  =  db.query(Food.TABLE,fields,
                Food.CVE_FOOD+" = "+cve);
        if(cur.getCount()>0){
            cur.moveToFirst();
            res = new Food(cur,context);
        }
        cur.close();
        return res;
    }
    /**
     * Substring match on the barcode with quotes doubled; the first matching row is returned,
     * deleted rows included, or null when none match.
     */
    public static Food findByCodebar(String code,Context context){
        ConnectionDB db = new ConnectionDB(context);
        Cursor cur  =  db.query(Food.TABLE,fields,Food.CODEBAR+" like '%"+(code==null?null:code.replace("'","''"))+"%'");
        Food res = null;
        if(cur.getCount()>0){
            cur.moveToFirst();
            res = new Food(cur,context);
        }
        cur.close();
        return res;
    }
    /**
     * Finds a local, undeleted food by exact name (LIKE without wildcards) and exact macro values.
     */
    public static Food findByNameAndMacros(String name,float protein, float carbos,float fat,float fiber,Context context){
        ConnectionDB db = new ConnectionDB(context);
        // The floats are widened to double as they are stored, concatenated as Java prints them
        // and compared exactly, so the stored values must be equal, not just rounded alike.
        Cursor cur  =  db.query(Food.TABLE,fields,Food.NAME+" LIKE '"+(name==null?null:name.replace("'","''"))+"' AND "+Food.PROTEIN+" = "+(double)protein+" AND "+Food.CARBOHYDRATES+" = "+(double)carbos
        +" AND "+Food.FAT+" = "+(double)fat+" AND "+Food.DELETE+" = 0 AND "+Food.LOCAL+" = 1 AND "+Food.FIBER+" = "+(double)fiber);
        Food food = null;
        if(cur.getCount()>0){
            cur.moveToFirst();
            food = new Food(cur,context);
        }
        cur.close();
        return food;
    }
    /**
     * SQL narrows only by name, recipe flag, DELETE = 0 and fiber; protein, carbohydrates and fat
     * are then checked in Java against the first row only, so if that row differs the result is
     * null even when a later row would match.
     */
    public static Food findRecipeByNameAndMacros(String name,float protein, float carbos,float fat,float fiber,Context context){
        ConnectionDB db = new ConnectionDB(context);
        Cursor cur  =  db.query(Food.TABLE,fields,Food.NAME+" LIKE '"+(name==null?null:name.replace("'","''"))+"' AND "+Food.DELETE+" = 0 AND "+Food.RECIPE+" = 1 AND "+Food.FIBER+" = "+(double)fiber);
        Food food = null;
        if(cur.getCount()>0){
            cur.moveToFirst();
            food = new Food(cur,context);
        }
        cur.close();
        if(food!=null){
            // Example: a stored recipe with protein 12.5 asked for with protein 12.0 fails here,
            // so null is returned.
            if(!(food.getProtein()==protein && food.getCarbohydrates()==carbos && food.getFat()==fat)){
                food = null;
            }
        }
        return food;
    }
    /**
     * Lists undeleted user recipes (CVE_FOOD = 0) whose name contains the search text, in the
     * database's default order. Quotes become "_", which LIKE reads as any one character, so a
     * search of O'Brien runs as O_Brien and still matches the stored name.
     */
    public static List<Food> getListRecipes(String search,Context ctx){
        ConnectionDB db = new ConnectionDB(ctx);
        search = search.replace("'","_").trim();
        List<Food> list = new ArrayList<>();
        Cursor cur  =  db.query(Food.TABLE,fields,Food.NAME+" like '%"+search+"%' AND "+Food.RECIPE+" = 1 AND "+Food.DELETE+" = 0 AND "+Food.CVE_FOOD+" = 0");
        if(cur.getCount()>0){
            cur.moveToFirst();
            do {
                list.add(new Food(cur,ctx));
            }while(cur.moveToNext());
        }
        db.close();
            cur.close();
        return list;
    }
    /**
     * Lists the user's own undeleted non-recipe foods whose name contains the search text, newest
     * ID first, with QUANTIFY as the second sort key.
     */
    public static List<Food> getListLocal(String search,Context ctx){
        ConnectionDB db = new ConnectionDB(ctx);
        search = search.replace("'","_").trim();
        List<Food> list = new ArrayList<>();
        Cursor cur  =  db.query(Food.TABLE,fields,Food.NAME+" like '%"+search+"%' AND "+Food.LOCAL+" = 1 AND "+Food.RECIPE+" = 0  AND "+Food.DELETE+" = 0",
        Food.ID+" DESC"+", "+Food.QUANTIFY+" DESC");
        if(cur.getCount()>0){
            cur.moveToFirst();
            do {
                list.add(new Food(cur,ctx));
            }while(cur.moveToNext());
        }
        db.close();
            cur.close();
        return list;
    }
    /**
     * Same rows as the plain getListLocal, further narrowed by the calorie-share filter, with that
     * filter's sort put ahead of newest ID. A filter value other than 1, 2 or 3 leaves both
     * clauses empty, giving the unfiltered list.
     */
    public static List<Food> getListLocal(String search,int filter,Context ctx){
        ConnectionDB db = new ConnectionDB(ctx);
        search = search.replace("'","_").trim();
        List<Food> list = new ArrayList<>();
        String and      = "";
        String order    = "";
        if(search==null) search = "";

        // filter by the share of calories coming from each macro
        switch(filter){
            // Value 1 (FILTER_PROTEIN) keeps foods where protein gives more than 30% of calories,
            // highest protein first. Example: protein 20, carbohydrates 10, fat 5 gives 8000 / (40
            // + 80 + 45) ≈ 48.5, so it is kept. When all three macros are 0 the division in SQLite
            // yields NULL, the comparison is not true and the row is dropped; the same holds for
            // the other two filters.
            case 1:
                and   = "AND (((" + Food.PROTEIN + " * 4) * 100) / (("+Food.CARBOHYDRATES+" * 4) + ("+Food.PROTEIN+" * 4) + ("+Food.FAT+" * 9))) > 30";
                order = Food.PROTEIN+" DESC, ";
                break;
            // Value 2 (FILTER_CARBOS) keeps foods whose carbohydrates give at most 30% of
            // calories, and lists the lowest carbohydrates first.
            case 2:
                and = "AND (((" + Food.CARBOHYDRATES + " * 4) * 100) / (("+Food.CARBOHYDRATES+" * 4) + ("+Food.PROTEIN+" * 4) + ("+Food.FAT+" * 9))) <= 30";
                order = Food.CARBOHYDRATES+" ASC, ";
                break;
            // Value 3 (FILTER_FAT) keeps foods whose fat gives at most 30% of calories, and lists
            // the lowest fat first.
            case 3:
                and = "AND ((("+Food.FAT+" * 9) * 100) / (("+Food.CARBOHYDRATES+" * 4) + ("+Food.PROTEIN+" * 4) + ("+Food.FAT+" * 9))) <= 30";
                order = Food.FAT+" ASC, ";
                break;
        }
        // The filter clause already starts with AND, so it is appended directly after the fixed
        // conditions.
        String query = Food.NAME+" like '%"+search+"%' "+
                "AND "+Food.LOCAL+" = 1   "+
                "AND "+Food.RECIPE+" = 0 "+
                "AND  "+Food.DELETE+" = 0 "+and;
        // The filter's sort part ends with ", ", so newest ID becomes the tie-breaker; with no
        // filter, ID alone orders the list.
        String orderBy = order +Food.ID+" DESC";
        Cursor cur  =  db.query(
                Food.TABLE,
                fields,
                query,
                orderBy
                );
        if(cur.getCount()>0){
            cur.moveToFirst();
            do {
                list.add(new Food(cur,ctx));
            }while(cur.moveToNext());
        }
        db.close();
            cur.close();
        return list;
    }
    /**
     * Mirror of the filtered getListLocal for downloaded foods (LOCAL = 0), sorted by the filter
     * then by QUANTIFY descending and cut to 50 rows.
     */
    public static List<Food> getListDownload(String search,int filter,Context ctx){
        ConnectionDB db = new ConnectionDB(ctx);
        search = search.replace("'","_").trim();
        List<Food> list = new ArrayList<>();
        String and      = "";
        String order    = "";
        if(search==null) search = "";
        switch(filter){
            case 1:
                and = "AND (((" + Food.PROTEIN + " * 4) * 100) / (("+Food.CARBOHYDRATES+" * 4) + ("+Food.PROTEIN+" * 4) + ("+Food.FAT+" * 9))) > 30";
                order = Food.PROTEIN+" DESC, ";
                break;
            case 2:
                and = "AND (((" + Food.CARBOHYDRATES + " * 4) * 100) / (("+Food.CARBOHYDRATES+" * 4) + ("+Food.PROTEIN+" * 4) + ("+Food.FAT+" * 9))) <= 30";
                order = Food.CARBOHYDRATES+" ASC, ";
                break;
            case 3:
                and = "AND ((("+Food.FAT+" * 9) * 100) / (("+Food.CARBOHYDRATES+" * 4) + ("+Food.PROTEIN+" * 4) + ("+Food.FAT+" * 9))) <= 30";
                order = Food.FAT+" ASC, ";
                break;
        }
        String query = Food.NAME+" like '%"+search+"%' "+
                "AND "+Food.DELETE+" = 0  "+
                "AND "+Food.RECIPE+" = 0 "+
                "AND "+Food.LOCAL+" = 0 "+and;
        String orderBy = order +Food.QUANTIFY+" DESC";
        String limit = "50";
        Cursor cur  =  db.query(
                Food.TABLE,
                fields,
                query,
                orderBy,
                limit
                );

        if(cur.getCount()>0){
            cur.moveToFirst();
            do {
                list.add(new Food(cur,ctx));
            }while(cur.moveToNext());
        }
        db.close();
        cur.close();
        return list;
    }
    /**
     * Lists every undeleted recipe with a negative CVE_FOOD, with no search text or row limit.
     */
    public static List<Food> getListRecipesFitacro(Context ctx){
        ConnectionDB db = new ConnectionDB(ctx);
        List<Food> list = new ArrayList<>();
        Cursor cur  =  db.query(Food.TABLE,fields,Food.RECIPE+" = 1 AND "+Food.DELETE+" = 0 AND "+Food.CVE_FOOD+" < 0");
        if(cur.getCount()>0){
            cur.moveToFirst();
            do {
                list.add(new Food(cur,ctx));
            }while(cur.moveToNext());
        }
        db.close();
            cur.close();
        return list;
    }
    /**
     * Name search over all undeleted rows with CVE_FOOD of -1 or more, so local, downloaded and
     * recipe rows all appear, newest ID first and at most 50.
     */
    public static List<Object> getListAsObject(String search,Context ctx){
        ConnectionDB db = new ConnectionDB(ctx);
        search = search.replace("'","_").trim();
        List<Object> list = new ArrayList<>();

        Cursor cur  =  db.query(Food.TABLE,fields,Food.NAME+" like '%"+search+"%' AND "+Food.DELETE+" = 0 AND "+Food.CVE_FOOD+" >= -1",
        Food.ID+" DESC"+", "+Food.QUANTIFY+" DESC","50");
        if(cur.getCount()>0){
            cur.moveToFirst();
            do {
                list.add(new Food(cur,ctx));
            }while(cur.moveToNext());
        }
        db.close();
            cur.close();

        return list;
    }
    /**
     * Calorie-share filter over undeleted rows with CVE_FOOD of 0 or more, local and downloaded
     * alike, sorted by the filter then QUANTIFY descending, at most 50.
     */
    public static List<Object> getListByFilterAsObject(String search,int filter,Context ctx){
        ConnectionDB db = new ConnectionDB(ctx);
        search = search.replace("'","_").trim();
        List<Object> list = new ArrayList<>();
        String and      = "";
        String order    = "";
        if(search==null) search = "";
        switch(filter){
            case 1:
                and = "AND (((" + Food.PROTEIN + " * 4) * 100) / (("+Food.CARBOHYDRATES+" * 4) + ("+Food.PROTEIN+" * 4) + ("+Food.FAT+" * 9))) > 30";
                order = Food.PROTEIN+" DESC, ";
                break;
            case 2:
                and = "AND (((" + Food.CARBOHYDRATES + " * 4) * 100) / (("+Food.CARBOHYDRATES+" * 4) + ("+Food.PROTEIN+" * 4) + ("+Food.FAT+" * 9))) <= 30";
                order = Food.CARBOHYDRATES+" ASC, ";
                break;
            case 3:
                and = "AND ((("+Food.FAT+" * 9) * 100) / (("+Food.CARBOHYDRATES+" * 4) + ("+Food.PROTEIN+" * 4) + ("+Food.FAT+" * 9))) <= 30";
                order = Food.FAT+" ASC, ";
                break;
        }
        String query    = Food.NAME+" like '%"+search+"%' "+
                "AND "+Food.DELETE+" = 0 "+
                "AND "+Food.CVE_FOOD+" >= 0 "+and;
        String orderBy  = order + Food.QUANTIFY+" DESC";
        String limit    = "50";
        Cursor cur  =  db.query(
                Food.TABLE,
                fields,
                query,
                orderBy,
                limit
                );

        if(cur.getCount()>0){
            cur.moveToFirst();
            do {
                list.add(new Food(cur,ctx));
            }while(cur.moveToNext());
        }
        db.close();
        cur.close();
        return list;
    }
    /**
     * Both the brand and the name are matched as substrings. Quotes and spaces in the brand become
     * "_", which LIKE treats as any single character, so Big Farm searches as Big_Farm and still
     * matches Big Farm.
     */
    public static List<Object> getListAsObjectByBrand(String search,String brand,Context ctx){
        ConnectionDB db = new ConnectionDB(ctx);
        search = search.replace("'","_").trim();
        brand  = brand.replace("'","_").replace(" ","_");
        List<Object> list = new ArrayList<>();
        Cursor cur  =  db.query(Food.TABLE,fields,Food.DES_BRAND+" like '%"+brand+"%' AND "+Food.NAME+" like '%"+search+"%' AND "+Food.DELETE+" = 0 AND "+Food.CVE_FOOD+" >= 0",
        Food.QUANTIFY+" DESC","50");
        if(cur.getCount()>0){
            cur.moveToFirst();
            do {
                list.add(new Food(cur,ctx));
            }while(cur.moveToNext());
        }
        db.close();
            cur.close();
        return list;
    }
    /**
     * A non-empty type is put into the SQL unquoted as a number compared with CVE_CATEGORY, so it
     * must be a numeric literal; an empty type drops the category condition altogether.
     */
    public static List<Object> getListAsObjectByType(String search,String type,Context ctx){
        ConnectionDB db = new ConnectionDB(ctx);
        search = search.replace("'","_").trim();
        List<Object> list = new ArrayList<>();
        String mType = type.isEmpty()?"":Food.CVE_CATEGORY+" = "+type+" AND ";
        Cursor cur  =  db.query(Food.TABLE,fields,mType+Food.NAME+" like '%"+search+"%' AND "+Food.DELETE+" = 0 AND "+Food.CVE_FOOD+" >= 0",
        Food.QUANTIFY+" DESC","50");
        if(cur.getCount()>0){
            cur.moveToFirst();
            do {
                list.add(new Food(cur,ctx));
            }while(cur.moveToNext());
        }
        db.close();
        cur.close();
        return list;
    }
    /**
     * Lists foods logged more than twice in DataDay, most-logged first. Example: a food with 5
     * DataDay rows comes before one with 3, and one with 2 is left out by HAVING C > 2. The ON
     * clause spells T1.ID_FOOD literally, so it only works while DataDay.ID_FOOD names that
     * column; the count comes first in the result, ahead of the F.* columns the Food constructor
     * reads.
     */
    public static List<Object> getMoreUsed(String search,Context ctx){
        ConnectionDB db = new ConnectionDB(ctx);
        search = search.replace("'","_").trim();
        List<Object> list = new ArrayList<>();
        String sql = "SELECT T1.C, F.* FROM "+Food.TABLE+" AS F JOIN (SELECT "+DataDay.ID_FOOD+", COUNT(*) AS C FROM "+DataDay.TABLE+" GROUP BY "+DataDay.ID_FOOD+" HAVING C > 2 ) " +
        "AS T1 ON T1.ID_FOOD = "+Food.ID+" WHERE "+Food.NAME+" LIKE '%"+search+"%' AND "+Food.CVE_FOOD+" >= 0 AND "+Food.DELETE+" = 0 ORDER BY C DESC";
        Cursor cur  =  db.getDB().getReadableDatabase().rawQuery(sql,null);
        if(cur.getCount()>0){
            cur.moveToFirst();
            do {
                list.add(new Food(cur,ctx));
            }while(cur.moveToNext());
        }
        db.close();
        cur.close();
        return list;
    }

    /**
     * Same rows as getListRecipes, but the query goes through SQLiteDatabase.query directly and
     * the result is typed as a list of Object.
     */
    public static List<Object> getListRecipesF(String search,Context ctx){
        ConnectionDB db = new ConnectionDB(ctx);
        search = search.replace("'","_").trim();
        List<Object> list = new ArrayList<>();
        Cursor cur  =  db.getDB().getReadableDatabase().query(Food.TABLE,fields,Food.NAME+" like '%"+search+"%' AND "+Food.RECIPE+" = 1 AND "+Food.DELETE+" = 0 AND "+Food.CVE_FOOD+" = 0",null,null,null,null,null);
        if(cur.getCount()>0){
            cur.moveToFirst();
            do {
                list.add(new Food(cur,ctx));
            }while(cur.moveToNext());
        }
        db.close();
        cur.close();
        return list;
    }
    /**
     * Counts undeleted non-recipe foods per category, giving one [category, count] pair per group;
     * a non-empty type restricts the result to that one category and, as in getListAsObjectByType,
     * must be a numeric literal.
     */
    public static List<String[]> getListType(String type,Context ctx){
        ConnectionDB db = new ConnectionDB(ctx);
        List<String[]> list = new ArrayList<>();

        String mType = type.isEmpty()?"":Food.CVE_CATEGORY+" = "+type+" AND ";
        String sql =
        "SELECT "+Food.CVE_CATEGORY+", COUNT(*) AS C FROM "+Food.TABLE+" AS F WHERE "+mType+Food.RECIPE+" = 0 AND  "+Food.DELETE+" = 0 GROUP BY "+Food.CVE_CATEGORY+" ORDER BY "+Food.DES_BRAND;
        Cursor cur  =  db.getDB().getReadableDatabase().rawQuery(sql,null);
        if(cur.getCount()>0){
            cur.moveToFirst();
            do {
                list.add(new String[]{
                        cur.getInt(cur.getColumnIndex(Food.CVE_CATEGORY))+"",
                        cur.getString(cur.getColumnIndex("C"))
                });
            }while(cur.moveToNext());
        }
        db.close();
        cur.close();
        return list;
    }
    /**
     * Counts undeleted non-recipe foods per brand for brands containing the search text, ordered
     * alphabetically by brand, as [brand, count] pairs; quotes in the search become "_", matching
     * any single character.
     */
    public static List<String[]> getListBrand(String search,Context ctx){
        ConnectionDB db = new ConnectionDB(ctx);
        search = search.replace("'","_").trim();
        List<String[]> list = new ArrayList<>();
        String sql =
        "SELECT "+Food.DES_BRAND+", COUNT(*) AS C FROM "+Food.TABLE+" AS F WHERE "
        +Food.DES_BRAND+" like '%"+search+"%' AND "
        +Food.RECIPE+" = 0 AND  "
        +Food.DELETE+" = 0 GROUP BY "+Food.DES_BRAND+" ORDER BY "+Food.DES_BRAND;

        Cursor cur  =  db.getDB().getReadableDatabase().rawQuery(sql,null);

        if(cur.getCount()>0){
            cur.moveToFirst();
            do {
                list.add(new String[]{
                        cur.getString(cur.getColumnIndex(Food.DES_BRAND)),
                        cur.getString(cur.getColumnIndex("C"))
                });
            }while(cur.moveToNext());
        }
        db.close();
        cur.close();
        return list;
    }
}
