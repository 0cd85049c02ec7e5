// Stand-in for Google Mobile Ads' AdLoader: not served by any registry here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

/** Loads native ads offline: an empty unit id fails, any other gets a plain ad, later on the main thread. */
public class AdLoader {

    private final Builder config;

    private AdLoader(Builder config) {
        this.config = config;
    }

    public void loadAd(AdRequest request) {
        String id = config.adUnitId;
        LoadAdError error = request.refusal(id);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                if (config.adListener != null) {
                    config.adListener.onAdFailedToLoad(error);
                }
            } else if (config.nativeListener != null) {
                config.nativeListener.onNativeAdLoaded(new NativeAd(id));
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
