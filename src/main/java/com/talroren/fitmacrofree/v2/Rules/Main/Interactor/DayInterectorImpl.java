/*
 * Pass-through layer where each DayInteractor call goes unchanged to a DayRepositoryImpl built in
 * the constructor. No checks, threading or result handling happen here. Every method returns void,
 * so results cannot come back up through this class. Any reply has to reach the view through the
 * presenter that the repository is given when it is constructed.
 */
package com.talroren.fitmacrofree.v2.Rules.Main.Interactor;

import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Rules.Main.Presenter.DayPresenter;
import com.talroren.fitmacrofree.v2.Rules.Main.Repository.DayRepository;
import com.talroren.fitmacrofree.v2.Rules.Main.Repository.DayRepositoryImpl;

public class DayInterectorImpl implements DayInteractor {
    private DayPresenter dayPresenter;
    private DayRepository dayRepository;

    public DayInterectorImpl(DayPresenter dayPresenter) {
        this.dayPresenter = dayPresenter;
        // The repository receives the presenter, not this object, so replies skip the interactor.
        // If the repository constructor calls back into the presenter, that presenter must already
        // hold its view and context. DayPresenterImpl assigns those before it constructs this
        // class.
        dayRepository = new DayRepositoryImpl(dayPresenter);
    }

    @Override
    public void getAllDataDay() {
        dayRepository.getAllDataDay();
    }

    @Override
    public void deleteFood(DataDay dataDay) {
        dayRepository.deleteFood(dataDay);
    }

    @Override
    public void nextDay() {
        dayRepository.nextDay();
    }

    @Override
    public void backDay() {
        dayRepository.backDay();
    }

    @Override
    public void getMacrosDataDayRest() {
        dayRepository.getMacrosDataDayRest();
    }

    @Override
    public void getMacrosDataDay() {
        dayRepository.getMacrosDataDay();
    }

    @Override
    public void initRefresh() {
        dayRepository.initRefresh();
    }

    @Override
    public void initVerifyServer() {
        dayRepository.initVerifyServer();
    }

    @Override
    public void deleteMeal(Meal meal) {
        dayRepository.deleteMeal(meal);
    }

    @Override
    public void moveMeal(Meal meal, String email, Meal naxtMeal, String nMail) {
        // The arguments pass through in the same order. The repository interface calls the fourth
        // parameter naxtMail, but only its position matters.
        dayRepository.moveMeal(meal, email, naxtMeal, nMail);
    }

    @Override
    public void copyMeal(Meal meal, String email, Meal naxtMeal, String nMail) {
        dayRepository.copyMeal(meal, email, naxtMeal, nMail);
    }

    @Override
    public void initLogin(String email, String password, String code, String idPush, String lnguage, String version) {
        dayRepository.initLogin(email, password, code, idPush, lnguage, version);
    }

}
