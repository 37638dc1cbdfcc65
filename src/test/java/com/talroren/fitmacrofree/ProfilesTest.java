/*
 * Drives the app's profile, settings and weight screens end to end on an emulated phone and checks
 * both what is drawn and what a fake backend stores. Every test starts from a fresh install
 * against a reset shared backend, logs in through the real screens and then taps, types and picks
 * dates by view id or label. Assertions read the text the phone prints to an in-memory stream, the
 * account's JSON lists kept by the backend, and the local database through the app's own query
 * classes. The helpers at the top pick items from those lists and log an account straight into its
 * profile list.
 */
package com.talroren.fitmacrofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonObject;
import com.talroren.fitmacrofree.backend.Backend;
import com.talroren.fitmacrofree.backend.Store;
import com.talroren.fitmacrofree.dbSQLite.QueryWeight;
import com.talroren.fitmacrofree.dbSQLite.QuerysUser;
import com.talroren.fitmacrofree.device.DeviceRunner;
import com.talroren.fitmacrofree.device.Phone;
import com.talroren.fitmacrofree.models.Weight;
import com.talroren.fitmacrofree.old.perfil.ActivityPerfilListo;
import com.talroren.fitmacrofree.utilJson.FormatDate;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Presentation.PresentationActivity;
import com.talroren.fitmacrofree.v2.Realm.Settings;
import com.talroren.fitmacrofree.v2.Rules.Main.View.DayActivity;
import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileFast.FastProfileActivity;
import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileList.ProfileActivity;
import com.talroren.fitmacrofree.v2.Rules.Profile.Records.RecordsProfileView;
import com.talroren.fitmacrofree.welcome.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(DeviceRunner.class)
public class ProfilesTest {
    /**
     * One backend instance is shared across tests, so it must be reset in start() or accounts and
     * lists from an earlier test would still be there.
     */
    private final Backend backend = Backend.shared();
    /**
     * Collects everything the phone prints about its screens; shown() reads it back through
     * Phones.shown.
     */
    private final ByteArrayOutputStream screen = new ByteArrayOutputStream();
    private final Application app = RuntimeEnvironment.getApplication();
    private Phone phone;

    @Before
    public void start() {
        backend.reset();
        // a new install: the app's databases and preferences are gone
        app.deleteDatabase("DB.db");
        app.deleteDatabase("sync.db");
        // commit() writes synchronously, so the preferences are empty before the phone launches
        // below.
        app.getSharedPreferences(PrefManager.PREF_NAME, 0).edit().clear().commit();
        // Launching comes last so the app starts on the wiped databases and preferences.
        phone = new Phone(backend, new PrintStream(screen, true)).launch();
    }

    private String shown() {
        return Phones.shown(phone, screen);
    }

    /** Closes the day screen's tutorial (the welcome routing opens the day screen twice, so two may show). */
    private void closeTutorial() {
        // Loops rather than tapping once, because more than one tutorial dialog can be stacked.
        while (phone.dialog() != null) {
            phone.tap("btnClose");
        }
    }

    /** Logs in the account with a current profile (Cut, 2000 kcal, 3 meals) and opens the profile list. */
    private Store.Account profileList() {
        Store.Account ana = Phones.accountWithProfile(backend, "ana");
        Phones.logIn(phone, "ana", "secret1");
        closeTutorial();
        phone.tap("Profile");
        return ana;
    }

    /**
     * Returns the first item whose key matches. A missing key makes item.get return null, so
     * getAsString throws a NullPointerException rather than the AssertionError below.
     */
    private static JsonObject named(List<JsonObject> items, String key, String value) {
        for (JsonObject item : items) {
            if (item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        // The message lists every item, so a failing lookup shows what the server actually holds.
        throw new AssertionError("no item with " + key + " " + value + " in " + items);
    }

    private static int number(JsonObject item, String key) {
        return item.get(key).getAsInt();
    }

    @Test
    public void theWizardComputesTheGoalAndTheServerStoresTheProfileWithItsMeals() {
        // The account is created without a profile, so logging in leads into the setup wizard that
        // the taps below walk through.
        backend.store().create("ana", "ana@example.com", "secret1");
        Phones.logIn(phone, "ana", "secret1");
        phone.tap("radioButtonFemale");
        phone.tap("btn_next");
        phone.tap("textBirthday");
        phone.date("1990-05-10");
        phone.type("textHeight", "165");
        phone.type("textWeight", "80");
        phone.tap("btn_next");
        phone.tap("imageViewFemale35");
        phone.tap("checkBoxDay3");
        phone.tap("btn_next");
        phone.tap("checkBoxGoal5");
        phone.tap("btn_next");
        // Katch-McArdle (BMI 29): 370 + 21.6 * 52 kg lean = 1493, x 1.4187 = 2118, -15 % = 1800
        String goal = shown();
        assertTrue(goal, goal.contains("[textViewCalories] text \"1800\""));
        assertTrue(goal.contains("[textViewValueProtein] text \"112g\"") && goal.contains("[textViewValueCarbos] text \"225g\"")
                && goal.contains("[textViewValueFat] text \"50g\"") && goal.contains("[textViewValueFiber] text \"21g\""));
        phone.tap("btn_next");
        phone.type("textNameProfile", "Cut");
        // Ticking this box is what leads to the meal-naming step later; a wizard without it saves
        // one meal named List (see the next test).
        phone.tap("checkBoxMeals");
        phone.tap("btn_next");
        // Adds a fourth meal that keeps its default name, which is why four meal rows are expected
        // below.
        phone.tap("textViewSumNumberMeals");
        phone.type("textMeal1", "Breakfast");
        phone.type("textMeal2", "Lunch");
        phone.type("textMeal3", "Dinner");
        phone.tap("btn_next");

        assertEquals(DayActivity.class, phone.activity().getClass());
        Store.Account ana = backend.store().by("username", "ana");
        JsonObject cut = named(ana.list("profile"), "des_profile", "Cut");
        assertEquals(1800, number(cut, "calories"));
        // Status 1 marks the profile that is in use.
        assertEquals(1, number(cut, "status"));
        assertEquals(35, number(cut, "body_fat"));
        assertEquals("KG", cut.get("system_metric").getAsString());
        String[] meals = {"Breakfast", "Lunch", "Dinner", "Meal 4"};
        for (String meal : meals) {
            assertEquals(number(cut, "id"), number(named(ana.list("meal"), "des_meal", meal), "id_profile"));
        }
        // Exactly four meals, so the wizard stored no extra or duplicate meal rows.
        assertEquals(meals.length, ana.list("meal").size());
    }

    @Test
    public void theWizardFromTheListTakesImperialUnitsAndSavesAListProfile() {
        Store.Account ana = profileList();
        phone.tap("menu_yellow");
        phone.tap("fabComun");
        // The SEC extra is what marks this wizard run as opened from the profile list rather than
        // after login.
        assertTrue(phone.activity().getIntent().getBooleanExtra("SEC", false));
        phone.tap("btn_next");
        phone.tap("checkBoxImperial");
        // Switching to imperial relabels the weight field in LB before anything is typed; 5.5
        // below is then read as a height in that system.
        assertTrue(shown().contains("[textWeight] field \"0.0\" (LB)"));
        phone.type("textHeight", "5.5");
        phone.type("textWeight", "200");
        phone.tap("btn_next");
        phone.tap("imageViewMale25");
        phone.tap("checkBoxDay1");
        phone.tap("btn_next");
        phone.tap("checkBoxGoal4");
        phone.tap("btn_next");
        // 200 lb = 90.7 kg at 25 % fat: 370 + 21.6 * 68.0 = 1839, x 1.2 = 2206, kept
        assertTrue(shown().contains("[textViewCalories] text \"2206\""));
        phone.tap("btn_next");
        phone.type("textNameProfile", "Keep");
        phone.tap("btn_next");

        assertEquals(ProfileActivity.class, phone.activity().getClass());
        // The list shows the name with a trailing space, so the match includes it.
        assertTrue(shown().contains("[textViewName] text \"Keep \""));
        JsonObject keep = named(ana.list("profile"), "des_profile", "Keep");
        assertEquals("LB", keep.get("system_metric").getAsString());
        assertEquals(200f, keep.get("weight").getAsFloat(), 0);
        // No meal names were given, so the new profile gets a single meal named List.
        assertEquals("List", named(ana.list("meal"), "id_profile", keep.get("id").getAsString()).get("des_meal").getAsString());
        // Saving from the list makes the new profile current, so Cut drops to status 0.
        assertEquals(0, number(named(ana.list("profile"), "des_profile", "Cut"), "status"));
    }

    @Test
    public void aQuickProfileNeedsEveryMacroAndIsSavedInactiveWithItsMeals() {
        Store.Account ana = profileList();
        phone.tap("menu_yellow");
        phone.tap("fabFast");
        phone.type("editTextName", "Quick");
        phone.type("editTextProtein", "150");
        phone.type("editTextCarbos", "200");
        phone.type("editTextMeals", "2");
        // With fat still empty the total is only 150 × 4 + 200 × 4 = 1400 kcal.
        assertTrue(shown().contains("[editTextCalories] field \"1400\""));
        phone.tap("item_accept");
        // Accepting with the fat field empty is refused: the screen stays open and the server
        // still has only Cut.
        assertTrue(shown().contains("Complete the data"));
        assertEquals(FastProfileActivity.class, phone.activity().getClass());
        assertEquals(1, ana.list("profile").size());

        phone.type("editTextFat", "60");
        phone.tap("item_accept");

        assertTrue(shown().contains("[textViewNameProfile] text \"Quick\""));
        JsonObject quick = named(ana.list("profile"), "des_profile", "Quick");
        // Once fat is given, 1400 + 60 × 9 = 1940 kcal is stored.
        assertEquals(1940, number(quick, "calories"));
        assertEquals(0, number(quick, "status"));
        assertEquals(quick.get("id"), named(ana.list("meal"), "des_meal", "Meal 2").get("id_profile"));
        // A quick profile is saved with status 0 and does not replace the current one.
        assertEquals("Cut", Profile.getCurrent(app).getDesProfile());
    }

    @Test
    public void usingAnotherProfileMovesTodaysEntriesAndDeletingOneReachesTheServer() {
        Store.Account ana = Phones.accountWithProfile(backend, "ana");
        Phones.logIn(phone, "ana", "secret1");
        closeTutorial();
        // An entry is logged today under Cut first, so the switch below has something to move.
        phone.tap("labelAddFood");
        phone.tap("fab_fast");
        phone.type("editTextName", "Oats");
        phone.type("editTextProtein", "10");
        phone.type("editTextCarbos", "60");
        phone.type("editTextFat", "5");
        phone.tap("item_accept");
        phone.tap("Profile");
        phone.tap("menu_yellow");
        phone.tap("fabFast");
        phone.type("editTextName", "Quick");
        phone.type("editTextProtein", "150");
        phone.type("editTextCarbos", "200");
        phone.type("editTextFat", "60");
        phone.type("editTextMeals", "2");
        phone.tap("item_accept");

        phone.tap("Quick");
        phone.tap("Use");
        // Confirming the switch to Quick re-links today's entry to Quick and to Quick's first
        // meal, and flips both status flags on the server.
        phone.tap("buttonAccept");

        assertTrue(shown().contains("[textViewName] text \"Quick \""));
        Profile quick = Profile.getCurrent(app);
        assertEquals("Quick", quick.getDesProfile());
        DataDay oats = DataDay.getListByDate(Utils.dateCurrent(), app).get(0);
        assertEquals(quick.getId(), oats.getIdProfile());
        assertEquals(Meal.getListByProfile(quick.getId(), app).get(0).getId(), oats.getIdMeal());
        assertEquals(1, number(named(ana.list("profile"), "des_profile", "Quick"), "status"));
        assertEquals(0, number(named(ana.list("profile"), "des_profile", "Cut"), "status"));

        phone.tap("Cut");
        // Deleting is only a flag on the server: the Cut row stays with deleted set to 1.
        phone.tap("Delete");
        phone.tap("buttonAccept");

        assertTrue(shown().contains("You have no other profiles"));
        assertEquals(1, number(named(ana.list("profile"), "des_profile", "Cut"), "deleted"));
    }

    @Test
    public void adjustingSavesALinkedVersionAndRetiresTheOld() {
        Store.Account ana = profileList();
        // Adjusting the current profile changes protein and renames the first meal; tapping the
        // meal counter adds another meal.
        phone.tap("textViewAdjustMacros");
        phone.type("editTextProtein", "160");
        phone.type("textMeal1", "Morning");
        phone.tap("textViewSumNumberMeals");
        phone.tap("item_accept");

        assertTrue(shown().contains("[textViewCalories] text \"2043\""));
        // The original profile has id 1; it is marked deleted and inactive rather than
        // overwritten.
        JsonObject old = named(ana.list("profile"), "id", "1");
        assertEquals(1, number(old, "deleted"));
        assertEquals(0, number(old, "status"));
        // The adjusted copy is the second stored profile; parent and id_before_parent both point
        // back to id 1.
        JsonObject adjusted = ana.list("profile").get(1);
        assertEquals(160, number(adjusted, "protein"));
        assertEquals(1, number(adjusted, "parent"));
        assertEquals(1, number(adjusted, "id_before_parent"));
        assertEquals(1, number(adjusted, "status"));
        assertEquals(adjusted.get("id"), named(ana.list("meal"), "des_meal", "Morning").get("id_profile"));
        // The renamed meal is also the first meal of the current profile on the phone.
        assertEquals("Morning", Meal.getListByProfile(Profile.getCurrent(app).getId(), app).get(0).getDesMeal());
    }

    @Test
    public void recordsAreAnUpsellUnpaidAndTheProfilesChainPaid() {
        profileList();
        // Without a paid flag the records entry opens the presentation screen keyed PROFILE_RECORD
        // instead of the records.
        phone.tap("textViewRecords");
        assertEquals(PresentationActivity.class, phone.activity().getClass());
        assertEquals(PresentationActivity.PROFILE_RECORD, phone.activity().getIntent().getStringExtra("KEY"));
        phone.back();
        phone.tap("textViewAdjustMacros");
        phone.type("editTextProtein", "160");
        phone.tap("item_accept");
        phone.tap("menu_yellow");
        phone.tap("fabFast");
        phone.type("editTextName", "Other");
        phone.type("editTextProtein", "1");
        phone.type("editTextCarbos", "1");
        phone.type("editTextFat", "1");
        phone.type("editTextMeals", "1");
        phone.tap("item_accept");
        // Pro is switched on only after the adjusted version and an unrelated quick profile exist.
        new PrefManager(app).setPro(true);

        phone.tap("textViewRecords");

        assertEquals(RecordsProfileView.class, phone.activity().getClass());
        String records = shown();
        // The records show both versions of the chain, 2000 and the adjusted 2043 kcal, and leave
        // out the separate profile named Other.
        assertTrue(records, records.contains("[textViewCaloriesProfil] text \"2043\"") && records.contains("[textViewCaloriesProfil] text \"2000\""));
        assertFalse(records.contains("Other"));
    }

    @Test
    public void theExpertCalculatorSavesAnInactiveProfileWithItsMealsAndRefeed() {
        Store.Account ana = profileList();
        phone.tap("menu_yellow");
        phone.tap("fabExpert");
        phone.tap("formula_mifflin");
        // Choosing the Mifflin formula opens a dialog that is dismissed before typing.
        phone.tap("boton_cancelar_dialog");
        phone.type("peso", "80");
        phone.type("altura", "180");
        phone.type("edad", "30");
        phone.type("calorias_objetivo_valor", "500");
        phone.type("iifym_grasa_valor", "0.35");
        phone.type("iifym_proteina_valor", "1");
        // Mifflin 1780 x 1.2 = 2136, -500 = 1636; 176 lb: fat 0.35 g/lb, protein 1 g/lb, carbs the rest
        String macros = shown();
        assertTrue(macros.contains("[calorias_mantenimiento] text \"2136\"") && macros.contains("[calorias_objetivo] text \"1636\""));
        // The carbs are what is left after protein and fat: 1636 − 4 × 176.4 − 9 × 61.7 ≈ 375
        // kcal, and 375 / 4 ≈ 93 g.
        assertTrue(macros.contains("[macros_proteina_valor] text \"176\"") && macros.contains("[macros_grasa_valor] text \"61\"")
                && macros.contains("[macros_carbos_valor] text \"93\"") && macros.contains("[macros_fibra_valor] text \"21\""));
        phone.tap("item_accept");
        // Accepting the macros opens the screen where the profile is named and its meals are
        // added.
        assertEquals(ActivityPerfilListo.class, phone.activity().getClass());
        phone.type("nombre_perfil", "Expert");
        phone.tap("add_comida");
        phone.type("comida_1", "Eggs");
        phone.tap("item_accept");

        assertEquals(ProfileActivity.class, phone.activity().getClass());
        JsonObject expert = named(ana.list("profile"), "des_profile", "Expert");
        assertEquals(1636, number(expert, "calories"));
        assertEquals(0, number(expert, "status"));
        assertEquals(expert.get("id"), named(ana.list("meal"), "des_meal", "Eggs").get("id_profile"));
        // Adding one meal and naming it Eggs leaves a second meal with its default name, both
        // linked to the new profile.
        assertEquals(expert.get("id"), named(ana.list("meal"), "des_meal", "Meal 2").get("id_profile"));
        // Saving also creates a companion profile named after it with a refeed suffix at 1625
        // kcal; the current profile stays Cut.
        assertEquals(1625, number(named(ana.list("profile"), "des_profile", "Expert refeed"), "calories"));
        assertEquals("Cut", Profile.getCurrent(app).getDesProfile());
    }

    @Test
    public void settingsUpdateTheServersUserAndKeepTheFreeSwitches() throws Exception {
        Store.Account ana = Phones.accountWithProfile(backend, "ana");
        // A second account whose day log uses food 102 twice and food 101 once.
        Store.Account bea = backend.store().create("bea", "bea@example.com", "secret1");
        for (int cve : new int[]{102, 101, 102}) {
            JsonObject entry = new JsonObject();
            entry.addProperty("cve_food", cve);
            bea.list("dataDay").add(entry);
        }
        Phones.logIn(phone, "ana", "secret1");
        closeTutorial();
        phone.tap("Settings");
        // The settings header shows the account's creation time formatted by
        // FormatDate.toLetterShort.
        assertTrue(shown().contains("[textViewNumberDate] text \"" + FormatDate.toLetterShort(ana.user.get("created_at").getAsLong()) + "\""));
        phone.type("textViewValueFullName", "Ana Lopez");
        phone.tap("textViewValueBirthday");
        phone.date("1991-07-04");
        phone.tap("radioButtonFemale");
        // This activity level is expected to be stored on the server as cve_level 3.
        phone.tap("radioButtonHigth");
        phone.tap("switchCaloriesWeekly");
        // The weekly-calories switch is a paid feature, so it opens the presentation screen; going
        // back returns to the settings.
        assertEquals(PresentationActivity.CALORIES_WEEKLY, phone.activity().getIntent().getStringExtra("KEY"));
        phone.back();
        phone.tap("switchCaloriesAndMacrosMain");
        phone.tap("buttonMoreUsed");
        // After the most-used foods are fetched the button is gone, and foods 102 and 101 now
        // exist locally by their codes.
        assertFalse(shown().contains("buttonMoreUsed"));
        assertEquals("Egg", Food.findByCve(102, app).getName());
        assertEquals("Chicken breast", Food.findByCve(101, app).getName());
        phone.tap("item_accept");

        assertEquals(DayActivity.class, phone.activity().getClass());
        assertEquals("Ana Lopez", ana.user.get("full_name").getAsString());
        assertEquals("1991-07-04", ana.user.get("birthday").getAsString());
        assertEquals("F", ana.user.get("gender").getAsString());
        assertEquals(3, ana.user.get("cve_level").getAsInt());
        // The free switch for showing calories and macros on the main screen is saved as off and
        // is still unchecked when the settings are opened again.
        assertFalse(Settings.getSettingBoolean(Settings.SHOW_CALORIES_MACROS_IN_MAIN, true).getValueBoolean());
        phone.tap("Settings");
        assertTrue(shown().contains("[switchCaloriesAndMacrosMain] check [ ]"));

        // The backend writes outgoing mail to this file; it is deleted first, so whatever is read
        // afterwards comes only from the reset tap.
        File outbox = new File(System.getProperty("backend.outbox", "target/outbox.txt"));
        outbox.delete();
        phone.tap("buttonResetPassword");
        assertTrue(shown().contains("We sent you an email"));
        // The reset mail has to contain the token the backend set on the account.
        assertTrue(new String(Files.readAllBytes(outbox.toPath()), "UTF-8").contains(ana.resetToken));
    }

    private int chartPoints() {
        // Counts the points of the first data set in the weight chart.
        return ((LineDataSet) ((LineChart) phone.find("lineChart")).getData().getDataSetByIndex(0)).getValues().size();
    }

    /**
     * Adds one entry through the weight dialog; unit is the id of the KG or LB label to tap.
     */
    private void addWeight(String date, String value, String notes, String unit) {
        phone.tap("fab");
        phone.tap("textViewDate");
        phone.date(date);
        phone.type("editTextWeight", value);
        phone.type("editTextNotes", notes);
        phone.tap(unit);
        phone.tap("buttonAccept");
    }

    @Test
    public void theWeightLogAddsEditsAndDeletesOnTheServerToo() {
        Store.Account ana = profileList();
        // Back from the profile list to the screen that holds the weight button.
        phone.back();
        phone.tap("floatingActionButtonWeight");
        addWeight("2026-12-01", "80", "start", "textViewKg");
        addWeight("2026-12-08", "176", "trip", "textViewLb");
        addWeight("2026-12-15", "78", "", "textViewKg");
        assertTrue(shown().contains("[textViewWeight] text \"78.0 KG\""));
        // Matches (78 − 176) / 176 ≈ −55.7 %, the latest entered value against the one before it
        // as typed.
        assertTrue(shown().contains("[textViewPercent] text \"-55.7%\""));
        // The local list puts the latest entry first, so index 1 is the middle entry.
        Weight trip = QueryWeight.getList(new DataBase(app).getReadableDatabase()).get(1);
        assertEquals("LB", trip.getUnit());
        assertEquals("trip", trip.getNotes());
        assertEquals(3, chartPoints());

        phone.tap("fab");
        phone.tap("textViewDate");
        phone.date("2026-12-16");
        // Accepting a new entry without a weight is refused and adds no row.
        phone.tap("buttonAccept");
        assertTrue(shown().contains("Complete the data"));
        assertEquals(3, QueryWeight.getList(new DataBase(app).getReadableDatabase()).size());

        phone.tap("imageViewMenu");
        // The menu acts on the top entry, the latest one; its server row is updated in place, with
        // no fourth row.
        phone.tap("Edit");
        phone.type("editTextWeight", "77.5");
        phone.tap("buttonAccept");
        assertEquals(77.5f, named(ana.list("weight"), "date", "2026-12-15").get("value").getAsFloat(), 0);
        assertEquals(3, ana.list("weight").size());

        phone.tap("imageViewMenu");
        phone.tap("Edit");
        // A lone dot is not a number: the edit is refused and neither the local nor the server
        // value changes.
        phone.type("editTextWeight", ".");
        phone.tap("buttonAccept");
        assertTrue(shown().contains("Complete the data"));
        assertEquals(77.5f, QueryWeight.getList(new DataBase(app).getReadableDatabase()).get(0).getValue(), 0);
        assertEquals(77.5f, named(ana.list("weight"), "date", "2026-12-15").get("value").getAsFloat(), 0);

        phone.tap("imageViewMenu");
        // Deleting the top entry removes it from the server and the chart; the LB entry stays with
        // its unit.
        phone.tap("Delete");
        assertEquals(2, ana.list("weight").size());
        assertEquals(2, chartPoints());
        assertEquals("LB", named(ana.list("weight"), "date", "2026-12-08").get("unit").getAsString());
    }

    @Test
    public void refreshReplacesTheLocalWeightsWithTheServers() {
        Store.Account ana = profileList();
        phone.back();
        phone.tap("floatingActionButtonWeight");
        addWeight("2026-12-01", "80", "start", "textViewKg");
        JsonObject other = new JsonObject();
        other.addProperty("id", 9);
        other.addProperty("date", "2026-11-20");
        other.addProperty("value", 81.5);
        other.addProperty("unit", "KG");
        other.addProperty("notes", "gym scale");
        // A row added only on the server, with an id the phone does not know.
        ana.list("weight").add(other);

        // Refreshing replaces the local rows with the server's two, and the list and chart follow.
        phone.tap("item_refresh");

        List<Weight> weights = QueryWeight.getList(new DataBase(app).getReadableDatabase());
        assertEquals(2, weights.size());
        // The server's older row sorts second, after the entry made on the phone.
        assertEquals("gym scale", weights.get(1).getNotes());
        assertEquals(2, ((RecyclerView) phone.find("recyclerView")).getAdapter().getItemCount());
        assertEquals(2, chartPoints());
    }

    @Test
    public void aNewInstallRestoresTheStoredProfilesMealsAndWeights() {
        profileList();
        phone.tap("textViewAdjustMacros");
        phone.type("textMeal2", "Noon");
        // The adjustment renames the second meal and makes a linked version of the profile, which
        // is what should come back after reinstalling.
        phone.tap("item_accept");
        phone.back();
        phone.tap("floatingActionButtonWeight");
        addWeight("2026-12-01", "80", "start", "textViewKg");

        // a new install: the app's databases and preferences are gone
        app.deleteDatabase("DB.db");
        // Wiped again here, mid-test, so the login below can only rebuild local data from the
        // server.
        app.deleteDatabase("sync.db");
        app.getSharedPreferences(PrefManager.PREF_NAME, 0).edit().clear().commit();
        // A fresh Phone replaces the old one; the same screen stream keeps collecting output.
        phone = new Phone(backend, new PrintStream(screen, true)).launch();
        Phones.logIn(phone, "ana", "secret1");

        assertEquals(DayActivity.class, phone.activity().getClass());
        Profile current = Profile.getCurrent(app);
        assertEquals("Noon", Meal.getListByProfile(current.getId(), app).get(1).getDesMeal());
        // The restored current profile is the adjusted version, whose parent is id 1.
        assertEquals(1, current.getParent());
        assertEquals("start", QueryWeight.getList(new DataBase(app).getReadableDatabase()).get(0).getNotes());
        // The restore also brings back the weight notes and stores the logged-in user locally.
        assertEquals("ana", QuerysUser.getCurrent(new DataBase(app).getReadableDatabase()).getUsername());
    }
}
