/*
 * Call screen that shows the room id from the "org.appspot.apprtc.ROOMID" extra. Ending the call,
 * by its control or by back, hands off to FullscreenAdManager exactly once.
 */
package com.peldetra.squarevideo.call.Apprtc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ads.fullscreen.FullscreenAdManager;
import app.call.handler.RoomConnectActivity;

import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Activity.SquarePic_RateUsActivity;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;

/**
 * The room call screen started by RoomConnectActivity.startCall. It shows the room it was started
 * with; the WebRTC media engine is not part of this app. Leaving goes through the ad manager like
 * the other call screens.
 */
public class SquarePic_AppRtcCallActivity extends RoomConnectActivity {
    /**
     * Guards the hand-off: it is set on the first back or end press, and every later press then
     * does nothing.
     */
    public boolean ended = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apprtc_call);
        TextView roomText = findViewById(R.id.TV_RoomId);
        roomText.setText(getIntent().getStringExtra("org.appspot.apprtc.ROOMID"));
    }

    public void onEndCallClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (!ended) {
            ended = true;
            // Only a 0 from nextRotation sends the rate-us intent along; any other value passes
            // null, so the call ends without the prompt.
            if (SquarePic_AdsConstant.nextRotation() == 0) {
                FullscreenAdManager.showFrequencyCappedAdFourth(this, new Intent(this, SquarePic_RateUsActivity.class), true);
            } else {
                FullscreenAdManager.showFrequencyCappedAdFourth(this, null, true);
            }
        }
    }
}
