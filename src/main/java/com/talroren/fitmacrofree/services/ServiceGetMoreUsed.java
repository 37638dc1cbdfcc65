/*
 * Fetches the most used foods from the server with a blocking Retrofit call on the IntentService
 * worker thread and saves each one not already stored locally. While saving it broadcasts
 * ACTION_PROGRESS. When done it broadcasts ACTION_FINISH and sets the haveFoodMoreUsed preference.
 * A failed request, a null body or a response without a data object ends with ACTION_ERROR
 * instead.
 */
package com.talroren.fitmacrofree.services;

import android.app.IntentService;
import android.content.Intent;

import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.welcome.PrefManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;

public class ServiceGetMoreUsed extends IntentService {

    public static  String ACTION_PROGRESS="PROGRESS";
    public static  String ACTION_FINISH="FINISH";
    public static  String ACTION_ERROR="ERROR";
    private JsonArray foods;

    public ServiceGetMoreUsed() {
        super("ServiceGetMoreUsed");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {

        //getFood more used Application Android
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> listCall = restApiAdapter.getClientService(this).getMoreUsedFood();
        JsonObject response=null;

        try {
            // execute blocks this worker thread. An IOException leaves response null, and an
            // unsuccessful HTTP response gives a null body; both lead to ACTION_ERROR.
            response =  listCall.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (response!=null){
            JsonObject foodsObject=null;
            if (response.has("data")){
                foodsObject=response.get("data").getAsJsonObject();
            }

            if (foodsObject != null) {

                if (foodsObject.has("foods")){
                    foods = foodsObject.getAsJsonArray("foods");
                    int pos=0;
                    for (JsonElement fd:foods){
                        // Elements are read through the pos counter rather than the loop variable;
                        // the two advance together, one step per element.
                        Food f = Food.init(foods.get(pos).getAsJsonObject(), getApplicationContext());

                        //validate not exist
                        Food foodValid= Food.findByCve(f.getCveFood(),getApplicationContext());
                        // Foods are matched by cve, so foods already stored are not saved again
                        // but still count toward progress.
                        if (foodValid==null) {
                            f.saveFoodOnline();
                        }

                        //send progress
                        Intent intentBroadcast = new Intent();
                        intentBroadcast.setAction(ACTION_PROGRESS);
                        // With 5 foods the values are 0, 20, 40, 60 and 80.
                        intentBroadcast.putExtra(ACTION_PROGRESS, (int) ((100 / (float) foods.size()) * pos));
                        sendBroadcast(intentBroadcast);
                        pos++;
                    }
                }

                //send finish
                Intent intentBroadcast = new Intent();
                intentBroadcast.setAction(ACTION_FINISH);
                sendBroadcast(intentBroadcast);


                //Shared Preferences for don't load MoreUsedFood
                PrefManager prefManager= new PrefManager(this);
                prefManager.setHaveFoodMoreUsed(true);

            }else {
                Intent intentBroadcast = new Intent();
                intentBroadcast.setAction(ACTION_ERROR);
                sendBroadcast(intentBroadcast);
            }
        }else {
            Intent intentBroadcast = new Intent();
            intentBroadcast.setAction(ACTION_ERROR);
            sendBroadcast(intentBroadcast);
        }

    }
}
