/*
 * Writes an edited amount onto the ingredient and stores it through the ingredient query helper on
 * a writable database. It then asks the presenter to navigate back.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEditIngredient.repository;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.dbSQLite.QueryIngredientTemp;
import com.talroren.fitmacrofree.models.IngredientTemp;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEditIngredient.presenter.MVPPresenter;

public class MVPRepositoryImpl implements  MVPRepository {

    private MVPPresenter MVPPresenter;
    private Globals globals;
    private DataBase dataBase;

    public MVPRepositoryImpl(MVPPresenter MVPPresenter) {
        this.MVPPresenter = MVPPresenter;
        dataBase = new DataBase(MVPPresenter.getContext());
        globals = Globals.getInstance();
    }



    @Override
    public void save(float amount, IngredientTemp ingredientTemp) {
        // The caller's IngredientTemp object is changed in place before the update, so it keeps
        // the new amount afterwards too.
        ingredientTemp.setAmount(amount);
        QueryIngredientTemp.update(ingredientTemp, dataBase.getWritableDatabase());
        MVPPresenter.goToMain();
    }

}
