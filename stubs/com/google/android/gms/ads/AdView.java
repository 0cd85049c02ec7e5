// Stand-in for Google Mobile Ads' AdView: not served by any registry here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner slot. Once loaded it shows a plain text line naming its ad unit. */
public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Empties the slot for good: a load still pending shows nothing. */
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    /** An empty unit id leaves the slot empty. */
    public void loadAd(AdRequest request) {
        if (adSize == null) {
            throw new IllegalStateException("The ad size must be set before loadAd is called.");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            removeAllViews();
            if (destroyed || request.refusal(adUnitId) != null) {
                return;
            }
            TextView text = new TextView(getContext());
            text.setText("Test ad " + adUnitId);
            text.setMinHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
            addView(text);
        });
    }
}
