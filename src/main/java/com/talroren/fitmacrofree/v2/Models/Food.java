/*
 * Models a food or recipe that arrives as server JSON through Gson, is read from and written to
 * the local SQLite "food" table through QFood, and is queued for server sync through DBSync. The
 * name, brand and unit text are stored Java-escaped and unescaped by the getters. Each save method
 * first sets the local, cveFood, cveRecipe or recipe flags for its kind of food, then calls
 * QFood.save and reads the new row id back with QFood.getLast. saveFriend copies another user's
 * food or recipe into the local table, and its ingredients with it, unless an existing match is
 * found. Server search runs through Retrofit, and the results are parsed on a separate thread
 * before they reach the caller's callback. The context is transient, so it must be set through a
 * constructor, init or setContext before any database call.
 */
package com.talroren.fitmacrofree.v2.Models;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.dbSQLite.QueryIngredient;
import com.talroren.fitmacrofree.dbSync.sync.DBSync;
import com.talroren.fitmacrofree.dbSync.sync.Sync;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.models.Ingredient;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Models.Sqlite.QFood;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Model for a food or recipe, used both as a Gson object for the server and as a row of the local
 * "food" table. Id conventions: id -1 or 0 means not yet stored (isNew), and -2 marks a friend's
 * food. A positive cveFood means a server food; cveFood below -1 with recipe == 1 means a Talroren
 * recipe.
 */
public class Food extends InfomationNutrimental implements Serializable {

  /**
   * Drawable per category, 20 entries: the numbered types 1 to 19 at indexes 0 to 18, then the
   * recipe icon at index 19.
   */
  public static int[] IMAGES_CATEGORY = {
      R.drawable.ic_type_food_1,
      R.drawable.ic_type_food_2,
      R.drawable.ic_type_food_3,
      R.drawable.ic_type_food_4,
      R.drawable.ic_type_food_5,
      R.drawable.ic_type_food_6,
      R.drawable.ic_type_food_7,
      R.drawable.ic_type_food_8,
      R.drawable.ic_type_food_9,
      R.drawable.ic_type_food_10,
      R.drawable.ic_type_food_11,
      R.drawable.ic_type_food_12,
      R.drawable.ic_type_food_13,
      R.drawable.ic_type_food_14,
      R.drawable.ic_type_food_15,
      R.drawable.ic_type_food_16,
      R.drawable.ic_type_food_17,
      R.drawable.ic_type_food_18,
      R.drawable.ic_type_food_19,
      R.drawable.recipes
  };
  /**
   * String resource per category, 21 entries: index 0 is the "other" type, indexes 1 to 19 are the
   * numbered types and index 20 is the recipe label.
   */
  public static int[] DESC_CATEGORY = {
      R.string.other_type_food,
      R.string.type1,
      R.string.type2,
      R.string.type3,
      R.string.type4,
      R.string.type5,
      R.string.type6,
      R.string.type7,
      R.string.type8,
      R.string.type9,
      R.string.type10,
      R.string.type11,
      R.string.type12,
      R.string.type13,
      R.string.type14,
      R.string.type15,
      R.string.type16,
      R.string.type17,
      R.string.type18,
      R.string.type19,
      R.string.recipe
  };


  /**
   * Column names read by the Cursor constructor; the nutrient column constants such as CALORIES
   * come from InfomationNutrimental.
   */
  public static String TABLE = "food", ID = "_id", CVE_FOOD = "cve_food", DES_UNITY = "des_unity", DES_BRAND = "des_brand",
      CVE_CATEGORY = "cve_category", NAME = "name", CODEBAR = "codebar", QUANTIFY = "quantify", AMOUNT = "amount",
      RECIPE = "recipe", LOCAL = "local", DELETE = "deleted";


  // SINCRONIZACION
  @Expose
  @SerializedName("cve_food")
  private int cveFood = 0;

  /**
   * Held in Java-escaped form; getDesUnity unescapes it and setDesUnity escapes it.
   */
  @Expose
  @SerializedName("des_unity")
  private String desUnity;

  /**
   * Held in Java-escaped form, like name, so the raw field differs from what getDesBrand returns.
   */
  @Expose
  @SerializedName("des_brand")
  private String desBrand;

  @Expose
  @SerializedName("cve_category")
  private int cveCategory;

  @Expose
  @SerializedName("name")
  private String name;

  @Expose
  @SerializedName("codebar")
  private String codebar;

  @Expose
  @SerializedName("quantify")
  private float quantify;

  @Expose
  @SerializedName("amount")
  private float amount;

  /**
   * 1 marks a recipe (see isRecipe); saveFoodOnline forces it back to 0.
   */
  @Expose
  @SerializedName("recipe")
  private int recipe = 0;

  @Expose
  @SerializedName("deleted")
  private int deleted = 0;

  /**
   * 1 for foods created on the device (saveFoodLocal, localFood) and 0 for server foods
   * (saveFoodOnline, newFoodServer).
   */
  @Expose
  @SerializedName("local")
  private int local = 0;

  // LOCAL
  @Expose
  @SerializedName("cve_food_user")
  private int id = -1;

  /**
   * Server key of a Talroren recipe. init copies it into cveFood when it is below -1 and recipe is
   * 1, and saveAsRecipeTalroren derives it as the negative of cveFood.
   */
  @Expose
  @SerializedName("cve_recipe")
  private int cveRecipe = 0;

  private int idMealDiet  = -1;

  /**
   * Null until it is set from JSON or through setIngredients; getIngredients treats null as "load
   * from the database".
   */
  @Expose
  @SerializedName("ingredients")
  private List<Ingredient> ingredients;

  /**
   * Transient, so both Java serialization and Gson skip it; after either one, setContext must run
   * before any QFood or DataBase call.
   */
  private transient Context context;


  /**
   * Creates an empty food with id -1 (so isNew is true) and cveFood 0.
   */
  public Food(Context context) {
    this.context = context;
  }


  /**
   * The cursor must already sit on a row and hold every column named here; local and cveRecipe are
   * not read, so they stay 0.
   */
  public Food(Cursor c, Context context) {
    this.context = context;
    id = c.getInt(c.getColumnIndex(Food.ID));
    cveFood = c.getInt(c.getColumnIndex(Food.CVE_FOOD));
    desUnity = c.getString(c.getColumnIndex(Food.DES_UNITY));
    desBrand = c.getString(c.getColumnIndex(Food.DES_BRAND));
    cveCategory = c.getInt(c.getColumnIndex(Food.CVE_CATEGORY));
    name = c.getString(c.getColumnIndex(Food.NAME));
    codebar = c.getString(c.getColumnIndex(Food.CODEBAR));
    quantify = c.getFloat(c.getColumnIndex(Food.QUANTIFY));
    amount = c.getFloat(c.getColumnIndex(Food.AMOUNT));
    calories = c.getInt(c.getColumnIndex(Food.CALORIES));
    caloriesMacros = c.getInt(c.getColumnIndex(Food.CALORIES_MACROS));
    fat = c.getFloat(c.getColumnIndex(Food.FAT));
    fatMono = c.getFloat(c.getColumnIndex(Food.FAT_MONO));
    fatSatu = c.getFloat(c.getColumnIndex(Food.FAT_SATU));
    fatPoli = c.getFloat(c.getColumnIndex(Food.FAT_POLI));
    carbohydrates = c.getFloat(c.getColumnIndex(Food.CARBOHYDRATES));
    fiber = c.getFloat(c.getColumnIndex(Food.FIBER));
    sugar = c.getFloat(c.getColumnIndex(Food.SUGAR));
    protein = c.getFloat(c.getColumnIndex(Food.PROTEIN));
    sodium = c.getFloat(c.getColumnIndex(Food.SODIUM));
    recipe = c.getInt(c.getColumnIndex(Food.RECIPE));
    deleted = c.getInt(c.getColumnIndex(Food.DELETE));
  }

  public int getIdMealDiet() {
    return idMealDiet;
  }

  public void setIdMealDiet(int idMealDiet) {
    this.idMealDiet = idMealDiet;
  }

  public int getCveRecipe() {
    return cveRecipe;
  }

  public void setCveRecipe(int cveRecipe) {
    this.cveRecipe = cveRecipe;
  }

  /**
   * When ingredients is null, builds a new list from the ingredient rows of this recipe's local id
   * on each call and does not cache it. When ingredients is set, drops every ingredient without a
   * food and stores the filtered list back. In both cases an ingredient whose food cannot be
   * resolved is left out.
   */
  public List<Ingredient> getIngredients() {

    if (ingredients == null) {
      List<Ingredient> ingredientList = new ArrayList<Ingredient>();
      DataBase dataBase = new DataBase(context);
      SQLiteDatabase db = dataBase.getReadableDatabase();
      for (Ingredient ingredient : QueryIngredient.getListByRecipe(this.getId(), db)) {
        // 0 and -1 mean the ingredient has no server key. For example, cveFoodIngredient 57
        // resolves through findByCve(57), while 0 with idFoodIngredient 12 resolves through
        // findById(12).
        if (ingredient.getCveFoodIngredient() != 0 && ingredient.getCveFoodIngredient() != -1) {
          Food food = findByCve(ingredient.getCveFoodIngredient(), context);
          if (food != null) {
            ingredient.setFood(food);
            ingredientList.add(ingredient);
          }
        } else {
          Food foodLocal = Food.findById(ingredient.getIdFoodIngredient(), context);
          if (foodLocal != null) {
            ingredient.setFood(foodLocal);
            ingredientList.add(ingredient);
          }
        }
      }
      return ingredientList;
    } else {
      List<Ingredient> ingredientList = new ArrayList<Ingredient>();
      for (Ingredient ingredient : ingredients) {
        if (ingredient.getFood() != null)
          ingredientList.add(ingredient);
      }
      // Stores the filtered list back in the field, so later calls return only ingredients that
      // have a food.
      ingredients = ingredientList;
      return ingredientList;
    }
  }

  public void setIngredients(List<Ingredient> ingredients) {
    this.ingredients = ingredients;
  }

  public int getLocal() {
    return local;
  }

  public void setLocal(int local) {
    this.local = local;
  }


  /**
   * Returns the raw deleted flag as an int, not a boolean.
   */
  public int isDelete() {
    return deleted;
  }

  public void setDelete(int delete) {
    deleted = delete;
  }

  /**
   * Returns "" for null, so callers never receive null here, unlike getDesBrand and getName.
   */
  public String getDesUnity() {
    if (desUnity == null)
      return "";
    else
      return StringEscapeUtils.unescapeJava(desUnity);
  }

  /**
   * A null or empty argument is ignored and the previous value is kept.
   */
  public void setDesUnity(String desUnity) {
    if (desUnity != null && !desUnity.isEmpty())
      this.desUnity = StringEscapeUtils.escapeJava(desUnity);
  }

  /**
   * StringEscapeUtils.unescapeJava returns null for null, so this can return null.
   */
  public String getDesBrand() {
    return StringEscapeUtils.unescapeJava(desBrand);
  }

  public void setDesBrand(String desBrand) {
    this.desBrand = StringEscapeUtils.escapeJava(desBrand);
  }

  public int getRecipe() {
    return recipe;
  }

  public void setRecipe(int recipe) {
    this.recipe = recipe;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getCveFood() {
    return cveFood;
  }

  public void setCveFood(int cveFood) {
    this.cveFood = cveFood;
  }

  public int getCveCategory() {
    return cveCategory;
  }

  public void setCveCategory(int cveCategory) {
    this.cveCategory = cveCategory;
  }

  public String getName() {
    return StringEscapeUtils.unescapeJava(name);
  }

  public void setName(String name) {
    this.name = StringEscapeUtils.escapeJava(name);
  }

  public String getCodebar() {
    return codebar;
  }

  public void setCodebar(String codebar) {
    this.codebar = codebar;
  }

  public float getQuantify() {
    return quantify;
  }

  public void setQuantify(float quantify) {
    this.quantify = quantify;
  }

  public float getAmount() {
    return amount;
  }

  public void setAmount(float amount) {
    this.amount = amount;
  }


  /**
   * DEBUG only gates the "DATADAY" trace logs; the Log.e messages under TAG are always written.
   */
  private static String TAG = "FOODOBJECT";
  private static boolean DEBUG = false;

  /**
   * Prints the raw escaped text fields, not the unescaped getter values.
   */
  @Override
  public String toString() {
    return "Food{" +
        "cveFood=" + cveFood +
        ", desUnity='" + desUnity + '\'' +
        ", desBrand='" + desBrand + '\'' +
        ", cveCategory=" + cveCategory +
        ", name='" + name + '\'' +
        ", codebar='" + codebar + '\'' +
        ", quantify=" + quantify +
        ", amount=" + amount +
        ", calories=" + calories +
        ", caloriesMacros=" + caloriesMacros +
        ", fat=" + fat +
        ", fatMono=" + fatMono +
        ", fatSatu=" + fatSatu +
        ", fatPoli=" + fatPoli +
        ", carbohydrates=" + carbohydrates +
        ", fiber=" + fiber +
        ", sugar=" + sugar +
        ", protein=" + protein +
        ", sodium=" + sodium +
        ", recipe=" + recipe +
        ", deleted=" + deleted +
        ", local=" + local +
        ", id=" + id +
        ", cveRecipe=" + cveRecipe +
        ", ingredients=" + ingredients +
        '}';
  }

  public void setContext(Context context) {
    this.context = context;
  }

  /**
   * Gson does not fill the transient context, so it is set after parsing. Example: cveRecipe -15
   * with recipe 1 sets cveFood to -15, which makes isRecipeTalroren true; cveRecipe 0 or -1 leaves
   * cveFood as it came.
   */
  public static Food init(JsonObject o, Context context) {
    Gson gson = new Gson();
    Food food = gson.fromJson(o, Food.class);
    food.setContext(context);
    if (food.cveRecipe < -1 && food.recipe == 1)
      food.setCveFood(food.cveRecipe);
    return food;
  }

  /**
   * Refuses foods with a positive cveFood. It marks the food local and clears cveFood unless the
   * food is a Talroren recipe, then stores the row and sets id to the new row id. sync queues a
   * "NEW" DBSync entry. If QFood.save fails, false is returned, but local and cveFood have already
   * been changed.
   */
  public boolean saveFoodLocal(boolean sync) {
    if (isOnline()) {
      Log.e(TAG, "ADD VALOR INVALIDO LOCAL = " + toString());
      return false;
    }
    local = 1;
    if (!isRecipeTalroren())
      cveFood = 0;
    if (QFood.save(this, context)) {
      // id is read back before the DBSync entry is queued, so the sync record carries the stored
      // row id.
      id = QFood.getLast(context);
      if (sync)
        new DBSync(context).set(this, "NEW");
      return true;
    }
    return false;
  }

  /**
   * Queues a "NEW" sync entry without writing the food table and always returns true; the food
   * should already be stored.
   */
  public boolean saveOnlySync() {
    new DBSync(context).set(this, "NEW");
    return true;
  }

  /**
   * Copies a friend's food into the local table, or returns the existing match. When s is true,
   * the notify dialogs are skipped. Recipes are checked for a match by content, new server foods
   * by cveFood, stored foods that have a key by cveFood, and purely local foods by content. The
   * returned Food is either the argument, now stored, or the match found in the database.
   */
  public static Food saveFriend(boolean s, Food f, Context context) {
    DataBase dataBase = new DataBase(context);

    // food and f are the same object until food is replaced by an existing match.
    Food food = f;
    if (DEBUG) Log.d("DATADAY", food.toString());
    if (food.isRecipe()) {
      if (DEBUG) Log.d("DATADAY", "RECETA = " + food.toString());
      Food foodExist = findByFood(food, context);
      if (foodExist == null) {
        if (DEBUG) Log.d("DATADAY", "NUEVO");
        // The recipe row is saved first, with cveFood 0 and no sync entry yet, so that f.getId()
        // holds its new local id when the ingredients are linked below.
        food.newFood()
            .localFood();
        food.setDesBrand("TALROREN");
        food.setCveFood(0);
        food.saveFoodLocal(false);
        // If the recipe came with an ingredient list, that list is used; otherwise the rows are
        // loaded by the recipe's new id.
        List<Ingredient> ingredients = food.getIngredients();
        for (Ingredient i : ingredients) {

          Food foodIngredient = i.getFood();

          if (DEBUG) Log.d("DATADAY", foodIngredient.toString());
          if (foodIngredient != null) {

            Food foodExist2;
            // A new ingredient food, such as a server search result, is matched by cveFood; if no
            // match exists, it is stored as a server food.
            if (foodIngredient.isNew()) {
              if (DEBUG) Log.d("DATADAY", "ALIMENTO WEB");
              foodExist2 = findByCve(i.getFood().getCveFood(), context);
              if (foodExist2 == null) {
                foodExist2 = i.getFood();
                foodExist2.setContext(context);
                foodExist2.saveFoodOnline();
              }
            } else {
              if (DEBUG) Log.d("DATADAY", "ALIMENTO LOCAL");
              // A stored ingredient food is matched by content; if no match exists, it is copied
              // as a plain local food with the recipe flag and both keys cleared, and queued for
              // sync.
              foodExist2 = findByFood(foodIngredient, context);
              if (foodExist2 == null) {
                foodExist2 = i.getFood();
                if (foodExist2.isRecipe())
                  foodExist2.setRecipe(0);
                foodExist2.setContext(context);
                foodExist2.setCveFood(0);
                foodExist2.setCveRecipe(0);
                foodExist2
                    .newFood()
                    .localFood()
                    .saveFoodLocal(true);
              } else {
                if (DEBUG) Log.d("DATADAY", "ALIMENTO RECETA = " + f.toString());
              }
            }

            i.setIdFoodIngredient(foodExist2.getId());
            i.setIdFood(f.getId());
            // The food is read back from the database, so cveFoodIngredient gets its server key
            // only when the stored row has a positive cveFood; getIngredients prefers that key
            // when it loads the recipe later.
            foodExist2 = findById(foodExist2.getId(), context);
            if (foodExist2.isOnline())
              i.setCveFoodIngredient(foodExist2.getCveFood());
            QueryIngredient.save(i, dataBase.getWritableDatabase());
            // After the ingredient is written, its new row id is copied back into the Ingredient.
            i.setId(QueryIngredient.getLast(dataBase.getReadableDatabase()));
          }
        }
        // The recipe's sync entry is queued only after every ingredient row exists.
        f.saveOnlySync();
        Sync.init(context);
        if (!s)
          DialogFM.initDialogNotify(context, R.string.data_saved);
      } else {
        if (DEBUG) Log.d("DATADAY", "EXISTE");
        food = foodExist;
        if (!s)
          DialogFM.initDialogNotify(context, R.string.the_food_already_exists);
      }

    } else {
      // A non-recipe counts as new when its id is -1 or 0, as with server results that passed
      // through newFoodServer.
      if (food.isNew()) {
        if (DEBUG) Log.d("DATADAY", "WEB");
        Food foodExist = findByCve(food.getCveFood(), context);
        if (foodExist == null) {
          if (DEBUG) Log.d("DATADAY", "NEW");
          food.saveFoodOnline();
          if (!s)
            DialogFM.initDialogNotify(context, R.string.data_saved);
          return food;
        } else {
          if (DEBUG) Log.d("DATADAY", "EXISTE");
          food = foodExist;
          if (!s)
            DialogFM.initDialogNotify(context, R.string.the_food_already_exists);
        }
      } else {
        if (DEBUG) Log.d("DATADAY", "LOCAL");
        // A stored food that has a server key is matched by cveFood. newFood resets its id to -1
        // so the isNew check in saveFoodOnline passes.
        if (food.getCveFood() != 0) {
          if (DEBUG) Log.d("DATADAY", "LOCAL WEB");
          Food foodExist = findByCve(food.getCveFood(), context);
          if (foodExist == null) {
            if (DEBUG) Log.d("DATADAY", "NEW");
            food.newFood().saveFoodOnline();
            if (!s)
              DialogFM.initDialogNotify(context, R.string.data_saved);
            return food;
          } else {
            if (DEBUG) Log.d("DATADAY", "EXISTE");
            food = foodExist;
            if (!s)
              DialogFM.initDialogNotify(context, R.string.the_food_already_exists);
          }
        } else {
          if (DEBUG) Log.d("DATADAY", "LOCAL LOCAl");
          // A purely local food is matched by content; if no match exists, it is copied as a new
          // local food and queued for sync.
          Food foodExist = findByFood(food, context);
          if (foodExist == null) {
            if (DEBUG) Log.d("DATADAY", "NEW");
            food.setCveFood(0);
            food.newFood()
                .localFood()
                .saveFoodLocal(true);
            Sync.init(context);
            if (!s)
              DialogFM.initDialogNotify(context, R.string.data_saved);
            return food;
          } else {
            if (DEBUG) Log.d("DATADAY", "EXISTE");
            food = foodExist;
            if (!s)
              DialogFM.initDialogNotify(context, R.string.the_food_already_exists);
          }
        }
      }
    }

    // Reached after the recipe branch or after an existing match was found; in that case the
    // database copy is returned in place of the argument.
    return food;
  }

  /**
   * Accepts foods with a positive cveFood or new foods. It forces local to 0 and recipe to 0, so a
   * recipe saved this way becomes a plain food, and it queues no sync entry.
   */
  public boolean saveFoodOnline() {
    if (!isOnline() && !isNew()) {
      Log.e(TAG, "ADD VALOR INVALIDO ONLINE = " + toString());
      return false;
    }
    local = 0;
    recipe = 0;
    if (QFood.save(this, context)) {
      id = QFood.getLast(context);
      return true;
    }
    return false;
  }

  /**
   * Accepts Talroren recipes or any new food. cveRecipe becomes the negative of cveFood: cveFood
   * 15 gives -15, and -15 stays -15. The local flag is not changed.
   */
  public boolean saveAsRecipeTalroren(boolean sync) {
    if (!isRecipeTalroren() && !isNew()) {
      Log.e(TAG, "ADD VALOR INVALIDO RECIPE TALROREN = " + cveFood);
      return false;
    }
    // Talroren recipes are keyed by a negative value
    cveRecipe = cveFood > 0 ? cveFood * -1 : cveFood;
    if (DEBUG) Log.d(TAG, toString());
    if (QFood.save(this, context)) {
      id = QFood.getLast(context);
      if (sync)
        new DBSync(context).set(this, "NEW");
      return true;
    }
    return false;
  }

  /**
   * Requires a stored id, so ids -1 and 0 are rejected; with sync set, an "UPD" entry is queued
   * after the update succeeds.
   */
  public boolean updateAsFood(boolean sync) {
    if (isNew()) {
      Log.e(TAG, "UPD ES UN ALIMENTO NUEVO" + toString());
      return false;
    }
    if (DEBUG) Log.d(TAG, toString());
    if (QFood.update(this, context)) {
      if (sync)
        new DBSync(context).set(this, "UPD");
      return true;
    }
    return false;
  }

  /**
   * Deletes by local id only; no sync entry is queued and the object's fields are left as they
   * are.
   */
  public void delete() {
    QFood.delete(id, context);
  }

  /**
   * cveFood 57 gives true; 0, -1 and -15 give false.
   */
  public boolean isOnline() {
    return cveFood > 0;
  }

  /**
   * isNew does not treat -2 as new, so a friend's food passes the isNew guard in updateAsFood.
   */
  public boolean isFoodFriend() {
    return id == -2;
  }

  public boolean isRecipe() {
    return recipe == 1;
  }

  public boolean isNew() {
    return id == -1 || id == 0;
  }

  public boolean isRecipeTalroren() {
    // Below -1, so the "no key" values 0 and -1 never count as a Talroren recipe.
    return cveFood < -1 && recipe == 1;
  }

  /**
   * Gives search results id 0 (new) and local 0 (server origin), so saveFriend routes them by
   * cveFood.
   */
  public Food newFoodServer() {
    this.id = 0;
    this.local = 0;
    return this;
  }

  /**
   * Sets id to -1 so the isNew checks in saveFoodOnline and saveAsRecipeTalroren accept the
   * object.
   */
  public Food newFood() {
    id = -1;
    return this;
  }

  public Food localFood() {
    this.local = 1;
    return this;
  }

  /**
   * Both counts come straight from QFood.
   */
  public static int countUserFood(Context context) {
    return QFood.countUserFood(context);
  }

  public static int countUserRecipes(Context context) {
    return QFood.countUserRecipes(context);
  }

  /**
   * The request runs asynchronously. A missing body, which includes HTTP error responses, or a
   * missing "data" object gives onError with error_unknown, and a transport failure gives
   * onErrorInternet. On success, the parsing and onDone run on a new thread, not the caller's
   * thread, so UI updates must be posted back to the UI thread.
   */
  public static void getFoodsServer(String query, final Context context, final CallbackRequestFoodServer callback) {
    Call<JsonObject> call = new RestApiAdapter().getClientService(context).findFoodByName(query);
    call.enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject jsonResponse = response.body();
        if (jsonResponse != null) {
          JsonObject data = jsonResponse.has("data") ? jsonResponse.get("data").getAsJsonObject() : null;
          if (data != null)
            initFoodServer(data, new CallbackRequestFoodServer() {
              @Override
              public void onDone(List<Object> list) {
                callback.onDone(list);
              }

              @Override
              public void onError(String message) {
                callback.onError(message);
              }

              @Override
              public void onErrorInternet() {
                callback.onErrorInternet();
              }
            }, context);
          else
            callback.onError(context.getString(R.string.error_unknown));

        } else {
          callback.onError(context.getString(R.string.error_unknown));
        }
      }

      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {
        callback.onErrorInternet();
      }
    });
  }

  /**
   * onDone is called only when the object holds a "foods" array; the parsed Food objects are
   * passed as Objects to match the callback signature.
   */
  private static void initFoodServer(final JsonObject obj, final CallbackRequestFoodServer callback, final Context context) {
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        List<Object> foodList = new ArrayList<Object>();
        if (obj.has("foods")) {
          JsonArray array = obj.getAsJsonArray("foods");
          for (int i = 0; i < array.size(); i++) {
            Food food = init(array.get(i).getAsJsonObject(), context);
            // Every parsed result is marked new and non-local before it is handed out.
            food.newFoodServer();
            foodList.add(food);
          }
          callback.onDone(foodList);
        }
      }
    });
    thread.start();

  }


  public static int lastIdFood(Context context) {
    return QFood.getLast(context);
  }

  /**
   * Returns the row whose id QFood.getLast reports, the same id that the save methods copy into
   * id.
   */
  public static Food lastFood(Context context) {
    return QFood.findById(QFood.getLast(context), context);
  }

  public static Food findAsRecipeTalroren(int cveFood, Context context) {
    // Same key mapping as saveAsRecipeTalroren, e.g. 15 and -15 both search -15.
    cveFood = cveFood > 0 ? cveFood * -1 : cveFood;
    return QFood.findByCve(cveFood, context);
  }

  /**
   * saveFriend uses this content match to avoid storing duplicates; the matching rule itself is
   * defined in QFood.
   */
  public static Food findByFood(Food food, Context context) {
    return QFood.findByFood(food, context);
  }

  public static Food findById(int id, Context context) {
    return QFood.findById(id, context);
  }

  public static Food findByCve(int cveFood, Context context) {
    return QFood.findByCve(cveFood, context);
  }

  public static Food findByCodebar(String codebar, Context context) {
    return QFood.findByCodebar(codebar, context);
  }

  /**
   * Passes the raw name field, which holds the escaped text, not the value getName returns.
   */
  public static Food findByNameAndMacros(Food food, Context context) {
    return QFood.findByNameAndMacros(food.name, food.protein, food.carbohydrates, food.fat, food.fiber, context) ;
  }

  public static Food findByNameAndMacros(String name, float  protein, float  carbohydrates, float  fat, float  fiber, Context context) {
    return QFood.findByNameAndMacros(name, protein, carbohydrates, fat, fiber, context) ;
  }

  /**
   * Like findByNameAndMacros, passes the raw escaped name together with the four macro values.
   */
  public static Food findRecipeByNameAndMacros(Food food, Context context) {
    return QFood.findRecipeByNameAndMacros(food.name, food.protein, food.carbohydrates, food.fat, food.fiber, context) ;
  }

  public static Food findRecipeByNameAndMacros(String name, float  protein, float  carbohydrates, float  fat, float  fiber, Context context) {
    return QFood.findRecipeByNameAndMacros(name, protein, carbohydrates, fat, fiber, context) ;
  }

  public static List<Food> getListRecipes(String name, Context context) {
    return QFood.getListRecipes(name, context);
  }

  public static List<Food> getListLocal(String query, Context context) {
    return QFood.getListLocal(query, context);
  }

  /**
   * Same as the two-argument overload, with a recipe filter passed through to QFood.
   */
  public static List<Food> getListLocal(String query, int recipe, Context context) {
    return QFood.getListLocal(query, recipe, context);
  }

  public static List<Food> getListDownload(String query, int recipe, Context context) {
    return QFood.getListDownload(query, recipe, context);
  }

  public static List<Food> getListRecipesFitacro(Context context) {
    return QFood.getListRecipesFitacro(context);
  }


  /**
   * Returns Object lists, the same element type that getFoodsServer delivers through onDone.
   */
  public static List<Object> getListAsObject(String name, Context context) {
    return QFood.getListAsObject(name, context);
  }
  public static List<Object> getListByFilterAsObject(String name, int local, Context context) {
    return QFood.getListByFilterAsObject(name, local, context);
  }

  public static List<Object> getListAsObjectByBrand(String name, String brand, Context context) {
    return QFood.getListAsObjectByBrand(name, brand, context);
  }

  public static List<Object> getListAsObjectByType(String name, String type, Context context) {
    return QFood.getListAsObjectByType(name, type, context);
  }

  public static List<Object> getMoreUsed(String multi, Context context) {
    return QFood.getMoreUsed(multi, context);
  }


  public static List<Object> getListRecipesF(String multi, Context context) {
    return QFood.getListRecipesF(multi, context);
  }

  /**
   * Each String[] row has the layout that QFood builds; getListBrand works the same way for
   * brands.
   */
  public static List<String[]> getListType(String multi, Context context) {
    return QFood.getListType(multi, context);
  }


  public static List<String[]> getListBrand(String multi, Context context) {
    return QFood.getListBrand(multi, context);
  }

  /**
   * getFoodsServer reports through it: onDone with parsed Food objects on a background thread,
   * onError with a localized message, or onErrorInternet when the request fails.
   */
  public interface CallbackRequestFoodServer {
    public void onDone(List<Object> list);

    public void onError(String message);

    public void onErrorInternet();
  }
}
