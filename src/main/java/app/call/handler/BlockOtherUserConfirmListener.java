/*
 * Click handler holding one activity and one dialog; on click it hands the block to the activity,
 * then closes that dialog.
 */
package app.call.handler;

import android.app.Dialog;
import android.view.View;

import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserOtherActivity;

/**
 * OK button of this screen's block dialog: blocks the peer first, then dismisses the dialog it
 * was given.
 */
public class BlockOtherUserConfirmListener implements View.OnClickListener {
    public final SquarePic_AgoraUserOtherActivity activity;
    public final Dialog dialog;

    public BlockOtherUserConfirmListener(SquarePic_AgoraUserOtherActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Runs before dismiss, so if blockUser throws, the dialog stays open.
        activity.blockUser();
        dialog.dismiss();
    }
}
