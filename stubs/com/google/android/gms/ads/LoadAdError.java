// Stand-in for Google Mobile Ads' LoadAdError: not served by any registry here.
package com.google.android.gms.ads;

/** Why an ad request failed. */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
