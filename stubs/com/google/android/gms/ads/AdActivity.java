// Stand-in for Google Mobile Ads' AdActivity: not served by any registry here.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.appopen.AppOpenAd;

/** Full-screen ad screen. Reports shown when it opens and dismissed when it finishes (Close or back). */
public class AdActivity extends Activity {

    /** The ad being shown; set by AppOpenAd.show, cleared on dismissal. */
    public static AppOpenAd showing;

    private AppOpenAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = showing;
        if (ad == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Ad: " + ad.getAdUnitId());
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        root.addView(text);
        root.addView(close);
        setContentView(root);
        // A screen re-created after a configuration change continues the same showing.
        if (savedInstanceState == null && ad.getFullScreenContentCallback() != null) {
            ad.getFullScreenContentCallback().d();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (ad != null) {
            FullScreenContentCallback callback = ad.getFullScreenContentCallback();
            ad = null;
            showing = null;
            if (callback != null) {
                callback.a();
            }
        }
    }
}
