package app.call.handler;

import android.view.View;

import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserActivity;

public class FourthInputSubmitListener implements View.OnClickListener {
    public final SquarePic_AgoraUserActivity activity;

    public FourthInputSubmitListener(SquarePic_AgoraUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The other text is stored in reportReason and the same value is passed to reportUser.
        activity.reportReason = activity.otherText.getText().toString();
        activity.reportUser(activity.reportReason);
    }
}
