/*
 * Saves and reads boolean flags in the app's default SharedPreferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {

    public static void saveBoolean(Context context,String key,boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread; its success result is ignored.
        editor.commit();
    }

    public static Boolean getBoolean2(Context context,String key,boolean defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns defaultValue when the key is absent.
        return preferences.getBoolean(key, defaultValue);
    }
}
