package com.evterix.PasswordManger.Activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored flags and its login PIN, kept in one SharedPreferences file.
 */
public class PreferencesSettings {
    /**
     * Changing this name or a key below loses the stored values. A lost PIN reads as "", and the
     * start screen then skips the prompt.
     */
    private static final String PREF_NAME = "PasswordManagerPreferences";
    private static final String IS_FIRST_TIME = "IsFirstTime";
    private static final String IS_INSERT_VALUE = "IsInsertValue";
    private static final String LOGIN_PIN = "LoginPIN";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** "yes" until the welcome screen has saved the first login PIN. */
    public static String getISFirstTime(Context context) {
        return getPreferences(context).getString(IS_FIRST_TIME, "yes");
    }

    public static void SetISFirstTime(Context context, String value) {
        // apply writes in the background, but later reads in this process already see the new
        // value.
        getPreferences(context).edit().putString(IS_FIRST_TIME, value).apply();
    }

    /** "done" once the default card types have been seeded. */
    public static String getISInsertValue(Context context) {
        return getPreferences(context).getString(IS_INSERT_VALUE, "");
    }

    public static void SetISInsertValue(Context context, String value) {
        getPreferences(context).edit().putString(IS_INSERT_VALUE, value).apply();
    }

    /** The login PIN, or "" while none is set. */
    public static String getPIN(Context context) {
        return getPreferences(context).getString(LOGIN_PIN, "");
    }

    public static void SetPIN(Context context, String pin) {
        getPreferences(context).edit().putString(LOGIN_PIN, pin).apply();
    }
}
