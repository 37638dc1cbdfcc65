/*
 * Fetches foods with similar nutrition to a given food from the remote API and reports back only
 * through the presenter. The request is enqueued asynchronously. The presenter's progress bar is
 * shown before sending and hidden once the response or failure has been handled, with either a
 * parsed Food list or a localized error message passed along in between.
 */
package com.talroren.fitmacrofree.rules.food.foodSimilar.repository;

import android.util.Log;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.rules.food.foodSimilar.presenter.SimilarFoodPresenter;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SimilarFoodRepositoryImpl implements SimilarFoodRepository {

  private SimilarFoodPresenter mvpPresenter;

  public SimilarFoodRepositoryImpl(SimilarFoodPresenter mvpPresenter) {
    this.mvpPresenter = mvpPresenter;
  }

  @Override
  public void getSimilarFood(Food food) {

    mvpPresenter.showProgressBar();

    RestApiAdapter restApiAdapter = new RestApiAdapter();

    // Each macronutrient is turned into a string by concatenation, so a calories value of the
    // double 52.0 goes out as "52.0". The last argument is a fixed "100", and the client is built
    // from the presenter's context.
    Call<JsonObject> call =
        restApiAdapter.getClientService(mvpPresenter.getContext()).findSimiarFood("" + food.getCalories(), "" + food.getProtein(),
            "" + food.getCarbohydrates(), "" + food.getFat(), "100");

    // Retrofit on Android delivers these callbacks on the main thread, so the presenter can update
    // views from them.
    call.enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        String message = "";

        JsonObject objectResponse = response.body(); // get content body
        // unsuccessful responses carry no body
        if (objectResponse == null) {
          mvpPresenter.showMessageError(mvpPresenter.getContext().getString(R.string.error_server));
          mvpPresenter.hideProgressBar();
          return;
        }
        Log.d("SimilarFoodReposImpl", objectResponse.toString());

        // getting response code
        Integer responseCode = null;
        if (objectResponse.has("code")) {
          responseCode = objectResponse.get("code").getAsInt();
        }

        // getting data
        JsonObject dataObject = null;
        if (objectResponse.has("data")) {
          dataObject = objectResponse.get("data").getAsJsonObject();
        }

        // A response with no data object counts as an unknown error. When data has no foods array,
        // neither a list nor an error is shown, and only the progress bar is hidden.
        if (dataObject != null) {
          List<Food> listFoods = new ArrayList<>();
          if (dataObject.has("foods")) {
            JsonArray arrayObjetc = dataObject.getAsJsonArray("foods");
            for (int i = 0; i < arrayObjetc.size(); i++) {
              // Gson maps each array element to a Food by field name; an empty array still passes
              // an empty list to the presenter.
              Food food = new Gson().fromJson(arrayObjetc.get(i).getAsJsonObject(), Food.class);
              listFoods.add(food);
            }
            mvpPresenter.showListFood(listFoods);
          }
        } else {
          message = mvpPresenter.getContext().getString(R.string.error_unknown) + "\n";
          mvpPresenter.showMessageError(message);
        }
        mvpPresenter.hideProgressBar();
      }

      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {
        mvpPresenter.showMessageError(mvpPresenter.getContext().getString(R.string.error_server));
        mvpPresenter.hideProgressBar();
      }
    });
  }
}
