/*
 * Covers the food features on a Robolectric phone logged in to a reset backend. These are
 * searching and filtering the phone's own foods, barcode lookups, creating, editing and deleting
 * foods, quick estimates, downloaded foods, and similar-food swaps. Each test acts through the
 * phone's taps, typing and scans, then checks the current activity, the printed screen, the local
 * Food and DataDay tables, and the account's food list on the server. Server checks after a swipe
 * refresh rely on the refresh pushing queued changes. Endpoint hit counts show when the server was
 * asked.
 */
package com.talroren.fitmacrofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talroren.fitmacrofree.backend.Backend;
import com.talroren.fitmacrofree.backend.Store;
import com.talroren.fitmacrofree.device.DeviceRunner;
import com.talroren.fitmacrofree.device.Phone;
import com.talroren.fitmacrofree.premium.PremiumActivity;
import com.talroren.fitmacrofree.rules.food.foodCreate.view.ActivityCreateFood;
import com.talroren.fitmacrofree.rules.food.foodSimilar.view.ActivitySimilarFood;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Rules.Food.Find.View.ActivityFindFood;
import com.talroren.fitmacrofree.v2.Rules.Food.Intake.IntakeView;
import com.talroren.fitmacrofree.v2.Rules.Food.List.ListFoodActivity;
import com.talroren.fitmacrofree.v2.Rules.Main.View.DayActivity;
import com.talroren.fitmacrofree.welcome.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

/**
 * Runs under the project's device runner; every test starts on the day screen, logged in.
 */
@RunWith(DeviceRunner.class)
public class FoodsTest {
    private final Backend backend = Backend.shared();
    private final ByteArrayOutputStream screen = new ByteArrayOutputStream();
    private Phone phone;
    /**
     * Kept so tests can read the account's server-side food list directly.
     */
    private Store.Account ana;

    @Before
    public void logIn() {
        backend.reset();
        // The account and its profile exist on the server before the phone launches and logs in.
        ana = Phones.accountWithProfile(backend, "ana");
        phone = new Phone(backend, new PrintStream(screen, true)).launch();
        Phones.logIn(phone, "ana", "secret1");
        // the log in opens the day twice, each with its tutorial
        while (phone.dialog() != null) {
            phone.tap("btnClose");
        }
    }

    private String shown() {
        return Phones.shown(phone, screen);
    }

    private String text(String name) {
        return ((TextView) phone.find(name)).getText().toString();
    }

    /** Fills the create-food form (calories come from the macros). */
    private void fill(String name, String amount, String unit, String carbs, String protein, String fat) {
        phone.type("editTextNameFood", name);
        phone.type("editTextAmount", amount);
        phone.type("editTextUnit", unit);
        phone.type("editTextCarbos", carbs);
        phone.type("editTextProtein", protein);
        phone.type("editTextFat", fat);
    }

    /** From the day: creates a food through the search screen's create button, then leaves its intake screen. */
    private void createFood(String name, String amount, String unit, String carbs, String protein, String fat) {
        phone.tap("floatingActionButtonAddFood");
        phone.tap("fab_create_food");
        fill(name, amount, unit, carbs, protein, fat);
        phone.tap("item_accept");
        // Leaves the intake screen that opens after saving, without logging the food.
        phone.back();
    }

    /** From the search screen: scans code and logs the food it opens. */
    private void scanAndLog(String code) {
        // Must be called on the search screen, where the barcode icon is.
        phone.tap("imageViewCodebar");
        phone.scan(code);
        // Accepts the intake screen that the scan opened, which logs the food on the day shown.
        phone.tap("item_accept");
    }

    private static List<Food> ownFoods() {
        // An empty search string lists every local food.
        return Food.getListLocal("", RuntimeEnvironment.getApplication());
    }

    /** The entries logged on the day shown. */
    private static List<DataDay> logged() {
        return DataDay.getListByDate(Globals.getInstance().getDate(), RuntimeEnvironment.getApplication());
    }

    private JsonObject serverFood(String name) {
        // Returns the first food with that exact name, or null if the account has none.
        for (JsonObject food : ana.list("food")) {
            if (food.get("name").getAsString().equals(name)) {
                return food;
            }
        }
        return null;
    }

    @Test
    public void localSearchFindsOwnFoodsAsTypedAndFiltersThemByMacroShare() {
        // Worked macros, kcal as 4 per g of carbs or protein and 9 per g of fat. Tuna salad: 20 +
        // 120 + 54 = 194. Rice bowl: 320 + 32 + 27 = 379. Nut mix: 32 + 32 + 180 = 244.
        createFood("Tuna salad", "150", "g", "5", "30", "6");
        createFood("Rice bowl", "300", "g", "80", "8", "3");
        createFood("Nut mix", "40", "g", "8", "8", "20");
        phone.tap("floatingActionButtonAddFood");
        String all = shown();
        assertTrue(all.contains("TUNA SALAD") && all.contains("RICE BOWL") && all.contains("NUT MIX"));

        // Typing filters the list as it is typed; only the name starting with these letters stays.
        phone.type("search_src_text", "tu");
        String found = shown();
        assertTrue(found.contains("TUNA SALAD"));
        assertFalse(found.contains("RICE BOWL") || found.contains("NUT MIX"));
        // Clears the search so the filters below start from the full list.
        phone.type("search_src_text", "");

        // protein over 30 % of the calories; carbs, then fat, at most 30 %
        phone.tap("imageViewSearchMenu");
        phone.tap("High in protein");
        String protein = shown();
        // Tuna salad gets 120 of its 194 kcal from protein, about 62 %. Rice bowl gets 8 % and nut
        // mix 13 %.
        assertTrue(protein.contains("High in protein X") && protein.contains("TUNA SALAD"));
        assertFalse(protein.contains("RICE BOWL") || protein.contains("NUT MIX"));
        // Tapping the filter chip clears it before the next filter is picked.
        phone.tap("buttonFilter");
        phone.tap("imageViewSearchMenu");
        phone.tap("Low in carbs");
        String lowCarbs = shown();
        // Carbs are 10 % of tuna salad and 13 % of nut mix, but 84 % of rice bowl.
        assertTrue(lowCarbs.contains("TUNA SALAD") && lowCarbs.contains("NUT MIX"));
        assertFalse(lowCarbs.contains("RICE BOWL"));
        phone.tap("buttonFilter");
        phone.tap("imageViewSearchMenu");
        phone.tap("Low in fat");
        String lowFat = shown();
        assertTrue(lowFat.contains("TUNA SALAD") && lowFat.contains("RICE BOWL"));
        // Fat is 28 % of tuna salad and 7 % of rice bowl, but 74 % of nut mix.
        assertFalse(lowFat.contains("NUT MIX"));
    }

    @Test
    public void aScannedBarcodeOpensTheFoodOnThePhoneOrTheServerOrOffersToCreateIt() {
        phone.tap("floatingActionButtonAddFood");
        phone.tap("imageViewCodebar");
        phone.scan("7501000000011");
        assertEquals(IntakeView.class, phone.activity().getClass());
        assertEquals("Oats", text("textViewNameFood"));
        // The first scan of a code that isn't on the phone asks the server once.
        assertEquals(1, backend.hits("v1/food/codebar"));
        phone.tap("item_accept");

        // logged once, the food is on the phone: the server isn't asked again
        phone.tap("imageViewCodebar");
        phone.scan("7501000000011");
        assertEquals("Oats", text("textViewNameFood"));
        // After logging, the food is stored locally, so the same scan opens it without a second
        // request.
        assertEquals(1, backend.hits("v1/food/codebar"));
        phone.back();

        phone.tap("imageViewCodebar");
        // A code that neither the phone nor the server knows opens the create form.
        phone.scan("7509999999999");
        assertEquals(ActivityCreateFood.class, phone.activity().getClass());
        fill("Granola bar", "40", "bar", "26", "4", "7");
        phone.tap("item_accept");
        assertEquals(ActivityFindFood.class, phone.activity().getClass());
        // The new food keeps the scanned code, so it can be found by barcode.
        assertEquals("Granola bar", Food.findByCodebar("7509999999999", RuntimeEnvironment.getApplication()).getName());

        phone.tap("imageViewCodebar");
        phone.scan("7509999999999");
        assertEquals("Granola bar", text("textViewNameFood"));
        // The second hit is the lookup of the unknown code. The later scan finds the created food
        // on the phone.
        assertEquals(2, backend.hits("v1/food/codebar"));
    }

    @Test
    public void aCreatedFoodGetsItsCaloriesFromTheMacrosAndReachesTheServer() {
        phone.tap("floatingActionButtonAddFood");
        phone.tap("fab_create_food");
        phone.type("editTextNameFood", "Tuna salad");
        phone.tap("item_accept");
        assertTrue(shown().contains("toast: \"Complete the data\""));
        assertEquals(ActivityCreateFood.class, phone.activity().getClass());
        // An incomplete form only shows a toast and stores nothing.
        assertTrue(ownFoods().isEmpty());

        fill("Tuna salad", "150", "g", "5", "30", "6");
        phone.type("editTextBrand", "Home");
        phone.tap("spinnerCategories");
        phone.tap("FOOD TYPE 3");
        // Calories follow the macros: 5 × 4 + 30 × 4 + 6 × 9 = 194.
        assertEquals("194.00", text("editTextCalories"));
        phone.tap("item_accept");

        assertEquals(IntakeView.class, phone.activity().getClass());
        assertEquals("Tuna salad", text("textViewNameFood"));
        // The intake screen opens with the food's own serving amount.
        assertEquals("150.0", text("editTextValueAmount"));
        Food food = ownFoods().get(0);
        assertEquals(194, food.getCalories(), 0.01);
        assertEquals(3, food.getCveCategory());
        phone.back();
        // The pull to refresh sends the new food to the server.
        phone.pull("swipeRefreshLayout");

        JsonObject sent = serverFood("Tuna salad");
        // The server copy carries the phone's local id in cve_food_user.
        assertEquals(food.getId(), sent.get("cve_food_user").getAsInt());
        assertEquals("Home", sent.get("des_brand").getAsString());
        assertEquals(194, sent.get("calories").getAsInt());
        assertEquals(3, sent.get("cve_category").getAsInt());
        // Exactly one server record, so the food was not sent twice.
        assertEquals(1, ana.list("food").size());
    }

    @Test
    public void myFoodsAreUsedEditedDeletedAndAddedAndTheServerFollows() {
        phone.tap("floatingActionButtonAddFood");
        phone.tap("fab_create_food");
        fill("Tuna salad", "150", "g", "5", "30", "6");
        phone.tap("spinnerCategories");
        phone.tap("FOOD TYPE 3");
        phone.tap("item_accept");
        phone.back();
        createFood("Rice bowl", "300", "g", "80", "8", "3");
        phone.tap("Open navigation menu");
        phone.tap("My foods");
        assertEquals(ListFoodActivity.class, phone.activity().getClass());
        assertTrue(shown().contains("TUNA SALAD") && shown().contains("RICE BOWL"));

        phone.tap("TUNA SALAD");
        phone.tap("Use");
        assertEquals(IntakeView.class, phone.activity().getClass());
        phone.type("editTextValueAmount", "300");
        // Logs 300 g of the food and returns to the list.
        phone.tap("item_accept");
        assertEquals(ListFoodActivity.class, phone.activity().getClass());

        phone.tap("TUNA SALAD");
        phone.tap("Edit");
        assertEquals("Tuna salad", text("editTextNameFood"));
        phone.type("editTextNameFood", "Tuna salad light");
        phone.type("editTextProtein", "32");
        phone.tap("item_accept");
        // An edit keeps the local id, so the list shows the new name in place.
        assertTrue(shown().contains("TUNA SALAD LIGHT"));

        phone.tap("RICE BOWL");
        phone.tap("Delete");
        phone.tap("buttonAccept");
        assertFalse(shown().contains("RICE BOWL"));

        phone.tap("fab");
        fill("Lentil soup", "250", "ml", "30", "12", "4");
        phone.tap("item_accept");
        assertEquals(ListFoodActivity.class, phone.activity().getClass());
        assertTrue(shown().contains("LENTIL SOUP"));
        phone.tap("LENTIL SOUP");
        phone.tap("Edit");
        // Deletes from the edit screen instead of from the row's menu.
        phone.tap("item_delete");
        phone.tap("buttonAccept");
        assertEquals(ListFoodActivity.class, phone.activity().getClass());
        assertFalse(shown().contains("LENTIL SOUP"));
        phone.back();
        DataDay used = logged().get(0);
        assertEquals(300, used.getAmount(), 0.01);
        // The entry logged before the edit refers to the food by id, so it shows the edited name.
        assertEquals("Tuna salad light", Food.findById(used.getIdFood(), RuntimeEnvironment.getApplication()).getName());
        phone.pull("swipeRefreshLayout");

        JsonObject edited = serverFood("Tuna salad light");
        assertEquals(32, edited.get("protein").getAsInt());
        assertEquals(3, edited.get("cve_category").getAsInt());
        // No server food keeps the old name: the edit updated the record rather than adding one.
        assertNull(serverFood("Tuna salad"));
        // A deleted food stays on the server, flagged as deleted.
        assertEquals(1, serverFood("Rice bowl").get("deleted").getAsInt());
        assertEquals(250, serverFood("Lentil soup").get("amount").getAsInt());
        // A food created and deleted before any refresh still reaches the server, both created and
        // flagged deleted.
        assertEquals(1, serverFood("Lentil soup").get("deleted").getAsInt());
    }

    @Test
    public void anEditOfAFoodTheServerNoLongerHasDropsThePhonesCopy() {
        createFood("Rice bowl", "300", "g", "80", "8", "3");
        phone.pull("swipeRefreshLayout");
        // Empties the server's list, so the edit below targets a food the server no longer has.
        ana.list("food").clear();
        phone.tap("Open navigation menu");
        phone.tap("My foods");
        phone.tap("RICE BOWL");
        phone.tap("Edit");
        phone.type("editTextFat", "4");
        phone.tap("item_accept");
        phone.back();

        phone.pull("swipeRefreshLayout");

        // The edit is still sent once; the server's answer leads the phone to drop its own copy.
        assertEquals(1, backend.hits("v1/food/updateuser"));
        assertTrue(ownFoods().isEmpty());
        // The edit does not create the food again on the server.
        assertTrue(ana.list("food").isEmpty());
    }

    @Test
    public void aQuickEstimateIsLoggedOnTheChosenMeal() {
        phone.tap("floatingActionButtonAddFood");
        phone.tap("fab_fast");
        phone.type("editTextName", "Office lunch");
        phone.tap("item_accept");
        // A name alone is rejected, as in the create form.
        assertTrue(shown().contains("toast: \"Complete the data\""));

        phone.type("editTextProtein", "30");
        phone.type("editTextCarbos", "60");
        phone.type("editTextFat", "15");
        // 30 × 4 + 60 × 4 + 15 × 9 = 120 + 240 + 135 = 495.
        assertEquals("495", text("editTextCalories"));
        phone.tap("spinnerMeals");
        phone.tap("LUNCH");
        phone.tap("item_accept");

        assertEquals(DayActivity.class, phone.activity().getClass());
        assertTrue(shown().contains("[textViewValueCalories] text \"495\""));
        DataDay estimate = logged().get(0);
        // The LUNCH choice maps to meal id 2.
        assertEquals(2, estimate.getIdMeal());
        assertEquals("Office lunch", Food.findById(estimate.getIdFood(), RuntimeEnvironment.getApplication()).getName());
        JsonObject sent = serverFood("Office lunch");
        // The estimate reaches the server as a food with this brand and an amount of 1.
        assertEquals("Quick estimate", sent.get("des_brand").getAsString());
        assertEquals(1, sent.get("amount").getAsInt());
        assertEquals(495, sent.get("calories").getAsInt());
    }

    @Test
    public void downloadedFoodsListTheServersFoodsOnThePhoneFilteredAndUsable() {
        // A food created on the phone is expected to stay out of the downloaded list.
        createFood("Rice bowl", "300", "g", "80", "8", "3");
        phone.tap("floatingActionButtonAddFood");
        scanAndLog("7501000000097");
        scanAndLog("7501000000127");
        // Three scanned foods are logged, which stores them on the phone.
        scanAndLog("7501000000073");
        phone.back();
        phone.tap("Open navigation menu");
        phone.tap("Downloaded foods");
        String all = shown();
        assertTrue(all.contains("WHEY PROTEIN") && all.contains("COLA") && all.contains("PEANUT BUTTER"));
        assertFalse(all.contains("RICE BOWL"));

        phone.tap("fab");
        phone.tap("buttonProtein");
        String protein = shown();
        assertTrue(protein.contains("WHEY PROTEIN"));
        assertFalse(protein.contains("COLA") || protein.contains("PEANUT BUTTER"));
        // Tapping the tag clears the current filter.
        phone.tap("tag");
        phone.tap("fab");
        phone.tap("buttonCarbos");
        String lowCarbs = shown();
        assertTrue(lowCarbs.contains("WHEY PROTEIN") && lowCarbs.contains("PEANUT BUTTER"));
        assertFalse(lowCarbs.contains("COLA"));
        phone.tap("tag");
        phone.tap("fab");
        phone.tap("buttonFat");
        String lowFat = shown();
        assertTrue(lowFat.contains("WHEY PROTEIN") && lowFat.contains("COLA"));
        assertFalse(lowFat.contains("PEANUT BUTTER"));

        phone.tap("WHEY PROTEIN");
        assertEquals(IntakeView.class, phone.activity().getClass());
        phone.type("editTextValueAmount", "60");
        phone.tap("item_accept");
        // The three scans plus this use make four entries; the whey entry is the last one.
        assertEquals(4, logged().size());
        DataDay whey = logged().get(3);
        assertEquals(60, whey.getAmount(), 0.01);
        assertEquals("Whey protein", Food.findById(whey.getIdFood(), RuntimeEnvironment.getApplication()).getName());
    }

    @Test
    public void aFreeAccountIsSentToThePremiumScreenFromSimilarFoods() {
        phone.tap("floatingActionButtonAddFood");
        phone.tap("imageViewCodebar");
        phone.scan("7501000000097");
        RecyclerView similar = (RecyclerView) phone.find("recyclerViewSimilarFood");
        // The intake screen shows five similar foods.
        assertEquals(5, similar.getAdapter().getItemCount());
        View first = similar.getChildAt(0);
        assertEquals("TUNA IN WATER", ((TextView) first.findViewById(R.id.textViewNameFood)).getText().toString());

        phone.tap("TUNA IN WATER");
        // An unpaid account is sent to the premium screen both from a similar food and from the
        // full list.
        assertEquals(PremiumActivity.class, phone.activity().getClass());
        phone.back();
        phone.tap("Show more");
        assertEquals(PremiumActivity.class, phone.activity().getClass());
        phone.back();
        // Coming back leaves the scanned food on the intake screen.
        assertEquals("Whey protein", text("textViewNameFood"));
    }

    @Test
    public void aPaidAccountChecksWhatIsLeftAndSwapsTheFoodForASimilarOne() {
        new PrefManager(RuntimeEnvironment.getApplication()).setPro(true);
        phone.tap("floatingActionButtonAddFood");
        phone.tap("imageViewCodebar");
        phone.scan("7501000000080");
        assertEquals("Pasta, cooked", text("textViewNameFood"));

        // 700 g of pasta give 216 g of carbs, over the profile's 200 g
        phone.type("editTextValueAmount", "700");
        assertEquals(View.VISIBLE, phone.find("linearLayoutFail").getVisibility());
        assertTrue(text("textViewNoteFail").contains(" g"));
        // Tapping the warning lowers the amount to what fits: 200 / 0.309 ≈ 647.2 g.
        phone.tap("linearLayoutFail");
        float amount = Float.parseFloat(text("editTextValueAmount"));
        assertEquals(647, amount, 0.5);
        // The new amount keeps carbs under the limit.
        assertTrue(30.9f * amount / 100 < 200);

        phone.tap("WHITE RICE, COOKED");
        phone.tap("buttonAccept");
        assertEquals("White rice, cooked", text("textViewNameFood"));
        // The swapped-in food starts at an amount of 100.
        assertEquals("100.0", text("editTextValueAmount"));

        phone.tap("Show more");
        assertEquals(ActivitySimilarFood.class, phone.activity().getClass());
        // The full screen lists 35 similar foods, where the intake screen shows five.
        assertEquals(35, ((RecyclerView) phone.find("recyclerViewSimilarFood")).getAdapter().getItemCount());
        phone.tap("BROWN RICE, COOKED");
        phone.tap("buttonAccept");
        assertEquals(IntakeView.class, phone.activity().getClass());
        assertEquals("Brown rice, cooked", text("textViewNameFood"));
        phone.tap("item_accept");
        // The food picked from the full list is the one that gets logged.
        assertEquals("Brown rice, cooked", Food.findById(logged().get(0).getIdFood(), RuntimeEnvironment.getApplication()).getName());
    }
}
