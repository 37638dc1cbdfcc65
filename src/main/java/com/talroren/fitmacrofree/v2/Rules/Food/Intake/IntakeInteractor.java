/*
 * Turns a typed amount and a food into nutrients scaled to that amount and shows them. For pro or
 * basic users it also shows what remains of the profile's daily targets and, when carbohydrates or
 * fat would be exceeded, suggests a smaller amount. The last amount, food and edited day entry are
 * kept in fields so that saveFood stores what was shown, so a calculateMacronutrients overload
 * must run before saveFood. Similar-food lookups and last amounts go straight to the repository,
 * whose asynchronous results come back through showSimilarFood.
 */
package com.talroren.fitmacrofree.v2.Rules.Food.Intake;

import android.util.Log;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.InfomationNutrimental;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Utils.CFormat;
import com.talroren.fitmacrofree.welcome.PrefManager;

import java.util.List;

public class IntakeInteractor implements Intake.Interactor {
    private Intake.Presenter presenter;
    private Intake.Repository repository;
    private InfomationNutrimental infomationNutrimental;
    private DataDay dataDay;
    private Profile profile;
    private Globals globals;
    private Food food;
    private PrefManager prefManager;
    private float amount;

    /**
     * Reads the presenter's context while constructing, so the presenter must already hold its
     * view. The profile is the one recorded for the global date's entries, and a lookup result of
     * 0 falls back to the current profile.
     */
    public IntakeInteractor(IntakePresenter intakePresenter) {
        this.presenter = intakePresenter;
        prefManager = new PrefManager(this.presenter.getContext());
        repository = new IntakeRepository(intakePresenter);
        globals = Globals.getInstance();
        int idProfile = DataDay.getIdProfileByDate(globals.getDate(),presenter.getContext());
        if (idProfile == 0) {
            profile = Profile.getCurrent(presenter.getContext());
        } else {
            profile = Profile.getByID(idProfile,presenter.getContext());
        }
    }

    @Override
    public void calculateMacronutrients(String mount,Food food) {
        // An empty result means there is no usable number, so an error message is shown and
        // nothing is computed; otherwise Float.parseFloat reads the completed text.
        mount = Utils.completeFloat(mount);
        if (mount.isEmpty()) {
            presenter.showMessageError(presenter.getContext().getString(R.string.complete_date));
        } else {
            initCalculate(Float.parseFloat(mount),food);
        }
    }
    @Override
    public void calculateMacronutrients(String mount,DataDay dataDay) {
        mount = Utils.completeFloat(mount);
        if (mount.isEmpty()) {
            presenter.showMessageError(presenter.getContext().getString(R.string.complete_date));
        } else {
            // Remembering the entry makes saveFood update this entry instead of creating one, and
            // its id is used when the remaining totals are fetched.
            this.dataDay = dataDay;
            initCalculate(Float.parseFloat(mount),dataDay.getFood());
        }
    }
    private void initCalculate(float mount,Food foodArgument){
        amount = mount;
        this.food = foodArgument;
        // Each nutrient is scaled per unit of the food's reference amount: a food listed as 20
        // protein per 100 with a typed amount of 150 gives (20 / 100) * 150 = 30.
        infomationNutrimental = new InfomationNutrimental(
                (this.food.getCalories() / this.food.getAmount()) * mount,
                (this.food.getFat() / this.food.getAmount()) * mount,
                (this.food.getFatMono() / this.food.getAmount()) * mount,
                (this.food.getFatSatu() / this.food.getAmount()) * mount,
                (this.food.getFatPoli() / this.food.getAmount()) * mount,
                (this.food.getCarbohydrates() / this.food.getAmount()) * mount,
                (this.food.getFiber() / this.food.getAmount()) * mount,
                (this.food.getSugar() / this.food.getAmount()) * mount,
                (this.food.getProtein() / this.food.getAmount()) * mount,
                (this.food.getSodium() / this.food.getAmount()) * mount);

        presenter.showMacronitrientes(CFormat.formatNumber(mount), infomationNutrimental);
        if (prefManager.isPro() || prefManager.isBasic()) {
            // The edited entry's id, or -1 for a new intake, is passed with the global date to
            // fetch the day's consumed totals.
            int idData = -1;
            if (dataDay != null) {
                idData = dataDay.getId();
            }
            float[] dataDayCalculate = repository.getDataDay(idData);
            // Adding this food to the totals and subtracting from the targets gives what would
            // remain: a 150 protein target with 100 eaten and 30 from this food leaves 20g, and a
            // negative value means the target is exceeded. Consumed calories are truncated to a
            // whole number before subtracting.
            dataDayCalculate[0] += infomationNutrimental.protein;
            dataDayCalculate[1] += infomationNutrimental.carbohydrates;
            dataDayCalculate[2] += infomationNutrimental.fat;
            dataDayCalculate[3] += infomationNutrimental.fiber;
            dataDayCalculate[4] += infomationNutrimental.calories;
            float restProtein, restCarbo, restFat, restFiber, restCalories;
            restProtein = profile.getProtein() - dataDayCalculate[0];
            restCarbo = profile.getCarbohydrates() - dataDayCalculate[1];
            restFat = profile.getFat() - dataDayCalculate[2];
            restFiber = profile.getFiber() - dataDayCalculate[3];
            restCalories = profile.getCalories() - (int) dataDayCalculate[4];
            presenter.showMacrosDataDayRest(CFormat.formatNumber(restProtein) + "g", CFormat.formatNumber(restCarbo) + "g", CFormat.formatNumber(restFat) + "g", CFormat.formatNumber(restFiber) + "g", "" + CFormat.formatNumber(restCalories));
            // Only an overshoot of carbohydrates or fat starts the search for a smaller amount;
            // protein is checked inside the loop but cannot start it on its own.
            if (restCarbo < 0 || restFat < 0) {
                float protein = 0, carbo = 0, fat = 0;
                idData = -1;
                if (dataDay != null) {
                    idData = dataDay.getId();
                }
                // Fetched again because the earlier array already has this food's macros added,
                // while the loop needs the totals without it.
                float[] dataDayRebuild = repository.getDataDay(idData);
                // Lower the amount in steps of 0.1 until it fits every remaining macro
                do {
                    mount = (float) (mount - 0.1);
                    protein = (this.food.getProtein() / this.food.getAmount()) * mount;
                    carbo = (this.food.getCarbohydrates() / this.food.getAmount()) * mount;
                    fat = (this.food.getFat() / this.food.getAmount()) * mount;
                    protein = dataDayRebuild[0] + protein;
                    carbo = dataDayRebuild[1] + carbo;
                    fat = dataDayRebuild[2] + fat;
                    // The first amount at which protein, carbohydrates and fat all stay strictly
                    // below their targets is recommended and ends the loop; starting from 2.0 it
                    // tries 1.9, 1.8 and so on, and nothing is recommended if no amount fits
                    // before it reaches 0.1 or less.
                    boolean isRecomend = ((protein < profile.getProtein()) ? true : false) && ((carbo < profile.getCarbohydrates()) ? true : false) && ((fat < profile.getFat()) ? true : false);
                    if (isRecomend == true) {
                        String desUnity = " " + CFormat.formatNumber(mount) + " " + this.food.getDesUnity();
                        // A negative food key switches to recipe-portion wording: the formatted
                        // amount is split at the dot into whole and decimal parts, so 1.5 gives 1
                        // and 5.
                        if (this.food.getCveFood() < 0) {
                            int amIn = 0;
                            int deIn = 0;
                            String amountRecommended = CFormat.formatNumber(mount) + "";
                            String[] frac = amountRecommended.split("\\.");
                            if (frac.length > 0) {
                                amIn = Integer.parseInt(frac[0]);
                                deIn = Integer.parseInt(frac[1]);
                            } else {
                                amIn = Integer.parseInt(CFormat.formatInteger(mount));
                            }
                            // A whole amount names the portions; a decimal above 5 reads as less
                            // than the next portion (0.8 gives less than one portion); below 5
                            // reads as less than the half above the whole (2.3 gives less than 2
                            // and a half); exactly 5 names that half.
                            if (deIn == 0) {
                                if (amIn > 1) {
                                    desUnity = amIn + " porciones  de la receta";
                                } else {
                                    desUnity = "una porcion  de la receta";
                                }
                            } else if (deIn > 5) {
                                desUnity = " menos de ";
                                if (amIn == 0) {
                                    desUnity += "una porcion";
                                } else {
                                    desUnity += (amIn + 1) + " porciones";
                                }
                                desUnity += " de la receta";
                            } else if (deIn < 5) {
                                desUnity = " menos de ";
                                if (amIn == 0) {
                                    desUnity += "la mitad";
                                } else {
                                    desUnity += amIn + " y media porciones";
                                }
                                desUnity += " de la receta";
                            } else if (deIn == 5) {
                                desUnity = "";
                                if (amIn == 0) {
                                    desUnity += " la mitad ";
                                } else {
                                    desUnity += amIn + " y media porciones";
                                }
                                desUnity += " de la receta";
                            }
                        }
                        // The localized prefix is joined to the phrase, and the numeric amount is
                        // passed alongside it.
                        presenter.showRecomendation(presenter.getContext().getResources().getString(R.string.talroren_recomment) + desUnity, mount);
                        break;
                    }
                    Log.e("TESTING", "" + mount);
                } while ((mount > 0.1f ? true : false));
            }
        }
    }

    @Override
    public String getAmount() {
        // Returns the last computed amount as text, or an empty string before any calculation or
        // when that amount is zero or negative.
        return amount > 0 ? amount + "" : "";
    }

    @Override
    public void saveFood(int idMeal) {
        // Uses whatever calculateMacronutrients last stored: an edited day entry is updated,
        // otherwise a new intake of the stored food is created.
        if (dataDay != null) {
            repository.save(amount, dataDay, idMeal);
        } else {
            repository.save(amount, food, idMeal);
        }
    }

    @Override
    public void getSimilarFood(Food food) {
        repository.getSimilarFood(food);
    }

    @Override
    public void showSimilarFood(List<Food> foods) {
        presenter.showSimilarFood(foods);
    }

    @Override
    public float getLastAmount(int id) {
        return repository.getLastAmount(id);
    }
}
