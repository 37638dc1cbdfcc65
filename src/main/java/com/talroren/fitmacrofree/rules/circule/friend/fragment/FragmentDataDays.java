/*
 * Shows one day of a followed friend's food log: the meals eaten, each food entry, and totals for
 * each meal and for the whole day. There are controls to step a day back or forward and a date
 * picker to jump to any day. The first day comes from JSON the host CirculeActivity already holds.
 * Later days are fetched with Retrofit, and each response is stored back on the activity. Every
 * response is parsed into a flat list of meal headers, entries and summary rows for AdapterMeals,
 * while the day's protein, carbs, fat, fiber and calories are summed into fields. A tap on the
 * macros panel switches between those totals and what remains of the friend's profile targets.
 * From the list, a food can be saved to the user's own data or opened in the intake screen, and a
 * whole meal can be copied into one of the user's meals on a chosen date.
 */
package com.talroren.fitmacrofree.rules.circule.friend.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.dbSync.sync.Sync;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.premium.PremiumActivity;
import com.talroren.fitmacrofree.rules.circule.friend.CirculeActivity;
import com.talroren.fitmacrofree.rules.circule.friend.adapter.AdapterMeals;
import com.talroren.fitmacrofree.utilJson.FormatDate;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Rules.Food.Intake.IntakeView;
import com.talroren.fitmacrofree.v2.Rules.Pro.List.RecipesMainActivity;
import com.talroren.fitmacrofree.v2.Utils.CFormat;
import com.talroren.fitmacrofree.welcome.PrefManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by CirculeActivity: onCreateView and getAllDataDay cast getActivity() to it and
 * read the friend and the stored day's JSON from it.
 */
public class FragmentDataDays extends Fragment {

    /**
     * Tapping these steps strDate one day back or forward and reloads that day from the server.
     */
    public RelativeLayout relativeLayoutBack;
    public RelativeLayout relativeLayoutNext;
    /**
     * Shows strDate in short letter form, upper-cased; tapping it opens dialogCalendar.
     */
    public TextView textViewDate;

    public TextView textViewLabelCalories;
    public TextView textViewLabelFiber;
    public TextView textViewLabelFat;
    public TextView textViewLabelCarbos;
    public TextView textViewLabelProtein;

    public TextView textViewValueCalories;
    public TextView textViewValueFiber;
    public TextView textViewValueFat;
    public TextView textViewValueCarbos;
    public TextView textViewValueProtein;

    /**
     * These labels are hidden while the panel shows totals. In remaining mode they become visible
     * and read excess or subtract for each macro.
     */
    private TextView textViewLabelProteinRest;
    private TextView textViewLabelCarbosRest;
    private TextView textViewLabelFatRest;
    private TextView textViewLabelFiberRest;
    private TextView textViewLabelCaloriesRest;
    /**
     * True while the panel shows remaining amounts; the next tap on viewMacros switches back to
     * totals.
     */
    private boolean showRest;

    public RecyclerView recyclerViewMeals;
    /**
     * The data object of the last parsed response. showDialogCopy reads a meal's entries from it,
     * so a copy takes the entries of the day currently loaded.
     */
    private JsonObject data;
    private AdapterMeals adapterMeals;
    private ApplicationFM applicationFM;

    /**
     * Set in onCreateView; supplies the initial JSON, the friend and the progress dialog.
     */
    private CirculeActivity circuleActivity;
    private  Context context;

    /**
     * Only gates the per-entry log line in getAllDataDay.
     */
    private boolean DEBUG = true;

    /**
     * Day totals summed over all meals: m1 protein, m2 carbs, m3 fat, m4 fiber, m5 calories. They
     * are zeroed before each parse and only grow inside the branch that also sets profile, so a
     * non-zero total means profile is set.
     */
    private float m1 = 0;
    private float m2 = 0;
    private float m3 = 0;
    private float m4 = 0;
    private float m5 = 0;
    private View viewMacros;
    /**
     * The day being shown, as yyyy-MM-dd. nextDay and backDay parse this format, and it is sent to
     * the server as the day.
     */
    private String strDate;
    private DatePickerDialog dialogCalendar;

    /**
     * Target date picked in the copy dialog; null means the global date is used. It is reset to
     * null only after a copy is accepted.
     */
    private String dateSelected = null;
    /**
     * prof and listM hold the profile and meals listed by the copy dialog's spinner; the spinner
     * position indexes listM.
     */
    private Profile prof = null;
    private List<Meal> listM = null;
    /**
     * The friend's profile from the last response; getMacrosDataDayRest subtracts the totals from
     * its targets.
     */
    private Profile profile;

    /**
     * Takes no arguments, since all state is read from the host activity in onCreateView.
     */
    public static FragmentDataDays newInstance()
    {
        FragmentDataDays fragmentDataDays = new FragmentDataDays();
        return fragmentDataDays;
    }

    /**
     * Needs context and strDate already set, as onCreateView does, because the layout manager,
     * adapter and date picker are built from them.
     */
    public void initComponents(View view)
    {
        relativeLayoutBack = (RelativeLayout)view.findViewById(R.id.relativeLayoutBack);
        relativeLayoutNext = (RelativeLayout)view.findViewById(R.id.relativeLayoutNext);

        textViewDate = (TextView) view.findViewById(R.id.textViewDate);

        textViewLabelCalories = (TextView) view.findViewById(R.id.textViewLabelCalories);
        textViewLabelFiber = (TextView) view.findViewById(R.id.textViewLabelFiber);
        textViewLabelFat = (TextView) view.findViewById(R.id.textViewLabelFat);
        textViewLabelCarbos = (TextView) view.findViewById(R.id.textViewLabelCarbos);
        textViewLabelProtein = (TextView) view.findViewById(R.id.textViewLabelProtein);

        textViewValueCalories = (TextView) view.findViewById(R.id.textViewValueCalories);
        textViewValueFiber = (TextView) view.findViewById(R.id.textViewValueFiber);
        textViewValueFat = (TextView) view.findViewById(R.id.textViewValueFat);
        textViewValueCarbos = (TextView) view.findViewById(R.id.textViewValueCarbos);
        textViewValueProtein = (TextView) view.findViewById(R.id.textViewValueProtein);

        recyclerViewMeals = (RecyclerView) view.findViewById(R.id.recyclerViewMeals);
        viewMacros = view.findViewById(R.id.include);

        textViewLabelProteinRest = (TextView) view.findViewById(R.id.textViewLabelProteinRest);
        textViewLabelCarbosRest = (TextView) view.findViewById(R.id.textViewLabelCarbosRest);
        textViewLabelFatRest = (TextView) view.findViewById(R.id.textViewLabelFatRest);
        textViewLabelFiberRest = (TextView) view.findViewById(R.id.textViewLabelFiberRest);
        textViewLabelCaloriesRest = (TextView) view.findViewById(R.id.textViewLabelCaloriesRest);

        // The panel starts in totals mode, so the first tap shows remaining amounts.
        showRest = false;

        //Init components for recyclerView
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerViewMeals.setLayoutManager(llm);
        recyclerViewMeals.setHasFixedSize(true);
        // The adapter starts with no items; showDayData later swaps in the parsed list.
        adapterMeals = new AdapterMeals(null, context);
        recyclerViewMeals.setAdapter(adapterMeals);

        //Init comp Dialog Calendar
        DatePickerDialog.OnDateSetListener dateMonitorListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picker's month is zero-based, so one is added. "%2s" right-aligns the number
                // in two characters and the space becomes a zero, e.g. month 2 and day 5 give
                // "-03-05".
                strDate = year + "-" + String.format("%2s",month+1 + "").replace(' ', '0') + "-" + String.format("%2s", day + "").replace(' ', '0');
                getAllDataDay();
            }
        };

        // The picker is built from the value strDate has at this moment.
        dialogCalendar = DialogFM.initDatePickerDialog(strDate, context, dateMonitorListener);
    }

    /**
     * Uses regular for the date and labels, bold for the values and light for the remaining-mode
     * labels.
     */
    public void initComponentsTypeface()
    {
        textViewDate.setTypeface(applicationFM.getOpenSansRegular());
        textViewLabelProtein.setTypeface(applicationFM.getOpenSansRegular());
        textViewLabelCarbos.setTypeface(applicationFM.getOpenSansRegular());
        textViewLabelFat.setTypeface(applicationFM.getOpenSansRegular());
        textViewLabelCalories.setTypeface(applicationFM.getOpenSansRegular());

        textViewValueProtein.setTypeface(applicationFM.getOpenSansBold());
        textViewValueCarbos.setTypeface(applicationFM.getOpenSansBold());
        textViewValueFat.setTypeface(applicationFM.getOpenSansBold());
        textViewValueFiber.setTypeface(applicationFM.getOpenSansBold());
        textViewValueCalories.setTypeface(applicationFM.getOpenSansBold());

        textViewLabelProteinRest.setTypeface(applicationFM.getOpenSansLight());
        textViewLabelCarbosRest.setTypeface(applicationFM.getOpenSansLight());
        textViewLabelFatRest.setTypeface(applicationFM.getOpenSansLight());
        textViewLabelFiberRest.setTypeface(applicationFM.getOpenSansLight());
        textViewLabelCaloriesRest.setTypeface(applicationFM.getOpenSansLight());
    }

    /**
     * Must run after initComponents, because every listener is attached to views and the adapter
     * created there.
     */
    public void initComponentsAction()
    {
        viewMacros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between totals and remaining amounts, redrawing first and then flipping
                // the flag to match.
                if(showRest) {
                    getMacrosDataDay();
                    showRest = false;
                }
                else {
                    getMacrosDataDayRest();
                    showRest = true;
                }
            }
        });

        textViewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCalendar.show();
            }
        });

        // The callbacks receive the item tapped in the flat list: a DataDay entry for food actions
        // and a Meal header for copying a whole meal.
        adapterMeals.SetOnItemClickListener(new AdapterMeals.OnItemClickListener() {
            @Override
            public void onItemSave(View view, DataDay dataDay) {
                // Asks before saving this single food into the user's data.
                Food food = dataDay.getFood();
                showDialogConfirm(food);
            }

            @Override
            public void onItemUseDate(View view, Meal meal) {
                // Copies every entry of this meal at once.
                showDialogCopy(meal);
            }

            // Opens IntakeView with the friend's food under the FOOD_FRIEND extra so it can be
            // logged.
            @Override
            public void onItemSaveUse(View view, DataDay dataDay) {
                Food food = dataDay.getFood();
                if(food.getCveRecipe() < 0){ //Application food is a recipe, set cvefood to open the intake correctly
                    food.setCveFood(food.getCveRecipe());
                    // Recipes go only to Pro users; others are sent to PremiumActivity and the
                    // food is not passed on.
                    if(!new PrefManager(context).isPro()) {
                        startActivity(new Intent(context, PremiumActivity.class));
                    }
                    else{
                        Intent intent = new Intent(context, IntakeView.class);
                        intent.putExtra("FOOD_FRIEND", food);
                        startActivity(intent);
                    }
                }
                else {
                    // For a non-recipe whose id is not -1, cveFood is cleared unless the food is
                    // new or a recipe, the same rule saveFood applies. The id is then set to -2
                    // before the food is passed; an id of -1 is passed unchanged.
                    if(food.getId() != -1) {
                        if(!food.isNew() && !food.isRecipe())
                            food.setCveFood(0);

                        food.setId(-2);
                    }

                    Intent intent = new Intent(context, IntakeView.class);
                    intent.putExtra("FOOD_FRIEND", food);
                    startActivity(intent);
                }

            }
        });

        // Both buttons reload through getAllDataDay after moving strDate.
        relativeLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDay();
            }
        });

        relativeLayoutNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextDay();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dataday_friend, container, false);

        // context and strDate must be set before initComponents, which reads both.
        context = getActivity();
        strDate = Globals.getInstance().getDate();

        //Recover application object
        applicationFM = (ApplicationFM)getActivity().getApplication();
        // Throws ClassCastException if the fragment is hosted by any other activity.
        circuleActivity = (CirculeActivity) getActivity();

        //Init all components
        initComponents(view);

        //init the typeface of all text in view
        initComponentsTypeface();

        //Init the basic action in the components, (click, touch ex)
        initComponentsAction();

        textViewDate.setText(FormatDate.toLetterShort(strDate).toUpperCase());

        // The first day comes from JSON the host already holds, so no request is made on creation.
        // The parsing below follows the same steps as getAllDataDay's onResponse.
        JsonObject dataDay = circuleActivity.getDataDataDay();
        // Without a data object, nothing is shown and no error dialog appears.
        data = dataDay.has("data") ? dataDay.get("data").getAsJsonObject() : null;

        if(data != null) {
            // Only code 1000 is parsed; any other code shows the unknown-error dialog.
            if (dataDay.get("code").getAsInt() == 1000) {
                // When have is false, the totals are zeroed and the list holds only the string
                // "empty".
                if(data.get("have").getAsBoolean()){
                    m1 = 0;
                    m2 = 0;
                    m3 = 0;
                    m4 = 0;
                    m5 = 0;

                    // A response without a profile shows the error dialog and leaves the list as
                    // it was, although the totals have already been zeroed.
                    if (data.has("profile")){
                        profile = new Gson().fromJson(data.get("profile").getAsJsonObject(), Profile.class); //Recover profile friend
                        List<Object> listItems = new ArrayList<>();

                        // Meals are processed in the order of the meals array. A meal whose id is
                        // not also a key in data is skipped entirely, with no header or summary
                        // row.
                        for (JsonElement mealJSON : data.getAsJsonArray("meals")) {

                            Meal meal = new Gson().fromJson(mealJSON.getAsJsonObject(), Meal.class);

                            if (data.has(meal.getId() + "")) {

                                // The list is flat: for each meal, a Meal header, then its DataDay
                                // entries, then a String[] summary row.
                                listItems.add(meal); //Add meal to list items

                                // Per-meal totals use slots 0 protein, 1 carbs, 2 fat, 3 fiber, 4
                                // calories.
                                float[] macros = new float[]{0, 0, 0, 0, 0};

                                // A meal's entries are stored in data under the meal id written as
                                // a string.
                                for (JsonElement dataJSON : data.getAsJsonArray(meal.getId() + "").getAsJsonArray()) {

                                    DataDay dataDay1 = DataDay.init(dataJSON.getAsJsonObject(), getContext());

                                    // Entries that DataDay.init rejects, or whose food is null,
                                    // add nothing to the list or the totals, but the meal header
                                    // stays.
                                    if(dataDay1 != null) {

                                        Food food = dataDay1.getFood();

                                        if (food != null) {
                                            listItems.add(dataDay1);

                                            // Each macro is scaled from the food's reference
                                            // amount to the logged amount: value / food amount ×
                                            // entry amount. For example, protein 20 per amount 100
                                            // with 150 logged adds 20 / 100 × 150 = 30 to
                                            // macros[0].
                                            macros[4] += (food.getCaloriesMacros() / food.getAmount()) * dataDay1.getAmount();
                                            macros[0] += (food.getProtein() / food.getAmount()) * dataDay1.getAmount();
                                            macros[2] += (food.getFat() / food.getAmount()) * dataDay1.getAmount();
                                            macros[1] += (food.getCarbohydrates() / food.getAmount()) * dataDay1.getAmount();
                                            macros[3] += (food.getFiber() / food.getAmount()) * dataDay1.getAmount();
                                        }
                                    }
                                }

                                // The summary row holds the five formatted meal totals in slot
                                // order, then the meal id as a string as its sixth element.
                                listItems.add(new String[]{CFormat.formatNumber(macros[0]),
                                                           CFormat.formatNumber(macros[1]),
                                                           CFormat.formatNumber(macros[2]),
                                                           CFormat.formatNumber(macros[3]),
                                                           CFormat.formatNumber(macros[4]), meal.getId() + ""});
                                // Unformatted meal totals are added to the day totals, so rounding
                                // in the summary row does not accumulate.
                                m1 += macros[0]; //Protein
                                m2 += macros[1]; //Carbs
                                m3 += macros[2]; //Fat
                                m4 += macros[3]; //Fiber
                                m5 += macros[4]; //Calories total
                            }
                        }

                        // Must follow the loop, because showDayData draws the panel from m1 to m5.
                        showDayData(listItems);
                    } else {
                        DialogFM.initDialogNotify(context, R.string.error_unknown);
                    }
                }
                else{
                    m1 = 0;
                    m2 = 0;
                    m3 = 0;
                    m4 = 0;
                    m5 = 0;

                    // Cleared totals and a list holding only "empty" are shown.
                    List<Object> listItems = new ArrayList<>();
                    listItems.add("empty");
                    showDayData(listItems);
                }
            }
            else {
                // A data object with any code other than 1000 leaves the list and totals
                // untouched.
                DialogFM.initDialogNotify(context, R.string.error_unknown);
            }
        }

        return view;
    }

    /**
     * Parses strDate, adds one day with Calendar, rebuilds strDate and reloads. Calendar rolls the
     * month and year, so the last day of a month becomes day 1 of the next.
     */
    public void nextDay(){
        Calendar ca = Calendar.getInstance();
        Date date;
        String strDateFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat, Locale.ENGLISH);

        // If strDate fails to parse, the stack trace is printed and the calendar keeps the current
        // time, so the step starts from today.
        try {
            date = sdf.parse(strDate);
            ca.setTime(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        ca.add(Calendar.DAY_OF_MONTH, 1);


        // Day and month are zero-padded to two digits, with the month shifted up from Calendar's
        // zero-based value; e.g. MONTH 8 and day 7 give "-09-07".
        String day = (ca.get(Calendar.DAY_OF_MONTH)) < 10 ? "0" + (ca.get(Calendar.DAY_OF_MONTH)) : (ca.get(Calendar.DAY_OF_MONTH)) + "";
        String month = ((ca.get(Calendar.MONTH) + 1) < 10) ? "0" + (ca.get(Calendar.MONTH) + 1) : (ca.get(Calendar.MONTH) + 1) + "";
        String year = ca.get(Calendar.YEAR) + "";

        strDate = year + "-" + month + "-" + day;

        //get all data day by date
        getAllDataDay();
    }

    /**
     * Same steps as nextDay but subtracts one day, so day 1 of a month becomes the last day of the
     * previous month.
     */
    public void backDay(){
        Calendar ca = Calendar.getInstance();
        Date date;
        String strDateFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat, Locale.ENGLISH);

        try {
            date = sdf.parse(strDate);
            ca.setTime(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        ca.add(Calendar.DAY_OF_MONTH, -1);


        String day = (ca.get(Calendar.DAY_OF_MONTH)) < 10 ? "0" + (ca.get(Calendar.DAY_OF_MONTH)) : (ca.get(Calendar.DAY_OF_MONTH)) + "";
        String month = ((ca.get(Calendar.MONTH) + 1) < 10) ? "0" + (ca.get(Calendar.MONTH) + 1) : (ca.get(Calendar.MONTH) + 1) + "";
        String year = ca.get(Calendar.YEAR) + "";

        strDate = year + "-" + month + "-" + day;

        //get all data day by date
        getAllDataDay();
    }

    /**
     * Shows, for each macro, the friend's profile target minus the day total, flagging any macro
     * past its target.
     */
    public void getMacrosDataDayRest()
    {
        // When all five totals are zero, the panel is left as it is. This also keeps profile from
        // being read before any parse has set it, because the totals only become non-zero together
        // with profile.
        if((m1 == 0) && (m2 == 0) && (m3 == 0) && (m4 == 0) && (m5 == 0))
        {

        }
        else {

            // Example: a protein target of 150 and m1 of 120 give "30g"; a total of 170 gives
            // "-20g".
            String protein = CFormat.formatNumber(( profile.getProtein() - m1)) + "g";
            String carb = CFormat.formatNumber(( profile.getCarbohydrates() - m2)) + "g";
            String fat = CFormat.formatNumber(( profile.getFat() - m3)) + "g";
            String fiber = CFormat.formatNumber(( profile.getFiber() - m4)) + "g";
            // m5 is cast to int before the subtraction, dropping its fraction, e.g. 1850.7 counts
            // as 1850. Calories get no unit suffix.
            String calories = CFormat.formatNumber(( profile.getCalories() - (int) m5)) + "";

            // Each string is checked by DataDay.verifyRangeMacros. On FAIL, the value turns the
            // fail colour, its label reads excess and any minus sign is removed, so "-20g" shows
            // as "20g". Otherwise it is dark primary with subtract.
            if(DataDay.verifyRangeMacros(protein) == DataDay.FAIL) {
                textViewValueProtein.setTextColor(ContextCompat.getColor(context, R.color.fail));
                textViewLabelProteinRest.setText(getResources().getString(R.string.excess));
                protein = protein.replace("-", "");
            }
            else{
                textViewValueProtein.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                textViewLabelProteinRest.setText(getResources().getString(R.string.subtract));
            }
            if(DataDay.verifyRangeMacros(carb) == DataDay.FAIL) {
                textViewValueCarbos.setTextColor(ContextCompat.getColor(context, R.color.fail));
                textViewLabelCarbosRest.setText(getResources().getString(R.string.excess));
                carb = carb.replace("-", "");
            }
            else{
                textViewValueCarbos.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                textViewLabelCarbosRest.setText(getResources().getString(R.string.subtract));
            }
            if(DataDay.verifyRangeMacros(fat) == DataDay.FAIL) {
                textViewValueFat.setTextColor(ContextCompat.getColor(context, R.color.fail));
                textViewLabelFatRest.setText(getResources().getString(R.string.excess));
                fat = fat.replace("-", "");
            }
            else{
                textViewValueFat.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                textViewLabelFatRest.setText(getResources().getString(R.string.subtract));
            }
            if(DataDay.verifyRangeMacros(fiber) == DataDay.FAIL) {
                textViewValueFiber.setTextColor(ContextCompat.getColor(context, R.color.fail));
                textViewLabelFiberRest.setText(getResources().getString(R.string.excess));
                fiber = fiber.replace("-", "");
            }
            else{
                textViewValueFiber.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                textViewLabelFiberRest.setText(getResources().getString(R.string.subtract));
            }
            if(DataDay.verifyRangeMacros(calories) == DataDay.FAIL) {
                textViewValueCalories.setTextColor(ContextCompat.getColor(context, R.color.fail));
                textViewLabelCaloriesRest.setText(getResources().getString(R.string.excess));
                calories = calories.replace("-", "");
            }
            else{
                textViewValueCalories.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                textViewLabelCaloriesRest.setText(getResources().getString(R.string.subtract));
            }


            // The text is set after the checks, so a stripped minus sign is what appears.
            textViewValueProtein.setText(protein);
            textViewValueCarbos.setText(carb);
            textViewValueFat.setText(fat);
            textViewValueFiber.setText(fiber);
            textViewValueCalories.setText(calories);

            // All five remaining-mode labels are shown together, whichever branch each macro took.
            textViewLabelProteinRest.setVisibility(View.VISIBLE);
            textViewLabelCarbosRest.setVisibility(View.VISIBLE);
            textViewLabelFatRest.setVisibility(View.VISIBLE);
            textViewLabelFiberRest.setVisibility(View.VISIBLE);
            textViewLabelCaloriesRest.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the eaten day totals in the primary colour and hides the remaining-mode labels,
     * undoing each change getMacrosDataDayRest makes.
     */
    public void getMacrosDataDay()
    {

        String protein = CFormat.formatNumber(m1) + "g";
        String carb = CFormat.formatNumber(m2) + "g";
        String fat = CFormat.formatNumber(m3) + "g";
        String fiber = CFormat.formatNumber(m4) + "g";
        // Calories are formatted from the float total here, while the remaining view truncates to
        // int first.
        String calories = CFormat.formatNumber(m5) + "";

        textViewValueProtein.setText(protein);
        textViewValueCarbos.setText(carb);
        textViewValueFat.setText(fat);
        textViewValueFiber.setText(fiber);
        textViewValueCalories.setText(calories);

        textViewValueProtein.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        textViewValueCarbos.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        textViewValueFat.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        textViewValueFiber.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        textViewValueCalories.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

        textViewLabelProteinRest.setVisibility(View.GONE);
        textViewLabelCarbosRest.setVisibility(View.GONE);
        textViewLabelFatRest.setVisibility(View.GONE);
        textViewLabelFiberRest.setVisibility(View.GONE);
        textViewLabelCaloriesRest.setVisibility(View.GONE);
    }

    /**
     * Returns the panel to totals mode before swapping the list, so the toggle state matches the
     * display after every load.
     */
    public void showDayData(List<Object> listItems)
    {

        getMacrosDataDay();
        showRest = false;

        adapterMeals.swap(listItems);
    }

    public void getAllDataDay()
    {
        // The date label updates before the request, so it shows the new day even if the request
        // fails.
        textViewDate.setText(FormatDate.toLetterShort(strDate).toUpperCase());

        // The progress dialog opened here is closed in both onResponse and onFailure.
        circuleActivity.showDialog();
        RestApiAdapter restApiAdapter = new RestApiAdapter();

        // The friend is identified by getCveUserFollowed of the activity's friend, and the day by
        // strDate.
        Call<JsonObject> call = restApiAdapter.getClientService(context).datadaysFriend(((CirculeActivity)getActivity()).getFriend().getCveUserFollowed(), strDate);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit leaves the body null for unsuccessful responses, which shows the
                // unknown-error dialog.
                JsonObject dataDay = response.body();
                if(dataDay != null) {

                    // Stored on the activity before parsing, so getDataDataDay then returns this
                    // day's response.
                    circuleActivity.setDataDataDay(response.body());
                    // A body without data shows nothing and no error dialog, but the progress
                    // dialog still closes.
                    data = dataDay.has("data") ? dataDay.get("data").getAsJsonObject() : null;

                    if(data != null) {
                        if (dataDay.get("code").getAsInt() == 1000) {
                            // When have is false, the totals are zeroed and the list holds only
                            // "empty", as in onCreateView.
                            if(data.get("have").getAsBoolean()){
                                m1 = 0;
                                m2 = 0;
                                m3 = 0;
                                m4 = 0;
                                m5 = 0;

                                // A response without a profile shows the error dialog after the
                                // totals were zeroed, leaving the old list on screen.
                                if (data.has("profile")) {
                                    profile = new Gson().fromJson(data.get("profile").getAsJsonObject(), Profile.class); //Recover profile friend

                                    List<Object> listItems = new ArrayList<>();

                                    for (JsonElement mealJSON : data.getAsJsonArray("meals")) {

                                        Meal meal = new Gson().fromJson(mealJSON.getAsJsonObject(), Meal.class);

                                        // Meals without a key in data are skipped, with no header
                                        // or summary row.
                                        if (data.has(meal.getId() + "")) {

                                            listItems.add(meal); //Add meal to list items

                                            float[] macros = new float[]{0, 0, 0, 0, 0};

                                            for (JsonElement dataJSON : data.getAsJsonArray(meal.getId() + "").getAsJsonArray()) {

                                                    // Logs each raw entry object before it is parsed.
                                                    if(DEBUG) Log.d("DATADAY", "DATA = " + dataJSON.getAsJsonObject());

                                                    // A null result from DataDay.init, or a null food,
                                                    // skips the entry.
                                                    DataDay dataDay1 = DataDay.init(dataJSON.getAsJsonObject(), getContext());

                                                    if (dataDay1 != null) {

                                                        Food food = dataDay1.getFood();

                                                        if (food != null) {
                                                            listItems.add(dataDay1);

                                                            // Same scaling as in onCreateView: value / food
                                                            // amount × logged amount, added to slots 4, 0, 2, 1
                                                            // and 3.
                                                            macros[4] += (food.getCaloriesMacros() / food.getAmount()) * dataDay1.getAmount();
                                                            macros[0] += (food.getProtein() / food.getAmount()) * dataDay1.getAmount();
                                                            macros[2] += (food.getFat() / food.getAmount()) * dataDay1.getAmount();
                                                            macros[1] += (food.getCarbohydrates() / food.getAmount()) * dataDay1.getAmount();
                                                            macros[3] += (food.getFiber() / food.getAmount()) * dataDay1.getAmount();
                                                        }
                                                    }
                                            }

                                            if(listItems.isEmpty()){
                                                m1 = 0;
                                                m2 = 0;
                                                m3 = 0;
                                                m4 = 0;
                                                m5 = 0;

                                                listItems.add("empty");
                                            }
                                            else {
                                                // Summary row: five formatted meal totals in slot
                                                // order, then the meal id.
                                                listItems.add(new String[]{CFormat.formatNumber(macros[0]),
                                                                           CFormat.formatNumber(macros[1]),
                                                                           CFormat.formatNumber(macros[2]),
                                                                           CFormat.formatNumber(macros[3]),
                                                                           CFormat.formatNumber(macros[4]), meal.getId() + ""});
                                                // The day totals grow by each meal's unformatted
                                                // totals.
                                                m1 += macros[0]; //Protein
                                                m2 += macros[1]; //Carbs
                                                m3 += macros[2]; //Fat
                                                m4 += macros[3]; //Fiber
                                                m5 += macros[4]; //Calories total
                                            }

                                        }
                                    }

                                    // Draws the totals and swaps in the list only after every meal
                                    // is processed.
                                    showDayData(listItems);

                                } else {
                                    DialogFM.initDialogNotify(context, R.string.error_unknown);
                                }
                            }
                            else{
                                // A have value of false clears the totals before the "empty" list
                                // is shown.
                                m1 = 0;
                                m2 = 0;
                                m3 = 0;
                                m4 = 0;
                                m5 = 0;

                                List<Object> listItems = new ArrayList<>();
                                listItems.add("empty");
                                showDayData(listItems);
                            }
                        }
                        else {
                            // A code other than 1000 keeps the previous list and totals.
                            DialogFM.initDialogNotify(context, R.string.error_unknown);
                        }
                    }
                }
                else{
                    DialogFM.initDialogNotify(context, R.string.error_unknown);
                }

                // Runs after every outcome of onResponse, including the error branches.
                circuleActivity.closeDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                // On a network or parse failure, the list and strDate keep their values while the
                // date label already shows the new day.
                circuleActivity.closeDialog();
                DialogFM.initDialogNotify(context, R.string.error_unknown);
            }
        });
    }

    /**
     * Asks before saving one of the friend's foods into the user's own data. Talroren recipes
     * instead lead to the recipes screen.
     */
    public void showDialogConfirm(final Food food)
    {
        // The dialog has no title bar; its texts depend on the food kind checked below.
        final Dialog dialogConfirm = new Dialog(context, R.style.Dialog);
        dialogConfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogConfirm.setContentView(R.layout.dialog_save_food);

        TextView textViewTittle = (TextView) dialogConfirm.findViewById(R.id.textViewTittle);
        TextView textViewMsg = (TextView) dialogConfirm.findViewById(R.id.textViewTittleP);
        TextView textViewMsg2 = (TextView) dialogConfirm.findViewById(R.id.textViewTittle3);

        textViewMsg.setTypeface(applicationFM.getOpenSansBold());
        textViewMsg2.setTypeface(applicationFM.getOpenSansLight());

        Button buttonCancel = (Button) dialogConfirm.findViewById(R.id.buttonCancel);
        Button buttonAccept = (Button) dialogConfirm.findViewById(R.id.buttonAccept);

        // Checks run in order: new, Talroren recipe, recipe. A food matching none of them keeps
        // the layout's own texts.
        if(food.isNew()){
            textViewMsg.setText(context.getString(R.string.food_oficial));
            textViewMsg2.setText(context.getString(R.string.save_food_in_download));
        }
        else if(food.isRecipeTalroren()){
            // For a Talroren recipe the title is hidden and the accept button reads go.
            textViewTittle.setVisibility(View.GONE);
            textViewMsg.setText(context.getString(R.string.food_is_recipe));
            textViewMsg2.setText(context.getString(R.string.can_you_find_recipe_in_talroren));
            buttonAccept.setText(context.getString(R.string.go));
        }
        else if(food.isRecipe()){
            textViewMsg.setText(context.getString(R.string.food_is_recipe));
            textViewMsg2.setText(context.getString(R.string.save_food_in_recipes));
        }

        // The title typeface is set after the branches, so it applies even when the title is
        // hidden.
        textViewTittle.setTypeface(applicationFM.getOpenSansRegular());
        buttonCancel.setTypeface(applicationFM.getOpenSansRegular());
        buttonAccept.setTypeface(applicationFM.getOpenSansRegular());

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogConfirm.dismiss();
            }
        });
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Talroren recipes are not saved. Pro users are sent to the recipe list and others
                // to the premium screen.
                if(food.isRecipeTalroren()) {
                    if(!new PrefManager(context).isPro()) {
                        startActivity(new Intent(context, PremiumActivity.class));
                    }
                    else {
                        Intent intent = new Intent(context, RecipesMainActivity.class);
                        startActivity(intent);
                    }
                }
                else {
                    // Every other kind is saved with onlyReturn false, and the returned Food is
                    // not used here.
                    saveFood(food, false);
                }

                // The dialog closes after either action.
                dialogConfirm.dismiss();
            }
        });

        dialogConfirm.show();
    }

    /**
     * Copies every entry of a friend's meal into one of the user's meals on a chosen date, then
     * starts a sync.
     */
    public void showDialogCopy(final Meal m)
    {
        final Dialog dialogConfirm = new Dialog(context, R.style.Dialog);
        dialogConfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogConfirm.setContentView(R.layout.dialog_option_copy_move);

        final TextView textViewTittle = (TextView) dialogConfirm.findViewById(R.id.textViewTittle);
        // The title is upper-cased from the layout's own text.
        textViewTittle.setText(textViewTittle.getText().toString().toUpperCase());
        Button buttonCancel = (Button) dialogConfirm.findViewById(R.id.buttonCancel);
        Button buttonAccept = (Button) dialogConfirm.findViewById(R.id.buttonAccept);
        final Button buttonDate = (Button) dialogConfirm.findViewById(R.id.buttonDate);
        final Spinner spinner = (Spinner) dialogConfirm.findViewById(R.id.spinnerMeals);

        // The global date is both the default target date and what gets overwritten on accept.
        final Globals globals = Globals.getInstance();

        DataBase dataBase = new DataBase(context);
        // The spinner starts with the meals of the current profile.
        prof = Profile.getCurrent(getContext());
        listM = Meal.getListByProfile(prof.getId(), getContext());

        // Spinner entries are meal names in listM order, so a spinner position maps to the same
        // index in listM.
        String[] listMeals = new String[listM.size()];

        for (int i = 0; i < listM.size(); i++){
            listMeals[i] = listM.get(i).getDesMeal();
        }

        AdapterM adapterM = new AdapterM(context, R.layout.row_meal_data_day, listMeals);

        spinner.setAdapter(adapterM);

        // The button starts on the global date; dateSelected stays null until the picker is used.
        buttonDate.setText(FormatDate.toLetterShort(globals.getDate()));//Recover current date

        final DatePickerDialog datePickerDialog = DialogFM.initDatePickerDialog(globals.getDate(), context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {

                // Same zero-padding as the day picker in initComponents.
                String dateSelect = year + "-" + String.format("%2s",month+1 + "").replace(' ', '0') + "-" + String.format("%2s", day + "").replace(' ', '0');
                dateSelected = dateSelect;
                buttonDate.setText(FormatDate.toLetterShort(dateSelected));

                // Meals are listed for the profile that owns the first entry already logged on
                // that date, or the current profile when the date has none. The spinner is rebuilt
                // so its positions match the new listM.
                List<DataDay> dataD = DataDay.getListByDate(dateSelected, getContext());
                if(dataD == null){
                    prof = Profile.getCurrent(getContext());
                }
                else if(dataD.size() == 0){
                    prof = Profile.getCurrent(getContext());
                }
                else {
                    prof = Profile.getByID(dataD.get(0).getIdProfile(), getContext());
                }

                listM = Meal.getListByProfile(prof.getId(), getContext());

                String[] listMeals = new String[listM.size()];

                for (int i = 0; i < listM.size(); i++){
                    listMeals[i] = listM.get(i).getDesMeal();
                }

                AdapterM adapterM = new AdapterM(context, R.layout.row_meal_data_day, listMeals);

                // Replacing the adapter resets the spinner selection.
                spinner.setAdapter(adapterM);
            }
        });

        textViewTittle.setTypeface(applicationFM.getOpenSansBold());
        buttonCancel.setTypeface(applicationFM.getOpenSansRegular());
        buttonAccept.setTypeface(applicationFM.getOpenSansRegular());
        buttonDate.setTypeface(applicationFM.getOpenSansRegular());

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String curDate = globals.getDate();

                // Without a picked date, the global date is the target.
                if(dateSelected == null){
                    dateSelected = curDate;
                }

                // The global date is set to the target before saving, and it is not restored
                // afterwards.
                globals.setDate(dateSelected);

                // Entries come from data, the day currently loaded, under the meal's id. The meal
                // header came from that same data, so the key is present.
                for (JsonElement dataJSON : data.getAsJsonArray(m.getId() + "").getAsJsonArray()) { //Json array, data in meal
                    DataDay dD = DataDay.init(dataJSON.getAsJsonObject(), context);
                    // Unreadable entries and entries without a food are skipped.
                    if(dD == null || dD.getFood() == null) continue;
                    // Saved with onlyReturn true; a null result skips the entry.
                    Food food = saveFood(dD.getFood(), true);
                    if(food != null) {
                        // The new entry keeps the friend's amount but takes the meal at the
                        // spinner position, the target date and prof's id.
                        DataDay dataDay = DataDay.init(dD.getAmount(), food, listM.get(spinner.getSelectedItemPosition()).getId(), dateSelected, prof.getId(), context);
                        dataDay.save(true);
                    }
                }
                // Sync starts once, after all entries are saved.
                Sync.init(context);
                // Cleared so the next copy dialog starts from the global date.
                dateSelected = null;
                dialogConfirm.dismiss();

                DialogFM.initDialogNotify(context, R.string.data_saved);
                // Sets the refreshMain flag on Globals after the copy.
                globals.setRefreshMain(true);
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogConfirm.dismiss();
            }
        });

        buttonDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });

        dialogConfirm.show();
    }

    //Function to save a friend food
    public Food saveFood(Food food, boolean onlyReturn)
    {
        // Foods that are neither new nor recipes get cveFood 0 before Food.saveFriend, with
        // onlyReturn passed through unchanged.
        if(!food.isNew() && !food.isRecipe())
            food.setCveFood(0);

        Food f = Food.saveFriend(onlyReturn, food, context);
        return f;
    }

    /**
     * Not static, so each row can use the fragment's applicationFM for the bold typeface.
     */
    public class AdapterM extends ArrayAdapter<String>
    {

        // Initialize variables
        String[] listMeals;
        /**
         * These fields keep the constructor arguments for getCustomView.
         */
        Context context;
        int textViewResourceId;

        public AdapterM(Context context, int textViewResourceId, String[] listMeals)
        {
            super(context, textViewResourceId, listMeals);
            this.context = context;
            this.textViewResourceId = textViewResourceId;
            this.listMeals = listMeals;

        }

        /**
         * The closed spinner and its drop-down both use getCustomView, so they show the same row.
         */
        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return  getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a row from textViewResourceId on each call and shows the meal name at the given
         * position, upper-cased in bold.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater=(LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            View row=inflater.inflate(textViewResourceId, null);

            TextView textViewLabelMeal = (TextView) row.findViewById(R.id.textViewLabelMeal);
            textViewLabelMeal.setTypeface(applicationFM.getOpenSansBold());

            textViewLabelMeal.setText(listMeals[position].toUpperCase());

            return row;
        }
    }

}
