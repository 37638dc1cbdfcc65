/*
 * Sends food records to the server through blocking Retrofit calls and forwards the reply's "data"
 * object to a CallbackRequest. The constructor opens a DataBase and loads the current user, and
 * each request method then builds its own RestApiAdapter and client service. upd and del also
 * remove the local food when the reply carries code 2000, telling the caller first. Only upd
 * reports a reply without a body, through foodProblemUTF. IOExceptions are printed and otherwise
 * swallowed, so the caller hears nothing when the network fails.
 */
package com.talroren.fitmacrofree.dbSync;

import android.content.Context;

import com.talroren.fitmacrofree.dbSQLite.QuerysUser;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class FoodSync {


    private User user;
    private DataBase dataBase;
    private Context context;
    private CallbackRequest callbackRequest;


    /**
     * Reads the current user from the readable database once, here at construction.
     */
    public FoodSync(Context context, CallbackRequest callbackRequest) {
        this.context = context;
        dataBase = new DataBase(context);
        user = QuerysUser.getCurrent(dataBase.getReadableDatabase());
        this.callbackRequest = callbackRequest;
    }

    /**
     * Same flow as add, but through the service's sendFood endpoint; the reply code is not
     * checked, so nothing local is deleted.
     */
    public void send(Food food){
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> call = restApiAdapter.getClientService(context).sendFood(food);
        try {
            // Synchronous call: it blocks the calling thread, so it cannot run on Android's main
            // thread, and a non-2xx status leaves body() null.
            Response<JsonObject> jsonResp = call.execute();
            JsonObject json_data = jsonResp.body();

            if (json_data != null) {
                JsonObject data = null;
                if (json_data.has("data")) {
                    data = json_data.get("data").getAsJsonObject();
                }
                if (data != null) {
                    callbackRequest.onSucess(data); //Speficar que fue sincronizado.
                }
            }
        }catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Agrega un food al servidor
     * @param food
     */
    public void add(Food food) {
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> call = restApiAdapter.getClientService(context).addFood(food);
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
                }
            }
        }catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void upd(Food food){
        // Replaces the DataBase helper opened by the constructor with a new one on every call.
        dataBase = new DataBase(context);
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> call = restApiAdapter.getClientService(context).updFood(food);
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
                    // wasDeleted is called before the local removal, so the caller still receives
                    // the Food while its row exists, and always after onSucess.
                    if (json_data.has("code") && json_data.get("code").getAsInt() == 2000) {
                        callbackRequest.wasDeleted(food);

                        // setContext runs immediately before delete(), so the food holds this
                        // class's context when it removes itself.
                        food.setContext(context);
                        food.delete();
                    }
                }
            }else{
                // No body in the response: reported as an encoding problem with the food.
                callbackRequest.foodProblemUTF(food);
            }
        }catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirrors upd except that a reply without a body triggers no callback.
     */
    public void del(Food food){
        dataBase = new DataBase(context);
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> call = restApiAdapter.getClientService(context).deleteFood(food);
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
                    if (json_data.has("code") && json_data.get("code").getAsInt() == 2000) {
                        callbackRequest.wasDeleted(food);

                        food.setContext(context);
                        food.delete();
                    }
                }
            }
        }catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * onSucess fires for every reply that holds a "data" object; wasDeleted comes only from upd
     * and del, and foodProblemUTF only from upd.
     */
    public interface CallbackRequest {
        void onSucess(JsonObject data);

        void wasDeleted(Food food);

        void foodProblemUTF(Food food);
    }
}
