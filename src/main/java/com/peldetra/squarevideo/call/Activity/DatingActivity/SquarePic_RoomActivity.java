/*
 * Lists the dating_countries array in a ListView with the platform's one-line row layout; this
 * activity is its own item-click listener.
 */
package com.peldetra.squarevideo.call.Activity.DatingActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ads.fullscreen.FullscreenAdManager;
import app.call.handler.RoomConnectActivity;

import com.peldetra.squarevideo.R;

/**
 * The nine countries, listed in the girls list's category order; a pick stores its index in
 * SquarePic_LiveStreamActivity.category and opens the live screen.
 */
public class SquarePic_RoomActivity extends RoomConnectActivity implements AdapterView.OnItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livecall_acc_activity_room);
        ListView countries = findViewById(R.id.countries);
        // Uses the same array that SquarePic_LiveStreamActivity indexes, so row positions and
        // category values line up.
        countries.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.dating_countries)));
        countries.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Set before the intent is handed off, since the live screen reads it in onCreate; for
        // example, tapping the third row stores 2, shown as the array's third entry.
        SquarePic_LiveStreamActivity.category = position;
        Intent intent = new Intent(this, SquarePic_LiveStreamActivity.class);
        FullscreenAdManager.showFrequencyCappedAdSecond(this, intent, false);
    }

    @Override
    public void onBackPressed() {
        FullscreenAdManager.showFrequencyCappedAdThird(this, null, true);
    }
}
