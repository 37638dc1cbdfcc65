/*
 * Forwards every weight call unchanged to a repository it creates itself. That repository is built
 * with the same presenter, so loaded data, errors, wait state and navigation go straight back to
 * the presenter rather than through this class. Only getWeight returns its result directly.
 */
package com.talroren.fitmacrofree.rules.weight.interactor;

import com.talroren.fitmacrofree.models.Weight;
import com.talroren.fitmacrofree.rules.weight.presenter.MVPPresenter;
import com.talroren.fitmacrofree.rules.weight.repository.MVPRepository;
import com.talroren.fitmacrofree.rules.weight.repository.MVPRepositoryImpl;

import java.util.List;

public class MVPInterectorImpl implements  MVPInteractor{
    private MVPPresenter mvpPresenter;
    private MVPRepository mvpRepository;
    public MVPInterectorImpl(MVPPresenter mvpPresenter){
        this.mvpPresenter = mvpPresenter;
        // The presenter must already return a usable context, because the repository opens its
        // database from it during construction.
        this.mvpRepository = new MVPRepositoryImpl(mvpPresenter);
    }

    @Override
    public void getData(String date) {
        mvpRepository.getData(date);
    }

    @Override
    public void save(String value, String notes, String unit) {
        mvpRepository.save(value,notes,unit);
    }

    @Override
    public List<Weight> getWeight() {
      return mvpRepository.getWeight();
    }

    @Override
    public void initRefresh() {
        mvpRepository.initRefresh();
    }


}
