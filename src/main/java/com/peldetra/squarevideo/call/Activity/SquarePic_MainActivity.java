/*
 * Serves as the app's home screen and sets up shared app state. onCreate requests permissions,
 * loads ad preferences, may schedule a rate dialog, starts three background fetches and fills the
 * AppConstants URLs from native methods. It also shows a rotating strip of other apps when the
 * config has one. Click handlers open the other screens, most through frequency-capped ad calls,
 * and onResume shows the trending dialog once after a call screen has set
 * AppConstants.refreshOnResume.
 */
package com.peldetra.squarevideo.call.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.MoreAppAdapter;
import app.ads.config.MoreAppItem;
import ads.fullscreen.FullscreenAdManager;
import app.ads.helper.AdsPreferences;
import app.square.call.core.ads.util.AppListResponseHandler;
import app.square.call.core.ads.util.ConfigResponseHandler;
import app.square.call.core.ads.util.DialogShowRunnable;
import app.square.call.core.ads.util.DismissClickListener;
import app.square.call.core.ads.util.RateClickListener;
import app.common.AppConstants;
import app.call.handler.AdRotationTimer;
import app.call.handler.KeyResponseHandler;
import app.call.handler.RoomConnectActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Activity.DatingActivity.SquarePic_DatingCallMainActivity;
import com.peldetra.squarevideo.call.Ads.Activity.SquarePic_ExitActivity;
import com.peldetra.squarevideo.call.Ads.Activity.SquarePic_ThankyouActivity;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;

import java.util.ArrayList;

public class SquarePic_MainActivity extends RoomConnectActivity {

    /**
     * Assigned in onCreate; this class never resets it.
     */
    public static SquarePic_MainActivity instance;

    public RecyclerView trendingRecycler;
    public MoreAppAdapter moreAppAdapter;
    /**
     * Index of the app item checked and scrolled to in onCreate; it starts at 0 and this class
     * does not change it.
     */
    public int trendingPosition = 0;

    /**
     * Implemented in native code; onCreate passes each result through decodeOddChars before
     * storing it in AppConstants.
     */
    public native static String AgoraUrl();

    public native static String AgoraUrlOther();

    public native static String MainUrl();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        requestMissingPermissions();

        prefs.preferences.edit().putBoolean("is_skip_screen_enable", true).apply();

        SquarePic_AdsConstant.adHelper = new AdsPreferences(this);
        // adsEnabled takes the stored ratedKey flag, defaulting to false; the rate dialog below is
        // considered only while it is false.
        SquarePic_AdsConstant.adsEnabled = SquarePic_AdsConstant.adHelper.preferences.getBoolean(SquarePic_AdsConstant.ratedKey, false);

        if (SquarePic_AdsConstant.adConfig != null) {
            Integer showRate = SquarePic_AdsConstant.adConfig.showRate;
            // The counter is a static field, so it keeps counting across creations of this screen
            // within one process. A null or non-positive showRate skips the dialog entirely.
            if (showRate != null && showRate > 0 && !SquarePic_AdsConstant.adsEnabled) {
                SquarePic_AdsConstant.trendingCounter++;
                // Wraps at showRate, and the dialog shows on the wrap. With showRate 3 the
                // counter goes 1, 2, 0, so the dialog appears on every third launch.
                if (SquarePic_AdsConstant.trendingCounter >= SquarePic_AdsConstant.adConfig.showRate) {
                    SquarePic_AdsConstant.trendingCounter = 0;
                }
                if (SquarePic_AdsConstant.trendingCounter == 0) {
                    Dialog rateAppDialog = new Dialog(SquarePic_MainActivity.this);
                    rateAppDialog.setContentView(R.layout.rate_dialog);
                    // Not cancelable, so back presses and outside taps leave it open; only the
                    // listeners wired below act on it.
                    rateAppDialog.setCancelable(false);
                    rateAppDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

                    if (!rateAppDialog.isShowing()) {
                        // The dialog appears 800 ms later on the main looper, so the listeners set
                        // below are in place before it shows.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new DialogShowRunnable(rateAppDialog), 800);
                    }

                    LinearLayout mainLay = rateAppDialog.findViewById(R.id.LL_Main);
                    TextView noTV = rateAppDialog.findViewById(R.id.TV_no);

                    noTV.setOnClickListener(new DismissClickListener(rateAppDialog));

                    mainLay.setOnClickListener(new RateClickListener(this, rateAppDialog));
                }
            }
        }

        instance = SquarePic_MainActivity.this;

        ImageView datingCall = findViewById(R.id.IV_DatingCall);
        if (SquarePic_AdsConstant.adConfig != null) {
            Integer showDatingCallOption = SquarePic_AdsConstant.adConfig.showDatingCallOption;
            // The dating entry is made visible only when showDatingCallOption is 1. Any other value leaves
            // the layout's visibility unchanged.
            if (showDatingCallOption != null && showDatingCallOption == 1) {
                datingCall.setVisibility(View.VISIBLE);
            }
        }

        AsyncHttpClient keyClient = new AsyncHttpClient();
        // Each client has a 5000 ms timeout. The three requests run in parallel, and their
        // handlers consume the responses; KeyResponseHandler also receives this activity.
        keyClient.setTimeout(5000);
        keyClient.get(AppConstants.agoraIdUrl, null, new KeyResponseHandler(this));
        AsyncHttpClient configClient = new AsyncHttpClient();
        configClient.setTimeout(5000);
        configClient.get(AppConstants.videoUrl2, null, new ConfigResponseHandler());

        AsyncHttpClient appListClient = new AsyncHttpClient();
        appListClient.setTimeout(5000);
        appListClient.get(AppConstants.videoUrl, null, new AppListResponseHandler());

        // These run after the requests start; those requests use agoraIdUrl, videoUrl2 and
        // videoUrl, not the fields set here.
        AppConstants.agoraUrl = decodeOddChars(AgoraUrl());
        AppConstants.mainUrl = decodeOddChars(MainUrl());
        AppConstants.agoraUrlOther = decodeOddChars(AgoraUrlOther());

        trendingRecycler = findViewById(R.id.RV_TrendingApps);

        if (SquarePic_AdsConstant.adConfig != null) {
            ArrayList<MoreAppItem> moreAppsList = SquarePic_AdsConstant.adConfig.moreApps;
            if (moreAppsList != null && moreAppsList.size() > 0) {
                // Only the item at trendingPosition must be non-null for the strip to appear; the
                // adapter is given this activity, not the list.
                MoreAppItem moreApp = SquarePic_AdsConstant.adConfig.moreApps.get(trendingPosition);
                if (moreApp != null) {
                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
                    moreAppAdapter = new MoreAppAdapter(this);
                    trendingRecycler.setLayoutManager(layoutManager);
                    trendingRecycler.setAdapter(moreAppAdapter);
                    moreAppAdapter.notifyDataSetChanged();
                    trendingRecycler.setVisibility(View.VISIBLE);
                    trendingRecycler.smoothScrollToPosition(trendingPosition);

                    // With 3000 ms total and a 3000 ms interval, the timer ticks once at start and
                    // finishes about 3 s later; AdRotationTimer decides what each step does.
                    AdRotationTimer timer = new AdRotationTimer(SquarePic_MainActivity.this, 3000, 3000);
                    timer.start();
                }
            }
        }
    }

    public void SquarePic_OnSettingClick(View view) {
        Intent data = new Intent(this, SquarePic_SettingActivity.class);
        FullscreenAdManager.showFrequencyCappedAdSecond(this, data, false);
    }

    public void SquarePic_onProfileClick(View view) {
        Intent data = new Intent(this, SquarePic_ProfileActivity.class);
        FullscreenAdManager.showFrequencyCappedAdSecond(this, data, false);
    }

    public void SquarePic_onCallClick(View view) {
        // A skipServerScreen of 1 starts the call directly through startServerCall; otherwise the
        // server selection screen opens through the fifth capped ad call.
        if (SquarePic_AdsConstant.adConfig != null && SquarePic_AdsConstant.adConfig.skipServerScreen == 1) {
            startServerCall();
        } else {
            Intent data = new Intent(this, SquarePic_ServerSelectionActivity.class);
            FullscreenAdManager.showFrequencyCappedAdFifth(this, data, false);
        }
    }

    public void onDatingClick(View view) {
        Intent data = new Intent(this, SquarePic_DatingCallMainActivity.class);
        FullscreenAdManager.showFrequencyCappedAdSecond(this, data, false);

    }

    public void onPrivacyClick(View view) {
        Intent data = new Intent(this, SquarePic_PrivacyPolicyActivity.class);
        FullscreenAdManager.showFrequencyCappedAd(this, data, false);

    }

    @Override
    public void onBackPressed() {

        // With trending items configured, back leads to the exit screen and the dialog below is
        // skipped.
        if (SquarePic_AdsConstant.adConfig != null && SquarePic_AdsConstant.adConfig.trendingItems != null && SquarePic_AdsConstant.adConfig.trendingItems.size() > 0) {
            Intent data = new Intent(this, SquarePic_ExitActivity.class);
            FullscreenAdManager.showFrequencyCappedAdThird(this, data, false);
            return;
        }

        // A new dialog is built on each back press; unlike the rate dialog, it stays cancelable.
        final Dialog exitAppDialog = new Dialog(SquarePic_MainActivity.this);
        exitAppDialog.setContentView(R.layout.exit_dilaog);
        exitAppDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        exitAppDialog.show();

        TextView noTV, yesTV, rateTV;

        noTV = exitAppDialog.findViewById(R.id.TV_Cancel);
        yesTV = exitAppDialog.findViewById(R.id.TV_Exit);
        rateTV = exitAppDialog.findViewById(R.id.TV_Rate);

        noTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitAppDialog.dismiss();
            }
        });
        rateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitAppDialog.dismiss();
                SquarePic_AdsConstant.rateApp(SquarePic_MainActivity.this);
            }
        });
        yesTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitAppDialog.dismiss();
                Intent intent = new Intent(SquarePic_MainActivity.this, SquarePic_ThankyouActivity.class);
                // Starts the thank-you screen in a new task that replaces the current one, with
                // EXIT set, then finishes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("EXIT", true);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // A one-shot flag set by the call screen's onCreate. It is cleared before the network
        // check, so a resume without network drops the pending dialog instead of retrying it.
        if (!AppConstants.refreshOnResume) {
            return;
        }

        AppConstants.refreshOnResume = false;

        if (!SquarePic_AdsConstant.isNetworkConnected(this)) {
            return;
        }

        SquarePic_AdsConstant.showTrendingAppDialog(this);
    }

}
