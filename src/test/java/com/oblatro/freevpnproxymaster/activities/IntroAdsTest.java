/*
 * Exercises the intro screens' ads, resetting the static AppState, AppOpenAdHelper and
 * AppOpenManager state around each test. It covers banner and native loads, the app-open ad gated
 * by the AppState flags, the exit dialogs and their buttons, and dialogs reopened by the resume
 * flags. It also covers AppOpenManager showing its cached ad when the process returns to the
 * foreground. Waiting, start checks and text lookups come from the static SplashFlowTest helpers.
 * slots() gathers all five native-ad slots so each native check runs over every one.
 */
package com.oblatro.freevpnproxymaster.activities;

import static com.oblatro.freevpnproxymaster.activities.SplashFlowTest.*;
import static org.junit.Assert.*;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.lifecycle.*;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.nativead.*;
import com.oblatro.freevpnproxymaster.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import app.core.config.AppState;

@RunWith(RobolectricTestRunner.class)
public class IntroAdsTest {
    /**
     * Running after each test as well keeps this class's static changes from reaching other test
     * classes.
     */
    @Before
    @After
    public void reset() {
        AppOpenAdHelper.appOpenAd = AppOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = AppState.appOpenLoaded = AppState.adShowing = false;
        RR_FirstActivity.isExitShow = RR_SecondActivity.showExitDialogOnResume = false;
        AppState.adsOffFlag = "no";
        AppState.appOpenFlag = "yes";
        AppState.appOpenAdId = AppState.nativeAdId = AppState.adaptiveBannerAdId = "";
    }

    /** Each screen loads its banner, the first loads the app-open ad, start opens the next screen. */
    @Test
    public void introScreensLoadBannersAndStartNext() {
        // The ids are set before the screens build, so their loads use these ids; the shown banner
        // text carries the id.
        AppState.adaptiveBannerAdId = "stub-banner";
        AppState.appOpenAdId = "stub-app-open";
        Activity first = Robolectric.buildActivity(RR_FirstActivity.class).setup().get();
        idle(0);
        assertNotNull(find(first.findViewById(R.id.google_banner), "Test ad stub-banner"));
        // Set by AppOpenAdHelper's load callback, so the first screen has started the app-open
        // load.
        assertTrue(AppState.appOpenLoaded);
        first.findViewById(R.id.start_btn).performClick();
        Intent second = started(RR_SecondActivity.class, NEW_CLEAR);
        Activity s = Robolectric.buildActivity(RR_SecondActivity.class, second).setup().get();
        idle(0);
        assertNotNull(find(s.findViewById(R.id.google_banner), "Test ad stub-banner"));
        // After the second screen opens, an ad screen must have started, with no flags required.
        started(AdActivity.class, 0);
        s.findViewById(R.id.start_btn).performClick();
        started(RR_MainActivity.class, NEW_CLEAR);
    }

    /** Back shows the exit dialog with the ad; No closes it, Rate opens the store page, Yes finishes. */
    @Test
    public void exitDialogsNoRateYes() {
        for (Class<? extends Activity> type : List.of(RR_FirstActivity.class, RR_SecondActivity.class)) {
            Activity a = Robolectric.buildActivity(type).setup().get();
            // d is reused for the later presses, so their button clicks go to this same dialog.
            a.onBackPressed();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            assertNotNull(d.findViewById(R.id.fl_adplaceholder));
            d.findViewById(R.id.btn_no).performClick();
            assertFalse(d.isShowing() || AppOpenManager.isShowingAd);
            a.onBackPressed();
            d.findViewById(R.id.btn_rate).performClick();
            Intent rate = next();
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.oblatro.freevpnproxymaster", rate.getDataString());
            assertFalse(d.isShowing() || a.isFinishing());
            a.onBackPressed();
            d.findViewById(R.id.btn_yes).performClick();
            // Yes both finishes the screen and leaves an AppOpenManager ad showing.
            assertTrue(a.isFinishing() && AppOpenManager.isShowingAd && !d.isShowing());
        }
    }

    /** The first screen shows a loaded app-open ad only when the flags allow; closing it loads the next. */
    @Test
    public void firstShowsLoadedAppOpenAdOnlyWhenAllowed() {
        AppState.appOpenAdId = "stub-app-open";
        Robolectric.buildActivity(RR_FirstActivity.class).setup();
        idle(0);
        // The ad from this load. The blocked builds must leave it in place, and the allowed build
        // must take it.
        AppOpenAd loaded = AppOpenAdHelper.appOpenAd;
        // Each of the first three entries blocks the show in one way: adsOff through adsOffFlag
        // "yes", appOpen through appOpenFlag "no", showing through adShowing true. The empty entry
        // blocks nothing. For example, "appOpen" sets the flags to "no", "no" and false: no screen
        // starts and the helper still holds loaded. For "", an ad screen starts and the ad is
        // taken, leaving null.
        for (String block : new String[]{"adsOff", "appOpen", "showing", ""}) {
            AppState.adsOffFlag = block.equals("adsOff") ? "yes" : "no";
            AppState.appOpenFlag = block.equals("appOpen") ? "no" : "yes";
            AppState.adShowing = block.equals("showing");
            Robolectric.buildActivity(RR_FirstActivity.class).setup();
            idle(0);
            assertEquals(block.isEmpty(), next() != null);
            assertSame(block.isEmpty() ? null : loaded, AppOpenAdHelper.appOpenAd);
        }
        // Building the ad screen sets adShowing. Closing it clears the flag and starts a new load,
        // so after the idle a different ad is held.
        Activity screen = Robolectric.buildActivity(AdActivity.class).setup().get();
        assertTrue(AppState.adShowing);
        click(screen, "Close");
        assertFalse(AppState.adShowing);
        idle(0);
        assertTrue(AppState.appOpenLoaded);
        assertNotSame(loaded, AppOpenAdHelper.appOpenAd);
    }

    /** The resume flags show each exit dialog once. */
    @Test
    public void resumeFlagsShowExitDialogOnce() {
        // Both flags are set before any screen is built, so each screen's setup shows its exit
        // dialog at once.
        RR_FirstActivity.isExitShow = RR_SecondActivity.showExitDialogOnResume = true;
        for (Class<? extends Activity> type : List.of(RR_FirstActivity.class, RR_SecondActivity.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type).setup();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            d.dismiss();
            // Pausing and resuming must not reopen the dismissed dialog, so each flag takes effect
            // once.
            c.pause().resume();
            assertFalse(d.isShowing());
        }
        assertFalse(RR_FirstActivity.isExitShow || RR_SecondActivity.showExitDialogOnResume);
    }

    /** A loaded native ad replaces the placeholder and fills its assets in every slot. */
    @Test
    public void nativeAdsFillEverySlot() {
        // Set before slots() builds the screens, so every native load gets an ad whose headline
        // and body carry this id.
        AppState.nativeAdId = "stub-native";
        for (Object[] slot : slots()) {
            // Row layout from slots(): 0 is the screen, 1 the class declaring the load method, 2
            // that method's name, 3 the view holding the placeholder, 4 the id of the fallback
            // view, and 5 the native layout.
            View root = (View) slot[3], ph = root.findViewById(R.id.fl_adplaceholder);
            assertEquals(View.VISIBLE, ph.getVisibility());
            assertEquals(View.GONE, root.findViewById((int) slot[4]).getVisibility());
            assertEquals(ph.findViewById(R.id.ad_headline), find(ph, "Test ad stub-native"));
            assertEquals(ph.findViewById(R.id.ad_body), find(ph, "Stand-in ad for unit stub-native"));
            assertEquals(View.VISIBLE, ph.findViewById(R.id.ad_call_to_action).getVisibility());
            assertNotNull(((ImageView) ph.findViewById(R.id.ad_app_icon)).getDrawable());
        }
    }

    /** A failed load brings the placeholder back and logs the failure event. */
    @Test
    public void failedNativeLoadRestoresPlaceholderAndLogs() {
        AppState.nativeAdId = "stub-native";
        // The screens load with the id, so the placeholders start filled. Clearing the id
        // afterwards makes the reflective reloads below fail.
        List<Object[]> slots = slots();
        AppState.nativeAdId = "";
        for (Object[] slot : slots) {
            ReflectionHelpers.callInstanceMethod((Class<?>) slot[1], slot[0], (String) slot[2]);
            idle(0);
            assertEquals(View.GONE, ((View) slot[3]).findViewById(R.id.fl_adplaceholder).getVisibility());
            assertEquals(View.VISIBLE, ((View) slot[3]).findViewById((int) slot[4]).getVisibility());
        }
        // Expected events look like FirstActivity_GOOGLE_NATIVEFail___. For UIAct_ the name gains
        // _Banner_, giving UIAct_GOOGLE_NATIVE_Banner_Fail___.
        for (String e : new String[]{"FirstActivity_", "SecondActivity_", "DisconnectAct_", "MainActivity_", "UIAct_"}) {
            assertTrue(e, events().contains(e + "GOOGLE_NATIVE" + (e.equals("UIAct_") ? "_Banner_" : "")
                    + "Fail___"));
        }
    }

    /** A missing icon is gone, a missing body or call to action invisible, in every slot. */
    @Test
    public void missingAssetsAreHidden() {
        NativeAd ad = new NativeAd("x");
        ad.a();
        for (Object[] slot : slots()) {
            View v = ((Activity) slot[0]).getLayoutInflater().inflate((int) slot[5], null);
            // The drawer slot uses populateUnifiedSmallNativeAdView and the others use
            // populateNativeAdView. Each method is looked up on the class in slot[1] and called on
            // the screen in slot[0], so the inflated root must be a NativeAdView.
            ReflectionHelpers.callInstanceMethod((Class<?>) slot[1], slot[0], slot[1] == VpnDrawerActivity.class ? "populateUnifiedSmallNativeAdView"
                    : "populateNativeAdView", ClassParameter.from(NativeAd.class, ad), ClassParameter.from(NativeAdView.class, v));
            // GONE frees the icon's space, while INVISIBLE keeps the space of the body and the
            // button.
            assertEquals(View.GONE, v.findViewById(R.id.ad_app_icon).getVisibility());
            assertEquals(View.INVISIBLE, v.findViewById(R.id.ad_body).getVisibility());
            assertEquals(View.INVISIBLE, v.findViewById(R.id.ad_call_to_action).getVisibility());
        }
    }

    /** On coming to the foreground the manager shows its cached ad on the current screen, then loads the next. */
    @Test
    public void appOpenManagerShowsCachedAdOnForeground() {
        // ProcessLifecycleOwner is a process-wide singleton that keeps its counters from earlier
        // tests. Zero counters, with pause and stop marked as sent, make it look freshly
        // backgrounded before this test's screens start.
        for (String f : new String[]{"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"}) {
            ReflectionHelpers.setField(ProcessLifecycleOwner.get(), f, f.endsWith("Sent") ? (Object) true : 0);
        }
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.oblatro.freevpnproxymaster.lifecycle-process");
        AppState.appOpenLoaded = true;
        AppState.appOpenAdId = "stub-app-open";
        ActivityController<RR_FirstActivity> first = Robolectric.buildActivity(RR_FirstActivity.class).setup();
        idle(0);
        AppOpenAd cached = AppOpenManager.appOpenAd;
        assertNotNull(cached);
        // Opening the first screen shows no ad; only the return from the background does.
        assertNull(next());
        first.pause().stop();
        // The owner reports stop only after a delay, so the idle lets it see the app as
        // backgrounded.
        idle(1000);
        first.restart().resume();
        Intent ad = started(AdActivity.class, 0);
        assertSame(cached, AdActivity.showing);
        first.pause();
        ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, ad).setup();
        assertTrue(AppOpenManager.isShowingAd);
        click(screen.get(), "Close");
        assertFalse(AppOpenManager.isShowingAd);
        idle(0);
        assertNotNull(AppOpenManager.appOpenAd);
        // After the close, the manager holds a newly loaded ad, not the one it showed.
        assertNotSame(cached, AppOpenManager.appOpenAd);
        // Both screens are torn down and the looper idled, so the owner's delayed events run
        // inside this test.
        screen.pause().stop().destroy();
        first.stop().destroy();
        idle(1000);
    }

    /**
     * Builds the four screens and idles once, so work posted by their setups runs before the rows
     * are read. The main screen fills two rows: one for its exit dialog and one for its small
     * drawer ad.
     */
    private List<Object[]> slots() {
        RR_FirstActivity f = Robolectric.buildActivity(RR_FirstActivity.class).setup().get();
        RR_SecondActivity s = Robolectric.buildActivity(RR_SecondActivity.class).setup().get();
        RR_DisconnectActivity d = Robolectric.buildActivity(RR_DisconnectActivity.class).setup().get();
        RR_MainActivity m = Robolectric.buildActivity(RR_MainActivity.class).setup().get();
        idle(0);
        int big = R.layout.google_bigads, tb = R.id.lytTempBig;
        return List.of(new Object[]{f, RR_FirstActivity.class, "loadNativeAd", f.exitDialogWithAds.getWindow().getDecorView(), tb, big},
                new Object[]{s, RR_SecondActivity.class, "loadNativeAd", s.exitAdDialog.getWindow().getDecorView(), tb, big},
                new Object[]{d, RR_DisconnectActivity.class, "loadGoogleNativeAd", d.getWindow().getDecorView(), tb, big},
                new Object[]{m, RR_MainActivity.class, "loadNativeAd", m.exitDialogWithAds.getWindow().getDecorView(), tb, big},
                new Object[]{m, VpnDrawerActivity.class, "loadSmallGoogleNativeAds", m.getWindow().getDecorView(), R.id.lytTemp, R.layout.google_smallad});
    }
}
