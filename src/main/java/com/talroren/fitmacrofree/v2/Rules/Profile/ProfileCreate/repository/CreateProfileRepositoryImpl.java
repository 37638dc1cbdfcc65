/*
 * Keeps the current user and a profile under construction for the creation wizard, loading both in
 * the constructor and feeding values back to the presenter as each step is shown. Gender and
 * birthday belong to the user and are written to SQLite when saved, while the other save methods
 * only set fields on the profile object. The profile itself is stored by sendParamStep5 when only
 * closing, or by sendParamStepLast. Each of these disables the active profile, saves the new one
 * disabled with its meals, enables it through enabledNewProfile, starts Sync and navigates to
 * main.
 */
package com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.repository;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.dbSQLite.QuerysUser;
import com.talroren.fitmacrofree.dbSync.sync.Sync;
import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.presenter.CreateProfilePresenter;

import java.util.ArrayList;
import java.util.List;

public class CreateProfileRepositoryImpl implements CreateProfileRepository{
    private CreateProfilePresenter createProfilePresenter;
    private User user = null;
    private Profile profile = null;
    private DataBase dataBase = null;

    /**
     * Needs the presenter's context already set, since it opens the database with it. If a current
     * profile exists it is reused after newProfile(); otherwise a fresh Profile is built.
     */
    public CreateProfileRepositoryImpl(CreateProfilePresenter createProfilePresenter) {
        this.createProfilePresenter = createProfilePresenter;
        this.dataBase = new DataBase(createProfilePresenter.getContext());
        this.user = QuerysUser.getCurrent(this.dataBase.getReadableDatabase());

        this.profile = Profile.getCurrent(createProfilePresenter.getContext());
        if(this.profile == null)
            this.profile = new Profile(createProfilePresenter.getContext());
        else
            this.profile.newProfile();
    }

    public void getValueGender(){ this.createProfilePresenter.showGender(user.getGender() == null ? "M":user.getGender());}
    /**
     * A missing gender counts as "M", so the flag is true for "M" or null and false for any other
     * code.
     */
    public void getValueGenderShowBodyFat(){
        String desGender = user.getGender() == null ? "M":user.getGender();
        this.createProfilePresenter.showGenderBodyFat(desGender.equals("M") ? true : false);
    }
    public void getValueBirthdayUser(){this.createProfilePresenter.showBirthdayUser(user.getBirthday());}
    public void getValueHeight(){this.createProfilePresenter.showHeight(this.profile.getHeight());}
    public void getValueWeight(){this.createProfilePresenter.showWeight(this.profile.getWeight());}
    /**
     * Null or "KG" gives false; any other stored value, such as the "LB" written by saveIsLBS,
     * gives true.
     */
    public void getValueIsLBS(){this.createProfilePresenter.showIsLBS(this.profile.getSystemMetric() != null ? this.profile.getSystemMetric().equals("KG")?false:true : false);}
    public void getValueBodyFat(){this.createProfilePresenter.showBodyFat(this.profile.getBodyFat());}
    public int getValueIMC(){return (int)this.profile.getImc();}
    public Profile getProfile(){return this.profile;}
    public User getUser(){return this.user;}
    /**
     * User fields go to the database immediately, unlike the profile setters below, which wait for
     * a send step.
     */
    public void saveGender(String cveGender){
        this.user.setGender(cveGender);
        QuerysUser.update(this.user, this.dataBase.getWritableDatabase());
    }
    public void saveBirthdayUser(String sqlBirthday){
        this.user.setBirthday(sqlBirthday);
        QuerysUser.update(this.user, this.dataBase.getWritableDatabase());
    }
    public void saveHeight(float height){
        this.profile.setHeight(height);
    }
    public void saveWeight(float weight){
        this.profile.setWeight(weight);
    }
    public void saveIsLBS(boolean isLBS){
        this.profile.setSystemMetric(isLBS?"LB":"KG");
    }
    public void saveBodyFat(int cveBodyFat){
        this.profile.setBodyFat(cveBodyFat);
    }
    public void saveIMC(int IMC){
        this.profile.setImc(IMC);
    }
    public void saveActivity(int cveActivity){
        this.profile.setCveProfileActivity(cveActivity);
    }
    public void saveGoal(int cveGoal){
        this.profile.setCveProfileGoal(cveGoal);
    }
    public void sendParamStep5(String mDesProfile, boolean isOnlyClose){
        // An empty name only raises the complete-data error and leaves the profile untouched.
        if(mDesProfile.isEmpty()){
            this.createProfilePresenter.showError(this.createProfilePresenter.getContext().getString(R.string.complete_date));
        }else if(isOnlyClose){
            Profile proActivo =  Profile.getCurrent(this.createProfilePresenter.getContext());
            if(proActivo != null)
                proActivo.disabled().update(true);
            this.profile.setId(-1);
            this.profile.setDesProfile(mDesProfile);
            this.profile.setParent(0);
            this.profile.setIdBeforeParent(0);
            Boolean enabled = false;
            this.profile.enabled().save(enabled);
            // The profile is saved before its id is read for the meal, so the meal takes whatever
            // id that save leaves rather than the -1 set above.
            Meal meal = new Meal(this.createProfilePresenter.getContext());
            meal.setIdProfile(this.profile.getId());
            meal.setDesMeal(this.createProfilePresenter.getContext().getString(R.string.list));
            meal.save();
            this.profile.setProfileMeal(meal);
            this.createProfilePresenter.goToMain();
            this.profile.saveOnlySync();
            Profile.enabledNewProfile(this.profile,this.createProfilePresenter.getContext());
            Sync.init(this.createProfilePresenter.getContext());
        }else{
            // Otherwise only the name is kept and the wizard moves to step 1; nothing is written
            // yet.
            this.profile.setDesProfile(mDesProfile);
            this.createProfilePresenter.nextStep(1);
        }
    }

    /**
     * Repeats the early-close sequence but also clears the deleted flag and creates one meal per
     * requested slot instead of a single list meal. It calls goToMain only after Sync has started.
     */
    public void sendParamStepLast(String desNumberMeal, String[] desNameStep) {
        Profile proActivo =  Profile.getCurrent(this.createProfilePresenter.getContext());
        if(proActivo != null)
            proActivo.disabled().update(true);
        this.profile.setId(-1);
        this.profile.setDeleted(0);
        this.profile.setParent(0);
        this.profile.setIdBeforeParent(0);
        Boolean enabled = false;
        this.profile.enabled().save(enabled);
        List<Meal> listMeals = new ArrayList<>();
        // Empty meal names fall back to a numbered default
        for(int i=0;i < Integer.valueOf(desNumberMeal);i++){
            Meal meal = new Meal(this.createProfilePresenter.getContext());
            meal.setIdProfile(this.profile.getId());
            // With desNumberMeal "3" and names {"A", "", "C"}, the meals become "A", the meal
            // string followed by " 2", and "C".
            meal.setDesMeal(desNameStep[i].isEmpty() ? this.createProfilePresenter.getContext().getString(R.string.meal) + " " + (i+1): desNameStep[i]);
            meal.save();
            listMeals.add(meal);
        }
        this.profile.setProfileMeals(listMeals);
        this.profile.saveOnlySync();
        Profile.enabledNewProfile(this.profile,this.createProfilePresenter.getContext());
        Sync.init(this.createProfilePresenter.getContext());
        this.createProfilePresenter.goToMain();
    }
}
