/*
 * Relays screen requests to an interactor and passes repository results back to the view, holding
 * no state beyond its three references.
 */
package com.talroren.fitmacrofree.rules.bestDay.bestDayShow.presenter;

import android.content.Context;

import com.talroren.fitmacrofree.rules.bestDay.bestDayShow.interactor.DayInteractor;
import com.talroren.fitmacrofree.rules.bestDay.bestDayShow.interactor.DayInterectorImpl;
import com.talroren.fitmacrofree.rules.bestDay.bestDayShow.view.DayView;

import java.util.List;

public class DayPresenterImpl implements DayPresenter {

    private Context context;
    private DayView dayView;
    private DayInteractor dayInteractor;

    /**
     * The context is assigned before the interactor is created because the repository built
     * underneath it immediately calls getContext() to open the database and load the current
     * profile. Swapping these two lines would hand it null.
     */
    public DayPresenterImpl(DayView dayView, Context context) {
        this.dayView = dayView;
        this.context = context;
        this.dayInteractor = new DayInterectorImpl(this);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void getAllDataDay(String date) {
        dayInteractor.getAllDataDay(date);
    }

    @Override
    public void showDayData(List<Object> dataList) {
        dayView.showDayData(dataList);
    }

    @Override
    public void showMacrosDataDay(String protein, String carbos, String fat, String fiber, String calories) {
        dayView.showMacrosDataDay(protein, carbos, fat, fiber, calories);
    }

    @Override
    public void getMacrosDataDay() {
        dayInteractor.getMacrosDataDay();
    }

    @Override
    public void useDay(String date) {
        dayInteractor.useDay(date);
    }

    /**
     * Reached from the repository once a day copy has been saved and sync has started.
     */
    @Override
    public void closeActivity() {
        dayView.closeActivity();
    }
}
