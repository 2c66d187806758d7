/*
 * Stores the sign-in state in a private SharedPreferences file. createLoginSession sets a
 * logged-in flag together with the credentials, isLoggedIn and getUserDetails read them back, and
 * logoutUser clears the file and restarts at the sign-in screen.
 */
package com.app.simplymoney.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.app.simplymoney.activity.LoginActivity;

import java.util.HashMap;

/**
 * Keeps the signed-in user's username and password between starts.
 */
public class SessionManager {
    private static final String PREF_NAME = "session";
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";

    private final SharedPreferences pref;
    private final Context context;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String username, String password) {
        // One editor writes all three keys, and apply saves them in the background.
        pref.edit().putBoolean(IS_LOGIN, true).putString(KEY_USERNAME, username).putString(KEY_PASSWORD, password).apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        // Values that were never stored read as null.
        user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));
        user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
        return user;
    }

    /**
     * Clears the session and returns to the sign-in screen, closing the screens above it.
     */
    public void logoutUser() {
        // clear removes every key of this file, so isLoggedIn then gives false.
        pref.edit().clear().apply();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start the screen; CLEAR_TASK drops the existing
        // back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
