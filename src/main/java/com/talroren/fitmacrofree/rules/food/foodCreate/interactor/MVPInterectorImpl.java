/*
 * Validates the food form's strings, normalizes them before they reach storage, and computes
 * calories from the macronutrients for live display. The constructor builds its own
 * MVPRepositoryImpl from the same presenter. Results therefore return to that presenter in one of
 * two ways: directly through showCalories and showError, or through the repository once a save,
 * update or delete finishes. Required fields are checked only for emptiness. Optional nutrients
 * left blank become "0", and each non-empty value passes through Utils.completeFloat before it is
 * handed on.
 */
package com.talroren.fitmacrofree.rules.food.foodCreate.interactor;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.rules.food.foodCreate.presenter.MVPPresenter;
import com.talroren.fitmacrofree.rules.food.foodCreate.repository.MVPRepository;
import com.talroren.fitmacrofree.rules.food.foodCreate.repository.MVPRepositoryImpl;
import com.talroren.fitmacrofree.v2.Models.Food;

import java.util.Locale;

public class MVPInterectorImpl implements MVPInteractor {

    private MVPPresenter mvpPresenter;
    private MVPRepository mvpRepository;

    public MVPInterectorImpl(MVPPresenter mvpPresenter) {
        this.mvpPresenter = mvpPresenter;
        // The repository gets the same presenter so it can read the context and call
        // closeCreateFood after persisting.
        mvpRepository = new MVPRepositoryImpl(mvpPresenter);
    }

    @Override
    public void calculateCalories(String strProtein, String strCarbos, String strFat) {

        // Blank macro fields count as zero so a total can be shown while the form is still being
        // filled; non-empty text goes through Utils.completeFloat before Float.valueOf parses it.
        float vtrProtein = Float.valueOf(strProtein.isEmpty()?"0":Utils.completeFloat(strProtein));
        float vtrCarbos = Float.valueOf(strCarbos.isEmpty() ? "0" : Utils.completeFloat(strCarbos));
        float vtrFat = Float.valueOf(strFat.isEmpty() ? "0" : Utils.completeFloat(strFat));

        // Uses 4 kcal per gram of protein and carbohydrate and 9 per gram of fat: protein 10,
        // carbs 20 and fat 5 give 40 + 80 + 45 = 165, shown as "165.00".
        float calories = ((vtrProtein * 4) + (vtrCarbos * 4) + (vtrFat * 9));
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale, the form
        // Float.valueOf reads when the calories text is later saved.
        mvpPresenter.showCalories(String.format(Locale.ENGLISH,"%.2f", calories));

    }

    @Override
    public void save(String nameFood, String dscBrand, String txtAmount, String desUnit, String strCarbos, String strFiber,
                     String strSugar, String strProtein, String strFat, String strMono, String strPoli, String strSatu, String strCalories, String strSodium, String codeBar, int cveCat) {

        // Name, unit, amount, carbohydrates, protein, fat and calories must be non-empty, while
        // brand and bar code pass unchecked. Fiber, sugar, the three fat kinds and sodium become
        // "0" when blank. If any required field is empty, nothing is stored and the presenter
        // shows the R.string.complete_date message.
        if(!nameFood.isEmpty() && !desUnit.isEmpty() && !txtAmount.isEmpty() && !strCarbos.isEmpty() && !strProtein.isEmpty() && !strFat.isEmpty() && !strCalories.isEmpty())
            mvpRepository.save(nameFood, dscBrand, Utils.completeFloat(txtAmount), desUnit, Utils.completeFloat(strCarbos), strFiber.isEmpty()?"0": Utils.completeFloat(strFiber), strSugar.isEmpty()?"0": Utils.completeFloat(strSugar), Utils.completeFloat(strProtein), Utils.completeFloat(strFat),
                    strMono.isEmpty()?"0": Utils.completeFloat(strMono), strPoli.isEmpty()?"0": Utils.completeFloat(strPoli), strSatu.isEmpty()?"0": Utils.completeFloat(strSatu), Utils.completeFloat(strCalories), strSodium.isEmpty()?"0": Utils.completeFloat(strSodium), codeBar, cveCat);
        else
            mvpPresenter.showError(mvpPresenter.getContext().getResources().getString(R.string.complete_date));
    }

    @Override
    public void delete(Food food) {
        mvpRepository.delete(food);
    }

    @Override
    public void update(Food food, String nameFood, String brandFood, String txtAmount, String desUnit, String strCarbos, String strFiber, String strSugar, String strProtein, String strFat, String strMono, String strPoli, String strSatu, String strCalories, String strSodium, int cveCategory) {

        // Same required-field rule and blank-to-"0" defaults as save, applied to an existing Food
        // and without a bar code.
        if(!nameFood.isEmpty() && !desUnit.isEmpty() && !txtAmount.isEmpty() && !strCarbos.isEmpty() && !strProtein.isEmpty() && !strFat.isEmpty() && !strCalories.isEmpty())
            mvpRepository.update(food, nameFood, brandFood, Utils.completeFloat(txtAmount), desUnit, Utils.completeFloat(strCarbos), strFiber.isEmpty()?"0": Utils.completeFloat(strFiber), strSugar.isEmpty()?"0": Utils.completeFloat(strSugar), Utils.completeFloat(strProtein),
                    Utils.completeFloat(strFat), strMono.isEmpty()?"0": Utils.completeFloat(strMono), strPoli.isEmpty()?"0": Utils.completeFloat(strPoli), strSatu.isEmpty()?"0": Utils.completeFloat(strSatu), Utils.completeFloat(strCalories), strSodium.isEmpty()?"0": Utils.completeFloat(strSodium), cveCategory);
        else
            mvpPresenter.showError(mvpPresenter.getContext().getResources().getString(R.string.complete_date));
    }
}
