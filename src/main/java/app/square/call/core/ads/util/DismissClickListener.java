/*
 * Click listener bound to one dialog at construction; any click on the view it is attached to
 * closes that dialog.
 */
package app.square.call.core.ads.util;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses its dialog on click.
 */
public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
