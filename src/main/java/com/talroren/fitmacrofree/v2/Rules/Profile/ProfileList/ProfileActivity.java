/*
 * Shows the current diet profile in a header (calories, macros, weight, goal, activity) above a
 * list of profiles, and lets the user switch, delete, create or adjust profiles. Two flags read
 * once in initComponents choose the mode: when the user is pro and the weekly setting is on, the
 * list holds the records of the current profile and the header marks each macro's difference from
 * the adapter's first item; otherwise the list holds every profile. onCreate must run
 * initComponents before initComponentsAction and initHeader, because both use the profile, views
 * and adapter it sets up. After a switch, a delete or an OK result from a launched screen, the
 * code reloads the list and swaps it into the adapter. A switch or an OK result also redraws the
 * header and sets the main-screen refresh flag on Globals.
 */
package com.talroren.fitmacrofree.v2.Rules.Profile.ProfileList;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.TypefaceSpain;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.dbSync.sync.Sync;
import com.talroren.fitmacrofree.old.perfil.ActivityPerfil;
import com.talroren.fitmacrofree.utilJson.FormatDate;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Realm.Settings;
import com.talroren.fitmacrofree.v2.Rules.Dialogs.CDialog;
import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.view.CreateProfileActivity;
import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileFast.FastProfileActivity;
import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileModify.AdjustProfileActivity;
import com.talroren.fitmacrofree.v2.Rules.Profile.Records.RecordsProfileView;
import com.talroren.fitmacrofree.v2.Utils.CDate;
import com.talroren.fitmacrofree.v2.Utils.CFormat;
import com.talroren.fitmacrofree.welcome.PrefManager;
import com.github.clans.fab.FloatingActionButton;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ProfileActivity extends RootActivity implements RootActivityView {

    private Toolbar toolbar;
    private ActionBar actionBar;
    private TextView textViewCalories, textViewProteinProfil, textViewFatProfil, textViewCarbosProfil, textViewFiberProfil, textViewActivity, textViewGoal, textViewWeight, textViewName, textViewCaloriesLabel, textViewAdjustMacros, textViewRecords;
    private ImageView imageViewGender;
    private RecyclerView recyclerViewProfile;
    private FloatingActionButton fabFast, fabExpert, fabComun;

    private Globals globals;
    /**
     * Request code for every startActivityForResult call in this activity; onActivityResult
     * reloads only when the result carries this code together with RESULT_OK.
     */
    public static int PROFILE = 1;
    /**
     * Profile shown in the header; loaded from Profile.getCurrent in initComponents and replaced
     * after a switch or an OK result.
     */
    private Profile profile;
    private AdapterProfile adapterProfile;

    /**
     * Last list handed to the adapter; reassigned on each reload so it matches what the adapter
     * shows.
     */
    private List<Profile> list;
    /**
     * Read once in initComponents and not re-read afterwards; together they pick the list source,
     * the adapter mode and the header layout.
     */
    private boolean isWeeklyEnabled = false, isUserPro = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            SpannableString s = new SpannableString(getString(R.string.profiles));
            // The span runs from 0 to the full length, so the whole title is drawn in the OpenSans
            // font.
            s.setSpan(new TypefaceSpain(this, "OpenSans-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(s);
        }
        // The order matters: initComponents assigns the views, profile and adapterProfile that
        // initComponentsAction and initHeader dereference, so moving it later would cause null
        // dereferences.
        initTypeFace();
        initComponents();
        initComponentsTypeface();
        initComponentsAction();
        initHeader();

    }

    /**
     * Redraws the header from the profile field; it is called at creation and again after each
     * switch or OK result so the header follows the current profile.
     */
    public void initHeader() {
        textViewName.setText(profile.getDesProfile() + " ");
        textViewCalories.setText(profile.getCalories() + "");
        // The int value is widened to float and printed with no decimals, e.g. 152 becomes
        // "P:152".
        textViewProteinProfil.setText("P:" + formatNumber(profile.getProtein()));
        textViewFatProfil.setText(getResources().getString(R.string.fat_letter_upper) + ":" + formatNumber(profile.getFat()));
        textViewCarbosProfil.setText("C:" + formatNumber(profile.getCarbohydrates()));
        textViewFiberProfil.setText(getResources().getString(R.string.fiber) + ":" + formatNumber(profile.getFiber()));

        // Pro: weekly setting active, show the differences against the first record
        if (isUserPro && isWeeklyEnabled) {
            findViewById(R.id.circleWeekly).setVisibility(View.VISIBLE);
            findViewById(R.id.circleImage).setVisibility(View.GONE);

            // The diffs stay 0 when the adapter has no first item, so every label then shows no
            // sign and keeps the white regular style. The calories diff is written to
            // textViewNumberPercent with an explicit sign: 2100 against 2000 shows "+100", and
            // 1900 against 2000 shows "-100".
            int diffCalories = 0, diffCarbohydrates = 0, diffFat = 0, diffProtein = 0, diffFiber = 0;
            if (adapterProfile.getFirst() != null) {
                diffCalories = profile.getCalories() - (adapterProfile.getFirst() == null ? 0 : adapterProfile.getFirst().getCalories());
                diffCarbohydrates = profile.getCarbohydrates() - (adapterProfile.getFirst() == null ? 0 : adapterProfile.getFirst().getCarbohydrates());
                diffFat = profile.getFat() - (adapterProfile.getFirst() == null ? 0 : adapterProfile.getFirst().getFat());
                diffProtein = profile.getProtein() - (adapterProfile.getFirst() == null ? 0 : adapterProfile.getFirst().getProtein());
                diffFiber = profile.getFiber() - (adapterProfile.getFirst() == null ? 0 : adapterProfile.getFirst().getFiber());
            }

            ((TextView) findViewById(R.id.textViewNumberPercent)).setText((diffCalories > 0 ? "+" : (diffCalories < 0 ? "-" : "")) + (diffCalories < 0 ? diffCalories * -1 : diffCalories));

            // These four labels overwrite the plain ones set at the top of the method. A non-zero
            // diff is appended with its sign, e.g. protein 150 against 140 shows "P:150+10" and
            // against 160 shows "P:150-10"; a zero diff appends nothing.
            textViewProteinProfil.setText("P:" + CFormat.formatNumber(profile.getProtein()) + (diffProtein == 0 ? "" : (diffProtein > 0 ? "+" + diffProtein : "-" + (diffProtein * -1))));
            textViewFatProfil.setText(getResources().getString(R.string.fat_letter_upper) + ":" + CFormat.formatNumber(profile.getFat()) + (diffFat == 0 ? "" : (diffFat > 0 ? "+" + diffFat : "-" + (diffFat * -1))));
            textViewCarbosProfil.setText("C:" + CFormat.formatNumber(profile.getCarbohydrates()) + (diffCarbohydrates == 0 ? "" : (diffCarbohydrates > 0 ? "+" + diffCarbohydrates : "-" + (diffCarbohydrates * -1))));
            textViewFiberProfil.setText(getResources().getString(R.string.fiber) + ":" + CFormat.formatNumber(profile.getFiber()) + (diffFiber == 0 ? "" : (diffFiber > 0 ? "+" + diffFiber : "-" + (diffFiber * -1))));

            // A changed macro is shown in color_3 and an unchanged one in white; the color is set
            // on every redraw so a label that goes back to zero loses the highlight.
            textViewProteinProfil.setTextColor(diffProtein == 0 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.color_3));
            textViewFatProfil.setTextColor(diffFat == 0 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.color_3));
            textViewCarbosProfil.setTextColor(diffCarbohydrates == 0 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.color_3));
            textViewFiberProfil.setTextColor(diffFiber == 0 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.color_3));

            // The same rule picks the font: bold for changed values and regular for unchanged
            // ones.
            textViewProteinProfil.setTypeface(diffProtein == 0 ? ResourcesCompat.getFont(this, R.font.opensans) : ResourcesCompat.getFont(this, R.font.opensans_bold));
            textViewFatProfil.setTypeface(diffFat == 0 ? ResourcesCompat.getFont(this, R.font.opensans) : ResourcesCompat.getFont(this, R.font.opensans_bold));
            textViewCarbosProfil.setTypeface(diffCarbohydrates == 0 ? ResourcesCompat.getFont(this, R.font.opensans) : ResourcesCompat.getFont(this, R.font.opensans_bold));
            textViewFiberProfil.setTypeface(diffFiber == 0 ? ResourcesCompat.getFont(this, R.font.opensans) : ResourcesCompat.getFont(this, R.font.opensans_bold));
        } else {
            // Outside weekly pro mode, the plain circle is shown in place of the weekly one and
            // the macro labels keep the text set at the top of the method.
            findViewById(R.id.circleWeekly).setVisibility(View.GONE);
            findViewById(R.id.circleImage).setVisibility(View.VISIBLE);
        }

        // A weight of 0 is treated as no body data, so weight, goal and activity are all hidden.
        if (profile.getWeight() == 0) {
            textViewWeight.setVisibility(View.GONE);
            textViewGoal.setVisibility(View.GONE);
            textViewActivity.setVisibility(View.GONE);
        } else {
            textViewWeight.setVisibility(View.VISIBLE);
            textViewGoal.setVisibility(View.VISIBLE);
            textViewActivity.setVisibility(View.VISIBLE);

            // This runs after the VISIBLE above, so a null system metric hides the weight label
            // again.
            textViewWeight.setVisibility(profile.getSystemMetric() != null ? View.VISIBLE : View.GONE);
            textViewWeight.setText(profile.getWeight() + " " + profile.getSystemMetric());
            // The goal and activity codes are used directly as array indexes, so they must lie
            // within the bounds of DESCRIPTIONSGOAL and DESCRIPTIONSACTIVITY.
            textViewGoal.setText(getResources().getString(Profile.DESCRIPTIONSGOAL[profile.getCveProfileGoal()]));
            textViewActivity.setText(getResources().getString(Profile.DESCRIPTIONSACTIVITY[profile.getCveProfileActivity()]));
        }

        // Only "M" and "F" set an icon; any other value leaves imageViewGender as it was.
        String genderUser = Utils.getGenderUser(this);
        if (genderUser.equals("M")) {
            imageViewGender.setImageResource(R.drawable.ic_man);
        } else if (genderUser.equals("F")) {
            imageViewGender.setImageResource(R.drawable.ic_woman);
        }

        // When a weight is present, the goal icon replaces the gender icon: codes 0–2 map to gain,
        // 3 to mante and 4–6 to low. Any other code keeps the gender icon.
        if (profile.getWeight() != 0) {
            switch (profile.getCveProfileGoal()) {
                case 0:
                    imageViewGender.setImageResource(R.drawable.ic_profile_gain);
                    break;
                case 1:
                    imageViewGender.setImageResource(R.drawable.ic_profile_gain);
                    break;
                case 2:
                    imageViewGender.setImageResource(R.drawable.ic_profile_gain);
                    break;
                case 3:
                    imageViewGender.setImageResource(R.drawable.ic_profile_mante);
                    break;
                case 4:
                    imageViewGender.setImageResource(R.drawable.ic_profile_low);
                    break;
                case 5:
                    imageViewGender.setImageResource(R.drawable.ic_profile_low);
                    break;
                case 6:
                    imageViewGender.setImageResource(R.drawable.ic_profile_low);
                    break;
            }
        }
    }


    @Override
    public void initComponents() {
        globals = Globals.getInstance();
        profile = Profile.getCurrent(this);


        // Read before the views and adapter are set up below, because both the button visibility
        // and the list choice depend on these two flags.
        isWeeklyEnabled = Settings.getSettingBoolean(Settings.SHOW_WEEKLY_CALORIES, true).getValueBoolean();
        isUserPro = new PrefManager(this).isPro();

        textViewRecords = findViewById(R.id.textViewRecords);
        textViewCalories = findViewById(R.id.textViewCalories);
        textViewProteinProfil = findViewById(R.id.textViewProteinProfil);
        textViewFatProfil = findViewById(R.id.textViewFatProfil);
        textViewCarbosProfil = findViewById(R.id.textViewCarbosProfil);
        textViewFiberProfil = findViewById(R.id.textViewFiberProfil);
        textViewActivity = findViewById(R.id.textViewActivity);
        textViewGoal = findViewById(R.id.textViewGoal);
        textViewWeight = findViewById(R.id.textViewWeight);
        textViewName = findViewById(R.id.textViewName);
        textViewCaloriesLabel = findViewById(R.id.textViewCaloriesLabel);
        textViewAdjustMacros = findViewById(R.id.textViewAdjustMacros);
        recyclerViewProfile = findViewById(R.id.recyclerView);
        imageViewGender = findViewById(R.id.imageViewGender);

        fabFast = findViewById(R.id.fabFast);
        fabExpert = findViewById(R.id.fabExpert);
        fabComun = findViewById(R.id.fabComun);



        // Pro: hide or show the yellow menu button
        if (isUserPro) {
            // For pro users the yellow menu and the notify text are mutually exclusive, depending
            // on the weekly flag; for other users only the notify text is hidden and menu_yellow
            // keeps its layout state.
            findViewById(R.id.menu_yellow).setVisibility(isWeeklyEnabled ? View.GONE : View.VISIBLE);
            findViewById(R.id.textViewNotify).setVisibility(isWeeklyEnabled ? View.VISIBLE : View.GONE);
        } else
            findViewById(R.id.textViewNotify).setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
        recyclerViewProfile.setLayoutManager(layoutManager);
        recyclerViewProfile.setHasFixedSize(true);

        // !(!weekly || !pro) equals weekly && pro, so the adapter gets the same mode flag that
        // picks the list. In that mode the list is the current profile's records, keyed by its
        // parent and id; the assignment inside the call also stores the list in the field.
        adapterProfile = new AdapterProfile(!(!isWeeklyEnabled || !isUserPro), list = isWeeklyEnabled && isUserPro ? Profile.getListRecords(this, profile.getParent(), profile.getId()) : Profile.getList(this), this);
        recyclerViewProfile.setAdapter(adapterProfile);
    }

    @Override
    public void initComponentsTypeface() {

    }

    @Override
    public void initComponentsAction() {
        // Opens the records of the profile currently in the header, using its id and parent.
        textViewRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordsProfileView.show(ProfileActivity.this, profile.getId(), profile.getParent());
            }
        });
        // These three buttons and onItemClickAdd all launch with request code PROFILE, so an OK
        // result from any of them triggers the reload in onActivityResult.
        fabComun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, CreateProfileActivity.class);
                intent.putExtra("SEC", true);
                startActivityForResult(intent, PROFILE);
            }
        });
        fabExpert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, ActivityPerfil.class);
                startActivityForResult(intent, PROFILE);

            }
        });
        fabFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, FastProfileActivity.class);
                startActivityForResult(intent, PROFILE);
            }
        });

        // In weekly pro mode, adjusting the current profile is allowed only when today's date from
        // CDate is a Monday; on any other day a dialog is shown instead. Outside that mode the
        // adjust screen opens directly. Both paths pass the profile with USED set to true.
        findViewById(R.id.linearLayoutAdjustMacros).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pro: weekly setting enabled
                if (isWeeklyEnabled && isUserPro) {

                    // Adjusting is only allowed on Mondays
                    if (FormatDate.toCalendar(CDate.dateCurrent()).get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                        Intent intent = new Intent(ProfileActivity.this, AdjustProfileActivity.class);
                        intent.putExtra("PROFILE", profile);
                        intent.putExtra("USED", true);
                        startActivityForResult(intent, PROFILE);
                    } else {
                        CDialog.showHaveWeeklyEnabled(ProfileActivity.this);
                    }

                } else {
                    Intent intent = new Intent(ProfileActivity.this, AdjustProfileActivity.class);
                    intent.putExtra("PROFILE", profile);
                    intent.putExtra("USED", true);
                    startActivityForResult(intent, PROFILE);
                }
            }
        });
        adapterProfile.SetOnItemClickListener(new AdapterProfile.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Profile profile) {
                // A short click asks to use the profile (typeClick 1) and a long click asks to
                // delete it (typeClick 0).
                showDialog(profile, 1);
            }

            @Override
            public void onItemClickLong(View view, Profile profile) {
                showDialog(profile, 0);
            }

            @Override
            public void onItemClickAdd(View view) {
                Intent intent = new Intent(ProfileActivity.this, CreateProfileActivity.class);
                intent.putExtra("SEC", true);
                startActivityForResult(intent, PROFILE);
            }

            @Override
            public void onItemClickAdjust(View view, Profile profile) {
                // Unlike the header button, this adjust path has no Monday check and sets no USED
                // extra.
                Intent intent = new Intent(ProfileActivity.this, AdjustProfileActivity.class);
                intent.putExtra("PROFILE", profile);
                startActivityForResult(intent, PROFILE);
            }

            @Override
            public void onItemClickRecord(View view, Profile profile) {
                RecordsProfileView.show(ProfileActivity.this, profile.getId(), profile.getParent());
            }
        });

    }

    /**
     * typeClick 1 builds a "use profile" dialog; any other value builds a delete dialog. The
     * Accept handler branches on the same value.
     */
    public void showDialog(Profile pr, int typeClick) {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_profile);

        TextView textViewMessage = dialog.findViewById(R.id.textViewTittle);
        TextView textViewMessageP = dialog.findViewById(R.id.textViewTittleP);
        if (typeClick == 1) {
            textViewMessage.setText(getResources().getString(R.string.use_profile));
        } else {
            textViewMessage.setText(getResources().getString(R.string.delete_profile));
        }
        Button buttonCancel = dialog.findViewById(R.id.buttonCancel);
        Button buttonAccept = dialog.findViewById(R.id.buttonAccept);


        // Copied into final locals so the anonymous click listeners can capture them.
        final int finalTypeClick = typeClick;
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final Profile finalPr = pr;
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous current profile is disabled and saved before the chosen one is
                // enabled, and enabledNewProfile runs after both updates. The list is reloaded
                // from finalPr's parent and id because finalPr is now the current profile. The
                // profile field is set before initHeader so the header shows the new selection.
                if (finalTypeClick == 1) {
                    Profile profilePreviusL = Profile.getCurrent(ProfileActivity.this);
                    profilePreviusL.disabled();
                    profilePreviusL.update(true);

                    finalPr.enabled();
                    finalPr.update(true);

                    Profile.enabledNewProfile(finalPr, ProfileActivity.this);

                    list = isWeeklyEnabled && isUserPro ? Profile.getListRecords(ProfileActivity.this, finalPr.getParent(), finalPr.getId()) : Profile.getList(ProfileActivity.this);
                    adapterProfile.swap(list);
                    profile = finalPr;
                    initHeader();

                    Sync.init(ProfileActivity.this);

                    globals.setRefreshMain(true);

                } else {
                    // After a delete, the list is reloaded using the header profile's keys, which
                    // are unchanged. The header is not redrawn and the main refresh flag is not
                    // set on this path.
                    finalPr.delete(true);
                    list = isWeeklyEnabled && isUserPro ? Profile.getListRecords(ProfileActivity.this, profile.getParent(), profile.getId()) : Profile.getList(ProfileActivity.this);
                    adapterProfile.swap(list);
                    Sync.init(ProfileActivity.this);
                }
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and the two menu items open the fast or older profile screens
        // under the PROFILE request code.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.item_fast:
                Intent intent = new Intent(ProfileActivity.this, FastProfileActivity.class);
                startActivityForResult(intent, PROFILE);
                return true;

            case R.id.item_old:
                Intent intentOld = new Intent(ProfileActivity.this, ActivityPerfil.class);
                startActivityForResult(intentOld, PROFILE);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Formats with Locale.ENGLISH and "%.0f", so no fraction digits are printed whatever the
     * device locale.
     */
    public String formatNumber(float number) {
        return String.format(Locale.ENGLISH, "%.0f", number);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results and other request codes leave the screen unchanged. On an OK result the
        // current profile is re-read first, because the list query and the header both depend on
        // it.
        if (requestCode == PROFILE && resultCode == RESULT_OK) {
            profile = Profile.getCurrent(this);
            list = isWeeklyEnabled && isUserPro ? Profile.getListRecords(this, profile.getParent(), profile.getId()) : Profile.getList(this);
            adapterProfile.swap(list);
            initHeader();

            globals.setRefreshMain(true);
        }
    }
}
