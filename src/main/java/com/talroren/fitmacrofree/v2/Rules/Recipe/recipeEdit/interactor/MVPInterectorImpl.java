/*
 * Sits between presenter and repository. Macro requests go straight to the repository, whose
 * totals return to the presenter through showMacros. Saves are checked for empty fields before
 * they reach the repository.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.interactor;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.presenter.MVPPresenter;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.repository.MVPRepository;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.repository.MVPRepositoryImpl;

public class MVPInterectorImpl implements MVPInteractor {

    private MVPPresenter mvpPresenter;
    private MVPRepository mvpRepository;

    public MVPInterectorImpl(MVPPresenter presenter) {
        mvpPresenter = presenter;
        // The repository gets the same presenter, so it reports totals and errors directly rather
        // than through this class.
        mvpRepository = new MVPRepositoryImpl(mvpPresenter);
    }

    @Override
    public void showMacros(String protein, String carbos, String fat, String fiber, String calories) {
        mvpPresenter.showMacros(protein,carbos,fat,fiber,calories);
    }

    @Override
    public void getMacros() {
        mvpRepository.getMacros();
    }

    @Override
    public void save(String name, String amount, String unit, Food food) {
        // Only emptiness is checked here; an amount that is not a number is caught later by the
        // repository's parse.
        if(name.isEmpty()
                || unit.isEmpty()
                || amount.isEmpty()){
            mvpPresenter.showError(mvpPresenter.getContext().getResources().getString(R.string.complete_date));
            return;
        }
        mvpRepository.save(name,amount,unit,food);
    }


}
