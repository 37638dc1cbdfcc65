/*
 * Shows one day's nutrition totals and charts them against the goals of the profile for that day.
 * The day comes from a shared date string in Globals, and the date picker, the previous and next
 * buttons and the first load all follow the same path: they update that string and then call
 * initData. initData reloads the macro array and the profile, refills the text views and the
 * calorie progress bar, and installs a new pager adapter. The adapter draws a calorie-share pie
 * chart on page 0 and a grouped bar chart of day against profile on page 1.
 */
package com.talroren.fitmacrofree.rules.dataDay.plot;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.utilJson.FormatDate;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.transitionseverywhere.ChangeText;
import com.transitionseverywhere.TransitionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Activity that owns the views, the loaded day data and the calories click toggle; the inner pager
 * adapter reads macrosDay and profile directly from it.
 */
public class PlotActivity extends RootActivity implements RootActivityView {

    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    public TabLayout tabLayout;
    private TextView textViewLabelCalories, textViewLabelFat, textViewLabelPoli, textViewLabelMono, textViewLabelSatu,
            textViewLabelSodium, textViewLabelCarbos, textViewLabelFiber, textViewLabelSugar, textViewLabelProtein,
            textViewNumberCalories, textViewNumberFat, textViewNumberPoli, textViewNumberMono, textViewNumberSatu,
            textViewNumberSodium, textViewNumberCarbos, textViewNumberFiber, textViewNumberSugar, textViewNumberProtein,
            textViewLabelTotalCalories, textViewNumberLabelCalories, textViewNumberValueCalories;
    /**
     * Per-day totals from DataDay, read by index: 0 protein, 1 carbs, 2 fat and 3 fiber in grams,
     * 4 calories, 5 to 8 the Satu, Poli, Mono and Sugar figures in grams, and 9 sodium in
     * milligrams.
     */
    private float macrosDay[];
    /**
     * Profile whose calorie and macro goals set the progress bar maximum, the remaining-calories
     * figure and the bar chart's second data set.
     */
    private Profile profile;
    private ViewGroup transitionsContainer;
    private ProgressBar progressBarTotalCalories;
    private DataBase dataBase;
    private Globals globals;
    private DatePickerDialog dialogCalendar;
    private TextView textViewTittle, textViewTittleDate;
    public RelativeLayout relativeLayoutBack, relativeLayoutNext;
    private Toolbar toolbar;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plot);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }

        // Order matters: initComponents finds the views and sets globals, and the typeface, action
        // and data steps all dereference those fields.
        initTypeFace();
        initComponents();
        initComponentsTypeface();
        initComponentsAction();
        initData();
    }

    public void initData() {
        // Reloaded on every date change, so both the labels and the charts built afterwards read
        // the new day's numbers.
        macrosDay = DataDay.getMacrosDay(-1, globals.getDate(), this);

        int idProfilePlot = DataDay.getIdProfileByDate(globals.getDate(), this);

        // A result of 0 means no profile is tied to that date, so the current profile is used
        // instead.
        if (idProfilePlot == 0) {
            profile = Profile.getByID(Profile.getCurrent(this).getId(), this);
        } else {
            profile = Profile.getByID(idProfilePlot, this);
        }

        textViewNumberProtein.setText(format(macrosDay[0]) + " g");
        textViewNumberFat.setText(format(macrosDay[2]) + " g");
        textViewNumberCarbos.setText(format(macrosDay[1]) + " g");
        textViewNumberFiber.setText(format(macrosDay[3]) + " g");
        textViewNumberCalories.setText(((int) macrosDay[4]) + "");
        textViewNumberSatu.setText(format(macrosDay[5]) + " g");
        textViewNumberPoli.setText(format(macrosDay[6]) + " g");
        textViewNumberMono.setText(format(macrosDay[7]) + " g");
        textViewNumberSugar.setText(format(macrosDay[8]) + " g");
        textViewNumberSodium.setText(format(macrosDay[9]) + " mg");

        // Setting the maximum before the progress keeps the bar proportional to the goal; for
        // example, 1500 consumed against a 2000 goal fills three quarters.
        progressBarTotalCalories.setMax(profile.getCalories());
        progressBarTotalCalories.setProgress((int) macrosDay[4]);
        // A new day starts in the consumed state, labels and tag included.
        textViewNumberValueCalories.setText(((int) macrosDay[4]) + "");
        textViewNumberValueCalories.setTag(true);
        textViewNumberLabelCalories.setText(getString(R.string.consumed_upper).toUpperCase());
        textViewLabelTotalCalories.setText(getString(R.string.total_calories));
        textViewTittleDate.setText(FormatDate.toLetterShort(globals.getDate()).toUpperCase());
        // A new adapter is installed on each reload because instantiateItem reads macrosDay and
        // profile when it builds each page, so existing pages would keep the old day's charts.
        myViewPagerAdapter = new MyViewPagerAdapter(this);
        viewPager.setAdapter(myViewPagerAdapter);

    }

    @Override
    public void initComponents() {
        textViewTittle = (TextView) findViewById(R.id.textViewTittleActivity);
        textViewTittleDate = (TextView) findViewById(R.id.textViewTittleDate);
        relativeLayoutBack = (RelativeLayout) findViewById(R.id.relativeLayoutBack);
        relativeLayoutNext = (RelativeLayout) findViewById(R.id.relativeLayoutNext);

        textViewLabelCalories = (TextView) findViewById(R.id.textViewLabelCalories);
        textViewLabelFat = (TextView) findViewById(R.id.textViewLabelFat);
        textViewLabelPoli = (TextView) findViewById(R.id.textViewLabelPoli);
        textViewLabelMono = (TextView) findViewById(R.id.textViewLabelMono);
        textViewLabelSatu = (TextView) findViewById(R.id.textViewLabelSatu);
        textViewLabelSodium = (TextView) findViewById(R.id.textViewLabelSodium);
        textViewLabelCarbos = (TextView) findViewById(R.id.textViewLabelCarbos);
        textViewLabelFiber = (TextView) findViewById(R.id.textViewLabelFiber);
        textViewLabelSugar = (TextView) findViewById(R.id.textViewLabelSugar);
        textViewLabelProtein = (TextView) findViewById(R.id.textViewLabelProtein);

        textViewNumberCalories = (TextView) findViewById(R.id.textViewNumberCalories);
        textViewNumberFat = (TextView) findViewById(R.id.textViewNumberFat);
        textViewNumberPoli = (TextView) findViewById(R.id.textViewNumberPoli);
        textViewNumberMono = (TextView) findViewById(R.id.textViewNumberMono);
        textViewNumberSatu = (TextView) findViewById(R.id.textViewNumberSatu);
        textViewNumberSodium = (TextView) findViewById(R.id.textViewNumberSodium);
        textViewNumberCarbos = (TextView) findViewById(R.id.textViewNumberCarbos);
        textViewNumberFiber = (TextView) findViewById(R.id.textViewNumberFiber);
        textViewNumberSugar = (TextView) findViewById(R.id.textViewNumberSugar);
        textViewNumberProtein = (TextView) findViewById(R.id.textViewNumberProtein);

        transitionsContainer = (ViewGroup) findViewById(R.id.transitions_container);
        textViewLabelTotalCalories = (TextView) findViewById(R.id.textViewLabelTotalCalories);
        textViewNumberLabelCalories = (TextView) findViewById(R.id.textViewNumberLabelCalories);
        textViewNumberValueCalories = (TextView) findViewById(R.id.textViewNumberValueCalories);
        // The click handler casts this tag to Boolean, so it must hold a value before the first
        // click; true means the consumed figure is showing.
        textViewNumberValueCalories.setTag(true);

        progressBarTotalCalories = (ProgressBar) findViewById(R.id.progressBarTotalCalories);

        dataBase = new DataBase(this);
        globals = Globals.getInstance();

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        tabLayout.setupWithViewPager(viewPager);

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so 1 is added. "%2s" left-pads to two characters with
                // a space, which is then turned into '0': month index 3 becomes "4", then " 4",
                // then "04". This yields the yyyy-MM-dd form that nextDay and backDay parse.
                String currentDay = year + "-" +
                        String.format("%2s", (monthOfYear + 1) + "").replace(' ', '0') + "-" +
                        String.format("%2s", dayOfMonth + "").replace(' ', '0');

                // Updates the shared date first, because initData reads it from globals rather
                // than taking it as a parameter.
                globals.setDate(currentDay);
                globals.setRefreshMain(true);
                initData();
            }
        };

        // The dialog is built once here, from the date that is current when the activity is
        // created.
        dialogCalendar = DialogFM.initDatePickerDialog(globals.getDate(), this, dateSetListener);

    }

    @Override
    public void initComponentsTypeface() {
        textViewLabelCalories.setTypeface(getTypefaceSemiBold());
        textViewLabelFat.setTypeface(getTypefaceSemiBold());
        textViewLabelPoli.setTypeface(getTypefaceLight());
        textViewLabelMono.setTypeface(getTypefaceLight());
        textViewLabelSatu.setTypeface(getTypefaceLight());
        textViewLabelSodium.setTypeface(getTypefaceSemiBold());
        textViewLabelCarbos.setTypeface(getTypefaceSemiBold());
        textViewLabelFiber.setTypeface(getTypefaceLight());
        textViewLabelSugar.setTypeface(getTypefaceLight());
        textViewLabelProtein.setTypeface(getTypefaceSemiBold());

        textViewNumberCalories.setTypeface(getTypefaceBold());
        textViewNumberFat.setTypeface(getTypefaceBold());
        textViewNumberPoli.setTypeface(getTypefaceRegular());
        textViewNumberMono.setTypeface(getTypefaceRegular());
        textViewNumberSatu.setTypeface(getTypefaceRegular());
        textViewNumberSodium.setTypeface(getTypefaceBold());
        textViewNumberCarbos.setTypeface(getTypefaceBold());
        textViewNumberFiber.setTypeface(getTypefaceRegular());
        textViewNumberSugar.setTypeface(getTypefaceRegular());
        textViewNumberProtein.setTypeface(getTypefaceBold());

        textViewLabelTotalCalories.setTypeface(getTypefaceRegular());
        textViewNumberLabelCalories.setTypeface(getTypefaceRegular());
        textViewNumberValueCalories.setTypeface(getTypefaceBold());

        textViewTittle.setTypeface(getTypefaceBold());

    }

    @Override
    public void initComponentsAction() {

        textViewTittleDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCalendar.show();
            }
        });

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

        textViewNumberValueCalories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transition has to start before the text changes so that ChangeText can
                // capture the old and new strings and fade one out and the other in.
                TransitionManager.beginDelayedTransition(transitionsContainer,
                        new ChangeText().setChangeBehavior(ChangeText.CHANGE_BEHAVIOR_OUT_IN));
                // The tag holds the current mode. A true tag switches the view to remaining
                // calories, the goal minus what was consumed, so a 2000 goal with 1500 eaten shows
                // 500; a day over the goal shows a negative number.
                if ((Boolean) textViewNumberValueCalories.getTag()) {
                    textViewNumberValueCalories.setText(((profile.getCalories() - (int) macrosDay[4])) + "");
                    textViewNumberLabelCalories.setText(getString(R.string.remaining).toUpperCase());
                    textViewLabelTotalCalories.setText(getString(R.string.remaining_calories));
                    textViewNumberValueCalories.setTag(false);
                    // The progress bar is animated to the same figure the text now shows, so in
                    // remaining mode the bar shrinks as more is eaten.
                    Utils.ProgressBarAnimation anim = new Utils.ProgressBarAnimation(progressBarTotalCalories, 4000);
                    anim.setProgress((profile.getCalories() - (int) macrosDay[4]));
                } else {
                    // Going back to consumed mode restores the same text, labels and tag that
                    // initData sets for a newly loaded day.
                    textViewNumberValueCalories.setText(((int) macrosDay[4]) + "");
                    textViewNumberLabelCalories.setText(getString(R.string.consumed_upper).toUpperCase());
                    textViewLabelTotalCalories.setText(getString(R.string.total_calories));
                    textViewNumberValueCalories.setTag(true);
                    Utils.ProgressBarAnimation anim = new Utils.ProgressBarAnimation(progressBarTotalCalories, 4000);
                    anim.setProgress((int) macrosDay[4]);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow only closes this screen; any other item goes to the
                // superclass.
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public String format(float number) {
        // Locale.ENGLISH keeps a dot as the decimal separator on every device, and "%.1f" rounds
        // to one place, so 12.345 becomes "12.3".
        return String.format(Locale.ENGLISH, "%.1f", number);
    }

    public void nextDay() {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            // If parsing fails, the stack trace is printed and cal keeps the current time from
            // getInstance, so the result is one day after today rather than after the stored date.
            cal.setTime(format.parse(globals.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.add normalizes overflow, so stepping past the last day of a month moves the
        // month forward, and past the last day of the year moves the year too.
        cal.add(Calendar.DATE, 1);
        // Day and month are zero-padded by hand to two digits so the stored string keeps the
        // yyyy-MM-dd form that parse and DataDay read; Calendar.MONTH is zero-based, hence the +1.
        String dayStr = cal.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + cal.get(Calendar.DAY_OF_MONTH) + "" : cal.get(Calendar.DAY_OF_MONTH) + "";
        String monthStr = ((cal.get(Calendar.MONTH) + 1) < 10) ? "0" + (cal.get(Calendar.MONTH) + 1) + "" : (cal.get(Calendar.MONTH) + 1) + "";
        String yearStr = cal.get(Calendar.YEAR) + "";
        globals.setDate(yearStr + "-" + monthStr + "-" + dayStr);
        globals.setRefreshMain(true);

        initData();
    }

    public void backDay() {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            // Same parse fallback as nextDay: an unparseable date leaves cal at the current time,
            // so the step goes back from today.
            cal.setTime(format.parse(globals.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Going back from the first day of a month rolls to the last day of the previous month,
        // and of the previous year when needed, through Calendar's normalization.
        cal.add(Calendar.DATE, -1);
        String dayStr = cal.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + cal.get(Calendar.DAY_OF_MONTH) + "" : cal.get(Calendar.DAY_OF_MONTH) + "";
        String monthStr = ((cal.get(Calendar.MONTH) + 1) < 10) ? "0" + (cal.get(Calendar.MONTH) + 1) + "" : (cal.get(Calendar.MONTH) + 1) + "";
        String yearStr = cal.get(Calendar.YEAR) + "";
        globals.setDate(yearStr + "-" + monthStr + "-" + dayStr);
        globals.setRefreshMain(true);

        initData();
    }

    /**
     * Two-page adapter in which each index of layouts and images describes one page. Page 0 is
     * inflated as a pie chart and every other position as the bar chart, so getCount follows the
     * length of layouts.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;
        private Context context;

        private int[] layouts = {R.layout.char_piechar, R.layout.char_barchar};
        private int[] images = {R.drawable.ic_pie_chart_white_18dp, R.drawable.ic_insert_chart_white_18dp};

        public MyViewPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflated view is added to the container and returned as the page key, which is
            // why isViewFromObject compares by identity and destroyItem removes that same view.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);

            if (position == 0) {
                // Pie chart
                ArrayList<PieEntry> pieEntries = new ArrayList<>();

                // Grams are converted to calories at 4 per gram for protein and carbs and 9 for
                // fat. For example, 50 g protein, 20 g fat and 100 g carbs give slices of 200, 180
                // and 400, which the percent mode shows as 25.6%, 23.1% and 51.3%.
                pieEntries.add(new PieEntry(4 * macrosDay[0], getResources().getString(R.string.protein)));
                pieEntries.add(new PieEntry(9 * macrosDay[2], getResources().getString(R.string.fat)));
                pieEntries.add(new PieEntry(4 * macrosDay[1], getResources().getString(R.string.carbos)));

                PieDataSet pieDataSet = new PieDataSet(pieEntries, macrosDay[4] + "Cal");

                ArrayList<Integer> colors = new ArrayList<>();
                // Colors are assigned by position, so color_1 goes to protein, color_2 to fat and
                // color_3 to carbs, following the order of the entries above.
                colors.add(ContextCompat.getColor(context, R.color.color_1));
                colors.add(ContextCompat.getColor(context, R.color.color_2));
                colors.add(ContextCompat.getColor(context, R.color.color_3));

                pieDataSet.setColors(colors);

                PieData pieData = new PieData(pieDataSet);

                pieData.setValueFormatter(new PercentFormatter());

                float textSize = getResources().getDimension(R.dimen.text_size);

                // getDimension returns pixels; dividing by the display density turns that into the
                // density-independent size the chart library takes for value text.
                pieData.setValueTextSize((int) (textSize / getResources().getDisplayMetrics().density));
                pieData.setValueTextColor(ContextCompat.getColor(context, R.color.white));
                pieData.setValueTypeface(getTypefaceBold());

                PieChart pieChart = (PieChart) view.findViewById(R.id.pieChart);
                // Together with the PercentFormatter, this makes each slice label its share of the
                // total instead of its calorie count.
                pieChart.setUsePercentValues(true);
                pieChart.setRotationEnabled(false);
                pieChart.setHoleColor(ContextCompat.getColor(context, R.color.background));
                pieChart.getDescription().setEnabled(false);
                ((TextView) view.findViewById(R.id.textViewCalories)).setText((int) macrosDay[4] + " Cal");
                ((TextView) view.findViewById(R.id.textViewCalories)).setTypeface(getTypefaceBold());
                pieChart.setData(pieData);
                pieChart.getLegend().setEnabled(false);
            } else {

                // Bar chart
                BarChart barChart = (BarChart) view.findViewById(R.id.barChart);
                XAxis xAxis = barChart.getXAxis();
                // This is the width of one bar group: 2 × (0.527 + 0.01) + 0.05 = 1.124. Each tick
                // therefore lands on one group of day and profile bars.
                xAxis.setGranularity(1.124f);
                xAxis.setCenterAxisLabels(true);
                xAxis.setTextColor(ContextCompat.getColor(context, R.color.white));
                xAxis.setTypeface(getTypefaceBold());

                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // After groupBars, group centers lie at 0.562, 1.686, 2.81 and 3.934. The
                        // cast truncates these to 0, 1, 2 and 3, which match the entry order
                        // protein, carbs, fat, fiber. Any other tick value prints as a bare
                        // integer.
                        switch ((int) value) {
                            case 0:
                                return getResources().getString(R.string.protein);
                            case 1:
                                return getResources().getString(R.string.carbos);
                            case 2:
                                return getResources().getString(R.string.fat);
                            case 3:
                                return getResources().getString(R.string.fiber);
                            default:
                                return ((int) value) + "";
                        }
                    }
                });

                YAxis leftAxis = barChart.getAxisLeft();

                // Returning an empty string hides the left axis numbers while the grid lines set
                // just below still draw.
                leftAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return "";
                    }
                });

                leftAxis.setDrawGridLines(true);

                barChart.getAxisRight().setDrawLabels(false);
                barChart.getAxisRight().setEnabled(true);
                barChart.getDescription().setEnabled(false);

                List<BarEntry> entries = new ArrayList<>();
                List<BarEntry> entries2 = new ArrayList<>();

                // The x values 1 to 4 only fix the order; groupBars later moves the bars to groups
                // starting at 0. The three macro bars are in calories (4, 4 and 9 per gram), while
                // fiber stays in grams and carries "g" as entry data.
                entries.add(new BarEntry(1f, macrosDay[0] * 4));
                entries.add(new BarEntry(2f, macrosDay[1] * 4));
                entries.add(new BarEntry(3f, macrosDay[2] * 9));
                entries.add(new BarEntry(4f, macrosDay[3], "g"));

                // The profile set follows the same order and conversions, so each group compares
                // the day's bar with the goal bar for the same nutrient.
                entries2.add(new BarEntry(1f, profile.getProtein() * 4));
                entries2.add(new BarEntry(2f, profile.getCarbohydrates() * 4));
                entries2.add(new BarEntry(3f, profile.getFat() * 9));
                entries2.add(new BarEntry(4f, profile.getFiber(), "g"));

                // If the chart already holds data, the sets at index 0 and 1 are given the new
                // entries and the chart is notified. Otherwise both sets are created with their
                // styling and formatters.
                if (barChart.getData() != null && ((com.github.mikephil.charting.data.BarData) barChart.getData()).getDataSetCount() > 0) {

                    BarDataSet set1 = (BarDataSet) ((com.github.mikephil.charting.data.BarData) barChart.getData()).getDataSetByIndex(0);
                    BarDataSet set2 = (BarDataSet) ((com.github.mikephil.charting.data.BarData) barChart.getData()).getDataSetByIndex(1);
                    set1.setValues(entries);
                    set2.setValues(entries2);

                    ((com.github.mikephil.charting.data.BarData) barChart.getData()).notifyDataChanged();

                    barChart.notifyDataSetChanged();

                } else {

                    BarDataSet barDataSet1 = new BarDataSet(entries, getResources().getString(R.string.day));
                    barDataSet1.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    barDataSet1.setValueTextColor(ContextCompat.getColor(context, R.color.white));
                    barDataSet1.setValueTypeface(getTypefaceBold());
                    barDataSet1.setValueFormatter(new IValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                            // Entries that carry a String show it as the unit, so a fiber value of
                            // 25 reads "25 g". The others are labeled as calories, so 50 g protein
                            // shows "200 Cal"; the cast drops any fraction.
                            return ((int) value) + (entry.getData() instanceof String ? " " + entry.getData() : " Cal");
                        }
                    });

                    BarDataSet barDataSet2 = new BarDataSet(entries2, getResources().getString(R.string.profile));
                    barDataSet2.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                    barDataSet2.setValueTextColor(ContextCompat.getColor(context, R.color.white));
                    barDataSet2.setValueTypeface(getTypefaceBold());
                    barDataSet2.setValueFormatter(new IValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                            return ((int) value) + (entry.getData() instanceof String ? " " + entry.getData() : " Cal");
                        }
                    });


                    List<IBarDataSet> iBarDataSets = new ArrayList<>();
                    iBarDataSets.add(barDataSet1);
                    iBarDataSets.add(barDataSet2);
                    // Set order fixes the bar order inside each group: the day set comes first,
                    // then the profile set.
                    com.github.mikephil.charting.data.BarData barData1 = new BarData(iBarDataSets);

                    barData1.setValueTextColor(ContextCompat.getColor(context, R.color.white));
                    barData1.setValueTypeface(getTypefaceLight());

                    barChart.setData(barData1);

                }

                float groupSpace = 0.05f;
                float barSpace = 0.01f;
                float barWidth = 0.527f;
                // This runs after setData because getBarData reads the data set above. The width
                // is one term in the 1.124 group width that the axis granularity relies on.
                barChart.getBarData().setBarWidth(barWidth);
                // The axis starts at 0 because groupBars is given 0 as the x where the first group
                // begins.
                barChart.getXAxis().setAxisMinValue(0);
                barChart.setPinchZoom(false);
                barChart.setScaleEnabled(false);
                barChart.setDoubleTapToZoomEnabled(false);
                // Lays the two sets side by side within each group, starting at x 0, using the
                // group and bar spacing above.
                barChart.groupBars(0, groupSpace, barSpace);

                barChart.getLegend().setTextColor(ContextCompat.getColor(context, R.color.white));
                barChart.getLegend().setTypeface(getTypefaceLight());

                // Redraws the chart with the new data, spacing and legend styling.
                barChart.invalidate();

            }

            container.addView(view);

            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Icon-only tab title
            Drawable image = ContextCompat.getDrawable(context, images[position]);
            // ImageSpan draws the drawable inside its bounds, so the bounds are set to the
            // drawable's own size first; without them it would draw with no size.
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            // A single-space string gives the span one character to replace, so the tab shows only
            // the icon at images[position].
            SpannableString sb = new SpannableString(" ");
            ImageSpan imageSpan = new ImageSpan(image, ImageSpan.ALIGN_BOTTOM);
            sb.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sb;
        }

        @Override
        public int getCount() {
            // The page count follows layouts, so images must have at least as many entries for
            // getPageTitle to stay in range.
            return layouts.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes exactly the view that instantiateItem added, since that view is also the
            // object the pager passes back.
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check works because instantiateItem returns the page view itself as its
            // key.
            return view == object;
        }
    }
}
