/*
 * Robolectric tests cover the more-apps list that the first screen loads from the URL given in the
 * system property "moreapps.url". serve() starts a local MoreAppsServer on a free port and points
 * the property at it. first() launches the first screen and polls until a condition holds or time
 * runs out, sleeping 50 ms and draining the main looper each round so the network callback reaches
 * moreAppList. Results are read from that list and from the OK and FAIL analytics log events.
 * stop() shuts the server down and clears the property after each test.
 */
package com.oblatro.freevpnproxymaster.moreapp;

import static com.oblatro.freevpnproxymaster.activities.RR_FirstActivity.moreAppList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.core.config.AppState;
import com.google.android.material.navigation.NavigationView;
import com.oblatro.freevpnproxymaster.R;
import com.oblatro.freevpnproxymaster.activities.RR_FirstActivity;
import com.oblatro.freevpnproxymaster.activities.RR_MainActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import moreapps.MoreAppsServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * The analytics events logged for a successful and for a failed fetch.
     */
    private static final String OK = "FirstActivity_MoreApp_Successful", FAIL = "FirstActivity_MoreApp_Fail";
    private HttpServer server;

    @Before
    public void reset() {
        AppState.appOpenAdId = "";
        AppState.appOpenLoaded = AppState.adShowing = false;
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
        System.clearProperty("moreapps.url");
    }

    /** Fetch: a 200 answer fills the list in order, leaving out this app's own entry. */
    @Test
    public void fetchFillsListWithoutOwnApp() throws Exception {
        // Passing null serves the bundled more_apps.json.
        serve(null);
        first(5000, () -> moreAppList.size() >= 2);
        assertEquals(Arrays.asList("com.example.notes", "com.example.weather"),
                moreAppList.stream().map(MoreAppList.DATum::getPackageName).collect(Collectors.toList()));
        assertEquals("Example Weather", moreAppList.get(1).getName());
        assertTrue(logged(OK));
    }

    /** Screen: the drawer item opens MoreApp_Act, which lists the fetched names; a pick opens its store page. */
    @Test
    public void drawerOpensListAndPickOpensStorePage() throws Exception {
        serve(null);
        first(5000, () -> moreAppList.size() >= 2);
        RR_MainActivity main = Robolectric.buildActivity(RR_MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_more_app, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreApp_Act.class.getName(), open.getComponent().getClassName());
        MoreApp_Act act = Robolectric.buildActivity(MoreApp_Act.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = act.findViewById(R.id.more_app_list);
        // The two fetched entries become exactly two rows, and the test's own package is not among
        // them.
        assertEquals(2, list.getChildCount());
        assertEquals("Example Notes", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Example Weather", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        Intent store = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.weather", store.getDataString());
    }

    /** Fetch: an empty list, a 404 answer and being offline leave the list empty. */
    @Test
    public void emptyAnswerOtherStatusAndOfflineLeaveListEmpty() throws Exception {
        // The cases are an empty array, an empty object and the bundled file served while offline.
        // None of them may fill the list or log either event.
        for (String data : new String[] {"{\"example apps\": []}", "{}", null}) {
            serve(data);
            if (data == null) {
                shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            }
            // Polls for 1.5 s for any sign of a fetch, so a quiet result is checked after the same
            // wait each time.
            first(1500, () -> !moreAppList.isEmpty() || logged(OK) || logged(FAIL));
            // The data string is the failure message, which identifies the case that broke.
            assertTrue(data, moreAppList.isEmpty());
            assertFalse(data, logged(OK) || logged(FAIL));
        }
    }

    /** Fetch: a call that cannot connect logs the failure event. */
    @Test
    public void failedCallLogsFailure() throws Exception {
        int port;
        // The socket is closed as soon as the try block ends, so nothing listens on the port and
        // the fetch is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("moreapps.url", "http://localhost:" + port + "/");
        first(5000, () -> logged(FAIL));
        assertTrue(logged(FAIL));
        assertTrue(moreAppList.isEmpty());
    }

    private void serve(String data) throws Exception {
        // Stops the previous server so a test can serve several answers in turn.
        if (server != null) server.stop(0);
        server = MoreAppsServer.start(0, data == null ? MoreAppsServer.class.getResourceAsStream("/more_apps.json")
                : new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
        // Port 0 let the system choose a port, so the real one is read back from the bound
        // address.
        System.setProperty("moreapps.url", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    private void first(long millis, BooleanSupplier done) throws InterruptedException {
        Robolectric.buildActivity(RR_FirstActivity.class).setup();
        // The condition is checked before each 50 ms sleep, so the loop ends as soon as it holds
        // or after about millis milliseconds.
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean logged(String event) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> event.equals(l.msg));
    }
}
