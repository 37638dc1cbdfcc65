/*
 * Loads diet suggestions from the remote API and logs a chosen diet into the local day records.
 * Each request reads profileCurrent, so getProfileCurrent must run before getDiets,
 * getDietsByCalories or getDietTalroren. getDietTalroren caches the returned macros and the
 * matching local recipes. verifiDietTalroren reuses that cache, and saveDiet writes it out as
 * DataDay rows. getRecipes keeps the local recipe table in step with the server list, rebuilding
 * it on a worker thread when the counts differ.
 */
package com.talroren.fitmacrofree.v2.Rules.Diets;

import android.content.Context;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.dbSync.sync.Sync;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.models.talroren.Recipe;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Rules.Diets.Models.RequestDiet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DietInteractor implements Diet.Interactor {
    private Diet.Presenter presenter;
    private Context context;
    private DataBase dataBase;
    /**
     * Set by getProfileCurrent and null until then; every API call and saveDiet read it.
     */
    private Profile profileCurrent;
    /**
     * Filled together with dietRecipes only by a getDietTalroren response with code 1000; a null
     * dietRecipes is how verifiDietTalroren knows no diet is loaded.
     */
    private JsonObject macros;
    private List<Recipe> dietRecipes;

    /**
     * The context is read from the presenter at construction, so the presenter must already supply
     * one; the same context backs the database and the API client.
     */
    public DietInteractor(Diet.Presenter presenter){
        this.presenter = presenter;
        this.context = presenter.getContext();
        this.dataBase = new DataBase(context);
    }

    @Override
    public void getProfileCurrent() {
        this.profileCurrent = Profile.getCurrent(presenter.getContext());
        this.presenter.viewProfileCurrent(profileCurrent);
    }

    @Override
    public void getDiets(){
        this.presenter.showWait();
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> getDiets = null;
        // Sends the protein, carbohydrate and fat values exactly as they stand on the profile.
        getDiets = restApiAdapter.getClientService(context).getDiet(profileCurrent.getProtein(),profileCurrent.getCarbohydrates(),profileCurrent.getFat());
        getDiets.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                JsonArray data = null;

                // A null body, which Retrofit returns for an unsuccessful HTTP status, or a body
                // without "data" is treated as empty.
                if(body != null && body.has("data")) { data = body.get("data").getAsJsonArray();    }

                if(data == null){
                    presenter.showErrorRoot("DATA IS EMPTY");
                    presenter.hideWait();
                }else {
                    List<RequestDiet> requestDiets = new ArrayList<>();
                    // An empty array becomes a one-element list holding null rather than an empty
                    // list, so showDiets always receives at least one entry.
                    if(data.size() == 0){
                        requestDiets.add(null);
                    }else {
                        for (int i = 0; i < data.size(); i++) {
                            JsonObject jsonObject = data.get(i).getAsJsonObject();
                            RequestDiet requestDiet = new Gson().fromJson(jsonObject,RequestDiet.class);
                            requestDiets.add(requestDiet);
                        }
                    }
                    presenter.showDiets(requestDiets);
                    presenter.hideWait();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Every transport failure, timeouts included, hides the wait and shows the generic
                // network error.
                presenter.hideWait();
                presenter.showErrorNetworkRoot();
            }
        });

    }


    /**
     * Follows the same flow as getDiets, but the query sends a single calorie total instead of
     * three macro values.
     */
    @Override
    public void getDietsByCalories() {
        this.presenter.showWait();
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> getDiets = null;
        // Uses 4 per gram for protein and carbohydrate and 9 per gram for fat; 150 g protein, 200
        // g carbs and 60 g fat give 600 + 800 + 540 = 1940.
        getDiets = restApiAdapter.getClientService(context).getDiet( (profileCurrent.getProtein() * 4) + (profileCurrent.getCarbohydrates() * 4) + (profileCurrent.getFat() * 9));
        getDiets.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                JsonArray data = null;

                if(body != null && body.has("data")) { data = body.get("data").getAsJsonArray();    }

                if(data == null){
                    presenter.showErrorRoot("DATA IS EMPTY");
                    presenter.hideWait();
                }else {
                    List<RequestDiet> requestDiets = new ArrayList<>();
                    // As in getDiets, an empty array yields a list with a single null.
                    if(data.size() == 0){
                        requestDiets.add(null);
                    }else {
                        for (int i = 0; i < data.size(); i++) {
                            JsonObject jsonObject = data.get(i).getAsJsonObject();
                            RequestDiet requestDiet = new Gson().fromJson(jsonObject,RequestDiet.class);
                            requestDiets.add(requestDiet);
                        }
                    }
                    presenter.showDiets(requestDiets);
                    presenter.hideWait();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                presenter.hideWait();
                presenter.showErrorNetworkRoot();
            }
        });
    }

    @Override
    public void getDietTalroren() {
        this.presenter.showWaitTalroren();
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> getDiets;

        getDiets = restApiAdapter.getClientService(context).getDietDataTalroren(profileCurrent.getProtein()+"",profileCurrent.getCarbohydrates()+"",profileCurrent.getFat()+"",0);
        getDiets.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                JsonArray data = null;

                // A null body shows the unknown error, a code other than 1000 shows the same
                // error, and a body lacking "data" only hides the wait; every branch reaches
                // hideWaitTalroren below.
                if(body != null) {
                    if(body.has("data")) { data = body.get("data").getAsJsonArray();    }
                    if(data != null){
                        // The "code" field is read only once "data" has been found.
                        if (body.get("code").getAsInt() == 1000) {
                            // The macros and the recipe list are cached, and verifiDietTalroren
                            // and saveDiet reuse them.
                            macros = body.get("macros").getAsJsonObject();
                            dietRecipes = new ArrayList<>();
                            List<Meal> meals = Meal.getListByProfile(profileCurrent.getId(),presenter.getContext());
                            for (int i = 0; i < data.size(); i++) {
                                // Each entry is resolved by its cve_recipe id in the local recipe
                                // database, not built from the response. It starts in the first
                                // meal, as its row shows, until another meal is chosen.
                                dietRecipes.add(Recipe.Querys.getByID(data.get(i).getAsJsonObject().get("cve_recipe").getAsInt(),dataBase.getReadableDatabase()));
                                dietRecipes.get(i).setIdMealDiet(meals.get(0).getId());
                            }
                            presenter.showDietTalroren(dietRecipes,meals,macros);
                        } else {
                            presenter.showErrorRoot(context.getString(R.string.error_unknown));
                        }
                    }
                }else{
                    presenter.showErrorRoot(context.getString(R.string.error_unknown));
                }
                presenter.hideWaitTalroren();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                presenter.hideWaitTalroren();
                // A timeout is detected by comparing the throwable's toString with the two exact
                // SocketTimeoutException forms. It is treated as having no generated diet and
                // shows the empty state; any other failure shows the network error.
                if(("" + t).equals("java.net.SocketTimeoutException") || ("" + t).equals("java.net.SocketTimeoutException: timeout")){
                    presenter.dontHaveDietTalroren();
                }else{
                    presenter.showErrorNetworkRoot();
                }

            }
        });
    }



    @Override
    public void getRecipes() {
        // The local recipe list is read synchronously before the request, so the comparison uses
        // the table as it was when the call started.
        this.presenter.showWaitRoot();
        final List<Recipe> recipeList = Recipe.Querys.listRecipesAll("",new DataBase(context).getReadableDatabase());
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Call<JsonObject> getRecipes = restApiAdapter.getClientService(context).getListRecipes("ES");

        getRecipes.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject body = response.body();
                JsonObject data = null;

                // A null local list takes the network-error path whatever the response contains.
                if(recipeList != null) {
                    if(body != null && body.has("data")) { data = body.get("data").getAsJsonObject();    }
                    if(data != null){
                        DataBase dataBase = new DataBase(context);
                        if(data.has("recipes")){
                            // Only the counts are compared. 120 local against 118 remote recipes
                            // triggers a full rebuild, while equal counts go straight to initData.
                            if(recipeList.size() != data.getAsJsonArray("recipes").size()){
                                generateData(data.getAsJsonArray("recipes"),dataBase);
                            }else{
                                presenter.hideWaitRoot();
                                presenter.initData();
                            }
                        }else{
                            presenter.hideWaitRoot();
                            // A missing "recipes" and a missing "data" both show the unknown
                            // error, each with its own prefix.
                            presenter.showErrorRoot("BBBB" + context.getString(R.string.error_unknown));
                        }
                    } else{
                        presenter.hideWaitRoot();
                        presenter.showErrorRoot("CCCC" + context.getString(R.string.error_unknown));
                    }
                } else{
                    presenter.hideWaitRoot();
                    presenter.showErrorNetworkRoot();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                presenter.hideWaitRoot();
                presenter.showErrorNetworkRoot();
            }
        });
    }

    @Override
    public void saveDiet(String date) {
        // dietRecipes is null until getDietTalroren succeeds, so this needs a loaded diet first.
        for (Recipe recipe: dietRecipes) {
            Food food = new Food(context);
            // A Food already saved for this recipe's cve id is reused. Otherwise the recipe is
            // converted, saved and followed by Sync.init, so logging the same diet twice reuses
            // the stored food.
            food = food.findAsRecipeTalroren(recipe.getCveRecipe(),context);

            if(food == null){
                food = recipe.asFood(context);
                food.saveAsRecipeTalroren(true);
                Sync.init(context);
            }
            // Each recipe becomes one DataDay with amount 1 on the given date for the current
            // profile, in the meal set for it (the first meal unless changed).
            DataDay dataDay = new DataDay(context);
            dataDay.setAmount(1);
            dataDay.setIdFood(food.getId());
            dataDay.setIdProfile(profileCurrent.getId());
            dataDay.setDate(date);
            dataDay.setIdMeal(recipe.getIdMealDiet());
            dataDay.save(true);
        }
        // Runs once more after the loop, so this sync starts only after every day row has been
        // saved.
        Sync.init(context);
        // Sets the global refresh-main flags after logging; the main screen then tells the diet
        // is done.
        Globals.getInstance().setRefreshMain(true);
        Globals.getInstance().setRefreshMainByDiet(true);
        presenter.dietUsed();
    }

    @Override
    public void verifiDietTalroren() {
        // With no cached diet a fresh request is made. Otherwise the cached recipes and macros are
        // shown again, with the profile's meal list re-read each time.
        if(dietRecipes == null){
            presenter.showWaitTalroren();
            this.getDietTalroren();
        }else{
            presenter.showDietTalroren(dietRecipes,Meal.getListByProfile(profileCurrent.getId(),presenter.getContext()),macros);
        }
    }

    /**
     * Deletes every stored recipe first, then saves each one from the JSON, so the table ends up
     * matching the server list. The presenter is notified from this worker thread once all saves
     * finish.
     */
    private void generateData(final JsonArray recipes, final DataBase dataBase){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Recipe.Querys.deleteAll(dataBase.getWritableDatabase());
                for (int i = 0; i < recipes.size(); i++) {
                    Recipe.Querys.save(new Gson().fromJson(recipes.get(i).getAsJsonObject(),Recipe.class),dataBase.getWritableDatabase());
                }
                presenter.hideWaitRoot();
                presenter.initData();
            }
        });
        thread.start();
    }
}
