/*
 * Rating prompt: rate opens the store page through SquarePic_AdsConstant.rateApp and leaves the
 * screen open. Later shares the back path, which hands off to the ad manager with no intent and
 * true.
 */
package com.peldetra.squarevideo.call.Activity;

import android.os.Bundle;
import android.view.View;

import ads.fullscreen.FullscreenAdManager;
import app.call.handler.RoomConnectActivity;

import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;

/**
 * Asks for a rating after a call: rate opens the store page, later or back closes.
 */
public class SquarePic_RateUsActivity extends RoomConnectActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us);
    }

    public void onRateClick(View view) {
        // Nothing is stored here, unlike RateClickListener, which also saves the rated flag.
        SquarePic_AdsConstant.rateApp(this);
    }

    public void onLaterClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        FullscreenAdManager.showFrequencyCappedAdThird(this, null, true);
    }
}
