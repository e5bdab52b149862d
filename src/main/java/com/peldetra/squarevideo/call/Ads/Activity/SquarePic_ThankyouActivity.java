/*
 * Final screen listing TrendingAdapter's apps in a vertical RecyclerView; back ends the app's
 * stack instead of returning to an earlier screen.
 */
package com.peldetra.squarevideo.call.Ads.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.call.handler.RoomConnectActivity;
import app.ui.TrendingAdapter;

import com.peldetra.squarevideo.R;

/**
 * Last screen: thanks, with the trending apps. It is started with the task cleared, so back closes
 * the app.
 */
public class SquarePic_ThankyouActivity extends RoomConnectActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);
        RecyclerView trendingRecycler = findViewById(R.id.RV_TrendingApps);
        trendingRecycler.setLayoutManager(new LinearLayoutManager(this));
        trendingRecycler.setAdapter(new TrendingAdapter(this));
    }

    @Override
    public void onBackPressed() {
        // finishAffinity finishes this activity and every one below it in the task with the same
        // affinity; since exit cleared the task, nothing remains behind.
        finishAffinity();
    }
}
