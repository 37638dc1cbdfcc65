/*
 * Activity that shows a diet described by a RequestDiet passed in its launch intent. It has a diet
 * tab and a rating tab, served by one presenter. The Done button opens a date picker. The chosen
 * date, formatted as year-month-day, goes to presenter.useDiet, and the activity finishes once the
 * presenter reports dietUsed.
 */
package com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.v2.Rules.Diets.Models.RequestDiet;
import com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet.Fragments.ShowDietFeedBackView;
import com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet.Fragments.ShowDietMealView;
import com.talroren.fitmacrofree.v2.Utils.CActivity;
import com.talroren.fitmacrofree.v2.Utils.CActivityView;
import com.talroren.fitmacrofree.v2.Utils.ViewPagerAdapter;
import com.talroren.fitmacrofree.welcome.PrefManager;
import com.github.clans.fab.FloatingActionButton;

public class ShowDietView extends CActivity implements CActivityView, ShowDiet.View{

    public ShowDiet.Presenter presenter;
    public RequestDiet requestDiet;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private PrefManager prefManager;
    private FloatingActionButton btnDone;
    private DatePickerDialog dialogCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launching intent must carry the RequestDiet as a Serializable extra keyed by the
        // class name. Without extras this line fails.
        requestDiet = (RequestDiet) getIntent().getExtras().getSerializable(RequestDiet.class.getName());

        // The calories are cast to int, so 1850.7 shows as 1850. The plural meal string is used
        // only when more than one meal is set.
        initHeader(getString(R.string.diet_of) + " " + (int) requestDiet.getCal(), requestDiet.getNumberMeal() + " " + getString((requestDiet.getNumberMeal() > 1)?R.string.meal_plural:R.string.meal_singular), R.drawable.header_bestday, 3);
        setContentView(R.layout.view_show_diet);
        super.onCreate(savedInstanceState);

        transparentStatusAndNavigation();

        initComponents();
        initComponentsTypeface();
        initComponentsAction();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;

            default: return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void initComponents() {
        prefManager = new PrefManager(this);
        // The presenter is created before the pager is set up, so it exists by the time the
        // fragments are added.
        presenter = new ShowDietPresenter(this);
        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        btnDone = (FloatingActionButton) findViewById(R.id.btnDone);
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1. "%2s" left-pads to two characters, and
                // the space is replaced with '0', so month 3 becomes "03" and day 5 becomes "05".
                String date = year + "-"+
                        String.format("%2s",""+(monthOfYear+1)).replace(' ','0') +"-"+
                        String.format("%2s",""+dayOfMonth).replace(' ','0');
                presenter.useDiet(date);
            }
        };
        // The picker opens on the date held in Globals.
        dialogCalendar =  DialogFM.initDatePickerDialog(Globals.getInstance().getDate(), this, onDateSetListener);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initComponentsTypeface() {

    }

    @Override
    public void initComponentsAction() {
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Picking a date starts the copy into a new profile. Cancelling the dialog does
                // nothing.
                dialogCalendar.show();
            }
        });
    }


    /**
     * Tabs follow the order they are added: diet first, rating second.
     */
    private void setupViewPager(ViewPager viewPager) {
        ShowDietMealView showDietMealView = new ShowDietMealView();
        ShowDietFeedBackView showDietFeedBackView = new ShowDietFeedBackView();

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        adapter.addFrag(showDietMealView, R.string.diet);
        adapter.addFrag(showDietFeedBackView, R.string.rating);

        viewPager.setAdapter(adapter);
    }

    @Override
    public void dietUsed() {
        // Closes the screen after the diet is copied.
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
