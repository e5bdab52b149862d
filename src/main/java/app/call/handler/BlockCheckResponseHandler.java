/*
 * Handles the server reply that decides whether the user may start a call. A success value of "0"
 * means blocked: the optional message, URL and title fields are copied into the AppConstants
 * dialog fields, then a toast and the blocked dialog are shown. Any other value stores the app id,
 * channel name and token, opens SquarePic_AgoraUserActivity and closes the server-selection and
 * connected-detail screens. The progress dialog is dismissed on every path.
 */
package app.call.handler;

import android.content.Intent;
import android.util.Log;

import app.common.AppConstants;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.peldetra.squarevideo.call.Activity.DatingActivity.SquarePic_ConnectedDetailActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_ServerSelectionActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockCheckResponseHandler extends AsyncHttpResponseHandler {
    public final RoomConnectActivity activity;

    public BlockCheckResponseHandler(RoomConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String response = new String(responseBody, "UTF-8");
            JSONObject jsonObject = new JSONObject(response);
            // If the success key is missing, control goes to the outer catch, so neither branch
            // runs and the generic error toast appears.
            AppConstants.success = jsonObject.getString("success");
            if (AppConstants.success.equals("0")) {
                // Each optional field has its own try. A missing field only leaves that
                // AppConstants value as it was from any earlier call and does not stop the other
                // fields.
                try {
                    AppConstants.dialogMessage = jsonObject.getString("Message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    AppConstants.dialogUrl = jsonObject.getString("BtnUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    AppConstants.dialogTitle = jsonObject.getString("Title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    jsonObject.getString("BtnTitle");

                    if (AppConstants.btnTitleFlag) {

                    } else {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                activity.showToast("Sorry, You are Blocked");
                activity.showBlockedDialog();
            } else {
                // All three keys are required here. If a later one is missing, the earlier values
                // are already stored, the outer catch runs, and no screen is opened.
                AppConstants.appId = jsonObject.getString("app_id");
                AppConstants.channelName = jsonObject.getString("channel_name");
                AppConstants.token = jsonObject.getString("token");
                Intent intent = new Intent(activity, SquarePic_AgoraUserActivity.class);
                activity.startActivity(intent);
                // Finishing only non-null static instances lets this work whether or not those
                // screens are still open.
                if (SquarePic_ServerSelectionActivity.instance != null) {
                    SquarePic_ServerSelectionActivity.instance.finish();
                }
                if (SquarePic_ConnectedDetailActivity.instance != null) {
                    SquarePic_ConnectedDetailActivity.instance.finish();
                }
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.showToast("oops,something went wrong");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // A network or HTTP error skips the block check entirely, and only the status code is
        // logged.
        Log.e("onFailure", "postgetdataFailurecode" + statusCode);
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.showToast("oops,something went wrong");
    }
}
