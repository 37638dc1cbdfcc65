/*
 * Declares the presenter contract for the profile-creation flow. Its methods fall into two groups:
 * calls that fetch or store data (the getValue*, save* and send* methods, plus changeMetricSystem,
 * calculateGoal, initNameProfileDefault and backStep3), and callbacks such as show*, nextStep and
 * goToMain that hand results back for display. CreateProfilePresenterImpl sends the first group
 * down to the interactor and the second up to the view.
 */
package com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.presenter;

import android.content.Context;

public interface CreateProfilePresenter {
    void getValueGender();
    void getValueGenderShowBodyFat();
    void getValueBirthdayUser();
    void getValueHeight();
    void getValueWeight();
    void getValueIsLBS();
    void getValueBodyFat();
    void showError(String message);
    /**
     * The repository uses this accessor to open the database, read string resources and load the
     * current profile.
     */
    Context getContext();
    void initNameProfileDefault ();
    void sendNumberMeal(String desNumberMeal, int quantity);
    void sendParamStep5(String desProfile, boolean isempty);
    //The last step send param
    void sendParamStepLast(String desNumberMeal, String[] desNameStep);
    void sendParamStep2(boolean isMan, String weight, String height, String age);
    void backStep3();
    void changeMetricSystem( boolean isLBS, String weight, String height);
    void showChangeSystemMetric(String weight, String height);
    void showChangeSystemMetricLabels(String weight, String height);
    void showGoalCalories(String proteins, String hc, String fat, String cal, String fiber);
    void nextStep(int currentStep);
    void showMeals(int meals);
    void showNameProfileDefault(String name);
    void calculateGoal();
    void showGender(String cveGender);
    void showGenderBodyFat(boolean isMan);
    void showBirthdayUser(String sqlBirthday);
    void showHeight(float height);
    void showWeight(float weight);
    void showIsLBS(boolean isLBS);
    void showBodyFat(int cveBodyFat);
    void saveGender(String cveGender);
    void saveBirthdayUser(String sqlBirthday);
    void saveHeight(float height);
    void saveWeight(float weight);
    void saveIsLBS(boolean isLBS);
    void saveBodyFat(int cveBodyFat);
    void saveActivity(int cveActivity);
    void saveGoal(int cveGoal);
    void goToMain();
}
