/*
 * Loads a diet's meals, foods and ratings from the REST service, turns them into the lists the
 * presenter shows, and copies the loaded diet into a new local profile. Every network call is
 * enqueued, and its result comes back through presenter callbacks. The fields are shared state:
 * getData(RequestDiet) fills mealList and dataDayList for useDiet to read later. Both rating calls
 * run getData(JsonObject), which updates the rating fields before they are passed to
 * presenter.showData. saveReefed reads the requestDiet that an earlier load stored.
 */
package com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet;

import android.content.Context;
import android.util.Log;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.dbSQLite.QuerysUser;
import com.talroren.fitmacrofree.dbSync.sync.Sync;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Rules.Diets.Models.RequestDiet;
import com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet.Models.Dietrating;
import com.talroren.fitmacrofree.v2.Utils.CFormat;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("CanBeFinal")
public class ShowDietInteractor implements ShowDiet.Interactor{

    private Context context;
    private ShowDiet.Presenter presenter;
    private DataBase dataBase;
    /**
     * Read once from the local database in the constructor. Its id is sent with each saved rating.
     */
    private User user;
    /**
     * Stored by getData and getDataReedBack. saveReefed takes the user id, profile id and date
     * from it, so one of those calls must come first.
     */
    private RequestDiet requestDiet;

    /**
     * Comments of the last rating response; rate, count and dietrating keep their last received
     * values.
     */
    private List<Dietrating> dietratingList = new ArrayList<>();
    private float rate = 0;
    private int count = 0;
    private Dietrating dietrating = null;

    /**
     * Both lists stay empty until a response whose data holds "profile". mealList takes every
     * meal. dataDayList takes only the entries found under a meal's id key.
     */
    private List<Meal> mealList = new ArrayList<>();
    private List<DataDay> dataDayList = new ArrayList<>();

    /**
     * presenter.getContext must already return a usable context here, because the database and the
     * current user are both opened from it.
     */
    public ShowDietInteractor(ShowDiet.Presenter presenter){
        this.presenter = presenter;
        this.context = presenter.getContext();
        this.dataBase = new DataBase(context);
        user = QuerysUser.getCurrent(dataBase.getReadableDatabase());
    }

    @Override
    public void getData(RequestDiet requestDiet) {
        this.requestDiet = requestDiet;
        presenter.showWait();
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> store = restApiAdapter.getClientService(context).getDietData(requestDiet.getIdUser(), requestDiet.getIdProfile(), requestDiet.getDate());
        store.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObjectResponse = response.body();

                List<Object> mealsDiet = new ArrayList<>();
                // A null body or a body without "data" takes the error branch. A body with "data"
                // but no "profile" shows an empty list and leaves the stored meals untouched.
                if (jsonObjectResponse != null && jsonObjectResponse.has("data")) {
                    JsonObject jsonObjectData = jsonObjectResponse.getAsJsonObject("data");
                    if(jsonObjectData.has("profile")){
                        // A reload replaces what an earlier response left for useDiet.
                        mealList.clear();
                        dataDayList.clear();
                        JsonArray jsonArrayMeals = jsonObjectData.getAsJsonArray("meals");
                        Gson gson = new Gson();

                        for (JsonElement jsonElementMeal : jsonArrayMeals) {

                            Meal meal = gson.fromJson(jsonElementMeal.getAsJsonObject(), Meal.class);

                            mealList.add(meal);


                            // Entries sit under the meal id as a string key, so meal 12 is looked
                            // up as "12". Meals without that key stay in mealList but get no row.
                            if (jsonObjectData.has(meal.getId() + "")) {
                                mealsDiet.add(meal);
                                JsonArray jsonArrayDataDay = jsonObjectData.getAsJsonArray(meal.getId() + "");

                                float protein = 0, carbs = 0, fat = 0, fiber = 0, calories = 0;

                                //  Iterar cada alimento perteneciente al id del profile con el id del meal
                                for (JsonElement jsonElementDataDay : jsonArrayDataDay.getAsJsonArray()) {

                                    DataDay dataDay = gson.fromJson(jsonElementDataDay.getAsJsonObject(), DataDay.class);
                                    dataDayList.add(dataDay);

                                    Log.d("DATA", dataDay.getFood().toString() + "");

                                    Food food = dataDay.getFood();
                                    mealsDiet.add(dataDay);

                                    // Per-entry share, scaled from the food's reference amount. A
                                    // food with 200 calories per 100 eaten at 50 adds 200 / 100 *
                                    // 50 = 100. Each macro below is scaled the same way.
                                    calories += (food.getCaloriesMacros() / food.getAmount()) * dataDay.getAmount();
                                    protein += (food.getProtein() / food.getAmount()) * dataDay.getAmount();
                                    fat += (food.getFat() / food.getAmount()) * dataDay.getAmount();
                                    carbs += (food.getCarbohydrates() / food.getAmount()) * dataDay.getAmount();
                                    fiber += (food.getFiber() / food.getAmount()) * dataDay.getAmount();

                                }

                                // Summary row after a meal's entries: formatted protein, carbs,
                                // fat, fiber, calories, then the meal id.
                                mealsDiet.add(new String[]{CFormat.formatNumber(protein), CFormat.formatNumber(carbs), CFormat.formatNumber(fat), CFormat.formatNumber(fiber), CFormat.formatNumber(calories), meal.getId() + ""});
                            }
                        }
                    }
                    // Wait is hidden and the list shown when the body has "data"; other responses
                    // show a network error.
                    presenter.hideWait();
                    presenter.showData(mealsDiet);

                } else {
                    presenter.hideWait();
                    presenter.showErrorNetwork();
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                presenter.hideWait();
                presenter.showErrorNetwork();
            }
        });
    }

    @Override
    public void getDataReedBack(RequestDiet requestDiet) {
        this.requestDiet = requestDiet;
        presenter.showWaitFeedBack();

        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> store = restApiAdapter.getClientService(context).getDietRating(requestDiet.getIdUser(), requestDiet.getIdProfile(), requestDiet.getDate());
        store.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Parsed whatever the HTTP status. A body without "data" leaves the fields as they
                // were, so the previous values are shown again.
                getData(response.body());
                presenter.hideWaitFeedBack();
                presenter.showData(dietratingList, rate, count, dietrating);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                presenter.hideWaitFeedBack();
                presenter.showErrorNetworkFeedBack();
            }
        });
    }

    @Override
    public void saveReefed(String text, float rating) {
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        // The rating is truncated to an int, so 4.5 is sent as 4.
        Call<JsonObject> store = restApiAdapter.getClientService(context).getDietSaveRating(requestDiet.getIdUser(), user.getId(), requestDiet.getIdProfile(), text, requestDiet.getDate(), (int)rating);
        store.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A successful reply carries the updated ratings. It is parsed into the same
                // fields and shown. Any other status hides the dialog wait and calls
                // presenter.showErrorNetwork.
                if(response != null && response.isSuccessful()){
                    getData(response.body());
                    presenter.hideWaitDialog();
                    presenter.showData(dietratingList, rate, count, dietrating);
                } else {
                    presenter.hideWaitDialog();
                    presenter.showErrorNetwork();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                presenter.hideWaitDialog();
                presenter.showErrorDialog();
            }
        });
    }

    /**
     * Updates the shared rating fields in place. "average" and "rate" only overwrite when present.
     * "count" and "comments" are read whenever "data" is a JSON object.
     */
    public void getData(JsonObject jsonObjectResponse){
        if (jsonObjectResponse != null && jsonObjectResponse.has("data")){
            JsonObject jsonObjectData = jsonObjectResponse.getAsJsonObject("data");
            if (jsonObjectData != null){
                if(jsonObjectData.has("average")){
                    JsonObject jsonStoreRating = jsonObjectData.getAsJsonObject("average");
                    dietrating = new Gson().fromJson(jsonStoreRating, Dietrating.class);
                }

                if(jsonObjectData.has("rate")){
                    rate = jsonObjectData.get("rate").getAsFloat();
                }

                count = jsonObjectData.get("count").getAsInt();

                JsonArray jsonArrayRatings = jsonObjectData.getAsJsonArray("comments");
                // A new list each time: the ratings adapter copies it into the list it holds.
                dietratingList = new ArrayList<>();
                Gson gson = new Gson();
                for (JsonElement jsonElementRating : jsonArrayRatings) {
                    dietratingList.add(gson.fromJson(jsonElementRating.getAsJsonObject(), Dietrating.class));
                }
            }
            // An empty comment list becomes a single null element, so the view always receives at
            // least one item.
            if(dietratingList.isEmpty()){
                dietratingList.add(null);
            }
        }
    }

    @Override
    public void useDiet(String date) {
        //Creando el perfil
        Profile profile = Profile.getCurrent(presenter.getContext());
        // The current profile is disabled and deleted first. The same object, with its deleted
        // flag reset, is then saved through newProfile().enabled(). That saved profile's id is the
        // one the meals and entries take below.
        profile.disabled().update(true);
        profile.delete(true);
        profile.setDeleted(0);
        profile.newProfile().enabled().save(false);

        // Slots are filled in mealList order. idMeals keeps each meal's id before it is saved as a
        // new meal, and idMealsTemples keeps the id after saving. For example, if meal 12 at slot
        // 1 is saved as 40, entries with idMeal 12 move to 40.
        final int idMeals[] =  new int[6];
        final int idMealsTemples[] = new int[6];
        int position = 0;
        for (Meal meal:mealList){
            idMeals[position] = meal.getId();
            meal.setIdProfile(profile.getId());
            meal.setContext(presenter.getContext());
            meal.newMeal();
            meal.save();
            idMealsTemples[position] = meal.getId();
            position++;
        }
        profile.setProfileMeals(mealList);
        profile.saveOnlySync();


        for(DataDay dataDay: dataDayList){
            // -1 marks the entry as new so that save stores a fresh row. The entry also takes the
            // new profile and the chosen date.
            dataDay.setId(-1);
            dataDay.setIdProfile(profile.getId());

            // Without a matching meal the first new meal is used
            int mealPosition = 0;
            for(int i = 0; i<6;i++) {
                if(dataDay.getIdMeal() == idMeals[i]){
                    mealPosition = i;
                    break;
                }
            }
            dataDay.setIdMeal(idMealsTemples[mealPosition]);

            dataDay.setDate(date);
            Food food = dataDay.getFood();
            Food foodTemp;

            // Local foods are matched with findByFood and online foods by their cve. A match is
            // reused. Otherwise the food is stored, and the entry then points at whichever food's
            // id results.
            if(!food.isOnline()){
                foodTemp = Food.findByFood(food, context);
                if(foodTemp == null) {
                    food.newFood().localFood();
                    food.setContext(presenter.getContext());
                    food.saveFoodLocal(true);
                } else {
                    food = foodTemp;
                }
            } else {
                foodTemp = Food.findByCve(food.getCveFood(), context);
                if(foodTemp == null){
                    food.setContext(presenter.getContext());
                    food.saveFoodOnline();
                } else {
                    food = foodTemp;
                }
            }

            dataDay.setFood(food);

            dataDay.setIdFood(food.getId());
            dataDay.setContext(presenter.getContext());

            dataDay.save(true);
        }

        // Sync starts only after every entry is saved. The Globals flags mark the main screen,
        // including its diet view, for refresh.
        Sync.init(context);
        Globals.getInstance().setRefreshMain(true);
        Globals.getInstance().setRefreshMainByDiet(true);

        presenter.dietUsed();
    }
}
