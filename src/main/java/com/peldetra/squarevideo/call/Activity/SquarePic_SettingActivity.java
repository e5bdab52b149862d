/*
 * Settings menu whose entries open about, advice and privacy through FullscreenAdManager and rate
 * the app in place. Back and the layout's back control both hand off to the ad manager.
 */
package com.peldetra.squarevideo.call.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ads.fullscreen.FullscreenAdManager;
import app.call.handler.RoomConnectActivity;

import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;

/**
 * Settings: entries for about, advice, privacy policy and rating the app.
 */
public class SquarePic_SettingActivity extends RoomConnectActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    public void onAboutClick(View view) {
        FullscreenAdManager.showFrequencyCappedAdSecond(this, new Intent(this, SquarePic_AboutActivity.class), false);
    }

    public void onAdviceClick(View view) {
        FullscreenAdManager.showFrequencyCappedAdSecond(this, new Intent(this, SquarePic_AdviceActivity.class), false);
    }

    public void onPrivacyClick(View view) {
        // Uses showFrequencyCappedAd rather than the Second variant, and sets no FROM_SPLASH
        // extra, so the policy opens without forcing Accept visible.
        FullscreenAdManager.showFrequencyCappedAd(this, new Intent(this, SquarePic_PrivacyPolicyActivity.class), false);
    }

    public void onRateClick(View view) {
        // Opens the store page and leaves this screen as it is.
        SquarePic_AdsConstant.rateApp(this);
    }

    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        FullscreenAdManager.showFrequencyCappedAdThird(this, null, true);
    }
}
