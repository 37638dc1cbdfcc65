/*
 * Forwards search and cancel requests to a repository it builds in its constructor, handing that
 * repository the same presenter so results go straight back to the presenter, not through this
 * class.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.FindIngredient;

public class FindIngredientsInterector implements FindIngredient.Interactor {
    private FindIngredientsRepository repository;
    private FindIngredientsPresenter presenter;

    public FindIngredientsInterector(FindIngredientsPresenter presenter) {
        this.presenter = presenter;
        repository = new FindIngredientsRepository(presenter);
    }

    @Override
    public void findFoodByName(int typeSearch, String name) {
        repository.findFoodByName(typeSearch, name);
    }

    @Override
    public void cancelFind() {
        repository.cancelFind();
    }
}
