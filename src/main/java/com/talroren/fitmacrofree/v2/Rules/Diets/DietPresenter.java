/*
 * Connects the diet activity, two optional fragment views and a DietInteractor that it creates
 * itself. Requests from the screens for the profile, diets, recipes, saving and verification go
 * straight to the interactor. The interactor returns results through the show, hide and view
 * methods, which route each one to the activity or to the fragment it belongs to. Calls meant for
 * the activity always reach `view`. Calls meant for a fragment are dropped until that fragment
 * registers through setFragmentView or setFragmentViewTalroren, so results that arrive earlier are
 * lost rather than failing.
 */
package com.talroren.fitmacrofree.v2.Rules.Diets;

import android.content.Context;

import com.talroren.fitmacrofree.models.talroren.Recipe;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Rules.Diets.Models.RequestDiet;
import com.google.gson.JsonObject;

import java.util.List;

public class DietPresenter implements Diet.Presenter {

    /**
     * The activity view, fixed by the constructor and never null-checked, so it must be non-null.
     */
    private Diet.View view;
    /**
     * Null until a fragment calls setFragmentView; every method that uses it checks for null
     * first.
     */
    private Diet.FragmentView fragmentView;
    private Diet.FragmentViewDietFitmacrer fragmentViewDietFitmacrer;
    private Diet.Interactor interactor;


    public DietPresenter(Diet.View view) {
        this.view = view;
        // The interactor gets this presenter so it can report results back through the callback
        // methods here; each presenter has its own interactor.
        this.interactor = new DietInteractor(this);
    }

    @Override
    public void setFragmentView(Diet.FragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    @Override
    public void setFragmentViewTalroren(Diet.FragmentViewDietFitmacrer fragmentView) {
        this.fragmentViewDietFitmacrer = fragmentView;
    }

    @Override
    public void getProfileCurrent() {
        interactor.getProfileCurrent();
    }

    @Override
    public void viewProfileCurrent(Profile profile) {
        view.viewProfileCurrent(profile);
    }

    @Override
    public void showDiets(List<RequestDiet> diets) {
        // A diet list that arrives before the fragment registers is discarded, not queued.
        if (fragmentView != null) {
            fragmentView.showDiets(diets);
        }
    }

    @Override
    public void showDietTalroren(List<Recipe> recipes, List<Meal> meals, JsonObject dietInfo) {
        // Same guard as for fragmentView: without a registered fragment the recipes, meals and
        // dietInfo are ignored.
        if (fragmentViewDietFitmacrer != null) {
            fragmentViewDietFitmacrer.showDietTalroren(recipes, meals, dietInfo);
        }
    }

    @Override
    public void getDiets() {
        interactor.getDiets();

    }

    @Override
    public void getDietsByCalories() {
        interactor.getDietsByCalories();
    }

    @Override
    public void getDietsTalroren() {
        interactor.getDietTalroren();
    }

    @Override
    public void saveDiet(String desDiet) {
        interactor.saveDiet(desDiet);
    }

    @Override
    public void dietUsed() {
        view.dietUsed();
    }

    @Override
    public void showWait() {
        if (fragmentView != null) {
            fragmentView.showWait();
        }
    }

    @Override
    public void hideWait() {
        if (fragmentView != null) {
            fragmentView.hideWait();
        }
    }

    @Override
    public void showWaitTalroren() {
        if (fragmentViewDietFitmacrer != null) {
            fragmentViewDietFitmacrer.showWaitTalroren();
        }
    }

    @Override
    public void hideWaitTalroren() {
        if (fragmentViewDietFitmacrer != null) {
            fragmentViewDietFitmacrer.hideWaitTalroren();
        }
    }

    @Override
    public void getRecipes() {
        interactor.getRecipes();
    }

    @Override
    public void showWaitRoot() {
        view.showWaitRoot();
    }

    @Override
    public void hideWaitRoot() {
        view.hideWaitRoot();
    }

    @Override
    public void initData() {
        view.initData();
    }

    @Override
    public void showErrorRoot(String desError) {
        view.showErrorRoot(desError);
    }

    @Override
    public void showErrorNetworkRoot() {
        view.showErrorNetworkRoot();
    }

    @Override
    public void dontHaveDietTalroren() {
        if (fragmentViewDietFitmacrer != null) {
            fragmentViewDietFitmacrer.dontHaveDietTalroren();
        }
    }

    @Override
    public void verifiDietTalroren() {
        interactor.verifiDietTalroren();
    }

    @Override
    public Context getContext() {
        // The context is the activity passed to the constructor, so it is valid only while that
        // activity lives.
        return view.getContext();
    }


}
