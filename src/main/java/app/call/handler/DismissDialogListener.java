/*
 * Closes the dialog it was constructed with and does nothing else. It serves as the Cancel action
 * of the confirmation built by BlockOtherUserDialogListener.
 */
package app.call.handler;

import android.app.Dialog;
import android.view.View;

import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserOtherActivity;

public class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(SquarePic_AgoraUserOtherActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
