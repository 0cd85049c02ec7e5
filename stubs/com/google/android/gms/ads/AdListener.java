// Stand-in for Google Mobile Ads' AdListener: not served by any registry here.
package com.google.android.gms.ads;

/** Hears about an ad request; every callback is empty by default. */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
