/*
 * Computes a recipe's nutrient totals from the temporary ingredient table and turns them into a
 * saved recipe food. getMacros resolves each temporary ingredient's food, sums ten nutrients
 * scaled to the ingredient amounts, keeps the sums in fields and reports five of them to the
 * presenter. save builds the new food from those stored sums, so getMacros must have run on the
 * current ingredients first. save then writes each temporary ingredient as an ingredient of the
 * new food, starts a sync and clears the temporary table.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.Create;

import com.talroren.fitmacrofree.dbSQLite.QueryIngredient;
import com.talroren.fitmacrofree.dbSQLite.QueryIngredientTemp;
import com.talroren.fitmacrofree.dbSync.sync.Sync;
import com.talroren.fitmacrofree.models.Ingredient;
import com.talroren.fitmacrofree.models.IngredientTemp;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Utils.CFormat;

import java.util.ArrayList;
import java.util.List;

public class CreateRepository implements Create.Repository{

   private DataBase dataBase;
   private CreatePresenter presenter;
   /**
    * Totals kept from the last getMacros call. save reads them, so they are all zero if getMacros
    * never ran.
    */
   private   float protein=0,carbos=0,fat=0,fiber=0,cal=0,sugar=0,satu=0,mono=0,poli=0,sodium=0;

   public CreateRepository(CreatePresenter presenter){
       this.presenter=presenter;
       dataBase= new DataBase(presenter.getContext());
   }
    @Override
    public void getMacros() {

        List<IngredientTemp>  temp= QueryIngredientTemp.getList(dataBase.getReadableDatabase());
        List<IngredientTemp> list=new ArrayList<IngredientTemp>();
        list.add(null);

        for (IngredientTemp j: temp) {
            if(j!=null){
                Food f=Food.findById(j.getCveFoodIngredient(),presenter.getContext());
                // Ingredients whose food can't be found are left out of the totals, and the
                // leading null is skipped by the summing loop.
                if(f!=null){
                    j.setFood(f);
                    list.add(j);
                }
            }
        }

        // Resetting here makes repeated calls recompute from zero instead of adding to the last
        // totals.
        protein=0;carbos=0;fat=0;fiber=0;cal=0;
        sugar=0;satu=0;mono=0;poli=0;sodium=0;

        for (IngredientTemp j: list) {
            if(j!=null)   {
                Food food=j.getFood();
                // Each nutrient is scaled per unit of the food and multiplied by the ingredient
                // amount, so 200 calories per 100 units used at 150 units adds 300.
                cal=cal+(food.getCaloriesMacros()/food.getAmount()*j.getAmount());
                protein=protein+(food.getProtein()/food.getAmount()*j.getAmount());
                fat=fat+(food.getFat()/food.getAmount()*j.getAmount());
                carbos=carbos+(food.getCarbohydrates()/food.getAmount()*j.getAmount());
                fiber=fiber+(food.getFiber()/food.getAmount()*j.getAmount());
                sugar=sugar+(food.getSugar()/food.getAmount()*j.getAmount());
                satu=satu+(food.getFatSatu()/food.getAmount()*j.getAmount());
                mono=mono+(food.getFatMono()/food.getAmount()*j.getAmount());
                poli=poli+(food.getFatPoli()/food.getAmount()*j.getAmount());
                sodium=sodium+(food.getSodium()/food.getAmount()*j.getAmount());
            }
        }

        // Sugar, the three fat types and sodium are not shown, but they are kept for save.
        presenter.showMacros(CFormat.formatNumber(protein),
                CFormat.formatNumber(carbos),
                CFormat.formatNumber(fat),
                CFormat.formatNumber(fiber),
                CFormat.formatNumber(cal));
    }

    @Override
    public void save(String n, String a, String u) {

       Food food=new Food(presenter.getContext());
       food.setName(n);
       // a must parse as a number, since Float.valueOf throws NumberFormatException otherwise.
       food.setAmount(Float.valueOf(a));
       food.setCveCategory(20);
       food.setDesUnity(u);
       food.setDesBrand("TALROREN");
       food.setProtein(protein);
       food.setCarbohydrates(carbos);
       food.setFat(fat);
       food.setFatMono(mono);
       food.setFatSatu(satu);
       food.setFatPoli(poli);
       food.setSodium(sodium);
       food.setSugar(sugar);
       food.setFiber(fiber);
       // Calories are truncated, not rounded, so a total of 299.8 is stored as 299.
       food.setCaloriesMacros((int) cal);
       food.setCalories((int) cal);

       food.setRecipe(1);
       // The food is saved before the ingredient loop, which links each ingredient through
       // food.getId().
       food.saveFoodLocal(false);

       // The table is read again here, and unlike in getMacros every row is kept, even one whose
       // food can no longer be found.
       List<IngredientTemp>  temp= QueryIngredientTemp.getList(dataBase.getReadableDatabase());

       List<Ingredient> ingredients=new ArrayList<Ingredient>();

       for (IngredientTemp i:temp){

           Ingredient ingredient=new Ingredient();
           ingredient.setAmount(i.getAmount());
           ingredient.setIdFoodIngredient(i.getCveFoodIngredient());

           Food foo=Food.findById(i.getCveFoodIngredient(),presenter.getContext());

           // getCveFood is copied only for foods that are found and online, and otherwise only the
           // local food id is set.
           if(foo!=null && foo.isOnline()){
               ingredient.setCveFoodIngredient(foo.getCveFood());
           }

           ingredient.setIdFood(food.getId());
           QueryIngredient.save(ingredient,dataBase.getWritableDatabase());
           // The new row's id is taken from QueryIngredient.getLast right after the insert.
           ingredient.setId(QueryIngredient.getLast(dataBase.getReadableDatabase()));
           ingredients.add(ingredient);

       }

       food.setIngredients(ingredients);
       food.saveOnlySync();
       Sync.init(presenter.getContext());

       //Eliminamos todos los ingredientes temporales.
       QueryIngredientTemp.deleteAll(dataBase.getWritableDatabase());

    }
}
