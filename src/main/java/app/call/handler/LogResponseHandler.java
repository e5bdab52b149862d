/*
 * Response handler for a request from the call screen that only logs the HTTP status code and
 * takes no other action on success or failure.
 */
package app.call.handler;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserActivity;

import cz.msebera.android.httpclient.Header;

public class LogResponseHandler extends AsyncHttpResponseHandler {
    public LogResponseHandler(SquarePic_AgoraUserActivity activity) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The response body is not read.
        Log.e("onSuccess", "Successcode " + statusCode);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.e("onFailure", "Failurecode" + statusCode);
    }
}
