/*
 * Switches the report list of SquarePic_AgoraUserActivity on each click. A VISIBLE list becomes
 * GONE, while a GONE or INVISIBLE list becomes VISIBLE.
 */
package app.call.handler;

import android.view.View;

import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserActivity;

public class ToggleUserViewListener implements View.OnClickListener {
    public final SquarePic_AgoraUserActivity activity;

    public ToggleUserViewListener(SquarePic_AgoraUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.reportList.getVisibility() == View.VISIBLE) {
            activity.reportList.setVisibility(View.GONE);
        } else {
            activity.reportList.setVisibility(View.VISIBLE);
        }
    }
}
