/*
 * Exercises the subscription flow on a simulated phone: the premium screen opened from the crown
 * and from upsells, and purchases through a billing client whose paid token the test sets. It also
 * checks the server's verify-and-store call, the plan restored or cleared at login, the
 * presentation and video screens, and push notifications. start() resets the shared backend and
 * launches a fresh phone, and unpaid() clears the paid token after each test so a purchase never
 * carries into the next. Plan state is read back through PrefManager, the drawer header's account
 * label and the crown's visibility, while backend.hits counts calls to the subscription endpoints.
 */
package com.talroren.fitmacrofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.talroren.fitmacrofree.backend.Backend;
import com.talroren.fitmacrofree.backend.Store;
import com.talroren.fitmacrofree.device.DeviceRunner;
import com.talroren.fitmacrofree.device.Phone;
import com.talroren.fitmacrofree.models.talroren.Recipe;
import com.talroren.fitmacrofree.premium.PremiumActivity;
import com.talroren.fitmacrofree.rules.circule.find.FindFriendActivity;
import com.talroren.fitmacrofree.v2.Presentation.ActivityVideoPresentation;
import com.talroren.fitmacrofree.v2.Presentation.PresentationActivity;
import com.talroren.fitmacrofree.v2.Rules.Main.View.DayActivity;
import com.talroren.fitmacrofree.v2.Rules.Pro.Used.UseRecipeActivity;
import com.talroren.fitmacrofree.v2.Rules.Pro.Used.VideoActivity;
import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileList.ProfileActivity;
import com.talroren.fitmacrofree.welcome.PrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlansTest {
    /**
     * One day in milliseconds, 86,400,000, used to place expiry and cancellation times around now.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Backend backend = Backend.shared();
    private final ByteArrayOutputStream screen = new ByteArrayOutputStream();
    /**
     * Reads the app's stored plan through the same application context the app uses.
     */
    private final PrefManager plan = new PrefManager(RuntimeEnvironment.getApplication());
    private Phone phone;

    @Before
    public void start() {
        backend.reset();
        phone = new Phone(backend, new PrintStream(screen, true)).launch();
    }

    @After
    public void unpaid() {
        // Clearing the paid token makes the next test's purchases unpaid again.
        BillingClient.setPaidForTests(null);
    }

    private String shown() {
        return Phones.shown(phone, screen);
    }

    /** Logs ana in to the day screen and closes its tutorial offer. */
    private Store.Account logIn() {
        Store.Account ana = Phones.accountWithProfile(backend, "ana");
        logIn(ana);
        return ana;
    }

    private void logIn(Store.Account account) {
        Phones.logIn(phone, account.user.get("username").getAsString(), "secret1");
        // Closes the tutorial offer shown after login; a single tap is used here, unlike the loop
        // in the circle tests.
        phone.tap("btnClose");
    }

    /** Stores a verified purchase for the account on the server, as suscription/init would. */
    private static JsonObject storePlan(Store.Account account, String product, long expiry) {
        JsonObject stored = new JsonObject();
        stored.addProperty("productId", product);
        stored.addProperty("purchaseToken", "tok-" + product);
        stored.addProperty("expiryTimeMillis", expiry);
        // Null cancelReason and userCancellationTimeMillis describe an active, uncancelled plan;
        // tests overwrite them to simulate cancellation.
        stored.add("cancelReason", JsonNull.INSTANCE);
        stored.add("userCancellationTimeMillis", JsonNull.INSTANCE);
        account.suscription = stored;
        return stored;
    }

    private String accountType() {
        NavigationView drawer = (NavigationView) phone.activity().findViewById(R.id.nav_view);
        // The first header view of the drawer carries the label that reads FREE, BASIC or PRO.
        return ((TextView) drawer.getHeaderView(0).findViewById(R.id.textViewTypeAccount)).getText().toString();
    }

    private boolean crownShown() {
        return phone.activity().findViewById(R.id.floatingActionButtonCrown).getVisibility() == View.VISIBLE;
    }

    @Test
    public void thePremiumScreenOpensFromTheCrownAndRefusesAnUnpaidPurchase() {
        logIn();

        phone.tap("floatingActionButtonCrown");
        String premium = shown();
        assertEquals(PremiumActivity.class, phone.activity().getClass());
        // Opened from the crown, the basic plans come before the pro ones.
        assertTrue(premium.indexOf("Basic, monthly") < premium.indexOf("Pro, monthly"));
        assertFalse(premium.contains("Your plan has ended"));

        phone.tap("buttonProMonthly");
        phone.tap("buttonBasicAnnual");

        // Without a paid token neither tap grants a plan: each is refused with a toast, no verify
        // call reaches the server, and no plan is stored.
        assertTrue(shown().contains("toast: \"The purchase was not paid: no plan was granted\""));
        assertEquals(PremiumActivity.class, phone.activity().getClass());
        assertEquals(0, backend.hits("v2/suscription/init"));
        assertFalse(plan.isPro() || plan.isBasic());
        phone.back();
        assertEquals("FREE", accountType());
        assertTrue(crownShown());
    }

    @Test
    public void anUpsellForProOpensThePremiumScreenOnThePro() {
        logIn();

        Utils.showActivityPremiumInitPro(phone.activity());
        phone.settle();

        String premium = shown();
        // The pro upsell reverses the default order, putting pro first.
        assertTrue(premium.indexOf("Pro, monthly") < premium.indexOf("Basic, monthly"));
    }

    @Test
    public void aPaidPurchaseIsVerifiedStoredAndTheHomeRebuildsForThePlan() {
        Store.Account ana = logIn();
        BillingClient.setPaidForTests("tok-paid-1");
        phone.tap("floatingActionButtonCrown");

        phone.tap("buttonProAnnual");

        // With a paid token exactly one verify call stores the token and the annual pro product,
        // and the app keeps the server's expiry, more than 360 days ahead.
        assertEquals(1, backend.hits("v2/suscription/init"));
        assertEquals("tok-paid-1", ana.suscription.get("purchaseToken").getAsString());
        assertEquals("talroren_pro_anual", ana.suscription.get("productId").getAsString());
        assertTrue(plan.isPro());
        assertEquals("tok-paid-1", plan.getToken());
        assertEquals("talroren_pro_anual", plan.getTypeSuscription());
        assertEquals(ana.suscription.get("expiryTimeMillis").getAsLong(), plan.getExpirationDate());
        assertTrue(plan.getExpirationDate() > System.currentTimeMillis() + 360 * DAY);
        assertEquals(DayActivity.class, phone.activity().getClass());
        // The last activity opened is the day screen, showing the home was rebuilt for the new
        // plan.
        assertEquals(DayActivity.class, phone.opened.get(phone.opened.size() - 1));
        assertEquals("PRO", accountType());
        assertFalse(crownShown());
    }

    @Test
    public void aPaidBasicPurchaseSetsBasicAtOnce() {
        logIn();
        BillingClient.setPaidForTests("tok-paid-2");
        phone.tap("floatingActionButtonCrown");

        phone.tap("buttonBasicMonthly");

        assertTrue(plan.isBasic());
        assertEquals("BASIC", accountType());
        assertFalse(crownShown());
    }

    @Test
    public void logInRestoresAStoredBasicPlanAsBasic() {
        Store.Account ana = Phones.accountWithProfile(backend, "ana");
        // A stored basic plan 20 days from expiry and never cancelled.
        storePlan(ana, "talroren_basic_mensual", System.currentTimeMillis() + 20 * DAY);

        logIn(ana);

        assertTrue(plan.isBasic());
        assertFalse(plan.isPro());
        assertEquals("tok-talroren_basic_mensual", plan.getToken());
        assertEquals("BASIC", accountType());
        assertFalse(crownShown());
    }

    @Test
    public void logInClearsACancelledPlanAndAsksNoCheck() {
        Store.Account ana = Phones.accountWithProfile(backend, "ana");
        // Expired a day ago and already cancelled, so login clears the plan without asking the
        // server.
        storePlan(ana, "talroren_pro_mensual", System.currentTimeMillis() - DAY).addProperty("cancelReason", 1);

        logIn(ana);

        assertFalse(plan.isPro() || plan.isBasic());
        assertEquals("FREE", accountType());
        assertEquals(0, backend.hits("v2/suscription/get"));
    }

    @Test
    public void anExpiredPlanIsCheckedAndOnceCancelledClearedWithThePlanEndedScreen() {
        Store.Account ana = Phones.accountWithProfile(backend, "ana");
        long expired = System.currentTimeMillis() - DAY;
        // Expired a day ago but not cancelled, so login asks the server whether the plan is still
        // active.
        JsonObject stored = storePlan(ana, "talroren_pro_mensual", expired);

        logIn(ana);

        // still active: the plan stays, with the expiry the server gave
        assertEquals(1, backend.hits("v2/suscription/get"));
        assertTrue(plan.isPro());
        assertEquals(expired, plan.getExpirationDate());
        assertEquals("PRO", accountType());

        // A cancellation half a day ago makes the next launch's check, the second one, clear the
        // plan and open the premium screen with its ended notice.
        stored.addProperty("userCancellationTimeMillis", System.currentTimeMillis() - DAY / 2);
        phone = new Phone(backend, new PrintStream(screen, true)).launch();

        assertEquals(2, backend.hits("v2/suscription/get"));
        assertFalse(plan.isPro() || plan.isBasic());
        assertEquals(PremiumActivity.class, phone.activity().getClass());
        assertTrue(shown().contains("[textViewEnd] text \"Your plan has ended."));
    }

    /** Checks the presentation on screen: its first page, its video page and video, and its button to the premium screen. */
    private void presentation(String title, String video) {
        // Walks the presentation in the order its buttons require: title page, video page, video,
        // then the premium screen, and closes it to return to the screen that opened it.
        assertEquals(PresentationActivity.class, phone.activity().getClass());
        assertTrue(shown().contains("[textViewTitle] text \"" + title + "\""));
        phone.tap("buttonVideo");
        assertTrue(shown().contains("[textViewDescription] text \"Watch how it works\""));
        phone.tap("linearLayoutPreview");
        assertTrue(shown().contains("[videoView] plays \"http://videos.example/tours/" + video + ".mp4\""));
        phone.tap("btnClose");
        phone.tap("buttonNext");
        assertEquals(PremiumActivity.class, phone.activity().getClass());
        phone.back();
        phone.tap("btnClose");
    }

    private void fromDrawer(String item) {
        DrawerLayout drawer = (DrawerLayout) phone.activity().findViewById(R.id.drawer_layout);
        // Taps the menu toggle only when the drawer is shut, since tapping it on an open drawer
        // would close it.
        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            phone.tap("Open navigation menu");
        }
        phone.tap(item);
    }

    @Test
    public void eachPresentationShowsItsPagesItsVideoAndThePremiumScreen() {
        logIn();

        phone.tap("layoutWeekendADS");
        presentation("Weekly calories", "weekly_1");
        assertEquals(DayActivity.class, phone.activity().getClass());
        fromDrawer("Talroren recipes");
        presentation("Recipes", "recipe_1");
        fromDrawer("Best days");
        presentation("Best days", "best_1");
        fromDrawer("Profile");
        phone.tap("textViewRecords");
        presentation("Profile records", "profile_record_1");
        assertEquals(ProfileActivity.class, phone.activity().getClass());
        // This test reaches the diet presentation by starting it with an intent extra.
        phone.activity().startActivity(new Intent(phone.activity(), PresentationActivity.class)
                .putExtra("KEY", PresentationActivity.DIET));
        phone.settle();
        presentation("Diets", "diet_1");
        assertEquals(ProfileActivity.class, phone.activity().getClass());
    }

    @Test
    public void videosPlayWhatTheyAreGivenAndClose() {
        Phones.accountWithProfile(backend, "ana");
        Phones.logIn(phone, "ana", "secret1");
        // After this login the intro video preview is on screen; closing the player returns to the
        // day screen.
        phone.tap("linearLayoutPreview");
        assertTrue(shown().contains("[videoView] plays \"http://videos.example/tours/intro_1.mp4\""));
        phone.tap("btnClose");
        assertEquals(DayActivity.class, phone.activity().getClass());
        // Started with no extras, the video presentation screen doesn't stay: the phone settles
        // back on the day screen.
        phone.activity().startActivity(new Intent(phone.activity(), ActivityVideoPresentation.class));
        phone.settle();
        assertEquals(DayActivity.class, phone.activity().getClass());

        // The test marks the plan pro before opening the recipe screen.
        plan.setPro(true);
        Recipe recipe = new Gson().fromJson("{\"cve_recipe\":7,\"name\":\"Oat pancakes\",\"url_head\":\"" + backend.url() + "oat7.jpg\",\"amount\":\"2\",\"unit\":\"pieces\","
                + "\"url_video\":\"<iframe src=\\\"https://www.youtube.com/embed/oat7\\\"></iframe>\"}", Recipe.class);
        phone.activity().startActivity(new Intent(phone.activity(), UseRecipeActivity.class).putExtra("RECIPE", recipe));
        phone.settle();
        phone.tap("layoutImage");

        assertEquals(VideoActivity.class, phone.activity().getClass());
        // The embed id in the recipe's iframe is passed to the video host's page together with the
        // type YOUTUBE.
        assertTrue(shown().contains("plays \"http://test.video-host.example/videoandroid.php?id=oat7&type=YOUTUBE\""));
        phone.tap("btnClose");
        assertEquals(UseRecipeActivity.class, phone.activity().getClass());
    }

    @Test
    public void aPushShowsANotificationThatOpensTheScreenOfItsClickAction() {
        logIn();

        // Of these two pushes only the follower one reaches the shade; tapping it opens the friend
        // finder and clears the shade.
        phone.push("gcm.notification.title=Go pro gcm.notification.body=Half price gcm.notification.click_action=SUSCRIPTION");
        phone.push("gcm.notification.title=New follower gcm.notification.body=eva follows you gcm.notification.click_action=FINDFRIENDACTIVITY");
        String shade = shown();
        assertFalse(shade.contains("Go pro"));
        assertTrue(shade.contains("notification: \"New follower\" eva follows you"));
        phone.tap("New follower");
        assertEquals(FindFriendActivity.class, phone.activity().getClass());
        assertFalse(shown().contains("notification:"));

        // The same subscription push with extra_information does show, and its tap opens the
        // premium screen.
        phone.push("gcm.notification.title=Go pro gcm.notification.body=Half price gcm.notification.click_action=SUSCRIPTION extra_information=promo");
        phone.tap("Go pro");
        assertEquals(PremiumActivity.class, phone.activity().getClass());

        // A push without a click action opens the splash screen, which routes on to the day
        // screen.
        phone.push("gcm.notification.title=Hello gcm.notification.body=Log your day");
        phone.tap("Hello");
        assertTrue(phone.opened.contains(ActivitySplash.class));
        assertEquals(DayActivity.class, phone.activity().getClass());
    }
}
