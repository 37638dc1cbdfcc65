/*
 * Implements the presenter as a relay between the profile-creation view and its interactor, with
 * no state beyond three references. Requests from the view go unchanged to the interactor: the
 * getValue*, save* and send* methods and the step and metric calls. Display callbacks go to the
 * view: show*, nextStep, goToMain and showError. The interactor is built in the constructor with
 * this presenter, so the results it produces return through the same object.
 */
package com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.presenter;

import android.content.Context;

import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.interactor.CreateProfileInteractor;
import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.interactor.CreateProfileInteractorImpl;
import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.view.CreateProfileView;

public class CreateProfilePresenterImpl implements CreateProfilePresenter{
    /**
     * Receives the show*, nextStep, goToMain and showError callbacks, and is assigned only in the
     * constructor.
     */
    private CreateProfileView createProfileView;
    private Context context;
    private CreateProfileInteractor createProfileInteractor;

    public CreateProfilePresenterImpl(CreateProfileView createProfileView, Context context) {
        this.createProfileView = createProfileView;
        this.context = context;
        // The context is stored on the line above before the interactor gets this presenter, so a
        // getContext call made during the interactor's construction already sees it; swapping the
        // two lines would return null there.
        this.createProfileInteractor = new CreateProfileInteractorImpl(this);
    }
    public Context getContext(){
        return this.context;
    }
    public void getValueGender(){this.createProfileInteractor.getValueGender();}
    public void getValueGenderShowBodyFat(){this.createProfileInteractor.getValueGenderShowBodyFat();}
    public void getValueBirthdayUser(){this.createProfileInteractor.getValueBirthdayUser();}
    public void getValueHeight(){this.createProfileInteractor.getValueHeight();}
    public void getValueWeight(){this.createProfileInteractor.getValueWeight();}
    public void getValueIsLBS(){this.createProfileInteractor.getValueIsLBS();}
    public void getValueBodyFat(){this.createProfileInteractor.getValueBodyFat();}
    public void showError(String msg){this.createProfileView.showError(msg);}
    /**
     * The flag is named isOnlyClose here and isempty in the interface, but the values pass through
     * in the same order.
     */
    public void sendParamStep5(String mDesProfile, boolean isOnlyClose){ this.createProfileInteractor.sendParamStep5(mDesProfile,isOnlyClose);}
    public void sendParamStepLast(String desNumberMeal, String[] desNameStep) {
        this.createProfileInteractor.sendParamStepLast(desNumberMeal,desNameStep); }
    public void sendNumberMeal(String desNumberMeal, int numberMeal) {this.createProfileInteractor.sendNumberMeal(desNumberMeal,numberMeal); }
    public void sendParamStep2(boolean isMan, String desWeight, String desHeight, String desAge){this.createProfileInteractor.sendParamStep2(isMan,desWeight,desHeight,desAge);}
    public void backStep3(){this.createProfileInteractor.backStep3();}
    /**
     * Weight and height pass through as the form's raw strings, with no parsing or unit conversion
     * at this layer.
     */
    public void changeMetricSystem( boolean isLBS, String desWeight, String desHeight){this.createProfileInteractor.changeMetricSystem( isLBS, desWeight, desHeight);}
    public void showChangeSystemMetric(String desWeight, String desHeight){this.createProfileView.showChangeSystemMetric(desWeight,desHeight);}
    public void showChangeSystemMetricLabels(String desWeight, String desHeight){this.createProfileView.showChangeSystemMetricLabels(desWeight,desHeight);}
    public void showGoalCalories(String proteins, String hc, String fat, String cal, String fiber){this.createProfileView.showGoalCalories( proteins,  hc,  fat,  cal,  fiber);}
    /**
     * The interface's showMeals lands on the view's showNumberMeals.
     */
    public void showMeals(int cantidad){this.createProfileView.showNumberMeals(cantidad);}
    public void showNameProfileDefault(String desName){this.createProfileView.showNameProfileDefault(desName);}
    public void initNameProfileDefault(){this.createProfileInteractor.initNameProfileDefault();}
    /**
     * The repository calls this with 1 after it stores the profile name in sendParamStep5.
     */
    public void nextStep(int numberStep){this.createProfileView.netxStep(numberStep);}
    public void calculateGoal(){this.createProfileInteractor.calculateGoal();}
    public void showGender(String gender){this.createProfileView.showGender(gender);}
    public void showGenderBodyFat(boolean isMan){this.createProfileView.showGenderBodyFat(isMan);}
    public void showBirthdayUser(String sqlBirthday){this.createProfileView.showBirthdayUser(sqlBirthday);}
    public void showHeight(float height){this.createProfileView.showHeight(height);}
    public void showWeight(float weight){this.createProfileView.showWeight(weight);}
    public void showIsLBS(boolean isLBS){this.createProfileView.showIsLBS(isLBS);}
    public void showBodyFat(int cveBodyFat){this.createProfileView.showBodyFat(cveBodyFat);}
    /**
     * The save* methods only forward the value; the repository writes user fields at once and
     * profile fields later.
     */
    public void saveGender(String cveGender){this.createProfileInteractor.saveGender(cveGender);}
    public void saveBirthdayUser(String sqlBirthday){this.createProfileInteractor.saveBirthdayUser(sqlBirthday);}
    public void saveHeight(float height){this.createProfileInteractor.saveHeight(height);}
    public void saveWeight(float weight){this.createProfileInteractor.saveWeight(weight);}
    public void saveIsLBS(boolean isLBS){this.createProfileInteractor.saveIsLBS(isLBS);}
    public void saveBodyFat(int cveBodyFat){this.createProfileInteractor.saveBodyFat(cveBodyFat);}
    public void saveActivity(int cveActivity){this.createProfileInteractor.saveActivity(cveActivity);}
    public void saveGoal(int cveGoal){this.createProfileInteractor.saveGoal(cveGoal);}
    public void goToMain(){this.createProfileView.goToMain();}
}
