/*
 * Keeps the application instance in a static field and one boolean, "notification", in a private
 * preferences file named "settings".
 */
package com.app.simplymoney;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The application: keeps the push-notification setting that the settings screen switches.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;
    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        preferences = getSharedPreferences("settings", MODE_PRIVATE);
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public boolean getNotification() {
        // Counts as on until a value has been saved.
        return preferences.getBoolean("notification", true);
    }

    public void saveIsNotification(boolean isNotification) {
        // apply saves in the background; later reads see the new value at once.
        preferences.edit().putBoolean("notification", isNotification).apply();
    }
}
