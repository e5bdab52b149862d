/*
 * Click handler that builds an intent for SquarePic_RoomActivity and passes it to
 * FullscreenAdManager.showFrequencyCappedAdSecond instead of starting it directly. The launchType
 * argument is accepted but not stored.
 */
package app.channel.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ads.fullscreen.FullscreenAdManager;

import com.peldetra.squarevideo.call.Activity.DatingActivity.SquarePic_RoomActivity;

public class RoomLaunchListener implements View.OnClickListener {
    public Activity activity;

    public RoomLaunchListener(Activity activity, int launchType) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SquarePic_RoomActivity.class);
        FullscreenAdManager.showFrequencyCappedAdSecond(activity, intent,true);
    }
}
