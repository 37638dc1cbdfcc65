/*
 * Drives the diet screens on a Robolectric phone against a backend whose store the tests read and
 * seed directly, checking the printed screen, the local models and the server-side lists. Each
 * test starts from a reset backend and a freshly launched phone. It then seeds other accounts'
 * logged days with withDay, logs in and opens the diet list from one of the two drawers. Because
 * the recipe catalogue is stored by the app's own thread, waitFor polls the screen before any
 * assertion. entriesForTheServer adds day entries already on the server to those still queued, so
 * counts hold whether or not the upload has run.
 */
package com.talroren.fitmacrofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talroren.fitmacrofree.backend.Backend;
import com.talroren.fitmacrofree.backend.Store;
import com.talroren.fitmacrofree.dbSync.sync.DBSync;
import com.talroren.fitmacrofree.dbSync.sync.StoreSync;
import com.talroren.fitmacrofree.device.DeviceRunner;
import com.talroren.fitmacrofree.device.Phone;
import com.talroren.fitmacrofree.models.talroren.Recipe;
import com.talroren.fitmacrofree.premium.PremiumActivity;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Presentation.PresentationActivity;
import com.talroren.fitmacrofree.v2.Rules.Diets.DietView;
import com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet.ShowDietView;
import com.talroren.fitmacrofree.v2.Rules.Main.View.DayActivity;
import com.talroren.fitmacrofree.welcome.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs under the project's device runner with native graphics, so views are laid out and drawn
 * before their text is read.
 */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DietsTest {
    /** A day near ana's 150 g protein, 200 g carbs, 67 g fat: {meal, cve_food, amount} of the food catalogue. */
    private static final int[][] NEAR_DAY = {{1, 106, 80}, {1, 132, 30}, {1, 108, 118}, {2, 101, 200}, {2, 104, 250},
            {2, 114, 100}, {3, 115, 200}, {3, 125, 14}, {3, 111, 200}};
    /** As NEAR_DAY with 50 g less rice: carbs 20 % short, still near but less so. */
    private static final int[][] LESS_NEAR_DAY = {{1, 106, 80}, {1, 132, 30}, {1, 108, 118}, {2, 101, 200}, {2, 104, 200},
            {2, 114, 100}, {3, 115, 200}, {3, 125, 14}, {3, 111, 200}};
    /** Pasta and peanut butter: ana's calories, but half the protein. */
    private static final int[][] SAME_CALORIES_DAY = {{1, 130, 600}, {2, 123, 160}};

    /**
     * One backend is shared across tests, so start() has to reset it before every test or accounts
     * and hits would leak between tests.
     */
    private final Backend backend = Backend.shared();
    /**
     * Collects everything the phone prints; shown() reads it back as the screen's text dump.
     */
    private final ByteArrayOutputStream screen = new ByteArrayOutputStream();
    private Phone phone;

    @Before
    public void start() {
        backend.reset();
        // The print stream autoflushes, so the buffer is current whenever shown() reads it.
        phone = new Phone(backend, new PrintStream(screen, true)).launch();
    }

    private String shown() {
        return Phones.shown(phone, screen);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Another user's logged day on the server, in the JSON the app's day sync sends, meals renamed as theirs. */
    private Store.Account withDay(String name, String date, int[][] entries) {
        // Reuses an existing account, so several calls for one name add more days to the same
        // account and rename its meals only once.
        Store.Account account = backend.store().by("username", name);
        if (account == null) {
            account = Phones.accountWithProfile(backend, name);
            String[] meals = {"Early", "Noon", "Night"};
            for (int i = 0; i < meals.length; i++) {
                // The first three server meals are renamed so a test can tell the other account's
                // meal names apart from the defaults once a diet is copied.
                account.list("meal").get(i).addProperty("des_meal", meals[i]);
            }
        }
        for (int[] entry : entries) {
            JsonObject day = new JsonObject();
            day.addProperty("amount", entry[2]);
            // Ids come from the list size before the add, so entries are numbered 1, 2, 3 and so
            // on per account, across all dates. id_food repeats the same number.
            day.addProperty("id", account.list("dataDay").size() + 1);
            day.addProperty("id_food", account.list("dataDay").size() + 1);
            day.addProperty("cve_food", entry[1]);
            day.addProperty("date", date);
            // Every seeded entry belongs to profile 1 of that account.
            day.addProperty("id_profile", 1);
            day.addProperty("id_meal", entry[0]);
            account.list("dataDay").add(day);
        }
        return account;
    }

    /** Waits (10 s at most) for text to show: the recipe catalogue is stored by a thread of the app's own. */
    private String waitFor(String text) throws InterruptedException {
        // 200 tries of 50 ms give the 10 s bound. settle() lets the app's queued work run between
        // checks. If the text never appears, the current screen is returned anyway and the
        // caller's assertion fails on it.
        for (int i = 0; i < 200 && !shown().contains(text); i++) {
            Thread.sleep(50);
            phone.settle();
        }
        return shown();
    }

    private void logInAsAna() {
        Phones.accountWithProfile(backend, "ana");
        // Phones.accountWithProfile must run before the log-in, so the server already has the
        // account and profile to hand back.
        Phones.logIn(phone, "ana", "secret1");
        // Closes the tutorial dialog that follows the log-in.
        phone.tap("btnClose");
    }

    /** DietView from the home screen's left drawer, its tabs built once the catalogue is stored. */
    private String openDietsFromTheDrawer() throws InterruptedException {
        phone.tap("Diet generator");
        return waitFor("Diet creator");
    }

    /** DietView from the right drawer's suggestion (nothing logged today). */
    private String openDietsFromTheSuggestion() throws InterruptedException {
        // Refreshes the right drawer first, so its suggestion reflects that nothing is logged
        // today.
        phone.tap("item_refresh");
        phone.tap("textViewSuggestions");
        return waitFor("Diet creator");
    }

    /** The second tab, the generated diet. */
    private void openTheCreator() {
        phone.tap("Diet creator");
    }

    /** The day entries the app sent for the server: stored there (the day endpoints), or still queued for it. */
    private List<JsonObject> entriesForTheServer(String name, String date) {
        List<JsonObject> entries = new ArrayList<>();
        // The account is looked up by username each time, so it must exist on the server or this
        // throws.
        for (JsonObject entry : backend.store().by("username", name).list("dataDay")) {
            if (entry.get("date").getAsString().equals(date)) {
                entries.add(entry);
            }
        }
        // Rows still waiting in the local sync queue count too, but only new DataDay rows for the
        // same date. Updates and other model types are skipped.
        for (StoreSync row : new DBSync(context()).getListItems()) {
            JsonObject entry = new JsonParser().parse(row.getJson()).getAsJsonObject();
            if (row.getTypeObject().equals(DataDay.class.getName()) && row.getTypeAcction().equals("NEW")
                    && entry.get("date").getAsString().equals(date)) {
                entries.add(entry);
            }
        }
        return entries;
    }

    @Test
    public void communityDietsNearTheProfileAreListedNearestFirstFromTheDrawer() throws Exception {
        // Seeds, in this order: a less near day, a near day on another account, a far day on that
        // same account, and after log-in a near day of the logged-in account itself.
        withDay("cat", "2026-03-05", LESS_NEAR_DAY);
        withDay("bea", "2026-03-02", NEAR_DAY);
        withDay("bea", "2026-03-03", new int[][]{{1, 101, 300}});
        logInAsAna();
        withDay("ana", "2026-03-04", NEAR_DAY);

        String diets = openDietsFromTheDrawer();

        assertEquals(DietView.class, phone.activity().getClass());
        // The logged-in profile's target, shown in the header above the list.
        assertTrue(diets, diets.contains("[textViewCalories] text \"2000\""));
        int bea = diets.indexOf("[textViewName] text \"Diet of 1947 Cal\"");
        int cat = diets.indexOf("[textViewName] text \"Diet of 1885 Cal\"");
        // indexOf above zero means the row was found. The nearer diet's row has to come before the
        // less near one.
        assertTrue(diets, bea > 0 && cat > bea);
        assertTrue(diets.contains("[textViewProtein] text \"P:155.2g\""));
        assertTrue(diets.contains("[textViewCarbos] text \"C:174.7g\""));
        assertTrue(diets.contains("[textViewFat] text \"F:70.4g\""));
        assertTrue(diets.contains("[textViewNumMeals] text \"3 meals\""));
        // Splitting on the row prefix gives one more piece than there are rows: 3 pieces means 2
        // diets. The logged-in account's own day and the far day are left out.
        assertEquals("two rows: ana's own day and bea's far one aren't listed", 2, diets.split("Diet of ").length - 1);
    }

    @Test
    public void withNoNearDietsTheSuggestionsByCaloriesButtonAsksAgain() throws Exception {
        withDay("bea", "2026-03-02", SAME_CALORIES_DAY);
        logInAsAna();

        // SAME_CALORIES_DAY matches on calories but not on macros, so no diet is near and the list
        // offers the calorie search instead.
        assertTrue(openDietsFromTheSuggestion().contains("[button] button \"Search by calories\""));
        phone.tap("Search by calories");

        String diets = shown();
        assertTrue(diets, diets.contains("[textViewName] text \"Diet of 1924 Cal\""));
        assertTrue(diets.contains("[textViewProtein] text \"P:74.8g\""));
        assertTrue(diets.contains("[textViewNumMeals] text \"2 meals\""));
        // Once the calorie search has run, the button is no longer shown.
        assertFalse(diets.contains("Search by calories"));
    }

    @Test
    public void aDietInDetailShowsItsMealsFoodsTotalsAndRatingsAndTakesOne() throws Exception {
        Store.Account bea = withDay("bea", "2026-03-02", NEAR_DAY);
        // A third account is needed so that a rating by someone other than the diet's owner and
        // the viewer is already on the server.
        Store.Account dan = backend.store().create("dan", "dan@example.com", "secret1");
        JsonObject rating = new JsonObject();
        rating.addProperty("id_diet_rating", 1);
        rating.addProperty("cve_user", bea.id());
        rating.addProperty("id_profile", 1);
        rating.addProperty("date", "2026-03-02");
        rating.addProperty("date_created", "2026-03-03 09:15");
        rating.addProperty("value", 5);
        rating.addProperty("comment", "Filling and easy");
        // The rater is the third account, while cve_user names the owner of the rated diet.
        rating.addProperty("cve_user_rate", dan.id());
        rating.addProperty("username", "dan");
        bea.list("dietRating").add(rating);
        logInAsAna();
        openDietsFromTheDrawer();

        // Opens the nearer diet by the name on its row.
        phone.tap("Diet of 1947 Cal");

        String meals = shown();
        assertEquals(ShowDietView.class, phone.activity().getClass());
        assertTrue(meals, meals.contains("[main_textview_title] text \"Diet of 1947\""));
        assertTrue(meals.contains("[textViewSubtittle] text \"3 MEALS\""));
        assertTrue(meals.contains("[textViewNameMeal] text \"EARLY\""));
        assertTrue(meals.contains("[textViewNameFood] text \"OATS\""));
        assertTrue(meals.contains("[textViewAmount] text \"80.0 g\""));
        assertTrue(meals.contains("[textViewCalories] text \"Cal:315.2\""));
        // The protein total of the first meal, which is drawn first on the screen.
        assertTrue("breakfast totals", meals.contains("[textViewProtein] text \"P:38.8g\""));
        phone.tap("rating");
        String ratings = shown();
        assertTrue(ratings, ratings.contains("[textViewRateValue] text \"5.0\""));
        assertTrue(ratings.contains("[textViewRatingValue] text \"1 rating\""));
        assertTrue(ratings.contains("[textViewUsername] text \"dan\""));
        assertTrue(ratings.contains("[textViewComment] text \"Filling and easy\""));

        phone.tap("btnRate");
        phone.type("ratingBar", "2");
        phone.type("editTextComment", "Too much fat");
        phone.tap("buttonAccept");

        ratings = shown();
        // The average of the existing 5 and the new 2: (5 + 2) / 2 = 3.5.
        assertTrue(ratings, ratings.contains("[textViewRateValue] text \"3.5\""));
        assertTrue(ratings.contains("[textViewRatingValue] text \"2 ratings\""));
        // The logged-in account's new rating is listed above the older one.
        assertTrue(ratings.indexOf("[textViewUsername] text \"ana\"") < ratings.indexOf("[textViewUsername] text \"dan\""));
        assertTrue(ratings.contains("[textViewComment] text \"Too much fat\""));
        assertTrue(ratings.contains("[textViewComment] text \"Filling and easy\""));
        // Index 1 is the new rating, appended after the one seeded at index 0.
        JsonObject stored = bea.list("dietRating").get(1);
        assertEquals(2, stored.get("value").getAsInt());
        assertEquals(backend.store().by("username", "ana").id(), stored.get("cve_user_rate").getAsInt());
    }

    @Test
    public void ratingAgainReplacesTheOwnRatingThatTheDialogOpensWith() throws Exception {
        Store.Account bea = withDay("bea", "2026-03-02", NEAR_DAY);
        logInAsAna();
        openDietsFromTheDrawer();
        phone.tap("Diet of 1947 Cal");
        phone.tap("rating");
        // No ratings exist yet, so the next one is the account's first.
        assertTrue(shown().contains("[textViewRatingValue] text \"0 ratings\""));
        phone.tap("btnRate");
        phone.type("ratingBar", "4");
        phone.type("editTextComment", "Good");
        phone.tap("buttonAccept");

        phone.tap("btnRate");
        // A second tap on the rate button opens the dialog prefilled with the account's earlier
        // stars and comment.
        assertEquals(4f, ((RatingBar) phone.dialog().findViewById(R.id.ratingBar)).getRating(), 0);
        assertEquals("Good", ((TextView) phone.dialog().findViewById(R.id.editTextComment)).getText().toString());
        phone.type("ratingBar", "1");
        phone.type("editTextComment", "Too big after all");
        phone.tap("buttonAccept");

        String ratings = shown();
        assertTrue(ratings, ratings.contains("[textViewRateValue] text \"1.0\""));
        assertTrue(ratings.contains("[textViewRatingValue] text \"1 rating\""));
        assertTrue(ratings.contains("[textViewComment] text \"Too big after all\""));
        assertFalse(ratings.contains("[textViewComment] text \"Good\""));
        // The server still holds a single rating: the second one replaced the first instead of
        // being appended.
        assertEquals(1, bea.list("dietRating").size());
    }

    @Test
    public void leavingTheDietWhileARatingIsSentLeavesTheAppRunning() throws Exception {
        Store.Account bea = withDay("bea", "2026-03-02", NEAR_DAY);
        logInAsAna();
        openDietsFromTheDrawer();
        phone.tap("Diet of 1947 Cal");
        phone.tap("rating");
        phone.tap("btnRate");
        phone.type("ratingBar", "3");

        // Finishes the diet screen before the accept click, as if the user left while the rating
        // was being sent. settle() then runs what the click queued.
        phone.activity().finish();
        phone.find("buttonAccept").performClick();
        phone.settle();

        // The app falls back to the diet list rather than crashing.
        assertEquals(DietView.class, phone.activity().getClass());
        // The rating still reaches the server, with the 3 stars typed before leaving.
        assertEquals(3, bea.list("dietRating").get(0).get("value").getAsInt());
    }

    @Test
    public void usingADietMakesAProfileOfItsMealsAndLogsItsEntriesOnThePickedDate() throws Exception {
        withDay("bea", "2026-03-02", NEAR_DAY);
        logInAsAna();
        openDietsFromTheDrawer();
        phone.tap("Diet of 1947 Cal");

        phone.tap("btnDone");
        // The date picker answers with this day, and the diet's entries are logged on it.
        phone.date("2026-03-10");

        assertEquals(DietView.class, phone.activity().getClass());
        Profile profile = Profile.getCurrent(context());
        // Using a diet creates a new profile instead of changing profile 1. The calorie target is
        // kept at 2000.
        assertNotEquals(1, profile.getId());
        assertEquals(2000, profile.getCalories());
        List<Meal> meals = Meal.getListByProfile(profile.getId(), context());
        assertEquals(3, meals.size());
        List<String> names = new ArrayList<>();
        for (Meal meal : meals) {
            names.add(meal.getDesMeal());
        }
        // The new profile's meals take the other account's renamed meal names, in order.
        assertEquals(List.of("Early", "Noon", "Night"), names);
        List<DataDay> entries = DataDay.getListByDate("2026-03-10", context());
        assertEquals(NEAR_DAY.length, entries.size());
        for (int i = 0; i < NEAR_DAY.length; i++) {
            DataDay entry = entries.get(i);
            assertEquals(profile.getId(), entry.getIdProfile());
            // Each entry points at the new meal whose position matches the seeded meal number
            // minus one.
            assertEquals(meals.get(NEAR_DAY[i][0] - 1).getId(), entry.getIdMeal());
            assertEquals(NEAR_DAY[i][2], entry.getAmount(), 0);
            assertEquals(NEAR_DAY[i][1], Food.findById(entry.getIdFood(), context()).getCveFood());
        }
        // Every logged entry is also on its way to the server, either stored there or queued.
        assertEquals(NEAR_DAY.length, entriesForTheServer("ana", "2026-03-10").size());

        phone.back();
        assertEquals(DayActivity.class, phone.activity().getClass());
        // Going back lands on the day screen, which shows the confirmation text.
        assertTrue(shown().contains("Diet applied"));
    }

    @Test
    public void theGeneratedDietLeadsAnUnpaidAccountToTheUpsells() throws Exception {
        logInAsAna();
        openDietsFromTheSuggestion();
        openTheCreator();
        // Keeps the first recipe's name so the recipe can be tapped after coming back.
        String recipe = ((TextView) phone.find("textViewNameFood")).getText().toString();

        phone.tap("btnUseDiet");
        assertEquals(PresentationActivity.class, phone.activity().getClass());
        // An unpaid account is shown the presentation for the diet feature instead of having the
        // diet used.
        assertEquals(PresentationActivity.DIET, phone.activity().getIntent().getStringExtra("KEY"));
        phone.back();
        phone.tap(recipe);

        assertEquals(PremiumActivity.class, phone.activity().getClass());
        assertEquals("PRO", phone.activity().getIntent().getStringExtra("init"));
        // Neither path logs anything locally.
        assertEquals(0, DataDay.getCount(context()));
    }

    @Test
    public void aProAccountsGeneratedDietIsMadeOfCatalogueRecipesAssignedToMealsAndSavedOnAPickedDate() throws Exception {
        logInAsAna();
        // Marks the account as paid, so the creator's buttons act instead of leading to upsells.
        new PrefManager(context()).setPro(true);
        // a catalogue twice as large, so that servings can add up to the profile's calories
        for (JsonObject recipe : new ArrayList<>(backend.store().recipes)) {
            JsonObject copy = recipe.deepCopy();
            copy.addProperty("cve_recipe", recipe.get("cve_recipe").getAsInt() + 100);
            copy.addProperty("name", recipe.get("name").getAsString() + " II");
            backend.store().recipes.add(copy);
        }
        openDietsFromTheSuggestion();
        openTheCreator();

        String diet = shown();
        // Each recipe row offers meal choices up to a third but no fourth, as the profile has
        // three meals.
        assertTrue(diet, diet.contains("[textViewC3] text"));
        assertFalse(diet.contains("[textViewC4] text"));
        // Picks the second meal for the first row. The assertion inside the loop below expects
        // that row logged on meal 2.
        phone.tap("textViewC2");
        // the rows are bound again, as after a scroll away and back
        ((RecyclerView) phone.find("recyclerView")).getAdapter().notifyDataSetChanged();
        phone.settle();

        phone.tap("btnUseDiet");
        phone.date("2026-03-12");

        assertEquals(DayActivity.class, phone.activity().getClass());
        assertTrue(shown().contains("Diet applied"));
        List<Meal> meals = Meal.getListByProfile(1, context());
        List<DataDay> entries = DataDay.getListByDate("2026-03-12", context());
        assertTrue(entries.size() >= 2);
        float[] totals = new float[4];
        for (int i = 0; i < entries.size(); i++) {
            Food food = Food.findById(entries.get(i).getIdFood(), context());
            // Recipe foods carry the recipe key negated, so the key is negated back to find the
            // recipe.
            Recipe recipe = Recipe.Querys.getByID(-food.getCveFood(), new DataBase(context()).getReadableDatabase());
            assertEquals(recipe.getName(), food.getName());
            assertEquals(1, entries.get(i).getAmount(), 0);
            // True only for the recipe whose name row is the first row on the screen.
            boolean first = diet.indexOf("[textViewNameFood] text \"" + recipe.getName().toUpperCase() + "\"") == diet.indexOf("[textViewNameFood]");
            assertEquals("the first recipe to meal 2, the others to meal 1", meals.get(first ? 1 : 0).getId(), entries.get(i).getIdMeal());
            // Servings below 1 count as 1, so a recipe of 0 servings is divided by 1 and not by 0.
            float servings = Math.max(Float.parseFloat(recipe.getAmount()), 1);
            totals[0] += recipe.getProtein() / servings;
            totals[1] += recipe.getCarbos() / servings;
            totals[2] += recipe.getFat() / servings;
            totals[3] += recipe.getCalories() / servings;
        }
        // Each diet total is the sum of one serving per recipe, rounded as the screen shows it.
        assertTrue(diet, diet.contains("[textViewValuePProteinD] text \"" + Math.round(totals[0]) + "g\""));
        assertTrue(diet.contains("[textViewValuePCarbosD] text \"" + Math.round(totals[1]) + "g\""));
        assertTrue(diet.contains("[textViewValuePFatD] text \"" + Math.round(totals[2]) + "g\""));
        assertTrue(diet.contains("[textViewValuePCaloriesD] text \"" + Math.round(totals[3]) + "\""));
        // Allows 300 kcal either way around the profile's 2000.
        assertEquals("near the profile's 2000 kcal", 2000, totals[3], 300);
        assertEquals(entries.size(), entriesForTheServer("ana", "2026-03-12").size());
    }
}
