/*
 * Applies the profile wizard's rules between a presenter and a repository, which the constructor
 * builds and hands that same presenter. Load and save calls pass straight to the repository. The
 * logic here checks the height and weight step, stores a body-mass index that decides how far the
 * wizard jumps forward or back, converts displayed units, bounds the meal count, and turns the
 * stored profile into calorie and macronutrient targets. Every outcome, errors included, goes out
 * through presenter calls, never as a return value.
 */
package com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.interactor;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.presenter.CreateProfilePresenter;
import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.repository.CreateProfileRepository;
import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.repository.CreateProfileRepositoryImpl;

import java.util.Locale;

public class CreateProfileInteractorImpl implements CreateProfileInteractor{

  // Unit conversion factors: kg -> lb, cm -> ft, lb -> kg, ft -> cm
  private static final float CONVERSION_TO_POUNDS = 2.20462F;
  private static final float CONVERSION_TO_FT = 0.0328084F;
  private static final float CONVERSION_TO_KG = 0.453592F;
  private static final float CONVERSION_TO_CM = 30.480001F;

  /**
   * Both are set once in the constructor, and the repository keeps the same presenter.
   */
  private CreateProfilePresenter createProfilePresenter;
  private CreateProfileRepository createProfileRepository;

  public CreateProfileInteractorImpl(CreateProfilePresenter createProfilePresenter) {
    this.createProfilePresenter = createProfilePresenter;
    createProfileRepository = new CreateProfileRepositoryImpl(createProfilePresenter);
  }

  /**
   * These loaders return nothing, so any loaded value must come back from the repository, which
   * holds the presenter.
   */
  @Override
  public void getValueGender() {
    createProfileRepository.getValueGender();
  }

  @Override
  public void getValueGenderShowBodyFat() {
    createProfileRepository.getValueGenderShowBodyFat();
  }

  @Override
  public void getValueBirthdayUser() {
    createProfileRepository.getValueBirthdayUser();
  }

  @Override
  public void getValueHeight() {
    createProfileRepository.getValueHeight();
  }

  @Override
  public void getValueWeight() {
    createProfileRepository.getValueWeight();
  }

  @Override
  public void getValueIsLBS() {
    createProfileRepository.getValueIsLBS();
  }

  @Override
  public void getValueBodyFat() {
    createProfileRepository.getValueBodyFat();
  }

  @Override
  public void sendParamStep2(boolean change_system_metric, String s_profile_name,
          String s_height, String s_weight) {
    // Empty fields and a zero height or weight are rejected. Non-numeric text makes Float.valueOf
    // throw NumberFormatException, which is not caught here.
    if (!s_profile_name.isEmpty() && !s_height.isEmpty() && !s_weight.isEmpty()
            && Float.valueOf(s_height) != 0 && Float.valueOf(s_weight) != 0) {


      final float weight_value = Float.valueOf(s_weight);
      final float height_value = Float.valueOf(s_height);
      // Body-mass index is kg over metres squared, cut to an int; in imperial mode weight is read
      // as pounds and height as feet. Example: 80 kg and 180 cm give 80 / (1.8 * 1.8) = 24.69, so
      // 24, and 176 lb with 5.9 ft give the same.
      int imc = (int) ((change_system_metric ? weight_value / CONVERSION_TO_POUNDS
              : weight_value) / ((change_system_metric
              ? (height_value / CONVERSION_TO_FT / 100) : height_value / 100)
              * (change_system_metric ? (height_value / CONVERSION_TO_FT / 100) : height_value / 100)));
      //Guardando los valores para el IMC obtenido.
      createProfileRepository.saveIMC(imc);


      //Guardando los typos de sistema para peso y altura
      createProfileRepository.saveIsLBS(change_system_metric);
      //Guardando el valor del dato altura
      createProfileRepository.saveHeight(height_value);
      //Guardando el valor del dato de peso
      createProfileRepository.saveWeight(weight_value);

      // Above 25 the wizard moves one step ahead, otherwise two; backStep3 and calculateGoal test
      // the same 25 threshold, so exactly 25 counts as not above in all three.
      if (imc > 25) {
        createProfilePresenter.nextStep(1);
      } else {
        createProfilePresenter.nextStep(2);
      }
    }else{
      createProfilePresenter.showError(createProfilePresenter.getContext().getString(R.string.complete_date));
    }
  }

  @Override
  public void sendParamStep5(String gender, boolean change_system_metric) {
      createProfileRepository.sendParamStep5(gender,change_system_metric);
  }

  @Override
  public void sendParamStepLast(String age, String[] value_user) {
     createProfileRepository.sendParamStepLast(age, value_user);
  }

    @Override
    public void sendNumberMeal(String value, int number) {
        // value must parse as an integer. A sum of "6" and 1 is 7 and shows the six-meal error,
        // while "3" and -1 gives 2 and is shown.
        int num_aux=  Integer.valueOf(value) + (number) ;
        if (num_aux<2)
            createProfilePresenter.showError(createProfilePresenter.getContext().getString(R.string.create_profil_two_meals));
        else if(num_aux>6)
            createProfilePresenter.showError(createProfilePresenter.getContext().getString(R.string.create_profil_six_meals));
        else createProfilePresenter.showMeals(num_aux);

    }

    @Override
  public void backStep3() {
    // Reads the index that sendParamStep2 saved, so it gives the right jump only after that step
    // has run; -1 and -2 undo the forward jumps of 1 and 2.
    if(createProfileRepository.getValueIMC() > 25){
      createProfilePresenter.nextStep(-1);
    } else {
      createProfilePresenter.nextStep(-2);
    }
  }

  @Override
  public void changeMetricSystem(boolean change_system_metric, String height, String weight) {
    final float weight_value = Float.valueOf(weight.isEmpty() ? "0" : Utils.completeFloat(weight));
    final float height_value = Float.valueOf(height.isEmpty() ? "0" : Utils.completeFloat(height));


    // Values are taken to be in the system being left, so switching to imperial multiplies and
    // switching back divides. One decimal is kept each time: 180 cm shows 5.9 ft, and switching
    // back shows 179.8 cm. Locale.ENGLISH keeps a dot separator so Float.valueOf can read the text
    // again.
    if (change_system_metric) {
      // Calcular los valores pasandolos al ingles
      createProfilePresenter.showChangeSystemMetric(
              String.format(Locale.ENGLISH, "%.01f", height_value * CONVERSION_TO_FT),
              String.format(Locale.ENGLISH, "%.01f", weight_value * CONVERSION_TO_POUNDS));
      createProfilePresenter.showChangeSystemMetricLabels("FT", "LB");

    } else {// Calcular los valores pasandolos al metrico
      createProfilePresenter.showChangeSystemMetric(String.format(Locale.ENGLISH, "%.01f", height_value / CONVERSION_TO_FT),
                  String.format(Locale.ENGLISH, "%.01f",weight_value / CONVERSION_TO_POUNDS));
      createProfilePresenter.showChangeSystemMetricLabels("CM","KG");
    }
  }

  @Override
  public void calculateGoal() {
    Profile profile = createProfileRepository.getProfile();
    User user = createProfileRepository.getUser();


    // A missing gender defaults to male and a missing system to metric; below, any system other
    // than "LB" counts as metric.
    if(user.getGender() == null){ user.setGender("M");}
    if(profile.getSystemMetric() == null){profile.setSystemMetric("KG");}

    // Up to 25 the Mifflin-St Jeor formula is used, with pounds and feet converted to kg and cm
    // first.
    if(profile.getImc() <= 25) {
      float weight, height;

      weight = profile.getSystemMetric().equals("LB") ?
              profile.getWeight() * CONVERSION_TO_KG : profile.getWeight();
      height = profile.getSystemMetric().equals("LB") ?
              profile.getHeight() * CONVERSION_TO_CM : profile.getHeight();

      // Example: 80 kg, 180 cm, 30 years and male give 800 + 1125 - 150 + 5 = 1780; a female of
      // that build gets 1614.
      final int bmr = (int) ((10 * weight) + (6.25 * height) - (5 * user.getYearOld()) + (user.getGender().equals("M") ? 5 : -161));

      // Both arrays are indexed by stored choices, so an out-of-range index throws, and the goal
      // entry is added as a fraction of maintenance. With 1.2 and -0.2, 1780 becomes 2136 and then
      // 1708.
      final int daily_calories = (int)(bmr * Profile.VALUESACTIVITIES[profile.getCveProfileActivity()]);
      final int daily_calories_goal =  (int)(daily_calories + (daily_calories * Profile.VALUESGOAL[profile.getCveProfileGoal()]));
            /*Valores en gramos*/
      final int daily_protein = (int) (daily_calories_goal * .25f / 4); //1g protein  4 cals
      // The targets split calories 25/50/25 into protein, carbohydrate and fat and add 12 g of
      // fiber per 1000 kcal, so 1708 kcal gives 106, 213, 47 and 20 g.
      final int daily_carbohydrates = (int) (daily_calories_goal * .50f / 4);//1g carbohydrates 4 cals
      final int daily_fat = (int) (daily_calories_goal * .25f / 9);//1g fat 9 cals
      final int daily_fiber = (int) ((daily_calories_goal / 1000f) * 12);


      // Maintenance keeps the value before the goal adjustment, and calories keeps the adjusted
      // target.
      profile.setMaintenanceCalories(daily_calories);
      profile.setCalories(daily_calories_goal);
      profile.setProtein(daily_protein);
      profile.setCarbohydrates(daily_carbohydrates);
      profile.setFat(daily_fat);
      profile.setFiber(daily_fiber);

      createProfilePresenter.showGoalCalories( profile.getCalories()+"", profile.getProtein()+"g",
              profile.getCarbohydrates()+"g", profile.getFat()+"g", profile.getFiber()+"g");


    } else {

      // Above 25 the Katch-McArdle formula is used on lean mass, which is weight in kg minus its
      // body-fat percentage; age, gender and height play no part. Example: 100 kg at 30% leaves 70
      // kg, giving 370 + 1512 = 1882.
      final int bat_daily_calories = (int)(370 + (21.6f * (
              (profile.getSystemMetric().equals("LB") ? profile.getWeight() * CONVERSION_TO_KG : profile.getWeight())
                      - (((profile.getSystemMetric().equals("LB") ? profile.getWeight() * CONVERSION_TO_KG : profile.getWeight())
                      * (profile.getBodyFat() / 100.0f)))
      )));




      // From here the steps match the other branch, so a change to the macro split has to be made
      // in both.
      final int daily_calories = (int)(bat_daily_calories * Profile.VALUESACTIVITIES[profile.getCveProfileActivity()]);
      final int daily_calories_goal =  (int)(daily_calories + (daily_calories * Profile.VALUESGOAL[profile.getCveProfileGoal()]));
      /*Valores en gramos*/
      final int daily_protein = (int) (daily_calories_goal * .25f / 4); //1g protein  4 cals
      final int daily_carbohydrates = (int) (daily_calories_goal * .50f / 4);//1g carbohydrates 4 cals
      final int daily_fat = (int) (daily_calories_goal * .25f / 9);//1g fat 9 cals
      final int daily_fiber = (int) ((daily_calories_goal / 1000f) * 12);


      profile.setMaintenanceCalories(daily_calories);
      profile.setCalories(daily_calories_goal);
      profile.setProtein(daily_protein);
      profile.setCarbohydrates(daily_carbohydrates);
      profile.setFat(daily_fat);
      profile.setFiber(daily_fiber);

      createProfilePresenter.showGoalCalories(profile.getCalories()+"", profile.getProtein()+"g",
              profile.getCarbohydrates()+"g", profile.getFat()+"g", profile.getFiber() + "g");

    }
  }

  /**
   * Save calls pass values on unchanged, with no checks in this class.
   */
  @Override
  public void saveGender(String s_gender) {
    createProfileRepository.saveGender(s_gender);
  }

  @Override
  public void saveBirthdayUser(String s_birthday_user) {
    createProfileRepository.saveBirthdayUser(s_birthday_user);
  }

  @Override
  public void saveHeight(float s_height_user) {
    createProfileRepository.saveHeight(s_height_user);
  }

  @Override
  public void saveWeight(float s_weight_user) {
    createProfileRepository.saveWeight(s_weight_user);
  }

  @Override
  public void saveIsLBS(boolean change_system_metric) {
    createProfileRepository.saveIsLBS(change_system_metric);
  }

  @Override
  public void saveBodyFat(int valueIndex) {
    createProfileRepository.saveBodyFat(valueIndex);
  }

  @Override
  public void saveActivity(int index) {
    createProfileRepository.saveActivity(index);
  }

  @Override
  public void saveGoal(int index) {
    createProfileRepository.saveGoal(index);
  }

  @Override
  public void initNameProfileDefault() {
    // The default name is the string resource that Profile.DESCRIPTIONSGOAL holds for the stored
    // goal index, resolved through the presenter's context.
    createProfilePresenter.showNameProfileDefault(createProfilePresenter.getContext().getString(Profile.DESCRIPTIONSGOAL[createProfileRepository.getProfile().getCveProfileGoal()]));
  }
}
