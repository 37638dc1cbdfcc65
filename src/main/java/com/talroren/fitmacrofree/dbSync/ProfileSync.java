/*
 * Sends profile creations and updates to the server with blocking Retrofit calls and passes the
 * reply's "data" object to CallbackRequest.onSucess. When an update's reply also carries code
 * 2000, the caller gets wasDeleted and the local profile is then removed with delete(false).
 * Errors end in a printed stack trace with no callback.
 */
package com.talroren.fitmacrofree.dbSync;

import android.content.Context;

import com.talroren.fitmacrofree.dbSQLite.QuerysUser;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ProfileSync {

    private User user;
    private Context context;
    private DataBase dataBase;
    private CallbackRequest callbackRequest;


    /**
     * Opens a DataBase and loads the current user once, at construction.
     */
    public ProfileSync(Context context, CallbackRequest callbackRequest){
        this.context = context;
        dataBase = new DataBase(context);
        user = QuerysUser.getCurrent(dataBase.getReadableDatabase());
        this.callbackRequest = callbackRequest;
    }

    /**
     * Agrega el profile al servidor
     */
    public void addProfile(final Profile profile){
        // addProfile never removes the local profile, whatever code the reply holds.
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> call = restApiAdapter.getClientService(context).addProfile(profile);
        try {
            // Blocking call: a non-2xx status leaves body() null and ends the method without any
            // callback.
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


    public void updProfile(final Profile profile){
        dataBase = new DataBase(context);
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> call = restApiAdapter.getClientService(context).updProfile(profile);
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
                    // The code check runs only after onSucess, so a code-2000 reply triggers both
                    // callbacks in that order, and then the local delete.
                    if (json_data.has("code") && json_data.get("code").getAsInt() == 2000) {
                        callbackRequest.wasDeleted(profile);

                        // The context is attached right before delete(false) so the profile
                        // carries it when it removes itself.
                        profile.setContext(context);
                        profile.delete(false);
                    }
                }
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * wasDeleted is only ever called from updProfile.
     */
    public interface CallbackRequest {
        void onSucess(JsonObject data);

        void wasDeleted(Profile profile);
    }
}
