/*
 * Static helpers that store, change and look up profile rows through ConnectionDB, each call
 * opening its own connection and closing it before it returns. Reads take the columns in fields
 * and build a Profile from each cursor row, while writes copy Profile getters into a ContentValues
 * row. The active profile is the row with status 1. getCurrent reads it, and disabledProfiles
 * clears the status on every other row. delete only raises the delete flag, so rows stay in the
 * table. Profiles are grouped by their parent column, which the record queries use to gather a
 * profile together with the rows that point at it.
 */
package com.talroren.fitmacrofree.v2.Models.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talroren.fitmacrofree.v2.Models.Profile;

import java.util.ArrayList;
import java.util.List;

public class QProfile {

    private static String TAG = "QPROFILE";
    private static boolean DEBUG = false;
    /**
     * Column list used by every query here, so each Profile is built from exactly these columns.
     */
    private static String [] fields = {
        Profile.ID_BEFORE_PARENT,
        Profile.DATE_ADJUST,
        Profile.PARENT,

        Profile.ID,
        Profile.DES_PROFILE,
        Profile.CARBOHYDRATES,
        Profile.CVE_GOAL,
        Profile.CVE_ACTIVITY,
        Profile.PROTEIN,
        Profile.FAT,
        Profile.FIBER,
        Profile.CALORIES,
        Profile.MANTENIMIENT_CALORIES,
        Profile.WEIGHT,
        Profile.HEIGHT,
        Profile.BODY_FAT,
        Profile.STATUS,
        Profile.SYSTEM_METRIC,
        Profile.IMC,
        Profile.DELETE
    };

    /**
     * Index constants that match the order of the arrays built by getMacrosWeekCurrent and
     * getMacrosWeekById: protein at 0, fat at 1, carbohydrates at 2.
     */
    public static int VPROTEIN = 0;
    public static int VFAT = 1;
    public static int VCARBOS= 2;

    public static boolean save(Profile profile, Context context) {

        if (DEBUG) Log.d("QPROFILE", profile.toString());

        ConnectionDB connect = new ConnectionDB(context);

        // A null description is replaced with an empty string on the passed profile itself, before
        // it is copied into the row.
        if (profile.getDesProfile() == null) profile.setDesProfile("");

        ContentValues row = new ContentValues();

        // An id of -1 leaves the id column out of the row; any other id is written as given.
        if (profile.getId() != -1) row.put(Profile.ID, profile.getId());

        row.put(Profile.DES_PROFILE, profile.getDesProfile());
        row.put(Profile.CARBOHYDRATES, profile.getCarbohydrates());
        row.put(Profile.CVE_GOAL, profile.getCveProfileGoal());
        row.put(Profile.CVE_ACTIVITY, profile.getCveProfileActivity());
        row.put(Profile.PROTEIN, profile.getProtein());
        row.put(Profile.FAT, profile.getFat());
        row.put(Profile.FIBER, profile.getFiber());
        row.put(Profile.CALORIES, profile.getCalories());
        row.put(Profile.MANTENIMIENT_CALORIES, profile.getMaintenanceCalories());
        row.put(Profile.WEIGHT, profile.getWeight());
        row.put(Profile.HEIGHT, profile.getHeight());
        row.put(Profile.BODY_FAT, profile.getBodyFat());
        row.put(Profile.STATUS, profile.isStatus());
        row.put(Profile.DELETE, profile.getDeleted());
        row.put(Profile.SYSTEM_METRIC, profile.getSystemMetric());
        row.put(Profile.IMC, profile.getImc());
        row.put(Profile.DATE_ADJUST, profile.getDateAdjust());
        row.put(Profile.PARENT, profile.getParent());
        row.put(Profile.ID_BEFORE_PARENT, profile.getIdBeforeParent());

        // Written as 0 on every save, while update leaves this column as it is.
        row.put("cve_profile", 0);



        return connect.save(Profile.TABLE, row);

    }

    /**
     * Writes the same columns as save except the id, which here selects the row to change instead.
     * The description is copied as it is, without the null replacement that save applies.
     */
    public static boolean update(Profile profile, Context context) {

        if (DEBUG) Log.d("QPROFILE", profile.toString());

        ConnectionDB connect = new ConnectionDB(context);

        ContentValues row = new ContentValues();

        row.put(Profile.DES_PROFILE, profile.getDesProfile());
        row.put(Profile.CARBOHYDRATES, profile.getCarbohydrates());
        row.put(Profile.CVE_GOAL, profile.getCveProfileGoal());
        row.put(Profile.CVE_ACTIVITY, profile.getCveProfileActivity());
        row.put(Profile.PROTEIN, profile.getProtein());
        row.put(Profile.FAT, profile.getFat());
        row.put(Profile.FIBER, profile.getFiber());
        row.put(Profile.CALORIES, profile.getCalories());
        row.put(Profile.MANTENIMIENT_CALORIES, profile.getMaintenanceCalories());
        row.put(Profile.WEIGHT, profile.getWeight());
        row.put(Profile.HEIGHT, profile.getHeight());
        row.put(Profile.BODY_FAT, profile.getBodyFat());
        row.put(Profile.STATUS, profile.isStatus());
        row.put(Profile.DELETE, profile.getDeleted());
        row.put(Profile.SYSTEM_METRIC, profile.getSystemMetric());
        row.put(Profile.IMC, profile.getImc());
        row.put(Profile.DATE_ADJUST, profile.getDateAdjust());
        row.put(Profile.PARENT, profile.getParent());
        row.put(Profile.ID_BEFORE_PARENT, profile.getIdBeforeParent());

        return connect.update(Profile.TABLE,
                Profile.ID+" = "+profile.getId(),
                row);
    }

    /**
     * Sets status to 0 on every profile except the given id. It does not set that profile to 1, so
     * it keeps whatever status it already had.
     */
    public static boolean disabledProfiles(int id, Context context) {

        ConnectionDB connect = new ConnectionDB(context);

        ContentValues row = new ContentValues();

        row.put(Profile.STATUS, 0);

        return connect.update(Profile.TABLE,
                Profile.ID+" != "+id,
                row);
    }

    /**
     * Soft delete: sets the delete flag to 1 and keeps the row, which getList then leaves out.
     */
    public static boolean delete(int id, Context context) {

        ConnectionDB connect = new ConnectionDB(context);

        ContentValues row = new ContentValues();

        row.put(Profile.DELETE, 1);

        return connect.update(Profile.TABLE,
                Profile.ID+" = "+id,
                row);
    }



    /**
     * Returns the largest profile id, read from the single row that the MAX query produces.
     */
    public static int getLast(Context context)
    {
        int last = 0;

        ConnectionDB connect = new ConnectionDB(context);

        Cursor cursor;
        String sql = "SELECT MAX("+Profile.ID+") FROM " + Profile.TABLE;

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

    public static Profile getByID(int id, Context context)
    {
        ConnectionDB connect = new ConnectionDB(context);
        Cursor cursor = connect.query(Profile.TABLE, fields, Profile.ID+" = "+id);
        Profile profile;
        int count = cursor.getCount();

        if (count > 0)
        {
            cursor.moveToFirst();
            profile = new Profile(cursor, context);
        }
        else
        {
            profile = null;
        }

        connect.close();
        cursor.close();

        // Falls back to the active profile when the id is not found
        return (profile == null) ? QProfile.getCurrent(context) : profile;
    }

    /**
     * Takes the first row with status 1, or returns null when none is active. There is no ORDER
     * BY, so if more than one row is active, the one returned depends on the order SQLite yields.
     */
    public static Profile getCurrent(Context context)
    {
        ConnectionDB connect = new ConnectionDB(context);
        Cursor cursor = connect.query(Profile.TABLE, fields, Profile.STATUS+" = 1");
        Profile profile;
        int count = cursor.getCount();

        if (count > 0)
        {
            cursor.moveToFirst();
            profile = new Profile(cursor, context);
        }
        else
        {
            profile = null;
        }

        connect.close();
        cursor.close();

        return profile;
    }

    /**
     * Lists inactive, undeleted profiles with the newest id first. The status = 0 filter excludes
     * the active profile, and an empty result gives an empty list, not null.
     */
    public static List<Profile> getList(Context context)
    {
        ConnectionDB connect = new ConnectionDB(context);
        List<Profile> list = new ArrayList<Profile>();
        Cursor cursor = connect.query(Profile.TABLE,
                fields,
                Profile.STATUS+" = 0 AND "+Profile.DELETE+" = 0 ",
                Profile.ID+" DESC");

        int count = cursor.getCount();

        if (count > 0)
        {
            cursor.moveToFirst();
            do{
                list.add(new Profile(cursor, context));
            } while (cursor.moveToNext());
        }

        connect.close();
        cursor.close();

        return list;
    }

    /**
     * Collects the profile whose id equals parent plus the rows that point at it, leaving out
     * idCurrent. Rows come newest adjustment date first, with id breaking ties. For parent 5 and
     * idCurrent 9, the filter keeps id 5 and every row whose parent is 5, except id 9. Because of
     * the parent != 0 check, a parent argument of 0 matches only a row with id 0, not every row
     * whose parent column is 0.
     */
    public static List<Profile> getListRecords(Context context, int parent, int idCurrent)
    {
        ConnectionDB connect = new ConnectionDB(context);
        List<Profile> list = new ArrayList<>();
        Cursor cursor = connect.query(Profile.TABLE,
                fields,"(((" + Profile.PARENT + " = " + parent + " OR " + Profile.ID + " = " + parent + ") AND " + Profile.PARENT + " != 0) OR (" + Profile.ID + " = " + parent + ")) AND " + Profile.ID + " != " + idCurrent,
                Profile.DATE_ADJUST+" DESC, "+Profile.ID+" DESC");

        int count = cursor.getCount();

        if (count > 0)
        {
            cursor.moveToFirst();
            do{
                list.add(new Profile(cursor, context));
            } while (cursor.moveToNext());
        }

        connect.close();
        cursor.close();

        return list;
    }

    /**
     * Same grouping without the parent != 0 check or the idCurrent exclusion, so the current
     * profile is also returned. With parent 0, it returns every row whose parent column is 0 as
     * well as id 0.
     */
    public static List<Profile> getListRecordsAll(Context context, int parent, int idCurrent)
    {
        ConnectionDB connect = new ConnectionDB(context);
        List<Profile> list = new ArrayList<>();
        Cursor cursor = connect.query(Profile.TABLE,
                fields,"(" + Profile.PARENT + " = " + parent + " OR " + Profile.ID + " = " + parent + ")  ",
                Profile.DATE_ADJUST+" DESC, "+Profile.ID+" DESC");

        int count = cursor.getCount();

        if (count > 0)
        {
            cursor.moveToFirst();
            do{
                list.add(new Profile(cursor, context));
            } while (cursor.moveToNext());
        }

        connect.close();
        cursor.close();

        return list;
    }

    /**
     * Scales the active profile's daily macros by 7 to give weekly totals, so a protein of 150
     * becomes 1050. With no active profile, it returns three zeros.
     */
    public static float[] getMacrosWeekCurrent(Context context)
    {
        Profile p = QProfile.getCurrent(context);
        if (p == null) return new float[3];

        return new float[]{
                p.getProtein() * 7,
                p.getFat() * 7,
                p.getCarbohydrates() * 7
        };
    }

    /**
     * getByID falls back to the active profile, so an unknown id yields the active profile's
     * weekly values. Zeros come back only when neither profile exists.
     */
    public static float[] getMacrosWeekById(int idProfile, Context context)
    {
        Profile p = QProfile.getByID(idProfile, context);
        if (p == null) return new float[3];

        return new float[]{
                p.getProtein() * 7,
                p.getFat() * 7,
                p.getCarbohydrates() * 7
        };
    }
}
