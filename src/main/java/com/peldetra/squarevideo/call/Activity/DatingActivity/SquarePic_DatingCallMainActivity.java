/*
 * Dating home screen: it inflates its layout and hands the start control to a RoomLaunchListener
 * built with this activity and 0. Back goes through FullscreenAdManager with no intent instead of
 * the default finish.
 */
package com.peldetra.squarevideo.call.Activity.DatingActivity;

import android.os.Bundle;

import ads.fullscreen.FullscreenAdManager;
import app.call.handler.RoomConnectActivity;
import app.channel.ui.RoomLaunchListener;

import com.peldetra.squarevideo.R;

/**
 * Dating home: its start control opens the room (country) screen.
 */
public class SquarePic_DatingCallMainActivity extends RoomConnectActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livecall_acc_activity_dating_call_main);
        findViewById(R.id.start).setOnClickListener(new RoomLaunchListener(this, 0));
    }

    @Override
    public void onBackPressed() {
        FullscreenAdManager.showFrequencyCappedAdThird(this, null, true);
    }
}
