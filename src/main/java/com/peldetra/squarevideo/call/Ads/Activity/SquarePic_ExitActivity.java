/*
 * Exit screen listing ExitAdapter's apps in a vertical RecyclerView. Exit starts the thank-you
 * screen in a fresh task, and cancel takes the back path to the ad manager.
 */
package com.peldetra.squarevideo.call.Ads.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.fullscreen.FullscreenAdManager;
import app.call.handler.RoomConnectActivity;
import app.ui.ExitAdapter;

import com.peldetra.squarevideo.R;

/**
 * Exit screen with the trending apps: exit goes to the thank-you screen with the task cleared,
 * cancel returns.
 */
public class SquarePic_ExitActivity extends RoomConnectActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        RecyclerView trendingRecycler = findViewById(R.id.RV_TrendingApps);
        trendingRecycler.setLayoutManager(new LinearLayoutManager(this));
        trendingRecycler.setAdapter(new ExitAdapter(this));
    }

    public void onExitClick(View view) {
        Intent intent = new Intent(this, SquarePic_ThankyouActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the task when the intent starts, so
        // thank-you is left alone and back there ends the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("EXIT", true);
        // Passes true here, as on back; the other forward steps in these screens pass false.
        FullscreenAdManager.showFrequencyCappedAdSecond(this, intent, true);
    }

    public void onCancelClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        FullscreenAdManager.showFrequencyCappedAdThird(this, null, true);
    }
}
