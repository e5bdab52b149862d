/*
 * Handles the HTTP reply to a channel request for RoomConnectActivity. A JSON body with success
 * "1" starts a call on the returned channel_name. Success "0" stores a blocked-dialog message in
 * AppConstants and shows it. Any HTTP error, non-200 status, empty body or parse failure dismisses
 * the progress dialog and shows the same error toast.
 */
package app.call.handler;

import android.app.Activity;

import app.common.AppConstants;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelResponseHandler extends AsyncHttpResponseHandler {

    public final RoomConnectActivity controller;
    public final Activity activity;

    public ChannelResponseHandler(RoomConnectActivity controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (controller.progressDialog != null && controller.progressDialog.isShowing())
            controller.progressDialog.dismiss();
        controller.showToast("oops,something went wrong");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A missing channel_name, is_connected or success key throws into the outer catch. The
        // value of is_connected is discarded, but its absence still throws, and
        // AppConstants.channelName is already overwritten before success is read.
        if (statusCode == 200 && responseBody != null) {
            try {
                String str = new String(responseBody);
                JSONObject jsonObject = new JSONObject(str);
                AppConstants.channelName = jsonObject.getString("channel_name");
                jsonObject.getString("is_connected");
                AppConstants.success = jsonObject.getString("success");
                // On "1" the progress dialog is not dismissed here; success values other than "1"
                // and "0" fall through with no action, leaving the dialog showing.
                if (AppConstants.success.equals("1")) {
                    controller.startCall(AppConstants.channelName, false, false, false, 0);
                } else if (AppConstants.success.equals("0")) {
                    try {

                        // Message, BtnUrl and Title are written to AppConstants before
                        // showBlockedDialog is called. BtnTitle's value is discarded, but if that
                        // key is missing the inner catch runs after the first three fields are
                        // already overwritten.
                        AppConstants.dialogMessage = jsonObject.getString("Message");
                        AppConstants.dialogUrl = jsonObject.getString("BtnUrl");
                        AppConstants.dialogTitle = jsonObject.getString("Title");
                        jsonObject.getString("BtnTitle");
                        controller.showBlockedDialog();
                        if (controller.progressDialog != null && controller.progressDialog.isShowing())
                            controller.progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        controller.showToast("oops,something went wrong");
                        if (controller.progressDialog != null && controller.progressDialog.isShowing())
                            controller.progressDialog.dismiss();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (controller.progressDialog != null && controller.progressDialog.isShowing())
                    controller.progressDialog.dismiss();
                controller.showToast("oops,something went wrong");

            }
        } else {
            if (controller.progressDialog != null && controller.progressDialog.isShowing())
                controller.progressDialog.dismiss();
            controller.showToast("oops,something went wrong");
        }
    }
}
