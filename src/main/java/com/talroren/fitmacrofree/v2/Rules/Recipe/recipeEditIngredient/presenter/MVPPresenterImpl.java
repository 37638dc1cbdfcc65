/*
 * Relays calls between the edit-ingredient view and the interactor without changing any data. User
 * actions (calculate, read the amount, save) go down to the interactor. Results, errors and
 * navigation come back up to the view, navigation after the repository's save. It also supplies
 * the Android context that the interactor and repository need to build their database access.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEditIngredient.presenter;

import android.content.Context;

import com.talroren.fitmacrofree.models.IngredientTemp;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEditIngredient.MVPView;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEditIngredient.interactor.MVPInteractor;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEditIngredient.interactor.MVPInterectorImpl;

public class MVPPresenterImpl implements MVPPresenter {

    private Context context;
    private MVPView MVPView;
    private MVPInteractor MVPInteractor;

    public MVPPresenterImpl(MVPView MVPView,Context context){
        this.MVPView=MVPView;
        this.context=context;
        // This must stay after the context assignment, because the interactor's constructor, and
        // the repository it creates, call getContext() on this presenter at once.
        this.MVPInteractor =new MVPInterectorImpl(this);
    }


    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void showMessageError(String message) {
        MVPView.showMessageError(message);
    }

    @Override
    public void calculateMacronutrients(String amount, IngredientTemp food) {
        MVPInteractor.calculateMacronutrients(amount,food);
    }

    @Override
    public void showMacronitrientes(String amount, String protein, String carbos,
                                    String fat, String fiber, String calories,
                                    String sodium,String sugar,String fatMono,String fatPoli,String fatSatu) {
            // The strings arrive already formatted with units and pass through unchanged, in the
            // same order.
            MVPView.showMacronitrientes(amount, protein, carbos, fat,
                fiber, calories, sodium,sugar,fatMono,fatPoli,fatSatu);
    }

    @Override
    public String getAmount() {
        return MVPInteractor.getAmount();
    }

    @Override
    public void saveFood() {
        MVPInteractor.saveFood();
    }




    @Override
    public void goToMain() {
        MVPView.goToMain();
    }

    @Override
    public void showError(String messageError) {
        MVPView.showError(messageError);
    }
}
