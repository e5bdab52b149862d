package app.call.handler;

import android.view.View;

import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserOtherActivity;

public class OtherFourthInputListener implements View.OnClickListener {
    public final SquarePic_AgoraUserOtherActivity activity;

    public OtherFourthInputListener(SquarePic_AgoraUserOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // reportUser takes no argument, so the other text is stored in reportReason before it runs.
        activity.reportReason = activity.otherText.getText().toString();
        activity.reportUser();
    }
}
