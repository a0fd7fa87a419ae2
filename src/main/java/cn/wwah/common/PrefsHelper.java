/*
 * Wraps one private SharedPreferences file in a singleton keyed to the application context; get is
 * an alias of getInstance. Each put opens its own editor and calls apply. The next get sees the
 * value at once, while the disk write happens in the background.
 */
package cn.wwah.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences store. Every caller, including UserPrefs and BikePrefs, reads and
 * writes the same SharedPreferences file through this class.
 */
public class PrefsHelper {

    private static final String FILE_NAME = "bike_prefs";

    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static PrefsHelper instance;

    private final Context context;
    private final SharedPreferences preferences;

    private PrefsHelper(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the application context.
     */
    public static synchronized PrefsHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The instance is rebuilt only when a different application context arrives; otherwise
        // every caller shares the same object and file.
        if (instance == null || app != instance.context) {
            instance = new PrefsHelper(app);
        }
        return instance;
    }

    public static PrefsHelper get(Context context) {
        return getInstance(context);
    }

    /**
     * A key stored under another type, for example a string read with getBoolean or getInt, throws
     * ClassCastException rather than returning the default.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
