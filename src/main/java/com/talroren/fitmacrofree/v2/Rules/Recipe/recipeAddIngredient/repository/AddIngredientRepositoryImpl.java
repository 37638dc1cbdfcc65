/*
 * Saves a chosen food as a temporary recipe ingredient. Before writing, it makes sure the food
 * exists in the local store. An online food is looked up by its key and a new local food by its
 * content, and each is inserted only if no match is found. It then writes an IngredientTemp row
 * with the amount and that food's id, and asks the presenter to leave the screen.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeAddIngredient.repository;

import com.talroren.fitmacrofree.dbSQLite.QueryIngredientTemp;
import com.talroren.fitmacrofree.models.IngredientTemp;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeAddIngredient.presenter.AddIngredientPresenter;

public class AddIngredientRepositoryImpl implements AddIngredientRepository {

    private AddIngredientPresenter addIngredientPresenter;

    private DataBase dataBase;

    public AddIngredientRepositoryImpl(AddIngredientPresenter addIngredientPresenter) {
        this.addIngredientPresenter = addIngredientPresenter;
        this.dataBase = new DataBase(this.addIngredientPresenter.getContext());
    }

    @Override
    public void save(float amount, Food food) {

        // Verificamos si el alimento es online
        if (food.isOnline()) {

            // Buscamos si el alimento online ya se encuentra
            Food food2 = Food.findByCve(food.getCveFood(), addIngredientPresenter.getContext());
            if (food2 == null) {
                food.setContext(addIngredientPresenter.getContext());
                food.saveFoodOnline();
            } else {
                // Reuses the stored copy so the ingredient points at the existing row instead of a
                // duplicate.
                food = food2;
            }

        } else {
            // Verificamos si el alimento es nuevo
            if (food.isNew()) {

                // Buscamos el alimento local para saber si ya se encuentra
                Food food2 = Food.findByFood(food, addIngredientPresenter.getContext());

                if (food2 == null) {
                    // Si no existe lo insertamos
                    food.setContext(addIngredientPresenter.getContext());
                    food.saveFoodLocal(true);
                }  else {
                    // As with online food, the matching stored record replaces the passed food,
                    // and its id is the one used below.
                    food = food2;
                }

            }
        }

        IngredientTemp ingredientTemp = new IngredientTemp();
        ingredientTemp.setAmount(amount);
        // A food that is neither online nor new is used as passed, with its own id.
        ingredientTemp.setCveFoodIngredient(food.getId());
        ingredientTemp.setFood(food);
        QueryIngredientTemp.save(ingredientTemp, dataBase.getWritableDatabase());

        // This runs only after the write returns, so the screen closes once the row is saved.
        addIngredientPresenter.goToMain();

    }
}
