/*
 * Reads and writes the daily food-log rows in the DataDay table, and joins them with Food (and
 * Profile) to total macros per day, per date range or per profile. Each method opens its own
 * ConnectionDB from the given Context, runs one statement, copies what it needs out of the cursor
 * and closes before returning, so calls share no state beyond the database itself. Filters are
 * built by splicing arguments into SQL text, so dates must match the stored text exactly and id
 * lists arrive as comma-separated text. When nothing matches, methods return -1, 0, null or an
 * empty container, as noted on each one.
 */
package com.talroren.fitmacrofree.v2.Models.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talroren.fitmacrofree.models.talroren.BestDay;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Rules.Weekend.ItemWeekByDate;

import java.util.ArrayList;
import java.util.List;

public class QDataday {

    /**
     * When true, save and update log the record before writing it.
     */
    private static boolean DEBUG = false;
    private static String TAG = "QDATADAY";

    /**
     * Column list passed to connection.query by the methods that build DataDay objects from rows,
     * so each of those cursors carries these seven columns in this order.
     */
    private static String[] fields = {
            DataDay.ID,
            DataDay.ID_FOOD,
            DataDay.CVE_FOOD,
            DataDay.DATE,
            DataDay.AMOUNT,
            DataDay.ID_PROFILE,
            DataDay.ID_MEAL
    };
    /**
     * Index names for macro slots; getMacrosWeek fills slots 0 to 2 in this protein, fat, carbs
     * order.
     */
    public static int VPROTEIN = 0;
    public static int VFAT = 1;
    public static int VCARBOS = 2;
    public static int VFIBER = 3;

    public static boolean save(DataDay day, Context context) {

        if(DEBUG){
            Log.d(TAG, day.toString());
        }

        boolean exito;
        ConnectionDB connection = new ConnectionDB(context);

        ContentValues contentValues = new ContentValues();
        // An id of -1 marks a record not yet stored, so ID is left out of the insert; any other id
        // is written as given.
        if(day.getId()!=-1) contentValues.put(DataDay.ID,day.getId());
        contentValues.put(DataDay.ID_FOOD, day.getIdFood());
        contentValues.put(DataDay.DATE, day.getDate());
        contentValues.put(DataDay.AMOUNT, day.getAmount());
        contentValues.put(DataDay.ID_PROFILE, day.getIdProfile());
        contentValues.put(DataDay.ID_MEAL, day.getIdMeal());
        // The three literal cve columns are written as 0 on every save and update, while CVE_FOOD
        // comes from the record.
        contentValues.put("cve_data_day" ,0);
        contentValues.put(DataDay.CVE_FOOD, day.getCveFood());
        contentValues.put("cve_profile", 0);
        contentValues.put("cve_meal", 0);

        // The result of ConnectionDB.save is passed straight back; this method adds no checks of
        // its own.
        exito=connection.save(DataDay.TABLE, contentValues);
        return exito;
    }

    public static boolean update(DataDay day, Context context){

        if(DEBUG){
            Log.d(TAG, day.toString());
        }

        boolean exito;
        ConnectionDB connection = new ConnectionDB(context);

        // Same columns as save except ID, which selects the row in the where text instead; every
        // other column of that row is overwritten.
        ContentValues contentValues = new ContentValues();
        contentValues.put(DataDay.ID_FOOD,day.getIdFood());
        contentValues.put(DataDay.DATE, day.getDate());
        contentValues.put(DataDay.AMOUNT, day.getAmount());
        contentValues.put(DataDay.ID_PROFILE, day.getIdProfile());
        contentValues.put(DataDay.ID_MEAL, day.getIdMeal());
        contentValues.put("cve_data_day" ,0);
        contentValues.put(DataDay.CVE_FOOD, day.getCveFood());
        contentValues.put("cve_profile", 0);
        contentValues.put("cve_meal", 0);

        exito=connection.update(DataDay.TABLE, DataDay.ID+" = "+day.getId(), contentValues);
        return exito;
    }

    public static boolean delete(int id, Context context){

        ConnectionDB connection = new ConnectionDB(context);

        SQLiteDatabase DB = connection.getDB().getWritableDatabase();
        // Removes the row with this id; the method reports true no matter how many rows the delete
        // touched.
        DB.delete(DataDay.TABLE, DataDay.ID+" = "+id, null);

        connection.close();
        return true;
    }

    public static boolean deleteByDateAndNotInArray(String date, String ids, Context context){

        ConnectionDB connection = new ConnectionDB(context);

        SQLiteDatabase DB = connection.getDB().getWritableDatabase();
        // ids is appended right after "not in" with no parentheses added, so the caller passes
        // them already wrapped: "(4,7)" removes every row on that date except ids 4 and 7.
        DB.delete(DataDay.TABLE,
                DataDay.DATE+" = '"+date+"' and "
                        +DataDay.ID+" not in "+ids,
                null);

        connection.close();
        return true;
    }

    public static List<DataDay> getListByDateNotArray(String date,String ids, Context context) {

        ConnectionDB connection = new ConnectionDB(context);
        Cursor registros;
        List<DataDay> list = new ArrayList<>();

        // Unlike deleteByDateAndNotInArray, this wraps ids in parentheses itself and filters on
        // ID_MEAL, not ID: date d with ids "1,3" returns the rows on d whose meal is neither 1 nor
        // 3, ordered by meal.
        registros = connection.query(DataDay.TABLE, fields,
                DataDay.DATE +" = '"+date+"' "+
                        "AND "+DataDay.ID_MEAL+" NOT IN ("+ids+")",
                DataDay.ID_MEAL+" ASC");

        // An empty list, never null, is returned when nothing matches.
        if (registros.getCount()>0) {
            registros.moveToFirst();
            do{
                list.add(new DataDay(registros, context));
            }while(registros.moveToNext());
        }

        connection.close();
        registros.close();

        return list;
    }

    public static int getLast(Context context) {

        int id = -1;

        ConnectionDB connection = new ConnectionDB(context);
        Cursor registros;
        // MAX over an empty table still yields one row holding NULL, so the branch below runs; -1
        // remains only if the cursor has no row at all.
        String query = "SELECT MAX("+DataDay.ID+") FROM "+DataDay.TABLE;

        registros = connection.getDB().getReadableDatabase().rawQuery(query,null);

        if (registros.getCount()>0) {
            registros.moveToFirst();
            id = registros.getInt(0);
        }

        connection.close();
        registros.close();

        return id;
    }

    public static int getCount(Context context) {

        int count = -1;

        ConnectionDB connection = new ConnectionDB(context);
        Cursor registros;
        // Counts every log row across all dates and profiles; -1 is returned only if the query
        // gives no row.
        String query = "SELECT COUNT(*) FROM "+DataDay.TABLE;

        registros = connection.getDB().getReadableDatabase().rawQuery(query,null);

        if (registros.getCount()>0) {
            registros.moveToFirst();
            count = registros.getInt(0);
        }

        connection.getDB().close();
        registros.close();

        return count;
    }

    public static int getCountDays(Context context) {

        int count = 0;

        ConnectionDB connection = new ConnectionDB(context);
        Cursor registros;
        // The inner select collapses rows to distinct dates, so the outer count is the number of
        // days with at least one entry: three foods on one date and one on another give 2.
        String query = "SELECT COUNT(*) FROM (SELECT DISTINCT("+DataDay.DATE+") AS D FROM "+DataDay.TABLE+") AS T";

        registros = connection.getDB().getReadableDatabase().rawQuery(query,null);
        int realCount = registros.getCount();

        if (realCount > 0) {
            registros.moveToFirst();
            count = registros.getInt(0);
        }

        connection.close();
        registros.close();

        return count;
    }

    public static int getCount(String date, Context context) {

        int count = -1;

        ConnectionDB connection = new ConnectionDB(context);
        Cursor registros;
        // Row count for a single date; the date is compared as exact text.
        String query = "SELECT COUNT(*) FROM "+DataDay.TABLE+" WHERE "+DataDay.DATE+" = '"+date+"'";

        registros = connection.getDB().getReadableDatabase().rawQuery(query,null);

        if (registros.getCount()>0) {
            registros.moveToFirst();
            count = registros.getInt(0);
        }

        connection.close();
        registros.close();

        return count;
    }

    public static int getIdProfileByDate(String date, Context context) {

        int profile = 0;

        ConnectionDB connection = new ConnectionDB(context);
        Cursor registros;

        // Grouping by date alone gives at most one row, and when several profiles logged that day
        // SQLite picks which row's ID_PROFILE is reported; 0 is returned when the date has no
        // rows.
        registros = connection.getDB().getReadableDatabase().query(
                DataDay.TABLE,
                new String[] {DataDay.ID_PROFILE},
                DataDay.DATE+" = '"+date+"'",
                null,
                DataDay.DATE,
                null,
                null,
                null
        );

        if (registros.getCount()>0) {
            registros.moveToFirst();
            // The loop keeps the last value read; with one grouped row it runs once.
            do{
                int colIdProfile = registros.getColumnIndex(DataDay.ID_PROFILE);
                profile = registros.getInt(colIdProfile);
            }while(registros.moveToNext());
        }

        connection.close();
        registros.close();

        return profile;
    }

    public static int[] getIdsProfileByDate(String date, Context context) {

        // An empty array, not null, is returned for a date with no rows.
        int[] profiles = new int[] {};

        ConnectionDB connection = new ConnectionDB(context);
        Cursor registros;

        // Grouping by date and profile yields one row per distinct profile that logged on that
        // date.
        registros = connection.getDB().getReadableDatabase().query(
                DataDay.TABLE,
                new String[] {DataDay.ID_PROFILE},
                DataDay.DATE+" = '"+date+"'",
                null,
                DataDay.DATE+","+DataDay.ID_PROFILE,
                null,
                null,
                null
        );

        if (registros.getCount()>0) {
            registros.moveToFirst();

            // The array is sized to the grouped row count and filled by cursor position, so two
            // profiles on the date give a two-element array in cursor order.
            profiles = new int[registros.getCount()];

            do{
                int colIdProfile = registros.getColumnIndex(DataDay.ID_PROFILE);
                profiles[registros.getPosition()] = registros.getInt(colIdProfile);
            }while(registros.moveToNext());
        }

        connection.close();
        registros.close();

        return profiles;
    }

    public static float getLastAmount(int idFood, Context context) {

        float amount = -1;

        ConnectionDB connection = new ConnectionDB(context);
        Cursor registros;
        // This local column list hides the class-level fields for this query only.
        String[] fields = {DataDay.AMOUNT};
        String where = DataDay.ID_FOOD+" = "+idFood;
        // Descending id with limit 1 picks the row with the highest id for this food, and its
        // amount is returned; -1 means the food has no logged row.
        String order = DataDay.ID+" DESC";
        String limit = "1";

        registros = connection.query(DataDay.TABLE, fields, where, order, limit);

        if (registros.getCount()>0) {
            registros.moveToFirst();
            int colAmount = registros.getColumnIndex(DataDay.AMOUNT);
            amount = registros.getFloat(colAmount);
        }

        connection.close();
        registros.close();

        return amount;
    }

    public static float[] getMacrosDay(int id,String date, Context context) {

        ConnectionDB connection = new ConnectionDB(context);
        // Each nutrient is scaled from the food's reference amount to the logged amount and summed
        // over the date: a food listing protein 10 per amount 50, logged at 150, adds (10 / 50) *
        // 150 = 30. Totals are rounded to one decimal. When id is not -1, the row with that id is
        // left out of the sums.
        String sql = "SELECT ROUND(SUM(("+Food.TABLE+"."+Food.PROTEIN+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"), 1) AS PROTEINA," +
                "ROUND(SUM(("+Food.TABLE+"."+Food.FAT+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"),1) AS GRASAS," +
                "ROUND(SUM(("+Food.TABLE+"."+Food.CARBOHYDRATES+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"),1) AS CARBS," +
                "ROUND(SUM(("+Food.TABLE+"."+Food.FIBER+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"),1) AS FIBRA," +
                "ROUND(SUM(("+Food.TABLE+"."+Food.FAT_SATU+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"),1) AS SATU," +
                "ROUND(SUM(("+Food.TABLE+"."+Food.FAT_POLI+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"),1) AS POLI," +
                "ROUND(SUM(("+Food.TABLE+"."+Food.FAT_MONO+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"),1) AS MONO," +
                "ROUND(SUM(("+Food.TABLE+"."+Food.SUGAR+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"),1) AS SUGAR," +
                "ROUND(SUM(("+Food.TABLE+"."+Food.SODIUM+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"),1) AS SODIUM " +
                "FROM "+Food.TABLE+" " +
                "INNER JOIN "+DataDay.TABLE+" " +
                "ON "+Food.TABLE+"."+Food.ID+" = "+DataDay.TABLE+"."+DataDay.ID_FOOD+" " +
                "WHERE "+DataDay.TABLE+"."+DataDay.DATE+" = '"+date+"' "+(id==-1?"":" AND "+DataDay.TABLE+"."+DataDay.ID+" != "+id);

        // Ten slots: protein, carbs, fat, fiber, calories, then saturated, poly and mono fat,
        // sugar and sodium; every slot stays 0 if the cursor has no row.
        float[] macros = new float[10];
        Cursor registros = connection.getDB().getReadableDatabase().rawQuery(sql,null);

        // Aggregates without GROUP BY return exactly one row even for a date with no entries, so
        // the loop runs once; SUM over no rows is NULL.
        if (registros.getCount()>0) {
            registros.moveToFirst();

            do{
                macros[0] = registros.getFloat(0); // PRO
                // Column 2 (carbs) goes to slot 1 and column 1 (fat) to slot 2, so callers read
                // carbs at index 1 and fat at index 2 from this array.
                macros[1] = registros.getFloat(2); // CAR
                macros[2] = registros.getFloat(1); // FAT
                macros[3] = registros.getFloat(3); // FIB
                // Calories count 4 per unit of protein and carbs and 9 per unit of fat on the
                // rounded totals: protein 30, fat 10 and carbs 50 give 120 + 90 + 200 = 410.
                macros[4] =
                        (registros.getFloat(0) * 4) +
                        (registros.getFloat(1) * 9) +
                        (registros.getFloat(2) * 4); // Calories
                macros[5] = registros.getFloat(4); // SATU
                macros[6] = registros.getFloat(5); // POLI
                macros[7] = registros.getFloat(6); // MONO
                macros[8] = registros.getFloat(7); // SUGAR
                macros[9] = registros.getFloat(8); // SODIUM

            }while(registros.moveToNext());
        }

        connection.close();
        registros.close();

        return macros;
    }

    public static DataDay getByID(int id, Context context){

        DataDay day = null;
        ConnectionDB connection = new ConnectionDB(context);
        // Returns null when no row has this id.
        Cursor registros = connection.query(DataDay.TABLE, fields, DataDay.ID+" = "+id);

        if (registros.getCount()>0) {
            registros.moveToFirst();
            day = new DataDay(registros, context);
        }

        connection.close();
        registros.close();

        return day;
    }

    public static List<DataDay> getListByDateMeal(String date, int meal, Context context){

        List<DataDay> list = null;
        ConnectionDB connection = new ConnectionDB(context);
        // Returns null rather than an empty list when the date and meal have no rows, so callers
        // must check for null.
        Cursor registros = connection.query(DataDay.TABLE, fields,
                DataDay.DATE+" = '"+date+"' " +
                        "AND "+DataDay.ID_MEAL+" = "+meal,
                DataDay.ID_MEAL+" ASC");

        if (registros.getCount()>0) {
            list = new ArrayList<>();
            registros.moveToFirst();
            do {
                list.add(new DataDay(registros, context));
            } while(registros.moveToNext());
        }

        connection.close();
        registros.close();

        return list;
    }

    public static List<DataDay> getListByDate(String date, Context context){

        List<DataDay> list = null;
        ConnectionDB connection = new ConnectionDB(context);
        // Same null-on-empty rule as getListByDateMeal; rows come back ordered by meal id.
        Cursor registros = connection.query(DataDay.TABLE, fields,
                DataDay.DATE+" = '"+date+"'",
                DataDay.ID_MEAL+" ASC");

        if (registros.getCount()>0) {
            list = new ArrayList<>();
            registros.moveToFirst();
            do {
                list.add(new DataDay(registros, context));
            } while(registros.moveToNext());
        }

        connection.close();
        registros.close();

        return list;
    }

    public static List<Integer> getIDsMealByDate(String date, Context context){

        ConnectionDB connection = new ConnectionDB(context);
        // Grouping by meal lists each meal id used on the date once; an empty list is returned for
        // a date with no rows.
        String sql = "SELECT "+
                DataDay.ID_MEAL+
                " FROM "+DataDay.TABLE+
                " WHERE "+DataDay.DATE+" = '"+date+"' "+
                "GROUP BY "+DataDay.ID_MEAL;

        Cursor registros = connection.getDB().getReadableDatabase()
                .rawQuery(sql,null);

        List<Integer> list = new ArrayList<>();

        if (registros.getCount()>0) {
            registros.moveToFirst();
            do {
                list.add(registros.getInt(0));
            } while(registros.moveToNext());
        }

        connection.close();
        registros.close();

        return list;
    }

    public static List<DataDay> getListByIdFood(int idFood, Context context){

        List<DataDay> list = null;
        ConnectionDB connection = new ConnectionDB(context);
        // Every entry of one food across all dates, ordered by meal id; null if the food has no
        // logged row.
        Cursor registros = connection.query(DataDay.TABLE, fields,
                DataDay.ID_FOOD+" = "+idFood,
                DataDay.ID_MEAL+" ASC");

        if (registros.getCount()>0) {
            list = new ArrayList<>();
            registros.moveToFirst();
            do {
                list.add(new DataDay(registros, context));
            } while(registros.moveToNext());
        }

        connection.close();
        registros.close();

        return list;
    }

    public static List<BestDay> getBestDay(String idProfile, Context context) {

        ConnectionDB connection = new ConnectionDB(context);
        // Per date, protein, fat, carbs and fiber are summed as in getMacrosDay. PERCENT is 100
        // divided by the profile's target kcal, multiplied by the eaten kcal, and the target is
        // protein*4 + fat*9 + carbs*4 from Profile: targets of 150, 70 and 250 give 600 + 630 +
        // 1000 = 2230. HAVING keeps only dates whose PERCENT is from 95 to 105 inclusive and whose
        // joined profile id equals idProfile, which must be numeric text. Results are ordered by
        // highest PERCENT first.
        String sql =
            "SELECT DISTINCT "+
            "ROUND(SUM(("+Food.TABLE+"."+Food.PROTEIN+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"), 1) AS PROTEIN, " +
            "ROUND(SUM(("+Food.TABLE+"."+Food.FAT+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"),1) AS FAT, " +
            "ROUND(SUM(("+Food.TABLE+"."+Food.CARBOHYDRATES+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"),1) AS CARBS, "+
            "ROUND(SUM(("+Food.TABLE+"."+Food.FIBER+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"),1) AS FIBER, "+
            Profile.TABLE+"."+Profile.DES_PROFILE+", "+DataDay.TABLE+"."+DataDay.DATE+", " +
            "(100 / " +
            "(("+Profile.TABLE+"."+Profile.PROTEIN+" * 4) + "+
            "("+Profile.TABLE+"."+Profile.FAT+" * 9) + "+
            "("+Profile.TABLE+"."+Profile.CARBOHYDRATES+" * 4))" +
            ")" +
            " * " +
            "((ROUND(SUM(("+Food.TABLE+"."+Food.PROTEIN+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"), 1) * 4)" +
            " + " +
            "(ROUND(SUM(("+Food.TABLE+"."+Food.FAT+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"), 1) * 9)" +
            " + " +
            "(ROUND(SUM(("+Food.TABLE+"."+Food.CARBOHYDRATES+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"), 1) * 4)" +
            ")" +
            " AS PERCENT FROM "+Food.TABLE + " JOIN " +DataDay.TABLE +" ON "+
            DataDay.TABLE+"."+DataDay.ID_FOOD+" = "+Food.TABLE+"."+Food.ID+" "+
            "JOIN "+Profile.TABLE+" ON "+Profile.TABLE+"."+Profile.ID+" = "+DataDay.TABLE+"."+DataDay.ID_PROFILE+" "+
            "GROUP BY "+DataDay.TABLE+"."+DataDay.DATE+" " +
            "HAVING (PERCENT >= 95 AND PERCENT <= 105) "+
            "AND "+Profile.TABLE+"."+Profile.ID+" = "+idProfile+" "+
            "ORDER BY PERCENT DESC;";

        Cursor registros = connection.getDB().getReadableDatabase().rawQuery(sql,null);
        List<BestDay> list = new ArrayList<>();

        // Column 4 holds the profile description and is not copied, and the date is read from
        // column 5. PERCENT at column 6 is truncated by the int cast, so 98.7 becomes 98.
        if (registros.getCount()>0) {
            registros.moveToFirst();
            do {
                BestDay day = new BestDay();
                day.setProtein(registros.getFloat(0));
                day.setFat(registros.getFloat(1));
                day.setCarbos(registros.getFloat(2));
                day.setFiber(registros.getFloat(3));
                day.setDate(registros.getString(5));
                day.setPercent((int)registros.getFloat(6));
                list.add(day);

            }while(registros.moveToNext());
        }

        connection.close();
        registros.close();

        return list;
    }

    public static float[] getMacrosWeek(String startDate, String endDate, Context context) {

        ConnectionDB connection = new ConnectionDB(context);
        // BETWEEN includes both end dates and compares the stored text, so the range only matches
        // calendar order if the date format sorts that way as text.
        String sql = "SELECT ROUND(SUM(("+Food.TABLE+"."+Food.PROTEIN+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"), 1) AS PROTEINA," +
                "ROUND(SUM(("+Food.TABLE+"."+Food.FAT+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"),1) AS GRASAS," +
                "ROUND(SUM(("+Food.TABLE+"."+Food.CARBOHYDRATES+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"),1) AS CARBS, " +
                "ROUND(SUM(("+Food.TABLE+"."+Food.FIBER+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"),1) AS FIBER  " +
                "FROM "+Food.TABLE+" " +
                "INNER JOIN "+DataDay.TABLE+" " +
                "ON "+Food.TABLE+"."+Food.ID+" = "+DataDay.TABLE+"."+DataDay.ID_FOOD+" " +
                "WHERE "+DataDay.TABLE+"."+DataDay.DATE+" BETWEEN '"+startDate+"' AND '"+endDate+"'";

        // Only slots 0 to 3 are filled, as protein, fat, carbs and fiber in column order, unlike
        // the order in getMacrosDay; the other slots stay 0.
        float[] macros = new float[10];
        Cursor registros = connection.getDB().getReadableDatabase().rawQuery(sql,null);

        // Without GROUP BY, one row comes back even for a range with no entries, holding NULL
        // sums.
        if (registros.getCount()>0) {
            registros.moveToFirst();
            do{
                macros[0] = registros.getFloat(0); // PRO
                macros[1] = registros.getFloat(1); // FAT
                macros[2] = registros.getFloat(2); // CAR
                macros[3] = registros.getFloat(3); // FIB

            }while(registros.moveToNext());
        }

        connection.close();
        registros.close();

        return macros;
    }

    public static ItemWeekByDate getMacrosWeekByDay(String date, Context context) {

        ConnectionDB connection = new ConnectionDB(context);

        // GROUP BY date makes the result empty when the date has no entries, so null is returned
        // in that case rather than zero totals.
        String sql = "SELECT "+DataDay.DATE+",ROUND(SUM(("+Food.TABLE+"."+Food.PROTEIN+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"), 1) AS PROTEINA," +
                "ROUND(SUM(("+Food.TABLE+"."+Food.FAT+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"),1) AS GRASAS," +
                "ROUND(SUM(("+Food.TABLE+"."+Food.CARBOHYDRATES+" / "+Food.TABLE+"."+Food.AMOUNT+") * "+DataDay.TABLE+"."+DataDay.AMOUNT+"),1) AS CARBS "+
                " FROM "+Food.TABLE+" " +
                "INNER JOIN "+DataDay.TABLE+" " +
                "ON "+Food.TABLE+"."+Food.ID+" = "+DataDay.TABLE+"."+DataDay.ID_FOOD+" " +
                "WHERE "+DataDay.TABLE+"."+DataDay.DATE+" = '"+date+"' "+
                "GROUP BY "+DataDay.DATE+" ";

        Cursor registros = connection.getDB().getReadableDatabase().rawQuery(sql,null);

        ItemWeekByDate item = null;
        if (registros.getCount()>0) {
            registros.moveToFirst();
            // Arguments go in as protein, carbs, fat, date: column 3 holds carbs and column 2
            // holds fat.
            item = new ItemWeekByDate(
                    registros.getFloat(1),
                    registros.getFloat(3),
                    registros.getFloat(2),
                    registros.getString(0));
        }

        connection.close();
        registros.close();

        return item;
    }
}
