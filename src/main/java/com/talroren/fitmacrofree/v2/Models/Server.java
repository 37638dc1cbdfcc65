/*
 * Pulls one day's data from the server, merges it into the local SQLite store, and reports whether
 * anything changed. checkDataServer queues an asynchronous request through RestApiAdapter. A
 * non-null body goes to a new background thread, which reads the "data" object and handles its
 * sections in a fixed order: profileCurrent, profile, dataday, foodF, foodU and recipe. Each
 * section inserts records that are missing locally, and some sections also overwrite existing
 * ones. The refresh field collects whether anything changed and is passed to onSucess after the
 * last section, while a null body, a missing "data" key or a failed request end in onError(null).
 */
package com.talroren.fitmacrofree.v2.Models;

import android.content.Context;
import android.util.Log;

import com.talroren.fitmacrofree.dbSQLite.QueryIngredient;
import com.talroren.fitmacrofree.dbSync.DataDaySync;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.models.Ingredient;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Server {

    /**
     * Switch for logging. While it is false, every Log.d it guards is skipped, so the raw JSON of
     * each section is printed only when it is set to true.
     */
    private boolean DEGUG = false;
    private static  String TAG = "SERVERDATA";
    /**
     * Set to true by the sections below but never set back to false, so a second call on the same
     * Server instance reports true if any earlier call changed data.
     */
    private boolean refresh = false;

    /**
     * Result contract for checkDataServer. onSucess is called from the worker thread, so a caller
     * that touches views has to post back to the UI thread itself. onError receives null on every
     * path here and carries no server message.
     */
    public interface CallbackRequest {
        void onSucess(Boolean refresh);
        void onError(JsonObject response);
    }

    /**
     * date is sent as the request parameter and is used again at the end of the dataday section to
     * delete local day entries for that date. One DataBase helper is created up front and used by
     * the recipe section.
     */
    public void checkDataServer(final String date, final Context context, final CallbackRequest callbackRequest){
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        final DataBase db =  new DataBase(context);

        Call<JsonObject> create = restApiAdapter.getClientService(context).getDataServerDay(date);
        create.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit leaves body null for a response that is not successful, so such a
                // response ends in the error branch below.
                final JsonObject request = response.body();
                if (request != null) {
                    // All database work runs on a new plain Thread, off the thread that delivers
                    // the Retrofit callback. The caller learns that it finished only through
                    // callbackRequest.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            JsonObject data = null;
                            if (request.has("data"))
                                data = request.get("data").getAsJsonObject();


                            // Without a "data" object nothing is merged and onError(null) is
                            // reported.
                            if (data != null) {

                                /*
                                   PROFILE CURRENT
                                */
                                if (data.has("profileCurrent")) {
                                    JsonObject profileCurrentServer = data.getAsJsonObject("profileCurrent");
                                    if (profileCurrentServer != null) {
                                        Profile profileCurrentLocal = Profile.getCurrent(context);

                                        // The active profile is switched only when a local current
                                        // profile exists and its id differs from the server's.
                                        // With no local current profile this whole section is
                                        // skipped.
                                        if (profileCurrentLocal != null) {
                                            Profile profileNewServer = Profile.init(profileCurrentServer, context);
                                            if (DEGUG) Log.d(TAG, "profileCurrentServer = " + profileNewServer.toString());

                                            if (profileCurrentLocal.getId() != profileNewServer.getId()) {

                                                // The server profile is inserted when its id is
                                                // unknown locally and overwritten otherwise. Both
                                                // paths mark it enabled before writing and set
                                                // refresh.
                                                if (Profile.getByID(profileNewServer.getId(), context) == null) {
                                                    profileNewServer.enabled();
                                                    profileNewServer.save(false);
                                                    refresh = true;
                                                } else {
                                                    profileNewServer.enabled();
                                                    profileNewServer.update(false);
                                                    refresh = true;
                                                }

                                                //si tiene un perfil activo, lo desactivamos
                                                profileCurrentLocal.disabled();
                                                profileCurrentLocal.update(false);

                                                /*
                                                 * MEALS
                                                 */
                                                if (data.has("mealCurrent")) {

                                                    JsonArray arrayMeals = data.getAsJsonArray("mealCurrent");
                                                    if (arrayMeals != null) {
                                                        if (DEGUG) Log.d(TAG, "mealCurrent = " + arrayMeals.toString());
                                                        // Meals for the new current profile are upserted by
                                                        // id: existing rows are overwritten with the server
                                                        // copy and unknown ones are inserted. These writes
                                                        // do not set refresh themselves, because the profile
                                                        // switch above already did.
                                                        for (JsonElement jsonMeal : arrayMeals) {
                                                            Meal meal = Meal.init(jsonMeal.getAsJsonObject(), context);
                                                            if (Meal.getByID(meal.getId(), context) != null) {
                                                                meal.update();
                                                            } else {
                                                                meal.save();
                                                            }
                                                        }
                                                    }
                                                }

                                                Profile.enabledNewProfile(profileNewServer,context);

                                            }
                                        }
                                    }
                                }

                                /*
                                * PROFILE
                                */
                                if (data.has("profile")) {
                                    JsonObject arrayJSON = data.getAsJsonObject("profile");
                                    if (arrayJSON != null) {
                                        if (DEGUG) Log.d(TAG, "profile = " + arrayJSON.toString());

                                        Profile profileNew = Profile.init(arrayJSON, context);

                                        Profile pr = Profile.getByID(profileNew.getId(), context);
                                        // This section acts only on a profile whose id is not yet
                                        // stored. If the id already exists, neither the profile
                                        // nor its meals are touched.
                                        if (pr == null) {
                                            profileNew.save(false);

                                            // When the new profile arrives as active, the current
                                            // local profile is demoted by setting its status to 0
                                            // before the new one is promoted below.
                                            if(profileNew.isActived()){
                                                Profile profileFounded = Profile.getCurrent(context);
                                                if (profileFounded != null) {
                                                    profileFounded.setStatus(0);
                                                    profileFounded.update(false);
                                                }
                                            }

                                            /*
                                            * MEALS
                                            */
                                            if (data.has("meal")) {
                                                JsonArray arrayMeals = data.getAsJsonArray("meal");
                                                if (arrayMeals != null) {
                                                    if (DEGUG) Log.d(TAG, "meal = " + arrayMeals.toString());
                                                    // Unlike mealCurrent, meals here are insert-only: a
                                                    // meal whose id already exists locally keeps its
                                                    // local values.
                                                    for (JsonElement jsonMeal : arrayMeals) {
                                                        Meal meal = Meal.init(jsonMeal.getAsJsonObject(), context);
                                                        if (Meal.getByID(meal.getId(), context) == null) {
                                                            meal.save();
                                                        }
                                                    }
                                                }
                                            }

                                            // Only an active new profile is promoted and sets
                                            // refresh. Saving an inactive profile leaves refresh
                                            // as it was.
                                            if(profileNew.isActived()){
                                                Profile.enabledNewProfile(profileNew,context);
                                                refresh = true;
                                            }
                                        }
                                    }
                                }

                                /*
                                * DATADAY
                                */
                                if (data.has("dataday")) {

                                    JsonArray arrayJSON = data.getAsJsonArray("dataday");
                                    if (arrayJSON != null) {
                                        if (DEGUG) Log.d(TAG, arrayJSON.toString());

                                        // listData collects every server id for this date, so that
                                        // after the loop any local entries the server no longer
                                        // lists can be removed.
                                        List<Integer> listData = new ArrayList<>();

                                        for (JsonElement jsonList : arrayJSON) {
                                            DataDay dataDayServer = DataDay.init(jsonList.getAsJsonObject(), context);
                                            listData.add(dataDayServer.getId());

                                            DataDay dataDayFounded = DataDay.getByID(dataDayServer.getId(),context);

                                            // An existing entry is overwritten only when
                                            // DataDaySync.Utils.compare returns IS_CHANGED. Any
                                            // other result leaves both the local row and refresh
                                            // unchanged, while ids unknown locally are inserted.
                                            if (dataDayFounded != null && dataDayServer != null) {
                                                int response = DataDaySync.Utils.compare(dataDayServer, dataDayFounded);
                                                if (response == DataDaySync.Utils.IS_CHANGED) {
                                                    refresh = true;
                                                    dataDayServer.update(false);
                                                }

                                            }else{
                                                refresh = true;
                                                dataDayServer.save(false);
                                            }
                                        }

                                        // List.toString gives "[4, 7]" for ids 4 and 7, and
                                        // swapping the brackets turns it into the SQL list "(4,
                                        // 7)". Local entries for this date whose id is not in that
                                        // list are deleted, so the server's set for the day wins.
                                        DataDay.deleteByDateAndNotInArray(date,listData.toString().replace("[","(").replace("]",")"), context);
                                    }
                                }


                                /*
                                * FOOD FAVORITES
                                */
                                if (data.has("foodF")) {
                                    JsonArray arrayJSON = data.getAsJsonArray("foodF");
                                    if (arrayJSON != null) {
                                        if (DEGUG) Log.d(TAG, arrayJSON.toString());

                                        // Favourite foods are matched by their cve key rather than
                                        // by id. Only foods missing locally are saved, through
                                        // saveFoodOnline, and existing ones are never updated.
                                        for (int i = 0; i < arrayJSON.size(); i++) {
                                            JsonObject jsonObject = arrayJSON.get(i).getAsJsonObject();
                                            Food food = Food.init(jsonObject, context);
                                            if (Food.findByCve(food.getCveFood(), context) == null) {
                                                food.saveFoodOnline();
                                                refresh = true;
                                            }
                                        }
                                    }
                                }
                                // FOOD USER
                                if (data.has("foodU") ) {
                                    JsonArray arrayJSON = data.getAsJsonArray("foodU");
                                    if (arrayJSON != null) {
                                        if (DEGUG) Log.d(TAG, arrayJSON.toString());

                                        // User foods are matched by id instead and saved with
                                        // saveFoodLocal(false). Again, only foods missing locally
                                        // are written.
                                        for (int i = 0; i < arrayJSON.size(); i++) {
                                            JsonObject jsonObject = arrayJSON.get(i).getAsJsonObject();
                                            Food food = Food.init(jsonObject, context);
                                            if (Food.findById(food.getId(), context) == null) {
                                                food.saveFoodLocal(false);
                                                refresh = true;
                                            }
                                        }
                                    }
                                }

                                // RECIPE
                                if (data.has("recipe")) {
                                    JsonArray arrayJSON = data.getAsJsonArray("recipe");
                                    if (arrayJSON != null) {
                                        if (DEGUG) Log.d(TAG, arrayJSON.toString());
                                        // Only each recipe's ingredients are stored here, upserted
                                        // by id through QueryIngredient; the recipe object itself
                                        // is not written, and this section never sets refresh.
                                        // Each recipe is expected to carry an "ingredient" array.
                                        for (int i = 0; i < arrayJSON.size(); i++) {
                                            JsonObject jsonObject = arrayJSON.get(i).getAsJsonObject();
                                            JsonArray arrayJSONIngredient = jsonObject.get("ingredient").getAsJsonArray();
                                            for (int j = 0; j < arrayJSONIngredient.size(); j++) {
                                                // Gson maps each ingredient straight onto Ingredient
                                                // by field name, where the other sections build
                                                // objects through their init factories.
                                                Ingredient ingredient = new Gson().fromJson(arrayJSONIngredient.get(j).getAsJsonObject(), Ingredient.class);

                                                if (QueryIngredient.getByID(ingredient.getId(), db.getReadableDatabase()) == null) {
                                                    QueryIngredient.save(ingredient, db.getWritableDatabase());
                                                } else {
                                                    QueryIngredient.update(ingredient, db.getWritableDatabase());
                                                }
                                            }
                                        }
                                    }

                                }
                                // Reached after every section present in data has been handled.
                                // refresh tells the caller whether any of them changed local data.
                                callbackRequest.onSucess(refresh);
                            } else {
                                callbackRequest.onError(null);
                            }
                        }
                    });
                    thread.start();

                }else{
                    // This log line has no guard, so it prints even when DEGUG is false.
                    Log.d("SERVERDATA","ERROR EN EL SERVICIO");
                    callbackRequest.onError(null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network errors and failures to convert the response arrive here. The Throwable
                // is dropped, so the caller only gets onError(null).
                callbackRequest.onError(null);
            }
        });

    }


}
