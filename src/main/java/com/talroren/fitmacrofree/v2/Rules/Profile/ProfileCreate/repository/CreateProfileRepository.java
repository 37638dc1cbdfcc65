/*
 * Declares the data layer for profile creation. The getValue* methods report back through
 * presenter callbacks, while getValueIMC, getUser and getProfile return their values directly, and
 * the save* and send* methods change the user or the profile being built.
 */
package com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.repository;

import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.v2.Models.Profile;

public interface CreateProfileRepository {
    void getValueGender();
    void getValueGenderShowBodyFat();
    void getValueBirthdayUser();
    void getValueHeight();
    void getValueWeight();
    void getValueIsLBS();
    void getValueBodyFat();
    int getValueIMC();
    void sendParamStep5(String mDesProfile, boolean isOnlyClose);
    //The last step send param
    void sendParamStepLast(String desNumberMeal, String[] desNameStep);
    User getUser();
    Profile getProfile();
    void saveGender(String cveGender);
    void saveBirthdayUser(String sqlBirthday);
    void saveHeight(float height);
    void saveWeight(float weight);
    void saveIsLBS(boolean isLBS);
    void saveBodyFat(int cveBodyFat);
    void saveIMC(int IMC);
    void saveActivity(int saveActivity);
    void saveGoal(int cveGoal);
}
