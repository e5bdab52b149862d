/*
 * Runnable bound to one dialog at construction; each run calls show on that same instance.
 */
package app.square.call.core.ads.util;

import android.app.Dialog;

/**
 * Shows its dialog when run (posted with a delay by the home screen).
 */
public class DialogShowRunnable implements Runnable {
    public final Dialog dialog;

    public DialogShowRunnable(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show();
    }
}
