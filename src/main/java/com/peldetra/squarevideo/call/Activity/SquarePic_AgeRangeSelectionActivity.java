/*
 * Age-range screen: shows a native ad. Tapping an age option opens SquarePic_MainActivity through
 * the second frequency-capped ad, while back goes through the third.
 */
package com.peldetra.squarevideo.call.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ads.fullscreen.FullscreenAdManager;
import ads.fullscreen.NativeAdHelper;
import app.call.handler.RoomConnectActivity;

import com.peldetra.squarevideo.R;

public class SquarePic_AgeRangeSelectionActivity extends RoomConnectActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_range_selection);
        NativeAdHelper.showNativeDirect(this,150);

    }

    /**
     * Every option shares this handler, and the tapped View is never read, so no range is stored.
     * The intent's flags are set before the intent is handed to the ad manager.
     */
    public void SquarePic_onAgeClick(View v) {
        Intent zmainIntent = new Intent(this, SquarePic_MainActivity.class);
        zmainIntent.setFlags(268468224);
        FullscreenAdManager.showFrequencyCappedAdSecond(this,zmainIntent,true);
    }

    public void onBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        FullscreenAdManager.showFrequencyCappedAdThird(this,null,true);
    }
}
