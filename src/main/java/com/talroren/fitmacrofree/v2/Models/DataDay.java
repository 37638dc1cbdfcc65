/*
 * Represents one logged food entry, meaning an amount of a food for a profile, meal and date. Gson
 * serializes it through the @Expose fields, and it maps to rows of the data_day SQLite table.
 * save, update and delete go through QDataday using the held Context, and when sync is true they
 * queue the entry in DBSync as "NEW" or "DEL". The static helpers simply forward queries to
 * QDataday. getErrorDataday downloads entries from the REST API and, on a background thread,
 * refreshes each matching local entry's cve_food from its food and re-syncs it.
 */
package com.talroren.fitmacrofree.v2.Models;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.talroren.fitmacrofree.dbSync.sync.DBSync;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.models.talroren.BestDay;
import com.talroren.fitmacrofree.v2.Models.Sqlite.QDataday;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataDay implements Serializable {

    /**
     * Column names of the data_day table, which the Cursor constructor reads.
     */
    public static String TABLE = "data_day";
    public static String ID = "_id";
    public static String ID_FOOD = "id_food";
    public static String CVE_FOOD = "cve_food";
    public static String DATE = "date";
    public static String AMOUNT = "amount";
    public static String ID_PROFILE = "id_profile";
    public static String ID_MEAL = "id_meal";

    /**
     * Result codes of verifyRangeMacros. That method returns only FAIL and NORMAL.
     */
    public static int WARNING = 1;
    public static int FAIL = 2;
    public static int NORMAL = 3;

    /**
     * Transient, so both Java serialization and Gson skip it. It must be set again after
     * deserializing, which init(JsonObject, Context) and setContext do.
     */
    private transient Context context;
    private static boolean DEBUG = false;
    private static String TAG = "DATADAYOBJECT";

    @Expose
    @SerializedName("amount")
    private float amount;

    /**
     * A value of -1 marks an entry not yet stored locally. save replaces it with the id returned
     * by QDataday.getLast.
     */
    @Expose
    @SerializedName("id")
    private int id = -1;

    @Expose
    @SerializedName("id_food")
    private int idFood;

    @Expose
    @SerializedName("cve_food")
    private int cveFood;

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("id_profile")
    private int idProfile;

    @Expose
    @SerializedName("id_meal")
    private int idMeal;

    @Expose
    @SerializedName("food")
    private Food food;

    public int getCveFood() {
        return cveFood;
    }

    public void setCveFood(int cveFood) {
        this.cveFood = cveFood;
    }

    public int getIdProfile() {
        return idProfile;
    }

    public void setIdProfile(int idProfile) {
        this.idProfile = idProfile;
    }

    public int getIdMeal() {
        return idMeal;
    }

    public void setIdMeal(int idMeal) {
        this.idMeal = idMeal;
    }

    public int getIdFood() {
        return idFood;
    }

    public void setIdFood(int idFood) {
        this.idFood = idFood;
    }

    /**
     * Loads the food by idFood on first use and caches it. Later calls reattach the current
     * context to the cached food. If the lookup returns null, the next call tries again.
     */
    public Food getFood() {
        if (this.food == null) {
            this.food = Food.findById(idFood, context);
        } else {
            this.food.setContext(context);
        }
        return food;
    }

    public void setFood(Food food) {
        this.food = food;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        // Infinite values, such as the result of 5f / 0, are stored as 0.
        if(Float.isInfinite(amount)) {
            this.amount = 0;
        } else {
            this.amount = amount;
        }
    }

    @Override
    public String toString() {
        return "DataDay{" +
                "date='" + date + '\'' +
                ", amount=" + amount +
                ", id=" + id +
                ", idFood=" + idFood +
                ", cveFood=" + cveFood +
                ", idProfile=" + idProfile +
                ", idMeal=" + idMeal +
                ", food=" + food +
                '}';
    }

    /**
     * Removes every "g" before parsing. For example, "12.5g" becomes 12.5 and gives NORMAL, while
     * "-3g" gives FAIL. Text that is not numeric throws NumberFormatException.
     */
    public static int verifyRangeMacros(String value) {
        float v = Float.valueOf(value.replace("g", ""));
        if (v < 0) {
            return FAIL;
        }
        return NORMAL;
    }

    public DataDay(Context context) {
        this.context = context;
    }

    /**
     * The cursor must be positioned on a row that contains all seven data_day columns named above.
     */
    public DataDay(Cursor cursor, Context context) {
        this.context = context;
        this.setId(cursor.getInt(cursor.getColumnIndex(ID)));
        this.setCveFood(cursor.getInt(cursor.getColumnIndex(CVE_FOOD)));
        this.setIdFood(cursor.getInt(cursor.getColumnIndex(ID_FOOD)));
        this.setDate(cursor.getString(cursor.getColumnIndex(DATE)));
        this.setAmount(cursor.getFloat(cursor.getColumnIndex(AMOUNT)));
        this.setIdProfile(cursor.getInt(cursor.getColumnIndex(ID_PROFILE)));
        this.setIdMeal(cursor.getInt(cursor.getColumnIndex(ID_MEAL)));
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static DataDay init(JsonObject JsonObject, Context context) {
        Gson gson = new Gson();
        // Gson fills only the @Expose-named members; the context stays unset until the next line.
        DataDay d = gson.fromJson(JsonObject, DataDay.class);
        d.context = context;
        return d;
    }

    /**
     * Copies the ids and cve_food from the given objects. The id stays -1, so save inserts a new
     * row.
     */
    public static DataDay init(float amount, Food food, Meal meal, String date, Profile profile, Context context) {
        DataDay dataday = new DataDay(context);
        dataday.setAmount(amount);
        dataday.setIdFood(food.getId());
        dataday.setIdProfile(profile.getId());
        dataday.setDate(date);
        dataday.setIdMeal(meal.getId());
        dataday.setCveFood(food.getCveFood());

        return dataday;
    }

    public static DataDay init(float amount, Food food, int idMeal, String date, int idProfile, Context context) {
        DataDay dataday = new DataDay(context);
        dataday.setAmount(amount);
        dataday.setIdFood(food.getId());
        dataday.setIdProfile(idProfile);
        dataday.setDate(date);
        dataday.setIdMeal(idMeal);
        dataday.setCveFood(food.getCveFood());

        return dataday;
    }

    /**
     * Resets the id on this same instance, so that a following save inserts it as another row.
     */
    public DataDay newDataday() {
        this.id = -1;
        return this;
    }

    /**
     * Returns true only when the local insert succeeds, and sync is skipped otherwise. The id is
     * read back before DBSync.set, so the sync record carries the stored id.
     */
    public boolean save(boolean sync) {
        boolean uDevice = false;
        if (QDataday.save(this, context)) {
            this.id = QDataday.getLast(context);
            if (sync) {
                new DBSync(context).set(this, "NEW");
            }
            uDevice = true;
        }
        return uDevice;
    }

    /**
     * A successful update is also queued as "NEW" when sync is true.
     */
    public boolean update(boolean sync) {
        boolean uDevice = false;
        if (QDataday.update(this, context)) {
            if (sync) {
                new DBSync(context).set(this, "NEW");
            }
            uDevice = true;
        }
        return uDevice;
    }

    /**
     * Deletes by the current id, so an unsaved entry (id -1) is passed to QDataday as -1.
     */
    public boolean delete(boolean sync) {
        boolean uDevice = false;
        if (QDataday.delete(this.id, context)) {
            if (sync) {
                new DBSync(context).set(this, "DEL");
            }
            uDevice = true;
        }
        return uDevice;
    }

    public static boolean deleteByDateAndNotInArray(String date, String ids, Context context) {
        return QDataday.deleteByDateAndNotInArray(date, ids, context);
    }

    public static int getLast(Context context) {
        return QDataday.getLast(context);
    }

    public static int getCount(Context context) {
        return QDataday.getCount(context);
    }

    public static int getCountDays(Context context) {
        return QDataday.getCountDays(context);
    }

    public static int getCount(String date, Context context) {
        return QDataday.getCount(date, context);
    }

    public static int getIdProfileByDate(String date, Context context) {
        return QDataday.getIdProfileByDate(date, context);
    }

    public static int[] getIdsProfileByDate(String date, Context context) {
        return QDataday.getIdsProfileByDate(date, context);
    }

    public static float getLastAmount(int idFood, Context context) {
        return QDataday.getLastAmount(idFood, context);
    }

    public static float[] getMacrosDay(int idProfile, String date, Context context) {
        return QDataday.getMacrosDay(idProfile, date, context);
    }

    public static DataDay getByID(int id, Context context) {
        return QDataday.getByID(id, context);
    }

    public static List<DataDay> getListByDateMeal(String date, int idMeal, Context context) {
        return QDataday.getListByDateMeal(date, idMeal, context);
    }

    public static List<DataDay> getListByDate(String date, Context context) {
        return QDataday.getListByDate(date, context);
    }

    public static List<DataDay> getListByIdFood(int idFood, Context context) {
        return QDataday.getListByIdFood(idFood, context);
    }

    public static List<BestDay> getBestDay(String date, Context context) {
        return QDataday.getBestDay(date, context);
    }

    /**
     * Elimina todos los registros fuera del array
     */
    public static void deleteOutside(String ids, String date, Context context) {
        // Deletes each entry one by one with sync enabled, so every removal is queued as "DEL".
        // deleteByDateAndNotInArray, by contrast, makes a single QDataday call and does not queue
        // anything.
        for (DataDay d : QDataday.getListByDateNotArray(ids, date, context)) {
            d.delete(true);
        }
    }

    /**
     * Outcomes: an absent body, a missing "data" member or a transport failure all call onError.
     * Otherwise onDone is called right after the update thread starts, before any entry is
     * processed.
     */
    public static void getErrorDataday(Context context, final CallbackRequestErrorDataday requestErrorDataday) {
        new RestApiAdapter();

        Call<JsonObject> responseCall = RestApiAdapter.getClientService(context).getErrorDataday();
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                //Obtenemos las respuesta
                JsonObject jsonObject = response.body();
                // Retrofit returns a null body for unsuccessful HTTP responses, and that case also
                // ends in onError.
                if (jsonObject != null) {
                    JsonArray data = jsonObject.has("data") ? (jsonObject.get("data").getAsJsonArray()) : null;
                    if (data != null) {
                        if (DEBUG) {
                            Log.d(TAG, "SIZE = " + data.size());
                            Log.d(TAG, data.toString());
                        }
                        // Moves the database loop off the callback thread, which on Android is the
                        // main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (JsonElement jsonObjectDataday : data) {
                                    DataDay dataday = DataDay.init(jsonObjectDataday.getAsJsonObject(), context);
                                    Food f = Food.findById(dataday.getIdFood(), context);
                                    DataDay d = DataDay.getByID(dataday.id, context);

                                    // Only entries that exist locally by id and whose food is
                                    // found are changed. Each one gets the food's cve_food and is
                                    // saved with sync, which queues it again as "NEW".
                                    if (d != null && f != null) {
                                        d.setCveFood(f.getCveFood());
                                        d.update(true);
                                    }
                                }

                            }
                        }).start();
                        requestErrorDataday.onDone();
                    } else {
                        requestErrorDataday.onError();
                    }
                } else {
                    requestErrorDataday.onError();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                requestErrorDataday.onError();
            }
        });
    }

    /**
     * Receives the outcome of getErrorDataday. Exactly one of the two methods is called per
     * request.
     */
    public interface CallbackRequestErrorDataday {
        void onDone();

        void onError();
    }
}
