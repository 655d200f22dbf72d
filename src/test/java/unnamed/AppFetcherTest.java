/*
 * Tests AppFetcher and ByteArrayRequest against a local HTTP service that serves files from
 * stubs/data. Before each test it clears the CacheStore singleton, starts the service on a free
 * port and points AppConfig's service and banner URLs at it. After each test it stops the service.
 * Replies are handed back through the main looper, which Robolectric runs only when idled, so
 * waitFor polls a condition while idling that looper. Fetch results reach the test through Caller,
 * a context that records the callback's arguments.
 */
package unnamed;

import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import appservice.AppListService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppFetcherTest {
    private AppListService service;

    /** The calling context, as the rest of the app gives it. */
    static class Caller extends ContextWrapper implements AppFetcher.ResultCallback {
        /**
         * Set when onResult runs, and polled by waitFor.
         */
        boolean called;
        ArrayList<AppEntry> entries;
        boolean loadExit;

        Caller() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onResult(ArrayList<AppEntry> entries, boolean loadExit) {
            called = true;
            this.entries = entries;
            this.loadExit = loadExit;
        }
    }

    @Before
    public void startService() throws Exception {
        // CacheStore keeps the first application it is given; each test has an application of its own.
        Field cacheStore = CacheStore.class.getDeclaredField("instance");
        cacheStore.setAccessible(true);
        cacheStore.set(null, null);
        // Port 0 lets the system pick a free port, and start returns the port it chose.
        service = new AppListService(0, new File("stubs/data"));
        int port = service.start();
        // These AppConfig fields are static, so every test sets them again for its own port.
        AppConfig.serviceUrl = "http://127.0.0.1:" + port + "/app/service";
        AppConfig.bannerBaseUrl = "http://127.0.0.1:" + port + "/app/images/banner/";
    }

    @After
    public void stopService() {
        service.stop();
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 s in all), and idles the main looper each time.
     * The final assert fails the test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Runs fetchApps for one route and waits for the callback. The loadExit flag must come back
     * unchanged.
     */
    private static Caller fetch(String route, boolean loadExit) throws InterruptedException {
        final Caller caller = new Caller();
        new AppFetcher().fetchApps(caller, route, loadExit);
        waitFor(() -> caller.called);
        assertEquals(loadExit, caller.loadExit);
        return caller;
    }

    /**
     * Reads what the fetcher stored in the default shared preferences, or null if nothing is
     * stored under the key.
     */
    private static String cached(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        return prefs.getString(key, null);
    }

    @Test
    public void exitAndSplashRoutesReportTheServedAppsAndCacheThem() throws Exception {
        // The exit route gives two entries, and the reply also sets AppConfig's privacy and ac
        // links.
        Caller exit = fetch("/exit", true);
        assertEquals(2, exit.entries.size());
        assertEquals("Frame Studio", exit.entries.get(1).getName());
        assertEquals("http://127.0.0.1/apps/frames", exit.entries.get(1).getLink());
        assertEquals("http://127.0.0.1/privacy.html", AppConfig.privacyLink);
        assertEquals("http://127.0.0.1/ac.html", AppConfig.acLink);
        // The service maps route and app id to service/ROUTE/APPID.json, so the exit reply is
        // 211.json. It is parsed and written back through JSONObject.toString so it compares in
        // the same form as the cached copy.
        String served = new String(Files.readAllBytes(new File("stubs/data/service/exit/211.json").toPath()), "UTF-8");
        assertEquals(new JSONObject(served).toString(), cached("exit_json"));

        // The splash1 reply is cached under its own key, splash1_json.
        Caller splash = fetch("/splash1", false);
        assertEquals("Sketch Pad", splash.entries.get(0).getName());
        assertTrue(cached("splash1_json").contains("Sketch Pad"));
    }

    @Test
    public void missingRouteMissingLinkAndIncompleteEntryReportNull() throws Exception {
        // Each failure still calls back, with null entries: a route the service lacks, a reply
        // without a privacy link, and a reply whose entry has no icon.
        assertNull(fetch("/nowhere", true).entries);
        assertNull(fetch("/no-privacy", false).entries);
        assertNull(fetch("/no-icon", true).entries);
    }

    @Test
    public void byteArrayRequestDeliversTheBannerBytesAndKeepsTheHeaders() throws Exception {
        // A one-slot array lets the lambda hand out the delivered bytes.
        final byte[][] delivered = new byte[1][];
        ByteArrayRequest request = new ByteArrayRequest(Request.Method.GET, AppConfig.bannerBaseUrl + "banner1.png",
                response -> delivered[0] = response, error -> fail(error.toString()), new HashMap<String, String>());
        // A fresh Volley queue sends the request, and its reply is delivered through the main
        // looper, which waitFor idles.
        Volley.newRequestQueue(RuntimeEnvironment.getApplication()).add(request);
        waitFor(() -> delivered[0] != null);
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/banner/banner1.png").toPath()), delivered[0]);
        // responseHeaders keeps the reply's headers, and the service sets Content-Type to
        // image/png for banners.
        assertEquals("image/png", request.responseHeaders.get("Content-Type"));
    }
}
