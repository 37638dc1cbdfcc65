/*
 * Builds the displayed list for one date from the database and copies that day's food entries onto
 * another date. getAllDataDay must run before useDay, because useDay walks the list it stores.
 * Results reach the screen only through presenter callbacks, and the profile and database are
 * fixed at construction.
 */
package com.talroren.fitmacrofree.rules.bestDay.bestDayShow.repository;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.dbSync.sync.Sync;
import com.talroren.fitmacrofree.rules.bestDay.bestDayShow.presenter.DayPresenter;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

public class DayRepositoryImpl implements DayRepository {


    private DayPresenter dayPresenter;

    private DataBase dataBase;
    private Globals globals;
    private Profile profile;
    /**
     * Mixed Meal, DataDay and String[] rows from the last getAllDataDay call; null until that
     * call.
     */
    private List<Object> dataDayList;
    private Format format;
    private String date;

    public DayRepositoryImpl(DayPresenter dayPresenter) {
        this.dayPresenter = dayPresenter;
        this.dataBase = new DataBase(dayPresenter.getContext());
        this.globals = Globals.getInstance();
        // Keeps at most one decimal digit, so 12.34 becomes 12.3 and 5.0 becomes 5.
        this.format = new DecimalFormat("#.#");
        this.profile = Profile.getCurrent(dayPresenter.getContext());
    }

    @Override
    public void getAllDataDay(String date) {

        this.date = date;

        List<Object> dataDayList;
        dataDayList = new ArrayList<Object>();

        List<Meal> dataMeals = Meal.getListByProfile(profile.getId(), dayPresenter.getContext());

        // For each meal the list gets the Meal, then its entries, then a String[] footer holding
        // protein, carbs, fat, fiber, calories and the meal id.
        for (Meal meal : dataMeals) {

            List<DataDay> dataDayMeal;
            dataDayMeal = DataDay.getListByDateMeal(date, meal.getId(), dayPresenter.getContext());

            dataDayList.add(meal);

            float[] tmpMacros = new float[6];

            if (dataDayMeal != null) {
                for (DataDay dataDay_ : dataDayMeal) {

                    Food food = Food.findById(dataDay_.getIdFood(), dayPresenter.getContext());
                    dataDay_.setFood(food);

                    dataDayList.add(dataDay_);

                    // Each food is scaled per unit of its reference amount: 20 protein per 100
                    // eaten at 150 gives 20/100*150 = 30. Indexes run 0 protein, 1 carbs, 2 fat, 3
                    // fiber, 4 calories, and slot 5 is unused.
                    tmpMacros[4] += (food.getCaloriesMacros() / food.getAmount()) * dataDay_.getAmount();
                    tmpMacros[0] += (food.getProtein() / food.getAmount()) * dataDay_.getAmount();
                    tmpMacros[2] += (food.getFat() / food.getAmount()) * dataDay_.getAmount();
                    tmpMacros[1] += (food.getCarbohydrates() / food.getAmount()) * dataDay_.getAmount();
                    tmpMacros[3] += (food.getFiber() / food.getAmount()) * dataDay_.getAmount();
                }

                dataDayList.add(new String[]{
                        numberDecimal(tmpMacros[0]),
                        numberDecimal(tmpMacros[1]),
                        numberDecimal(tmpMacros[2]),
                        numberDecimal(tmpMacros[3]),
                        numberDecimal(tmpMacros[4]),
                        "" + meal.getId()
                });

            } else {

                // A meal with no entries still gets a zero footer right after its Meal.
                dataDayList.add(new String[]{
                        "0",
                        "0",
                        "0",
                        "0",
                        "0",
                        "" + meal.getId()
                });

            }

        }

        // Day totals are read separately from the database with -1 as the meal argument, not
        // summed from the footers.
        float[] getMacrosDay = DataDay.getMacrosDay(-1, date, dayPresenter.getContext());

        this.dataDayList = dataDayList;

        dayPresenter.showDayData(dataDayList);

        // Gram values print as unrounded floats with a g suffix, while calories are truncated, so
        // 1843.7 shows as 1843.
        dayPresenter.showMacrosDataDay(getMacrosDay[0] + "g", getMacrosDay[1] + "g", getMacrosDay[2] + "g", getMacrosDay[3] + "g", (int) getMacrosDay[4] + "");

    }

    @Override
    public void getMacrosDataDay() {
        // Uses the global date, not the date loaded by getAllDataDay.
        float[] getMacrosDay = DataDay.getMacrosDay(-1, globals.getDate(), dayPresenter.getContext());
        dayPresenter.showMacrosDataDay(getMacrosDay[0] + "g", getMacrosDay[1] + "g", getMacrosDay[2] + "g", getMacrosDay[3] + "g", (int) getMacrosDay[4] + "");
    }

    @Override
    public void useDay(String date) {

        // Only DataDay entries are copied; Meal and footer rows are skipped.
        for (Object object : dataDayList) {
            if (object instanceof DataDay) {
                DataDay dataDay = (DataDay) object;
                dataDay.newDataday().setDate(date);
                dataDay.save(true);
            }
        }

        // Sync starts only after every entry is saved, and the global date then moves to the
        // target date with the refresh flag raised.
        Sync.init(dayPresenter.getContext());

        dayPresenter.closeActivity();


        globals.setDate(date);
        globals.setRefreshMain(true);

    }

    public String numberDecimal(double number) {
        // Replacing the comma turns 2,5 from comma-separator locales into 2.5.
        return format.format(number).replace(',', '.');
    }
}
