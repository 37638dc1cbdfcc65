/*
 * Reads the day's consumed macros, writes a new or edited intake to local storage, and asks the
 * remote service for foods with similar calories and macros. Both save paths end by flagging the
 * main screen for refresh and navigating to it. The similar-food search reports back through the
 * presenter from an asynchronous callback.
 */
package com.talroren.fitmacrofree.v2.Rules.Food.Intake;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntakeRepository implements Intake.Repository {
    private DataDay data;
    private IntakePresenter presenter;
    private Globals globals;
    private Profile profile;

    /**
     * Picks the profile the same way as the interactor, so new entries carry the profile recorded
     * for the global date, or the current one when that lookup returns 0.
     */
    public IntakeRepository(IntakePresenter intakePresenter) {
        this.presenter = intakePresenter;
        globals = Globals.getInstance();
        int idProfile = DataDay.getIdProfileByDate(globals.getDate(), presenter.getContext());
        if (idProfile == 0) {
            profile = Profile.getCurrent(presenter.getContext());
        } else {
            profile = Profile.getByID(idProfile, presenter.getContext());
        }
    }

    @Override
    public void save(float amount, Food food, int idMeal) {
        food.setContext(this.presenter.getContext());
        Food foodSave = food;
        // A local copy is ensured before an entry points at the food: recipes and online foods are
        // looked up by key and stored only when absent, friend foods go through saveFriend, and
        // any other food is used as given.
        if (food.isRecipeTalroren()) {
            Food f = Food.findByCve(food.getCveFood(), presenter.getContext());
            if (f == null) {
                food.saveAsRecipeTalroren(true);
            } else {
                foodSave = f;
            }
            DialogFM.initDialogNotify(presenter.getContext(), R.string.recipe_done);
        } else if (food.isFoodFriend()) {
            foodSave = Food.saveFriend(true, food, presenter.getContext());
        } else if (food.isOnline()) {
            foodSave = Food.findByCve(food.getCveFood(), presenter.getContext());
            if (foodSave == null) {
                food.saveFoodOnline();
                foodSave = food;
            }
        }
        // A null result from the friend path creates no entry, but the refresh flag and navigation
        // still happen.
        if (foodSave != null) {
            DataDay dataDay = DataDay.init(amount, foodSave, idMeal, Globals.getInstance().getDate(), profile.getId(), presenter.getContext());
            dataDay.save(true);
        }
        Globals.getInstance().setRefreshMain(true);
        presenter.goToMain();
    }

    @Override
    public void save(float amount, DataDay dataDay, int idMeal) {
        // Editing swaps in the locally stored copy of the entry's food when one exists by key,
        // otherwise stores the entry's food, and then updates the existing entry in place.
        Food foodSave = dataDay.getFood();
        Food f = Food.findByCve(foodSave.getCveFood(), presenter.getContext());
        if (f == null) {
            foodSave.saveFoodOnline();
        } else {
            foodSave = f;
        }
        if (foodSave != null) {
            dataDay.setFood(foodSave);
            dataDay.setIdFood(foodSave.getId());
            dataDay.setCveFood(foodSave.getCveFood());
            dataDay.setAmount(amount);
            dataDay.setIdMeal(idMeal);
            dataDay.update(true);
        }
        Globals.getInstance().setRefreshMain(true);
        presenter.goToMain();
    }

    @Override
    public void getSimilarFood(Food food) {
        // The progress bar is shown before the request and hidden again in both callbacks.
        presenter.showProgressBar();
        new RestApiAdapter();
        Call<JsonObject> response = RestApiAdapter.getClientService(presenter.getContext())
                .findSimiarFood("" + food.getCalories(),
                "" + food.getProtein(),
                "" + food.getCarbohydrates(),
                "" + food.getFat());

        response.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject object = response.body();
                // A missing body only hides the progress bar; a body without data shows an error
                // toast and hides the list; data without foods leaves the list as it was.
                if (object != null) {
                    if (object.has("code")) {
                        object.get("code").getAsInt();
                    }
                    JsonObject data = null;
                    if (object.has("data")) {
                        data = object.get("data").getAsJsonObject();
                    }
                    if (data != null) {
                        List<Food> rows = new ArrayList<Food>();
                        if (data.has("foods")) {
                            JsonArray foods = data.getAsJsonArray("foods");
                            for (int i = 0; i < foods.size(); i++) {
                                rows.add(new Gson().fromJson(foods.get(i).getAsJsonObject(), Food.class));
                            }
                            // An empty result hides the similar section but is still passed on to
                            // the presenter.
                            if (rows.isEmpty()) {
                                presenter.hideSimilar();
                            }
                            presenter.showSimilarFood(rows);
                        }
                    } else {
                        String message = presenter.getContext().getString(R.string.error_unknown) + "\n";
                        Toast.makeText(presenter.getContext(), message, Toast.LENGTH_LONG).show();
                        presenter.hideSimilar();
                    }
                }
                presenter.hideProgressBar();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                presenter.hideSimilar();
                presenter.hideProgressBar();
            }
        });

    }

    @Override
    public float[] getDataDay(int idDataDay) {
        // Reads the totals for the global date, passing along the given entry id or -1.
        return DataDay.getMacrosDay(idDataDay, globals.getDate(), presenter.getContext());
    }

    @Override
    public float getLastAmount(int id) {
        return DataDay.getLastAmount(id, presenter.getContext());
    }
}
