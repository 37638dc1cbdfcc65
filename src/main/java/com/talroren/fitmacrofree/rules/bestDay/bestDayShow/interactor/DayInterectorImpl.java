/*
 * Forwards each request unchanged to a repository it builds itself and adds no logic of its own.
 */
package com.talroren.fitmacrofree.rules.bestDay.bestDayShow.interactor;

import com.talroren.fitmacrofree.rules.bestDay.bestDayShow.presenter.DayPresenter;
import com.talroren.fitmacrofree.rules.bestDay.bestDayShow.repository.DayRepository;
import com.talroren.fitmacrofree.rules.bestDay.bestDayShow.repository.DayRepositoryImpl;

public class DayInterectorImpl implements DayInteractor {

    private DayRepository dayRepository;

    private DayPresenter dayPresenter;

    /**
     * The repository gets this same presenter, so results go straight back to it and skip this
     * class. The presenter's context must already be set, because the repository reads it as soon
     * as it is built.
     */
    public DayInterectorImpl(DayPresenter dayPresenter) {
        this.dayPresenter = dayPresenter;
        this.dayRepository = new DayRepositoryImpl(dayPresenter);
    }

    @Override
    public void getAllDataDay(String date) {
        dayRepository.getAllDataDay(date);
    }

    @Override
    public void getMacrosDataDay() {
        dayRepository.getMacrosDataDay();
    }

    @Override
    public void useDay(String date) {
        dayRepository.useDay(date);
    }
}
