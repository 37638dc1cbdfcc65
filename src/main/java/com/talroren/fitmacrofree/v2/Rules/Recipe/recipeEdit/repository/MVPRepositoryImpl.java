/*
 * Sums nutrients over the working rows of the temporary ingredient table and stores an edited
 * recipe built from those sums. getMacros scales each food to its ingredient amount, keeps ten
 * totals in fields and sends five of them to the presenter. save reuses those fields, so it relies
 * on getMacros having run on the current rows. It then writes a new recipe food with its
 * ingredient rows, starts sync and empties the temporary table.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.repository;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.dbSQLite.QueryIngredient;
import com.talroren.fitmacrofree.dbSQLite.QueryIngredientTemp;
import com.talroren.fitmacrofree.dbSync.sync.Sync;
import com.talroren.fitmacrofree.models.Ingredient;
import com.talroren.fitmacrofree.models.IngredientTemp;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.presenter.MVPPresenter;
import com.talroren.fitmacrofree.v2.Utils.CFormat;

import java.util.ArrayList;
import java.util.List;

public class MVPRepositoryImpl implements MVPRepository {


    private DataBase dataBase;
    private MVPPresenter mvpPresenter;
    /**
     * Running totals shared by getMacros, which fills them, and save, which copies them into the
     * new recipe; sugar, sodium and the fat kinds are saved but not shown here.
     */
    private float protein = 0;
    private float carbos = 0;
    private float fat = 0;
    private float fiber = 0;
    private float cal = 0;
    private float sugar = 0;
    private float satu = 0;
    private float mono = 0;
    private float poli = 0;
    private float sodium = 0;

    public MVPRepositoryImpl(MVPPresenter presenter) {
        mvpPresenter = presenter;
        dataBase = new DataBase(mvpPresenter.getContext());
    }

    @Override
    public void getMacros() {
        List<IngredientTemp> ingredientList = QueryIngredientTemp.getList(dataBase.getReadableDatabase());

        List<IngredientTemp> resultList = new ArrayList<>();
        for (IngredientTemp mIngredient : ingredientList) {
            // Rows that are null, or whose food can no longer be found, are left out of the
            // totals.
            if (mIngredient != null) {
                Food food = Food.findById(mIngredient.getCveFoodIngredient(), mvpPresenter.getContext());
                if (food != null) {
                    mIngredient.setFood(food);
                    resultList.add(mIngredient);
                }
            }
        }

        // Reset before summing, so calling getMacros again after an edit does not add onto the
        // previous totals.
        protein = 0;
        carbos = 0;
        fat = 0;
        fiber = 0;
        cal = 0;
        sugar = 0;
        satu = 0;
        mono = 0;
        poli = 0;
        sodium = 0;


        for (IngredientTemp mIngredient : resultList) {
            Food food = mIngredient.getFood();
            // Each value is given per food.getAmount() units, so it is scaled to the ingredient
            // amount: a food with 20 protein per 100, used at 150, adds 20 / 100 * 150 = 30.
            cal += food.getCaloriesMacros() / food.getAmount() * mIngredient.getAmount();
            protein += food.getProtein() / food.getAmount() * mIngredient.getAmount();
            fat += food.getFat() / food.getAmount() * mIngredient.getAmount();
            carbos += food.getCarbohydrates() / food.getAmount() * mIngredient.getAmount();
            fiber += food.getFiber() / food.getAmount() * mIngredient.getAmount();
            sugar += food.getSugar() / food.getAmount() * mIngredient.getAmount();
            satu += food.getFatSatu() / food.getAmount() * mIngredient.getAmount();
            mono += food.getFatMono() / food.getAmount() * mIngredient.getAmount();
            poli += food.getFatPoli() / food.getAmount() * mIngredient.getAmount();
            sodium += food.getSodium() /food.getAmount() * mIngredient.getAmount();
        }

        mvpPresenter.showMacros(
                CFormat.formatNumber(protein),
                CFormat.formatNumber(carbos),
                CFormat.formatNumber(fat),
                CFormat.formatNumber(fiber),
                CFormat.formatNumber(cal));
    }

    @Override
    public void save(String name, String amount, String unit, Food food) {

        float recipeAmount;
        try {
            // A non-numeric amount such as "2,5" throws here; the error is shown and nothing is
            // written.
            recipeAmount = Float.valueOf(amount);
        } catch (NumberFormatException e) {
            mvpPresenter.showError(mvpPresenter.getContext().getResources().getString(R.string.complete_date));
            return;
        }
        // The recipe being edited gets the context, delete flag 1 and an update before the
        // replacement food is created.
        food.setContext(mvpPresenter.getContext());
        food.setDelete(1);
        food.updateAsFood(true);

        Food mFoodRecipe = new Food(mvpPresenter.getContext());
        mFoodRecipe.setName(name);
        mFoodRecipe.setAmount(recipeAmount);
        // Category 20 and the brand text are fixed for every recipe saved here.
        mFoodRecipe.setCveCategory(20);
        mFoodRecipe.setDesUnity(unit);
        mFoodRecipe.setDesBrand("TALROREN");

        mFoodRecipe.setProtein(protein);
        mFoodRecipe.setCarbohydrates(carbos);
        mFoodRecipe.setFat(fat);
        mFoodRecipe.setFatMono(mono);
        mFoodRecipe.setFatSatu(satu);
        mFoodRecipe.setFatPoli(poli);
        mFoodRecipe.setSodium(sodium);
        mFoodRecipe.setSugar(sugar);
        mFoodRecipe.setFiber(fiber);

        // The int cast truncates, so 245.9 calories is stored as 245.
        mFoodRecipe.setCaloriesMacros((int) cal);
        mFoodRecipe.setCalories((int) cal);

        mFoodRecipe.setRecipe(1);
        // Stored locally before the ingredient loop, which reads this food's id for each
        // ingredient row.
        mFoodRecipe.saveFoodLocal(false);

        // The temporary table is read again, and rows whose food is not found are skipped before
        // anything is written for them.
        List<IngredientTemp> ingredientList = QueryIngredientTemp.getList(dataBase.getReadableDatabase());
        List<Ingredient> list = new ArrayList<>();

        for (IngredientTemp i : ingredientList) {
            if (i != null) {
                Ingredient ingredient = new Ingredient();
                ingredient.setAmount(i.getAmount());
                ingredient.setIdFoodIngredient(i.getCveFoodIngredient());
                ingredient.setIdFood(mFoodRecipe.getId());

                Food food1 = Food.findById(i.getCveFoodIngredient(),mvpPresenter.getContext());
                if (food1 == null) {
                    continue;
                }

                if(food1.isOnline()) {
                    ingredient.setCveFoodIngredient(food1.getCveFood());
                }

                QueryIngredient.save(ingredient, dataBase.getWritableDatabase());
                // The stored row's id is read back with getLast right after its insert, so the
                // list holds ids.
                ingredient.setId(QueryIngredient.getLast(dataBase.getReadableDatabase()));
                list.add(ingredient);
            }
        }

        mFoodRecipe.setIngredients(list);

        // Ingredients are attached first so saveOnlySync gets the full list; the temporary table
        // is emptied only after sync starts.
        mFoodRecipe.saveOnlySync();

        Sync.init(mvpPresenter.getContext());
        QueryIngredientTemp.deleteAll(dataBase.getWritableDatabase());
    }
}
