// Stand-in for Crashlytics (crash reporting service, not served): keeps the user identifier it is given.
package com.crashlytics.android;

public class Crashlytics {
    private static String userIdentifier;

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }
}
