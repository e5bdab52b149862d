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
        // blockUsers takes no argument, so the language text is stored in callChannel before it
        // runs.
        activity.callChannel = activity.languageText.getText().toString();
        activity.blockUsers();
    }
}
