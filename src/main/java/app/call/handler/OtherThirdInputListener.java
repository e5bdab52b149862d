package app.call.handler;

import android.view.View;

import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserOtherActivity;

public class OtherThirdInputListener implements View.OnClickListener {
    public final SquarePic_AgoraUserOtherActivity activity;

    public OtherThirdInputListener(SquarePic_AgoraUserOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // reportUser takes no argument, so the language text is stored in reportReason before it
        // runs.
        activity.reportReason = activity.languageText.getText().toString();
        activity.reportUser();
    }
}
