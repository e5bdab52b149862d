/*
 * Parses a successful reply as JSON and copies its "app_id" into AppConstants.agoraAppId; a failed
 * request leaves the stored value as it was.
 */
package app.square.call.core.ads.util;

import app.common.AppConstants;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the "app_id" field as the app id of the other Agora call screen.
 */
public class ConfigResponseHandler extends AsyncHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response = new String(responseBody);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws when the key is missing, and the catch swallows it, so agoraAppId
            // keeps its earlier value.
            AppConstants.agoraAppId = jsonObject.getString("app_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
