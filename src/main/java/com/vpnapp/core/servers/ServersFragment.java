/*
 * A dialog holding two child lists, free and VIP. Both get the same country list, and both report
 * picks back through this fragment as their ServerListener. onServerSelected forwards the pick to
 * the hosting activity and then closes the dialog, so the activity must implement
 * OnCountrySelectedListener.
 */
package com.vpnapp.core.servers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.servers.FreeServersFragment;
import app.servers.VipServersFragment;
import app.vpn.core.ServerListener;

import c.a.i.p.o;

import com.anchorfree.partner.api.f.d_2;
import com.anchorfree.sdk.t6;
import com.oblatro.freevpnproxymaster.R;

import java.util.List;

/**
 * The servers dialog: lists the countries the VPN service serves in the free and the VIP list, and
 * hands the picked one to the activity's onCountrySelected.
 */
public class ServersFragment extends DialogFragment implements ServerListener {

    FreeServersFragment freeServers;
    VipServersFragment vipServers;

    public static ServersFragment newInstance() {
        return new ServersFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_servers, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        freeServers = (FreeServersFragment) FreeServersFragment.newInstance();
        vipServers = (VipServersFragment) VipServersFragment.newInstance();
        freeServers.setListener(this);
        vipServers.setListener(this);
        // The replace calls need the free_servers_container and vip_servers_container views from
        // fragment_servers. commit runs the transaction later on the main thread, not at once.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.free_servers_container, freeServers)
                .replace(R.id.vip_servers_container, vipServers)
                .commit();

        t6.c().b().d(new c.a.i.m.b_2<List<d_2>>() {
            @Override
            public void a(o e) {
            }

            // The callback's b override gives the one received list to both child fragments. Its a
            // override ignores its argument, so on that path the lists keep their earlier
            // contents.
            @Override
            public void b(List<d_2> countries) {
                freeServers.setServers(countries);
                vipServers.setServers(countries);
            }
        });
    }

    /**
     * The cast throws ClassCastException if the host activity doesn't implement
     * OnCountrySelectedListener. dismiss comes second, so the dialog closes only after the
     * activity has the pick.
     */
    @Override
    public void onServerSelected(d_2 country) {
        ((OnCountrySelectedListener) requireActivity()).onCountrySelected(country);
        dismiss();
    }
}
