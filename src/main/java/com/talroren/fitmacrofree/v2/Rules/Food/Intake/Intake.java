/*
 * Groups the four contracts of the food-intake screen: the view renders results, the presenter
 * relays between view and interactor, the interactor computes macros and decides what to show, and
 * the repository reads day totals and stores the intake. Calls flow from view to presenter to
 * interactor to repository, and results return through presenter methods that mirror the view's
 * methods one to one.
 */
package com.talroren.fitmacrofree.v2.Rules.Food.Intake;

import android.content.Context;

import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.InfomationNutrimental;

import java.util.List;

public interface Intake {
    interface view {
        void showMessageError(String message);
        void showError(String menssage);

        /**
         * Receives the formatted amount together with the nutrients scaled to that amount.
         */
        void showMacronitrientes(String amount, InfomationNutrimental infomationNutrimental);

        void saveFood();

        void showSimilarFood(List<Food> foods);

        void hideProgressBar();

        void showProgressBar();

        void goToMain();

        /**
         * In the shown interactor, each gram value arrives already formatted with a "g" suffix,
         * and calories arrive without one.
         */
        void showMacrosDataDayRest(String protein, String carbomydrates, String fat, String fiber, String calories);

        void showRecomendation(String recomendation,float amount);

        void hideSimilar();
    }
    interface Presenter {

        Context getContext();
        void showMessageError(String message);
        void calculateMacronutrients(String mount,Food food);
        void calculateMacronutrients(String amount,DataDay dataDay);
        void showMacronitrientes(String amount, InfomationNutrimental infomationNutrimental);
        String getAmount();
        void saveFood(int idMeal);
        void goToMain();
        void getSimilarFood(Food food);
        void showSimilarFood(List<Food> foods);

        void showError(String menssage);

        void showProgressBar();

        void hideProgressBar();

        void showMacrosDataDayRest(String protein, String carbomydrates, String fat, String fiber, String calories);

        void showRecomendation(String recomendation, float amount);

        void hideSimilar();

        float getLastAmount(int id);
    }
    interface Interactor {
        void calculateMacronutrients(String mount,Food food);
        void calculateMacronutrients(String amount,DataDay dataDay);
        String getAmount();

        void saveFood(int idMeal);

        void getSimilarFood(Food food);

        void showSimilarFood(List<Food> foods);

        float getLastAmount(int id);
    }
    interface Repository {
        void save(float amount,Food food,int idMeal);
        void save(float amount,DataDay dataDay,int idMeal);
        void getSimilarFood(Food food);
        /**
         * Returns the day's consumed totals indexed as protein, carbohydrates, fat, fiber and
         * calories, which is how the interactor reads and extends them.
         */
        float[] getDataDay(int idDataDay);

        float getLastAmount(int id);
    }
}
