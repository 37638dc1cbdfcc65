/*
 * Drives the app's follow circle end to end on a simulated phone backed by an in-process backend.
 * It covers finding and inviting accounts, accepting, re-permissioning, rejecting and removing
 * followers, and browsing a followed account's days, weights and foods. Before each test, start()
 * resets the shared backend, seeds two accounts with profiles, launches the phone and logs ana in,
 * so no test sees server state left by another. Fixtures are written straight into the accounts'
 * JSON lists through follows, logs and bobsDay. The test then acts through taps and checks the
 * text that Phone.show prints into the screen buffer, read through sees and seesNo.
 */
package com.talroren.fitmacrofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talroren.fitmacrofree.backend.Backend;
import com.talroren.fitmacrofree.backend.Store;
import com.talroren.fitmacrofree.device.DeviceRunner;
import com.talroren.fitmacrofree.device.Phone;
import com.talroren.fitmacrofree.premium.PremiumActivity;
import com.talroren.fitmacrofree.rules.circule.friend.CirculeActivity;
import com.talroren.fitmacrofree.utilJson.FormatDate;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Rules.Food.Intake.IntakeView;
import com.talroren.fitmacrofree.v2.Rules.Main.View.DayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.LocalDate;
import java.util.List;

/**
 * Each test runs on the phone simulator's runner, and ana is the logged-in account unless a test
 * logs in someone else.
 */
@RunWith(DeviceRunner.class)
public class FriendsTest {
    /**
     * One backend instance is shared across tests, so start() must reset it before seeding or
     * earlier accounts and links would leak into later tests.
     */
    private final Backend backend = Backend.shared();
    /**
     * Collects everything the phone prints; Phones.shown empties it before each show, so a read
     * holds only the current screen.
     */
    private final ByteArrayOutputStream screen = new ByteArrayOutputStream();
    private Phone phone;
    private Store.Account ana;
    private Store.Account bob;

    @Before
    public void start() {
        backend.reset();
        ana = Phones.accountWithProfile(backend, "ana");
        bob = Phones.accountWithProfile(backend, "bob");
        // The PrintStream flushes on every write, so the buffer is complete when Phones.shown
        // reads it right after show.
        phone = new Phone(backend, new PrintStream(screen, true)).launch();
        Phones.logIn(phone, "ana", "secret1");
        closeTutorials();
    }

    /** The day screen's tutorial dialogs (the welcome routing opens the day screen twice). */
    private void closeTutorials() {
        // Loops rather than tapping once because the welcome routing opens the day screen twice,
        // stacking two tutorial dialogs; it stops as soon as none is open.
        while (phone.dialog() != null) {
            phone.tap("btnClose");
        }
    }

    /** What show prints now, checked to hold every part. */
    private String sees(String... parts) {
        String now = Phones.shown(phone, screen);
        for (String part : parts) {
            // The failure message carries the whole screen text, so a failed check shows what was
            // actually on screen.
            assertTrue("no " + part + " in\n" + now, now.contains(part));
        }
        return now;
    }

    private void seesNo(String... parts) {
        String now = Phones.shown(phone, screen);
        for (String part : parts) {
            assertFalse(part + " in\n" + now, now.contains(part));
        }
    }

    /** Picks an item of the day screen's drawer. */
    private void drawer(int item) {
        DayActivity day = (DayActivity) phone.activity();
        NavigationView drawer = day.findViewById(R.id.nav_view);
        // Calls the activity's own menu handler instead of sliding the drawer open; settle then
        // lets the work and activity starts it posted run before the test looks.
        day.onNavigationItemSelected(drawer.getMenu().findItem(item));
        phone.settle();
    }

    /** Swipes up over the list NAME (the device's scroll command) until text shows, five times at most. */
    private void scroll(String name, String text) {
        try {
            // The text is checked before every swipe, so nothing is swiped when it already shows;
            // after five swipes it returns quietly and the caller's next sees reports the miss.
            for (int i = 0; i < 5 && !Phones.shown(phone, screen).contains(text); i++) {
                phone.command("scroll " + name);
            }
        } catch (IOException e) {
            // Wraps the checked IOException so the test methods need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /** A follow link as the backend keeps it (in the follower's "friend" list); access null: pending. */
    private static JsonObject follows(Store.Account follower, Store.Account followed, String access) {
        // cve_friend is follower id times ten plus followed id, so follower 2 and followed 1 give
        // 21. A null access writes a JSON null date_accept and an empty access string, which the
        // app shows as pending.
        JsonObject link = json("{\"cve_friend\":" + (follower.id() * 10 + followed.id()) + ",\"cve_user_follower\":" + follower.id()
                + ",\"cve_user_followed\":" + followed.id() + ",\"date_sended\":\"2024-05-01 9:5:3\",\"date_accept\":"
                + (access == null ? "null" : "\"2024-05-02 8:0:0\"") + ",\"access\":\"" + (access == null ? "" : access) + "\"}");
        follower.list("friend").add(link);
        return link;
    }

    /** A day entry of bob's as the app's sync sends it: no food object, id_food / cve_food name the food. */
    private void logs(String date, int meal, int idFood, int cveFood, float amount) {
        // Each entry's id is one more than the list's current size, so bob's entries are numbered
        // 1, 2, 3 in the order logged. id_profile 1 matches the profile that accountWithProfile
        // seeds.
        bob.list("dataDay").add(json("{\"amount\":" + amount + ",\"id\":" + (bob.list("dataDay").size() + 1) + ",\"id_food\":" + idFood
                + ",\"cve_food\":" + cveFood + ",\"date\":\"" + date + "\",\"id_profile\":1,\"id_meal\":" + meal + "}"));
    }

    /**
     * Bob's day: 300 g of his own oats (his food 7; per 100 g 13 protein, 60 carbs, 7 fat, 10 fiber) at
     * breakfast and 150 g of the catalogue's chicken breast (101, his food 3) at lunch.
     */
    private void bobsDay(String date) {
        // The own food has cve_food 0 and cve_food_user 7, so the breakfast entry below refers to
        // it by id_food 7 with cve 0, while lunch names catalogue food 101.
        bob.list("food").add(json("{\"cve_food_user\":7,\"cve_food\":0,\"name\":\"Bob oats\",\"des_brand\":\"Home\",\"des_unity\":\"g\","
                + "\"amount\":100,\"quantify\":1,\"calories\":370,\"protein\":13,\"carbohydrates\":60,\"fat\":7,\"fiber\":10,"
                + "\"calories_macros\":355,\"recipe\":0,\"local\":1,\"deleted\":0}"));
        logs(date, 1, 7, 0, 300);
        logs(date, 2, 3, 101, 150);
    }

    private static String today() {
        // Takes today from the app's own Globals so fixture dates match the day the app treats as
        // current.
        return Globals.getInstance().getDate();
    }

    private static String daysFromToday(int days) {
        // Parses the app's date as ISO, so -1 gives the day before and -2 two days before.
        return LocalDate.parse(today()).plusDays(days).toString();
    }

    @Test
    public void findingTheOtherAccountAndInvitingItReachesItsFollowers() {
        drawer(R.id.nav_circule);
        phone.tap("Find");
        phone.type("editTextValue", "bob@");
        phone.tap("buttonFind");
        // An incomplete query is refused with a toast, and no result row appears.
        sees("toast: \"Complete the data\"");

        phone.type("editTextValue", "bob@ex");
        phone.tap("buttonFind");
        sees("[textViewValueUsername] text \"bob\"", "[buttonAction] button \"Follow\"");
        phone.tap("buttonAction");

        // After the invitation the row shows its status, the search field is cleared and the
        // action button is gone, so the same account can't be asked twice.
        sees("[status] text \"Request sent\"", "toast: \"Request sent\"", "[editTextValue] field \"\"");
        seesNo("buttonAction");
        JsonObject link = ana.list("friend").get(0);
        assertEquals(bob.id(), link.get("cve_user_followed").getAsInt());
        // A null date_accept is how the server marks the new link as pending.
        assertTrue(link.get("date_accept").isJsonNull());
        phone.tap("My fitmacrers");
        sees("[textViewUsername] text \"bob\"", "[textViewPending] text \"Pending\"");

        // ana logs out; bob, logging in on this phone, finds her request among his followers
        phone.back();
        // Logging out asks for confirmation; launch then restarts the app at the login screen for
        // bob.
        drawer(R.id.nav_logout);
        phone.tap("buttonAccept");
        phone.launch();
        Phones.logIn(phone, "bob", "secret1");
        closeTutorials();
        drawer(R.id.nav_circule);
        phone.tap("followers");
        sees("[textViewUsername] text \"ana\"", "[textViewPending] text \"Pending\"");
    }

    @Test
    public void followersAreAcceptedWithPermissionsThatChangeAndAreFollowedBack() {
        // A pending link from bob to ana, kept so the test can read how accepting and updating
        // rewrite it.
        JsonObject link = follows(bob, ana, null);
        drawer(R.id.nav_circule);
        phone.tap("followers");
        sees("[textViewUsername] text \"bob\"", "[textViewPending] text \"Pending\"");

        phone.tap("bob");
        sees("[swithDays] check [ ] \"Days\"", "[buttonCancel] button \"Reject request\"");
        phone.tap("swithDays");
        phone.tap("swithWeight");
        phone.tap("buttonAccept");
        // Access is a string of permission digits: the weights test shows weights with "4" and the
        // days test shows meals with "2", so turning on Days and Weight gives "24". Swapping
        // Weight for Foods below gives "12".
        assertEquals("24", link.get("access").getAsString());
        assertFalse(link.get("date_accept").isJsonNull());
        seesNo("Pending");

        phone.tap("bob");
        sees("[swithDays] check [x] \"Days\"", "[swithWeight] check [x] \"Weight\"", "[swithFood] check [ ] \"Foods\"",
                "[buttonAccept] button \"Update options\"");
        phone.tap("swithWeight");
        phone.tap("swithFood");
        phone.tap("buttonAccept");
        assertEquals("12", link.get("access").getAsString());

        phone.tap("bob");
        // Following back from the follower's sheet sends the invitation at once, with no
        // confirmation dialog.
        phone.tap("buttonSendInvitation");
        assertNull(phone.dialog());
        sees("toast: \"Request sent\"");
        assertEquals(bob.id(), ana.list("friend").get(0).get("cve_user_followed").getAsInt());
        phone.tap("bob");
        // Once ana has asked, the follower's sheet no longer offers the follow-back button.
        seesNo("buttonSendInvitation");
        phone.tap("buttonClose");
        phone.tap("My fitmacrers");
        sees("[textViewUsername] text \"bob\"", "[textViewPending] text \"Pending\"");
    }

    @Test
    public void aRequestIsRejectedAndAFollowerRemoved() {
        // carl is created without a profile because he only needs to appear as a follower.
        Store.Account carl = backend.store().create("carl", "carl@example.com", "secret1");
        follows(bob, ana, null);
        follows(carl, ana, "24");
        drawer(R.id.nav_circule);
        phone.tap("followers");

        phone.tap("bob");
        // On a pending request the cancel button rejects it, deleting the link from the follower's
        // own friend list.
        phone.tap("buttonCancel");
        assertTrue(bob.list("friend").isEmpty());
        sees("[textViewUsername] text \"carl\"");
        seesNo("\"bob\"");

        phone.tap("carl");
        sees("[buttonCancel] button \"Remove follower\"");
        // On an accepted follower the same button removes them; with none left the list shows its
        // empty text.
        phone.tap("buttonCancel");
        assertTrue(carl.list("friend").isEmpty());
        sees("You have no followers");
    }

    @Test
    public void myFitmacrersAreFilteredAPendingRequestCancelledAndTheListPulledAgain() {
        Store.Account carl = backend.store().create("carl", "carl@example.com", "secret1");
        // ana follows bob with access and has a pending request to carl; bob has one follower
        // (ana) and carl none, because the pending link isn't counted.
        follows(ana, bob, "24");
        follows(ana, carl, null);
        // Gives bob a last logged date for the row; carl, with nothing logged, shows "No records
        // yet".
        logs("2024-05-03", 1, 3, 101, 100);
        drawer(R.id.nav_circule);
        sees("[textViewUsername] text \"bob\"", "[textViewFollowers] text \"1 followers\"",
                "[textViewLastDate] text \"" + FormatDate.toLetterShort("2024-05-03") + "\"",
                "[textViewUsername] text \"carl\"", "[textViewFollowers] text \"0 followers\"");

        // The filter matches "CA" against carl regardless of case and hides bob.
        phone.type("editTextFind", "CA");
        sees("[textViewUsername] text \"carl\"", "[textViewLastDate] text \"No records yet\"");
        seesNo("\"bob\"");
        // Clearing the filter brings every row back before the next tap.
        phone.type("editTextFind", "");

        phone.tap("carl");
        sees("Do you want to cancel the request you sent?");
        // Tapping a pending row offers to cancel the request; accepting deletes the link, leaving
        // only bob.
        phone.tap("buttonAccept");
        assertEquals(1, ana.list("friend").size());
        sees("[textViewUsername] text \"bob\"");
        seesNo("\"carl\"");

        Store.Account dave = backend.store().create("dave", "dave@example.com", "secret1");
        follows(ana, dave, "2");
        // A link added on the server after the list loaded shows only after pulling to refresh
        // refetches the list.
        phone.pull("swipeRefreshLayout");
        sees("[textViewUsername] text \"dave\"");
    }

    @Test
    public void aFriendsDayShowsMealsAndTotalsOrWhatIsLeftAndMovesBetweenDays() {
        follows(ana, bob, "24");
        bobsDay(today());
        logs(daysFromToday(-1), 3, 3, 101, 200);
        drawer(R.id.nav_circule);
        phone.tap("bob");

        assertEquals(CirculeActivity.class, phone.activity().getClass());
        // Breakfast oats at 300 g give P:39 (13 × 3). Day totals add the lunch chicken: protein 39
        // + 46.5 = 85.5, carbs 60 × 3 = 180, fiber 10 × 3 = 30.
        sees("[textViewTittle] text \"bob\"", "[textViewNameMeal] text \"BREAKFAST\"", "[textViewNameFood] text \"BOB OATS\"",
                "[textViewAmount] text \"300 g\"", "[textViewProtein] text \"P:39\"",
                "[textViewValueProtein] text \"85.5g\"", "[textViewValueCarbos] text \"180.0g\"", "[textViewValueFat] text \"26.4g\"",
                "[textViewValueFiber] text \"30.0g\"", "[textViewValueCalories] text \"1299.0\"");
        scroll("recyclerViewMeals", "LUNCH");
        // The lunch row sits below the fold, hence the scroll; P:46.5 at 150 g is 31 per 100 g of
        // the catalogue chicken.
        sees("[textViewNameMeal] text \"LUNCH\"", "[textViewNameFood] text \"CHICKEN BREAST\"", "[textViewProtein] text \"P:46.5\"");

        phone.tap("include");
        // The include toggle switches totals to what is left against the seeded profile: 150 −
        // 85.5 = 64.5 protein left, fiber 30 − 26 = 4.0 excess, and 2000 − 1299 = 701 calories.
        sees("[textViewValueProtein] text \"64.5g\"", "[textViewLabelProteinRest] text \"Left\"",
                "[textViewValueFiber] text \"4.0g\"", "[textViewLabelFiberRest] text \"Excess\"", "[textViewValueCalories] text \"701.0\"");
        phone.tap("include");
        sees("[textViewValueProtein] text \"85.5g\"");

        phone.tap("relativeLayoutBack");
        // The previous day holds only 200 g of chicken: 2 × 31 = 62.0 protein.
        sees("[textViewAmount] text \"200 g\"", "[textViewValueProtein] text \"62.0g\"");
        seesNo("BOB OATS");
        phone.tap("relativeLayoutNext");
        phone.tap("relativeLayoutNext");
        // Two steps forward from yesterday land on tomorrow, where nothing is logged and calories
        // read 0.0.
        sees("Nothing logged this day", "[textViewValueCalories] text \"0.0\"");
    }

    @Test
    public void aFriendsWeightsShowInTheChartAndTheList() {
        follows(ana, bob, "4");
        // The weights are added out of date order; the checks below show both the list and the
        // chart putting the newest first.
        bob.list("weight").add(json("{\"id\":2,\"date\":\"2024-05-08\",\"value\":79.0,\"unit\":\"KG\",\"notes\":\"week 2\"}"));
        bob.list("weight").add(json("{\"id\":1,\"date\":\"2024-05-01\",\"value\":80.5,\"unit\":\"KG\",\"notes\":\"start\"}"));
        bob.list("weight").add(json("{\"id\":3,\"date\":\"2024-05-15\",\"value\":78.2,\"unit\":\"KG\",\"notes\":\"week 3\"}"));
        drawer(R.id.nav_circule);
        phone.tap("bob");

        String weights = sees("[textViewWeight] text \"78.2 KG\"", "[textViewWeight] text \"79.0 KG\"", "[textViewWeight] text \"80.5 KG\"");
        assertTrue(weights.indexOf("78.2 KG") < weights.indexOf("79.0 KG") && weights.indexOf("79.0 KG") < weights.indexOf("80.5 KG"));
        // Access "4" grants only weights, so no meals list is drawn.
        seesNo("recyclerViewMeals");
        List<Entry> points = ((LineDataSet) ((LineChart) phone.find("lineChart")).getData().getDataSetByIndex(0)).getValues();
        assertEquals(3, points.size());
        assertEquals(78.2f, points.get(0).getY(), 0.001f);
        assertEquals(80.5f, points.get(2).getY(), 0.001f);
    }

    @Test
    public void withoutThePermissionTheServerRefusesAndTheScreenSaysSo() {
        // An empty access string shares nothing, and the screen says so without showing data.
        JsonObject link = follows(ana, bob, "");
        bobsDay(today());
        drawer(R.id.nav_circule);
        phone.tap("bob");
        sees("This fitmacrer does not share any data with you");
        phone.back();

        // The refresh lets the app learn access "2". The server then drops it back to "4", so
        // opening the day makes a request the server refuses, shown as an unknown error.
        link.addProperty("access", "2");
        phone.pull("swipeRefreshLayout");
        link.addProperty("access", "4");
        phone.tap("bob");
        sees("toast: \"Unknown error\"");
        seesNo("BOB OATS");
    }

    @Test
    public void aFriendsFoodIsSavedAndLoggedAndAWholeMealCopied() {
        follows(ana, bob, "2");
        bobsDay(today());
        // A second lunch entry of 80 g of catalogue food 106 under bob's local id 8, which has no
        // entry in bob's food list.
        logs(today(), 2, 8, 106, 80);
        drawer(R.id.nav_circule);
        phone.tap("bob");

        scroll("recyclerViewMeals", "CHICKEN BREAST");
        phone.tap("CHICKEN BREAST");
        // Saving and logging the friend's food opens the intake screen for ana's copy, named as
        // the catalogue names it.
        phone.tap("Save and log");
        assertEquals(IntakeView.class, phone.activity().getClass());
        sees("[textViewNameFood] text \"Chicken breast\"");
        phone.tap("item_accept");

        phone.tap("BOB OATS");
        phone.tap("Save food");
        phone.tap("buttonAccept");
        sees("toast: \"Data saved\"");
        // The friend's own food is saved locally with its per-100 g macros, so it can be found by
        // name and those four values.
        assertNotNull(Food.findByNameAndMacros("Bob oats", 13, 60, 7, 10, RuntimeEnvironment.getApplication()));

        // Copies bob's whole lunch to two days before today.
        String copyTo = daysFromToday(-2);
        phone.tap("LUNCH");
        phone.tap("Copy");
        phone.tap("buttonDate");
        phone.date(copyTo);
        phone.tap("buttonAccept");
        sees("toast: \"Data saved\"");
        phone.back();
        phone.back();
        // The two backs leave the friend's screens for ana's day screen, which now shows the
        // copied entries.
        sees("[textViewNameFood] text \"CHICKEN BREAST\"", "[textViewAmount] text \"150 g\"", "[textViewValueProtein] text \"60.0g\"");
        scroll("CHICKEN BREAST", "Add food");
        sees("[textViewNameFood] text \"OATS\"", "[textViewAmount] text \"80 g\"", "[textViewProtein] text \"P:60.0\"");
        List<DataDay> copied = DataDay.getListByDate(copyTo, RuntimeEnvironment.getApplication());
        // Both lunch entries are copied to ana's meal 1, although they sat in bob's meal 2, and
        // the chicken resolves to a local food keeping catalogue cve 101.
        assertEquals(2, copied.size());
        assertEquals(150f, copied.get(0).getAmount(), 0.001f);
        assertEquals(1, copied.get(0).getIdMeal());
        Food chicken = Food.findById(copied.get(0).getIdFood(), RuntimeEnvironment.getApplication());
        assertEquals("Chicken breast", chicken.getName());
        assertEquals(101, chicken.getCveFood());
    }

    @Test
    public void aFriendsTalrorenRecipeLeadsAnUnpaidAccountToThePremiumScreen() {
        follows(ana, bob, "2");
        // A recipe food (recipe 1, cve -15) that an unpaid account may look at but not save.
        bob.list("food").add(json("{\"cve_food_user\":9,\"cve_food\":-15,\"cve_recipe\":-15,\"name\":\"Protein pancakes\","
                + "\"des_brand\":\"TALROREN\",\"des_unity\":\"serving\",\"amount\":1,\"quantify\":1,\"protein\":30,\"carbohydrates\":40,"
                + "\"fat\":8,\"fiber\":3,\"calories_macros\":352,\"recipe\":1,\"local\":0,\"deleted\":0}"));
        logs(today(), 1, 9, -15, 1);
        drawer(R.id.nav_circule);
        phone.tap("bob");

        phone.tap("PROTEIN PANCAKES");
        phone.tap("Save food");
        // Saving asks first with a Go button that leads to the premium screen.
        sees("[buttonAccept] button \"Go\"");
        phone.tap("buttonAccept");
        assertEquals(PremiumActivity.class, phone.activity().getClass());
        phone.back();

        phone.tap("PROTEIN PANCAKES");
        phone.tap("Save and log");
        // Save and log goes straight to the premium screen, and nothing is stored under cve -15.
        assertEquals(PremiumActivity.class, phone.activity().getClass());
        assertNull(Food.findByCve(-15, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theFollowButtonShowsOnlyForUsersNotAskedAndAFailedInvitationMarksNothing() {
        // Eight more accounts whose addresses all match the search, so the results list is long
        // enough for its rows to be recycled.
        for (String name : new String[]{"bobby", "bobo", "boban", "bobbie", "bobert", "bobina", "bobson", "bobek"}) {
            backend.store().create(name, name + "@example.com", "secret1");
        }
        follows(ana, bob, null);
        drawer(R.id.nav_circule);
        phone.tap("Find");
        phone.type("editTextValue", "example.com");
        phone.tap("buttonFind");
        sees("[textViewValueUsername] text \"bob\"", "[status] text \"Request sent\"");
        // The searching account never appears among its own results, while bob's row shows the
        // pending status.
        seesNo("\"ana\"");

        // bobby's account is gone by the time the invitation reaches the server
        backend.store().by("username", "bobby").user.addProperty("id", 99);
        phone.tap("buttonAction");
        sees("toast: \"Unknown error\"");
        RecyclerView results = (RecyclerView) phone.find("recyclerView");
        // Scrolling far away and back makes the list rebind its rows from the adapter's data, so a
        // status set only on a view would be lost.
        results.scrollBy(0, 8000);
        results.scrollBy(0, -8000);
        phone.settle();
        String again = sees("[textViewValueUsername] text \"bobby\"");
        // Exactly one "Request sent" remains after rebinding: bob's, not the failed one for bobby.
        assertEquals(again, 1, again.split("Request sent").length - 1);
        // The server still holds only the pending link to bob.
        assertEquals(1, ana.list("friend").size());
    }
}
