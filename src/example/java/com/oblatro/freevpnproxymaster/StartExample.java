/*
 * Drives the app from its launch intent through every screen it opens and prints the visible texts
 * of each. A local more-apps server answers the app's list request for the run. Three methods work
 * in a loop: nextStarted idles the main looper and pops the next started intent, follow opens it,
 * and open builds the activity and prints what collect gathered. When the started screen is an ad,
 * follow clicks its Close button and resumes the screen beneath.
 */
package com.oblatro.freevpnproxymaster;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.AdActivity;
import com.sun.net.httpserver.HttpServer;

import moreapps.MoreAppsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would on a home-screen tap, with Robolectric as its host, and prints
 * each screen it reaches: splash, first, second and the main VPN screen. Run it with the README's
 * start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Port 8089 matches APIClient's default address, so the app's request reaches this server
        // unless the moreapps.url property points elsewhere.
        HttpServer server = MoreAppsServer.start(8089, MoreAppsServer.class.getResourceAsStream("/more_apps.json"));
        // Registers the process lifecycle initializer under the app's provider authority, so
        // process-level lifecycle observers receive events.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.oblatro.freevpnproxymaster.lifecycle-process");
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.oblatro.freevpnproxymaster");
            ActivityController<?> screen = open(launch);
            // Advances the simulated main-looper clock by six seconds, so work posted with a delay
            // inside that window runs before the first screen change is read.
            ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
            screen = follow(screen);
            // Real-time wait. Looper idling only moves the simulated clock, while work on other
            // threads, such as this server answering, needs wall-clock time.
            Thread.sleep(500);
            screen = follow(screen);
            screen.get().findViewById(R.id.start_btn).performClick();
            screen = follow(screen);
            screen.get().findViewById(R.id.start_btn).performClick();
            follow(screen);
        } finally {
            // Stopped in finally, so the port is freed even when a step throws; 0 means open
            // exchanges get no grace period.
            server.stop(0);
        }
    }

    /**
     * Opens each screen the current one starts, closing a stand-in ad screen as a user would.
     */
    private ActivityController<?> follow(ActivityController<?> screen) throws Exception {
        // Loops until no started intent is pending, so a chain of several screens is followed in
        // one call.
        for (Intent next; (next = nextStarted()) != null; ) {
            if (next.getComponent().getClassName().equals(AdActivity.class.getName())) {
                // The current screen is paused under the ad and resumed after the ad closes. The
                // 100 ms idle lets anything posted on resume start the next screen.
                screen.pause();
                ActivityController<?> ad = open(next);
                close(ad.get().getWindow().getDecorView());
                ad.pause().stop().destroy();
                screen.resume();
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            } else {
                // The old screen is stopped but not destroyed, and the new controller becomes the
                // current screen.
                screen.pause().stop();
                screen = open(next);
            }
        }
        return screen;
    }

    private Intent nextStarted() {
        // Runs main-looper work due within 100 ms first, so a start posted just after the last
        // action is captured. getNextStartedActivity removes the intent it returns and gives null
        // when none is queued.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private ActivityController<?> open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives create, start, resume and visibility. The extra idle runs what those
        // callbacks posted before the texts are read.
        ActivityController<?> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(controller.get().getWindow().getDecorView(), texts);
        System.out.println("Screen " + type.getSimpleName() + ": " + texts);
        return controller;
    }

    private void close(View view) {
        // contentEquals compares any CharSequence, including styled text. Every matching view in
        // the tree is clicked, depth-first.
        if (view instanceof TextView && "Close".contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                close(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void collect(View view, List<String> texts) {
        // isShown needs the view and all its ancestors to be visible, so texts in hidden
        // placeholders are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
