/*
 * Click handler that builds a form POST from AppConstants fields and the device id, sends it to
 * AppConstants.mainUrl with a new AsyncHttpClient, and hands the reply to a
 * BlockUserResponseHandler holding the same activity. The channel sent is whatever
 * AppConstants.channelName holds at click time, so the call flow must have set it first.
 */
package app.call.handler;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;

import app.common.AppConstants;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserActivity;

/**
 * Confirm handler of the block dialog: posts a block request for the current channel, then closes
 * the dialog.
 */
public class BlockUserConfirmListener implements View.OnClickListener {
    public final SquarePic_AgoraUserActivity activity;
    public final Dialog dialog;

    public BlockUserConfirmListener(SquarePic_AgoraUserActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Sends the block request for the current channel to the server
        AsyncHttpClient client = new AsyncHttpClient();
        // Each click gets a fresh client and parameter set; nothing carries over from an earlier
        // request.
        RequestParams params = new RequestParams();
        params.put("method", AppConstants.blockMethod);
        // The device's Android ID identifies the reporting side; the reason is sent as an empty
        // string.
        params.put("unique_id", Settings.Secure.getString(activity.getContentResolver(), "android_id"));
        params.put("channel", AppConstants.channelName);
        params.put("reason", "");
        client.post(AppConstants.mainUrl, params, new BlockUserResponseHandler(activity));
        // Dismissal does not wait for the server reply, which BlockUserResponseHandler receives.
        dialog.dismiss();
    }
}
