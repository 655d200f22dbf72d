/*
 * Fills the app-wide word list on the ApplicationModel with three default words.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

import jsk.studio.dslrcamera.application.ApplicationModel;

public class WordListLoader
{
    public static void load(Activity activity)
    {
            // load always uses the defaults and replaces any existing list with a fresh one, so
            // earlier additions are dropped.
            loadDefaults(activity);
    }

    private static void loadDefaults(Activity activity)
    {
        Log.i("Events", "Defaulting words...");
        ((ApplicationModel) activity.getApplication()).wordList = new ArrayList<String>();
        ((ApplicationModel) activity.getApplication()).wordList.add("Love");
        ((ApplicationModel) activity.getApplication()).wordList.add("Smile");
        ((ApplicationModel) activity.getApplication()).wordList.add("Happy");
    }
}
