/*
 * Reacts to the block-user request from the call screen. Both outcomes leave the screen through
 * onBackPressed, and only success logs the status code and shows a confirmation toast.
 */
package app.call.handler;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserActivity;

import cz.msebera.android.httpclient.Header;

public class BlockUserResponseHandler extends AsyncHttpResponseHandler {
    public final SquarePic_AgoraUserActivity activity;

    public BlockUserResponseHandler(SquarePic_AgoraUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Log.e("onSuccess", "Successcode " + statusCode);
        activity.showToast("User Blocked Successfully");
        activity.onBackPressed();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // On failure the user gets no message, and the screen is simply left.
        activity.onBackPressed();
    }
}
