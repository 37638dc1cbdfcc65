/*
 * Keeps a queue of pending sync jobs in its own SQLite database. set serializes any object to JSON
 * with Gson and stores it with an action code and its runtime class name. getListItems and
 * getCount read the queue back, and delete removes a row by _id once ServiceSync's remote call
 * reports back. On its normal path, each of these methods opens the writable database and closes
 * it before returning.
 */
package com.talroren.fitmacrofree.dbSync.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DBSync extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper; onUpgrade does nothing, so raising this keeps the existing table
     * unchanged.
     */
    private static final int VERSION = 1;
    public static final String NAME = "sync.db";

    private Context context;

    public DBSync(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(StoreSync.QUERY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Appends one job; object must be non-null because its runtime class drives both the JSON and
     * the stored type name, which ServiceSync compares against values such as
     * Food.class.getName().
     */
    public void set(Object object, String typeAction){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        if(sqLiteDatabase != null){
            ContentValues values = new ContentValues();
            values.put(StoreSync.Colums.JSON, new Gson().toJson(object, object.getClass()) );
            values.put(StoreSync.Colums.TYPE_ACCTION, typeAction );
            values.put(StoreSync.Colums.TYPE_OBJECT, object.getClass().getName() );
            // SQLite fills in _id and date; a null typeAction breaks the NOT NULL rule and makes
            // this throw SQLException.
            sqLiteDatabase.insertOrThrow(StoreSync.TABLE, null, values);
            sqLiteDatabase.close();
        }
    }


    public void delete(int _id){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        if(sqLiteDatabase != null){
            // Removes at most one row since _id is the primary key; an id no longer present
            // changes nothing.
            sqLiteDatabase.delete(StoreSync.TABLE, StoreSync.Colums._ID +" = " + _id, null);
            sqLiteDatabase.close();
        }
    }


    public int getCount(){

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM "+StoreSync.TABLE, null);
        // Stays -1 only when no cursor comes back; COUNT(*) otherwise yields exactly one row,
        // holding 0 for an empty queue.
        int rst = -1;
        if(cursor != null){
            cursor.moveToFirst();
            rst = cursor.getInt(0);
        }
        db.close();
        cursor.close();

        return rst;
    }

    public List<StoreSync> getListItems(){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        List<StoreSync> list = new ArrayList<>();
        Cursor cursor;
        cursor = sqLiteDatabase.query(StoreSync.TABLE, new String[]{StoreSync.Colums._ID, StoreSync.Colums.JSON,
           StoreSync.Colums.TYPE_OBJECT, StoreSync.Colums.TYPE_ACCTION, StoreSync.Colums.DATE}, null,
                null, null, null, null, null);
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            do{
                // position is the row's zero-based index in this cursor, not a stored column, so
                // it shifts as earlier rows are deleted.
                list.add( new StoreSync(
                        cursor.getString(cursor.getColumnIndex(StoreSync.Colums.JSON)),
                        cursor.getString(cursor.getColumnIndex(StoreSync.Colums.TYPE_OBJECT)),
                        cursor.getString(cursor.getColumnIndex(StoreSync.Colums.TYPE_ACCTION)),
                        cursor.getString(cursor.getColumnIndex(StoreSync.Colums.DATE)),
                        cursor.getInt(cursor.getColumnIndex(StoreSync.Colums._ID)),
                        cursor.getPosition()
                ) );

            }while(cursor.moveToNext());
        }


        sqLiteDatabase.close();
        cursor.close();


        return list;
    }


}
