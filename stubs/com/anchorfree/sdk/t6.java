// Stand-in for the VPN SDK (no registry here serves the real one): the static SDK facade.
// It keeps the client, the listeners and the one VPN session; all of it changes on the main thread.
package com.anchorfree.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import c.a.i.m.b_2;
import c.a.i.m.c_2;
import c.a.i.m.f_2;
import c.a.i.m.i_2;
import c.a.i.p.o;
import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.vpnsdk.vpnservice.r2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class t6 {
    /** Countries served, in order, with their server's address on this machine. */
    static final Map<String, String> CATALOGUE = new LinkedHashMap<>();

    static {
        // In this stub the served countries and their servers are a fixed list of loopback
        // addresses, unlike the real SDK, which gets them from its backend.
        CATALOGUE.put("no", "127.0.0.2");
        CATALOGUE.put("us", "127.0.0.3");
        CATALOGUE.put("de", "127.0.0.4");
        CATALOGUE.put("gb", "127.0.0.5");
    }

    private static final CopyOnWriteArrayList<f_2> stateListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<i_2> trafficListeners = new CopyOnWriteArrayList<>();
    private static volatile u6 client;
    private static volatile int logLevel = Log.INFO;
    private static NotificationConfig notification;

    private static r2 state = r2.IDLE;
    private static Object session;
    private static String country;
    private static long tx;
    private static long rx;

    public static u6 d(ClientInfo info, UnifiedSDKConfig config) {
        client = new u6(info, config);
        return client;
    }

    public static u6 c() {
        return client;
    }

    public static void h(b_2<r2> callback) {
        post(() -> callback.b(state));
    }

    public static void g(b_2<n6> callback) {
        post(() -> {
            if (state == r2.CONNECTED) callback.b(new n6(country, CATALOGUE.get(country)));
            else callback.a(new o("VPN is not connected"));
        });
    }

    public static void a(f_2 listener) {
        stateListeners.addIfAbsent(listener);
    }

    public static void k(f_2 listener) {
        stateListeners.remove(listener);
    }

    /** Adds a traffic listener; while connected it is told the counters (tx, rx) at once. */
    public static void b(i_2 listener) {
        if (trafficListeners.addIfAbsent(listener)) {
            post(() -> {
                if (state == r2.CONNECTED && trafficListeners.contains(listener)) listener.T(tx, rx);
            });
        }
    }

    public static void j(i_2 listener) {
        trafficListeners.remove(listener);
    }

    /** android.util.Log priority from which the SDK logs. */
    public static void l(int level) {
        logLevel = level;
    }

    public static void m(NotificationConfig config) {
        notification = config;
        log("notification \"" + config.title + "\" on channel " + config.channelId);
    }

    static void start(u6 from, SessionConfig config, c_2 callback) {
        post(() -> {
            String code = c.a.i.n.a_2.a(config.country);
            if (code.isEmpty()) code = CATALOGUE.keySet().iterator().next();
            if (!from.loggedIn()) {
                callback.a(new o("Not logged in"));
            } else if (state != r2.IDLE) {
                callback.a(new o("VPN is already " + state));
            } else if (!CATALOGUE.containsKey(code)) {
                callback.a(new o("Country " + code + " is not served"));
            } else if (!config.transports.isEmpty() && !config.transports.contains(config.transport)) {
                callback.a(new o("Transport " + config.transport + " is not in " + config.transports));
            } else {
                Object token = new Object();
                session = token;
                country = code;
                // In this stub tx and rx are only ever set to zero, so listeners and used() always
                // see zero, unlike a real session, whose counters grow.
                tx = 0;
                rx = 0;
                log("start " + code + " (" + config.reason + "), " + config.rule);
                // Connecting only steps the state to CONNECTING_VPN and then CONNECTED; this stub
                // opens no tunnel, unlike the real SDK.
                setState(r2.CONNECTING_VPN);
                post(() -> {
                    if (session != token) {
                        callback.a(new o("Connection canceled"));
                        return;
                    }
                    setState(r2.CONNECTED);
                    for (i_2 listener : trafficListeners) listener.T(tx, rx);
                    callback.complete();
                });
            }
        });
    }

    static void stop(String reason, c_2 callback) {
        post(() -> {
            if (state != r2.IDLE) {
                log("stop (" + reason + ")");
                session = null;
                country = null;
                setState(r2.IDLE);
            }
            callback.complete();
        });
    }

    /** Bytes sent and received in the current (or last) session. */
    static long used() {
        return tx + rx;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static void setState(r2 next) {
        state = next;
        log("state " + next);
        for (f_2 listener : stateListeners) listener.K0(next);
    }

    private static void log(String message) {
        if (logLevel <= Log.DEBUG) Log.d("VpnSdk", message);
    }
}
