// Stand-in for the phone, its start: starts the backend stand-in on 127.0.0.1 (a free port), points the
// app at it, runs the app under Robolectric from the manifest's launcher and reads commands, one a line,
// from a file given as the first argument or from stdin:
// show | tap NAME | hold NAME | type NAME TEXT | back | date YYYY-MM-DD | scan CODE | pull NAME |
// push KEY=VALUE... | scroll NAME | launch | wait MS | shot FILE.png | quit
// NAME is a view's id name, its visible text or its content description (an open dialog first, then the
// screen and its menu); type on a rating bar sets its stars.
package com.talroren.fitmacrofree.device;

import java.io.File;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Device {
    private Device() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty("device.commands", new File(args[0]).getAbsolutePath());
        }
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric keeps a non-daemon main thread alive: without exit() the JVM would wait forever.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
