/*
 * Robolectric tests cover application startup and the splash screen: the services the application
 * sets up, saveConfig, the remote config fetch, the timed splash step with its ad, sign-in, and
 * the offline and pause paths. Remote config values come from the static Properties
 * FirebaseRemoteConfig.source. Tests edit it in place, and reset, which runs both before and after
 * each test, restores it from a clone and clears the static ad and splash flags, so no test
 * depends on run order. The static helpers at the end also serve RR_MainActivityTest.
 */
package com.oblatro.freevpnproxymaster.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.*;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.TextView;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.*;
import com.google.android.gms.ads.AdActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.onesignal.OneSignal;
import com.oblatro.freevpnproxymaster.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

import app.core.config.AppState;

@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    /**
     * The flags expected on the intent to the first screen: a new task with the old task cleared.
     */
    static final int NEW_CLEAR = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    /**
     * The stored-prefs key under which the sign-in host is kept.
     */
    static final String HOST = "com.northghost.afvclient.STORED_HOST_KEY";
    /**
     * JUnit creates a new instance for each test, so saved is the source's content at
     * construction. src is the shared static object itself.
     */
    private final Properties src = FirebaseRemoteConfig.source, saved = (Properties) src.clone();
    private MyApplication app;
    /**
     * Static, so the network taken away by online(false) can be put back by a later online(true).
     */
    private static NetworkInfo net;

    @Before
    @After
    public void reset() {
        src.clear();
        src.putAll(saved);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        SplashOpenAds.appOpenAd = AppOpenAdHelper.appOpenAd = null;
        SplashOpenAds.isLoading = SplashOpenAds.loadFailed = SplashOpenAds.isShowingAd = false;
        AppState.appOpenLoaded = AppState.adShowing = RR_SplashActivity.configFetched = RR_SplashActivity.pausedDuringSplash = false;
        AppState.splashOpenAdId = AppState.appOpenAdId = AppState.nativeAdId = "";
    }

    /** Start sets context and instance, EasyPrefs, the default VPN client, the channel and OneSignal. */
    @Test
    public void appStartSetsUpServices() {
        assertSame(app, MyApplication.getInstance());
        assertSame(app, MyApplication.getAppContext());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("k", "v").commit();
        // A value written to the default shared preferences is read back through a_2.c, with an
        // empty default.
        assertEquals("v", c.d.a.a.a_2.c("k", ""));
        // Before any saveConfig, the client uses the built-in host and carrier.
        assertClient("https://api.vpn-service.example", "YOUR_CARRIER_ID");
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("freevpnproxymaster"));
        assertSame(app, OneSignal.appContext);
        assertEquals("YOUR_ONESIGNAL_APP_ID", OneSignal.appId);
        assertEquals(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.logLevel);
    }

    /** saveConfig stores values, removes a key given empty, and rebuilds the client. */
    @Test
    public void saveConfigStoresRemovesAndRebuildsClient() {
        SharedPreferences p = app.getStoredPrefs();
        app.saveConfig("https://h.example", "c1");
        assertEquals("https://h.example", p.getString(HOST, null));
        assertClient("https://h.example", "c1");
        // An empty host removes the stored key, and the client returns to the built-in host while
        // keeping the new carrier.
        app.saveConfig("", "c2");
        assertFalse(p.contains(HOST));
        assertClient("https://api.vpn-service.example", "c2");
        // A null carrier removes the carrier key, and the client falls back to the built-in
        // carrier id.
        app.saveConfig("https://h2.example", null);
        assertFalse(p.contains("com.northghost.afvclient.CARRIER_ID_KEY"));
        assertClient("https://h2.example", "YOUR_CARRIER_ID");
    }

    /** The fetch stores every value, "no" loads the app-open ad, "yes" reloads the splash ad. */
    @Test
    public void remoteFetchStoresSettingsAndLoadsAds() {
        src.setProperty("ginter_CountDownTimer", "12000");
        src.setProperty("ginter_max_inter_ads_show", "7");
        src.setProperty("ginter_Click_Count_in_App", "5");
        // The upper-case "TRUE" is still read as true in the assertion below.
        src.setProperty("firsttime_ads_open", "TRUE");
        Robolectric.buildActivity(RR_SplashActivity.class).setup();
        idle(0);
        assertTrue(RR_SplashActivity.configFetched);
        assertEquals("yes|no|no", AppState.splashOpenAdOnline + "|" + AppState.splashOpenAdShow + "|" + AppState.splashInterShow);
        assertEquals("12000 7 5 true", RR_SplashActivity.interCountDownTimer + " " + RR_SplashActivity.maxInterAdsShow
                + " " + RR_SplashActivity.interClickCount + " " + RR_SplashActivity.firstTimeAdsOpen);
        assertEquals("stub-splash-open stub-app-open stub-inter stub-native stub-native-banner stub-banner stub-fb-native stub-fb-native-banner stub-fb-banner",
                String.join(" ", AppState.splashOpenAdId, AppState.appOpenAdId, AppState.interAdId, AppState.nativeAdId,
                        AppState.nativeBannerAdId, AppState.adaptiveBannerAdId, AppState.fbNativeAdId,
                        AppState.fbNativeBannerAdId, AppState.fbAdaptiveBannerAdId));
        assertTrue(AppState.appOpenLoaded);
        assertEquals("stub-app-open", AppOpenAdHelper.appOpenAd.getAdUnitId());
        assertEquals("stub-splash-open", SplashOpenAds.appOpenAd.getAdUnitId());
    }

    /** A failed fetch keeps the settings; flags other than exactly "no"/"yes" load no ad. */
    @Test
    public void failedFetchAndOtherFlagsLoadNothing() {
        // With an empty source the fetch counts as failed: the else event is logged, configFetched
        // stays false and no ad ids are set.
        src.clear();
        Robolectric.buildActivity(RR_SplashActivity.class).setup();
        idle(0);
        assertTrue(events().contains("FirstActivity_Firebase_else"));
        assertFalse(RR_SplashActivity.configFetched);
        assertEquals("", AppState.nativeAdId);
        src.putAll(saved);
        // "No" and "yes " only differ in case or by a trailing space from "no" and "yes", so
        // neither ad loads, although the other values are stored.
        src.setProperty("splash_openad_show", "No");
        src.setProperty("splashopenad_online", "yes ");
        Robolectric.buildActivity(RR_SplashActivity.class).setup();
        idle(0);
        assertEquals("stub-native", AppState.nativeAdId);
        assertFalse(AppState.appOpenLoaded);
        assertNull(AppOpenAdHelper.appOpenAd);
        assertNull(SplashOpenAds.appOpenAd);
        src.setProperty("ginter_CountDownTimer", "4000");
        // An empty maximum falls back to 3, while the other two values are taken as given.
        src.setProperty("ginter_max_inter_ads_show", "");
        src.setProperty("GOOGLE_NATIVE", "n2");
        Robolectric.buildActivity(RR_SplashActivity.class).setup();
        idle(0);
        assertEquals("4000 3 n2", RR_SplashActivity.interCountDownTimer + " " + RR_SplashActivity.maxInterAdsShow + " " + AppState.nativeAdId);
    }

    /** After 6 s a ready splash ad shows; when it closes the splash signs in and opens the first screen. */
    @Test
    public void splashShowsAdThenSignsInAndOpensFirst() {
        long t0 = SystemClock.uptimeMillis();
        ActivityController<RR_SplashActivity> splash = Robolectric.buildActivity(RR_SplashActivity.class).setup();
        // Time is measured from before setup, so this stops 10 ms short of 6 s after the start and
        // nothing may have started yet.
        idle(t0 + 5990 - SystemClock.uptimeMillis());
        assertNull(next());
        // 200 ms more passes the 6 s mark, and the ad activity starts with no flags.
        idle(200);
        Intent ad = started(AdActivity.class, 0);
        // The splash is paused while the ad activity is in front, as it would be on a device.
        splash.pause();
        click(Robolectric.buildActivity(AdActivity.class, ad).setup().get(), "Close");
        assertNull(SplashOpenAds.appOpenAd);
        splash.resume();
        // Within 100 ms of resume the splash signs in and opens the first screen, and the stored
        // host is the one the sign-in saved.
        idle(100);
        started(RR_FirstActivity.class, NEW_CLEAR);
        assertEquals("https://vpn-backend.example", app.getStoredPrefs().getString(HOST, null));
        assertTrue(events().contains("SplashActivity_Intent_FirstActivity"));
    }

    /** A failed sign-in shows the snackbar whose "Try again" signs in again. */
    @Test
    public void failedSignInShowsSnackbarAndRetries() {
        // "no" means no splash ad is loaded, so the 6 s step goes straight to sign-in.
        src.setProperty("splashopenad_online", "no");
        ActivityController<RR_SplashActivity> splash = Robolectric.buildActivity(RR_SplashActivity.class).setup();
        boolean[] once = {true};
        // The first write to the stored prefs during the flow takes the network away once, so the
        // sign-in that follows fails and the snackbar appears.
        app.getStoredPrefs().registerOnSharedPreferenceChangeListener((p, k) -> {
            if (once[0]) {
                once[0] = false;
                online(false);
            }
        });
        idle(6000);
        assertNull(next());
        View decor = splash.get().getWindow().getDecorView();
        assertNotNull(find(decor, "Authentication Error, Please try again."));
        // The network must be back before "Try again", or the retry would fail as well.
        online(true);
        find(decor, "Try again").performClick();
        idle(0);
        started(RR_FirstActivity.class, NEW_CLEAR);
    }

    /** Offline the network dialog shows; its OK shows the toast and finishes. */
    @Test
    public void offlineShowsNetworkDialogThatFinishes() {
        src.setProperty("splashopenad_online", "no");
        ActivityController<RR_SplashActivity> splash = Robolectric.buildActivity(RR_SplashActivity.class).setup();
        // Going offline before the 6 s mark makes the step show the network dialog instead of
        // signing in.
        online(false);
        idle(6000);
        assertNull(next());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Please Check your Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.get().isFinishing());
    }

    /** Back clears the cached splash ad; pause cancels the step and resume reposts it after 50 ms. */
    @Test
    public void backClearsAdAndPauseResumeReposts() {
        ActivityController<RR_SplashActivity> splash = Robolectric.buildActivity(RR_SplashActivity.class).setup();
        idle(0);
        assertNotNull(SplashOpenAds.appOpenAd);
        // Back clears the cached ad but does not finish the splash.
        splash.get().onBackPressed();
        assertNull(SplashOpenAds.appOpenAd);
        assertFalse(splash.get().isFinishing());
        splash.pause();
        idle(10000);
        // While paused, even 10 s start nothing.
        assertNull(next());
        splash.resume();
        idle(40);
        // At 40 ms after resume nothing has started yet; by 240 ms the first screen has opened.
        assertNull(next());
        idle(200);
        started(RR_FirstActivity.class, NEW_CLEAR);
    }

    /** Once the step signs in, or after a recreate, pause and resume do not run it again. */
    @Test
    public void stepRunsOnceAcrossPauseAndRecreate() {
        // An empty ad id is set for this test only.
        src.setProperty("SplashOpen_Ad", "");
        ActivityController<RR_SplashActivity> splash = Robolectric.buildActivity(RR_SplashActivity.class).setup();
        idle(1000);
        // The recreate happens 1 s in, and 6 s later the first screen opens once.
        splash.recreate();
        idle(6000);
        started(RR_FirstActivity.class, NEW_CLEAR);
        splash.pause().resume();
        idle(6000);
        // A later pause and resume do not run the step a second time.
        assertNull(next());
    }

    static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task that falls due. idle(0)
        // runs only the tasks that are ready now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Intent next() {
        // Takes the next recorded start intent off the queue, or returns null when there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent started(Class<?> c, int flags) {
        Intent i = next();
        // Name and flags are joined into one string so a failure shows both. For NEW_CLEAR that is
        // 0x10000000 plus 0x8000, so the class name followed by 268468224.
        assertEquals(c.getName() + flags, i.getComponent().getClassName() + i.getFlags());
        return i;
    }

    static List<String> events() {
        List<String> out = new ArrayList<>();
        // Collects the messages logged under the FirebaseAnalytics tag, which these tests treat as
        // analytics events.
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("FirebaseAnalytics")) out.add(i.msg);
        return out;
    }

    static void online(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The live network info is saved only when going offline. An online(true) without an
        // earlier online(false) restores whatever value net still holds.
        if (!on) net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? net : null);
    }

    static View find(View v, String text) {
        // Depth-first search that returns the first TextView whose text equals the given string,
        // or null. contentEquals also matches styled CharSequences.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static void click(Activity a, String text) {
        // Throws NullPointerException when no view shows the text.
        find(a.getWindow().getDecorView(), text).performClick();
    }

    private static void assertClient(String host, String carrier) {
        // Reads the private info field through reflection, then compares host and carrier as one
        // string.
        ClientInfo info = ReflectionHelpers.getField(t6.c(), "info");
        assertEquals(host + " " + carrier, info.getHost() + " " + info.getCarrierId());
    }
}
