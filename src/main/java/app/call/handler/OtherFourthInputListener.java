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
        // blockUsers takes no argument, so the other text is stored in callChannel before it runs.
        activity.callChannel = activity.otherText.getText().toString();
        activity.blockUsers();
    }
}
