/*
 * Robolectric tests drive the main screen through its views, drawer menu and dialogs, then check
 * the toasts, labels and the static AppState fields it writes. Every action goes through a helper
 * that then runs the main looper with SplashFlowTest.idle, so posted work has finished before
 * anything is asserted. The order inside a test matters: login() comes before start(), and start()
 * comes before any click on the connection block. A test that skips login() gets the "Login
 * please" path instead of a connection. session() reads the current country code back through a Cb
 * recorder, and list() lays out the servers fragment so its rows can be inspected and clicked.
 * reset() runs before each test and clears the static state that earlier tests leave behind.
 */
package com.oblatro.freevpnproxymaster.activities;

import static org.junit.Assert.*;
import static com.oblatro.freevpnproxymaster.activities.SplashFlowTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.core.config.AppState;
import c.a.i.m.b_2;
import c.a.i.m.c_2;
import c.a.i.p.o;
import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.anchorfree.sdk.n6;
import com.anchorfree.sdk.t6;
import com.anchorfree.vpnsdk.transporthydra.k_2;
import com.anchorfree.vpnsdk.vpnservice.r2;
import com.oblatro.freevpnproxymaster.R;
import com.oblatro.freevpnproxymaster.moreapp.MoreApp_Act;
import com.vpnapp.core.servers.ServersFragment;
import java.lang.reflect.Field;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RR_MainActivityTest {

    /**
     * Recorder for both callback interfaces: b stores the value, a stores the error and complete
     * stores "done". All three write v, so a reused Cb shows only the latest outcome, as
     * fetchCountryCodeAnswers relies on.
     */
    static class Cb<T> implements b_2<T>, c_2 {
        Object v;
        public void b(T t) { v = t; }
        public void a(o e) { v = e; }
        public void complete() { v = "done"; }
    }

    @Before
    public void reset() {
        // This is the same call that labelFollowsServiceState uses to bring the label back to "Not
        // Connected". Running it and idling before the fields below are cleared means its posted
        // results cannot overwrite the cleared values.
        t6.c().a().b("test", new Cb<>());
        idle(0);
        // The chained assignment sets both fields to the empty string.
        AppState.countryName = AppState.serverIp = "";
        AppState.countryFlagResId = 0;
        AppState.isConnected = AppState.adShowing = false;
        AppOpenAdHelper.appOpenAd = null;
    }

    static void login() {
        // Signs in with a throwaway Cb. The result is not inspected; only the idle that follows
        // matters, so later connects find a signed-in state.
        t6.c().b().e(com.anchorfree.partner.api.d.a_2.a(), new Cb<>());
        idle(0);
    }

    static RR_MainActivity start() {
        // setup() takes the activity through create, start, post-create, resume and visible;
        // idle(0) then runs what onResume posted.
        RR_MainActivity a = Robolectric.buildActivity(RR_MainActivity.class).setup().get();
        idle(0);
        return a;
    }

    static void click(View v) {
        v.performClick();
        // Advancing the clock 500 ms, not 0, also runs work that the click posts with a short
        // delay.
        idle(500);
    }

    static int res(Drawable d) {
        // Returns the resource id that the shadow recorded when the drawable was inflated, so
        // flags and backgrounds can be compared to R.drawable ids.
        return shadowOf(d).getCreatedFromResId();
    }

    static String session() {
        Cb<n6> cb = new Cb<>();
        t6.g(cb);
        idle(0);
        // Returns null when the callback received an error or nothing at all, which the tests read
        // as "no session". Otherwise it returns the code the tests compare against "no", "us",
        // "de" or "gb".
        return cb.v instanceof n6 ? ((n6) cb.v).c() : null;
    }

    static RecyclerView list(RR_MainActivity a, int container) {
        // Throws NullPointerException if the servers fragment is not attached, for example after a
        // pick has closed it.
        ServersFragment f = (ServersFragment) a.getSupportFragmentManager().findFragmentByTag("ServersFragment");
        RecyclerView r = f.requireView().findViewById(container).findViewById(R.id.freeServersRecyclerview);
        // Without a measure and a layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null. The 1000 by 2000 size is large
        // enough to bind all four rows.
        r.measure(0, 0);
        r.layout(0, 0, 1000, 2000);
        return r;
    }

    static void pick(RecyclerView r, int pos) {
        // The row at pos must already be laid out by list(); otherwise the holder is null and this
        // line throws.
        r.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle(0);
    }

    /** The select-country button opens both lists; a pick sets the country and connects. */
    @Test
    public void selectCountryButtonListsCountriesAndPickConnects() {
        login();
        RR_MainActivity a = start();
        click(a.findViewById(R.id.vpn_select_country));
        // The expected row order, the same in both the free and the VIP list.
        String[] codes = {"no", "us", "de", "gb"};
        for (int c : new int[]{R.id.free_servers_container, R.id.vip_servers_container}) {
            RecyclerView r = list(a, c);
            assertEquals(4, r.getAdapter().getItemCount());
            for (int i = 0; i < 4; i++) {
                View row = r.findViewHolderForAdapterPosition(i).itemView;
                // The title must match the JVM's display name for the code, so "gb" gives "United
                // Kingdom" under an English default locale.
                assertEquals(new Locale("", codes[i]).getDisplayCountry(), ((TextView) row.findViewById(R.id.region_title)).getText().toString());
                // The flag is found by using the country code itself as a drawable name, so "de"
                // maps to R.drawable.de.
                assertEquals(a.getResources().getIdentifier(codes[i], "drawable", a.getPackageName()),
                        res(((ImageView) row.findViewById(R.id.region_image)).getDrawable()));
            }
        }
        // Row 3 of the free list is "gb", which the assertions below expect as the name, the flag
        // and the session code.
        pick(list(a, R.id.free_servers_container), 3);
        // A pick removes the servers fragment, so list() could not be called again here.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("ServersFragment"));
        assertEquals("United Kingdom", a.countryName.getText().toString());
        assertEquals(R.drawable.gb, res(a.countryImage.getDrawable()));
        assertEquals("United Kingdom", AppState.countryName);
        assertEquals(R.drawable.gb, AppState.countryFlagResId);
        assertEquals("gb", session());
    }

    /** The drawer's upgrade item opens the dialog; a VIP pick while connected reconnects there. */
    @Test
    public void drawerUpgradePickWhileConnectedReconnects() {
        login();
        RR_MainActivity a = start();
        // The first connect uses the default country "no".
        click(a.connectionBlock);
        assertEquals("no", session());
        ((com.google.android.material.navigation.NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_upgrade, 0);
        idle(0);
        pick(list(a, R.id.vip_servers_container), 1);
        // showedToast searches every toast shown, because a later "Connected" toast replaces the
        // reconnect message as the latest one.
        assertTrue(ShadowToast.showedToast("Reconnecting to VPN with us"));
        assertEquals("United States", AppState.countryName);
        assertEquals("us", session());
        assertEquals("Connected", ShadowToast.getTextOfLatestToast());
    }

    /** Connect asks for sign-in, then starts the hydra session with the blocked domains. */
    @Test
    public void connectNeedsLoginThenConnects() {
        // Logs are cleared so the VpnSdk match below can only come from this test.
        ShadowLog.clear();
        RR_MainActivity a = start();
        click(a.connectionBlock);
        assertEquals("Login please", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.connectProgress.getVisibility());
        // Without login() the click leaves no session and hides the progress indicator.
        assertNull(session());
        login();
        click(a.connectionBlock);
        assertEquals("Connected", ShadowToast.getTextOfLatestToast());
        assertEquals("Connected", a.connectionTime.getText().toString());
        assertEquals(R.drawable.power_button, res(a.connectionBlock.getBackground()));
        assertEquals("no", session());
        assertTrue(ShadowLog.getLogsForTag("VpnSdk").stream().anyMatch(
                l -> l.msg.equals("start no (m_ui), block[*facebook.com, *wtfismyip.com]")));
        assertEquals("127.0.0.2", AppState.serverIp);
        assertTrue(AppState.isConnected);
    }

    /** "Select Country" opens the prompt; an unserved country ends in an error. */
    @Test
    public void promptAndUnservedCountry() {
        login();
        RR_MainActivity a = start();
        // With the label set to the placeholder text, a click opens the prompt dialog instead of
        // starting a connection.
        a.countryName.setText("Select Country");
        click(a.connectionBlock);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNull(session());
        d.findViewById(R.id.btn_ok).performClick();
        assertFalse(d.isShowing());
        a.countryName.setText("France");
        // "fr" is not one of the four served codes, so this connect attempt fails.
        a.selectedCountry = "fr";
        click(a.connectionBlock);
        // The first error toast is found among earlier toasts, while the service error is the last
        // one shown.
        assertTrue(ShadowToast.showedToast("Error Connecting"));
        assertEquals("Error in VPN Service", ShadowToast.getTextOfLatestToast());
        assertEquals("Not Connected", a.connectionTime.getText().toString());
        assertEquals(View.GONE, a.connectProgress.getVisibility());
        assertFalse(AppOpenManager.isShowingAd);
        assertNull(session());
    }

    /** Disconnect asks first; OK stops, resets the label and opens the disconnect screen. */
    @Test
    public void disconnectConfirmsAndOpensSummary() {
        login();
        RR_MainActivity a = start();
        click(a.findViewById(R.id.vpn_select_country));
        pick(list(a, R.id.free_servers_container), 2);
        // While connected, a click on the block opens a confirmation dialog instead of
        // disconnecting at once.
        click(a.connectionBlock);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_cancel).performClick();
        idle(0);
        assertFalse(d.isShowing());
        // Cancel closes the dialog and keeps the session open.
        assertEquals("de", session());
        click(a.connectionBlock);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle(0);
        assertNull(session());
        assertEquals("Disconnected", ShadowToast.getTextOfLatestToast());
        assertEquals("Select Country", a.countryName.getText().toString());
        assertEquals(R.drawable.ic_location, res(a.countryImage.getDrawable()));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RR_DisconnectActivity.class.getName(), next.getComponent().getClassName());
        // The summary activity is built from the recorded intent, so its views can only show what
        // the extras of that intent carry.
        RR_DisconnectActivity s = Robolectric.buildActivity(RR_DisconnectActivity.class, next).setup().get();
        assertEquals("Germany", s.serverNameView.getText().toString());
        assertEquals("127.0.0.4", s.serverIpView.getText().toString());
        assertEquals(R.drawable.de, res(s.serverFlagView.getDrawable()));
        s.backButton.performClick();
        assertTrue(s.isFinishing());
    }

    /** The label and background follow the service's IDLE, CONNECTED and PAUSED states. */
    @Test
    public void labelFollowsServiceState() throws Exception {
        login();
        RR_MainActivity a = start();
        click(a.connectionBlock);
        // Reflection on a static field, hence the null target in set. The field is changed first
        // so that it agrees with the value then passed to K0.
        Field state = t6.class.getDeclaredField("state");
        state.setAccessible(true);
        state.set(null, r2.PAUSED);
        a.K0(r2.PAUSED);
        idle(0);
        assertEquals("Paused", a.connectionTime.getText().toString());
        assertEquals(R.drawable.power_button, res(a.connectionBlock.getBackground()));
        state.set(null, r2.CONNECTED);
        a.K0(r2.CONNECTED);
        idle(0);
        assertEquals("Connected", a.connectionTime.getText().toString());
        // After this call the label falls back to "Not Connected" and the background to the
        // unpowered drawable.
        t6.c().a().b("test", new Cb<>());
        idle(0);
        assertEquals("Not Connected", a.connectionTime.getText().toString());
        assertEquals(R.drawable.power_button_1, res(a.connectionBlock.getBackground()));
    }

    /** fetchCountryCode answers the session's country, else the selected one, even on error. */
    @Test
    public void fetchCountryCodeAnswers() {
        login();
        RR_MainActivity a = start();
        a.selectedCountry = "us";
        // Connects to "us"; selectedCountry is then changed without reconnecting.
        click(a.connectionBlock);
        a.selectedCountry = "de";
        AppState.serverIp = "";
        Cb<String> cb = new Cb<>();
        // While a session exists the answer is the session's "us" and not the newly selected "de",
        // and serverIp is refilled with 127.0.0.3.
        a.fetchCountryCode(cb);
        idle(0);
        assertEquals("us", cb.v);
        assertEquals("127.0.0.3", AppState.serverIp);
        a.fetchCountryCode(cb);
        // Once this call finishes, the pending answer falls back to selectedCountry, giving "de".
        t6.c().a().b("test", new Cb<>());
        idle(0);
        assertEquals("de", cb.v);
        a.selectedCountry = "gb";
        a.fetchCountryCode(cb);
        idle(0);
        assertEquals("gb", cb.v);
    }

    /** Polling refreshes every 10 s and asks for traffic; it stops on pause, resumes only connected. */
    @Test
    public void pollingFollowsLifecycle() {
        login();
        // The controller is kept so the test can call pause and resume itself.
        org.robolectric.android.controller.ActivityController<RR_MainActivity> c =
                Robolectric.buildActivity(RR_MainActivity.class).setup();
        click(c.get().connectionBlock);
        AppState.serverIp = "";
        idle(10_000);
        // An empty serverIp is filled again within 10 s, which shows that a periodic refresh is
        // running.
        assertEquals("127.0.0.2", AppState.serverIp);
        ((MyApplication) RuntimeEnvironment.getApplication()).connectVpn();
        idle(10_000);
        // A connectVpn from the application while already connected ends in the service error
        // toast within the next poll.
        assertEquals("Error in VPN Service", ShadowToast.getTextOfLatestToast());
        c.pause();
        idle(0);
        AppState.serverIp = "";
        idle(30_000);
        // While paused, 30 s pass without any refresh.
        assertEquals("", AppState.serverIp);
        c.resume();
        idle(0);
        // Resume refreshes at once when connected.
        assertEquals("127.0.0.2", AppState.serverIp);
        t6.c().a().b("test", new Cb<>());
        c.pause();
        idle(0);
        c.resume();
        ShadowToast.reset();
        idle(30_000);
        // After this call, a pause and resume start no polling, and 30 s bring no toast at all.
        assertNull(ShadowToast.getLatestToast());
    }

    /** showError maps each error kind to its toast and ignores other throwables. */
    @Test
    public void showErrorMessages() {
        RR_MainActivity a = start();
        // Each row pairs a throwable with its expected toast. For k_2, the second argument 181 or
        // 191 selects a specific message, and 500 falls into the general transport message.
        Object[][] cases = {
                {new c.a.i.p.i_2("x"), "Check internet connection"},
                {new c.a.i.p.r("x"), "User revoked freevpnproxymaster permissions"},
                {new c.a.i.p.p("x"), "User canceled to grant freevpnproxymaster permissions"},
                {new k_2("x", 181), "Connection with freevpnproxymaster server was lost"},
                {new k_2("x", 191), "Client traffic exceeded"},
                {new k_2("x", 500), "Error in VPN transport"},
                {new o("x"), "Error in VPN Service"},
                {new PartnerApiException("NOT_AUTHORIZED"), "User unauthorized"},
                {new PartnerApiException("TRAFFIC_EXCEED"), "Server unavailable"},
                {new PartnerApiException("OTHER"), "Other error. Check PartnerApiException constants"}};
        for (Object[] c : cases) {
            a.showError((Throwable) c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // Clearing toasts first lets the null check show that the RuntimeException produced no
        // toast.
        ShadowToast.reset();
        a.showError(new RuntimeException("x"));
        assertNull(ShadowToast.getLatestToast());
    }

    /** The drawer opener, back, policy, more apps, rate and both shares. */
    @Test
    public void drawerAndBack() {
        RR_MainActivity a = start();
        click(a.findViewById(R.id.drawer_opener));
        // The drawer animation only advances when computeScroll runs, so the clock alone would
        // leave it half open.
        settle(a);
        assertTrue(a.drawerLayout.isDrawerOpen(GravityCompat.START));
        a.onBackPressed();
        settle(a);
        assertFalse(a.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(a.exitDialogWithAds.isShowing());
        // With the drawer already closed, the second back press shows the exit dialog instead of
        // leaving the screen.
        a.onBackPressed();
        assertTrue(a.exitDialogWithAds.isShowing());
        assertEquals(Uri.parse("https://vpn-policy.example/policy.html"), nav(a, R.id.nav_policy).getData());
        assertEquals(MoreApp_Act.class.getName(), nav(a, R.id.nav_more_app).getComponent().getClassName());
        String store = "play.google.com/store/apps/details?id=" + a.getPackageName();
        assertEquals("market://details?id=" + a.getPackageName(), nav(a, R.id.nav_rate).getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo web = new ResolveInfo();
        web.activityInfo = new ActivityInfo();
        web.activityInfo.packageName = "browser";
        web.activityInfo.name = "browser.Web";
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + store));
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(page, web);
        assertEquals("https://" + store, nav(a, R.id.nav_rate).getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // The drawer share text and the share button text differ only in the casing of "VPN" and
        // "Vpn".
        assertEquals("I'm using VPN Pro App, it's provide all servers free https://" + store, shared(nav(a, R.id.nav_share)));
        a.findViewById(R.id.share_app_link).performClick();
        assertEquals("I'm using Vpn Pro App, it's provide all servers free https://" + store,
                shared(shadowOf(a).getNextStartedActivity()));
    }

    /**
     * Twenty rounds of computeScroll with 50 ms each give the drawer about one second to finish
     * its motion.
     */
    static void settle(RR_MainActivity a) {
        for (int i = 0; i < 20; i++) {
            a.drawerLayout.computeScroll();
            idle(50);
        }
    }

    static Intent nav(RR_MainActivity a, int id) {
        ((com.google.android.material.navigation.NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        return shadowOf(a).getNextStartedActivity();
    }

    static String shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A share goes through a chooser, and the text sits on the wrapped intent, not on the
        // chooser itself.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
