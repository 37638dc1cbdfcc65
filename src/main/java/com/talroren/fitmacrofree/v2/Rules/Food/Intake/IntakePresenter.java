/*
 * Relays between the intake view and the interactor: input calls are passed down to the
 * interactor, and every display call that comes back is forwarded unchanged to the view. It keeps
 * no state beyond the view, its context and the interactor.
 */
package com.talroren.fitmacrofree.v2.Rules.Food.Intake;

import android.content.Context;

import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.InfomationNutrimental;

import java.util.List;

public class IntakePresenter implements Intake.Presenter {
    private Intake.view view;
    private Intake.Interactor interactor;
    private Context context;

    public IntakePresenter(Intake.view intakeView) {
        this.view = intakeView;
        // The view is cast to IntakeView to act as the Android Context, so only an IntakeView can
        // be passed. This must be set before the interactor is built, because the interactor and
        // its repository call getContext in their constructors.
        context = (IntakeView) this.view;
        interactor = new IntakeInteractor(this);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showMessageError(String message) {
        view.showMessageError(message);
    }

    @Override
    public void calculateMacronutrients(String mount,Food food) {
        interactor.calculateMacronutrients(mount,food);
    }
    @Override
    public void calculateMacronutrients(String mount,DataDay dataDay) {
        interactor.calculateMacronutrients(mount,dataDay);
    }

    @Override
    public void showMacronitrientes(String amount, InfomationNutrimental infomationNutrimental) {
        view.showMacronitrientes(amount, infomationNutrimental);
    }

    @Override
    public String getAmount() {
        return interactor.getAmount();
    }

    @Override
    public void saveFood(int idMeal) {
        interactor.saveFood(idMeal);
    }

    @Override
    public void goToMain() {
        view.goToMain();
    }

    @Override
    public void getSimilarFood(Food food) {
        interactor.getSimilarFood(food);
    }

    @Override
    public void showSimilarFood(List<Food> foods) {
        // Reached from the repository's network callback with the list of similar foods it parsed.
        view.showSimilarFood(foods);
    }

    @Override
    public void showError(String menssage) {
        view.showError(menssage);
    }

    @Override
    public void showProgressBar() {
        view.showProgressBar();
    }

    @Override
    public void hideProgressBar() {
        view.hideProgressBar();
    }

    @Override
    public void showMacrosDataDayRest(String protein, String carbomydrates, String fat, String fiber, String calories) {
        view.showMacrosDataDayRest(protein, carbomydrates, fat, fiber, calories);
    }

    @Override
    public void showRecomendation(String recomendation, float amount) {
        view.showRecomendation(recomendation, amount);
    }

    @Override
    public void hideSimilar() {
        view.hideSimilar();
    }

    @Override
    public float getLastAmount(int id) {
        // Delegates through the interactor to the repository's stored last amount for the given
        // id.
        return interactor.getLastAmount(id);
    }
}
