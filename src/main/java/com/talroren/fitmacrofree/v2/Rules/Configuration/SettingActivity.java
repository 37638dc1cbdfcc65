/*
 * Builds a settings screen that shows the current user's account data, edits a few profile fields
 * and toggles calorie display options. onCreate wires the collapsing header, then initComponents
 * loads the user row and preferences into the views, initComponentsAction attaches listeners, and
 * the remaining init calls set fonts and the header text. Gender and experience level only change
 * the in-memory user until the accept menu item runs save, while a birthday picked in the dialog
 * is written to the database at once. A download of frequently used foods runs in
 * ServiceGetMoreUsed and reports back through ProgressReceiver, which is registered only while the
 * activity is resumed.
 */
package com.talroren.fitmacrofree.v2.Rules.Configuration;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.dbSQLite.QuerysUser;
import com.talroren.fitmacrofree.dbSync.sync.DBSync;
import com.talroren.fitmacrofree.dbSync.sync.Sync;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.talrorenApi.Service;
import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.services.ServiceGetMoreUsed;
import com.talroren.fitmacrofree.utilJson.FormatDate;
import com.talroren.fitmacrofree.utilJson.UtilLogin;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Presentation.ActivityVideoPresentation;
import com.talroren.fitmacrofree.v2.Presentation.PresentationActivity;
import com.talroren.fitmacrofree.v2.Realm.Settings;
import com.talroren.fitmacrofree.v2.Utils.CDate;
import com.talroren.fitmacrofree.welcome.PrefManager;
import com.google.gson.JsonObject;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends RootActivity implements RootActivityView, AppBarLayout.OnOffsetChangedListener {

    /**
     * Tag used for the log lines written by the reset-password callbacks.
     */
    private static String TAG = "ResetPasswordActivity";

    private PrefManager prefManager;
    /**
     * User row read in initComponents; listeners and save mutate this one instance, so its state
     * persists between edits until saved.
     */
    private User user;
    private Button buttonResetPassword;
    private DataBase dataBase;
    private TextView textViewLabelUsername;
    private TextView textViewNumberUsername;
    private TextView textViewLabelEmail;
    private TextView textViewNumberEmail;
    private TextView textViewLabelDate;
    private TextView textViewNumberDate;
    private TextView textViewLabelTypeAccount;
    private TextView textViewNumberTypeAccount;
    private TextView textViewLabelDateAccount;
    private TextView textViewNumberDateAccount;
    private TextView textViewLabelTutorial;
    private Button buttonMoreUsed;
    /**
     * Each of the three switches is bound to one Settings key; initComponents loads them before
     * initComponentsAction attaches listeners, so loading never triggers a save.
     */
    private Switch switchCaloriesWeekly;

    private Switch switchCaloriesWeeklyMain, switchCaloriesAndMacrosMain;
    private Service webservice;

    private ProgressBar progressBarMoreUsed;
    /**
     * Non-null only while registered; onResume creates it and onPause unregisters and clears it.
     */
    private ProgressReceiver rcv;

    private Toolbar toolbar;
    private ActionBar actionBar;

    private TextView textViewTittle;
    private TextView textViewSubtittle;

    private TextView textViewLabelFullName;
    private TextView textViewLabelBirthday;
    private EditText textViewValueFullName;
    private TextView textViewValueBirthday;
    private RadioButton radioButtonMale;
    private RadioButton radioButtonFemale;
    private RadioButton radioButtonLow;
    private RadioButton radioButtonMedium;
    private RadioButton radioButtonHigth;

    /**
     * Built once in initComponents with the start date it shows; textViewValueBirthday's click
     * listener opens it.
     */
    private DatePickerDialog dialogCalendar;

    private TextView textViewLabelExperience;
    private TextView textViewLabelTermi;


    private AppBarLayout mAppBarLayout;
    private TextView mTitle;
    private LinearLayout mTitleContainer;

    /**
     * These two flags mirror the last animation started on each view so an animation is only
     * started when the state flips, not on every scroll tick.
     */
    private boolean mIsTheTitleVisible = false;
    private boolean mIsTheTitleContainerVisible = true;

    /**
     * Fade time in milliseconds for header and toolbar title transitions.
     */
    private static final int ALPHA_ANIMATIONS_DURATION              = 200;
    /**
     * Scroll fraction at or above which the toolbar title fades in; below it the title fades out.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR  = 0.9f;
    /**
     * Scroll fraction at or above which the expanded header title block fades out.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS     = 0.3f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        // Must run before the listener and the initial fade below, since both use the views it
        // finds.
        bindActivity();

        mAppBarLayout.addOnOffsetChangedListener(this);

        // A zero-length fade to transparent hides the toolbar title from the start, matching
        // mIsTheTitleVisible being false.
        startAlphaAnimation(mTitle, 0, View.INVISIBLE);

        // prefManager has to exist before initComponents, which reads the account type and expiry
        // from it.
        prefManager = new PrefManager(this);
        initTypeFace();
        // The init order matters: initComponents finds the views that the action, typeface and
        // header steps then use.
        initComponents();
        initComponentsAction();
        initComponentsTypeface();
        initHeader();
    }

    private void bindActivity() {
        mTitle = (TextView) findViewById(R.id.main_textview_title);
        mTitleContainer = (LinearLayout) findViewById(R.id.main_linearlayout_title);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        // Turns the signed offset into a collapse fraction; for a scroll range of 400 and an
        // offset of -380 the fraction is 0.95, which fades the header block out and the toolbar
        // title in.
        float percentage = (float) Math.abs(offset) / (float) maxScroll;

        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);
    }

    private void handleToolbarTitleVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if(!mIsTheTitleVisible) {
                startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }

        } else {

            if (mIsTheTitleVisible) {
                startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION,  View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if(mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;
            }

        } else {

            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    /**
     * The visibility argument only chooses the fade direction; the view's real visibility is never
     * set, and fill-after keeps the final alpha so a faded view stays transparent.
     */
    public static void startAlphaAnimation (View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    public void initHeader(){
        textViewTittle.setText((getResources().getString(R.string.settings)).toUpperCase());
        textViewSubtittle.setText((getResources().getString(R.string.basic_adjustments_of_talroren)).toUpperCase());

        textViewTittle.setTypeface( getTypefaceBold());
        textViewSubtittle.setTypeface( getTypefaceLight());
    }


    /**
     * Commits the in-memory user: takes the name field, passes the user to DBSync tagged "UPD",
     * starts Sync, updates the local row, confirms with a dialog and closes the screen.
     */
    public void save(){
        user.setFullName(textViewValueFullName.getText().toString());

        new DBSync(this).set(user, "UPD");

        Sync.init(this);
        QuerysUser.update(user, dataBase.getWritableDatabase());
        DialogFM.initDialogNotify(this, R.string.data_saved);
        close();
    }

    @Override
    public void initComponents() {
        // The REST client is only used by the reset-password button.
        webservice = RestApiAdapter.getClientService(this);
        dataBase = new DataBase(this);
        // Every field shown below is read from this user, so a missing current user would fail at
        // the first getter.
        user = QuerysUser.getCurrent(dataBase.getReadableDatabase());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar so the menu and the home arrow handled in
        // onOptionsItemSelected appear on it.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }

        //Aqui se manda llamar los componentes
        switchCaloriesWeekly = (Switch)findViewById(R.id.switchCaloriesWeekly);
        switchCaloriesWeeklyMain = (Switch)findViewById(R.id.switchCaloriesWeeklyMain);
        switchCaloriesAndMacrosMain = (Switch)findViewById(R.id.switchCaloriesAndMacrosMain);

        buttonMoreUsed = (Button)findViewById(R.id.buttonMoreUsed);

        buttonResetPassword = (Button) findViewById(R.id.buttonResetPassword);

        progressBarMoreUsed = (ProgressBar)findViewById(R.id.progressBarMoreUsed);

        textViewTittle = (TextView)findViewById(R.id.textViewTittle);
        textViewSubtittle = (TextView)findViewById(R.id.textViewSubtittle);
        textViewLabelUsername = (TextView)findViewById(R.id.textViewLabelUsername);
        textViewNumberUsername = (TextView)findViewById(R.id.textViewNumberUsername);
        textViewLabelEmail = (TextView)findViewById(R.id.textViewLabelEmail);
        textViewNumberEmail = (TextView)findViewById(R.id.textViewNumberEmail);
        textViewLabelDate = (TextView)findViewById(R.id.textViewLabelDate);
        textViewNumberDate = (TextView)findViewById(R.id.textViewNumberDate);
        textViewLabelTypeAccount = (TextView)findViewById(R.id.textViewLabelTypeAccount);
        textViewNumberTypeAccount = (TextView)findViewById(R.id.textViewNumberTypeAccount);
        textViewLabelDateAccount = (TextView)findViewById(R.id.textViewLabelDateAccount);
        textViewNumberDateAccount = (TextView)findViewById(R.id.textViewNumberDateAccount);
        textViewLabelTutorial = (TextView)findViewById(R.id.textViewLabelTutorial);

        textViewLabelFullName = (TextView)findViewById(R.id.textViewLabelFullName);
        textViewLabelBirthday = (TextView)findViewById(R.id.textViewLabelBirthday);
        textViewValueBirthday = (TextView)findViewById(R.id.textViewValueBirthday);
        radioButtonMale = (RadioButton)findViewById(R.id.radioButtonMale);
        radioButtonFemale = (RadioButton) findViewById(R.id.radioButtonFemale);
        radioButtonLow = (RadioButton) findViewById(R.id.radioButtonLow);
        radioButtonMedium = (RadioButton)findViewById(R.id.radioButtonMedium);
        radioButtonHigth = (RadioButton) findViewById(R.id.radioButtonHigth);

        textViewValueFullName = (EditText)findViewById(R.id.textViewValueFullName);


        textViewLabelExperience = (TextView)findViewById(R.id.textViewLabelExperience);
        textViewLabelTermi = (TextView)findViewById(R.id.textViewLabelTermi);



        // Prefixing an empty string shows the text "null" rather than throwing when a value is
        // missing.
        textViewNumberUsername.setText("" + user.getUsername());
        textViewNumberEmail.setText("" + user.getEmail());
        textViewNumberDate.setText( FormatDate.toLetterShort(user.getCreatedAt()));
        // Basic is checked before pro, so an account flagged as both shows BASIC; with neither it
        // shows FREE.
        textViewNumberTypeAccount.setText( prefManager.isBasic() ? "BASIC" : prefManager.isPro() ? "PRO" : "FREE");
        textViewNumberDateAccount.setText(FormatDate.toLetterShortWithHour(prefManager.getExpirationDate()));


        textViewValueFullName.setText(user.getFullName());

        // A missing gender shows male checked but leaves the user's gender null until a radio
        // button is clicked.
        if (user.getGender() == null ) {
            radioButtonMale.setChecked(true);
            radioButtonFemale.setChecked(false);

        } else if (user.getGender().equals("M") ) {
            radioButtonMale.setChecked(true);
            radioButtonFemale.setChecked(false);
        } else{
            radioButtonMale.setChecked(false);
            radioButtonFemale.setChecked(true);
        }

        Globals globals = Globals.getInstance();


        DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int yearSelected,
                                  int monthOfYear, int dayOfMonth) {
                // The picker reports months 0 to 11, so one is added; %2s pads to width two with a
                // space that is then turned into a zero, so a month index of 2 becomes 03 and a
                // day of 7 becomes 07, giving a year-MM-DD string.
                monthOfYear = monthOfYear + 1;//Se muestran de 0 a 11
                String monthS = String.format("%2s", ""+monthOfYear).replace(' ', '0');
                String dayS = String.format("%2s", ""+dayOfMonth).replace(' ', '0');
                String date = yearSelected+"-"+monthS+"-"+dayS;
                user.setBirthday(date);
                // Unlike the other fields, the birthday is stored immediately here instead of
                // waiting for save.
                QuerysUser.update(user, dataBase.getWritableDatabase());
                textViewValueBirthday.setText(FormatDate.toLetterShort(date));
            }
        };



        // Without a stored birthday the label and the picker both start from the date held in
        // Globals.
        if(user.getBirthday() == null){
            textViewValueBirthday.setText(FormatDate.toLetterShort(globals.getDate()));

            if(user.getBirthday() == null){
                dialogCalendar = DialogFM.initDatePickerDialog(globals.getDate(), this, ondate);
            }else {
                dialogCalendar = DialogFM.initDatePickerDialog(user.getBirthday(), this, ondate);
            }
        }else{
            textViewValueBirthday.setText(FormatDate.toLetterShort(user.getBirthday()));

            dialogCalendar = DialogFM.initDatePickerDialog(user.getBirthday(), this, ondate);
        }







        // Levels 1 to 3 map to low, medium and high; any other value leaves all three level
        // buttons unchecked.
        switch (user.getCveLevel()){
            case 1:
                radioButtonLow.setChecked(true);
                break;
            case 2:
                radioButtonMedium.setChecked(true);
                break;
            case 3:
                radioButtonHigth.setChecked(true);
                break;
        }


        // For accounts that are neither basic nor pro, the expiry row is hidden, both weekly
        // switches are locked, and tapping the weekly row opens the calories-weekly presentation
        // instead.
        if(!prefManager.isBasic() && !prefManager.isPro()){
            findViewById(R.id.expiry).setVisibility(View.GONE);
            switchCaloriesWeekly.setEnabled(false);
            switchCaloriesWeekly.setClickable(false);
            switchCaloriesWeeklyMain.setEnabled(false);
            switchCaloriesWeeklyMain.setClickable(false);
            findViewById(R.id.rowWeekly).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PresentationActivity.show(SettingActivity.this, PresentationActivity.CALORIES_WEEKLY);
                }
            });
        }else{
            switchCaloriesWeekly.setEnabled(true);
            // Each setting defaults to true when nothing has been stored for it.
            switchCaloriesWeekly.setChecked(Settings.getSettingBoolean(Settings.SHOW_WEEKLY_CALORIES, true).getValueBoolean());

            switchCaloriesWeeklyMain.setEnabled(true);
            switchCaloriesWeeklyMain.setChecked(Settings.getSettingBoolean(Settings.SHOW_WEEKLY_CALORIES_IN_MAIN, true).getValueBoolean());
        }


        // This switch is loaded for every account type, unlike the two weekly switches.
        switchCaloriesAndMacrosMain.setChecked(Settings.getSettingBoolean(Settings.SHOW_CALORIES_MACROS_IN_MAIN, true).getValueBoolean());

        progressBarMoreUsed.setVisibility(View.GONE);
        // A maximum of 100 lets the percentage sent by the service be passed straight to
        // setProgress.
        progressBarMoreUsed.setMax(100);

        // Once the frequently used foods are already present, the download button is hidden for
        // good.
        if(prefManager.haveFoodMoreUsed()){
            buttonMoreUsed.setVisibility(View.GONE);
        }

        // The receiver is registered in onResume, and again after every pause. It drives the
        // progress bar while ServiceGetMoreUsed runs.
    }

    @Override
    public void initComponentsTypeface() {
        // Values are drawn bold and labels light; buttons and the name field use the regular face.
        switchCaloriesWeekly.setTypeface(getTypefaceLight());
        switchCaloriesWeeklyMain.setTypeface(getTypefaceLight());
        switchCaloriesAndMacrosMain.setTypeface(getTypefaceLight());
        textViewLabelUsername.setTypeface(getTypefaceLight());
        textViewNumberUsername.setTypeface(getTypefaceBold());
        textViewLabelEmail.setTypeface(getTypefaceLight());
        textViewNumberEmail.setTypeface(getTypefaceBold());
        textViewLabelDate.setTypeface(getTypefaceLight());
        textViewNumberDate.setTypeface(getTypefaceBold());
        textViewLabelTypeAccount.setTypeface(getTypefaceLight());
        textViewNumberTypeAccount.setTypeface(getTypefaceBold());
        textViewLabelDateAccount.setTypeface(getTypefaceLight());
        textViewNumberDateAccount.setTypeface(getTypefaceBold());
        buttonResetPassword.setTypeface(getTypefaceRegular());
        buttonMoreUsed.setTypeface(getTypefaceRegular());
        textViewLabelTutorial.setTypeface( getTypefaceLight());
        mTitle.setTypeface(getTypefaceRegular());
        textViewLabelTermi.setTypeface(getTypefaceLight());

        textViewLabelFullName.setTypeface( getTypefaceLight());
        textViewLabelBirthday.setTypeface( getTypefaceLight());
        textViewValueBirthday.setTypeface( getTypefaceBold());
        radioButtonMale.setTypeface( getTypefaceLight());
        radioButtonFemale.setTypeface( getTypefaceLight());
        radioButtonLow.setTypeface( getTypefaceLight());
        radioButtonMedium.setTypeface( getTypefaceLight());
        radioButtonHigth.setTypeface( getTypefaceLight());
        textViewValueFullName.setTypeface( getTypefaceRegular());
        textViewLabelExperience.setTypeface( getTypefaceLight());
    }

    @Override
    public void initComponentsAction() {
        //aqui debe ir la acciones que tendran los botones
        switchCaloriesAndMacrosMain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                // The boolean is stored as its text form, "true" or "false", and the shared
                // Globals flag is raised so the weekly calorie data is refreshed.
                Settings.getInstance().save(Settings.SHOW_CALORIES_MACROS_IN_MAIN, ""+value);
                Globals globals = Globals.getInstance();
                globals.setRefreshCaloriesWeekly(true);

            }
        });

        switchCaloriesWeekly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {

                // Turning weekly calories on first walks the seven days from the start of the week
                // containing the Globals date; any day tied to a different, non-zero profile id is
                // switched to the current profile.
                if(value){
                    Date startWeek = CDate.beginWeek(CDate.StringToDate(Globals.getInstance().getDate()));
                    int profileId = Profile.getCurrent(SettingActivity.this).getId();
                    for(int i = 0; i < 7; i++){
                        Date currentDay = CDate.addDay(startWeek, i);
                        int idProfile = DataDay.getIdProfileByDate(CDate.getStringDateYMD(currentDay), SettingActivity.this);

                        if((idProfile != profileId) && (idProfile != 0)){
                            Profile.enabledNewProfile(profileId, CDate.getStringDateYMD(currentDay), SettingActivity.this);
                        }
                    }
                }

                // The setting is saved whether the switch went on or off; only the on case
                // rewrites the days above.
                Settings.getInstance().save(Settings.SHOW_WEEKLY_CALORIES, "" + value);
                Globals.getInstance().setRefreshCaloriesWeekly(true);
            }
        });
        switchCaloriesWeeklyMain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                Settings.getInstance().save(Settings.SHOW_WEEKLY_CALORIES_IN_MAIN, ""+value);
                Globals globals = Globals.getInstance();
                globals.setRefreshCaloriesWeekly(true);
            }
        });

        textViewLabelTermi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://www.nutrition.example/?r=termi");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        textViewValueBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the dialog prepared in initComponents; its callback saves the chosen date.
                dialogCalendar.show();
            }
        });


        radioButtonFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gender and level buttons only change the in-memory user; nothing is stored
                // until save runs.
                user.setGender("F");
            }

        });


        radioButtonMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user.setGender("M");
            }

        });


        radioButtonLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user.setCveLevel(1);
            }

        });


        radioButtonMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user.setCveLevel(2);
            }

        });


        radioButtonHigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user.setCveLevel(3);
            }

        });


        findViewById(R.id.tuto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentVideo = new Intent(SettingActivity.this, ActivityVideoPresentation.class);
                intentVideo.putExtra("videoPath", "http://nutrition.example/tours/intro_1.mp4");
                startActivity(intentVideo);
            }
        });

        buttonMoreUsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress bar is shown and the button locked at once; ProgressReceiver takes
                // over the updates from the service.
                progressBarMoreUsed.setVisibility(View.VISIBLE);
                buttonMoreUsed.setEnabled(false);

                Intent i = new Intent(getApplicationContext(), ServiceGetMoreUsed.class);
                startService(i);
            }
        });

        buttonResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blocking loading dialog stays up until one of the two callbacks dismisses it.
                final Dialog dialog = DialogFM.Internet.showLoading(SettingActivity.this);
                dialog.show();

                Call<JsonObject> callService = webservice.resetPaswword(user.getEmail());
                callService.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Log.d(TAG, "" + response.body());

                        UtilLogin utilLogin = new UtilLogin(SettingActivity.this);
                        // A non-null message from UtilLogin is shown as an error and the screen
                        // stays open; null means success, which is confirmed and closes the
                        // screen.
                        String msg = utilLogin.requestResetPassword(response.body());
                        if(msg != null){
                            showMessageNotify(msg);
                        } else {
                            DialogFM.initDialogNotify(SettingActivity.this, R.string.send_success);
                            close();
                        }

                        // Runs after both branches, so the loading dialog is dismissed even when
                        // the screen has been closed.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // On a network failure the error is only logged and the dialog dismissed,
                        // with no message to the user.
                        Log.e(TAG, "" + t.toString());
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    public void showMessageNotify(String message){
        DialogFM.initDialogNotify(SettingActivity.this, message);
    }


    /**
     * Reacts to the three actions from ServiceGetMoreUsed, matching the filter built in onResume;
     * it is an inner class so it can update this activity's views directly.
     */
    public class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ServiceGetMoreUsed.ACTION_PROGRESS)) {
                progressBarMoreUsed.setVisibility(View.VISIBLE);
                buttonMoreUsed.setEnabled(false);

                // The percentage travels in an extra keyed by the action name and defaults to 0;
                // it is shown both on the button text and on the bar.
                int progress = intent.getIntExtra(ServiceGetMoreUsed.ACTION_PROGRESS, 0);
                buttonMoreUsed.setText(progress + " %");
                progressBarMoreUsed.setProgress(progress);
            } else if (intent.getAction().equals(ServiceGetMoreUsed.ACTION_FINISH)) {
                // Finishing hides the button entirely, so the download cannot be started again
                // from this screen.
                progressBarMoreUsed.setVisibility(View.GONE);
                buttonMoreUsed.setEnabled(true);
                buttonMoreUsed.setVisibility(View.GONE);
            } else if (intent.getAction().equals(ServiceGetMoreUsed.ACTION_ERROR)) {
                // The download failed: the button is enabled again so it can be retried.
                progressBarMoreUsed.setVisibility(View.GONE);
                buttonMoreUsed.setEnabled(true);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The accept item is the only path that runs save; the home arrow finishes without
            // saving edits that are still only in memory.
            case R.id.item_accept:
                save();
                return true;

            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause(){
        super.onPause();
        // Unregistering here means broadcasts sent while the screen is paused are not received;
        // onResume registers a fresh receiver.
        if(rcv != null){
            unregisterReceiver(rcv);
            rcv = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Normally already null after onPause; the check avoids unregistering a receiver twice.
        if(rcv != null){
            unregisterReceiver(rcv);
            rcv = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps a single registration even if onResume runs again without a pause
        // in between.
        if (rcv == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ServiceGetMoreUsed.ACTION_PROGRESS);
            filter.addAction(ServiceGetMoreUsed.ACTION_FINISH);
            filter.addAction(ServiceGetMoreUsed.ACTION_ERROR);
            rcv = new ProgressReceiver();
            registerReceiver(rcv, filter);
        }
    }
}
