/*
 * Main screen of the VPN client: it starts, restarts and stops a session tagged "m_ui" and runs
 * the exit dialog with its native ad. Choosing a country stores its code in selectedCountry and
 * always ends in onDisconnected, which checks checkVpnConnected and then starts a session built
 * for that country; onConnected asks for confirmation before stopping it. The static
 * AppOpenManager.isShowingAd flag is raised while a connect or disconnect runs and on a confirmed
 * exit, and cleared when those end or the exit is declined. Ad callbacks, dialog buttons and VPN
 * results all update views and fields that onCreate prepares in a fixed order.
 */
package com.oblatro.freevpnproxymaster.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import c.a.i.m.f_2;
import c.a.i.m.i_2;
import c.a.i.p.o;
import c.a.i.p.p;
import c.a.i.p.r;
import c.a.i.p.s;

import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.anchorfree.sdk.t6;
import com.anchorfree.vpnsdk.transporthydra.k_2;
import com.anchorfree.vpnsdk.vpnservice.r2;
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

import app.core.config.AppState;
import app.vpn.core.ServerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class RR_MainActivity extends VpnDrawerActivity implements f_2, i_2, ServerListener.OnCountrySelectedListener {

    /**
     * Country code read by onDisconnected's session config and by the two lookup callbacks. It is
     * "" until a country is chosen or onCreate falls back to "no", and is reset to "" when the
     * stop before a reconnect fails.
     */
    String selectedCountry = "";
    /**
     * Built once in createExitDialogWithAds and reused; onBackPressed and onResume only show it,
     * and loadNativeAd finds the ad placeholder inside it.
     */
    public Dialog exitDialogWithAds;
    public Dialog exitDialog;

    /**
     * Last ad placed in the exit dialog; a newer ad and onDestroy both pass it to a() first, so
     * only one is held here.
     */
    private NativeAd exitNativeAd;
    private FrameLayout tempBigLayout;
    private NativeAdLayout exitAdContainer;
    private Space spacer;

    CircleImageView countryImage;

    ProgressBar connectProgress;
    DrawerLayout drawerLayout;

    /**
     * Public and static, so it can be set without an instance of this activity; onResume consumes
     * it.
     */
    public static boolean showExitDialogOnResume = false;
    /**
     * Assigned in onCreate; ad failures, connect and disconnect results and the lifecycle methods
     * all log through it.
     */
    private FirebaseAnalytics analytics;


    private void createExitDialogWithAds() {
        exitDialogWithAds = new Dialog(this);
        exitDialogWithAds.setContentView(R.layout.exit_dialog_with_ads);
        // A transparent window background and MATCH_PARENT size let only the layout's own drawing
        // show, across the whole screen.
        exitDialogWithAds.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        exitDialogWithAds.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        exitDialogWithAds.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialogWithAds.dismiss();
                // Confirming exit raises isShowingAd and finishes only this activity; the flag
                // stays true as it goes.
                AppOpenManager.isShowingAd = true;
                finish();
            }
        });

        exitDialogWithAds.findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this app's store details page through ACTION_VIEW, then closes the dialog
                // without touching isShowingAd.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(goToMarket);
                exitDialogWithAds.dismiss();

            }
        });
        // Declining resets isShowingAd to false and keeps the activity open.
        exitDialogWithAds.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppOpenManager.isShowingAd = false;
                exitDialogWithAds.dismiss();
            }
        });
    }

    /**
     * tempBigLayout must be assigned here before loadNativeAd runs, because both ad callbacks
     * toggle its visibility.
     */
    private void initAdLayout(Dialog dialog) {
        tempBigLayout = dialog.findViewById(R.id.lytTempBig);
        spacer = dialog.findViewById(R.id.space);
        exitAdContainer = dialog.findViewById(R.id.native_ad_container);
        ViewGroup.LayoutParams params = spacer.getLayoutParams();
        // Integer division, so a screenHeight of 1921 gives a 384-pixel spacer.
        params.height = RR_SplashActivity.screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spacer.setLayoutParams(params);

        // Offline, no request is made and the dialog keeps its layout defaults.
        if (AppState.hasNetwork(this)) {
            loadNativeAd();
        }
    }
    private void initViews() {
        connectProgress = findViewById(R.id.connectprogress);
        countryImage = findViewById(R.id.vpn_country_image);
        drawerLayout = findViewById(R.id.drawer_layout);
    }
    private void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, AppState.nativeAdId);
        // The placeholder always comes from exitDialogWithAds, whatever dialog initAdLayout was
        // given, so createExitDialogWithAds must already have run.
        FrameLayout adPlaceholder = exitDialogWithAds.findViewById(R.id.fl_adplaceholder);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // An ad that arrives after the screen is destroyed is released at once.
                if (isDestroyed()) {
                    nativeAd.a();
                    return;
                }

                // A newer ad replaces the held one, which is passed to a() before the field is
                // overwritten.
                if (exitNativeAd != null) {
                    exitNativeAd.a();
                }
                exitNativeAd = nativeAd;
                // The failure listener hides the placeholder and shows tempBigLayout; a later
                // success swaps them back, and an already visible placeholder is left as it is.
                if (adPlaceholder.getVisibility() == View.GONE) {
                    adPlaceholder.setVisibility(View.VISIBLE);
                    tempBigLayout.setVisibility(View.GONE);
                }

                // Inflated without a parent and added after removeAllViews, so the placeholder
                // holds a single ad view at a time.
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.google_bigads, null);
                populateNativeAdView(nativeAd, adView);

                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);
            }
        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // On failure tempBigLayout takes the ad's place in the dialog.
                tempBigLayout.setVisibility(View.VISIBLE);
                adPlaceholder.setVisibility(View.GONE);

                Bundle bundle = new Bundle();
                // analytics is set in onCreate before initExitAds, so it is ready when this
                // callback fires. The error goes in a parameter, as event names allow only
                // letters, digits and underscores.
                bundle.putString("error", error.getMessage());
                analytics.logEvent("MainActivity_GOOGLE_NATIVEFail___", bundle);
            }
        };
        AdLoader adLoader = builder.withAdListener(adListener)
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void initExitAds() {
        // onCreate calls this after both dialogs exist, so the lookups in initAdLayout and
        // loadNativeAd find their views.
        initAdLayout(exitDialogWithAds);
    }
    /**
     * Registers each asset view on adView, fills them from nativeAd and calls setNativeAd last,
     * once every asset view is registered, as the Google Mobile Ads native API expects.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        // Same one-fifth-of-screen height as the dialog spacer, e.g. 2400 gives 480 pixels.
        params.height = RR_SplashActivity.screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // A null e() removes the icon with GONE, freeing its space, while a null b() or c() below
        // uses INVISIBLE, so body and button keep their space.
        if (nativeAd.e() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.e().a());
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

        adView.setNativeAd(nativeAd);
    }



    /**
     * Same window setup and buttons as createExitDialogWithAds, except that btn_yes also calls
     * finishAffinity, which finishes the activities below this one in the task that share its
     * affinity.
     */
    private void createExitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.setContentView(R.layout.exit_dialog);
        exitDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        exitDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        exitDialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                AppOpenManager.isShowingAd = true;
                finishAffinity();
                finish();
            }
        });
        exitDialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppOpenManager.isShowingAd = false;
                exitDialog.dismiss();
            }
        });
        exitDialog.findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(goToMarket);
                exitDialog.dismiss();

            }
        });
    }

    /**
     * Picks a toast text by exception type: c.a.i.p.i_2 first, then o, with r, p and k_2 tested
     * only inside the o branch, then PartnerApiException. Any other Throwable returns without a
     * toast, and an o of none of the three subtypes gets "Error in VPN Service".
     */
    public void showError(Throwable e) {
        String message;
        if (e instanceof c.a.i.p.i_2) {
            message = "Check internet connection";
        } else if (e instanceof o) {
            if (e instanceof r) {
                message = "User revoked freevpnproxymaster permissions";
            } else if (e instanceof p) {
                message = "User canceled to grant freevpnproxymaster permissions";
            } else if (e instanceof k_2) {
                s error = (k_2) e;
                // Only codes 181 and 191 have their own text; any other code, e.g. 200, gives
                // "Error in VPN transport".
                if (error.getCode() == 181) {
                    message = "Connection with freevpnproxymaster server was lost";
                } else if (error.getCode() == 191) {
                    message = "Client traffic exceeded";
                } else {
                    message = "Error in VPN transport";
                }
            } else {
                message = "Error in VPN Service";
            }
        } else if (e instanceof PartnerApiException) {
            String content = ((PartnerApiException) e).getContent();
            // "NOT_AUTHORIZED" and "TRAFFIC_EXCEED" map to fixed texts; every other content string
            // falls to the default text.
            switch (content) {
                case "NOT_AUTHORIZED":
                    message = "User unauthorized";
                    break;
                case "TRAFFIC_EXCEED":
                    message = "Server unavailable";
                    break;
                default:
                    message = "Other error. Check PartnerApiException constants";
            }
        } else {
            return;
        }
        showToast(message);
    }

    @Override
    public void K0(r2 state) {
        // Each reported state change only refreshes the screen through observeVpnState.
        observeVpnState();
    }

    /**
     * Hands the callback to t6.c().b().b unchanged; onDisconnected treats true as leave to start a
     * session and false as a prompt to log in.
     */
    public void checkVpnConnected(c.a.i.m.b_2<Boolean> callback) {
        t6.c().b().b(callback);
    }

    @Override
    public void L0(o e) {
        // Refreshes first, then reports the error through showError.
        observeVpnState();
        showError(e);
    }

    @Override
    public void T(long timeLeftMillis, long billedTrafficMb) {
        observeVpnState();
        // Refreshes, then passes the remaining milliseconds and billed megabytes to
        // applyTimeLimits.
        applyTimeLimits(timeLeftMillis, billedTrafficMb);
    }

    @Override
    public void onCountrySelected(final com.anchorfree.partner.api.f.d_2 country) {
        // The code from country.a() serves both as a Locale country, e.g. "de" displays as
        // "Germany" in an English locale, and as a drawable name; getIdentifier returns 0 when no
        // drawable has that name.
        countryName.setText(new Locale("", country.a()).getDisplayCountry());
        AppState.countryName = new Locale("", country.a()).getDisplayCountry();
        countryImage.setImageResource(getResources().getIdentifier("drawable/" + country.a(), null, getPackageName()));
        AppState.countryFlagResId= getResources().getIdentifier("drawable/" + country.a(), null, getPackageName());

        selectedCountry = country.a();
        observeVpnState();
        t6.h(
                new c.a.i.m.b_2<r2>() {
                    @Override
                    public void a(o e) {
                        // As in isVpnConnected, a failed query counts as not connected.
                        onDisconnected();
                    }

                    @Override
                    public void b(r2 data) {
                        if (data == r2.CONNECTED) {
                            showToast("Reconnecting to VPN with " + selectedCountry);
                            // Same stop call as the disconnect dialog; both outcomes then call
                            // onDisconnected, but a failed stop clears selectedCountry first, so
                            // the new session is built with an empty country.
                            t6.c().a().b(
                                    "m_ui",
                                    new c.a.i.m.c_2() {
                                        @Override
                                        public void a(o e) {
                                            selectedCountry = "";
                                            onDisconnected();
                                        }

                                        @Override
                                        public void complete() {

                                            onDisconnected();
                                        }
                                    });

                        } else {
                            onDisconnected();
                        }
                    }
                });
    }

    @Override
    public void onTick() {
        // Fetches an e_2 value through t6.c().b().g and hands it to applyAdConfig; an error
        // refreshes the screen and goes to showError.
        t6.c().b().g(new c.a.i.m.b_2<com.anchorfree.partner.api.i.e_2>() {
            @Override
            public void a(o e) {
                observeVpnState();
                showError(e);
            }

            @Override
            public void b(com.anchorfree.partner.api.i.e_2 data) {
                applyAdConfig(data);
            }
        });
    }

    @Override
    public void onDisconnected() {
        // true while connecting. The success path and each failure below set it back to false
        // and hide the spinner.
        AppOpenManager.isShowingAd = true;
        connectProgress.setVisibility(View.VISIBLE);
        checkVpnConnected(new c.a.i.m.b_2<Boolean>() {
            @Override
            public void a(o e) {
                AppOpenManager.isShowingAd = false;
                connectProgress.setVisibility(View.GONE);
                showError(e);
            }

            @Override
            public void b(Boolean data) {
                // Only true starts a session; false resets the flag, hides the spinner and asks
                // the user to log in.
                if (data) {
                    List<String> transports = new ArrayList<>();
                    transports.add("hydra");
                    onConnecting();


                    List<String> blockedDomains = new LinkedList<>();
                    blockedDomains.add("*facebook.com");
                    blockedDomains.add("*wtfismyip.com");


                    // The "m_ui" string given to the builder matches the tag used by both stop
                    // calls, and selectedCountry is read at this moment, so a later change takes
                    // effect only on the next call.
                    t6.c().a().a(
                            new SessionConfig.b_2().t("m_ui")
                                    .v(transports).u("hydra").w(selectedCountry)
                                    .o(com.anchorfree.sdk.k7.a_2.c_2.a().b(blockedDomains))
                                    .p(),
                            new c.a.i.m.c_2() {
                                @Override
                                public void a(o e) {
                                    AppOpenManager.isShowingAd = false;
                                    connectProgress.setVisibility(View.GONE);
                                    onConnectionUpdated();
                                    observeVpnState();
                                    // Two messages can appear on failure: this "Error Connecting"
                                    // toast and showError's, unless showError has no text for the
                                    // exception type.
                                    f.a.a.e_2.b(
                                            RR_MainActivity.this,
                                            "Error Connecting",
                                            Toast.LENGTH_SHORT,
                                            true).show();
                                    showError(e);

                                    Bundle bundle = new Bundle();
                                    analytics.logEvent("MainActivity_Not_Connected", bundle);
                                }

                                @Override
                                public void complete() {
                                    AppOpenManager.isShowingAd = false;
                                    // Cleared again in onConnected's stop path; onCreate reads it
                                    // to decide whether to restore the saved country.
                                    AppState.isConnected = true;
                                    f.a.a.e_2.c(
                                            RR_MainActivity.this,
                                            "Connected",
                                            Toast.LENGTH_SHORT,
                                            false).show();
                                    connectProgress.setVisibility(View.GONE);
                                    connectionBlock.setBackgroundResource(R.drawable.power_button);
                                    onConnectionUpdated();
                                    // Paired with stopPolling in the disconnect path, so polling
                                    // runs only between a completed connect and a completed stop.
                                    startPolling();
                                    AppOpenAdHelper.onAdClick(RR_MainActivity.this, "MainActivity_Connected");

                                    Bundle bundle = new Bundle();
                                    analytics.logEvent("MainActivity_Connected", bundle);
                                }
                            });
                } else {
                    AppOpenManager.isShowingAd = false;
                    connectProgress.setVisibility(View.GONE);
                    showToast("Login please");
                }
            }
        });
    }

    @Override
    public void onConnected() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.disconnect_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.show();
        Button okButton = dialog.findViewById(R.id.btn_ok);
        Button cancelButton = dialog.findViewById(R.id.btn_cancel);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppOpenManager.isShowingAd = true;
                connectProgress.setVisibility(View.VISIBLE);
                onConnecting();
                t6.c().a().b(
                        "m_ui",
                        new c.a.i.m.c_2() {
                            @Override
                            public void a(o e) {
                                AppOpenManager.isShowingAd = false;
                                connectProgress.setVisibility(View.GONE);
                                onConnectionUpdated();
                                observeVpnState();
                                showError(e);

                            }

                            @Override
                            public void complete() {
                                AppOpenManager.isShowingAd = false;
                                AppState.isConnected = false;
                                f.a.a.e_2.c(
                                        RR_MainActivity.this,
                                        "Disconnected",
                                        Toast.LENGTH_SHORT,
                                        false).show();

                                connectProgress.setVisibility(View.GONE);
                                // A completed stop restores the disconnected look and opens
                                // RR_DisconnectActivity; selectedCountry keeps its value, so the
                                // next connect reuses the last country.
                                connectionBlock.setBackgroundResource(R.drawable.mystyle);
                                onConnectionUpdated();
                                stopPolling();
                                countryName.setText("Select Country");
                                countryImage.setImageResource(R.drawable.ic_location);
                                Intent intent = new Intent(RR_MainActivity.this, RR_DisconnectActivity.class);
                                startActivity(intent);

                                Bundle bundle = new Bundle();
                                analytics.logEvent("MainActivity_Disconnected", bundle);
                            }
                        });
                // The dialog closes as soon as the stop is requested, without waiting for its
                // result; the spinner shows progress from here.
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void fetchCountryCode(c.a.i.m.b_2<String> callback) {
        // Starts the chain ConnectedStateCallback then ConnectionInfoCallback; the caller gets
        // selectedCountry on any failure or state other than CONNECTED, and the value derived from
        // the connection details otherwise.
        t6.h(new ConnectedStateCallback(this, callback));
    }

    @Override
    public void isVpnConnected(c.a.i.m.b_2<Boolean> callback) {
        // Reduces the state query to a Boolean: a failed query gives false, as does every state
        // other than CONNECTED.
        t6.h(new c.a.i.m.b_2<r2>() {
            @Override
            public void a(o e) {
                callback.b(false);
            }

            @Override
            public void b(r2 data) {
                callback.b(data == r2.CONNECTED);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity directly: it closes an open
        // drawer or else shows the exit dialog, and the press is logged either way.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else {
            exitDialogWithAds.show();
        }

        Bundle bundle = new Bundle();
        analytics.logEvent("MainActivity_onBackPressed", bundle);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppOpenAdHelper.onAdClick(RR_MainActivity.this, "MainActivity");

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        analytics.logEvent("MainActivity_onCreate", bundle);

        initViews();
        // Order matters: both dialogs are built before initExitAds, which looks up the ad views
        // inside exitDialogWithAds.
        createExitDialog();
        createExitDialogWithAds();
        initExitAds();
        // Both keys must pass c.d.a.a.a_2.a. The stored country is restored only while
        // AppState.isConnected; otherwise nothing is set and selectedCountry stays "". If either
        // key fails, "no" becomes selectedCountry and its name and drawable are shown.
        if (c.d.a.a.a_2.a("sname") && c.d.a.a.a_2.a("simage")) {
            if (AppState.isConnected) {
                // Read with "" as default, which makes an empty Locale country and an unmatched
                // drawable name.
                String sname = c.d.a.a.a_2.c("sname","");
                countryName.setText(new Locale("", sname).getDisplayCountry());
                AppState.countryName = new Locale("", sname).getDisplayCountry();
                countryImage.setImageResource(getResources().getIdentifier("drawable/" + sname, null, getPackageName()));
                AppState.countryFlagResId = getResources().getIdentifier("drawable/" + sname, null, getPackageName());
            }

        }  else{
            selectedCountry = "no";
            countryName.setText(new Locale("", selectedCountry).getDisplayCountry());
            AppState.countryName = new Locale("", selectedCountry).getDisplayCountry();
            countryImage.setImageResource(getResources().getIdentifier("drawable/" + selectedCountry, null, getPackageName()));
            AppState.countryFlagResId = getResources().getIdentifier("drawable/" + selectedCountry, null, getPackageName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (showExitDialogOnResume) {
            // Cleared before showing, so each time the flag is set the dialog shows on only one
            // resume.
            showExitDialogOnResume = false;
            exitDialogWithAds.show();
        }

        Bundle bundle = new Bundle();
        analytics.logEvent("MainActivity_onResume", bundle);
    }
    @Override
    public void onStart() {
        super.onStart();
        // The activity is passed to t6.a and t6.b here and to t6.k and t6.j in onStop, in reverse
        // order, bracketing the span between start and stop.
        t6.a(this);
        t6.b(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        t6.k(this);
        t6.j(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releases the exit dialog's ad shown last
        if (exitNativeAd != null) {
            exitNativeAd.a();
        }
    }
}
