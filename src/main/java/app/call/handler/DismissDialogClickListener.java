/*
 * Click listener that dismisses the dialog passed to its constructor, whatever view it is attached
 * to.
 */
package app.call.handler;

import android.app.Dialog;
import android.view.View;

import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserActivity;

public class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener(SquarePic_AgoraUserActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
