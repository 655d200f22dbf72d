/*
 * Lazily creates one wrapper over the default preferences and writes string values into them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * One instance over the app's default shared preferences, where fetched responses are cached.
 */
public class CacheStore {
    private static CacheStore instance;
    private final SharedPreferences prefs;

    private CacheStore(Context context) {
        // Uses the application context, so the single instance never keeps the context it was
        // given.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Later calls ignore
     * their context argument.
     */
    public static synchronized CacheStore getInstance(Context context) {
        if (instance == null) {
            instance = new CacheStore(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply returns at once and writes to disk in the background.
        prefs.edit().putString(key, value).apply();
    }
}
