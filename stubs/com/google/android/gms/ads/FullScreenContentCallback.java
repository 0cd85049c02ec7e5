// Stand-in for Google Mobile Ads' FullScreenContentCallback: not served by any registry here.
package com.google.android.gms.ads;

/** Hears about a full-screen ad; every callback is empty by default. */
public abstract class FullScreenContentCallback {

    /** The ad screen was closed. */
    public void a() {
    }

    /** The ad screen is showing. */
    public void d() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
