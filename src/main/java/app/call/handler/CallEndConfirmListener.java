/*
 * Confirms ending a video call. Clicking ends the call on the activity and then dismisses the
 * dialog passed in; unlike BlockConfirmListener it shows no toast.
 */
package app.call.handler;

import android.app.Dialog;
import android.view.View;

import com.peldetra.squarevideo.call.Activity.SquarePic_VideoCallActivity;

public class CallEndConfirmListener implements View.OnClickListener {
    public final SquarePic_VideoCallActivity activity;
    public final Dialog dialog;

    public CallEndConfirmListener(SquarePic_VideoCallActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.endCall();
        dialog.dismiss();
    }
}
