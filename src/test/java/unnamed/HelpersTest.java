/*
 * Tests small static helpers: BitmapUtils' sample size, AppConfig's network check, the font and
 * word list stores, and PrefsHelper's flags. All run under Robolectric on the test application's
 * context. Connectivity is set through the connectivity manager's shadow. The font test reads and
 * writes a real file in the emulated external storage.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import jsk.studio.dslrcamera.application.ApplicationModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Only outWidth and outHeight are set, as after a decode of bounds alone, so
     * calculateInSampleSize sees only the image size.
     */
    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoThatStillCoversTheRequest() {
        // For 4000x3000 scaled to 1000x750, halving twice still covers the request, so the result
        // is 4. A request one pixel wider, 1001, allows only 2, since 4 would leave 1000 < 1001.
        // An image already smaller than the request gets 1.
        assertEquals(4, sampleSize(4000, 3000, 1000, 750));
        assertEquals(2, sampleSize(4000, 3000, 1001, 750));
        assertEquals(1, sampleSize(800, 600, 1000, 750));
    }

    @Test
    public void networkIsAvailableOnlyWhenTheActiveOneIsConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected wifi counts as available, and a disconnected network or no active network at
        // all does not.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AppConfig.isNetworkAvailable(context));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(AppConfig.isNetworkAvailable(context));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(AppConfig.isNetworkAvailable(context));
    }

    @Test
    public void fontListIsLoadedFromItsFileElseDefaultedAndSaved() throws Exception {
        // The activity is built but not created, because only its application and context are
        // needed.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ApplicationModel app = (ApplicationModel) activity.getApplication();
        File file = new File(Environment.getExternalStorageDirectory(), "TypoEffect/fonts.txt");
        List<String> defaults = Arrays.asList("Aldo.ttf", "Bogotana.ttf", "Cafeta.ttf");

        // With no file present, the three defaults are taken and written to the file.
        FontListStore.loadFonts(activity);
        assertEquals(defaults, app.fontList);
        assertEquals(defaults, Files.readAllLines(file.toPath()));

        // A file with entries is read in order and replaces the list.
        Files.write(file.toPath(), Arrays.asList("One.ttf", "Two.ttf"));
        FontListStore.loadFonts(activity);
        assertEquals(Arrays.asList("One.ttf", "Two.ttf"), app.fontList);

        // saveFonts writes the current list, including entries added in memory, one per line.
        app.fontList.add("Three.ttf");
        FontListStore.saveFonts(activity);
        assertEquals(app.fontList, Files.readAllLines(file.toPath()));

        // An empty file counts as no list, so the defaults come back.
        Files.write(file.toPath(), new byte[0]);
        FontListStore.loadFonts(activity);
        assertEquals(defaults, app.fontList);

        // WordListLoader fills app.wordList, which must then hold exactly these three words.
        WordListLoader.load(activity);
        assertEquals(Arrays.asList("Love", "Smile", "Happy"), app.wordList);
    }

    @Test
    public void savedFlagIsReturnedAndAnUnsavedKeyGivesTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        // A saved flag reads back as saved. A key that was never saved gives the default passed
        // in, here false.
        PrefsHelper.saveBoolean(context, "rated", true);
        assertTrue(PrefsHelper.getBoolean2(context, "rated", false));
        assertFalse(PrefsHelper.getBoolean2(context, "never", false));
    }
}
