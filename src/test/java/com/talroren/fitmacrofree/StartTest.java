/*
 * Launches the app on a simulated phone backed by the JVM's shared local server. It checks that
 * the splash activity opens first and the login activity is left showing. Its printed screen must
 * list the user/email and password fields and the log-in, sign-up and forgot buttons.
 */
package com.talroren.fitmacrofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talroren.fitmacrofree.backend.Backend;
import com.talroren.fitmacrofree.device.DeviceRunner;
import com.talroren.fitmacrofree.device.Phone;
import com.talroren.fitmacrofree.login.main.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void freshInstallShowsSplashThenLogin() {
        ByteArrayOutputStream screen = new ByteArrayOutputStream();
        Phone phone = new Phone(Backend.shared(), new PrintStream(screen, true));
        phone.launch();

        assertEquals(ActivitySplash.class, phone.opened.get(0));
        assertEquals(LoginActivity.class, phone.activity().getClass());
        phone.show();
        String shown = screen.toString();
        // Passing shown as the message prints the whole screen text when a check fails.
        assertTrue(shown, shown.contains("[textEmailNameUser] field"));
        assertTrue(shown, shown.contains("[textPassword] field"));
        assertTrue(shown, shown.contains("[buttonAccept] button \"Log in\""));
        assertTrue(shown, shown.contains("[buttonSignup] button"));
        assertTrue(shown, shown.contains("[buttonForgot] button"));
    }
}
