// Stand-in for Google Mobile Ads' NativeAd: not served by any registry here.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** A loaded native ad: plain text assets and a flat-colour icon. */
public class NativeAd {

    private String headline;
    private String body;
    private String callToAction;
    private Image icon;

    public NativeAd(String adUnitId) {
        headline = "Test ad " + adUnitId;
        body = "Stand-in ad for unit " + adUnitId;
        callToAction = "Open";
        icon = new Image(new ColorDrawable(Color.LTGRAY));
    }

    /** Destroys the ad, dropping its assets. */
    public void a() {
        headline = null;
        body = null;
        callToAction = null;
        icon = null;
    }

    /** Body text, or null. */
    public String b() {
        return body;
    }

    /** Call-to-action text, or null. */
    public String c() {
        return callToAction;
    }

    /** Headline text. */
    public String d() {
        return headline;
    }

    /** Icon, or null. */
    public Image e() {
        return icon;
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable a() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
