/*
 * Account tests drive the app through the Phone harness under Robolectric and check both the
 * printed screen and the backend store. Each test resets the backend and launches a fresh phone
 * whose screen dumps go into a byte buffer. Helpers fill and submit the sign-up and login forms by
 * view name and read the device's current user from its SQLite database. Facebook login and the
 * push token are steered through system properties, which are cleared after every test so one
 * test's settings never reach the next.
 */
package com.talroren.fitmacrofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.talroren.fitmacrofree.backend.Backend;
import com.talroren.fitmacrofree.backend.Store;
import com.talroren.fitmacrofree.dbSQLite.QuerysUser;
import com.talroren.fitmacrofree.device.DeviceRunner;
import com.talroren.fitmacrofree.device.Phone;
import com.talroren.fitmacrofree.login.main.view.LoginActivity;
import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.services.ServiceGetData;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Rules.Main.View.DayActivity;
import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.view.CreateProfileActivity;
import com.talroren.fitmacrofree.welcome.PrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

@RunWith(DeviceRunner.class)
public class AccountsTest {
    /**
     * Reset in start before every launch, so each test begins from the backend's reset state
     * rather than what an earlier test stored.
     */
    private final Backend backend = Backend.shared();
    /**
     * Filled through a PrintStream created with autoflush on, so each dump is in the buffer as
     * soon as the phone prints it.
     */
    private final ByteArrayOutputStream screen = new ByteArrayOutputStream();
    private Phone phone;

    @Before
    public void start() {
        backend.reset();
        phone = new Phone(backend, new PrintStream(screen, true)).launch();
    }

    @After
    public void forgetFacebookAndPush() {
        // A property left set would give the next test a Facebook user or a push token it never
        // asked for.
        System.clearProperty("facebook.user");
        System.clearProperty("firebase.token");
    }

    private String shown() {
        // Emptied first, so the returned text holds only this call's dump and not the screens
        // printed before it.
        screen.reset();
        phone.show();
        return screen.toString();
    }

    private void signUp(String name, String email, String password, String again) {
        // Starts from the login screen and fills all four fields before submitting; passing a
        // different value for again exercises the mismatch check.
        phone.tap("buttonSignup");
        phone.type("editTextNameUser", name);
        phone.type("editTextEmail", email);
        phone.type("editTextPassword", password);
        phone.type("editTextRePassword", again);
        phone.tap("buttonAccept");
    }

    private void logIn(String name, String password) {
        phone.type("textEmailNameUser", name);
        phone.type("textPassword", password);
        phone.tap("buttonAccept");
    }

    private static User currentUser() {
        // Opens a new DataBase helper on the application each call, so the result reflects
        // whatever the app last stored as current.
        return QuerysUser.getCurrent(new DataBase(RuntimeEnvironment.getApplication()).getReadableDatabase());
    }

    @Test
    public void signUpStoresTheAccountAndFillsTheName() {
        signUp("ana", "ana@example.com", "secret1", "secret1");

        // A successful sign-up returns to the login screen with the new user name already typed
        // in, while the server keeps the email.
        assertEquals(LoginActivity.class, phone.activity().getClass());
        assertEquals("ana", ((EditText) phone.find("textEmailNameUser")).getText().toString());
        assertEquals("ana@example.com", backend.store().by("username", "ana").user.get("email").getAsString());
    }

    @Test
    public void signUpMistakesShowTheirMessageAndStoreNothing() {
        // Each mistake is checked in turn: a mismatched repeat, then the five-character "short"
        // against the six-character minimum, then an empty email. None of them stores an account.
        signUp("ana", "ana@example.com", "secret1", "secret2");
        assertTrue(shown().contains("The passwords do not match"));
        phone.type("editTextRePassword", "secret1");
        phone.type("editTextPassword", "short");
        phone.type("editTextRePassword", "short");
        phone.tap("buttonAccept");
        assertTrue(shown().contains("at least 6 characters"));
        phone.type("editTextEmail", "");
        phone.tap("buttonAccept");
        assertTrue(shown().contains("Complete the data"));
        assertTrue(backend.store().accounts().isEmpty());

        // Another user name already owns this email in the store, so the sign-up is refused and
        // the account count stays at one.
        backend.store().create("bea", "ana@example.com", "secret1");
        phone.type("editTextEmail", "ana@example.com");
        phone.type("editTextPassword", "secret1");
        phone.type("editTextRePassword", "secret1");
        phone.tap("buttonAccept");
        assertTrue(shown().contains("This email is already used"));
        assertEquals(1, backend.store().accounts().size());
    }

    @Test
    public void logInRestoresTheUserAndRoutesToTheProfileWizard() {
        backend.store().create("ana", "ana@example.com", "secret1");
        // A wrong password shows the generic message and leaves no current user. After four wrong
        // attempts the message changes to the extra-spaces hint, and "short" (five characters)
        // triggers the length message instead.
        logIn("ana@example.com", "wrong-one");
        assertTrue(shown().contains("[textViewDescriptionError] text \"Incorrect user name or password\""));
        assertNull(currentUser());
        logIn("ana@example.com", "wrong-one");
        logIn("ana@example.com", "wrong-one");
        logIn("ana@example.com", "wrong-one");
        assertTrue(shown().contains("[textViewDescriptionError] text \"Check that your user name and password have no extra spaces\""));
        logIn("ana@example.com", "short");
        assertTrue(shown().contains("[textViewDescriptionError] text \"The password must have at least 6 characters\""));
        // The login activity is kept so its error text can still be read after the successful
        // login moves the phone on.
        Activity login = phone.activity();

        logIn("ana@example.com", "secret1");

        assertFalse(((TextView) login.findViewById(R.id.textViewDescriptionError)).getText().toString().contains("extra spaces"));
        assertTrue(Utils.JSON.existData());
        assertEquals("ana@example.com", currentUser().getEmail());
        assertTrue(phone.opened.contains(ActivitySplash.class));
        assertEquals(CreateProfileActivity.class, phone.activity().getClass());
        // With no profile yet, the route ends in CreateProfileActivity with SEC false, the same
        // branch WelcomeActivity takes when Profile.getCurrent returns null.
        assertFalse(phone.activity().getIntent().getBooleanExtra("SEC", true));

        // the screen goes off while the splash restores the data: the restore's end still routes on
        new PrefManager(RuntimeEnvironment.getApplication()).setDownloadData(false);
        // The splash is set up and then paused and stopped before the restore service runs. The
        // main looper is idled so the service's result is delivered while the splash is in the
        // background. After restart and resume, the splash must still finish.
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
        splash.pause().stop();
        Robolectric.buildIntentService(ServiceGetData.class, new Intent()).create().handleIntent().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        splash.restart().resume();
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void welcomeRoutesAUserWithAProfileToTheDay() {
        // The account already has a profile, and logging in by user name rather than email must
        // end on the day screen.
        Phones.accountWithProfile(backend, "ana");

        logIn("ana", "secret1");

        assertEquals(DayActivity.class, phone.activity().getClass());
    }

    @Test
    public void facebookSignsInTheNamedPersonOrCancels() {
        // Without the facebook.user property the tap ends in the cancelled message.
        phone.tap("buttonFacebook");
        assertTrue(shown().contains("Facebook login was cancelled"));

        System.setProperty("facebook.user",
                "{\"id\":\"fb-77\",\"name\":\"Eva Diaz\",\"email\":\"eva@example.com\",\"gender\":\"female\",\"birthday\":\"03/14/1990\"}");
        phone.tap("buttonFacebook");

        // The account is found by its Facebook id. "female" is stored as "F", and the birthday
        // 03/14/1990 (month/day/year) is stored as 1990-03-14.
        Store.Account eva = backend.store().by("id_facebook", "fb-77");
        assertEquals("eva@example.com", eva.user.get("email").getAsString());
        assertEquals("F", eva.user.get("gender").getAsString());
        assertEquals("1990-03-14", eva.user.get("birthday").getAsString());
        assertEquals("eva@example.com", currentUser().getEmail());
        assertEquals(CreateProfileActivity.class, phone.activity().getClass());
    }

    @Test
    public void forgotPasswordSendsTheResetMail() throws Exception {
        backend.store().create("ana", "ana@example.com", "secret1");
        // The path comes from the backend.outbox property, defaulting to target/outbox.txt. The
        // file is deleted first, so the later read sees only the mail this test sends.
        File outbox = new File(System.getProperty("backend.outbox", "target/outbox.txt"));
        outbox.delete();
        phone.tap("buttonForgot");
        // Empty, unknown and known addresses are submitted in that order; each of the first two
        // gets its own message.
        phone.tap("buttonSend");
        assertTrue(shown().contains("User name cannot be empty"));
        phone.type("textEmailNameUser", "nobody@example.com");
        phone.tap("buttonSend");
        assertTrue(shown().contains("No user has this email"));

        phone.type("textEmailNameUser", "ana@example.com");
        phone.tap("buttonSend");

        assertTrue(shown().contains("We sent you an email"));
        assertEquals(LoginActivity.class, phone.activity().getClass());
        // Read as UTF-8; it must name the recipient and carry the reset token the store generated
        // for that account.
        String mail = new String(Files.readAllBytes(outbox.toPath()), "UTF-8");
        assertTrue(mail.contains("To: ana@example.com"));
        assertTrue(mail.contains(backend.store().by("username", "ana").resetToken));
    }

    @Test
    public void aStartWithALoggedInUserSendsThePushTokenOnce() {
        backend.store().create("ana", "ana@example.com", "secret1");
        logIn("ana", "secret1");
        // Login alone sends no token because firebase.token is not set yet; the config read count
        // is kept as a baseline.
        assertEquals(0, backend.hits("v1/auth/token"));
        int configReads = backend.hits("v2/config/get");
        System.setProperty("firebase.token", "push-1");

        // the first send fails on the server: the token is sent again on the next start
        backend.refuseNext("v1/auth/token");
        // Calling onCreate on the application again stands for a new app start, and settle lets
        // its background work finish before the check.
        RuntimeEnvironment.getApplication().onCreate();
        phone.settle();
        assertNull(backend.store().by("username", "ana").pushToken);
        RuntimeEnvironment.getApplication().onCreate();
        phone.settle();
        RuntimeEnvironment.getApplication().onCreate();
        phone.settle();

        // After three starts the token is stored and the token endpoint shows one hit, so the
        // third start sent nothing more. Config is read once per start, giving baseline plus
        // three.
        assertEquals("push-1", backend.store().by("username", "ana").pushToken);
        assertEquals(1, backend.hits("v1/auth/token"));
        assertEquals(configReads + 3, backend.hits("v2/config/get"));
    }
}
