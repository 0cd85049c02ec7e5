package app.core.config;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

/**
 * State shared by the screens: the remote ad settings the splash stores, the app-open ad flags,
 * the selected country and the connected server.
 */
public class AppState {

    public static String splashOpenAdOnline = "";
    public static String splashOpenAdShow = "";
    public static String splashInterShow = "";

    public static String splashOpenAdId = "";
    public static String appOpenAdId = "";
    public static String interAdId = "";
    public static String nativeAdId = "";
    public static String nativeBannerAdId = "";
    public static String adaptiveBannerAdId = "";
    public static String fbNativeAdId = "";
    public static String fbNativeBannerAdId = "";
    public static String fbAdaptiveBannerAdId = "";

    /**
     * Flags that allow the app-open ad on the first screen: it shows only while adsOffFlag is "no"
     * and appOpenFlag is "yes".
     */
    public static String adsOffFlag = "no";
    public static String appOpenFlag = "yes";

    /**
     * Kept by AppOpenAdHelper: an app-open ad is loaded, and one is on screen.
     */
    public static boolean appOpenLoaded;
    public static boolean adShowing;

    public static boolean isConnected;
    public static String countryName = "";
    public static int countryFlagResId;
    public static String serverIp = "";

    /**
     * True while the device has a connected network.
     */
    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Keeps the screen of the given activity on while it is shown.
     */
    public static void setupActivity(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
