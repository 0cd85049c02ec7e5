/*
 * Relays a VPN state query to a wrapped callback: an error passes through unchanged, r2.CONNECTED
 * starts a second lookup by giving a ConnectionInfoCallback to t6.g, and any other state reports
 * the activity's selectedCountry.
 */
package com.oblatro.freevpnproxymaster.activities;

import c.a.i.p.o;

import com.anchorfree.sdk.t6;
import com.anchorfree.vpnsdk.vpnservice.r2;

class ConnectedStateCallback implements c.a.i.m.b_2<r2> {

    final c.a.i.m.b_2 callback;
    final RR_MainActivity activity;

    ConnectedStateCallback(RR_MainActivity activity, c.a.i.m.b_2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void a(o e) {
        callback.a(e);
    }

    @Override
    public void b(r2 data) {
        if (data == r2.CONNECTED) {
            t6.g(new ConnectionInfoCallback(this));
        } else {
            callback.b(this.activity.selectedCountry);
        }
    }
}
