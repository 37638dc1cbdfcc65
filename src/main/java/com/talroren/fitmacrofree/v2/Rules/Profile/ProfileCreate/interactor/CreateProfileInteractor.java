/*
 * Declares what the profile-creation flow asks of its business layer: getValue* loaders that
 * return nothing, so their results must reach the caller by another path, step submissions, a
 * switch between metric and imperial units, the goal calculation, and single-value save calls. The
 * implementation below forwards most of these to a repository and reports results through a
 * presenter.
 */
package com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.interactor;

public interface CreateProfileInteractor {

    void getValueGender();

    void getValueGenderShowBodyFat();

    void getValueBirthdayUser();

    void getValueHeight();

    void getValueWeight();

    void getValueIsLBS();

    void getValueBodyFat();

    void sendParamStep2(boolean change_system_metric, String s_profile_name, String s_height, String s_weight);

    void sendParamStep5(String gender, boolean change_system_metric);

    void sendParamStepLast(String age, String[] value_user);

    /**
     * The implementation adds number to the parsed value and accepts totals from 2 to 6.
     */
    void sendNumberMeal(String value,int number);

    void backStep3();

    void changeMetricSystem(boolean change_system_metric, String s_height, String s_weight);

    void calculateGoal();

    void saveGender(String s_gender);

    void saveBirthdayUser(String s_birthday_user);

    void saveHeight(float s_height_user);

    void saveWeight(float s_weight_user);

    void saveIsLBS(boolean change_system_metric);

    void saveBodyFat(int valueIndex);

    void saveActivity(int index);

    void saveGoal(int index);

    void initNameProfileDefault();

}
