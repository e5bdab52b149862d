/*
 * Handles the server reply for joining another user's room. On success it stores the returned
 * values as the shared token and channel name, opens SquarePic_AgoraUserOtherActivity and closes
 * the server-selection and connected-detail screens if they are open. Every path dismisses the
 * activity's progress dialog when it is showing, and parse errors and HTTP failures also show a
 * generic error toast.
 */
package app.call.handler;

import android.content.Intent;
import android.util.Log;

import app.common.AppConstants;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.peldetra.squarevideo.call.Activity.DatingActivity.SquarePic_ConnectedDetailActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserOtherActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_ServerSelectionActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AgoraUserOtherResponseHandler extends AsyncHttpResponseHandler {
    public final RoomConnectActivity activity;

    public AgoraUserOtherResponseHandler(RoomConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String response = new String(responseBody, "UTF-8");
            JSONObject jsonObject = new JSONObject(response);
            // Both keys are required, and a missing one throws JSONException into the catch before
            // any screen is opened or closed.
            AppConstants.token = jsonObject.getString("agoraId");
            AppConstants.channelName = jsonObject.getString("deviceId");
            Intent intent = new Intent(activity, SquarePic_AgoraUserOtherActivity.class);
            activity.startActivity(intent);
            // These static instance references are finished only when non-null, so the handler
            // works whichever of those screens is absent.
            if (SquarePic_ServerSelectionActivity.instance != null) {
                SquarePic_ServerSelectionActivity.instance.finish();
            }
            if (SquarePic_ConnectedDetailActivity.instance != null) {
                SquarePic_ConnectedDetailActivity.instance.finish();
            }
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.showToast("oops,something went wrong");
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Only the status code is logged, and the body and error are ignored.
        Log.e("onFailure", "postgetdataFailurecode" + statusCode);
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.showToast("oops,something went wrong");
    }
}
