/*
 * Activity that shows the current profile's calorie and macro targets in a header and hosts two
 * diet tabs in a ViewPager. onCreate runs the component setup, which creates the presenter and the
 * loading dialog and then asks for the current profile and the recipes. The presenter calls back
 * into this class to fill the header, toggle the dialog, build the tabs through initData, report
 * errors or close the screen once a diet is used. Dialog and pager changes are posted with
 * runOnUiThread, so those callbacks may arrive on any thread.
 */
package com.talroren.fitmacrofree.v2.Rules.Diets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Rules.Diets.Fragments.DietByFoodView;
import com.talroren.fitmacrofree.v2.Rules.Diets.Fragments.DietByRecipesView;
import com.talroren.fitmacrofree.v2.Utils.CActivity;
import com.talroren.fitmacrofree.v2.Utils.CActivityView;
import com.talroren.fitmacrofree.v2.Utils.CFormat;
import com.talroren.fitmacrofree.v2.Utils.ViewPagerAdapter;

public class DietView extends CActivity implements CActivityView, Diet.View {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView imageViewGender;

    private TextView textViewCalories;
    private TextView textViewProteinProfil;
    private TextView textViewFatProfil;
    private TextView textViewCarbosProfil;
    private TextView textViewFiberProfil;
    private TextView textViewActivity;
    private TextView textViewGoal;
    private TextView textViewName;
    private TextView textViewCaloriesLabel;

    private Dialog dialog;

    /**
     * Created in initComponents; it stays null until onCreate has reached that step.
     */
    public Diet.Presenter presenter;

    /**
     * Keeps the no-internet dialog to at most one per activity instance.
     */
    private Boolean showNotHaveInternet = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The header and the layout are set before the component setup, so the findViewById
        // lookups in initComponents resolve against view_diet.
        initHeader(R.string.diets, R.drawable.header_my_recipes, 2.5f);
        setContentView(R.layout.view_diet);
        super.onCreate(savedInstanceState);
        transparentStatusAndNavigation();
        initComponents();
        initComponentsTypeface();
        initComponentsAction();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The home/up button closes this screen instead of navigating to a parent.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void initComponents() {
        this.presenter = new DietPresenter(this);
        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        textViewCalories = (TextView) findViewById(R.id.textViewCalories);
        textViewProteinProfil = (TextView) findViewById(R.id.textViewProteinProfil);
        textViewFatProfil = (TextView) findViewById(R.id.textViewFatProfil);
        textViewCarbosProfil = (TextView) findViewById(R.id.textViewCarbosProfil);
        textViewFiberProfil = (TextView) findViewById(R.id.textViewFiberProfil);
        textViewActivity = (TextView) findViewById(R.id.textViewActivity);
        textViewGoal = (TextView) findViewById(R.id.textViewGoal);
        textViewName = (TextView) findViewById(R.id.textViewName);
        textViewCaloriesLabel = (TextView) findViewById(R.id.textViewCaloriesLabel);
        imageViewGender = (ImageView) findViewById(R.id.imageViewGender);

        // The dialog is created here but not shown. It must exist before the presenter requests
        // below, because showWaitRoot and hideWaitRoot dereference it.
        this.dialog = DialogFM.Internet.showLoading(DietView.this);

        // These requests go last, after every view and the dialog are in place, because their
        // callbacks touch those fields.
        presenter.getProfileCurrent();
        presenter.getRecipes();
    }

    @Override
    public void initComponentsTypeface() {
        textViewCalories.setTypeface(getTypefaceExtraBold());
        textViewProteinProfil.setTypeface(getTypefaceLight());
        textViewFatProfil.setTypeface(getTypefaceLight());
        textViewCarbosProfil.setTypeface(getTypefaceLight());
        textViewFiberProfil.setTypeface(getTypefaceLight());
        textViewActivity.setTypeface(getTypefaceLight());
        textViewGoal.setTypeface(getTypefaceLight());
        textViewName.setTypeface(getTypefaceBold());
        textViewCaloriesLabel.setTypeface(getTypefaceLight());
    }


    @Override
    public void initComponentsAction() {

    }

    /**
     * The tab order is fixed: the food-based diets tab first, the recipe creator second, titled
     * from string resources. New fragment instances are created on each call.
     */
    private void setupViewPager(ViewPager viewPager) {
        DietByFoodView dietByFoodView = new DietByFoodView();
        DietByRecipesView dietByRecipesView = new DietByRecipesView();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), DietView.this);
        adapter.addFrag(dietByFoodView, R.string.diets);
        adapter.addFrag(dietByRecipesView, R.string.creator_diet);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void viewProfileCurrent(Profile profile) {
        // The header is filled from the stored profile that Profile.getCurrent returns, not from
        // the profile argument.
        Profile profilePreferences = Profile.getCurrent(presenter.getContext());
        textViewName.setText(profilePreferences.getDesProfile());
        textViewCalories.setText(profilePreferences.getCalories() + "");

        textViewProteinProfil.setText("P:" + CFormat.formatNumber(profilePreferences.getProtein()));
        textViewFatProfil.setText(getResources().getString(R.string.fat_letter_upper) + ":" + CFormat.formatNumber(profilePreferences.getFat()));
        textViewCarbosProfil.setText("C:" + CFormat.formatNumber(profilePreferences.getCarbohydrates()));
        textViewFiberProfil.setText(getResources().getString(R.string.fiber) + ":" + CFormat.formatNumber(profilePreferences.getFiber()));


        // A weight of 0 counts as a profile without body data, so goal and activity are hidden.
        // Otherwise the goal and activity codes index the DESCRIPTIONS arrays, so they must lie
        // within those arrays' bounds.
        if (profilePreferences.getWeight() == 0) {
            textViewGoal.setVisibility(View.GONE);
            textViewActivity.setVisibility(View.GONE);
        } else {
            textViewGoal.setVisibility(View.VISIBLE);
            textViewActivity.setVisibility(View.VISIBLE);
            textViewGoal.setText(getResources().getString(Profile.DESCRIPTIONSGOAL[profilePreferences.getCveProfileGoal()]));
            textViewActivity.setText(getResources().getString(Profile.DESCRIPTIONSACTIVITY[profilePreferences.getCveProfileActivity()]));
        }
        // Only "M" and "F" set an icon; any other value leaves the image unchanged.
        String gender = Utils.getGenderUser(this);
        if (gender.equals("M")) {
            imageViewGender.setImageResource(R.drawable.ic_man);
        } else if (gender.equals("F")) {
            imageViewGender.setImageResource(R.drawable.ic_woman);
        }

        // With a weight set, the goal icon replaces the gender icon. Goal codes 0–2 map to
        // ic_profile_gain, 3 to ic_profile_mante and 4–6 to ic_profile_low. For example, goal 5
        // shows ic_profile_low, and any other code keeps the gender icon.
        if (profilePreferences.getWeight() != 0) {
            switch (profilePreferences.getCveProfileGoal()) {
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
    public void showWaitRoot() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The isShowing check makes repeated show requests harmless; hideWaitRoot mirrors
                // it for dismiss.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void hideWaitRoot() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void initData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each initData call builds a new adapter with fresh fragments before the tabs are
                // bound to the pager.
                setupViewPager(viewPager);
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    @Override
    public void showErrorRoot(String desError) {
        // Shows the message as a long toast.
        Toast.makeText(this, desError, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorNetworkRoot() {
        // The flag is set before the dialog appears, so later network errors are ignored. Closing
        // that dialog finishes the activity.
        if (!showNotHaveInternet) {
            showNotHaveInternet = true;
            DialogFM.Internet.showHaventInternet(getContext(), new DialogFM.Internet.OnDialogClickListener() {
                @Override
                public void onDialogClose() {
                    finish();
                }
            });
        }
    }

    @Override
    public void dietUsed() {
        // Once a diet has been applied, the screen closes.
        finish();
    }

    @Override
    public Context getContext() {
        // The activity is its own context; the presenter's getContext returns this object.
        return this;
    }
}
