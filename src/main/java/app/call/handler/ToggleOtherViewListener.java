/*
 * Flips the report list of SquarePic_AgoraUserOtherActivity on each click. VISIBLE becomes GONE,
 * and any other state, including INVISIBLE, becomes VISIBLE.
 */
package app.call.handler;

import android.view.View;

import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserOtherActivity;

public class ToggleOtherViewListener implements View.OnClickListener {
    public final SquarePic_AgoraUserOtherActivity activity;

    public ToggleOtherViewListener(SquarePic_AgoraUserOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.reportList.getVisibility() == View.VISIBLE) {
            activity.reportList.setVisibility(View.GONE);
        } else {
            activity.reportList.setVisibility(View.VISIBLE);
        }
    }
}
