package app.call.handler;

import android.view.View;

import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserActivity;

public class ThirdInputSubmitListener implements View.OnClickListener {
    public final SquarePic_AgoraUserActivity activity;

    public ThirdInputSubmitListener(SquarePic_AgoraUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The language text is stored in reportReason and the same value is passed to reportUser.
        activity.reportReason = activity.languageText.getText().toString();
        activity.reportUser(activity.reportReason);
    }
}
