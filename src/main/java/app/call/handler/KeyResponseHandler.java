/*
 * Handles the reply that supplies the app id. The "key" field of the JSON body is stored as
 * AppConstants.appId, and the progress dialog is dismissed whether the request or the parsing
 * succeeds or fails.
 */
package app.call.handler;

import app.common.AppConstants;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyResponseHandler extends AsyncHttpResponseHandler {
    public final RoomConnectActivity activity;

    public KeyResponseHandler(RoomConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response = new String(responseBody);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // If parsing fails or the key is missing, appId keeps its previous value and the
            // dialog is still dismissed below.
            AppConstants.appId = jsonObject.getString("key");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
