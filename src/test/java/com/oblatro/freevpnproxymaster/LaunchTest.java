/*
 * Launches the app from its launcher intent and checks that, after the splash, the first screen
 * starts as a new task that clears the old one. reset clears the static splash and ad state before
 * each test. If an ad screen starts before the first screen, the test clicks its Close button and
 * resumes the splash so the splash can go on, then reads the next start.
 */
package com.oblatro.freevpnproxymaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.google.android.gms.ads.AdActivity;
import com.oblatro.freevpnproxymaster.activities.RR_FirstActivity;
import com.oblatro.freevpnproxymaster.activities.RR_SplashActivity;
import com.oblatro.freevpnproxymaster.activities.SplashOpenAds;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void reset() {
        // Static fields outlive a single test in the same process. Leftover ad or splash state
        // would change which screen the splash starts.
        SplashOpenAds.appOpenAd = null;
        SplashOpenAds.isLoading = SplashOpenAds.loadFailed = SplashOpenAds.isShowingAd = false;
        RR_SplashActivity.pausedDuringSplash = false;
        AdActivity.showing = null;
    }

    /** Launch: the launcher intent, online, reaches RR_FirstActivity after the splash signs in. */
    @Test
    public void launcherReachesFirstScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Six simulated seconds let delayed work posted in that window run. getNextStartedActivity
        // then removes and returns the first start.
        looper.idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(app).getNextStartedActivity();
        if (AdActivity.class.getName().equals(next.getComponent().getClassName())) {
            splash.pause();
            ArrayList<View> close = new ArrayList<>();
            Robolectric.buildActivity(AdActivity.class, next).setup().get().getWindow().getDecorView()
                    .findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
            // findViewsWithText matches text containing Close, ignoring case. get(0) throws,
            // failing the test here, if the ad screen has no such view.
            close.get(0).performClick();
            splash.resume();
            looper.idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
        // The mask keeps only these two bits, so other flags on the intent don't affect the check,
        // but both bits must be set.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(RR_FirstActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(flags, next.getFlags() & flags);
    }
}
