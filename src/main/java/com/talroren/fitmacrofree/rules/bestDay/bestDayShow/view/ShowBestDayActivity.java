/*
 * Shows one date's meals, food entries and macro totals, and lets the user copy that day onto a
 * date picked from a calendar. onCreate sets up the toolbar and presenter before the init steps,
 * because initComponents reads actionBar and ends by loading the date passed in the DATE extra.
 * Results come back through the DayView callbacks into the adapter and the total fields. Picking a
 * date triggers useDay, after which the repository closes this screen.
 */
package com.talroren.fitmacrofree.rules.bestDay.bestDayShow.view;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.TypefaceSpain;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.rules.bestDay.bestDayShow.presenter.DayPresenterImpl;
import com.talroren.fitmacrofree.rules.bestDay.bestDayShow.view.adapter.AdapterMeals;
import com.talroren.fitmacrofree.utilJson.FormatDate;
import com.github.clans.fab.FloatingActionButton;

import java.util.List;
import java.util.Locale;

public class ShowBestDayActivity extends RootActivity implements RootActivityView, DayView {

    public TextView textViewLabelProtein;
    public TextView textViewLabelCarbos;
    public TextView textViewLabelFat;
    public TextView textViewLabelCalories;
    public TextView textViewLabelFiber;

    public TextView textViewValueProtein;
    public TextView textViewValueCarbos;
    public TextView textViewValueFat;
    public TextView textViewValueFiber;
    public TextView textViewValueCalories;

    public RecyclerView recyclerViewMeals;

    /**
     * Starts with no data until showDayData swaps in the repository's list.
     */
    private AdapterMeals adapterMeals;

    private FloatingActionButton floatingActionButtonUse;

    private Globals globals;

    private Toolbar toolbar;
    private ActionBar actionBar;

    /**
     * Built once in initComponents, preset to the global date, and opened by the floating button.
     */
    private DatePickerDialog dialogCalendar;

    private DayPresenterImpl dayPresenter;

    @Override
    public void initComponents() {
        textViewLabelCalories = (TextView) findViewById(R.id.textViewLabelCalories);
        textViewLabelFiber = (TextView) findViewById(R.id.textViewLabelFiber);
        textViewLabelFat = (TextView) findViewById(R.id.textViewLabelFat);
        textViewLabelCarbos = (TextView) findViewById(R.id.textViewLabelCarbos);
        textViewLabelProtein = (TextView) findViewById(R.id.textViewLabelProtein);

        textViewValueCalories = (TextView) findViewById(R.id.textViewValueCalories);
        textViewValueFiber = (TextView) findViewById(R.id.textViewValueFiber);
        textViewValueFat = (TextView) findViewById(R.id.textViewValueFat);
        textViewValueCarbos = (TextView) findViewById(R.id.textViewValueCarbos);
        textViewValueProtein = (TextView) findViewById(R.id.textViewValueProtein);

        recyclerViewMeals = (RecyclerView) findViewById(R.id.recyclerViewMeals);
        floatingActionButtonUse = (FloatingActionButton) findViewById(R.id.floatingActionButtonUse);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
        recyclerViewMeals.setLayoutManager(mLayoutManager);
        recyclerViewMeals.setHasFixedSize(true);

        // The launching intent must carry a DATE extra, because getExtras() returns null when
        // there are none. The value is used both for the title and for the load.
        String date = getIntent().getExtras().getString("DATE");

        this.adapterMeals = new AdapterMeals(null, this);

        recyclerViewMeals.setAdapter(adapterMeals);

        globals = Globals.getInstance();

        DatePickerDialog.OnDateSetListener calendarioListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1. %2s right-aligns to width two
                // and the spaces become zeros, so month index 2 and day 5 give -03-05.
                String dateSelect = year + "-" + String.format("%2s", (monthOfYear + 1) + "").replace(' ', '0')
                        + "-" + String.format("%2s", dayOfMonth + "").replace(' ', '0');
                // The chosen date is where the entries get copied to, not the day being shown.
                dayPresenter.useDay(dateSelect);
            }
        };

        // The picker opens on the global date rather than on the displayed one.
        dialogCalendar = DialogFM.initDatePickerDialog(globals.getDate(), this, calendarioListener);

        // actionBar is set in onCreate before this runs. The title is FormatDate.toLetter(date)
        // with an OpenSans span over its whole length.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            SpannableString s = new SpannableString(FormatDate.toLetter(date));
            s.setSpan(new TypefaceSpain(this, "OpenSans-Regular.ttf"), 0, s.length(),   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(s);
        }

        // Loading comes last because the repository calls showDayData and showMacrosDataDay within
        // this call, and those need the adapter and text views set above.
        dayPresenter.getAllDataDay(date);

    }

    /**
     * Must run after initComponents, since the view fields are null until found.
     */
    @Override
    public void initComponentsTypeface() {
        textViewLabelProtein.setTypeface(getTypefaceRegular());
        textViewLabelCarbos.setTypeface(getTypefaceRegular());
        textViewLabelFat.setTypeface(getTypefaceRegular());
        textViewLabelCalories.setTypeface(getTypefaceRegular());

        textViewValueProtein.setTypeface(getTypefaceExtraBold());
        textViewValueCarbos.setTypeface(getTypefaceExtraBold());
        textViewValueFat.setTypeface(getTypefaceExtraBold());
        textViewValueFiber.setTypeface(getTypefaceExtraBold());
        textViewValueCalories.setTypeface(getTypefaceExtraBold());
    }

    @Override
    public void initComponentsAction() {

        // The click only opens the picker; the copy starts once a date is set.
        floatingActionButtonUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCalendar.show();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter must exist and actionBar must be set before initComponents runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bestday);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        // The activity serves as both view and Context, so the repository opens its database with
        // it.
        dayPresenter = new DayPresenterImpl(this, this);

        initTypeFace();
        initComponents();
        initComponentsTypeface();
        initComponentsAction();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow only finishes the screen and copies nothing.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showDayData(List<Object> dataList) {
       // Hands the adapter the Meal, DataDay and footer rows in repository order.
       adapterMeals.swap(dataList);
    }

    @Override
    public void showMacrosDataDay(String protein, String carbos, String fat, String fiber, String calories) {
        textViewValueProtein.setText(protein);
        textViewValueCarbos.setText(carbos);
        textViewValueFat.setText(fat);
        textViewValueFiber.setText(fiber);
        textViewValueCalories.setText(calories);

        textViewValueProtein.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        textViewValueCarbos.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        textViewValueFat.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        textViewValueFiber.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        textViewValueCalories.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    /**
     * Locale.ENGLISH keeps a dot separator, so 3.14159 gives 3.1.
     */
    public String formatNumber(float num) {
        return String.format(Locale.ENGLISH, "%.1f", num);
    }

    @Override
    public void closeActivity() {
        // close() comes from RootActivity and is reached after a day copy has been saved.
        close();
    }

}
