package com.talroren.fitmacrofree.rules.weight.repository;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.dbSQLite.QueryWeight;
import com.talroren.fitmacrofree.dbSync.WeightSync;
import com.talroren.fitmacrofree.dbSync.sync.DBSync;
import com.talroren.fitmacrofree.dbSync.sync.Sync;
import com.talroren.fitmacrofree.models.Weight;
import com.talroren.fitmacrofree.rules.weight.presenter.MVPPresenter;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.google.gson.JsonObject;

import java.util.List;

public class MVPRepositoryImpl implements  MVPRepository{
    private MVPPresenter mvpPresenter;
    private DataBase dataBase;
    private String date;

    public MVPRepositoryImpl(MVPPresenter mvpPresenter){

        this.mvpPresenter = mvpPresenter;
        dataBase= new DataBase(mvpPresenter.getContext());
    }
    @Override
    public void getData(String date) {
        // save() uses the date stored here, so getData must run before save.
        this.date = date;
        Weight weight = QueryWeight.getByDate(date,dataBase.getReadableDatabase());
        if(weight!=null){
            mvpPresenter.showData(""+weight.getValue(),weight.getNotes());
        }else{
            mvpPresenter.showData("","");
        }
    }

    @Override
    public void save(String value, String notes, String unit) {
        // An empty value shows an error, and nothing is saved or synced.
        if(value.isEmpty()){
            mvpPresenter.showError(mvpPresenter.getContext().getResources().getString(R.string.complete_date));
        }else{

            // The old entry for this date is deleted first, so at most one entry per date remains.
            // Its deletion is queued for the server too, so the server keeps one entry per date.
            // A value that is not numeric shows an error, and nothing is deleted, saved or synced.
            float parsedValue;
            try {
                parsedValue = Float.valueOf(value);
            } catch (NumberFormatException e) {
                mvpPresenter.showError(mvpPresenter.getContext().getResources().getString(R.string.complete_date));
                return;
            }
            Weight old = QueryWeight.getByDate(date, dataBase.getReadableDatabase());
            if (old != null) new DBSync(mvpPresenter.getContext()).set(old, "DEL");
            QueryWeight.deleteByDate(date,dataBase.getWritableDatabase());
            Weight weight = new Weight();
            weight.setUnit(unit);
            weight.setNotes(notes);
            weight.setDate(date);
            weight.setValue(parsedValue);
            QueryWeight.save(weight,dataBase.getWritableDatabase());

            // The id is read back after the insert so the sync record carries it.
            weight.setId(QueryWeight.getLast(dataBase.getReadableDatabase()));
            sync(weight,"NEW");
            mvpPresenter.goToMain();
        }
    }
    @Override
    public List<Weight> getWeight() {
        return QueryWeight.getList(dataBase.getReadableDatabase());
    }

    @Override
    public void initRefresh() {
        mvpPresenter.showWait();
        // The wait indicator is hidden on both success and error, so it is always closed. On
        // success the list and chart are reloaded from the replaced table.
        WeightSync.Utils.checkDataServer(mvpPresenter.getContext(), new WeightSync.Utils.CallbackRequest() {
            @Override
            public void onSucess(JsonObject data) {
                mvpPresenter.goToMain();
                mvpPresenter.hideWait();
            }
            @Override
            public void onError(JsonObject data) {
                mvpPresenter.hideWait();
            }
        });
    };
    //SYNC
    public void sync(Weight weight, String action) {
        // The change is recorded with its action before the sync is started.
        DBSync dbs = new DBSync(mvpPresenter.getContext());
        dbs.set(weight, action);
        Sync.init(mvpPresenter.getContext());
    };
}
