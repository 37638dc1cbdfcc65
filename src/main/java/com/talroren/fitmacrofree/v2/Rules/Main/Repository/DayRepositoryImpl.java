/*
 * Loads the selected day's food log for the profile tied to that date, groups it by meal for the
 * presenter, and colours daily and weekly macro totals against the profile's goals. The selected
 * date lives in the Globals singleton, and every loader reads it from there. nextDay and backDay
 * move that date and then reload. getAllDataDay resolves and stores the profile field, which the
 * later macro methods read, so it must run first. The class also moves, copies or deletes meal
 * entries and then calls Sync.init, and drives signup or login and the server checks through
 * asynchronous callbacks.
 */
package com.talroren.fitmacrofree.v2.Rules.Main.Repository;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.dbSQLite.QuerysUser;
import com.talroren.fitmacrofree.dbSync.sync.DBSync;
import com.talroren.fitmacrofree.dbSync.sync.Sync;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.utilJson.FormatDate;
import com.talroren.fitmacrofree.utilJson.UtilLogin;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Models.Server;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Models.Sqlite.QDataday;
import com.talroren.fitmacrofree.v2.Rules.Main.Presenter.DayPresenter;
import com.talroren.fitmacrofree.v2.Rules.Weekend.ItemWeekByDate;
import com.talroren.fitmacrofree.v2.Utils.CDate;
import com.talroren.fitmacrofree.v2.Utils.CFormat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DayRepositoryImpl implements DayRepository
{
    /**
     * Supplies the Android context and the weekly and calories-macros flags, and receives every
     * result this class produces.
     */
    private DayPresenter dayPresenter;
    /**
     * Assigned only inside getAllDataDay. showMacrosDataDay, calculateItemWeek and
     * getMacrosDataDayRest use whatever profile that call last resolved.
     */
    private Profile profile;
    /**
     * Rebuilt from scratch on each weekly calculation, because the adjustment fields of its items
     * are added to with +=.
     */
    private List<ItemWeekByDate> listWeeks = new ArrayList<>();
    /**
     * Holds the selected date as a yyyy-MM-dd string. nextDay and backDay write it; every query
     * reads it.
     */
    private Globals globals;
    /**
     * Used only to get a writable database when a signed-up or logged-in user is stored.
     */
    private DataBase dataBase;
    public DayRepositoryImpl(DayPresenter dayPresenter)
    {
        this.dayPresenter = dayPresenter;
        globals = Globals.getInstance();
        dataBase = new DataBase(dayPresenter.getContext());
    }


    /**
     * Index order of datos is protein 0, carbs 1, fat 2, fiber 3, calories 4, the same order
     * getAllDataDay accumulates. In weekly mode each daily goal is the profile goal plus that
     * day's adjustment, but fiber is never adjusted. For example, a protein goal of 150 plus an
     * add of 10 gives 160, so an intake of 155.5 is not flagged. Calories are cut to int before
     * the comparison.
     */
    private void showMacrosDataDay(float[] datos, float[] weekDatas,ItemWeekByDate itemWeekByDate)
    {
        if(dayPresenter.isEnabledWeekly())
        {
            if (dayPresenter.isEnabledCaloriesMacros())
            {
                dayPresenter.showMacrosDataDay(
                        getString(datos[0] + "g", "", datos[0] > (profile.getProtein() + itemWeekByDate.getProteinAdd())),
                        getString(datos[1] + "g", "", datos[1] > (profile.getCarbohydrates() + itemWeekByDate.getCarbosAdd()) ),
                        getString(datos[2] + "g", "", datos[2] > (profile.getFat() + itemWeekByDate.getFatAdd())),
                        getString(datos[3] + "g", "", datos[3] > profile.getFiber()),
                        getString((int) datos[4] + "", "", (int) (datos[4]) > (profile.getCalories() + itemWeekByDate.getCaloriesAdd())));

                // The goal row is shown only when calories-macros is enabled, and it uses the same
                // adjusted goals that drove the red flags above.
                dayPresenter.showMacrosDataDayGoal(
                        getString3(CFormat.formatNumber((profile.getProtein() + itemWeekByDate.getProteinAdd())) + "g"),
                        getString3(CFormat.formatNumber((profile.getCarbohydrates() + itemWeekByDate.getCarbosAdd())) + "g"),
                        getString3(CFormat.formatNumber((profile.getFat() +  itemWeekByDate.getFatAdd())) + "g"),
                        getString3(CFormat.formatNumber((profile.getFiber())) + "g"),
                        getString3(((profile.getCalories() + itemWeekByDate.getCaloriesAdd())) + ""));
            } else
            {
                dayPresenter.showMacrosDataDay(
                        getString(datos[0] + "g", "", datos[0] > (profile.getProtein() + itemWeekByDate.getProteinAdd()) ),
                        getString(datos[1] + "g", "", datos[1] > (profile.getCarbohydrates() + itemWeekByDate.getCarbosAdd()) ),
                        getString(datos[2] + "g", "", datos[2] > (profile.getFat() + itemWeekByDate.getFatAdd())),
                        getString(datos[3] + "g", "", datos[3] > profile.getFiber()),
                        getString((int) datos[4] + "", "", (int) (datos[4]) > (profile.getCalories() + itemWeekByDate.getCaloriesAdd())));
            }

            // Weekly calories are derived from the weekly macros at 4/4/9 kcal per gram rather
            // than read from stored calories. For example, 100 g protein, 200 g carbs and 50 g fat
            // give 400 + 800 + 450 = 1650. Only the value before the slash turns red when it
            // exceeds the weekly goal.
            dayPresenter.showMacrosDataDayWeekly(
                    getString2(weekDatas[QDataday.VPROTEIN] + "", "/" + profile.getProteinWeekly() + "g", (weekDatas[QDataday.VPROTEIN]) > profile.getProteinWeekly()),
                    getString2(weekDatas[QDataday.VCARBOS] + "", "/" + profile.getCarbohydratesWeekly()  + "g", (weekDatas[QDataday.VCARBOS]  ) > profile.getCarbohydratesWeekly()),
                    getString2(weekDatas[QDataday.VFAT] + "", "/" + profile.getFatWeekly() + "g", (weekDatas[QDataday.VFAT]) > profile.getFatWeekly()),
                    getString2(weekDatas[QDataday.VFIBER] + "", "/" + profile.getFiberWeekly() + "g", (weekDatas[QDataday.VFIBER]) > profile.getFiberWeekly()),
                    getString2(((int) (4f * weekDatas[QDataday.VPROTEIN] + 4 * weekDatas[QDataday.VCARBOS] + 9f * weekDatas[QDataday.VFAT])) + "", "/" + profile.getCaloriesWeekly(), (int) (4f * weekDatas[QDataday.VPROTEIN] + 4 * weekDatas[QDataday.VCARBOS] + 9f * weekDatas[QDataday.VFAT])
                            > profile.getCaloriesWeekly()));
        } else
        {
            if (dayPresenter.isEnabledCaloriesMacros())
            {
                // Non-weekly mode compares intake with the plain profile goals and applies no day
                // adjustment.
                dayPresenter.showMacrosDataDay(
                        getString(datos[0] + "g", "", datos[0] > profile.getProtein()),
                        getString(datos[1] + "g", "", datos[1] > profile.getCarbohydrates() ),
                        getString(datos[2] + "g", "", datos[2] > profile.getFat()),
                        getString(datos[3] + "g", "", datos[3] > profile.getFiber()),
                        getString((int) datos[4] + "", "", datos[4] > profile.getCalories()));

                if(dayPresenter.isEnabledWeekly())
                {
                    dayPresenter.showMacrosDataDayGoal(
                            getString3(CFormat.formatNumber((profile.getProtein() + itemWeekByDate.getProteinAdd()) ) + "g"),
                            getString3(CFormat.formatNumber((profile.getCarbohydrates() + itemWeekByDate.getCarbosAdd())) + "g"),
                            getString3(CFormat.formatNumber((profile.getFat() +  itemWeekByDate.getFatAdd())) + "g"),
                            getString3(CFormat.formatNumber(profile.getFiber()) + "g"),
                            getString3(((profile.getCalories() + itemWeekByDate.getCaloriesAdd())) + ""));

                } else {
                    // Unadjusted goals, matching the comparisons made just above.
                    dayPresenter.showMacrosDataDayGoal(
                            getString3(CFormat.formatNumber((profile.getProtein())) + "g"),
                            getString3(CFormat.formatNumber((profile.getCarbohydrates())) + "g"),
                            getString3(CFormat.formatNumber((profile.getFat())) + "g"),
                            getString3(CFormat.formatNumber(profile.getFiber()) + "g"),
                            getString3(((profile.getCalories())) + ""));
                }


            } else {
                dayPresenter.showMacrosDataDay(
                        getString(datos[0] + "g", "", datos[0] > profile.getProtein()),
                        getString(datos[1] + "g", "", datos[1] > profile.getCarbohydrates()),
                        getString(datos[2] + "g", "", datos[2] > profile.getFat()),
                        getString(datos[3] + "g", "", datos[3] > profile.getFiber()),
                        getString((int) datos[4] + "", "", datos[4] > profile.getCalories()));
            }
        }
    }

    /**
     * Colours the whole text with color_3. It is used for goal labels, which are never flagged.
     */
    private Spannable getString3(String text)
    {
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(dayPresenter.getContext(), R.color.color_3)), 0, text.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return  spannable;
    }


    /**
     * Lays color_3 over the whole string first, then a second span over only the first part. That
     * part is fail-coloured when state is true. For "1650/1400", the first 4 characters are red
     * and "/1400" stays color_3.
     */
    private Spannable getString2(String text,String text2 ,boolean state)
    {
        String cadena = text + text2;
        Spannable spannable = new SpannableString(cadena);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(dayPresenter.getContext(), R.color.color_3)), 0, cadena.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(dayPresenter.getContext(), (state) ? R.color.fail : R.color.color_3)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return  spannable;
    }

    /**
     * Same two-span layering as getString2 but on colorPrimary. Callers pass an empty second part,
     * so the whole value turns red when over the goal.
     */
    private Spannable getString(String text,String text2 ,boolean state)
    {
        String cadena = text + text2;
        Spannable spannable = new SpannableString(cadena);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(dayPresenter.getContext(), R.color.colorPrimary)), 0, cadena.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(dayPresenter.getContext(), state ? R.color.fail : R.color.colorPrimary)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return  spannable;
    }

    /**
     * In weekly mode, builds seven items from the start of the selected date's week and chains
     * each day's adjustments into the next. It returns the item for the selected weekday.
     * Otherwise it returns an empty item, which callers only read when weekly mode is on.
     */
    private ItemWeekByDate calculateItemWeek()
    {
        if(dayPresenter.isEnabledWeekly())
        {
            // Iteration starts at the week's first day, so list index day - 1 lines up only when
            // getDayWeek counts from 1 on that same first day.
            Calendar cal = FormatDate.toCalendar(Utils.dateStarWeekCurrent(globals.getDate()));
            int  day = ItemWeekByDate.getDayWeek(globals.getDate());
            listWeeks = new ArrayList<>();

            for (int f = 1 ; f <= 7 ; f ++)
            {
                String date = CDate.toFormatDB(cal);
                // Days with no stored row get an empty item for that date, so the list always
                // holds seven entries.
                ItemWeekByDate itemWeekByDate = QDataday.getMacrosWeekByDay(date,dayPresenter.getContext());
               if(itemWeekByDate == null)
               {
                   itemWeekByDate = new ItemWeekByDate(date);
               }

                // Each item gets the current profile, so profile must already be resolved by
                // getAllDataDay.
                itemWeekByDate.setProfile(profile);
                listWeeks.add(itemWeekByDate);
                cal.add(Calendar.DATE, 1);
            }

            ItemWeekByDate latestValid = null;
            // Days are processed in calendar order, so day f-1 has already received its own
            // increments by the time its values are read. Index 0 is skipped because it has no
            // previous day.
            for (int f = 0 ; f < listWeeks.size() ; f ++)
            {
                if(f > 0)
                {
                    // When the previous day has data, its S values become this day's before-values
                    // and its adjustments are added. This resets the gap tracking.
                    if(listWeeks.get(f -1) != null && listWeeks.get(f -1).withData()  ) {
                        listWeeks.get(f).valFatBefore = listWeeks.get(f - 1).getFatS();
                        listWeeks.get(f).valCarbosBefore = listWeeks.get(f - 1).getCarbosS();
                        listWeeks.get(f).valProteinBefore = listWeeks.get(f - 1).getProteinS();

                        //Suma los valores de ajuste
                        listWeeks.get(f).valFatE += listWeeks.get(f - 1).getFatAdd();
                        listWeeks.get(f).valCarbosE += listWeeks.get(f - 1).getCarbosAdd();
                        listWeeks.get(f).valProteinE += listWeeks.get(f - 1).getProteinAdd();
                        latestValid = null;
                    }else {
                        // latestValid is set to the first day of the current gap, the first earlier
                        // day whose withData() is false. Every later day in that gap adds that same
                        // day's adjustments.
                        if (latestValid == null)
                        {
                            // Example: Monday has data and Tuesday has none. Wednesday sets
                            // latestValid to Tuesday, and Thursday reuses Tuesday, because
                            // Wednesday also lacks data.
                            latestValid = listWeeks.get(f - 1);
                        }

                        //Suma los valores de ajuste
                        listWeeks.get(f).valFatE += latestValid.getFatAdd();
                        listWeeks.get(f).valCarbosE += latestValid.getCarbosAdd();
                        listWeeks.get(f).valProteinE += latestValid.getProteinAdd();
                    }
                }
            }

            if(listWeeks.size() == 0) {
                return new ItemWeekByDate();
            }

            return listWeeks.get(day - 1);
        }
        return new ItemWeekByDate();
    }

    /**
     * Resolves which profile owns the selected date and builds the list the presenter shows. The
     * list goes meal, then its entries, then a String[6] of formatted totals per meal. It then
     * refreshes the daily and weekly macro displays.
     */
    @Override
    public void getAllDataDay()
    {
        //Le asigno el profile de acuerdo a la fecha
        if(CDate.dateCurrent().equals(globals.getDate()))
        {
            // Only when the selected date is today: if today's entries carry a non-zero profile id
            // other than the current one, Profile.enabledNewProfile is called with the current
            // profile.
            int idProfileByDataDay = DataDay.getIdProfileByDate(CDate.dateCurrent(),dayPresenter.getContext());
            Profile currentProfile = Profile.getCurrent(dayPresenter.getContext());
            if(idProfileByDataDay != currentProfile.getId() && idProfileByDataDay != 0)
            {
                Profile.enabledNewProfile(currentProfile,dayPresenter.getContext());
            }
        }

        //Si el perfil se desactivo le asigno el profile actual
        int[] idsProfileByDate = DataDay.getIdsProfileByDate(globals.getDate(),dayPresenter.getContext());
        int idProfileSolo = 0;
        // A date whose entries span several profiles is normalised. Each entry belonging to
        // another profile is moved to the current profile's first meal, updated, and synced. The
        // current profile must have at least one meal for get(0).
        if(idsProfileByDate.length > 1)
        {
            new DBSync(dayPresenter.getContext());
            List<DataDay> dataDays = DataDay.getListByDate(globals.getDate(),dayPresenter.getContext());

            //Cambio todos los dataDay al currentProfile
            Profile currentProfile = Profile.getCurrent(dayPresenter.getContext());
            List<Meal> listaMeal = Meal.getListByProfile(currentProfile.getId(),dayPresenter.getContext());
            Meal meal = listaMeal.get(0);
            for (DataDay item : dataDays) {
                if(item.getIdProfile() != currentProfile.getId())
                {
                    item.setIdMeal(meal.getId());
                    item.setIdProfile(currentProfile.getId());
                    item.update(true);
                }
            }

            Sync.init(dayPresenter.getContext());
            idProfileSolo = currentProfile.getId();
        }else {
            // No entries for the date yields 0, which makes the line below fall back to the
            // current profile.
            if(idsProfileByDate.length == 0)
            {
                idProfileSolo = 0;
            }else {
                idProfileSolo = idsProfileByDate[0];
            }
        }


        profile = (idProfileSolo != 0) ? Profile.getByID(idProfileSolo,dayPresenter.getContext()) : Profile.getCurrent(dayPresenter.getContext());
        List<Object> listView = new ArrayList<>();

        List<Meal> listaMeal = Meal.getListByProfile(profile.getId(),dayPresenter.getContext());

        String in = "";
        int cont = 0;
        for (Meal itemMeal : listaMeal)
        {
            // Builds a comma-separated id list with no trailing comma. For example, meals 3, 7 and
            // 9 give "3,7,9".
            if(cont == listaMeal.size() -1 )
                in += itemMeal.getId();
            else
                in += itemMeal.getId() + ",";

            cont++;
            List<DataDay> data = DataDay.getListByDateMeal(globals.getDate() , itemMeal.getId() , dayPresenter.getContext());
            listView.add(itemMeal);

            if(data != null)
            {
                // Six slots are allocated but only 0 to 4 are filled. The order is protein, carbs,
                // fat, fiber, calories.
                float[] datos = new float[6];
                for (DataDay itemData : data)
                {
                    Food food = Food.findById(itemData.getIdFood(),dayPresenter.getContext());
                    // Entries whose food can't be found are left out of both the list and the
                    // totals.
                    if(food != null)
                    {
                        itemData.setFood(food);
                        listView.add(itemData);
                        // Food values are per food.getAmount() units and are scaled to the logged
                        // amount. For example, 20 g protein per 100 with 150 logged adds 30 g.
                        datos[4] += ((((food.getCaloriesMacros() / food.getAmount()) * itemData.getAmount())));
                        datos[0] += (((food.getProtein() / food.getAmount()) * itemData.getAmount()));
                        datos[2] += (((food.getFat() / food.getAmount() ) * itemData.getAmount()));
                        datos[1] += (((food.getCarbohydrates() / food.getAmount() ) * itemData.getAmount()));
                        datos[3] += (((food.getFiber() / food.getAmount()) * itemData.getAmount()));
                    }
                }

                // The per-meal totals row carries the meal id as its sixth element. A null entry
                // list still gets a zeroed row, so every meal is followed by one.
                listView.add(new String[]{CFormat.formatNumber(datos[0]), CFormat.formatNumber(datos[1]), CFormat.formatNumber(datos[2]), CFormat.formatNumber(datos[3]),  CFormat.formatNumber(datos[4]) , itemMeal.getId() + ""});
            }else {
                listView.add(new String[]{0 + "", "0", "0", "0", "0", itemMeal.getId() + ""});
            }
        }

        //Eliminar el excedente de los dataDay
        if(!in.isEmpty()) {
            // Skipped when the profile has no meals, so deleteOutside never receives an empty id
            // list.
            DataDay.deleteOutside(globals.getDate(), in, dayPresenter.getContext());
        }

       // Whole-day totals, -1 being the argument the file always passes here, come from the
       // database rather than from the per-meal sums above.
       float[] dataDayList = DataDay.getMacrosDay(-1,globals.getDate(),dayPresenter.getContext());
        dayPresenter.showDayData(listView);

        //Calcula los macros del dia de hoy
        Globals globals = Globals.getInstance();
        // This local globals is the same singleton as the field, so the date matches the one used
        // above.
        String   dateString = globals.getDate();
        float[] macrosWeek = QDataday.getMacrosWeek(Utils.dateStarWeekCurrent(dateString), Utils.dateEndWeekCurrent(dateString), dayPresenter.getContext());
        // calculateItemWeek runs after profile has been assigned above, which it depends on.
        showMacrosDataDay(dataDayList , macrosWeek , calculateItemWeek());
    }

    @Override
    public void deleteFood(DataDay dataDay) {
        // Reloads the whole day afterwards so list rows and totals reflect the removal.
        dataDay.delete(true);
        getAllDataDay();
    }

    @Override
    public void nextDay() {
        Calendar cal = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            // If parsing fails, the exception is only printed and the calendar keeps the current
            // time, so the new date becomes tomorrow.
            cal.setTime(sdf.parse(globals.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.add rolls over month and year ends. Day and month are zero-padded by hand, and
        // the month gets +1 because Calendar.MONTH counts from 0: index 0 becomes "01", day 5
        // becomes "05".
        cal.add(Calendar.DATE, 1);
        String day = ((cal.get(Calendar.DAY_OF_MONTH) < 10) ? "0" + cal.get(Calendar.DAY_OF_MONTH) : cal.get(Calendar.DAY_OF_MONTH)) + "";
        String month = (((cal.get(Calendar.MONTH) + 1) < 10) ? "0" + (cal.get(Calendar.MONTH) + 1) : (cal.get(Calendar.MONTH) + 1)) + "";
        String year = (cal.get(Calendar.YEAR)) + "";

        // The padded yyyy-MM-dd form matches the pattern that parses it back on the next step.
        globals.setDate(year + "-" + month + "-" + day);
        getAllDataDay();
    }

    @Override
    public void backDay() {
        Calendar cal = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            cal.setTime(sdf.parse(globals.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Same as nextDay but one day back. A parse failure here yields yesterday.
        cal.add(Calendar.DATE, -1);
        String day = ((cal.get(Calendar.DAY_OF_MONTH) < 10) ? "0" + cal.get(Calendar.DAY_OF_MONTH) : cal.get(Calendar.DAY_OF_MONTH)) + "";
        String month = (((cal.get(Calendar.MONTH) + 1) < 10) ? "0" + (cal.get(Calendar.MONTH) + 1) : (cal.get(Calendar.MONTH) + 1)) + "";
        String year = (cal.get(Calendar.YEAR)) + "";

        globals.setDate(year + "-" + month + "-" + day);
        getAllDataDay();
    }

    /**
     * Shows what remains of each goal: goal, plus the day's adjustment in weekly mode, minus
     * intake. A negative result means the goal was exceeded.
     */
    @Override
    public void getMacrosDataDayRest()
    {
        float[] datos = DataDay.getMacrosDay(-1,globals.getDate(),dayPresenter.getContext());
        if(dayPresenter.isEnabledWeekly())
        {
            ItemWeekByDate itemWeekByDate = calculateItemWeek();
            // Calories are cut to int before subtracting. For example, 2000 + 150 - 1830.7 gives
            // 2150 - 1830 = 320. Fiber is never adjusted.
            dayPresenter.showMacrosDataDayRest(
                    CFormat.formatNumber(profile.getProtein() + itemWeekByDate.getProteinAdd() - datos[0]) + "g",
                    CFormat.formatNumber(profile.getCarbohydrates() + itemWeekByDate.getCarbosAdd() - datos[1]) + "g",
                    CFormat.formatNumber(profile.getFat() + itemWeekByDate.getFatAdd() - datos[2]) + "g",
                    CFormat.formatNumber(profile.getFiber() - datos[3]) + "g",
                    CFormat.formatInteger((profile.getCalories() + itemWeekByDate.getCaloriesAdd() - ((int) datos[4]))) + "");
        }else{
            dayPresenter.showMacrosDataDayRest(
                    CFormat.formatNumber(profile.getProtein() - datos[0]) + "g",
                    CFormat.formatNumber(profile.getCarbohydrates() - datos[1]) + "g",
                    CFormat.formatNumber(profile.getFat() - datos[2]) + "g",
                    CFormat.formatNumber(profile.getFiber() - datos[3]) + "g",
                    CFormat.formatInteger((profile.getCalories() - ((int) datos[4]))) + "");
        }

    }


    /**
     * Repeats the macro refresh at the end of getAllDataDay without rebuilding the list or
     * re-resolving the profile.
     */
    @Override
    public void getMacrosDataDay()
    {
        float[] dataDayList = DataDay.getMacrosDay(-1,globals.getDate(),dayPresenter.getContext());

        //Calcula los macros del dia de hoy
        Globals globals = Globals.getInstance();

        String   dateString = globals.getDate();

        float[] macrosWeek = QDataday.getMacrosWeek(Utils.dateStarWeekCurrent(dateString), Utils.dateEndWeekCurrent(dateString), dayPresenter.getContext());
        showMacrosDataDay(dataDayList , macrosWeek , calculateItemWeek());

    }



    @Override
    public void deleteMeal(Meal meal) {
        // With a null entry list nothing happens, not even a refresh. Otherwise every entry is
        // deleted, then synced once, then the view refreshes.
        List<DataDay> data = DataDay.getListByDateMeal(globals.getDate() , meal.getId() , dayPresenter.getContext());
        if(data != null)
        {
            for (DataDay itemData : data)
            {
                itemData.delete(true);
            }
            Sync.init(dayPresenter.getContext());
            dayPresenter.refreshDay();
        }
    }


    @Override
    public void moveMeal(Meal newMeal , String newDate, Meal oldMeal, String oldDate) {
        // Each entry of the old date and meal is rewritten in place with the new date and meal id,
        // so the source meal ends up empty.
        List<DataDay> data = DataDay.getListByDateMeal(oldDate , oldMeal.getId() , dayPresenter.getContext());
        if(data != null) {
            for (DataDay itemData : data) {
                itemData.setDate(newDate);
                itemData.setIdMeal(newMeal.getId());
                itemData.update(true);
            }
            Sync.init(dayPresenter.getContext());
        }
        // The view follows the target date even when the meal had nothing to move.
        dayPresenter.refreshDay();
    }


    @Override
    public void copyMeal(Meal newMeal , String newDate, Meal oldMeal, String oldDate)
    {

        // The loaded entries are changed in memory but only the newDataday() copy is saved, so the
        // stored source entries keep their old date and meal.
        List<DataDay> data = DataDay.getListByDateMeal(oldDate , oldMeal.getId() , dayPresenter.getContext());
        if(data != null) {
            for (DataDay itemData : data) {
                itemData.setDate(newDate);
                itemData.setIdMeal(newMeal.getId());
                itemData.newDataday().save(true);
            }
            Sync.init(dayPresenter.getContext());
        }
        dayPresenter.refreshDay();
    }

    /**
     * A null or empty access_token selects plain signup. Any other token selects the Facebook
     * login call. Both share the same response handling.
     */
    @Override
    public void initLogin(String email, String clave, String name, String access_token, String gender, String birthday)
    {
        if(access_token == null)
            access_token = "";


        if(access_token.equals(""))
        {

            new RestApiAdapter();
            Call<JsonObject> call = RestApiAdapter.getClientService(dayPresenter.getContext()).signup(email, clave, name);
            // Results arrive asynchronously through the Retrofit callback, so this method returns
            // before login completes.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                {
                    JsonObject resultObj = response.body();
                    // requestSignup returns null when the response has no errors. Otherwise the
                    // map's SERVER entry is the message shown.
                    Map<Integer, String> errores = new UtilLogin(dayPresenter.getContext()).requestSignup(response.body());

                    if (errores != null)
                    {
                        dayPresenter.showError(errores.get(UtilLogin.SERVER));
                    }
                    else {
                        JsonObject data = null;
                        if (resultObj.has("data"))
                        {
                            data = resultObj.get("data").getAsJsonObject();
                        }

                        Gson gson = new Gson();
                        // On success the "user" object under "data" is mapped to User and stored
                        // locally, then doneLogin is signalled.
                        JsonObject userJson = data.getAsJsonObject("user");
                        User user = gson.fromJson(userJson, User.class);
                        QuerysUser.save(user, dataBase.getWritableDatabase());
                        dayPresenter.doneLogin();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.e("HOLA","Error");
                    dayPresenter.showError(dayPresenter.getContext().getString(R.string.error_server));
                }
            });

        }else {
            new RestApiAdapter();
            // Here email is passed twice, in the first and last positions.
            Call<JsonObject> call = RestApiAdapter.getClientService(dayPresenter.getContext()).loginFacebookWithPassword(email,access_token , clave, gender, birthday, name, email);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                {
                    JsonObject resultObj = response.body();
                    Map<Integer, String> errores = new UtilLogin(dayPresenter.getContext()).requestSignup(response.body());

                    if (errores != null)
                    {
                        dayPresenter.showError(errores.get(UtilLogin.SERVER));
                    }
                    else {
                        JsonObject data = null;
                        if (resultObj.has("data"))
                        {
                            data = resultObj.get("data").getAsJsonObject();
                        }

                        Gson gson = new Gson();
                        JsonObject userJson = data.getAsJsonObject("user");
                        User user = gson.fromJson(userJson, User.class);
                        QuerysUser.save(user, dataBase.getWritableDatabase());
                        dayPresenter.doneLogin();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dayPresenter.showError(dayPresenter.getContext().getString(R.string.error_server));
                }
            });


        }
    }

    /**
     * Pending sync items take priority: the spinner is hidden and Sync starts. Otherwise, error
     * datadays are fetched, then the server is checked for the selected date.
     */
    @Override
    public void initRefresh()
    {
        DBSync dbSync = new DBSync(dayPresenter.getContext());
        if (dbSync.getListItems().size()  > 0)
        {
            dayPresenter.hideWait();
            //Inicia la sincronizacion
            Sync.init(dayPresenter.getContext());
        }
        else {
            dayPresenter.showWait();
            DataDay.getErrorDataday(dayPresenter.getContext(), new DataDay.CallbackRequestErrorDataday() {
                @Override
                public void onDone() {
                    Server server = new Server();
                    server.checkDataServer(globals.getDate(), dayPresenter.getContext(), new Server.CallbackRequest() {
                        @Override
                        public void onSucess(Boolean proCal)
                        {
                            getAllDataDay();
                            dayPresenter.hideWait();
                        }

                        @Override
                        public void onError(JsonObject error) {
                            dayPresenter.hideWait();
                        }
                    });
                }

                @Override
                public void onError() {
                  getAllDataDay();
                    dayPresenter.hideWait();
                }
            });
        }
    }

    /**
     * Same flow as initRefresh, except that the day reloads only when the server check reports
     * proCal true. A failure to fetch error datadays just hides the spinner.
     */
    @Override
    public void initVerifyServer()
    {
        DBSync dbSync = new DBSync(dayPresenter.getContext());
        if (dbSync.getListItems().size()  > 0)
        {
            dayPresenter.hideWait();
            //Inicia la sincronizacion
            Sync.init(dayPresenter.getContext());
        }
        else {
            dayPresenter.showWait();
            DataDay.getErrorDataday(dayPresenter.getContext(), new DataDay.CallbackRequestErrorDataday() {
                @Override
                public void onDone() {
                    Server server = new Server();
                    server.checkDataServer(globals.getDate(), dayPresenter.getContext(), new Server.CallbackRequest() {
                        @Override
                        public void onSucess(Boolean proCal)
                        {
                            // A false proCal leaves the current list as is and only hides the
                            // spinner.
                            if(proCal)
                            {
                                getAllDataDay();
                            }
                            dayPresenter.hideWait();
                        }

                        @Override
                        public void onError(JsonObject error) {
                            dayPresenter.hideWait();
                        }
                    });
                }

                @Override
                public void onError() {
                    dayPresenter.hideWait();
                }
            });
        }
    }
}
