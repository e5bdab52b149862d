/*
 * Opens the app's private SharedPreferences file, named after the package, and exposes it through
 * two fields that hold the same instance, so a write through either field is seen through both.
 */
package app.ads.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. preferences and sharedPreferences are the same object.
 */
public class AdsPreferences {
    public SharedPreferences preferences;
    public SharedPreferences sharedPreferences;

    public AdsPreferences(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        sharedPreferences = preferences;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
