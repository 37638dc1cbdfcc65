/*
 * Synchronises weight records with the server in both directions. The instance methods push one
 * Weight with a blocking Retrofit call and log the serialized weight and the outcome under the
 * "SYNC" tag. They pass a reply's "data" object to CallbackRequest.onSucess, and update and delete
 * also remove the local row through QueryWeight when the reply carries code 2000.
 * Utils.checkDataServer goes the other way: it fetches the server's weights asynchronously,
 * rebuilds the local table from them and answers through its own callback interface, which adds
 * onError.
 */
package com.talroren.fitmacrofree.dbSync;

import android.content.Context;
import android.util.Log;

import com.talroren.fitmacrofree.dbSQLite.QueryWeight;
import com.talroren.fitmacrofree.dbSQLite.QuerysUser;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.models.Weight;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeightSync {

    private User user;
    private DataBase dataBase;
    private Context context;
    private CallbackRequest callbackRequest;


    /**
     * Opens a DataBase and loads the current user at construction; upd and del later replace this
     * DataBase with a new one.
     */
    public WeightSync(Context context, CallbackRequest callbackRequest) {
        this.context = context;
        dataBase = new DataBase(context);
        user = QuerysUser.getCurrent(dataBase.getReadableDatabase());
        this.callbackRequest = callbackRequest;
    }


    public void add(Weight weight) {

        // Each method first logs the Gson-serialised weight at error level, before any network
        // work.
        Log.e("SYNC", new Gson().toJson(weight));

        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> call = restApiAdapter.getClientService(context).addWeight(weight);

        try {

            // execute() blocks the calling thread, so this must run off Android's main thread;
            // Retrofit leaves body() null for a non-2xx status.
            Response<JsonObject> jsonResp = call.execute();
            JsonObject json_data = jsonResp.body();

            // Only a body with a "data" object reaches onSucess; a null body, a missing "data"
            // object and an IOException each only log "No guardado".
            if (json_data != null) {
                JsonObject data = null;
                if (json_data.has("data")) {
                    data = json_data.get("data").getAsJsonObject();
                }
                if (data != null) {
                    Log.e("SYNC", "ADD Guardado");
                    callbackRequest.onSucess(data); //Speficar que fue sincronizado.
                } else {
                    Log.e("SYNC", "WEIGHT ADD No guardado");
                }
            } else {
                Log.e("SYNC", "WEIGHT ADD No guardado");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("SYNC", " WEIGHT ADD No guardado");
        }
    }

    public void upd(Weight weight) {

        Log.e("SYNC", new Gson().toJson(weight));

        // A fresh DataBase is opened here because the code-2000 branch writes through it.
        dataBase = new DataBase(context);
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> call = restApiAdapter.getClientService(context).updWeight(weight);
        try {
            Response<JsonObject> jsonResp = call.execute();
            JsonObject json_data = jsonResp.body();
            if (json_data != null) {
                JsonObject data = null;
                if (json_data.has("data")) {
                    data = json_data.get("data").getAsJsonObject();
                }
                if (data != null) {
                    Log.e("SYNC", "UPD Guardado");
                    callbackRequest.onSucess(data); //Speficar que fue sincronizado.
                    if (json_data.has("code") && json_data.get("code").getAsInt() == 2000) {
                        Log.e("SYNC", "Elimidado anteriormente");
                        callbackRequest.wasDeleted(weight);

                        // The local row is removed by id only after onSucess and wasDeleted have
                        // both been called with this weight.
                        QueryWeight.delete(weight.getId(), dataBase.getWritableDatabase());
                    }
                } else {
                    Log.e("SYNC", "UPD No guardado");
                }
            } else {
                Log.e("SYNC", "UPD No guardado");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("SYNC", "UPD No guardado");
        }
    }

    public void del(Weight weight) {

        Log.e("SYNC", new Gson().toJson(weight));

        dataBase = new DataBase(context);
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> call = restApiAdapter.getClientService(context).deleteWeight(weight);
        try {
            Response<JsonObject> jsonResp = call.execute();
            JsonObject json_data = jsonResp.body();
            if (json_data != null) {
                JsonObject data = null;
                if (json_data.has("data")) {
                    data = json_data.get("data").getAsJsonObject();
                }
                if (data != null) {
                    Log.e("SYNC", "DEL Guardado");
                    callbackRequest.onSucess(data); //Speficar que fue sincronizado.
                    if (json_data.has("code") && json_data.get("code").getAsInt() == 2000) {
                        Log.e("SYNC", "Elimidado anteriormente");
                        callbackRequest.wasDeleted(weight);
                        QueryWeight.delete(weight.getId(), dataBase.getWritableDatabase());
                    }
                } else {
                    // The suffixes 1, 2 and 3 tell apart a missing "data" object, a null body and
                    // an IOException.
                    Log.e("SYNC", "DEL No guardado 1");
                }
            } else {
                Log.e("SYNC", "DEL No guardado 2");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("SYNC", "DEL No guardado 3");
        }
    }

    public interface CallbackRequest {
        void onSucess(JsonObject data);

        void wasDeleted(Weight weight);
    }

    /**
     * Static helpers; the two int constants sit beside checkDataServer, which does not use them.
     */
    public static class Utils {

        public static int IS_EQUALS = 1; // Both weights are equal.
        public static int IS_CHANGED = 2; // Both weights are different.
        private CallbackRequest callbackRequest;

        /**
         * Inside Utils the name CallbackRequest means Utils.CallbackRequest, so this parameter
         * expects onSucess and onError, not WeightSync.CallbackRequest with wasDeleted.
         */
        public static void checkDataServer(final Context context, final CallbackRequest callbackRequest) {
            RestApiAdapter restApiAdapter = new RestApiAdapter();
            final DataBase dataBase = new DataBase(context);
            Call<JsonObject> call = restApiAdapter.getClientService(context).getDataServerWeight();
            // enqueue returns at once; the result arrives later in onResponse or onFailure, so the
            // caller must not expect the local table to be updated when this method returns.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject json_data = response.body();
                    if (json_data != null) {
                        JsonObject data = null;
                        if (json_data.has("data")) {
                            data = json_data.get("data").getAsJsonObject();
                        }
                        if (data != null) {

                            if (data.has("weight")) {
                                Weight weight;
                                JsonObject jsonWeight;
                                // The local table is cleared before the loop. Each server weight
                                // is then parsed with Gson and updated if getByID finds its id,
                                // otherwise saved.
                                QueryWeight.deleteAll(dataBase.getWritableDatabase());
                                for (JsonElement jsonElement : data.getAsJsonArray("weight")) {
                                    jsonWeight = jsonElement.getAsJsonObject();
                                    weight = new Gson().fromJson(jsonWeight, Weight.class);
                                    if (QueryWeight.getByID(weight.getId(), dataBase.getReadableDatabase()) != null) {
                                        QueryWeight.update(weight, dataBase.getWritableDatabase());
                                    } else {
                                        QueryWeight.save(weight, dataBase.getWritableDatabase());
                                    }
                                }

                            }
                            // onSucess(null) is sent whenever "data" exists, even without a
                            // "weight" array, in which case the local table is left untouched.
                            callbackRequest.onSucess(null); //Speficar que fue sincronizado.
                        } else {
                            Log.e("SYNC", "Check server Weight 1");
                            // The numbers 1, 2 and 3 in these log messages mark a missing "data"
                            // object, a null body and a transport failure respectively.
                            callbackRequest.onError(null);

                        }
                    } else {
                        Log.e("SYNC", "Check server Weight 2");
                        callbackRequest.onError(null);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.e("SYNC", "Check server Weight 3");
                    callbackRequest.onError(null);
                }
            });
        }

        /**
         * Both methods receive null from checkDataServer, on success and on every error path.
         */
        public interface CallbackRequest {
            void onSucess(JsonObject data);

            void onError(JsonObject data);
        }

    }
}
