/*
 * Forwards food searches from the presenter to a repository, which reports results back to the
 * presenter rather than to this class.
 */
package com.talroren.fitmacrofree.v2.Rules.Food.Find.Interactor;

import com.talroren.fitmacrofree.v2.Rules.Food.Find.Presenter.FindFoodPresenter;
import com.talroren.fitmacrofree.v2.Rules.Food.Find.Repository.FindFoodRepository;
import com.talroren.fitmacrofree.v2.Rules.Food.Find.Repository.FindFoodRepositoryImpl;

public class FindFoodInterectorImpl implements FindFoodInteractor {
    private FindFoodPresenter mvpPresenter;
    private FindFoodRepository mvpRepository;

    public FindFoodInterectorImpl(FindFoodPresenter mvpPresenter) {
        this.mvpPresenter = mvpPresenter;
        // The repository gets the presenter, not this interactor, so results skip this class on
        // the way back.
        mvpRepository = new FindFoodRepositoryImpl(mvpPresenter);
    }
    @Override
    public void findFoodByName(int tipe, String name, int marker) {
        // A plain pass-through: no trimming or checks happen here.
        mvpRepository.findFoodByName(tipe, name, marker);
    }
}
