/*
 * Pushes diary entries (DataDay) to the server with blocking Retrofit calls and reports the
 * results through CallbackRequest. Each of the three methods builds a fresh RestApiAdapter and
 * runs its request on the calling thread. It calls back only when the JSON body holds a "data"
 * object; a null body or an IOException ends with at most a printed stack trace. Update and delete
 * also remove the local entry when the reply carries code 2000, after telling the caller. Utils
 * compares two entries field by field.
 */
package com.talroren.fitmacrofree.dbSync;

import android.content.Context;

import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class DataDaySync {

    private Context context;
    /**
     * Receives the reply's "data" object and deletion notices; because the requests are
     * synchronous, it is invoked on the same thread that called the sync method.
     */
    private CallbackRequest callbackRequest;


    public DataDaySync(Context context, CallbackRequest callbackRequest) {
        this.context = context;
        this.callbackRequest = callbackRequest;
    }

    /**
     * Sincroniza dataDay con el servidor
     * @param dataDay
     */
    public void addDataDay(DataDay dataDay, String cookie){
        // Unlike the other two methods, this one passes the caller's cookie to getClientService.
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> call = restApiAdapter.getClientService(context, cookie).addFoodToDay(dataDay);

        try {

            // execute() blocks until the server answers, so this must run off Android's main
            // thread, where network access is rejected; Retrofit leaves body() null for a non-2xx
            // status, which skips every callback.
            Response<JsonObject> jsonResp = call.execute();
            JsonObject json_data = jsonResp.body();

            if (json_data != null) {
                JsonObject data = null;
                if (json_data.has("data")) {
                    data = json_data.get("data").getAsJsonObject();
                }
                // A reply without a "data" object produces no callback at all, and the code check
                // in the other methods is never reached.
                if (data != null) {
                    callbackRequest.onSucess(data); //Speficar que fue sincronizado.
                }

            }

        }catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Actualiza dataDay con el servidor
     * @param dataDay
     */
    public void updDataDay(DataDay dataDay){
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> call = restApiAdapter.getClientService(context).updFoodToDay(dataDay);
        try {
            Response<JsonObject> jsonResp = call.execute();
            JsonObject json_data = jsonResp.body();
            if (json_data != null) {
                JsonObject data = null;
                if (json_data.has("data")) {
                    data = json_data.get("data").getAsJsonObject();
                }
                if (data != null) {
                    callbackRequest.onSucess(data); //Speficar que fue sincronizado.
                    // Order matters: onSucess first, then dataDayWasDeleted while the entry still
                    // exists locally, and only then delete(false).
                    if ( json_data.has("code")  && json_data.get("code").getAsInt() == 2000) {
                        callbackRequest.dataDayWasDeleted(dataDay);
                        dataDay.delete(false);
                    }
                }
            }
        }catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Borra dataDay del servidor
     *
     * @param dataDay
     */
    public void deleteDataDay(DataDay dataDay){
        if (dataDay != null) {
            // The context is attached before the request so it is already set if delete(false) runs
            // below.
            dataDay.setContext(context);
        }
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> call = restApiAdapter.getClientService(context).deleteFoodToDay(dataDay);
        try {
            Response<JsonObject> jsonResp = call.execute();
            JsonObject json_data = jsonResp.body();
            if (json_data != null) {
                JsonObject data = null;
                if (json_data.has("data")) {
                    data = json_data.get("data").getAsJsonObject();
                }
                if (data != null) {
                    callbackRequest.onSucess(data); //Speficar que fue sincronizado.
                    // This follows the same order as updDataDay.
                    if (json_data.has("code") && json_data.get("code").getAsInt() == 2000 ) {
                        callbackRequest.dataDayWasDeleted(dataDay);
                        dataDay.delete(false);
                    }
                }
            }
        }catch (IOException e) {
            e.printStackTrace();
        }

    }



    /**
     * Callbacks shared by the three sync methods; dataDayWasDeleted comes only from updDataDay and
     * deleteDataDay, always after onSucess.
     */
    public interface CallbackRequest {
        void onSucess(JsonObject data);

        void dataDayWasDeleted(DataDay dataDay);
    }

    public static class Utils {

        public static int IS_EQUALS = 1; // Both entries are equal.
        public static int IS_CHANGED = 2; // Both entries are different.



        /**
         * Returns IS_EQUALS only when amount, meal id, food id and profile id all match; for
         * example, two entries for food 7 in meal 2 of profile 1 with amounts 100 and 150 give
         * IS_CHANGED. No other getter takes part in the comparison.
         */
        public static int compare (DataDay data1, DataDay data2) {
            if ( data1.getAmount() == data2.getAmount() && data1.getIdMeal() == data2.getIdMeal() && data1.getIdFood() == data2.getIdFood() && data1.getIdProfile() == data2.getIdProfile() ) {
                return IS_EQUALS;
            }
            return IS_CHANGED;
        }

    }
}
