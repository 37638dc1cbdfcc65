/*
 * Pushes an updated User to the server with one blocking Retrofit call and hands the reply's
 * "data" object to CallbackRequest.onSucess; nothing local is changed.
 */
package com.talroren.fitmacrofree.dbSync;

import android.content.Context;

import com.talroren.fitmacrofree.dbSQLite.QuerysUser;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class UserSync {

    private User user;
    private DataBase dataBase;
    private Context context;
    private CallbackRequest callbackRequest;

    /**
     * Opens a DataBase and reads the current user from it once, at construction.
     */
    public UserSync(Context context, CallbackRequest callbackRequest){
        this.context = context;
        dataBase = new DataBase(context);
        user = QuerysUser.getCurrent(dataBase.getReadableDatabase());
        this.callbackRequest = callbackRequest;
    }


    /**
     * Actualiza el usuario con el servidor
     * @param new_user
     */
    public void upd(final User new_user){
        dataBase = new DataBase(context);
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        // Unlike the other sync classes, this one never checks a code in the reply, so the user is
        // never deleted locally here.
        Call<JsonObject> call = restApiAdapter.getClientService(context).updUser(new_user);
        try {
            // Blocks the calling thread; a null body, a missing "data" object or an IOException
            // yields no callback.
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

    public interface CallbackRequest {
        void onSucess(JsonObject data);
    }
}
