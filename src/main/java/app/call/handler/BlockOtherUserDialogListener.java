/*
 * Opens a block confirmation dialog over SquarePic_AgoraUserOtherActivity. Both buttons get
 * listeners that hold the same dialog, so either one can close it. The activity's report list is
 * also hidden if it is showing.
 */
package app.call.handler;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserOtherActivity;

public class BlockOtherUserDialogListener implements View.OnClickListener {
    public final SquarePic_AgoraUserOtherActivity activity;

    public BlockOtherUserDialogListener(SquarePic_AgoraUserOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A fresh confirmation dialog is built on every click; Cancel only closes it, OK blocks the
        // peer through BlockOtherUserConfirmListener.
        Dialog dialog = new Dialog(this.activity);
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // window feature is requested after content is added.
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.block_user_conform_dialog);
        dialog.getWindow().setLayout(-1, -2);
        TextView textView = dialog.findViewById(R.id.TV_Cancel);
        TextView textView2 = dialog.findViewById(R.id.TV_Ok);
        textView.setOnClickListener(new DismissDialogListener(activity, dialog));
        textView2.setOnClickListener(new BlockOtherUserConfirmListener(activity, dialog));
        dialog.show();
        // This check runs after show(), so the dialog opens while the report list is collapsed; an
        // INVISIBLE list is left as it is.
        if (this.activity.reportList.getVisibility() == View.VISIBLE) {
            this.activity.reportList.setVisibility(View.GONE);
        }
    }
}
