// Stand-in for the phone: the Robolectric runner of the device and the tests. Before the app starts it
// starts the backend stand-in, points the app at it (system property talroren.api) and makes the
// phone's data folder under ANDROID_DATA; the backend's classes are shared with the app's sandbox.
package com.talroren.fitmacrofree.device;

import com.talroren.fitmacrofree.backend.Backend;

import java.io.File;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class DeviceRunner extends RobolectricTestRunner {
    static {
        System.setProperty("talroren.api", Backend.shared().url());
        String data = System.getenv("ANDROID_DATA");
        if (data != null) {
            new File(data, "data/com.talroren.fitmacrofree").mkdirs();
        }
    }

    public DeviceRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.talroren.fitmacrofree.backend")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
