/*
 * Groups the MVP contracts for the diets screen: a root View, two fragment views, an Interactor
 * and a Presenter between them. The Interactor's methods are all void and report only through
 * Presenter callbacks. Those callbacks mirror the wait, error and result methods of the views. The
 * fragments register with the presenter through setFragmentView and setFragmentViewTalroren.
 */
package com.talroren.fitmacrofree.v2.Rules.Diets;

import android.content.Context;

import com.talroren.fitmacrofree.models.talroren.Recipe;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Rules.Diets.Models.RequestDiet;
import com.google.gson.JsonObject;

import java.util.List;

public interface Diet {
    /**
     * Root screen contract: data initialisation, the diet-used signal, root-level wait and error
     * display, and showing the current profile.
     */
    public interface View{
        void initData();
        void dietUsed();

        void showErrorRoot(String msg);
        void showErrorNetworkRoot();

        void showWaitRoot();
        void hideWaitRoot();

        void viewProfileCurrent(Profile profileCurrent);

        Context getContext();
    }

    /**
     * Data operations with no return values. DietInteractor delivers every result or failure back
     * through Presenter methods.
     */
    public interface Interactor{
        void getDiets();
        void getDietTalroren();

        void getProfileCurrent();
        void getRecipes();
        void getDietsByCalories();

        void saveDiet(String date);

        void verifiDietTalroren();
    }

    /**
     * Receives the Interactor's results and errors, and supplies the Context that the interactor
     * uses for its database and API client.
     */
    public interface Presenter{
        void getDiets();
        void getDietsByCalories();
        void getDietsTalroren();

        void getProfileCurrent();
        void getRecipes();
        void initData();
        void hideWaitRoot();
        void showWaitRoot();
        void showErrorRoot(String msg);
        void showErrorNetworkRoot();
        void viewProfileCurrent(Profile profileCurrent);
        void saveDiet(String date);
        void setFragmentView(FragmentView fragmentView);
        void dietUsed();
        Context getContext();

        void setFragmentViewTalroren(FragmentViewDietFitmacrer fragmentView);
        void showWaitTalroren();
        void hideWaitTalroren();
        void verifiDietTalroren();
        void showDietTalroren(List<Recipe> recipes,List<Meal> diets, JsonObject macros);
        void dontHaveDietTalroren();

        void showWait();
        void hideWait();
        void showDiets(List<RequestDiet> myDiets);
    }

    /**
     * Fragment for the macro- or calorie-based diet list, with its own wait state separate from
     * the root view's.
     */
    public interface FragmentView{
        void showWait();
        void hideWait();
        void showDiets(List<RequestDiet> myDiets);
    }

    /**
     * Generated-diet fragment. dontHaveDietTalroren shows its empty state.
     */
    public interface FragmentViewDietFitmacrer{
        void showWaitTalroren();
        void hideWaitTalroren();
        void showDietTalroren(List<Recipe> recipes,List<Meal> diets, JsonObject macros);
        void dontHaveDietTalroren();
    }
}
