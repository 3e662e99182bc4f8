package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics, a crash-reporting service that no registry here serves. It
 * holds only what the app calls and reports nothing anywhere.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        // Nothing is collected, so there is nothing to switch.
    }
}
