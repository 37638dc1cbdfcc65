/*
 * Recipe carries a server recipe both as a Gson-mapped object and as a row of the local cache, and
 * the nested Querys class moves it between the two. save flattens the nutritional map and the
 * ingredient and instruction lists into JSON text, and fromCursor parses that text back. When a
 * column is NULL or empty, fromCursor keeps the empty defaults. All list queries go through one
 * private list method that builds the selection, orders and limits the rows, and closes both the
 * cursor and the database. Because every Querys method closes the db it is handed, each call needs
 * its own database handle.
 */
package com.talroren.fitmacrofree.models.talroren;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Utils.CFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Talroren recipe as served by v1/post/index (data.recipes[]) and cached in the local table
 * TABLE. Gson maps the JSON keys; the ingredient, instruction and nutritional lists are kept in
 * the table as JSON text. cveRecipe is the server id; as a food it is stored as -cveRecipe.
 */
public class Recipe implements Serializable {

    public static String TABLE = "recipe_talroren";
    public static String ID = "_id";
    public static String CVE_RECIPE = "cve_recipe";
    public static String NAME = "name";
    public static String URL_HEAD = "url_head";
    public static String URL_VIDEO = "url_video";
    public static String AMOUNT = "amount";
    public static String UNIT = "unit";
    public static String NUTRITIONAL = "nutritional";
    public static String INGREDIENTS = "ingredients";
    public static String INSTRUCTIONS = "instructions";
    public static String CATEGORY = "category";
    public static String DIFFICULTY = "difficulty";
    public static String COST = "cost";
    public static String TYPE_DIET = "type_diet";
    public static String DATE = "date";

    /**
     * Keys of getNutritional(), whose values are numbers as text. CALORIES, CARBOS, PROTEIN, FAT
     * and FIBER also name the recipe's own float fields and columns.
     */
    public static String CALORIES = "calories";
    public static String CARBOS = "carbohydrates";
    public static String PROTEIN = "protein";
    public static String FAT = "fat";
    public static String FIBER = "fiber";
    public static String SUGAR = "sugar";
    public static String SODIUM = "sodium";
    public static String FAT_MONO = "fat_mono";
    public static String FAT_POLI = "fat_poli";
    public static String FAT_SATU = "fat_satu";

    /**
     * Columns are named after the constants above, so changing a constant changes the schema. ID
     * is an INTEGER PRIMARY KEY that SQLite assigns on insert, which is why save never puts it.
     * The five macro columns are NOT NULL, and save always fills them because the Java fields are
     * primitive floats that default to 0.
     */
    public static final String QUERY_TABLE = "CREATE TABLE " + TABLE
            + " (" + ID + " INTEGER PRIMARY KEY, "
            + CVE_RECIPE + " INTEGER NOT NULL, "
            + NAME + " VARCHAR(512) NOT NULL, "
            + URL_HEAD + " TEXT NULL, "
            + URL_VIDEO + " TEXT NULL, "
            + AMOUNT + " VARCHAR(64) NULL, "
            + UNIT + " VARCHAR(128) NULL, "
            + CALORIES + " FLOAT NOT NULL, "
            + PROTEIN + " FLOAT NOT NULL, "
            + CARBOS + " FLOAT NOT NULL, "
            + FAT + " FLOAT NOT NULL, "
            + FIBER + " FLOAT NOT NULL, "
            + NUTRITIONAL + " TEXT NULL, "
            + INGREDIENTS + " TEXT NULL, "
            + INSTRUCTIONS + " TEXT NULL, "
            + CATEGORY + " VARCHAR(128) NULL, "
            + DIFFICULTY + " VARCHAR(128) NULL, "
            + COST + " VARCHAR(128) NULL, "
            + TYPE_DIET + " VARCHAR(128) NULL, "
            + DATE + " VARCHAR(32) NULL)";

    /**
     * 0 when the JSON has no cve_recipe key, since Gson then leaves the primitive default.
     */
    @Expose
    @SerializedName("cve_recipe")
    private int cveRecipe;

    @Expose
    @SerializedName("name")
    private String name = "";

    @Expose
    @SerializedName("url_head")
    private String urlHead = "";

    /**
     * HTML embed snippet of a YouTube or Vimeo player.
     */
    @Expose
    @SerializedName("url_video")
    private String urlVideo = "";

    /**
     * Servings as text, e.g. "4"; "" counts as 0.
     */
    @Expose
    @SerializedName("amount")
    private String amount = "";

    @Expose
    @SerializedName("unit")
    private String unit = "";

    /**
     * Read by asFood and kept in its own column, but the Querys filters ignore it and recompute
     * energy from protein, carbs and fat.
     */
    @Expose
    @SerializedName("calories")
    private float calories;

    @Expose
    @SerializedName("protein")
    private float protein;

    @Expose
    @SerializedName("carbohydrates")
    private float carbos;

    @Expose
    @SerializedName("fat")
    private float fat;

    @Expose
    @SerializedName("fiber")
    private float fiber;

    /**
     * Values are kept as text: asFood parses the ones it needs with CFormat.valueStringToFloat,
     * and save writes the whole map as one JSON object.
     */
    @Expose
    @SerializedName("nutritional")
    private HashMap<String, String> nutritional = new HashMap<>();

    /**
     * Saved as a JSON array in the INGREDIENTS column; Gson writes and reads the array in order,
     * so the list order survives save and fromCursor.
     */
    @Expose
    @SerializedName("ingredients")
    private ArrayList<Ingredient> ingredient = new ArrayList<>();

    /**
     * Order matters, because a step's number is its index; as with the ingredients, Gson keeps the
     * array order through save and fromCursor.
     */
    @Expose
    @SerializedName("instructions")
    private ArrayList<Instruction> instruction = new ArrayList<>();

    /**
     * Category, difficulty, cost and diet type are slugs such as "desayuno", "facil", "barato" or
     * "apto-para-vegetarianos".
     */
    @Expose
    @SerializedName("category")
    private String category = "";

    @Expose
    @SerializedName("difficulty")
    private String difficulty = "";

    @Expose
    @SerializedName("cost")
    private String cost = "";

    @Expose
    @SerializedName("type_diet")
    private String typeDiet = "";

    /**
     * Publication date, yyyy-MM-dd HH:mm:ss; the newest recipes are the "recent" ones.
     */
    @Expose
    @SerializedName("date")
    private String date = "";

    /**
     * Local only: the meal a generated diet puts this recipe in.
     */
    private int idMealDiet;

    public int getCveRecipe() {
        return cveRecipe;
    }

    public String getName() {
        return name;
    }

    public String getUrlHead() {
        return urlHead;
    }

    public String getUrlVideo() {
        return urlVideo;
    }

    public String getAmount() {
        return amount;
    }

    public String getUnit() {
        return unit;
    }

    public float getCalories() {
        return calories;
    }

    public float getProtein() {
        return protein;
    }

    public float getCarbos() {
        return carbos;
    }

    public float getFat() {
        return fat;
    }

    public float getFiber() {
        return fiber;
    }

    /**
     * Returns the map itself, not a copy, so a caller's changes show up in later calls to asFood
     * and save; the two list getters below behave the same way.
     */
    public Map<String, String> getNutritional() {
        return nutritional;
    }

    public List<Ingredient> getIngredient() {
        return ingredient;
    }

    public List<Instruction> getInstruction() {
        return instruction;
    }

    public String getCategory() {
        return category;
    }

    /**
     * idMealDiet is neither saved by save nor read by fromCursor, so a recipe loaded from the
     * table always has 0 here.
     */
    public int getIdMealDiet() {
        return idMealDiet;
    }

    public void setIdMealDiet(int idMealDiet) {
        this.idMealDiet = idMealDiet;
    }

    /**
     * A new, unsaved food for this recipe, keyed -cveRecipe, with the recipe's servings, unit,
     * calories and nutritional values.
     */
    public Food asFood(Context context) {
        Food food = new Food(context);
        food.setName(name);
        // Negates the server id, e.g. recipe 57 becomes food -57; getting the recipe id back means
        // negating again.
        food.setCveFood(cveRecipe * -1);
        food.setDesUnity(unit);
        food.setAmount(CFormat.valueStringToFloat(amount));
        food.setDelete(0);
        food.setRecipe(1);
        food.setDesBrand("TALROREN");
        // The cast drops the fraction, so 349.8 kcal becomes 349.
        food.setCalories((int) calories);
        // The nutrients come from the nutritional map, not from the recipe's float fields, so the
        // food gets the map's numbers wherever the two differ.
        food.setSugar(CFormat.valueStringToFloat(nutritional.get(SUGAR)));
        food.setFiber(CFormat.valueStringToFloat(nutritional.get(FIBER)));
        food.setCarbohydrates(CFormat.valueStringToFloat(nutritional.get(CARBOS)));
        food.setProtein(CFormat.valueStringToFloat(nutritional.get(PROTEIN)));
        food.setFat(CFormat.valueStringToFloat(nutritional.get(FAT)));
        food.setFatPoli(CFormat.valueStringToFloat(nutritional.get(FAT_POLI)));
        food.setFatMono(CFormat.valueStringToFloat(nutritional.get(FAT_MONO)));
        food.setFatSatu(CFormat.valueStringToFloat(nutritional.get(FAT_SATU)));
        food.setSodium(CFormat.valueStringToFloat(nutritional.get(SODIUM)));
        return food;
    }

    /**
     * Queries over the local recipe table. Every method closes the passed db. The list methods
     * filter by name (query, "" for all) and always return a new, modifiable list.
     */
    public static class Querys {

        /**
         * How many of the newest recipes count as recent.
         */
        public static final int RECENT_LIMIT = 20;

        /**
         * Share of the macro calories (protein*4 + carbs*4 + fat*9) below which a recipe is low
         * in carbs or fat, and from which it is high in protein.
         */
        public static final float LOW_CARBOS_SHARE = 0.25f;
        public static final float LOW_FAT_SHARE = 0.25f;
        public static final float HIGHT_PROTEIN_SHARE = 0.30f;

        /**
         * Macro calories as an SQL expression over the stored columns; e.g. protein 30, carbs 40
         * and fat 10 give 120 + 160 + 90 = 370.
         */
        private static final String ENERGY = "(" + PROTEIN + " * 4 + " + CARBOS + " * 4 + " + FAT + " * 9)";
        /**
         * Used with like(), which wraps the query in %, so a query matches anywhere in the name
         * and "" matches every row. A % or _ typed in the query acts as a wildcard, and SQLite's
         * LIKE ignores ASCII case.
         */
        private static final String BY_NAME = NAME + " LIKE ?";
        /**
         * COLLATE NOCASE sorts ASCII letters without regard to case, so "apple" comes before
         * "Banana".
         */
        private static final String ORDER_NAME = NAME + " COLLATE NOCASE ASC";

        /**
         * fromCursor finds each value by column name, so every column it reads must be listed here
         * or getColumnIndex cannot find it.
         */
        private static final String[] COLUMNS = {ID, CVE_RECIPE, NAME, URL_HEAD, URL_VIDEO, AMOUNT, UNIT,
                CALORIES, PROTEIN, CARBOS, FAT, FIBER, NUTRITIONAL, INGREDIENTS, INSTRUCTIONS,
                CATEGORY, DIFFICULTY, COST, TYPE_DIET, DATE};

        public static void deleteAll(SQLiteDatabase db) {
            db.delete(TABLE, null, null);
            db.close();
        }

        /**
         * Inserts a new row on each call without looking for an existing cve_recipe, so it never
         * updates a cached recipe. It closes db, so saving several recipes needs a fresh handle
         * for each one.
         */
        public static void save(Recipe recipe, SQLiteDatabase db) {
            Gson gson = new Gson();
            ContentValues values = new ContentValues();
            values.put(CVE_RECIPE, recipe.cveRecipe);
            values.put(NAME, recipe.name);
            values.put(URL_HEAD, recipe.urlHead);
            values.put(URL_VIDEO, recipe.urlVideo);
            values.put(AMOUNT, recipe.amount);
            values.put(UNIT, recipe.unit);
            values.put(CALORIES, recipe.calories);
            values.put(PROTEIN, recipe.protein);
            values.put(CARBOS, recipe.carbos);
            values.put(FAT, recipe.fat);
            values.put(FIBER, recipe.fiber);
            // The map and the two lists become JSON text, which fromCursor parses back with
            // matching TypeTokens.
            values.put(NUTRITIONAL, gson.toJson(recipe.nutritional));
            values.put(INGREDIENTS, gson.toJson(recipe.ingredient));
            values.put(INSTRUCTIONS, gson.toJson(recipe.instruction));
            values.put(CATEGORY, recipe.category);
            values.put(DIFFICULTY, recipe.difficulty);
            values.put(COST, recipe.cost);
            values.put(TYPE_DIET, recipe.typeDiet);
            values.put(DATE, recipe.date);
            db.insert(TABLE, null, values);
            db.close();
        }

        /**
         * Null when no recipe has this server id.
         */
        public static Recipe getByID(int cveRecipe, SQLiteDatabase db) {
            // The id is bound as a string argument, and the limit of 1 reads at most one matching
            // row.
            List<Recipe> list = list(db, CVE_RECIPE + " = ?", new String[]{"" + cveRecipe}, null, "1");
            return list.isEmpty() ? null : list.get(0);
        }

        public static int getCount(SQLiteDatabase db) {
            // queryNumEntries returns a long, which is narrowed here to int; db is closed once the
            // rows are counted.
            int count = (int) DatabaseUtils.queryNumEntries(db, TABLE);
            db.close();
            return count;
        }

        public static List<Recipe> listRecipesAll(String query, SQLiteDatabase db) {
            return list(db, BY_NAME, new String[]{like(query)}, ORDER_NAME, null);
        }

        /**
         * The RECENT_LIMIT newest recipes, newest first.
         */
        public static List<Recipe> listRecipesRecent(String query, SQLiteDatabase db) {
            // Dates sort as text: in yyyy-MM-dd HH:mm:ss the fields are fixed width and the
            // largest comes first, so text order is time order. A recipe with an empty date sorts
            // last.
            return list(db, BY_NAME, new String[]{like(query)}, DATE + " DESC", "" + RECENT_LIMIT);
        }

        public static List<Recipe> listRecipesCategory(String query, String category, SQLiteDatabase db) {
            // The category must match exactly, case included, because = compares the text as
            // stored. The same holds for difficulty, cost and diet type below.
            return list(db, BY_NAME + " AND " + CATEGORY + " = ?", new String[]{like(query), category}, ORDER_NAME, null);
        }

        public static List<Recipe> listRecipesDifficulty(String query, String difficulty, SQLiteDatabase db) {
            return list(db, BY_NAME + " AND " + DIFFICULTY + " = ?", new String[]{like(query), difficulty}, ORDER_NAME, null);
        }

        public static List<Recipe> listRecipesCost(String query, String cost, SQLiteDatabase db) {
            return list(db, BY_NAME + " AND " + COST + " = ?", new String[]{like(query), cost}, ORDER_NAME, null);
        }

        public static List<Recipe> listRecipesTypeDiet(String query, String typeDiet, SQLiteDatabase db) {
            return list(db, BY_NAME + " AND " + TYPE_DIET + " = ?", new String[]{like(query), typeDiet}, ORDER_NAME, null);
        }

        /**
         * Carbs give at most LOW_CARBOS_SHARE of the macro calories; fewest carbs first.
         */
        public static List<Recipe> listRecipesLowCarbos(String query, SQLiteDatabase db) {
            // The share test is rearranged to carbs*4 <= share*energy, so the WHERE clause needs
            // no division. ENERGY > 0 drops recipes with no macros and keeps the ORDER BY division
            // from dividing by zero. The share is bound as text, which SQLite turns into a number
            // in the multiplication. Example: protein 30, carbs 20 and fat 10 give 290 kcal and a
            // carb share of 80/290 ≈ 0.28, so the recipe is left out.
            return list(db, BY_NAME + " AND " + ENERGY + " > 0 AND " + CARBOS + " * 4 <= ? * " + ENERGY,
                    new String[]{like(query), "" + LOW_CARBOS_SHARE}, "(" + CARBOS + " * 4) / " + ENERGY + " ASC", null);
        }

        /**
         * Fat gives at most LOW_FAT_SHARE of the macro calories; least fat first.
         */
        public static List<Recipe> listRecipesLowFat(String query, SQLiteDatabase db) {
            // Same shape as listRecipesLowCarbos, with fat at 9 kcal per gram. Example: protein
            // 30, carbs 40 and fat 5 give 325 kcal and a fat share of 45/325 ≈ 0.14, so the recipe
            // is kept.
            return list(db, BY_NAME + " AND " + ENERGY + " > 0 AND " + FAT + " * 9 <= ? * " + ENERGY,
                    new String[]{like(query), "" + LOW_FAT_SHARE}, "(" + FAT + " * 9) / " + ENERGY + " ASC", null);
        }

        /**
         * Protein gives at least HIGHT_PROTEIN_SHARE of the macro calories; most protein first.
         */
        public static List<Recipe> listRecipesHightProtein(String query, SQLiteDatabase db) {
            // Same shape, but with >= and a descending sort. Example: protein 30, carbs 40 and fat
            // 10 give 370 kcal and a protein share of 120/370 ≈ 0.32, so the recipe is kept.
            return list(db, BY_NAME + " AND " + ENERGY + " > 0 AND " + PROTEIN + " * 4 >= ? * " + ENERGY,
                    new String[]{like(query), "" + HIGHT_PROTEIN_SHARE}, "(" + PROTEIN + " * 4) / " + ENERGY + " DESC", null);
        }

        private static String like(String query) {
            // A null query is treated as "", which gives %% and matches every name.
            return "%" + (query == null ? "" : query) + "%";
        }

        private static List<Recipe> list(SQLiteDatabase db, String selection, String[] args, String orderBy, String limit) {
            List<Recipe> recipes = new ArrayList<>();
            // A null orderBy leaves the row order to SQLite, and a null limit returns every row.
            Cursor c = db.query(TABLE, COLUMNS, selection, args, null, null, orderBy, limit);
            while (c.moveToNext()) {
                recipes.add(fromCursor(c));
            }
            // The cursor is closed before db. Both are closed even when no row matched, in which
            // case the result is a new empty list.
            c.close();
            db.close();
            return recipes;
        }

        private static Recipe fromCursor(Cursor c) {
            Gson gson = new Gson();
            Recipe recipe = new Recipe();
            recipe.cveRecipe = c.getInt(c.getColumnIndex(CVE_RECIPE));
            // Read directly rather than through text, since the NAME column is NOT NULL.
            recipe.name = c.getString(c.getColumnIndex(NAME));
            recipe.urlHead = text(c, URL_HEAD);
            recipe.urlVideo = text(c, URL_VIDEO);
            recipe.amount = text(c, AMOUNT);
            recipe.unit = text(c, UNIT);
            recipe.calories = c.getFloat(c.getColumnIndex(CALORIES));
            recipe.protein = c.getFloat(c.getColumnIndex(PROTEIN));
            recipe.carbos = c.getFloat(c.getColumnIndex(CARBOS));
            recipe.fat = c.getFloat(c.getColumnIndex(FAT));
            recipe.fiber = c.getFloat(c.getColumnIndex(FIBER));
            // Gson returns null for empty text, which is what text gives for a NULL column, so the
            // null checks keep the field's empty default instead of storing null.
            HashMap<String, String> nutritional = gson.fromJson(text(c, NUTRITIONAL),
                    new TypeToken<HashMap<String, String>>() {}.getType());
            if (nutritional != null)
                recipe.nutritional = nutritional;
            ArrayList<Ingredient> ingredients = gson.fromJson(text(c, INGREDIENTS),
                    new TypeToken<ArrayList<Ingredient>>() {}.getType());
            if (ingredients != null)
                recipe.ingredient = ingredients;
            ArrayList<Instruction> instructions = gson.fromJson(text(c, INSTRUCTIONS),
                    new TypeToken<ArrayList<Instruction>>() {}.getType());
            if (instructions != null)
                recipe.instruction = instructions;
            recipe.category = text(c, CATEGORY);
            recipe.difficulty = text(c, DIFFICULTY);
            recipe.cost = text(c, COST);
            recipe.typeDiet = text(c, TYPE_DIET);
            recipe.date = text(c, DATE);
            return recipe;
        }

        /**
         * A NULL column reads as "".
         */
        private static String text(Cursor c, String column) {
            String value = c.getString(c.getColumnIndex(column));
            return value == null ? "" : value;
        }
    }
}
