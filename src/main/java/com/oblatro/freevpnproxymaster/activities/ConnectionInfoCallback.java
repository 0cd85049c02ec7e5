/*
 * Finishes the lookup started by ConnectedStateCallback and answers its wrapped callback: a failed
 * query falls back to selectedCountry, while a result stores bracketed text from data.b().o() in
 * AppState.serverIp and reports c.a.i.n.a_2.a(data.c()).
 */
package com.oblatro.freevpnproxymaster.activities;

import c.a.i.p.o;

import com.anchorfree.sdk.n6;
import app.core.config.AppState;

class ConnectionInfoCallback implements c.a.i.m.b_2<n6> {


    final ConnectedStateCallback outer;

    ConnectionInfoCallback(ConnectedStateCallback outer) {
        this.outer = outer;
    }

    @Override
    public void a(o e) {
        outer.callback.b(outer.activity.selectedCountry);
    }

    @Override
    public void b(n6 data) {

        // Keep the text between the last "[" and the following "]}]"
        String attrs = data.b().o().toString();
        attrs = attrs.substring(attrs.lastIndexOf("[") + 1);
        attrs = attrs.substring(0, attrs.indexOf("]}]"));
        AppState.serverIp = attrs;

        outer.callback.b(c.a.i.n.a_2.a(data.c()));
    }
}
