/*
 * Turns a successful reply into the shared user list: it parses the body as JSON, takes its
 * "users" array and rebuilds AppConstants.userList with one UserModel per element.
 */
package app.square.call.core.ads.util;

import app.call.video.core.model.UserModel;
import app.common.AppConstants;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the user list from the "users" array, each user's "video" URL as its channel. The random
 * call timers pick from this list.
 */
public class AppListResponseHandler extends AsyncHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response = new String(responseBody);
        try {
            JSONArray users = new JSONObject(response).getJSONArray("users");
            // Clearing comes only after the array is found, so a reply without "users" leaves the
            // old list intact.
            AppConstants.userList.clear();
            for (int i = 0; i < users.length(); i++) {
                UserModel user = new UserModel();
                // If an element lacks "video", the loop stops there: with three users and the
                // second missing it, the list keeps only the first.
                user.channel = users.getJSONObject(i).getString("video");
                AppConstants.userList.add(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
