/*
 * Shows the last server's flag, name and IP from AppState, together with a native ad sized
 * relative to the screen height. onCreate inflates the layout, records the visit through
 * AppOpenAdHelper, sets up the ad area and logs an analytics event. A Google native ad is
 * requested only when a network is present. A loaded ad replaces the contents of the placeholder
 * frame. If the load fails, the lytTempBig layout is shown instead and the error message is
 * logged. The ad held in nativeAd has a() called on it when a newer ad arrives or when the
 * activity is destroyed.
 */
package com.oblatro.freevpnproxymaster.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.oblatro.freevpnproxymaster.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.core.config.AppState;

public class RR_DisconnectActivity extends AppCompatActivity {


    /**
     * Assigned in onCreate after setupAdLayout has already sent the ad request; the failure
     * listener uses it.
     */
    private FirebaseAnalytics analytics;
    TextView serverNameView;
    TextView serverIpView;
    CircleImageView serverFlagView;
    ImageButton backButton;
    /**
     * Fallback layout, shown whenever the Google ad frame is hidden.
     */
    private FrameLayout tempBigLayout;

    private NativeAdLayout nativeAdContainer;
    /**
     * Given the same height rule as the ad's media view in setupAdLayout.
     */
    private Space spacer;

    /**
     * The most recently shown ad, kept so it can be released when replaced or on destroy.
     */
    private NativeAd nativeAd;

    private void loadGoogleNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, AppState.nativeAdId);
        // Captured by both listeners below, which toggle its visibility against tempBigLayout.
        FrameLayout frameLayout =
                findViewById(R.id.fl_adplaceholder);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // An ad that arrives after the screen is destroyed is released at once.
                if (isDestroyed()) {
                    ad.a();
                    return;
                }
                // release the previously shown ad
                if (nativeAd != null) {
                    nativeAd.a();
                }
                nativeAd = ad;
                // The first successful load swaps the placeholder out; if the frame is already
                // visible, this step is skipped.
                if (frameLayout.getVisibility() == View.GONE){
                    frameLayout.setVisibility(View.VISIBLE);
                    tempBigLayout.setVisibility(View.GONE);
                }

                // Inflated without a parent, then attached to frameLayout below.
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.google_bigads, null);

                populateNativeAdView(ad, adView);
                // Clearing first keeps exactly one ad view in the frame.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The reverse of the success path: the fallback is shown and the ad frame hidden.
                tempBigLayout.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                // The error goes in a parameter: an event name holds only letters, digits and
                // underscores, at most 40 of them.
                bundle.putString("error", loadAdError.getMessage());
                analytics.logEvent("DisconnectAct_GOOGLE_NATIVEFail___", bundle);

            }
        }).build();
        // One ad is requested per call.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        // Integer division. For example, a screen height of 2000 px gives a 400 px media view; the
        // width fills the parent.
        params.height = RR_SplashActivity.screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));



        // When e() returns null the icon is set GONE, so it frees its space. The body and
        // call-to-action below use INVISIBLE instead, so they keep their layout space when empty.
        if (nativeAd.e() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.e().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());

        if (nativeAd.b() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.b());
        }

        if (nativeAd.c() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.c());
        }



        // Called last, after every asset view has been assigned and filled.
        adView.setNativeAd(nativeAd);

    }

    //------ADs
    private void setupAdLayout() {
        tempBigLayout = findViewById(R.id.lytTempBig);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        spacer = findViewById(R.id.space);

        // Uses the same fifth of the screen height as the media view in populateNativeAdView.
        ViewGroup.LayoutParams params = spacer.getLayoutParams();
        params.height = RR_SplashActivity.screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spacer.setLayoutParams(params);

        // Offline, no request is made, and both ad frames keep the visibility set in the layout.
        if (AppState.hasNetwork(RR_DisconnectActivity.this)) {
            loadGoogleNativeAd();
        }

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the helper gets the "DisconnectAct_back" tag as the
        // activity finishes.
        AppOpenAdHelper.onAdClick(RR_DisconnectActivity.this, "DisconnectAct_back");

    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; the held ad is released afterwards.
        super.onDestroy();
        // releases the ad shown last
        if (nativeAd != null) {
            nativeAd.a();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disconnect);
        // Called before the layout's ad area is set up, using the screen's own tag.
        AppOpenAdHelper.onAdClick(RR_DisconnectActivity.this, "DisconnectActivity");


        setupAdLayout();
        AppState.setupActivity(RR_DisconnectActivity.this);

        analytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        analytics.logEvent("DisconnectActivity_onCreate", bundle);

        serverNameView = findViewById(R.id.server_name);
        serverIpView = findViewById(R.id.server_ip);
        serverFlagView = findViewById(R.id.server_flag);

        backButton = findViewById(R.id.back_btn);
        // The on-screen back button goes through onBackPressed, so both ways of leaving log the
        // same helper tag.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The values are read from AppState as it stands when this screen is created.
        serverFlagView.setImageResource(AppState.countryFlagResId);
        serverNameView.setText(AppState.countryName);
        serverIpView.setText(AppState.serverIp);




    }
}
