/*
 * Runs an ingredient search either against the local food store or through the REST client, and
 * reports the outcome to the presenter. A local search answers at once. An online search shows the
 * progress bar, enqueues a Retrofit call, and on completion turns the JSON body into Food objects
 * or an error message before hiding the bar. The last enqueued call is kept so that cancelFind can
 * stop it.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.FindIngredient;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Rules.Food.Find.Adapter.AdapterFood;
import com.talroren.fitmacrofree.v2.Rules.Food.Find.View.ActivityFindFood;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindIngredientsRepository implements FindIngredient.Repository {

    private FindIngredientsPresenter presenter;
    /**
     * Holds only the most recent online call; each new online search overwrites it, so cancelFind
     * reaches only that one.
     */
    private Call<JsonObject> listCall;

    public FindIngredientsRepository(FindIngredientsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void findFoodByName(int typeSearch, String name) {
        // A typeSearch matching neither constant does nothing at all, not even a progress update.
        if (typeSearch == ActivityFindFood.FIND_FOOD_LOCAL) {
            List<Object> listFood = Food.getListAsObject(name, presenter.getContext());
            // An empty result becomes a single marker row so the list shows a not-found entry
            // instead of nothing; the screen treats a click on that marker as a request to search
            // online.
            if (listFood.isEmpty()) {
                listFood.add(AdapterFood.OPC_NOT_FOUND_LOCAL);
            }
            presenter.showListFood(listFood);
        } else if (typeSearch == ActivityFindFood.FIND_FOOD) {
            presenter.showProgressBar();
            RestApiAdapter restApiAdapter = new RestApiAdapter();
            listCall = restApiAdapter.getClientService(presenter.getContext()).findFoodByName(name);
            listCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject jsonResponse = null;
                    int code = 0;
                    String errorMsg = "";
                    // A null response or a null body, which Retrofit gives for non-2xx statuses,
                    // falls through to the unknown-error message.
                    if (response != null && response.body() != null) {
                        jsonResponse = response.body();
                    }
                    if (jsonResponse != null) {
                        if (jsonResponse.has("code")) {
                            code = jsonResponse.get("code").getAsInt();
                        }
                        JsonObject data = null;
                        if (jsonResponse.has("data")) {
                            data = (JsonObject) jsonResponse.get("data").getAsJsonObject();
                        }
                        // A body with no data object yields the unknown-error message, while a
                        // data object with no foods array shows nothing and raises no error, and
                        // only the progress bar is hidden.
                        if (data != null) {
                            List<Object> listFood = new ArrayList<>();
                            if (data.has("foods")) {
                                JsonArray json_food = data.getAsJsonArray("foods");
                                // Each array element becomes a Food built with the presenter's
                                // context; an empty foods array sends an empty list to the
                                // presenter.
                                for (int i = 0; i < json_food.size(); i++) {
                                    Food food = Food.init((JsonObject) json_food.get(i).getAsJsonObject(), FindIngredientsRepository.this.presenter.getContext());
                                    listFood.add(food);
                                }
                                //Rellenamos el listado se datos
                                FindIngredientsRepository.this.presenter.showListFood(listFood);
                            }
                        } else {
                            errorMsg += presenter.getContext().getString(R.string.error_unknown) + "\n";
                        }
                    } else {
                        errorMsg += presenter.getContext().getString(R.string.error_unknown) + "\n";
                    }
                    if (!errorMsg.equals("")) {
                        FindIngredientsRepository.this.presenter.showMessageError(errorMsg);
                    }
                    // Reached on every response path, so the bar is hidden after a list, after an
                    // error dialog, or after nothing at all.
                    FindIngredientsRepository.this.presenter.hideProgressBar();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A cancelled call ends here without a message or hiding the bar; cancelFind
                    // is called from the screen's onDestroy, which dismisses the dialog itself.
                    if (call.isCanceled())
                        return;
                    FindIngredientsRepository.this.presenter.showMessageError(FindIngredientsRepository.this.presenter.getContext().getString(R.string.error_server));
                    FindIngredientsRepository.this.presenter.hideProgressBar();
                }
            });
        }
    }

    @Override
    public void cancelFind() {
        // Before the first online search listCall is null, so there is nothing to cancel.
        if (listCall != null)
            listCall.cancel();
    }
}
