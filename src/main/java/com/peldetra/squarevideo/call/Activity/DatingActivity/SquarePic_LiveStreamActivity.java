/*
 * Shows the entry at index category of the dating_countries array and opens the girls list through
 * the ad manager.
 */
package com.peldetra.squarevideo.call.Activity.DatingActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ads.fullscreen.FullscreenAdManager;
import app.call.handler.RoomConnectActivity;

import com.peldetra.squarevideo.R;

/**
 * The chosen country's live screen; its control opens the girls list of that country.
 */
public class SquarePic_LiveStreamActivity extends RoomConnectActivity {

    /** Index of the country picked on the room screen, read by SquarePic_GirlsListActivity. */
    public static int category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The country text set next indexes by category, which defaults to 0, the first entry; an
        // index past the array end throws, so it must come from the same array the room screen
        // lists.
        setContentView(R.layout.livecall_acc_activity_live_stream);
        ((TextView) findViewById(R.id.country)).setText(getResources().getStringArray(R.array.dating_countries)[category]);
    }

    public void onGirlsClick(View view) {
        Intent intent = new Intent(this, SquarePic_GirlsListActivity.class);
        // The ad manager gets the next screen's intent and false, the pattern these screens use
        // for forward steps.
        FullscreenAdManager.showFrequencyCappedAdSecond(this, intent, false);
    }

    @Override
    public void onBackPressed() {
        FullscreenAdManager.showFrequencyCappedAdThird(this, null, true);
    }
}
