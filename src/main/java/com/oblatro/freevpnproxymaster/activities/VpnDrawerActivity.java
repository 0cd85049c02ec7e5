/*
 * Base screen for the VPN app. It wires a navigation drawer, a connect block with a status label,
 * a server picker and one small native ad. It leaves the connection check, the country lookup and
 * the per-cycle work to subclasses through abstract hooks. onCreate binds the views, sets up the
 * drawer, requests the ad and logs an analytics event. Taps reach btnClick, which dispatches by
 * view id. While the screen is resumed and the VPN is connected, a main-thread handler reruns
 * observeVpnState and onTick every ten seconds, and observeVpnState maps the reported VPN state
 * onto the label and the button background.
 */
package com.oblatro.freevpnproxymaster.activities;

import android.animation.Animator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import c.a.i.m.b_2;
import c.a.i.p.o;

import com.anchorfree.sdk.t6;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.anchorfree.vpnsdk.vpnservice.r2;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import app.core.config.AppState;
import com.vpnapp.core.servers.ServersFragment;
import app.util.FileSizeFormatter;
import app.util.ToastUtils;
import com.oblatro.freevpnproxymaster.R;
import com.oblatro.freevpnproxymaster.moreapp.MoreApp_Act;

import java.util.Locale;

public abstract class VpnDrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The tag text comes from RR_MainActivity's simple name, not from this class.
     */
    protected static final String logTag = RR_MainActivity.class.getSimpleName();
    ImageView drawerOpener;
    LinearLayout connectionBlock;
    TextView connectionTime, countryName;
    /**
     * The handler is bound to the main looper, so the polling runnable posted here runs on the UI
     * thread and may change views directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * These two views swap visibility: adPlaceholder shows a loaded ad, and tempLayout is shown
     * again when loading fails. load_Ads looks both up, so it has to run before any ad callback
     * uses them.
     */
    FrameLayout adPlaceholder, tempLayout;


    NativeAdLayout nativeAdContainer;

    /**
     * A new dialog is built on each connect tap while no country is chosen. It is kept in a field
     * so the OK button's listener can dismiss it.
     */
    Dialog countryDialog;


    /******************ads******************/
    private NativeAd nativeAd;


    /**
     * onCreate assigns this after load_Ads has started the ad request; the ad failure listener
     * uses it.
     */
    private FirebaseAnalytics firebaseAnalytics;


    private void bindViews() {
        drawerOpener = findViewById(R.id.drawer_opener);
        countryName = findViewById(R.id.vpn_country_name);
        connectionBlock = findViewById(R.id.vpn_connection_block);
        connectionTime = findViewById(R.id.vpn_connection_time);
    }

    /**
     * Initializes the ads SDK with an empty completion listener and starts one native ad request.
     * It then reacts on the main thread: a loaded ad replaces the fallback layout, and a failure
     * restores the fallback and logs an analytics event.
     */
    private void loadSmallGoogleNativeAds() {

        //initialize the admob sdk
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The ad unit id is read from the shared AppState.
        AdLoader.Builder builder = new AdLoader.Builder(this, AppState.nativeAdId);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(NativeAd nativead) {
                // An ad that arrives after the screen is destroyed is released at once.
                if (isDestroyed()) {
                    nativead.a();
                    return;
                }
                // Show the ad.
                if (nativeAd != null) {
                    nativeAd.a();
                }
                // The newest ad replaces the field only after the earlier one has been handled, so
                // the field holds one ad at a time and onDestroy sees the last one.
                nativeAd = nativead;
                tempLayout.setVisibility(View.GONE);
                adPlaceholder.setVisibility(View.VISIBLE);

                // The view is inflated without a parent. removeAllViews below drops any earlier ad
                // view, so the placeholder keeps a single child.
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.google_smallad, null);
                populateUnifiedSmallNativeAdView(nativead, adView);
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);

            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // A failure undoes the swap a successful load makes.
                tempLayout.setVisibility(View.VISIBLE);
                adPlaceholder.setVisibility(View.GONE);
                Bundle params = new Bundle();
                // The error goes in a parameter: an event name holds only letters, digits and
                // underscores, at most 40 of them.
                params.putString("error", adError.getMessage());
                firebaseAnalytics.logEvent("UIAct_GOOGLE_NATIVE_Banner_Fail___", params);
            }
        }).build()
                .loadAd(new AdRequest.Builder().build());
    }


    /**
     * Looks up the ad containers first, then requests an ad only when AppState reports a network.
     * Offline, both views keep their layout defaults.
     */
    private void load_Ads() {
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        tempLayout = findViewById(R.id.lytTemp);

        nativeAdContainer = findViewById(R.id.native_ad_container);

        //Load Ads
        if (AppState.hasNetwork(this))
            loadSmallGoogleNativeAds();

    }

    /**
     * This is empty; setupDrawer calls it last.
     */
    private void afterDrawerSetup() {

    }


    /**
     * Points the NativeAdView at its asset views in the inflated layout, fills each asset that is
     * present and then registers the ad with the view.
     */
    private void populateUnifiedSmallNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        // Set the ad assets.
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // The headline is guaranteed to be in every NativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to check before trying to display them.
        if (nativeAd.b() == null) {
            // INVISIBLE keeps the body's space in the layout. A missing icon below uses GONE
            // instead, so the row collapses.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.b());
        }

        if (nativeAd.e() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.e().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.c() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);

        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.c());
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }


    private void setupDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // No toolbar is passed and both description ids are 0, so the toggle only follows the
        // drawer's state; OpenDrawer does the opening.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, null, 0, 0);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps the menu icons' own colours.
        navigationView.setItemIconTintList(null);

        afterDrawerSetup();
    }


    /**
     * It is public and takes a View, so a layout onClick can call it; btnClick also routes
     * drawer_opener taps here.
     */
    public void OpenDrawer(View view) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes before dispatch for every item, including ids that are not handled.
        drawer.closeDrawer(GravityCompat.START);

        switch (item.getItemId()) {

            case R.id.nav_upgrade:
                // This opens the same server picker as showServersDialog.
                ServersFragment.newInstance().show(getSupportFragmentManager(), "ServersFragment");
                break;

            case R.id.nav_policy:
                Intent privacy = new Intent(Intent.ACTION_VIEW);
                privacy.setData(Uri.parse("https://vpn-policy.example/policy.html"));
                startActivity(privacy);
                break;

            case R.id.nav_more_app:
                startActivity(new Intent(this, MoreApp_Act.class));
                break;

            case R.id.nav_rate:
                rateApp();
                break;

            case R.id.nav_share:
                // Any failure while building or starting the share chooser is swallowed, so the
                // tap then does nothing.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String shareMsg = "I'm using VPN Pro App, it's provide all servers free https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                }
                break;

            default:
                // Unknown ids return false. The handled ones return true, which lets
                // NavigationView mark the item as selected.
                return false;

        }

        return true;
    }


    /**
     * Shared click handler that dispatches by view id. Ids not listed fall through without any
     * effect.
     */
    public void btnClick(View view) {
        switch (view.getId()) {

            case R.id.vpn_select_country:

                // The picker opens only when the 100 ms bounce ends, from the animation's end
                // callback.
                YoYo.with(Techniques.BounceIn)
                        .delay(0)
                        .duration(100)
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animation) {
                                showServersDialog();
                            }
                        })
                        .playOn(view);

                break;

            case R.id.vpn_connection_block:

                // This literal has to match the label's text before a server is picked. Any other
                // text counts as a chosen country and starts a connect.
                if (countryName.getText().equals("Select Country")) {

                    countryDialog = new Dialog(this);
                    countryDialog.setContentView(R.layout.awasome_dialog);
                    // A full-screen window with a transparent background lets the layout draw its
                    // own centred content. With setCancelable(false), only btn_ok closes it.
                    countryDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    countryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    countryDialog.getWindow().setGravity(Gravity.CENTER);
                    countryDialog.setCancelable(false);
                    countryDialog.show();
                    Button btn_ok = countryDialog.findViewById(R.id.btn_ok);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            countryDialog.dismiss();
                        }
                    });

                } else onConnectBtnClick(view);
                break;

            case R.id.share_app_link:
                shareApp();
                break;

            case R.id.drawer_opener:
                OpenDrawer(view);
                break;
        }
    }


    /**
     * Subclass hooks: isVpnConnected's answer picks onConnected or onDisconnected, onTick runs
     * once per polling cycle, and fetchCountryCode is queried from observeVpnState.
     */
    public abstract void onDisconnected();

    public abstract void onConnected();

    public abstract void onTick();


    public abstract void fetchCountryCode(final b_2<String> callback);

    /**
     * Default no-op. observeVpnState calls it after drawing the idle or connected look.
     */
    public void onConnectionUpdated() {

    }

    public abstract void isVpnConnected(b_2<Boolean> callback);


    /**
     * Shows a connecting label if the screen is idle, then asks the subclass for the connection
     * state and hands control to onConnected or onDisconnected.
     */
    public void onConnectBtnClick(View view) {

        // observeVpnState writes "Not Connected" for the idle state, so only that text is replaced
        // by the connecting label; other states keep their text.
        if (connectionTime.getText().equals("Not Connected")) {
            connectionTime.setText(R.string.connecting);
            connectionTime.setVisibility(View.VISIBLE);
        }

        isVpnConnected(new b_2<Boolean>() {
            @Override
            public void b(Boolean connected) {
                if (connected) {
                    onConnected();
                } else {
                    onDisconnected();
                }
            }

            // The error branch is empty, so a failed check leaves the label as set above.
            @Override
            public void a(o error) {

            }
        });

    }


    /**
     * The order matters: setContentView must come before bindViews and setupDrawer, since both
     * look up views in that layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.navigation_drawer);
        bindViews();

        setupDrawer();

        load_Ads();

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        // The bundle is empty, so only the event itself is recorded.
        firebaseAnalytics.logEvent("UIActivity_onCreate", params);


    }

    /**
     * Default no-op, called for the three connecting states in observeVpnState.
     */
    public void onConnecting() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopPolling also runs observeVpnState once, so the UI shows the state at the moment of
        // pausing.
        stopPolling();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling restarts only when the subclass reports a connection; while disconnected, the
        // ten-second loop stays off.
        isVpnConnected(new b_2<Boolean>() {
            @Override
            public void b(Boolean connected) {
                if (connected)
                    startPolling();
            }

            @Override
            public void a(o error) {

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releases the ad shown last
        if (nativeAd != null) {
            nativeAd.a();
        }
    }

    public void rateApp() {
        try {
            // Tries the store app's market scheme first; if no activity handles it, it falls back
            // to the web listing.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName()));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(rateIntent);
        }

    }

    /**
     * Builds the same share intent as the drawer's share item, differing only in the spelling
     * inside the message, and swallows any failure.
     */
    public void shareApp() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareMsg = "I'm using Vpn Pro App, it's provide all servers free https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    public void showServersDialog() {
        ServersFragment.newInstance().show(getSupportFragmentManager(), "ServersFragment");
    }

    /**
     * The runnable reschedules itself after its work, so each cycle starts 10 s after the previous
     * one ends. Started at t=0, it runs at about 0, 10 and 20 s until its callbacks are removed.
     */
    final Runnable periodicRunnable = new Runnable() {
        @Override
        public void run() {
            observeVpnState();
            onTick();
            handler.postDelayed(this, 10 * 1000); // every 10 seconds
        }
    };

    public void startPolling() {
        // Removing first keeps a single chain. Without it, each onResume while connected would add
        // another loop, and the ticks would multiply.
        stopPolling();
        handler.post(periodicRunnable);
    }

    public void stopPolling() {
        // removeCallbacks cancels only pending posts; a run already in progress finishes and posts
        // itself again.
        handler.removeCallbacks(periodicRunnable);
        observeVpnState();
    }


    public void applyAdConfig(final com.anchorfree.partner.api.i.e_2 config) {
        // The two formatting calls run only when config.c() returns false; otherwise the method
        // does nothing.
        if (!config.c()) {
            FileSizeFormatter.formatMegabytes(config.b());
            FileSizeFormatter.formatMegabytes(config.a());
        }
    }


    public void applyTimeLimits(final long elapsedTime, final long remainingTime) {
        FileSizeFormatter.formatSize(elapsedTime, false);
        FileSizeFormatter.formatSize(remainingTime, false);
    }


    /**
     * Maps each enum constant to a small fixed code, so the switch in observeVpnState does not
     * depend on the enum's ordinal values.
     */
    public static class VpnStateMap {

        /**
         * The array is sized by the enum's value count and indexed by ordinal. Any constant not
         * listed below keeps code 0, which matches no case.
         */
        static final int[] stateCodes = new int[r2.values().length];

        static {
            stateCodes[r2.IDLE.ordinal()] = 1;
            stateCodes[r2.CONNECTED.ordinal()] = 2;
            stateCodes[r2.CONNECTING_VPN.ordinal()] = 3;
            stateCodes[r2.CONNECTING_CREDENTIALS.ordinal()] = 4;
            stateCodes[r2.CONNECTING_PERMISSIONS.ordinal()] = 5;
            // PAUSED is resolved at run time. If the enum lacks it, the NoSuchFieldError is caught
            // and code 6 is never produced.
            try {
                stateCodes[r2.PAUSED.ordinal()] = 6;
            } catch (NoSuchFieldError e) {
                /* no op */
            }
        }

    }


    /**
     * Issues three asynchronous queries, each with an anonymous callback: the VPN state, a boolean
     * whose handlers are empty, and the subclass's country code. Only the state callback changes
     * the screen.
     */
    public void observeVpnState() {

        t6.h(new b_2<r2>() {

            @Override
            public void b(r2 state) {

                // For example, CONNECTED maps to 2, so the label reads Connected and the block
                // gets the power_button background; a state with no entry gives 0, and no case
                // runs.
                switch (VpnStateMap.stateCodes[state.ordinal()]) {

                    case 1:
                        connectionTime.setVisibility(View.VISIBLE);
                        connectionTime.setText("Not Connected");
                        connectionTime.setTextColor(ContextCompat.getColor(VpnDrawerActivity.this, R.color.white));
                        connectionBlock.setBackgroundResource(R.drawable.power_button_1);
                        onConnectionUpdated();
                        ToastUtils.log("idle");
                        break;

                    case 2:
                        connectionTime.setVisibility(View.VISIBLE);
                        connectionTime.setText("Connected");
                        connectionTime.setTextColor(ContextCompat.getColor(VpnDrawerActivity.this, R.color.white));
                        connectionBlock.setBackgroundResource(R.drawable.power_button);
                        onConnectionUpdated();
                        ToastUtils.log("connected");
                        break;

                    case 3:
                    case 4:
                    case 5:
                        onConnecting();
                        break;

                    case 6:
                        // Paused changes only the text and its colour; the label's visibility and
                        // the block's background keep their earlier values.
                        connectionTime.setText(R.string.paused);
                        connectionTime.setTextColor(ContextCompat.getColor(VpnDrawerActivity.this, R.color.white));
                        ToastUtils.log("paused");
                        break;
                }
            }

            @Override
            public void a(o error) {
            }
        });

        t6.c().b().b(new b_2<Boolean>() {
            @Override
            public void b(Boolean isEnabled) {
            }

            @Override
            public void a(o error) {
            }
        });

        fetchCountryCode(new b_2<String>() {
            @Override
            public void b(String country) {

                // runOnUiThread runs the block at once if the call is already on the UI thread,
                // and otherwise posts it there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Locale("", country);
                    }
                });
            }

            @Override
            public void a(o error) {
            }
        });
    }

}
