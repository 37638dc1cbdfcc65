/*
 * Wraps the DataBase helper with insert, update and query calls that take a table name as a
 * string. save and update open the writable database, run one statement and close the helper when
 * it succeeds. The query methods leave the database open because the Cursor they return reads from
 * it. A caller should therefore finish with any Cursor before calling save or update on the same
 * instance, since their close also closes the database that cursor uses.
 */
package com.talroren.fitmacrofree.v2.Models.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ConnectionDB {

    private static String TAG = "ConnectionDB";
    private static boolean DEBUG = false;

    private DataBase db;

    public DataBase getDB(){
        return this.db;
    }

    public ConnectionDB(Context context) {
        this.db = new DataBase(context);
    }

    public void close() {
        db.close();
    }

    /**
     * Returns false when insertOrThrow raises an SQLException, such as a constraint violation. On
     * that path the helper is not closed.
     */
    public boolean save(String table, ContentValues values) {
        if (DEBUG) Log.e(TAG, "INIT SAVE");
        SQLiteDatabase db = this.db.getWritableDatabase();
        try {
            db.insertOrThrow(table, null, values);
        } catch (SQLException e) {
            if (DEBUG) Log.e(TAG, "SAVE = " + e.getMessage());
            return false;
        }
        this.db.close();
        return true;
    }

    /**
     * where is raw SQL with no bound arguments. A true result means only that no exception was
     * raised; it is returned even when no row matched.
     */
    public boolean update(String table, String where, ContentValues values) {
        if (DEBUG) Log.e(TAG, "INIT UPDATE");
        SQLiteDatabase db = this.db.getWritableDatabase();
        try {
            db.update(table, values, where, null);
        } catch (SQLException e) {
            if (DEBUG) Log.e(TAG, "UPDATE = " + e.getMessage());
            return false;
        }
        this.db.close();
        return true;
    }


    /**
     * Every query overload uses the writable database and passes no selection arguments, so
     * selection must carry its values inline. The caller owns the returned Cursor and must close
     * it.
     */
    public Cursor query (String table, String[] columns, String selection) {
        SQLiteDatabase db = this.db.getWritableDatabase();
        return  db.query(table, columns, selection, null, null, null, null, null);
    }

    public Cursor query (String table, String[] columns, String selection, String orderBy, String limit) {
        SQLiteDatabase db = this.db.getWritableDatabase();
        String groupBy = null;
        String having = null;
        return  db.query(table, columns, selection, null, groupBy, having, orderBy, limit);
    }
    public Cursor query (String table, String[] columns, String selection, String orderBy) {
        SQLiteDatabase db = this.db.getWritableDatabase();
        String groupBy = null;
        String having = null;
        String limit = null;
        return  db.query(table, columns, selection, null, groupBy, having, orderBy, limit);
    }
}
