// Stand-in for Google Mobile Ads' AdSize: not served by any registry here.
package com.google.android.gms.ads;

/** Width and height of a banner, in dp. */
public final class AdSize {

    /** The standard 320x50 banner. */
    public static final AdSize e = new AdSize(320, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
