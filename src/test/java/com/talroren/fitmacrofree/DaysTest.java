/*
 * Day-screen tests log an account in on the Phone harness and compare the printed screen with the
 * backend store. Each test resets the backend, creates an account with a profile and launches a
 * fresh phone. logged seeds entries on the server side, and home logs in and closes the tutorial
 * so the day screen is in front. Device changes are checked on the server after a pull of
 * swipeRefreshLayout, so most tests pull before reading the store. Screen checks look for quoted
 * view texts, and sees prints the whole dump when one is missing.
 */
package com.talroren.fitmacrofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonObject;
import com.talroren.fitmacrofree.backend.Backend;
import com.talroren.fitmacrofree.backend.Store;
import com.talroren.fitmacrofree.device.DeviceRunner;
import com.talroren.fitmacrofree.device.Phone;
import com.talroren.fitmacrofree.premium.PremiumActivity;
import com.talroren.fitmacrofree.rules.dataDay.plot.PlotActivity;
import com.talroren.fitmacrofree.utilJson.FormatDate;
import com.talroren.fitmacrofree.v2.Presentation.PresentationActivity;
import com.talroren.fitmacrofree.v2.Realm.Settings;
import com.talroren.fitmacrofree.v2.Rules.Food.Intake.IntakeView;
import com.talroren.fitmacrofree.v2.Rules.Main.View.DayActivity;
import com.talroren.fitmacrofree.v2.Rules.Weekend.ViewCalWeekend;
import com.talroren.fitmacrofree.welcome.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalDate;
import java.util.List;

/**
 * The fixed screen qualifiers give every test the same window size, against which the meal menu
 * test measures its dialog width.
 */
@RunWith(DeviceRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DaysTest {
    /**
     * An ISO yyyy-MM-dd string computed once when the class loads; it dates the seeded entries and
     * is compared with the dates the server stores.
     */
    private static final String TODAY = LocalDate.now().toString();
    private final Backend backend = Backend.shared();
    private final ByteArrayOutputStream screen = new ByteArrayOutputStream();
    /**
     * Preferences of the app: tests set the pro flags through it and read the video and rating
     * flags back.
     */
    private final PrefManager plan = new PrefManager(RuntimeEnvironment.getApplication());
    private Phone phone;
    private Store.Account ana;

    @Before
    public void start() {
        backend.reset();
        // The account with a profile must exist before launch; it is kept so tests can edit its
        // server lists directly.
        ana = Phones.accountWithProfile(backend, "ana");
        phone = new Phone(backend, new PrintStream(screen, true)).launch();
    }

    private String shown() {
        return Phones.shown(phone, screen);
    }

    /** Fails with the screen when it lacks one of the texts. */
    private static void sees(String screen, String... texts) {
        for (String text : texts) {
            // The message carries the missing text and the full screen, so a failure shows what
            // was actually printed.
            assertTrue("no " + text + " in\n" + screen, screen.contains(text));
        }
    }

    /** Opens the left drawer if it is closed. */
    private void drawer() {
        // Tapping the toggle while the drawer is open would close it, so the tap happens only when
        // the drawer is closed.
        if (!((DrawerLayout) phone.activity().findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START)) {
            phone.tap("Open navigation menu");
        }
    }

    /** Logs ana in and closes the tutorial: the day screen. */
    private void home() {
        Phones.logIn(phone, "ana", "secret1");
        // btnClose dismisses the tutorial dialog that follows login, leaving the day screen in
        // front.
        phone.tap("btnClose");
    }

    /** An entry the server holds for ana: amount of the catalogue food cve (the device's food id = cve) in meal. */
    private JsonObject logged(int id, int cve, String date, float amount, int meal) {
        // Both id_food and cve_food are set to cve, and the profile id is fixed at 1. The food is
        // added to foodF once per cve, as a deep copy of the catalogue entry with cve_food_user
        // set, so the catalogue object itself is never changed. A cve missing from the catalogue
        // makes get() throw NoSuchElementException. The entry is returned after it is stored, so a
        // caller can still alter it.
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("id_food", cve);
        entry.addProperty("cve_food", cve);
        entry.addProperty("date", date);
        entry.addProperty("amount", amount);
        entry.addProperty("id_profile", 1);
        entry.addProperty("id_meal", meal);
        ana.list("dataDay").add(entry);
        if (ana.list("foodF").stream().noneMatch(f -> f.get("cve_food").getAsInt() == cve)) {
            JsonObject food = backend.store().catalogue.stream().filter(f -> f.get("cve_food").getAsInt() == cve).findFirst().get().deepCopy();
            food.addProperty("cve_food_user", cve);
            ana.list("foodF").add(food);
        }
        return entry;
    }

    @Test
    public void logAFoodFoundOnlineIntoAMeal() {
        home();
        phone.tap("floatingActionButtonAddFood");
        phone.type("search_src_text", "rice");
        phone.tap("Search online");
        sees(shown(), "BROWN RICE, COOKED");

        phone.tap("WHITE RICE, COOKED");
        phone.type("editTextValueAmount", "150");
        // 150 g of the rice shows 42.0 g of carbs and 195 calories, that is 0.28 g and 1.3
        // calories per gram.
        sees(shown(), "[textViewValuePCarbos] text \"42.0g\"", "[textViewValuePCalories] text \"195\"");
        phone.tap("spinnerMeals");
        phone.tap("LUNCH");
        phone.tap("item_accept");
        phone.back();

        String day = shown();
        assertEquals(DayActivity.class, phone.activity().getClass());
        int lunch = day.indexOf("\"LUNCH\"");
        int rice = day.indexOf("\"WHITE RICE, COOKED\"");
        // The rice must be printed after the LUNCH heading and before DINNER, that is, inside
        // lunch.
        assertTrue(day, lunch > 0 && rice > lunch && rice < day.indexOf("\"DINNER\""));
        sees(day, "[textViewAmount] text \"150 g\"");

        phone.pull("swipeRefreshLayout");
        // After the pull the server holds one entry: food 104, meal 2 (the LUNCH picked), today's
        // date. Its id_food matches the cve_food_user of the food uploaded with it.
        JsonObject entry = ana.list("dataDay").get(0);
        assertEquals(150f, entry.get("amount").getAsFloat(), 0.001);
        assertEquals(104, entry.get("cve_food").getAsInt());
        assertEquals(2, entry.get("id_meal").getAsInt());
        assertEquals(TODAY, entry.get("date").getAsString());
        assertEquals(entry.get("id_food"), ana.list("foodF").get(0).get("cve_food_user"));
    }

    @Test
    public void tappingAnEntryChangesItsAmountOrDeletesIt() {
        logged(1, 102, TODAY, 50, 1);
        home();

        phone.tap("EGG");
        // Tapping an entry opens IntakeView; the egg's amount is shown in pieces rather than
        // grams.
        assertEquals(IntakeView.class, phone.activity().getClass());
        phone.type("editTextValueAmount", "100");
        phone.tap("item_accept");
        sees(shown(), "[textViewAmount] text \"100 piece\"");
        phone.pull("swipeRefreshLayout");
        assertEquals(100f, ana.list("dataDay").get(0).get("amount").getAsFloat(), 0.001);

        phone.tap("EGG");
        // The second tap deletes the entry, and the pull empties the server's list.
        phone.tap("item_delete");
        assertFalse(shown().contains("EGG"));
        phone.pull("swipeRefreshLayout");
        assertTrue(ana.list("dataDay").isEmpty());
    }

    @Test
    public void theDayShowsMealsTotalsGoalsAndWhatIsLeft() {
        logged(1, 102, TODAY, 100, 1);
        logged(2, 104, TODAY, 200, 2);
        logged(3, 101, TODAY, 500, 1);
        home();

        String day = shown();
        // Meal and day totals are printed together; Cal:920.0 equals 140 + 780.
        sees(day, "[textViewAmount] text \"100 piece\"", "[textViewCalories] text \"Cal:140\"", "[textViewCalories] text \"Cal:780\"",
                "[textViewCalories] text \"Cal:920.0\"", "[textViewCalories] text \"Cal:250\"");
        sees(day, "[textViewValueProtein] text \"173.0g\"", "[textViewValueCarbos] text \"56.8g\"", "[textViewValueCalories] text \"1173\"",
                "[textViewValueProteinGoal] text \"150.0g\"", "[textViewValueCaloriesGoal] text \"2000\"");

        phone.tap("include");
        String left = shown();
        // The remaining view subtracts from the goals: protein 173.0 − 150.0 is 23.0 over,
        // labelled Excess; carbs 200 − 56.8 leaves 143.2, labelled Left; calories 2000 − 1173
        // leave 827.
        sees(left, "[textViewValueProtein] text \"23.0g\"", "[textViewLabelProteinRest] text \"Excess\"",
                "[textViewValueCarbos] text \"143.2g\"", "[textViewLabelCarbosRest] text \"Left\"", "[textViewValueCalories] text \"827\"");
        phone.tap("include");
        // A second tap on include switches back to the consumed totals.
        sees(shown(), "[textViewValueProtein] text \"173.0g\"");
    }

    private static String label(LocalDate date) {
        // Builds the date text the day header prints: FormatDate's short letter form, upper-cased.
        return FormatDate.toLetterShort(date.toString()).toUpperCase();
    }

    @Test
    public void changingDayShowsWhatTheServerHoldsForIt() {
        LocalDate today = LocalDate.parse(TODAY);
        home();
        // Entries are added after login, so the device learns of them only when it fetches those
        // days.
        logged(1, 102, today.minusDays(1).toString(), 50, 1);
        logged(2, 104, today.minusDays(3).toString(), 100, 2);
        int checks = backend.hits("v2/dataday/get");

        phone.tap("relativeLayoutBack");
        String yesterday = shown();
        sees(yesterday, "[textViewDate] text \"" + label(today.minusDays(1)) + "\"", "EGG");
        // textViewToday is printed only for the current day.
        assertFalse(yesterday.contains("[textViewToday]"));
        // Each day change costs one get and one geterror request.
        assertEquals(checks + 1, backend.hits("v2/dataday/get"));
        assertEquals(checks + 1, backend.hits("v2/dataday/geterror"));

        phone.tap("relativeLayoutNext");
        sees(shown(), "[textViewDate] text \"" + label(today) + "\"", "[textViewToday] text");

        phone.tap("textViewDate");
        // The picker jumps three days back directly, without stepping through the days between.
        phone.date(today.minusDays(3).toString());
        sees(shown(), "[textViewDate] text \"" + label(today.minusDays(3)) + "\"", "WHITE RICE, COOKED");

        phone.tap("relativeLayoutNext");
        phone.tap("relativeLayoutNext");
        phone.tap("relativeLayoutNext");
        // Three next taps return to today. An entry added on the server now is not shown until the
        // pull.
        logged(3, 101, TODAY, 200, 1);
        assertFalse(shown().contains("CHICKEN BREAST"));
        phone.pull("swipeRefreshLayout");
        sees(shown(), "CHICKEN BREAST");
    }

    @Test
    public void holdingAnEntryDeletesItHereAndOnTheServer() throws Exception {
        logged(1, 102, TODAY, 50, 1);
        logged(2, 104, TODAY, 100, 1);
        home();

        // Holding an entry asks for confirmation on the day screen; accepting removes only the
        // egg.
        phone.command("hold EGG");
        assertEquals(DayActivity.class, phone.activity().getClass());
        phone.tap("buttonAccept");
        String day = shown();
        assertFalse(day.contains("EGG"));
        sees(day, "WHITE RICE, COOKED");

        phone.pull("swipeRefreshLayout");
        assertEquals(1, ana.list("dataDay").size());
        // After the pull the server keeps only entry 2, the rice.
        assertEquals(2, ana.list("dataDay").get(0).get("id").getAsInt());
    }

    @Test
    public void aMealsMenuCopiesMovesAndDeletesItsEntries() {
        LocalDate tomorrow = LocalDate.parse(TODAY).plusDays(1);
        logged(1, 102, TODAY, 50, 1);
        logged(2, 104, TODAY, 100, 1);
        home();

        phone.tap("imgMenu");
        phone.tap("Copy to");
        int width = phone.dialog().getWindow().getDecorView().getWidth();
        // The menu dialog must span at least 90% of the window's width.
        assertTrue("dialog " + width + " px wide", width >= 0.9 * phone.activity().getWindow().getDecorView().getWidth());
        phone.tap("buttonDate");
        phone.date(tomorrow.toString());
        phone.tap("buttonAccept");
        String copied = shown();
        // Copying to tomorrow moves the day screen to tomorrow, showing both copied entries.
        sees(copied, "[textViewDate] text \"" + label(tomorrow) + "\"", "EGG", "WHITE RICE, COOKED");

        phone.tap("imgMenu");
        phone.tap("Delete");
        assertFalse(shown().contains("EGG"));

        phone.tap("imgMenu");
        phone.tap("Move to");
        phone.tap("buttonDate");
        phone.date(TODAY);
        phone.tap("buttonAccept");
        sees(shown(), "[textViewDate] text \"" + label(LocalDate.parse(TODAY)) + "\"", "EGG");

        // a date picked in a cancelled dialog is not the next dialog's date
        phone.tap("imgMenu");
        phone.tap("Copy to");
        phone.tap("buttonDate");
        phone.date(tomorrow.toString());
        // Tomorrow is picked and then cancelled; the next Move dialog, with no date picked, must
        // act on today, as the date check below shows.
        phone.tap("buttonCancel");

        phone.tap("imgMenu");
        phone.tap("Move to");
        phone.tap("spinnerMeals");
        phone.tap("DINNER");
        phone.tap("buttonAccept");
        String moved = shown();
        sees(moved, "[textViewDate] text \"" + label(LocalDate.parse(TODAY)) + "\"");
        int dinner = moved.indexOf("\"DINNER\"");
        // Both entries must be printed after the DINNER heading.
        assertTrue(moved, dinner > 0 && moved.indexOf("\"EGG\"") > dinner && moved.indexOf("\"WHITE RICE, COOKED\"") > dinner);

        phone.pull("swipeRefreshLayout");
        // The server ends with exactly the two entries, both dated today and both in meal 3, the
        // DINNER chosen.
        assertEquals(2, ana.list("dataDay").size());
        for (JsonObject entry : ana.list("dataDay")) {
            assertEquals(TODAY, entry.get("date").getAsString());
            assertEquals(3, entry.get("id_meal").getAsInt());
        }
    }

    @Test
    public void chartsShowTheDaysMacrosAndMoveTheHomeScreensDay() {
        LocalDate yesterday = LocalDate.parse(TODAY).minusDays(1);
        logged(1, 102, TODAY, 100, 1);
        logged(2, 104, TODAY, 200, 2);
        home();

        phone.tap("floatingActionButtonInfo");
        assertEquals(PlotActivity.class, phone.activity().getClass());
        // 100 eggs and 200 g of rice give the day's macros and 391 calories.
        sees(shown(), "[textViewNumberProtein] text \"18.0 g\"", "[textViewNumberCarbos] text \"56.8 g\"",
                "[textViewNumberFat] text \"10.2 g\"", "[textViewNumberValueCalories] text \"391\"");
        List<PieEntry> pie = ((PieChart) phone.find("pieChart")).getData().getDataSet().getValues();
        // The pie holds calories per macro at 4 per gram of protein and carbs and 9 per gram of
        // fat: 72 + 91.8 + 227.2 = 391, the calories shown.
        assertEquals(4 * 18.0f, pie.get(0).getValue(), 0.01);
        assertEquals(9 * 10.2f, pie.get(1).getValue(), 0.01);
        assertEquals(4 * 56.8f, pie.get(2).getValue(), 0.01);
        BarData bars = ((BarChart) phone.activity().findViewById(R.id.barChart)).getBarData();
        assertEquals("Day", ((BarDataSet) bars.getDataSetByIndex(0)).getLabel());
        // The Day set's second bar is the carbs in calories (227.2); the other set's second bar is
        // 4 × 200 = 800, the carb goal in calories.
        assertEquals(4 * 56.8f, ((BarDataSet) bars.getDataSetByIndex(0)).getValues().get(1).getY(), 0.01);
        assertEquals(4 * 200f, ((BarDataSet) bars.getDataSetByIndex(1)).getValues().get(1).getY(), 0.01);
        assertEquals(26f, ((BarDataSet) bars.getDataSetByIndex(1)).getValues().get(3).getY(), 0.01);

        phone.tap("textViewNumberValueCalories");
        // Tapping the calories switches to what is left: 2000 − 391 = 1609.
        sees(shown(), "[textViewNumberValueCalories] text \"1609\"", "[textViewNumberLabelCalories] text \"REMAINING\"");

        phone.tap("relativeLayoutBack");
        // Moving the chart back a day shows yesterday's zeros, labelled CONSUMED.
        sees(shown(), "[textViewTittleDate] text \"" + label(yesterday) + "\"", "[textViewNumberProtein] text \"0.0 g\"",
                "[textViewNumberValueCalories] text \"0\"", "[textViewNumberLabelCalories] text \"CONSUMED\"");
        phone.back();
        assertEquals(DayActivity.class, phone.activity().getClass());
        String day = shown();
        // Back on the day screen, the date is the chart's day, yesterday.
        sees(day, "[textViewDate] text \"" + label(yesterday) + "\"", "[textViewValueProtein] text \"0.0g\"");
    }

    @Test
    public void theWeeklyCardIsAPresentationUnpaidAndTheWeeksFiguresPaid() {
        logged(1, 104, TODAY, 200, 2);
        home();
        phone.tap("layoutWeekendADS");
        assertEquals(PresentationActivity.class, phone.activity().getClass());
        // Without pro, the weekly card opens the presentation with the CALORIES_WEEKLY key.
        assertEquals(PresentationActivity.CALORIES_WEEKLY, phone.activity().getIntent().getStringExtra("KEY"));
        phone.back();

        plan.setPro(true);
        // Pro expires 86400000 ms (24 hours) from now; recreate and settle rebuild the screen with
        // that state.
        plan.setExpirationDate(System.currentTimeMillis() + 86400000L);
        phone.activity().recreate();
        phone.settle();
        phone.tap("layoutWeekend");
        assertEquals(ViewCalWeekend.class, phone.activity().getClass());
        String week = shown();
        // The left figure is the week's goal minus what was eaten: 14021 − 251 = 13770.
        sees(week, "[valueCurrentCal] text \"14021\"", "[valueWeekCal] text \"251 Cal\"", "[labelProteinW] text \"1050g\"",
                "[labelCarbosC] text \"56g\"", "[valueWeekCalRest] text \"Left 13770.0 Cal\"", "[textViewCarbosG] text \"C:0.0g/200.0g\"");

        phone.back();
        assertTrue(phone.find("layoutWeekend").isShown());
        phone.tap("btnCloseWeekly");
        // Closing the card asks for confirmation; accepting hides it and stores
        // SHOW_WEEKLY_CALORIES as false.
        phone.tap("buttonAccept");
        assertFalse(phone.activity().findViewById(R.id.layoutWeekend).isShown());
        assertFalse(Settings.getSettingBoolean(Settings.SHOW_WEEKLY_CALORIES, true).getValueBoolean());
    }

    @Test
    public void theLeftDrawerOpensEachScreenAndLogsOut() {
        home();
        // Each pair is a drawer label and the simple name of the activity it must open; two labels
        // open PresentationActivity.
        String[][] items = {{"Profile", "ProfileActivity"}, {"My foods", "ListFoodActivity"}, {"My recipes", "ListRecipeActivity"},
                {"Talroren recipes", "PresentationActivity"}, {"Downloaded foods", "ListDownloadFoodActivity"},
                {"Friends", "FindFriendActivity"}, {"Settings", "SettingActivity"}, {"Support", "PremiumActivity"},
                {"Diet generator", "DietView"}, {"Best days", "PresentationActivity"}};
        for (String[] item : items) {
            drawer();
            phone.tap(item[0]);
            // The label is the assertion message, so a failure names the drawer item.
            assertEquals(item[0], item[1], phone.activity().getClass().getSimpleName());
            phone.back();
            assertEquals(item[0], DayActivity.class, phone.activity().getClass());
        }
        drawer();
        phone.tap("Rate the app");
        // Rating leaves the day screen in front.
        assertEquals(DayActivity.class, phone.activity().getClass());

        phone.tap("Log out");
        sees(shown(), "[buttonAccept] button");
        phone.tap("buttonAccept");
        // After a confirmed logout no activity remains, DB.db and the JSON data are deleted, and
        // the video flag is reset.
        assertNull(phone.activity());
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("DB.db").exists());
        assertFalse(Utils.JSON.existData());
        assertFalse(plan.getVideo());
    }

    @Test
    public void logOutWaitsForPendingChangesToReachTheServer() throws Exception {
        logged(1, 102, TODAY, 50, 1);
        home();
        phone.command("hold EGG");
        // The deletion is held on the device and not yet sent, since no pull follows it.
        phone.tap("buttonAccept");

        drawer();
        phone.tap("Log out");
        phone.tap("buttonAccept");
        // Logout is refused with a toast while changes are pending; the database stays and the
        // server still holds the entry.
        sees(shown(), "toast: \"Tienes actualizaciones pendientes\"");
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("DB.db").exists());
        assertEquals(1, ana.list("dataDay").size());

        // The pull sends the deletion, after which the same logout goes through.
        phone.pull("swipeRefreshLayout");
        assertTrue(ana.list("dataDay").isEmpty());
        drawer();
        phone.tap("Log out");
        phone.tap("buttonAccept");
        assertNull(phone.activity());
    }

    @Test
    public void theRightDrawerCountsAndShowsTheNews() {
        logged(1, 102, TODAY, 50, 1);
        logged(2, 102, LocalDate.parse(TODAY).minusDays(2).toString(), 50, 1);
        home();

        phone.tap("item_refresh");
        String drawer = shown();
        // item_refresh opens the right drawer. Two distinct days have entries, today and two days
        // ago, and there are no own foods or recipes.
        sees(drawer, "[textViewDayNumber] text \"2\"", "[textViewMyFoodNumber] text \"0\"", "[textViewRecipeNumber] text \"0\"");
        int recipes = drawer.indexOf("New high-protein breakfast recipes");
        // The news items must appear in this order, and the suggestions view is not printed.
        assertTrue(drawer, drawer.indexOf("Pull down on the day") < recipes && recipes < drawer.indexOf("Weekly calories: balance your intake"));
        assertFalse(drawer.contains("[textViewSuggestions]"));

        phone.tap("Pull down on the day to bring in what you logged on another phone.");
        assertEquals(DayActivity.class, phone.activity().getClass());
        // The first news item keeps the day screen in front, while the weekly one opens the
        // premium screen.
        phone.tap("Weekly calories: balance your intake across the week.");
        assertEquals(PremiumActivity.class, phone.activity().getClass());
    }

    @Test
    public void onOpenTheRatingPromptWaitsForThirtyOneDaysAndTheTutorialForItsButton() {
        // One entry on each of the thirty days before today, none for today.
        for (int day = 1; day <= 30; day++) {
            logged(day, 102, LocalDate.parse(TODAY).minusDays(day).toString(), 50, 1);
        }
        Phones.logIn(phone, "ana", "secret1");
        // The first open shows the tutorial; closing it leaves no dialog and sets the video flag.
        sees(shown(), "dialog:", "Watch the tutorial video");
        phone.tap("btnClose");
        assertNull(phone.dialog());
        assertTrue(plan.getVideo());

        // A thirty-first day is added and pulled; after recreate the rating prompt shows, and
        // cancelling it sets the rating flag.
        logged(31, 102, TODAY, 50, 1);
        phone.pull("swipeRefreshLayout");
        phone.activity().recreate();
        phone.settle();
        sees(shown(), "[textViewTittleP] text \"RATE US\"");
        phone.tap("buttonCancel");
        assertNull(phone.dialog());
        assertTrue(plan.getQuantify());

        phone.activity().recreate();
        phone.settle();
        // With that flag set, the next recreate shows no dialog.
        assertNull(phone.dialog());
    }

    @Test
    public void anEntryTheServerFlagsIsResentWithItsFoodsKey() {
        // cve_food is overwritten with 999 after the entry is stored, while id_food and the
        // uploaded food keep 102; the login's fetch reports it once on geterror.
        logged(1, 102, TODAY, 50, 1).addProperty("cve_food", 999);
        home();
        assertEquals(1, backend.hits("v2/dataday/geterror"));

        phone.pull("swipeRefreshLayout");
        // After the pull the server holds the food's key, 102, and the egg is still shown.
        assertEquals(102, ana.list("dataDay").get(0).get("cve_food").getAsInt());
        sees(shown(), "EGG");
    }

    @Test
    public void theServersListIsTheDaysList() {
        logged(1, 102, TODAY, 50, 1);
        logged(2, 104, TODAY, 100, 1);
        home();
        // The server list is edited behind the device: the egg removed and the rice amount set to
        // 300.
        ana.list("dataDay").remove(0);
        ana.list("dataDay").get(0).addProperty("amount", 300);

        phone.pull("swipeRefreshLayout");
        String day = shown();
        // After the pull the day matches the server: the egg is gone and the rice shows 300 g.
        assertFalse(day.contains("EGG"));
        sees(day, "[textViewAmount] text \"300 g\"");
    }
}
