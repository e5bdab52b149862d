package app.call.handler;

import android.view.View;

import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserActivity;

public class SecondInputSubmitListener implements View.OnClickListener {
    public final SquarePic_AgoraUserActivity activity;

    public SecondInputSubmitListener(SquarePic_AgoraUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The pornographic text is stored in reportReason and the same value is passed to
        // reportUser.
        activity.reportReason = activity.pornographicText.getText().toString();
        activity.reportUser(activity.reportReason);
    }
}
