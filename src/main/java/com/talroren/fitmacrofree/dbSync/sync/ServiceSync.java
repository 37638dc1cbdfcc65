/*
 * Drains the queue kept by DBSync. Each handled intent reads every queued row and passes it to
 * sync. sync picks a Gson target class from the stored class name and a helper call from the
 * action code, then hands the rebuilt object to the matching helper. Every helper gets an
 * anonymous callback that deletes the row by its _id, so a row stays queued, and is read again on
 * a later run, until one of those callbacks runs. A type and action pair with no branch is left in
 * the queue untouched.
 */
package com.talroren.fitmacrofree.dbSync.sync;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talroren.fitmacrofree.dbSync.DataDaySync;
import com.talroren.fitmacrofree.dbSync.FoodSync;
import com.talroren.fitmacrofree.dbSync.ProfileSync;
import com.talroren.fitmacrofree.dbSync.UserSync;
import com.talroren.fitmacrofree.dbSync.WeightSync;
import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.models.Weight;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

public class ServiceSync extends IntentService {

    private String TAG = "SYNCFITMACRO";
    /**
     * When true, sync logs each row's action and JSON under TAG before dispatching it.
     */
    private boolean DEBUG = true;
    private List<StoreSync> list;
    /**
     * One DBSync shared by onHandleIntent and every callback created in sync; each of its calls
     * opens and closes its own database handle.
     */
    private DBSync dbSync =  new DBSync(this);
    private Context  context = this;

    public ServiceSync() {
        super("ServiceSync");
    }

    /**
     * IntentService runs this on its worker thread, one intent at a time, so several start
     * requests are processed in sequence, not in parallel.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        SQLiteDatabase sqLiteDatabase = this.dbSync.getReadableDatabase();
        Cursor cursor;
        cursor = sqLiteDatabase.query(StoreSync.TABLE, new String[]{StoreSync.Colums._ID, StoreSync.Colums.JSON,
                StoreSync.Colums.TYPE_OBJECT, StoreSync.Colums.TYPE_ACCTION, StoreSync.Colums.DATE}, null,
                null, null, null, null, null);
        // No ORDER BY is given, so rows come in whatever order SQLite returns; the count check
        // skips the loop when the queue is empty.
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            do{

                // Values are copied out of the cursor here, so sync and its callbacks never read
                // the cursor that is closed below.
                sync(
                        cursor.getString(cursor.getColumnIndex(StoreSync.Colums.JSON)),
                        cursor.getString(cursor.getColumnIndex(StoreSync.Colums.TYPE_OBJECT)),
                        cursor.getString(cursor.getColumnIndex(StoreSync.Colums.TYPE_ACCTION)),
                        cursor.getString(cursor.getColumnIndex(StoreSync.Colums.DATE)),
                        cursor.getInt(cursor.getColumnIndex(StoreSync.Colums._ID)) );

            }while(cursor.moveToNext());
        }

        sqLiteDatabase.close();
        cursor.close();
    }


    /**
     * TypeObject is the class name written by DBSync.set, and typeAction is one of NEW, UPD or
     * DEL. _id is final because the anonymous callbacks capture it to remove exactly this row.
     * date is used only by the DataDay NEW call.
     */
    public void sync(String json, String TypeObject, final String typeAction, String date, final int _id){


        if(DEBUG){
            Log.d(TAG, "----------------------");
            Log.d(TAG, "ACTION = "+typeAction);
            Log.d(TAG, "JSON = "+json);
        }

        // Matching is exact string equality on getName, so a row stored for a subclass of one of
        // these types matches no branch and stays queued.
        if(TypeObject.equals(DataDay.class.getName())){
            if(typeAction.equals(StoreSync.Actions.NEW)){
                DataDay dd = new Gson().fromJson(json, DataDay.class);
                // Both callbacks delete the row, so dataDayWasDeleted completes the job just as
                // onSucess does; the same pairing repeats for UPD and DEL below.
                new DataDaySync(context, new DataDaySync.CallbackRequest() {
                    @Override
                    public void onSucess(JsonObject jsonObject) {
                        dbSync.delete(_id);
                    }

                    @Override
                    public void dataDayWasDeleted(DataDay dataDay) {
                        dbSync.delete(_id);
                    }
                }).addDataDay(dd, date);
            }else if(typeAction.equals(StoreSync.Actions.UPD)){
                DataDay dd = new Gson().fromJson(json, DataDay.class);
                new DataDaySync(context, new DataDaySync.CallbackRequest() {
                    @Override
                    public void onSucess(JsonObject jsonObject) {
                        dbSync.delete(_id);
                    }

                    @Override
                    public void dataDayWasDeleted(DataDay dataDay) {
                        dbSync.delete(_id);
                    }
                }).updDataDay(dd);
            }else if(typeAction.equals(StoreSync.Actions.DEL)){
                DataDay dd = new Gson().fromJson(json, DataDay.class);
                new DataDaySync(context, new DataDaySync.CallbackRequest() {
                    @Override
                    public void onSucess(JsonObject jsonObject) {
                        dbSync.delete(_id);
                    }

                    @Override
                    public void dataDayWasDeleted(DataDay dataDay) {
                        dbSync.delete(_id);
                    }
                }).deleteDataDay(dd);
            }
        }else if(TypeObject.equals(Profile.class.getName())){
            // Profile has only NEW and UPD branches, so a Profile DEL row never matches and is
            // kept.
            if(typeAction.equals(StoreSync.Actions.NEW)){
                Profile profile = new Gson().fromJson(json, Profile.class);
                new ProfileSync(context, new ProfileSync.CallbackRequest() {
                    @Override
                    public void onSucess(JsonObject jsonObject) {
                        dbSync.delete(_id);
                    }

                    @Override
                    public void wasDeleted(Profile profile) {
                        dbSync.delete(_id);
                    }
                }).addProfile(profile);

            }else if(typeAction.equals(StoreSync.Actions.UPD)){
                Profile profile = new Gson().fromJson(json, Profile.class);
                new ProfileSync(context, new ProfileSync.CallbackRequest() {
                    @Override
                    public void onSucess(JsonObject jsonObject) {
                        dbSync.delete(_id);
                    }

                    @Override
                    public void wasDeleted(Profile profile) {
                        dbSync.delete(_id);
                    }
                }).updProfile(profile);

            }
        }else if(TypeObject.equals(Food.class.getName())){
            // Food and Weight cover all three actions with one pattern: deserialize the row, then
            // call add, upd or del on a fresh helper whose callbacks remove the row.
            if(typeAction.equals(StoreSync.Actions.NEW)){
                Food food = new Gson().fromJson(json, Food.class);
                new FoodSync(context, new FoodSync.CallbackRequest() {
                    @Override
                    public void onSucess(JsonObject jsonObject) {
                        dbSync.delete(_id);
                    }

                    @Override
                    public void wasDeleted(Food food) {
                        dbSync.delete(_id);
                    }

                    // Left empty for a new food, so if this is the callback that runs, the row is
                    // not deleted and is read again on the next run.
                    @Override
                    public void foodProblemUTF(Food food) {
                    }
                }).add(food);

            }else if(typeAction.equals(StoreSync.Actions.UPD)){
                Food food = new Gson().fromJson(json, Food.class);

                new FoodSync(context, new FoodSync.CallbackRequest() {
                    @Override
                    public void onSucess(JsonObject jsonObject) {
                        dbSync.delete(_id);
                    }

                    @Override
                    public void wasDeleted(Food food) {
                        dbSync.delete(_id);
                    }

                    // For an update, the queued row is dropped and a new UPD job is built from
                    // what Food.findById returns for this id. The new row gets its own _id, and
                    // set needs findById to return an object because it calls getClass on it.
                    @Override
                    public void foodProblemUTF(Food food) {
                        dbSync.delete(_id);
                        // Requeue the locally stored food as a fresh update
                        dbSync.set(Food.findById(food.getId(), ServiceSync.this.context), StoreSync.Actions.UPD);
                    }
                }).upd(food);

            }else if(typeAction.equals(StoreSync.Actions.DEL)){
                Food food = new Gson().fromJson(json, Food.class);
                new FoodSync(context, new FoodSync.CallbackRequest() {
                    @Override
                    public void onSucess(JsonObject jsonObject) {
                        dbSync.delete(_id);
                    }

                    @Override
                    public void wasDeleted(Food food) {
                        dbSync.delete(_id);
                    }

                    // Same empty handler as for NEW; a DEL row reaching only this callback stays
                    // queued.
                    @Override
                    public void foodProblemUTF(Food food) {
                    }
                }).del(food);
            }
        }else if(TypeObject.equals(Weight.class.getName())){

            if(typeAction.equals(StoreSync.Actions.NEW)){
                Weight weight = new Gson().fromJson(json, Weight.class);
                new WeightSync(context, new WeightSync.CallbackRequest() {
                    @Override
                    public void onSucess(JsonObject jsonObject) {
                        dbSync.delete(_id);
                    }

                    @Override
                    public void wasDeleted(Weight weight) {
                        dbSync.delete(_id);
                    }
                }).add(weight);

            }else if(typeAction.equals(StoreSync.Actions.UPD)){
                Weight weight = new Gson().fromJson(json, Weight.class);
                new WeightSync(context, new WeightSync.CallbackRequest() {
                    @Override
                    public void onSucess(JsonObject jsonObject) {
                        dbSync.delete(_id);
                    }

                    @Override
                    public void wasDeleted(Weight weight) {
                        dbSync.delete(_id);
                    }
                }).upd(weight);

            }else if(typeAction.equals(StoreSync.Actions.DEL)){
                Weight weight = new Gson().fromJson(json, Weight.class);

                new WeightSync(context, new WeightSync.CallbackRequest() {
                    @Override
                    public void onSucess(JsonObject jsonObject) {
                        dbSync.delete(_id);
                    }

                    @Override
                    public void wasDeleted(Weight weight) {
                        dbSync.delete(_id);
                    }
                }).del(weight);
            }
        }else if(TypeObject.equals(User.class.getName())){
            // User rows are synced only as updates, and UserSync's callback has a single onSucess
            // method, the one path that removes the row.
            if(typeAction.equals(StoreSync.Actions.UPD)){
                User user = new Gson().fromJson(json, User.class);
                new UserSync(context, new UserSync.CallbackRequest() {
                    @Override
                    public void onSucess(JsonObject jsonObject) {
                        dbSync.delete(_id);
                    }
                }).upd(user);
            }
        }


    }
}
