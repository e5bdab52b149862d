/*
 * Policy screen whose Accept control is made visible only when it is started with FROM_SPLASH set
 * to true; Accept opens get started through the ad manager.
 */
package com.peldetra.squarevideo.call.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ads.fullscreen.FullscreenAdManager;
import app.call.handler.RoomConnectActivity;

import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Ads.Activity.SquarePic_GetStartedActivity;

/**
 * The privacy policy. Opened by the splash on a first run, its Accept goes on to get started;
 * opened from home or settings it only reads, and back returns.
 */
public class SquarePic_PrivacyPolicyActivity extends RoomConnectActivity {

    public static final String FROM_SPLASH = "from_splash";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // Without the extra, the default false leaves Accept with whatever visibility the layout
        // gives it, as when settings opens this screen.
        if (getIntent().getBooleanExtra(FROM_SPLASH, false)) {
            findViewById(R.id.TV_Accept).setVisibility(View.VISIBLE);
        }
    }

    public void SquarePic_onAcceptClick(View v) {
        FullscreenAdManager.showFrequencyCappedAdSecond(this, new Intent(this, SquarePic_GetStartedActivity.class), false);
    }

    public void onBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back never calls super; the ad manager takes over, given no intent and true.
        FullscreenAdManager.showFrequencyCappedAdThird(this, null, true);
    }
}
