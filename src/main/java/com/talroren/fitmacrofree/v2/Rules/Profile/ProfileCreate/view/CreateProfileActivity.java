/*
 * Runs a profile-creation wizard of eight pages shown in a non-swipeable pager, and acts as the
 * view for a presenter that stores each answer and pushes stored or computed values back through
 * the show methods. The inner adapter inflates each page's layout on demand, binds that page's
 * widgets into the activity's public fields and immediately asks the presenter for saved values,
 * so those fields stay null until their page has been inflated. The Next and Back buttons switch
 * on the current page index to collect input for the presenter, and the page-change listener
 * relabels or hides the buttons. goToMain ends the flow, either returning a result or starting
 * DayActivity depending on the "SEC" launch extra.
 */
package com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.v2.Rules.Main.View.DayActivity;
import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.presenter.CreateProfilePresenter;
import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.presenter.CreateProfilePresenterImpl;
import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.utils.ScrollableViewPager;

public class CreateProfileActivity extends RootActivity implements CreateProfileView, RootActivityView, ViewPager.OnPageChangeListener {
    /**
     * One layout id per wizard page; array position is the page index that the Next and Back
     * switches, onPageSelected and instantiateItem all test by literal number, so reordering or
     * inserting a layout means renumbering every one of those cases.
     */
    private int[] layouts;
    /**
     * Swiping is turned off in initComponents, so the page changes only through netxStep, which
     * the buttons, the body-fat image taps and the presenter (through the view interface) can
     * call.
     */
    private ScrollableViewPager viewPager;
    /**
     * Built over the same layouts array, so getCount and the index checks in this activity always
     * agree on the page count.
     */
    private PagerAdapterCustom pagerAdapter;
    private Button btnNext, btnBack;
    private CreateProfilePresenter createProfilePresenter;

    /**
     * These widget fields are assigned only inside PagerAdapterCustom.instantiateItem when their
     * page is inflated; textViewStep and textViewNote are reassigned by most pages, so they point
     * at whichever of those pages was inflated last.
     */
    public TextView textViewNote, textViewNote2, textViewTitleBirthday, textViewTitleHeight, textViewTitleWeight, textBirthday, caloriesValue, proteinValue, carbosValue, fatValue, fiberValue, textViewLabelCalories, textViewLabelProtein, textViewLabelCarbos, textViewLabelFat, textViewLabelFiber, textViewStep, textViewNumberMeals, textViewRestNumberMeals, textViewSumNumberMeals;
    public EditText textHeight, textWeight;
    public CheckBox checkBoxImperial;
    /**
     * Containers for the body-fat choices; showGenderBodyFat makes one of them visible based on
     * the stored gender.
     */
    public LinearLayout imageViewFemale, imageViewMale;
    /**
     * Each image maps to a fixed body-fat value in its click handler: female 30, 35, 40, 45 and
     * male 20, 25, 30, 35, 40, 45.
     */
    public ImageView imageViewFemale30, imageViewFemale35, imageViewFemale40, imageViewFemale45, imageViewMale20, imageViewMale25, imageViewMale30, imageViewMale35, imageViewMale40, imageViewMale45;

    public RadioButton radioButtonMale, radioButtonFemale;
    /**
     * Declared out of order, but the Next handler maps them by number: Day1 saves activity 0
     * through Day9 saving 8.
     */
    public RadioButton radioButtonDay1, radioButtonDay3, radioButtonDay2, radioButtonDay4, radioButtonDay5, radioButtonDay7, radioButtonDay6, radioButtonDay8, radioButtonDay9;
    /**
     * Mapped by number in the Next handler, Goal1 to goal 0 through Goal7 to goal 6.
     */
    public RadioButton radioButtonGoal1, radioButtonGoal3, radioButtonGoal2, radioButtonGoal4, radioButtonGoal5, radioButtonGoal7, radioButtonGoal6;
    public RadioButton radioButtonList, radioButtonMeal;
    public TextView textViewTitleNameProfile, textViewTitleRegister, textViewList, textViewMeals,textNameProfile;
    /**
     * The first n are made visible by showNumberMeals; the Next handler on the last page sends the
     * text of all six regardless of visibility.
     */
    public TextView  meal6, meal5, meal4, meal3, meal2, meal1;

    /**
     * Created once in initComponents and shown whenever the birthday field on page 1 is tapped, so
     * initComponents must have run before that page is used.
     */
    public DatePickerDialog dialogCalendar;
    /**
     * Extra key put into the result intent by goToMain when the activity was launched with SEC
     * set.
     */
    public static String REFRESH = "REFRESH";
    /**
     * Copied from the "SEC" intent extra in onCreate; true enables the up button and makes
     * goToMain return RESULT_OK instead of launching DayActivity.
     */
    public boolean sec = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBoolean falls back to false when the extras bundle lacks "SEC"; getExtras itself is
        // dereferenced directly, so callers must launch with some extras bundle.
        sec = getIntent().getExtras().getBoolean("SEC", false);
        // With SEC set the action bar shows an up arrow, handled by onOptionsItemSelected;
        // otherwise the window is laid out full screen.
        if (sec) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        } else {

            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the status bar while
            // keeping insets stable; these flags are only applied on API 21 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
        // Must precede initComponents, whose findViewById calls need the inflated content view.
        setContentView(R.layout.activity_create_profile);
        // The presenter is created before the adapter is attached, because instantiateItem calls
        // the presenter as soon as any page is inflated.
        createProfilePresenter = new CreateProfilePresenterImpl(this, this);
        // Called before initComponentsTypeface, which reads getTypefaceBold for the two buttons.
        this.initTypeFace();
        // initComponents assigns btnNext and btnBack, so it has to run before
        // initComponentsTypeface and initComponentsAction, which dereference them.
        this.initComponents();
        this.initComponentsTypeface();
        this.initComponentsAction();

    }

    @Override
    public void initComponents() {
        layouts = new int[]{R.layout.activity_create_profile_step_1, R.layout.activity_create_profile_step_2, R.layout.activity_create_profile_step_2_1, R.layout.activity_create_profile_step_3, R.layout.activity_create_profile_step_4, R.layout.activity_create_profile_step_5, R.layout.activity_create_profile_step_6, R.layout.activity_create_profile_step_7};
        viewPager = (ScrollableViewPager) findViewById(R.id.view_pager);
        // Disables user swiping so the wizard cannot skip the validation and saving done in the
        // Next handler.
        viewPager.setCanScroll(false);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnBack = (Button) findViewById(R.id.btn_back);
        pagerAdapter = new PagerAdapterCustom(layouts);
        viewPager.setAdapter(pagerAdapter);
        // The activity itself listens so onPageSelected can adjust buttons and trigger goal
        // calculation.
        viewPager.addOnPageChangeListener(this);
        DatePickerDialog.OnDateSetListener mDateSetListener;
        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based, hence month + 1; "%2s" right-aligns to width
                // two with a space, which replace turns into a zero, so year 1991, month 0, day 5
                // becomes "1991-01-05".
                textBirthday.setText(year + "-" + String.format("%2s", (month + 1) + "").replace(' ', '0') + "-" + String.format("%2s", (day) + "").replace(' ', '0'));
                // The same formatted string is saved through the presenter, so the stored birthday
                // always matches what the field shows.
                createProfilePresenter.saveBirthdayUser(year + "-" + String.format("%2s", (month + 1) + "").replace(' ', '0') + "-" + String.format("%2s", (day) + "").replace(' ', '0'));
            }
        };
        // The month argument here uses the same zero-based convention as onDateSet, so 01 is month
        // index 1.
        dialogCalendar = new DatePickerDialog(this, mDateSetListener, 1991, 01, 26);
    }


    @Override
    public void initComponentsTypeface() {
        btnNext.setTypeface(getTypefaceBold());
        btnBack.setTypeface(getTypefaceBold());
    }

    @Override
    public void initComponentsAction() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItem(0) is the current page index; each case collects only that page's input.
                int current = getItem(0);
                switch (current) {
                    case 0:
                        // Anything other than the male button being checked, including neither
                        // being checked, is saved as "F".
                        if (radioButtonMale.isChecked()) {
                            createProfilePresenter.saveGender("M");
                        } else {
                            createProfilePresenter.saveGender("F");
                        }
                        netxStep(1);
                        break;
                    case 1:
                        // Unlike the other cases this one does not call netxStep; the page stays
                        // put unless netxStep is invoked afterwards.
                        createProfilePresenter.sendParamStep2(checkBoxImperial.isChecked(), textBirthday.getText().toString(), textHeight.getText().toString(), textWeight.getText().toString());

                        break;
                    case 3:
                        // The first checked button wins; if none is checked nothing is saved, but
                        // the wizard still advances.
                        if (radioButtonDay1.isChecked()) {
                            createProfilePresenter.saveActivity(0);
                        } else if (radioButtonDay2.isChecked()) {
                            createProfilePresenter.saveActivity( 1);
                        } else if (radioButtonDay3.isChecked()) {
                            createProfilePresenter.saveActivity( 2);
                        } else if (radioButtonDay4.isChecked()) {
                            createProfilePresenter.saveActivity( 3);
                        } else if (radioButtonDay5.isChecked()) {
                            createProfilePresenter.saveActivity( 4);
                        } else if (radioButtonDay6.isChecked()) {
                            createProfilePresenter.saveActivity( 5);
                        } else if (radioButtonDay7.isChecked()) {
                            createProfilePresenter.saveActivity( 6);
                        } else if (radioButtonDay8.isChecked()) {
                            createProfilePresenter.saveActivity( 7);
                        } else if (radioButtonDay9.isChecked()) {
                            createProfilePresenter.saveActivity(8);
                        }
                        netxStep(1);
                        break;
                    case 4:
                        // Same pattern as the activity page: first checked goal saved by index, no
                        // save when none is checked, advance regardless.
                        if (radioButtonGoal1.isChecked()) {
                            createProfilePresenter.saveGoal( 0);
                        } else if (radioButtonGoal2.isChecked()) {
                            createProfilePresenter.saveGoal( 1);
                        } else if (radioButtonGoal3.isChecked()) {
                            createProfilePresenter.saveGoal( 2);
                        } else if (radioButtonGoal4.isChecked()) {
                            createProfilePresenter.saveGoal( 3);
                        } else if (radioButtonGoal5.isChecked()) {
                            createProfilePresenter.saveGoal( 4);
                        } else if (radioButtonGoal6.isChecked()) {
                            createProfilePresenter.saveGoal( 5);
                        } else if (radioButtonGoal7.isChecked()) {
                            createProfilePresenter.saveGoal( 6);
                        }
                        netxStep(1);
                        break;
                    case 6:
                        // Passes the profile name text and whether the list option is checked; as
                        // on page 1, advancing is not done here.
                        createProfilePresenter.sendParamStep5(textNameProfile.getText().toString(), radioButtonList.isChecked());


                        break;
                    case 7:
                        // Sends the meal count text and all six meal names, including those of
                        // hidden meal fields.
                        createProfilePresenter.sendParamStepLast(textViewNumberMeals.getText().toString(), new String[]{meal1.getText().toString(), meal2.getText().toString(), meal3.getText().toString(), meal4.getText().toString(), meal5.getText().toString(), meal6.getText().toString()});

                        break;
                    // Reached on pages 2 and 5; page 2 hides Next in onPageSelected, so in
                    // practice this advances from page 5.
                    default:
                        netxStep(1);
                        break;
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = getItem(0);
                // Going back from page 3 is handed to the presenter's backStep3 instead of
                // stepping the pager by -1 like every other page.
                if (current == 3) {
                    createProfilePresenter.backStep3();
                } else {
                    netxStep(-1);
                }

            }
        });
    }

    @Override
    public void showGender(String gender) {
        // Only "F" checks the female button; any other non-null value checks male, and gender must
        // not be null because equals is called on it.
        if (gender.equals("F")) {
            radioButtonFemale.setChecked(true);

        } else {
            radioButtonMale.setChecked(true);

        }
    }

    @Override
    public void showBodyFat(int bodyFat) {

    }

    @Override
    public void showGenderBodyFat(boolean gender) {
        // false reveals the female container and true the male one; neither is hidden here, so the
        // other keeps its layout-defined visibility.
        if (!gender) {
            imageViewFemale.setVisibility(View.VISIBLE);

        } else {
            imageViewMale.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void showBirthdayUser(String birthday) {
        textBirthday.setText(birthday);

    }

    @Override
    public void showHeight(float height) {
        // Float concatenation always shows a decimal part, so a height of 170 is written as
        // "170.0".
        textHeight.setText(height + "");
    }

    @Override
    public void showWeight(float weight) {
        textWeight.setText(weight + "");
    }

    @Override
    public void showIsLBS(boolean isLBS) {
        // setChecked does not fire the checkbox's OnClickListener, so restoring the stored unit
        // here does not trigger changeMetricSystem.
        checkBoxImperial.setChecked(isLBS);
    }

    @Override
    public void showChangeSystemMetric(String height, String weight) {
        // Replaces the field text, while showChangeSystemMetricLabels below only changes the
        // hints.
        textHeight.setText(height);
        textWeight.setText(weight);
    }

    @Override
    public void showChangeSystemMetricLabels(String height, String weight) {
        textHeight.setHint(height);
        textWeight.setHint(weight);
    }

    @Override
    public void showGoalCalories(String calories, String protein, String carbos, String fat, String fiber) {
        // Only calories falls back to "0" when null; the macro values are written as given.
        caloriesValue.setText(calories == null ? "0" : calories);
        proteinValue.setText(protein);
        carbosValue.setText(carbos);
        fatValue.setText(fat);
        fiberValue.setText(fiber);
    }

    @Override
    public void showNumberMeals(int numberMeals) {
        textViewNumberMeals.setText(numberMeals + "");
        // Values 1 to 6 show exactly that many meal fields, for example 3 shows meal1 to meal3 and
        // hides meal4 to meal6; any other value only updates the count text and leaves visibility
        // as it was.
        switch (numberMeals) {
            case 1:
                meal1.setVisibility(View.VISIBLE);
                meal2.setVisibility(View.GONE);
                meal3.setVisibility(View.GONE);
                meal4.setVisibility(View.GONE);
                meal5.setVisibility(View.GONE);
                meal6.setVisibility(View.GONE);
                break;
            case 2:
                meal1.setVisibility(View.VISIBLE);
                meal2.setVisibility(View.VISIBLE);
                meal3.setVisibility(View.GONE);
                meal4.setVisibility(View.GONE);
                meal5.setVisibility(View.GONE);
                meal6.setVisibility(View.GONE);
                break;
            case 3:
                meal1.setVisibility(View.VISIBLE);
                meal2.setVisibility(View.VISIBLE);
                meal3.setVisibility(View.VISIBLE);
                meal4.setVisibility(View.GONE);
                meal5.setVisibility(View.GONE);
                meal6.setVisibility(View.GONE);
                break;
            case 4:
                meal1.setVisibility(View.VISIBLE);
                meal2.setVisibility(View.VISIBLE);
                meal3.setVisibility(View.VISIBLE);
                meal4.setVisibility(View.VISIBLE);
                meal5.setVisibility(View.GONE);
                meal6.setVisibility(View.GONE);
                break;
            case 5:
                meal1.setVisibility(View.VISIBLE);
                meal2.setVisibility(View.VISIBLE);
                meal3.setVisibility(View.VISIBLE);
                meal4.setVisibility(View.VISIBLE);
                meal5.setVisibility(View.VISIBLE);
                meal6.setVisibility(View.GONE);
                break;
            case 6:
                meal1.setVisibility(View.VISIBLE);
                meal2.setVisibility(View.VISIBLE);
                meal3.setVisibility(View.VISIBLE);
                meal4.setVisibility(View.VISIBLE);
                meal5.setVisibility(View.VISIBLE);
                meal6.setVisibility(View.VISIBLE);
                break;
            default:

                break;
        }
    }

    @Override
    public void showNameProfileDefault(String name) {
        textNameProfile.setText(name);
    }

    @Override
    public void netxStep(int step) {
        // The step is an offset from the current page, so netxStep(1) on page 4 selects 5 and
        // netxStep(-1) on page 4 selects 3.
        int current = getItem(step);
        viewPager.setCurrentItem(current);
    }

    @Override
    public void goToMain() {
        // In SEC mode the caller receives RESULT_OK with REFRESH set to true; otherwise
        // DayActivity is started, and both paths then call close.
        if (sec) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(REFRESH, true);
            setResult(Activity.RESULT_OK, returnIntent);
            close();
        } else {
            startActivity(new Intent(this, DayActivity.class));
            this.close();
        }
    }

    @Override
    public void showError(String error) {
        // Presenter errors are surfaced as a notification dialog rather than inline on the page.
        DialogFM.initDialogNotify(this, error);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d("CreateProfileRepository", "Posicion = " + position);
        // Runs every time page 5 is selected, moving forward or back, so the displayed goal is
        // recalculated from the latest saved answers.
        if (position == 5) {
            createProfilePresenter.calculateGoal();
        }
        // Only the last page labels Next with the start string; all others use next.
        if (position == layouts.length - 1) {
            btnNext.setText(getString(R.string.start));

        } else {
            btnNext.setText(getString(R.string.next));
        }
        // Back is hidden on the first page so the wizard cannot step below index 0 by button.
        if (position == 0) {
            btnBack.setVisibility(View.GONE);

        } else {
            btnBack.setVisibility(View.VISIBLE);
        }
        // Page 2 has no Next button; the only ways forward are the body-fat image taps, which save
        // a value before advancing.
        if (position == 2) {
            btnNext.setVisibility(View.GONE);
        } else {
            btnNext.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }

    /**
     * Returns the current index plus i without any bounds check; callers pass 0 to read the
     * current page or ±1 through netxStep.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * Inner class so instantiateItem can write the activity's widget fields and call the presenter
     * and typeface getters directly.
     */
    public class PagerAdapterCustom extends PagerAdapter {
        private LayoutInflater layoutInflater;
        private int[] layouts;
        /**
         * Updated by setPrimaryItem to the page view the pager currently treats as primary; read
         * through getViewCurrent.
         */
        private View mCurrentView;

        public PagerAdapterCustom(int[] layouts) {
            this.layouts = layouts;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The object is the page View itself, because instantiateItem returns the view as its
            // key.
            mCurrentView = (View) object;
        }

        public View getViewCurrent() {
            return mCurrentView;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Looked up on every call; the inflater is stored in a field but nothing reuses it
            // between calls.
            layoutInflater = (LayoutInflater) getSystemService(CreateProfileActivity.this.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false so that the explicit container.addView below is the
            // single place the page is attached.
            View view = layoutInflater.inflate(layouts[position], container, false);
            // Binds the fields for the page being inflated; a page rebuilt after destroyItem is
            // rebound here, replacing references to its detached views.
            switch (position) {
                case 0:
                    textViewStep = (TextView) view.findViewById(R.id.textViewStep);
                    textViewNote = (TextView) view.findViewById(R.id.textViewNote);
                    radioButtonMale = (RadioButton) view.findViewById(R.id.radioButtonMale);
                    radioButtonFemale = (RadioButton) view.findViewById(R.id.radioButtonFemale);
                    textViewStep.setTypeface(getTypefaceBold());
                    textViewNote.setTypeface(getTypefaceRegular());
                    radioButtonFemale.setTypeface(getTypefaceRegular());
                    radioButtonMale.setTypeface(getTypefaceRegular());
                    // Queried after the radio buttons are assigned so that a showGender callback
                    // finds them non-null.
                    createProfilePresenter.getValueGender();

                    break;
                case 1:
                    textViewStep = (TextView) view.findViewById(R.id.textViewStep);
                    textViewNote = (TextView) view.findViewById(R.id.textViewNote);
                    textViewTitleBirthday = (TextView) view.findViewById(R.id.textViewTitleBirthday);
                    textViewTitleHeight = (TextView) view.findViewById(R.id.textViewTitleHeight);
                    textViewTitleWeight = (TextView) view.findViewById(R.id.textViewTitleWeight);
                    textBirthday = (TextView) view.findViewById(R.id.textBirthday);
                    textHeight = (EditText) view.findViewById(R.id.textHeight);
                    textWeight = (EditText) view.findViewById(R.id.textWeight);
                    checkBoxImperial = (CheckBox) view.findViewById(R.id.checkBoxImperial);
                    textViewStep.setTypeface(getTypefaceBold());
                    textViewNote.setTypeface(getTypefaceRegular());
                    textViewTitleBirthday.setTypeface(getTypefaceBold());
                    textViewTitleHeight.setTypeface(getTypefaceBold());
                    textViewTitleWeight.setTypeface(getTypefaceBold());
                    textBirthday.setTypeface(getTypefaceRegular());
                    textHeight.setTypeface(getTypefaceRegular());
                    textWeight.setTypeface(getTypefaceRegular());
                    checkBoxImperial.setTypeface(getTypefaceLight());
                    // Requests the stored birthday, height, weight and unit after binding, so the
                    // matching show methods can write into this page's freshly assigned fields.
                    createProfilePresenter.getValueBirthdayUser();
                    createProfilePresenter.getValueHeight();
                    createProfilePresenter.getValueWeight();
                    createProfilePresenter.getValueIsLBS();

                    // Reuses the single dialogCalendar; the chosen date comes back through the
                    // listener built in initComponents.
                    textBirthday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogCalendar.show();
                        }
                    });

                    checkBoxImperial.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the new checked state together with the current height and
                            // weight text so the presenter can convert the entered values between
                            // unit systems.
                            createProfilePresenter.changeMetricSystem(checkBoxImperial.isChecked(), textHeight.getText().toString(), textWeight.getText().toString());

                        }
                    });


                    break;
                case 2:

                    textViewStep = (TextView) view.findViewById(R.id.textViewStep);
                    textViewNote = (TextView) view.findViewById(R.id.textViewNote);
                    imageViewFemale = (LinearLayout) view.findViewById(R.id.imageViewFemale);
                    imageViewMale = (LinearLayout) view.findViewById(R.id.imageViewMale);
                    imageViewFemale30 = (ImageView) view.findViewById(R.id.imageViewFemale30);
                    imageViewFemale35 = (ImageView) view.findViewById(R.id.imageViewFemale35);
                    imageViewFemale40 = (ImageView) view.findViewById(R.id.imageViewFemale40);
                    imageViewFemale45 = (ImageView) view.findViewById(R.id.imageViewFemale45);
                    imageViewMale20 = (ImageView) view.findViewById(R.id.imageViewMale20);
                    imageViewMale25 = (ImageView) view.findViewById(R.id.imageViewMale25);
                    imageViewMale30 = (ImageView) view.findViewById(R.id.imageViewMale30);
                    imageViewMale35 = (ImageView) view.findViewById(R.id.imageViewMale35);
                    imageViewMale40 = (ImageView) view.findViewById(R.id.imageViewMale40);
                    imageViewMale45 = (ImageView) view.findViewById(R.id.imageViewMale45);

                    // Every body-fat image saves its value and advances one page; this replaces
                    // the hidden Next button on page 2.
                    imageViewFemale30.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createProfilePresenter.saveBodyFat(30);
                            netxStep(1);

                        }
                    });
                    imageViewFemale35.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createProfilePresenter.saveBodyFat(35);
                            netxStep(1);

                        }
                    });
                    imageViewFemale40.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createProfilePresenter.saveBodyFat(40);
                            netxStep(1);

                        }
                    });
                    imageViewFemale45.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createProfilePresenter.saveBodyFat(45);
                            netxStep(1);

                        }
                    });


                    imageViewMale20.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createProfilePresenter.saveBodyFat(20);
                            netxStep(1);

                        }
                    });
                    imageViewMale25.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createProfilePresenter.saveBodyFat(25);
                            netxStep(1);

                        }
                    });
                    imageViewMale30.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createProfilePresenter.saveBodyFat(30);
                            netxStep(1);

                        }
                    });
                    imageViewMale35.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createProfilePresenter.saveBodyFat(35);
                            netxStep(1);

                        }
                    });
                    imageViewMale40.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createProfilePresenter.saveBodyFat(40);
                            netxStep(1);

                        }
                    });
                    imageViewMale45.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createProfilePresenter.saveBodyFat(45);
                            netxStep(1);

                        }
                    });
                    textViewStep.setTypeface(getTypefaceBold());
                    textViewNote.setTypeface(getTypefaceRegular());
                    // Called after both containers are bound so showGenderBodyFat can reveal the
                    // one matching the stored gender.
                    createProfilePresenter.getValueGenderShowBodyFat();

                    break;
                case 3:
                    textViewStep = (TextView) view.findViewById(R.id.textViewStep);
                    textViewNote = (TextView) view.findViewById(R.id.textViewNote);
                    // The layout ids are named checkBoxDay but the views are cast to RadioButton.
                    radioButtonDay1 = (RadioButton) view.findViewById(R.id.checkBoxDay1);
                    radioButtonDay2 = (RadioButton) view.findViewById(R.id.checkBoxDay2);
                    radioButtonDay3 = (RadioButton) view.findViewById(R.id.checkBoxDay3);
                    radioButtonDay4 = (RadioButton) view.findViewById(R.id.checkBoxDay4);
                    radioButtonDay5 = (RadioButton) view.findViewById(R.id.checkBoxDay5);
                    radioButtonDay6 = (RadioButton) view.findViewById(R.id.checkBoxDay6);
                    radioButtonDay7 = (RadioButton) view.findViewById(R.id.checkBoxDay7);
                    radioButtonDay8 = (RadioButton) view.findViewById(R.id.checkBoxDay8);
                    radioButtonDay9 = (RadioButton) view.findViewById(R.id.checkBoxDay9);
                    textViewStep.setTypeface(getTypefaceBold());
                    textViewNote.setTypeface(getTypefaceRegular());
                    radioButtonDay1.setTypeface(getTypefaceRegular());
                    radioButtonDay2.setTypeface(getTypefaceRegular());
                    radioButtonDay3.setTypeface(getTypefaceRegular());
                    radioButtonDay4.setTypeface(getTypefaceRegular());
                    radioButtonDay5.setTypeface(getTypefaceRegular());
                    radioButtonDay6.setTypeface(getTypefaceRegular());
                    radioButtonDay7.setTypeface(getTypefaceRegular());
                    radioButtonDay8.setTypeface(getTypefaceRegular());
                    radioButtonDay9.setTypeface(getTypefaceRegular());


                    break;
                case 4:
                    textViewStep = (TextView) view.findViewById(R.id.textViewStep);
                    textViewNote = (TextView) view.findViewById(R.id.textViewNote);
                    radioButtonGoal1 = (RadioButton) view.findViewById(R.id.checkBoxGoal1);
                    radioButtonGoal2 = (RadioButton) view.findViewById(R.id.checkBoxGoal2);
                    radioButtonGoal3 = (RadioButton) view.findViewById(R.id.checkBoxGoal3);
                    radioButtonGoal4 = (RadioButton) view.findViewById(R.id.checkBoxGoal4);
                    radioButtonGoal5 = (RadioButton) view.findViewById(R.id.checkBoxGoal5);
                    radioButtonGoal6 = (RadioButton) view.findViewById(R.id.checkBoxGoal6);
                    radioButtonGoal7 = (RadioButton) view.findViewById(R.id.checkBoxGoal7);
                    textViewStep.setTypeface(getTypefaceBold());
                    textViewNote.setTypeface(getTypefaceRegular());
                    radioButtonGoal1.setTypeface(getTypefaceRegular());
                    radioButtonGoal2.setTypeface(getTypefaceRegular());
                    radioButtonGoal3.setTypeface(getTypefaceRegular());
                    radioButtonGoal4.setTypeface(getTypefaceRegular());
                    radioButtonGoal5.setTypeface(getTypefaceRegular());
                    radioButtonGoal6.setTypeface(getTypefaceRegular());
                    radioButtonGoal7.setTypeface(getTypefaceRegular());

                    break;
                case 5:

                    // This page binds no textViewStep, so that field keeps pointing at whichever
                    // page last assigned it.
                    textViewNote = (TextView) view.findViewById(R.id.textViewNote);
                    textViewNote2 = (TextView) view.findViewById(R.id.textViewNote2);
                    textViewLabelCalories = (TextView) view.findViewById(R.id.textViewLabelCalories);
                    textViewLabelProtein = (TextView) view.findViewById(R.id.textViewLabelProtein);
                    textViewLabelCarbos = (TextView) view.findViewById(R.id.textViewLabelCarbos);
                    textViewLabelFat = (TextView) view.findViewById(R.id.textViewLabelFat);
                    textViewLabelFiber = (TextView) view.findViewById(R.id.textViewLabelFiber);
                    caloriesValue = (TextView) view.findViewById(R.id.textViewCalories);
                    proteinValue = (TextView) view.findViewById(R.id.textViewValueProtein);
                    carbosValue = (TextView) view.findViewById(R.id.textViewValueCarbos);
                    fatValue = (TextView) view.findViewById(R.id.textViewValueFat);
                    fiberValue = (TextView) view.findViewById(R.id.textViewValueFiber);
                    textViewNote.setTypeface(getTypefaceRegular());
                    textViewNote2.setTypeface(getTypefaceRegular());
                    textViewLabelCalories.setTypeface(getTypefaceLight());
                    textViewLabelProtein.setTypeface(getTypefaceLight());
                    textViewLabelCarbos.setTypeface(getTypefaceLight());
                    textViewLabelFat.setTypeface(getTypefaceLight());
                    textViewLabelFiber.setTypeface(getTypefaceLight());
                    caloriesValue.setTypeface(getTypefaceBold());
                    proteinValue.setTypeface(getTypefaceBold());
                    carbosValue.setTypeface(getTypefaceBold());
                    fatValue.setTypeface(getTypefaceBold());
                    fiberValue.setTypeface(getTypefaceBold());

                    break;
                case 6:
                    textViewStep = (TextView) view.findViewById(R.id.textViewStep);
                    textViewNote = (TextView) view.findViewById(R.id.textViewNote);
                    textViewTitleNameProfile = (TextView) view.findViewById(R.id.textViewTitleNameProfile);
                    textViewTitleRegister = (TextView) view.findViewById(R.id.textViewTitleRegister);
                    textViewList = (TextView) view.findViewById(R.id.textViewList);
                    textViewMeals = (TextView) view.findViewById(R.id.textViewMeals);
                    textNameProfile = (TextView) view.findViewById(R.id.textNameProfile);
                    radioButtonList = (RadioButton) view.findViewById(R.id.checkBoxList);
                    radioButtonMeal = (RadioButton) view.findViewById(R.id.checkBoxMeals);
                    textViewStep.setTypeface(getTypefaceBold());
                    textViewNote.setTypeface(getTypefaceRegular());
                    textViewTitleNameProfile.setTypeface(getTypefaceBold());
                    textViewTitleRegister.setTypeface(getTypefaceBold());
                    textViewList.setTypeface(getTypefaceLight());
                    textViewMeals.setTypeface(getTypefaceLight());
                    textNameProfile.setTypeface(getTypefaceRegular());
                    radioButtonList.setTypeface(getTypefaceBold());
                    radioButtonMeal.setTypeface(getTypefaceBold());
                    // Asks the presenter for a default profile name, which arrives through
                    // showNameProfileDefault into textNameProfile.
                    createProfilePresenter.initNameProfileDefault();

                    break;
                case 7:
                    textViewStep = (TextView) view.findViewById(R.id.textViewStep);
                    textViewNote = (TextView) view.findViewById(R.id.textViewNote);
                    meal1 = (TextView) view.findViewById(R.id.textMeal1);
                    meal2 = (TextView) view.findViewById(R.id.textMeal2);
                    meal3 = (TextView) view.findViewById(R.id.textMeal3);
                    meal4 = (TextView) view.findViewById(R.id.textMeal4);
                    meal5 = (TextView) view.findViewById(R.id.textMeal5);
                    meal6 = (TextView) view.findViewById(R.id.textMeal6);
                    textViewRestNumberMeals = (TextView) view.findViewById(R.id.textViewRestNumberMeals);
                    textViewNumberMeals = (TextView) view.findViewById(R.id.textViewNumberMeals);
                    textViewSumNumberMeals = (TextView) view.findViewById(R.id.textViewSumNumberMeals);
                    // Each meal field gets a hint of the meal_upper string followed by its number,
                    // for example the string plus " 6".
                    meal6.setHint(getString(R.string.meal_upper) + " 6");
                    meal5.setHint(getString(R.string.meal_upper) + " 5");
                    meal4.setHint(getString(R.string.meal_upper) + " 4");
                    meal3.setHint(getString(R.string.meal_upper) + " 3");
                    meal2.setHint(getString(R.string.meal_upper) + " 2");
                    meal1.setHint(getString(R.string.meal_upper) + " 1");

                    textViewStep.setTypeface(getTypefaceBold());
                    textViewNote.setTypeface(getTypefaceRegular());
                    textViewRestNumberMeals.setTypeface(getTypefaceSemiBold());
                    textViewNumberMeals.setTypeface(getTypefaceBold());
                    textViewSumNumberMeals.setTypeface(getTypefaceSemiBold());
                    meal6.setTypeface(getTypefaceRegular());
                    meal5.setTypeface(getTypefaceRegular());
                    meal4.setTypeface(getTypefaceRegular());
                    meal3.setTypeface(getTypefaceRegular());
                    meal2.setTypeface(getTypefaceRegular());
                    meal1.setTypeface(getTypefaceRegular());
                    textViewRestNumberMeals.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the currently displayed count with a delta of -1; the plus
                            // button below sends +1, and the new count comes back through
                            // showNumberMeals.
                            createProfilePresenter.sendNumberMeal( textViewNumberMeals.getText().toString(), -1);

                        }
                    });
                    textViewSumNumberMeals.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createProfilePresenter.sendNumberMeal( textViewNumberMeals.getText().toString(), 1);
                        }
                    });


                    break;

                default:

                    break;
            }
            // Attaches the page before returning it; destroyItem removes the same view later.
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Identity comparison works because instantiateItem returns the page View as its key
            // object.
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page view, but the activity fields still reference its widgets until
            // instantiateItem rebinds that page.
            container.removeView((View) object);
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow is only enabled in SEC mode; pressing it finishes without setting
                // the REFRESH result that goToMain would return.
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
