// Stand-in for the VPN SDK (no registry here serves the real one): the VPN client, with its
// VPN control and backend parts. Login state belongs to the client; a new client is not logged in.
package com.anchorfree.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import c.a.i.m.b_2;
import c.a.i.m.c_2;
import c.a.i.p.i_2;
import c.a.i.p.o;
import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.partner.api.d.a_2;
import com.anchorfree.partner.api.f.d_2;
import com.anchorfree.partner.api.i.e_2;
import com.anchorfree.partner.api.i.f_2;

import java.util.ArrayList;
import java.util.List;

public class u6 {
    private final ClientInfo info;
    private final Vpn vpn = new Vpn();
    private final Backend backend = new Backend();
    private f_2 user;

    u6(ClientInfo info, UnifiedSDKConfig config) {
        this.info = info;
    }

    public Vpn a() {
        return vpn;
    }

    public Backend b() {
        return backend;
    }

    boolean loggedIn() {
        return user != null;
    }

    public class Vpn {
        /** Starts a session; needs a login. */
        public void a(SessionConfig session, c_2 callback) {
            t6.start(u6.this, session, callback);
        }

        public void b(String reason, c_2 callback) {
            t6.stop(reason, callback);
        }
    }

    public class Backend {
        /** Signs in: needs a host, a carrier id and a connected network. */
        public void e(a_2 method, b_2<f_2> callback) {
            t6.post(() -> {
                if (blank(info.getHost()) || blank(info.getCarrierId())) {
                    callback.a(new o("Client has no host or carrier id"));
                } else if (!online()) {
                    callback.a(new i_2("No network connection"));
                } else {
                    user = new f_2(info.getCarrierId(), method.getType());
                    callback.b(user);
                }
            });
        }

        public void b(b_2<Boolean> callback) {
            t6.post(() -> callback.b(loggedIn()));
        }

        /** Traffic of the current (or last) session; this stand-in sets no limit. */
        public void g(b_2<e_2> callback) {
            t6.post(() -> {
                if (loggedIn()) callback.b(new e_2(t6.used(), 0));
                else callback.a(new o("Not logged in"));
            });
        }

        /** The countries served, in catalogue order. */
        public void d(b_2<List<d_2>> callback) {
            t6.post(() -> {
                if (!loggedIn()) {
                    callback.a(new o("Not logged in"));
                    return;
                }
                List<d_2> countries = new ArrayList<>();
                for (String code : t6.CATALOGUE.keySet()) countries.add(new d_2(code));
                callback.b(countries);
            });
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean online() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            return network != null && network.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
