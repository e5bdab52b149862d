/*
 * Detail screen that fills its views from the launching intent's extras and starts the inherited
 * server call from its call control. Its static instance field points at the live screen from
 * onCreate until onDestroy clears it.
 */
package com.peldetra.squarevideo.call.Activity.DatingActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ads.fullscreen.FullscreenAdManager;
import app.call.handler.RoomConnectActivity;

import com.peldetra.squarevideo.R;

/**
 * Shows the girl picked in the girls list (extras image, name, age, city, number); its call
 * control starts the call. The call flow closes this screen through instance.
 */
public class SquarePic_ConnectedDetailActivity extends RoomConnectActivity {

    public static SquarePic_ConnectedDetailActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.livecall_acc_activity_connected_detail);
        // The intent must carry extras, or getExtras returns null and onCreate throws; a missing
        // "image" key reads as 0 and a missing string as null.
        Bundle extras = getIntent().getExtras();
        ((ImageView) findViewById(R.id.image)).setImageResource(extras.getInt("image"));
        ((TextView) findViewById(R.id.name)).setText(extras.getString("name"));
        ((TextView) findViewById(R.id.age)).setText(extras.getString("age"));
        ((TextView) findViewById(R.id.city)).setText(extras.getString("city"));
        ((TextView) findViewById(R.id.number)).setText(extras.getString("number"));
    }

    public void onCallClick(View view) {
        startServerCall();
    }

    @Override
    public void onBackPressed() {
        // Back never calls super; leaving is left to FullscreenAdManager, given no intent and
        // true.
        FullscreenAdManager.showFrequencyCappedAdThird(this, null, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
