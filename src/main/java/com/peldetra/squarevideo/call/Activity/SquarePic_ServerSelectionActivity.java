/*
 * Screen whose connect control calls the inherited startServerCall; its static instance holds the
 * live screen from onCreate until onDestroy clears it.
 */
package com.peldetra.squarevideo.call.Activity;

import android.os.Bundle;
import android.view.View;

import ads.fullscreen.FullscreenAdManager;
import app.call.handler.RoomConnectActivity;

import com.peldetra.squarevideo.R;

/**
 * Shown before a call unless the config skips it; connect starts the call. The call's response
 * handlers close it through instance once the call screen is started.
 */
public class SquarePic_ServerSelectionActivity extends RoomConnectActivity {
    public static SquarePic_ServerSelectionActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_selection);
        // Set after the layout is inflated, so code that reads instance finds a screen with its
        // views in place.
        instance = this;
    }

    public void onConnectClick(View view) {
        startServerCall();
    }

    @Override
    public void onBackPressed() {
        // Back skips super and goes through the ad manager with no intent.
        FullscreenAdManager.showFrequencyCappedAdThird(this, null, true);
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
