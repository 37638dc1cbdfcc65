// Stand-in for the phone: the session Device runs under Robolectric, feeding each command to the Phone.
package com.talroren.fitmacrofree.device;

import com.talroren.fitmacrofree.backend.Backend;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Session {

    @Test
    public void run() throws Exception {
        String file = System.getProperty("device.commands");
        InputStream in = file == null ? System.in : new FileInputStream(file);
        BufferedReader commands = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        Phone phone = new Phone(Backend.shared(), System.out).launch();
        for (String line; (line = commands.readLine()) != null; ) {
            System.out.println("> " + line);
            try {
                if (!phone.command(line)) {
                    break;
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }
}
