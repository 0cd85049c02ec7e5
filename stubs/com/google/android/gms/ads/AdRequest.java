// Stand-in for Google Mobile Ads' AdRequest: not served by any registry here.
package com.google.android.gms.ads;

/** A request for one ad; this stand-in carries no targeting. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
