// Stand-in for Firebase Instance ID (push service): the push token is the system property
// firebase.token, or null while no token has been issued.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return System.getProperty("firebase.token");
    }
}
