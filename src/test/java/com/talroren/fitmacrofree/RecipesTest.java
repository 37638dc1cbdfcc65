/*
 * Checks the app's recipe features on an emulated phone: own recipes built from searched foods,
 * the paid catalogue of recipes with its filters, ratings and videos, and the best-days screen.
 * Before each test the shared backend is reset, an account with a profile and two used catalogue
 * foods is created and logged in, and any tutorial dialogs are closed. Each test then works the
 * screens through taps, typing and drawer items. It checks what is shown, the local database and
 * whether a change was sent, either as a sync row still waiting in the local queue or as an item
 * the backend already holds. Paid screens are reached by setting the pro or basic flag in the
 * preferences.
 */
package com.talroren.fitmacrofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talroren.fitmacrofree.backend.Backend;
import com.talroren.fitmacrofree.backend.Store;
import com.talroren.fitmacrofree.dbSQLite.QueryIngredient;
import com.talroren.fitmacrofree.dbSync.sync.DBSync;
import com.talroren.fitmacrofree.dbSync.sync.StoreSync;
import com.talroren.fitmacrofree.device.DeviceRunner;
import com.talroren.fitmacrofree.device.Phone;
import com.talroren.fitmacrofree.models.Ingredient;
import com.talroren.fitmacrofree.models.talroren.Recipe;
import com.talroren.fitmacrofree.rules.bestDay.bestDayList.ListBestDayActivity;
import com.talroren.fitmacrofree.rules.bestDay.bestDayShow.view.ShowBestDayActivity;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Presentation.PresentationActivity;
import com.talroren.fitmacrofree.v2.Rules.Food.Find.Adapter.AdapterFood;
import com.talroren.fitmacrofree.v2.Rules.Food.Intake.IntakeView;
import com.talroren.fitmacrofree.v2.Rules.Main.View.DayActivity;
import com.talroren.fitmacrofree.v2.Rules.Pro.List.RecipesMainActivity;
import com.talroren.fitmacrofree.v2.Rules.Pro.Used.UseRecipeActivity;
import com.talroren.fitmacrofree.v2.Rules.Pro.Used.VideoActivity;
import com.talroren.fitmacrofree.v2.Rules.Recipe.Create.CreateView;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.view.ActivityEditRecipe;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeList.ListRecipeActivity;
import com.talroren.fitmacrofree.v2.Utils.CDate;
import com.talroren.fitmacrofree.welcome.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Predicate;

@RunWith(DeviceRunner.class)
public class RecipesTest {
    private final Backend backend = Backend.shared();
    private final ByteArrayOutputStream screen = new ByteArrayOutputStream();
    private Phone phone;
    private Store.Account ana;

    @Before
    public void start() {
        backend.reset();
        phone = new Phone(backend, new PrintStream(screen, true)).launch();
        // The account is created after launch but before login, and its food list is filled before
        // login, so the login restore sees both foods.
        ana = Phones.accountWithProfile(backend, "ana");
        // two foods of the server's catalogue that ana has used: the restore stores them on the phone
        for (JsonObject food : backend.store().catalogue) {
            int cve = food.get("cve_food").getAsInt();
            if (cve == 106 || cve == 119) {
                // A deep copy, so adding cve_food_user does not alter the catalogue entry itself.
                JsonObject served = food.deepCopy();
                served.addProperty("cve_food_user", cve);
                ana.list("foodF").add(served);
            }
        }
        Phones.logIn(phone, "ana", "secret1");
        // Tutorial dialogs can be stacked, so they are closed until none is left.
        while (phone.dialog() != null) {
            phone.tap("btnClose");
        }
    }

    /**
     * Static so that the static recipes() can use it as well.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private String shown() {
        return Phones.shown(phone, screen);
    }

    /** Taps item in the screen's drawer, opening it first if it is closed and scrolling down to item. */
    private void drawer(String item) {
        // The drawer is already open when its close label is shown, and tapping the open label
        // again would be wrong.
        if (!shown().contains("\"Close navigation menu\"")) {
            phone.tap("Open navigation menu");
        }
        // Scrolls at most five times; a sixth check without the item fails the assertion.
        for (int scrolls = 0; !shown().contains(" text \"" + item); scrolls++) {
            assertTrue(item + " is in the drawer", scrolls < 5);
            phone.scroll("design_navigation_view");
        }
        phone.tap(item);
    }

    /** Adds the food shown as name to the recipe on screen, at amount (searched online when the phone lacks it). */
    private void addIngredient(String search, String name, String amount) {
        phone.tap("floatingActionButtonFindFood");
        phone.type("search_src_text", search);
        // The online button only appears when the local search does not find the food; after
        // tapping it the result is picked by name.
        if (shown().contains("\"Search online\"")) {
            phone.tap("Search online");
        }
        phone.tap(name);
        phone.type("editTextValueAmount", amount);
        phone.tap("item_accept");
        // Back leaves the food search and returns to the recipe being built.
        phone.back();
    }

    /** My recipes: a new recipe of 50 g oats and whole milk (typed 200 ml, edited to 250 ml). */
    private void createPorridge() {
        drawer("My recipes");
        phone.tap("button");
        addIngredient("oat", "OATS", "50");
        addIngredient("milk", "WHOLE MILK", "200");
        // Scrolling brings the milk row into view so that tapping it reopens its amount, which is
        // then changed from 200 to 250.
        phone.scroll("OATS");
        phone.tap("WHOLE MILK");
        phone.type("editTextValueAmount", "250");
        phone.tap("item_accept");
        phone.type("editTextNameRecipe", "Porridge");
        phone.type("editTextAmountRecipe", "1");
        phone.type("editTextUnitRecipe", "bowl");
        phone.tap("item_accept");
    }

    private static List<Food> recipes() {
        // An empty filter returns every own recipe.
        return Food.getListRecipes("", app());
    }

    /**
     * Whether the app sent an object of type that matches to the server: a sync row still queued for
     * it (its action under "action"), or an item the server stored in the account's list.
     */
    private boolean sent(Class<?> type, String list, Predicate<JsonObject> matches) {
        // Queued sync rows are checked first; the row's action is copied into the JSON so that
        // predicates can test it too.
        for (StoreSync row : new DBSync(app()).getListItems()) {
            JsonObject json = new JsonParser().parse(row.getJson()).getAsJsonObject();
            json.addProperty("action", row.getTypeAcction());
            if (row.getTypeObject().equals(type.getName()) && matches.test(json)) {
                return true;
            }
        }
        // If nothing is queued any more, the item may already be on the server, so the account's
        // list is searched as well.
        return ana.list(list).stream().anyMatch(matches);
    }

    /** A recipe sent with its name, deleted flag and, unless ingredients is -1, that many ingredients. */
    private boolean sentRecipe(String name, int ingredients, int deleted) {
        // The ingredient count is only checked when the recipe JSON has an ingredients array; -1
        // skips the check.
        return sent(Food.class, "food", food -> food.get("name").getAsString().equals(name) && food.get("deleted").getAsInt() == deleted
                && (ingredients < 0 || food.has("ingredients") && food.getAsJsonArray("ingredients").size() == ingredients));
    }

    private boolean sentDay(String date, float amount) {
        // Amounts are compared with exact float equality, which the whole numbers used here allow.
        return sent(DataDay.class, "dataDay", day -> day.get("date").getAsString().equals(date)
                && day.get("amount").getAsFloat() == amount);
    }

    @Test
    public void anOwnRecipeIsComposedFromFoundIngredientsSavedWithItsMacrosListedAndQueued() {
        drawer("My recipes");
        assertTrue(shown().contains("You have no recipes yet"));
        phone.tap("button");
        phone.tap("floatingActionButtonFindFood");
        phone.type("search_src_text", "oat");
        String found = shown();
        // The local search finds the oats stored at login but not the milk, which has to be
        // searched online.
        assertTrue(found.contains("\"OATS\""));
        assertFalse(found.contains("WHOLE MILK"));
        phone.tap("OATS");
        phone.type("editTextValueAmount", "50");
        assertTrue(shown().contains("[textViewValuePCalories] text \"194.5\""));
        phone.tap("item_accept");
        phone.back();
        addIngredient("milk", "WHOLE MILK", "200");
        phone.scroll("OATS");
        phone.tap("WHOLE MILK");
        // Reopening an ingredient fills in its saved amount, shown as a float.
        assertEquals("200.0", ((EditText) phone.find("editTextValueAmount")).getText().toString());
        phone.type("editTextValueAmount", "250");
        phone.tap("item_accept");
        phone.type("editTextNameRecipe", "Porridge");
        phone.type("editTextAmountRecipe", "1");
        phone.type("editTextUnitRecipe", "bowl");
        phone.tap("item_accept");

        assertEquals(ListRecipeActivity.class, phone.activity().getClass());
        assertTrue(shown().contains("[textViewNameFood] text \"PORRIDGE\""));
        Food porridge = recipes().get(0);
        assertEquals(16.15f, porridge.getProtein(), 0.01f);
        assertEquals(44.85f, porridge.getCarbohydrates(), 0.01f);
        assertEquals(11.35f, porridge.getFat(), 0.01f);
        // The oats' calorie value is halved and the milk's is taken whole; only the integer parts
        // are compared, so rounding in the saved recipe does not matter.
        float calories = Food.findByCve(106, app()).getCaloriesMacros() / 2f + Food.findByCve(119, app()).getCaloriesMacros();
        assertEquals((int) calories, (int) porridge.getCalories());
        List<Ingredient> ingredients = QueryIngredient.getListByRecipe(porridge.getId(), new DataBase(app()).getReadableDatabase());
        assertEquals(2, ingredients.size());
        // Ingredients come back in the order they were added, each with its food code and amount.
        assertEquals(50f, ingredients.get(0).getAmount(), 0f);
        assertEquals(106, ingredients.get(0).getCveFoodIngredient());
        assertEquals(250f, ingredients.get(1).getAmount(), 0f);
        assertTrue(sentRecipe("Porridge", 2, 0));
    }

    @Test
    public void aRecipeWithoutANameShowsItsMessageAndSavesNothing() {
        drawer("My recipes");
        phone.tap("button");
        addIngredient("oat", "OATS", "50");
        phone.type("editTextAmountRecipe", "1");
        phone.type("editTextUnitRecipe", "bowl");
        phone.tap("item_accept");

        // Without a name, saving shows the toast, keeps the create screen open, stores no recipe
        // and queues or sends nothing.
        assertTrue(shown().contains("toast: \"Complete the data\""));
        assertEquals(CreateView.class, phone.activity().getClass());
        assertTrue(recipes().isEmpty());
        assertFalse(sent(Food.class, "food", food -> true));
    }

    @Test
    public void editingARecipeReplacesItAndDeletingRemovesIt() throws Exception {
        createPorridge();
        Food porridge = recipes().get(0);
        phone.tap("PORRIDGE");
        phone.tap("Edit");
        // An amount of just a dot is refused: the original stays undeleted, the list still has one
        // recipe, and no deleted copy was sent.
        phone.type("editTextAmountRecipe", ".");
        phone.tap("item_accept");
        assertTrue(shown().contains("toast: \"Complete the data\""));
        assertEquals(0, Food.findById(porridge.getId(), app()).isDelete());
        assertEquals(1, recipes().size());
        assertFalse(sentRecipe("Porridge", -1, 1));

        phone.tap("PORRIDGE");
        phone.tap("Edit");
        phone.type("editTextNameRecipe", "");
        phone.tap("item_accept");
        assertTrue(shown().contains("toast: \"Complete the data\""));
        assertEquals(ActivityEditRecipe.class, phone.activity().getClass());

        phone.type("editTextNameRecipe", "Oat porridge");
        phone.scroll("OATS");
        // Holding the milk row and confirming removes it; after the rotation only the oats remain,
        // with 8.4 g protein.
        phone.command("hold WHOLE MILK");
        phone.tap("buttonAccept");
        phone.command("rotate");
        assertTrue(shown().contains("[textViewValueProtein] text \"8.4\""));
        phone.tap("OATS");
        phone.type("editTextValueAmount", "80");
        phone.tap("item_accept");
        phone.tap("item_accept");

        assertTrue(shown().contains("[textViewNameFood] text \"OAT PORRIDGE\""));
        Food edited = recipes().get(0);
        assertEquals(1, recipes().size());
        assertEquals(13.52f, edited.getProtein(), 0.01f);
        // Saving an edit marks the old recipe deleted and saves a new one with one ingredient, and
        // both changes are sent.
        assertEquals(1, Food.findById(porridge.getId(), app()).isDelete());
        assertTrue(sentRecipe("Porridge", -1, 1));
        assertTrue(sentRecipe("Oat porridge", 1, 0));

        phone.tap("OAT PORRIDGE");
        phone.tap("Delete");
        // Deleting asks for confirmation, then empties the list and sends the recipe flagged as
        // deleted.
        phone.tap("buttonAccept");

        assertTrue(shown().contains("You have no recipes yet"));
        assertTrue(recipes().isEmpty());
        assertTrue(sentRecipe("Oat porridge", -1, 1));
    }

    @Test
    public void anOwnRecipeComesBackWithItsIngredientsAndTheirFoodsOnANewInstall() {
        drawer("My recipes");
        phone.tap("button");
        // the phone is turned while the online search waits for the server: its answer reaches no closed screen
        phone.tap("floatingActionButtonFindFood");
        phone.type("search_src_text", "tuna");
        Activity turned = phone.activity();
        // The click and the rotation both run while the store's monitor is held, so the phone is
        // turned before the search can be answered.
        synchronized (backend.store()) {
            phone.find("Search online").performClick();
            phone.rotate();
        }
        phone.settle();
        // The screen that was turned away still shows the not-found-locally row, so the late
        // answer did not fill its list.
        assertEquals(AdapterFood.NOT_FOUND_LOCAL, ((RecyclerView) turned.findViewById(R.id.recyclerView)).getAdapter().getItemViewType(0));
        phone.back();
        addIngredient("tuna", "TUNA IN WATER", "280");
        addIngredient("pasta", "PASTA, COOKED", "300");
        phone.type("editTextNameRecipe", "Tuna pasta");
        phone.type("editTextAmountRecipe", "3");
        phone.type("editTextUnitRecipe", "plates");
        phone.tap("item_accept");
        float protein = recipes().get(0).getProtein();
        // Logging out and launching again makes the login restore the recipe from the server.
        phone.back();
        drawer("Log out");
        phone.tap("buttonAccept");

        phone.launch();
        Phones.logIn(phone, "ana", "secret1");
        while (phone.dialog() != null) {
            phone.tap("btnClose");
        }
        drawer("My recipes");
        phone.tap("TUNA PASTA");
        phone.tap("Ingredients");
        String listed = shown();
        // The ingredient list shows amounts with one decimal and each food's unit, so the restore
        // brought back both ingredients and their foods.
        assertTrue(listed.contains("[textViewNameFood] text \"TUNA IN WATER\"") && listed.contains("[textViewAmount] text \"280.0 can\""));
        assertTrue(listed.contains("[textViewNameFood] text \"PASTA, COOKED\"") && listed.contains("[textViewAmount] text \"300.0 g\""));
        phone.tap("buttonCancel");
        phone.tap("TUNA PASTA");
        phone.tap("Edit");
        // The edit screen shows the same amounts without decimals.
        assertTrue(shown().contains("[textViewAmount] text \"280 can\""));
        phone.scroll("TUNA IN WATER");
        assertTrue(shown().contains("[textViewAmount] text \"300 g\""));
        // The macros computed from the restored ingredients match the protein from before logging
        // out.
        assertEquals(protein, recipes().get(0).getProtein(), 0.01f);
    }

    @Test
    public void leavingAnEditLeavesNoIngredientsForTheNextRecipe() {
        createPorridge();
        phone.tap("PORRIDGE");
        phone.tap("Edit");
        phone.back();
        // Leaving the edit screen must not leave its ingredients behind, so the new recipe screen
        // starts empty.
        phone.tap("fab");

        assertEquals(CreateView.class, phone.activity().getClass());
        String create = shown();
        assertTrue(create.contains("No ingredients yet"));
        assertFalse(create.contains("OATS"));
    }

    @Test
    public void anOwnRecipeIsLoggedOnTheDayLikeAFood() {
        createPorridge();
        Food porridge = recipes().get(0);
        phone.tap("PORRIDGE");
        // Logging a recipe opens the same intake screen as for a food; accepting keeps the default
        // amount of 1.
        phone.tap("Log as eaten");
        assertEquals(IntakeView.class, phone.activity().getClass());
        phone.tap("item_accept");
        phone.back();

        assertEquals(DayActivity.class, phone.activity().getClass());
        assertTrue(shown().contains("[textViewNameFood] text \"PORRIDGE\""));
        List<DataDay> today = DataDay.getListByDate(CDate.dateCurrent(), app());
        assertEquals(1, today.size());
        // The day entry points at the recipe's food row and is queued or sent like any other day
        // entry.
        assertEquals(porridge.getId(), today.get(0).getIdFood());
        assertEquals(1f, today.get(0).getAmount(), 0f);
        assertTrue(sentDay(CDate.dateCurrent(), 1f));
    }

    @Test
    public void unpaidAccountsGetThePresentationInsteadOfTheCatalogueAndBestDays() {
        // An unpaid account gets presentation screens, keyed RECIPE and BEST, in place of both
        // features.
        drawer("Talroren recipes");
        assertEquals(PresentationActivity.class, phone.activity().getClass());
        assertEquals(PresentationActivity.RECIPE, phone.activity().getIntent().getStringExtra("KEY"));
        phone.back();
        drawer("Best days");
        assertEquals(PresentationActivity.class, phone.activity().getClass());
        assertEquals(PresentationActivity.BEST, phone.activity().getIntent().getStringExtra("KEY"));

        // Neither the catalogue nor the best-day list was ever opened, and the catalogue endpoint
        // was not called.
        assertFalse(phone.opened.contains(RecipesMainActivity.class));
        assertFalse(phone.opened.contains(ListBestDayActivity.class));
        assertEquals(0, backend.hits("v1/post/index"));
    }

    private void openCatalogue() {
        // Pro is set in the preferences before the drawer item is tapped, so the catalogue screen
        // opens instead of the presentation.
        new PrefManager(app()).setPro(true);
        drawer("Talroren recipes");
        // a download is written on a thread of the screen's own, under the loading dialog it then closes
        for (int waited = 0; phone.dialog() != null; waited += 50) {
            assertTrue("the catalogue is stored", waited < 10000);
            // Sleeping gives the download thread real time; idleFor then runs the screen's pending
            // work, which closes the dialog.
            LockSupport.parkNanos(50_000_000L);
            phone.idleFor(50);
        }
    }

    private List<String> listedRecipes() {
        List<String> names = new ArrayList<>();
        // Reads names from the screen's own recipe list, not from the printed views.
        for (Recipe recipe : ((RecipesMainActivity) phone.activity()).getRecipeList()) {
            names.add(recipe.getName());
        }
        return names;
    }

    @Test
    public void theCatalogueDownloadsOnceAndAgainWhenTheServersCountChanges() {
        openCatalogue();
        assertEquals(RecipesMainActivity.class, phone.activity().getClass());
        assertTrue(shown().contains("[textViewName] text \"BERRY OVERNIGHT OATS\""));
        // The first opening stores all six recipes of the catalogue.
        assertEquals(6, Recipe.Querys.getCount(new DataBase(app()).getReadableDatabase()));
        phone.back();

        // Renaming keeps the server's count at six, so the next opening calls the endpoint again
        // but keeps the stored recipes and the old name.
        backend.store().recipes.get(0).addProperty("name", "Berry oats, new");
        openCatalogue();
        assertEquals(2, backend.hits("v1/post/index"));
        assertTrue(listedRecipes().contains("Berry overnight oats"));
        phone.back();

        JsonObject added = backend.store().recipes.get(1).deepCopy();
        added.addProperty("cve_recipe", 207);
        added.addProperty("name", "Turkey rice bowl");
        // Adding a seventh recipe changes the count, so the next opening replaces the stored
        // catalogue and shows the new names.
        backend.store().recipes.add(added);
        openCatalogue();

        assertEquals(7, Recipe.Querys.getCount(new DataBase(app()).getReadableDatabase()));
        assertTrue(listedRecipes().contains("Berry oats, new"));
        assertTrue(listedRecipes().contains("Turkey rice bowl"));
        assertFalse(listedRecipes().contains("Berry overnight oats"));
    }

    @Test
    public void searchAndTheCategoryDifficultyCostAndRecentFiltersNarrowTheCatalogue() {
        openCatalogue();
        phone.tap("action_search");
        phone.type("search_src_text", "BOWL");
        // The search ignores case: BOWL finds the one recipe with bowl in its name.
        assertEquals(List.of("Chicken rice bowl"), listedRecipes());
        phone.tap("Collapse");

        drawer("Recent recipes");
        assertEquals(List.of("Salmon with asparagus", "Protein pancakes", "Chicken rice bowl", "Hummus snack plate",
                "Berry overnight oats", "Dark chocolate mousse"), listedRecipes());
        drawer("Lunch and dinner");
        // A category and a search narrow together: of the two lunch and dinner recipes only the
        // salmon one matches.
        assertEquals(List.of("Chicken rice bowl", "Salmon with asparagus"), listedRecipes());
        phone.tap("action_search");
        phone.type("search_src_text", "salmon");
        assertEquals(List.of("Salmon with asparagus"), listedRecipes());
        phone.tap("Collapse");
        drawer("Easy");
        // The easy list has recipes outside lunch and dinner, so a drawer filter replaces the
        // previous one rather than adding to it.
        assertEquals(List.of("Berry overnight oats", "Hummus snack plate", "Protein pancakes"), listedRecipes());
        drawer("Expensive");
        assertEquals(List.of("Salmon with asparagus"), listedRecipes());
        assertTrue(shown().contains("[textViewName] text \"SALMON WITH ASPARAGUS\""));
    }

    /** The catalogue's recipe name, found by search and opened. */
    private void openRecipe(String search) {
        openCatalogue();
        phone.tap("action_search");
        phone.type("search_src_text", search);
        // Opens the first recipe the search shows.
        phone.tap("imageViewRecipe");
    }

    @Test
    public void aRecipeOpensWithItsInstructionsIngredientsNutritionAndReviews() {
        openRecipe("salmon");

        assertEquals(UseRecipeActivity.class, phone.activity().getClass());
        String instructions = shown();
        // Each tab is checked through the text it prints: instructions, ingredients, nutrition
        // facts and then the empty reviews.
        assertTrue(instructions.contains("[txtTitle] text \"Salmon with asparagus\""));
        assertTrue(instructions.contains("[txtAmount] text \"1 plate\""));
        assertTrue(instructions.contains("[txtDescription] text \"Heat the oven to 200 degrees.\""));
        phone.tap("Ingredients");
        String ingredients = shown();
        assertTrue(ingredients.contains("[txtAmount] text \"180\""));
        assertTrue(ingredients.contains("[txtDescription] text \"g,  salmon fillet , skin on\""));
        phone.tap("Nutrition facts");
        String info = shown();
        assertTrue(info.contains("[textViewNumberCalories] text \"382\""));
        assertTrue(info.contains("[textViewNumberSodium] text \"380mg\""));
        phone.tap("Reviews");
        assertTrue(shown().contains("No ratings yet"));
    }

    @Test
    public void aRatingWithACommentIsStoredAveragedAndListed() {
        // A second account has already rated the salmon recipe (id 204) with 2 and a comment.
        Store.Account bea = backend.store().create("bea", "bea@example.com", "secret1");
        JsonObject rating = new JsonObject();
        rating.addProperty("id_recipe_rating", 1);
        rating.addProperty("id_recipe", 204);
        rating.addProperty("cve_user_rate", bea.id());
        rating.addProperty("date_created", "2024-07-01");
        rating.addProperty("value", 2);
        rating.addProperty("comment", "Too dry");
        bea.list("rating").add(rating);
        openRecipe("salmon");
        phone.tap("Reviews");
        assertTrue(shown().contains("[textViewComment] text \"Too dry\""));

        phone.tap("btnRate");
        phone.type("ratingBar", "5");
        phone.type("editTextComment", "Crispy skin");
        phone.tap("buttonAccept");

        String reviews = shown();
        assertNull(phone.dialog());
        // After one rating of 5 the average is (2 + 5) / 2 = 3.5 over 2 ratings, and the rating
        // dialog is closed.
        assertTrue(reviews.contains("[textViewRateValue] text \"3.5\""));
        assertTrue(reviews.contains("[textViewRatingValue] text \"2 ratings\""));
        assertTrue(reviews.contains("[textViewUsername] text \"ana\""));
        assertTrue(reviews.contains("[textViewComment] text \"Crispy skin\""));
        JsonObject stored = ana.list("rating").get(0);
        assertEquals(5, stored.get("value").getAsInt());
        assertEquals(CDate.dateCurrent(), stored.get("date_created").getAsString());

        phone.tap("btnRate");
        // Rating again opens the dialog with the earlier comment; changing it to 4 gives (2 + 4) /
        // 2 = 3.0 and updates the stored rating, with no second row.
        assertEquals("Crispy skin", ((EditText) phone.find("editTextComment")).getText().toString());
        phone.type("ratingBar", "4");
        phone.tap("buttonAccept");
        assertTrue(shown().contains("[textViewRateValue] text \"3.0\""));
        assertEquals(1, ana.list("rating").size());
    }

    @Test
    public void usingACatalogueRecipeLogsItOnTheDay() {
        openRecipe("salmon");
        phone.tap("fab");
        assertEquals(IntakeView.class, phone.activity().getClass());
        phone.tap("item_accept");

        // Using the recipe stores it as a food looked up by the negated recipe id 204.
        Food salmon = Food.findAsRecipeTalroren(-204, app());
        assertEquals("Salmon with asparagus", salmon.getName());
        assertEquals(38f, salmon.getProtein(), 0f);
        List<DataDay> today = DataDay.getListByDate(CDate.dateCurrent(), app());
        assertEquals(1, today.size());
        assertEquals(salmon.getId(), today.get(0).getIdFood());
    }

    @Test
    public void theVideoOpensVideoActivityWithTheEmbedsIdAndType() {
        backend.store().recipes.get(4).addProperty("url_video", "");
        // Two catalogue recipes get new video fields: one is emptied and one gets an embed whose
        // src has no scheme.
        backend.store().recipes.get(2).addProperty("url_video", "<iframe src=\"//www.youtube.com/embed/pancakes203\"></iframe>");
        openRecipe("salmon");
        phone.tap("layoutImage");
        assertEquals(VideoActivity.class, phone.activity().getClass());
        // Tapping the image opens the video screen with the id and type taken from the recipe's
        // video field.
        assertEquals("salmon204", phone.activity().getIntent().getStringExtra("id"));
        assertEquals("YOUTUBE", phone.activity().getIntent().getStringExtra("type"));
        phone.tap("btnClose");
        phone.back();
        phone.type("search_src_text", "hummus");
        phone.tap("imageViewRecipe");
        phone.tap("layoutImage");
        assertEquals("20606", phone.activity().getIntent().getStringExtra("id"));
        assertEquals("VIMEO", phone.activity().getIntent().getStringExtra("type"));
        phone.tap("btnClose");
        phone.back();
        phone.type("search_src_text", "mousse");
        phone.tap("imageViewRecipe");
        phone.tap("layoutImage");
        // Neither of these two recipes opens the video screen; the tap leaves the recipe screen in
        // front.
        assertEquals(UseRecipeActivity.class, phone.activity().getClass());
        phone.back();
        phone.type("search_src_text", "pancakes");
        phone.tap("imageViewRecipe");
        phone.tap("layoutImage");
        assertEquals(UseRecipeActivity.class, phone.activity().getClass());
    }

    /** Logs grams of oats on the day shown, in its first meal. */
    private void logOats(String grams) {
        phone.tap("labelAddFood");
        phone.type("search_src_text", "oat");
        phone.tap("OATS");
        phone.type("editTextValueAmount", grams);
        phone.tap("item_accept");
        // Back is only needed when accepting left a screen other than the day screen in front.
        if (phone.activity().getClass() != DayActivity.class) {
            phone.back();
        }
    }

    @Test
    public void bestDaysListsTheDaysNearTheTargetAndOneIsCopiedToAPickedDate() {
        // Three days get 500, 300 and 560 g of oats, today first, then the two days before it.
        logOats("500");
        phone.tap("‹ Previous");
        logOats("300");
        phone.tap("‹ Previous");
        logOats("560");
        // The basic flag is enough to reach the best-days list.
        new PrefManager(app()).setBasic(true);
        drawer("Best days");

        assertEquals(ListBestDayActivity.class, phone.activity().getClass());
        String list = shown();
        // The shares scale with the grams: 300 / 500 × 98 ≈ 59 % and 560 / 500 × 98 ≈ 110 %, and
        // only the day at 98 % is listed.
        assertTrue(list.contains("[textViewNumberPercent] text \"98%\""));
        assertFalse(list.contains("59%"));
        assertFalse(list.contains("110%"));
        phone.tap("textViewDate");
        assertEquals(ShowBestDayActivity.class, phone.activity().getClass());
        assertEquals(CDate.dateCurrent(), phone.activity().getIntent().getStringExtra("DATE"));
        assertTrue(shown().contains("[textViewAmount] text \"500 g\""));
        phone.tap("floatingActionButtonUse");
        // Picking a date for the copy is all it takes; no further confirmation is tapped.
        phone.date("2031-03-02");

        List<DataDay> copied = DataDay.getListByDate("2031-03-02", app());
        assertEquals(1, copied.size());
        assertEquals(500f, copied.get(0).getAmount(), 0f);
        // The copy has the same food and amount as today's entry and is sent like any other day
        // entry.
        assertEquals(DataDay.getListByDate(CDate.dateCurrent(), app()).get(0).getIdFood(), copied.get(0).getIdFood());
        assertTrue(sentDay("2031-03-02", 500f));
    }
}
