/*
 * Advice screen that shows a native ad and sends both the on-screen back button and system back
 * through the third frequency-capped fullscreen ad, without calling super.onBackPressed().
 */
package com.peldetra.squarevideo.call.Activity;

import android.os.Bundle;
import android.view.View;

import ads.fullscreen.FullscreenAdManager;
import ads.fullscreen.NativeAdHelper;
import app.call.handler.RoomConnectActivity;

import com.peldetra.squarevideo.R;

public class SquarePic_AdviceActivity extends RoomConnectActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        NativeAdHelper.showNativeWithPriority(this, 150);

    }

    /**
     * Click handler taking the tapped View; it shares onBackPressed's path.
     */
    public void onBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        FullscreenAdManager.showFrequencyCappedAdThird(this,null,true);
    }
}
