/*
 * Get started screen: its control opens the gender screen through FullscreenAdManager with false,
 * and back hands off to the same manager with no intent and true instead of finishing.
 */
package com.peldetra.squarevideo.call.Ads.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ads.fullscreen.FullscreenAdManager;
import app.call.handler.RoomConnectActivity;

import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Activity.SquarePic_GenderActivity;

/**
 * Get started: its one control goes on to the gender screen.
 */
public class SquarePic_GetStartedActivity extends RoomConnectActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);
    }

    public void SquarePic_onGetStartedClick(View v) {
        // This screen never calls startActivity itself; the intent goes to the ad manager.
        FullscreenAdManager.showFrequencyCappedAdSecond(this, new Intent(this, SquarePic_GenderActivity.class), false);
    }

    @Override
    public void onBackPressed() {
        FullscreenAdManager.showFrequencyCappedAdThird(this, null, true);
    }
}
