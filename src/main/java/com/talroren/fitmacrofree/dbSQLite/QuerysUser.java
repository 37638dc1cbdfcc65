/*
 * Maps the User model to and from one SQLite table whose schema is Tables.TABLE_USER, with one
 * ContentValues entry per column. save inserts a row, and getCurrent reads the table back into a
 * single User. delete and update find rows by the User.ID column, not by the _id row key. Each
 * method takes an already open SQLiteDatabase. save and delete close it after their write and
 * getCurrent closes it after reading, so a caller needs a fresh handle for each of those calls.
 */
package com.talroren.fitmacrofree.dbSQLite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talroren.fitmacrofree.models.User;

/**
 * Holds no state; every method is static and works only on the db handle passed in.
 */
public class QuerysUser {
    /**
     * Copies all twenty user fields into a new row and leaves out _id, so SQLite assigns it. If
     * getUsername or getEmail returns null, the NOT NULL constraints in Tables.TABLE_USER make
     * insertOrThrow throw SQLException instead of returning -1.
     */
    public static void save(User user, SQLiteDatabase db){

        // A null db is ignored without error, and nothing is written.
        if(db !=null){
            ContentValues user_cv=new ContentValues();

            user_cv.put(User.ID,user.getId());
            user_cv.put(User.USER_NAME,user.getUsername());
            user_cv.put(User.ID_FACEBOOK,user.getIdFacebook());
            user_cv.put(User.ID_GCM,user.getIdGcm());
            user_cv.put(User.AUTH_KEY,user.getAuthKey());
            user_cv.put(User.PASSWORD_HASH,user.getPasswordHash());
            user_cv.put(User.PASSWORD_RESET_TOKEN,user.getPasswordResetToken());
            user_cv.put(User.EMAIL,user.getEmail());
            user_cv.put(User.FULL_NAME,user.getFullName());
            user_cv.put(User.GENDER,user.getGender());
            user_cv.put(User.BIRTHDAY,user.getBirthday());
            user_cv.put(User.CVE_COUNTRY,user.getCveCountry());
            user_cv.put(User.STATUS,user.getStatus());
            user_cv.put(User.CREATED_AT,user.getCreatedAt());
            user_cv.put(User.UPDATED_AT,user.getUpdatedAt());
            user_cv.put(User.CVE_USER_TYPE,user.getCveUserType());
            user_cv.put(User.PLATAFORM,user.getPlatform());
            user_cv.put(User.PHOTO,user.getPhoto());
            user_cv.put(User.CVE_METRIC_SYSTEM,user.getCveMetricSystem());
            user_cv.put(User.CVE_LEVEL,user.getCveLevel());

            // Nothing here stops a second save with the same User.ID; since _id is the only
            // primary key, each save adds a separate row.
            db.insertOrThrow(User.TABLE,null, user_cv);
            db.close();
        }
    }

    /**
     * Returns null when the table is empty. The do/while writes every row into the same User
     * object, so with several rows the values of the last row visited are the ones returned. db is
     * used without a null check, so it must not be null.
     */
    public static User getCurrent(SQLiteDatabase db){

        String[] columns ={
                User.CVE_LEVEL,
                User.ID ,
                User.USER_NAME ,
                User.ID_FACEBOOK ,
                User.ID_GCM ,
                User.AUTH_KEY ,
                User.PASSWORD_HASH ,
                User.PASSWORD_RESET_TOKEN ,
                User.EMAIL ,
                User.FULL_NAME ,
                User.GENDER ,
                User.BIRTHDAY ,
                User.CVE_COUNTRY ,
                User.STATUS ,
                User.CREATED_AT ,
                User.UPDATED_AT ,
                User.CVE_USER_TYPE ,
                User.PLATAFORM ,
                User.PHOTO ,
                User.CVE_METRIC_SYSTEM
        };
        // "1 = 1" is true for every row, so the query selects the whole table, as a null selection
        // would.
        String query_select_all= "1 = 1";

        Cursor cursor=db.query(
                User.TABLE,columns,query_select_all,null,null,null,null,null
        );

        User user =null;
        // The count is checked first because the do/while reads a row before testing moveToNext,
        // and an empty cursor has no row to read.
        if (cursor.getCount()>0){
            cursor.moveToFirst();
            user=new User();
            do{
                // Each value is found by name through getColumnIndex, so the order of the columns
                // array does not matter; a name left out of that array yields -1 and the getter
                // fails.
                user.setId(cursor.getInt(cursor.getColumnIndex(User.ID)));
                user.setUsername(cursor.getString(cursor.getColumnIndex(User.USER_NAME)));
                user.setIdFacebook(cursor.getString(cursor.getColumnIndex(User.ID_FACEBOOK)));
                user.setIdGcm(cursor.getString(cursor.getColumnIndex(User.ID_GCM)));
                user.setAuthKey(cursor.getString(cursor.getColumnIndex(User.AUTH_KEY)));
                user.setPasswordHash(cursor.getString(cursor.getColumnIndex(User.PASSWORD_HASH)));
                user.setPasswordResetToken(cursor.getString(cursor.getColumnIndex(User.PASSWORD_RESET_TOKEN)));
                user.setEmail(cursor.getString(cursor.getColumnIndex(User.EMAIL)));
                user.setFullName(cursor.getString(cursor.getColumnIndex(User.FULL_NAME)));
                user.setGender(cursor.getString(cursor.getColumnIndex(User.GENDER)));
                user.setBirthday(cursor.getString(cursor.getColumnIndex(User.BIRTHDAY)));
                user.setCveCountry(cursor.getInt(cursor.getColumnIndex(User.CVE_COUNTRY)));
                user.setStatus(cursor.getInt(cursor.getColumnIndex(User.STATUS)));
                user.setCreatedAt(cursor.getLong(cursor.getColumnIndex(User.CREATED_AT)));
                user.setUpdatedAt(cursor.getInt(cursor.getColumnIndex(User.UPDATED_AT)));
                user.setCveUserType(cursor.getInt(cursor.getColumnIndex(User.CVE_USER_TYPE)));
                user.setPlatform(cursor.getInt(cursor.getColumnIndex(User.PLATAFORM)));
                user.setPhoto(cursor.getString(cursor.getColumnIndex(User.PHOTO)));
                user.setCveMetricSystem(cursor.getInt(cursor.getColumnIndex(User.CVE_METRIC_SYSTEM)));
                user.setCveLevel(cursor.getInt(cursor.getColumnIndex(User.CVE_LEVEL)));

            }while (cursor.moveToNext());
        }

        // Both handles are released before returning, and the User keeps its own copies of the
        // values, so it stays usable after the close.
        db.close();
        cursor.close();


        return  user;
    }

    /**
     * Removes every row whose User.ID equals id; because id is an int, the concatenated where
     * clause holds only a number. If no row matches, nothing is deleted.
     */
    public static void delete(int id, SQLiteDatabase db){
        if(db !=null){
            db.delete(User.TABLE, User.ID+" = "+id, null);
            db.close();
        }
    }

    /**
     * Overwrites all twenty columns of the rows whose User.ID matches user.getId(), including that
     * ID itself with the same value. When no row matches, nothing changes, and the count returned
     * by db.update is dropped; it does not fall back to an insert.
     */
    public static void update(User user, SQLiteDatabase db){

        if (db !=null){
            ContentValues user_cv=new ContentValues();

            user_cv.put(User.ID,user.getId());
            user_cv.put(User.USER_NAME,user.getUsername());
            user_cv.put(User.ID_FACEBOOK,user.getIdFacebook());
            user_cv.put(User.ID_GCM,user.getIdGcm());
            user_cv.put(User.AUTH_KEY,user.getAuthKey());
            user_cv.put(User.PASSWORD_HASH,user.getPasswordHash());
            user_cv.put(User.PASSWORD_RESET_TOKEN,user.getPasswordResetToken());
            user_cv.put(User.EMAIL,user.getEmail());
            user_cv.put(User.FULL_NAME,user.getFullName());
            user_cv.put(User.GENDER,user.getGender());
            user_cv.put(User.BIRTHDAY,user.getBirthday());
            user_cv.put(User.CVE_COUNTRY,user.getCveCountry());
            user_cv.put(User.STATUS,user.getStatus());
            user_cv.put(User.CREATED_AT,user.getCreatedAt());
            user_cv.put(User.UPDATED_AT,user.getUpdatedAt());
            user_cv.put(User.CVE_USER_TYPE,user.getCveUserType());
            user_cv.put(User.PLATAFORM,user.getPlatform());
            user_cv.put(User.PHOTO,user.getPhoto());
            user_cv.put(User.CVE_METRIC_SYSTEM,user.getCveMetricSystem());
            user_cv.put(User.CVE_LEVEL,user.getCveLevel());

            db.update(User.TABLE,user_cv,User.ID+" = "+user.getId(),null);
        }

    }
}
