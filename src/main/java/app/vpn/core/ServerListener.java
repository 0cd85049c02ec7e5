package app.vpn.core;

import com.anchorfree.partner.api.f.d_2;

/**
 * Told by the server lists which country the user picked.
 */
public interface ServerListener {

    void onServerSelected(d_2 country);

    /**
     * Implemented by the screen that connects to the picked country.
     */
    interface OnCountrySelectedListener {
        void onCountrySelected(d_2 country);
    }
}
