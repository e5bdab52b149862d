/*
 * Handles the confirm button of a dialog shown during a video call. On click it shows a "User
 * Blocked Successfully" toast, ends the call on the activity, and then dismisses the dialog it was
 * built with.
 */
package app.call.handler;

import android.app.Dialog;
import android.view.View;

import com.peldetra.squarevideo.call.Activity.SquarePic_VideoCallActivity;

public class BlockConfirmListener implements View.OnClickListener {
    public final SquarePic_VideoCallActivity activity;
    public final Dialog dialog;

    public BlockConfirmListener(SquarePic_VideoCallActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.showToast("User Blocked Successfully");
        activity.endCall();
        dialog.dismiss();
    }
}
