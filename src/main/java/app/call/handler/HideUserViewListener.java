/*
 * Collapses the report list of SquarePic_AgoraUserActivity, but only when it is VISIBLE. Unlike
 * ToggleUserViewListener, it never shows the list.
 */
package app.call.handler;

import android.view.View;

import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserActivity;

public class HideUserViewListener implements View.OnClickListener {
    public final SquarePic_AgoraUserActivity activity;

    public HideUserViewListener(SquarePic_AgoraUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.reportList.getVisibility() == View.VISIBLE) {
            activity.reportList.setVisibility(View.GONE);
        }
    }
}
