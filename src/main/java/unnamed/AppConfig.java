/*
 * Holds process-wide static settings: links and app lists filled at run time, the parts AppFetcher
 * joins into its request URL, store and share links, and a network check.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class AppConfig
{
    public static String privacyLink;
    public static String acLink;
    public static String promoLink;

    /**
     * These lists are static and mutable, so every caller shares the same instances.
     */
    public static ArrayList<AppEntry> apps = new ArrayList<>();
    public static ArrayList<AppEntry> featuredApps = new ArrayList<>();
    public static ArrayList<BannerItem> banners = new ArrayList<>();

    public static String deviceIdKey = "DEVICE_ID";
    public static String appId = "211";
    public static String serviceUrl = "http://services.example/app/service";
    public static String bannerBaseUrl = "http://services.example/app/images/banner/";


    public static String appName = "DSLR Camera Photo Editor";
    /**
     * appTitle and shareLink copy appName and playStoreLink once, when the class is initialized;
     * later assignments to those two fields do not reach them.
     */
    public static final String appTitle =appName;
    public static String playStoreLink ="https://play.google.com/store/apps/details?id=jsk.studio.dslrcamera&hl=en";
    public static String shareLink = playStoreLink;


    public static Boolean isNetworkAvailable(Context c)
    {
        ConnectivityManager cm =
                (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network this returns false instead of throwing.
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }
}
