/*
 * Runs a one-to-one video call in a shared RTC channel, along with the report, block and exit
 * paths around it. onCreate creates the engine with eventHandler, starts a local preview and joins
 * AppConstants.channelName under the device's ANDROID_ID. Engine callbacks then move to the UI
 * thread to attach the first remote user's video, or to end the call when that user goes offline.
 * The local and remote canvases move between two containers through detachCanvas, and leaveChannel
 * releases both before destroying the engine. The exiting flag makes onBackPressed tear down only
 * once, and onDestroy skips engine cleanup when that has already happened.
 */
package com.peldetra.squarevideo.call.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.fullscreen.FullscreenAdManager;
import app.common.AppConstants;
import app.call.handler.BlockOtherUserDialogListener;
import app.call.handler.OtherFirstInputListener;
import app.call.handler.OtherFourthInputListener;
import app.call.handler.OtherSecondInputListener;
import app.call.handler.OtherThirdInputListener;
import app.call.handler.RandomOtherCallTimer;
import app.call.handler.RoomConnectActivity;
import app.call.handler.ToggleOtherViewListener;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;

import cz.msebera.android.httpclient.Header;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class SquarePic_AgoraUserOtherActivity extends RoomConnectActivity {

    public static final String TAG = SquarePic_AgoraUserOtherActivity.class.getSimpleName();

    public String channel;
    /**
     * Sent as the reason field by reportUser; nothing in this class assigns it.
     */
    public String reportReason;
    public RtcEngine rtcEngine;
    /**
     * Local audio mute state, flipped by isMuteAudio; it starts false, so the first tap mutes.
     */
    public boolean muted;

    public ImageView callButton, muteButton, reportButton, blockButton;
    public TextView inappropriateText, pornographicText, languageText, otherText;

    public FrameLayout localContainer;
    public RelativeLayout remoteContainer;
    public RelativeLayout connectingView;

    public LinearLayout reportList;
    /**
     * leaveChannel and onRemoteUserLeft set these to null. A null localCanvas tells
     * setupRemoteVideo that the call has ended, and remoteCanvas stays null until the first remote
     * user joins.
     */
    public VideoCanvas localCanvas, remoteCanvas;
    /**
     * Cleared when remote video is set up and on back or destroy; this class never reads it.
     */
    public boolean waitingForRemote = true;
    /**
     * Set only by onBackPressed. Once true, later back presses skip teardown, and onDestroy leaves
     * the engine alone because leaveChannel has already released it.
     */
    public boolean exiting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.agora_call_other_activity);

        callButton = findViewById(R.id.btn_call);
        localContainer = findViewById(R.id.local_video_view_container);
        remoteContainer = findViewById(R.id.remote_video_view_container);
        connectingView = findViewById(R.id.RV_ConnectingView);
        muteButton = findViewById(R.id.btn_mute);

        inappropriateText = findViewById(R.id.TV_inappropriate);
        pornographicText = findViewById(R.id.TV_pornographic);
        languageText = findViewById(R.id.TV_language);
        otherText = findViewById(R.id.TV_other);

        reportList = findViewById(R.id.LL_report_list);

        reportButton = findViewById(R.id.IV_Report);
        blockButton = findViewById(R.id.IV_Block);

        reportButton.setOnClickListener(new ToggleOtherViewListener(this));
        blockButton.setOnClickListener(new BlockOtherUserDialogListener(this));
        inappropriateText.setOnClickListener(new OtherFirstInputListener(this));
        pornographicText.setOnClickListener(new OtherSecondInputListener(this));
        languageText.setOnClickListener(new OtherThirdInputListener(this));
        otherText.setOnClickListener(new OtherFourthInputListener(this));

        // The main screen's onResume consumes this flag once and then shows its trending-app
        // dialog if the network is up.
        AppConstants.refreshOnResume = true;

        try {
            // eventHandler is a field initializer, so it already exists when onCreate passes it
            // here.
            rtcEngine = RtcEngine.create(getBaseContext(), AppConstants.agoraAppId, eventHandler);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            // The back-press path runs before the toast. With rtcEngine still null, leaveChannel
            // skips the instance call and only runs the static destroy, and the return keeps any
            // engine call below from running.
            onBackPressed();
            showToast("oops, something went wrong");
            return;
        }

        rtcEngine.enableVideo();

        // default settings for the video encoder
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360, // width and height
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, // 15 fps video frame rate
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));

        // local preview
        SurfaceView localView = RtcEngine.CreateRendererView(getBaseContext());
        // Draws the preview surface above other video surfaces so it stays visible while it sits
        // in localContainer; toggleCanvasContainer flips this when the views swap.
        localView.setZOrderMediaOverlay(true);
        localContainer.addView(localView);
        // A canvas uid of 0 refers to the local user.
        localCanvas = new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0);
        rtcEngine.setupLocalVideo(localCanvas);

        String token = AppConstants.token;
        // ANDROID_ID serves as the channel user account here and as unique_id in the report and
        // block requests.
        String userId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        //join call
        rtcEngine.joinChannelWithUserAccount(token, AppConstants.channelName, userId);

        if (SquarePic_AdsConstant.adConfig != null) {
            Integer showDummyVideo = SquarePic_AdsConstant.adConfig.showDummyVideo;
            // The timer runs only when showDummyVideo is exactly 1. With 10000 ms total and a 9999 ms
            // interval, it ticks once at start and finishes about 10 s later.
            if (showDummyVideo != null && showDummyVideo == 1) {
                timer = new RandomOtherCallTimer(SquarePic_AgoraUserOtherActivity.this, 10000, 9999);
                timer.start();
            }
        }
    }

    /**
     * Hanging up takes the same route as the back key, including the ad step.
     */
    public void onEndCallClick(View view) {
        onBackPressed();
    }

    /**
     * Toggling both canvases exchanges the two videos between containers, since each call moves
     * one view to the container it was not in. Before a remote user joins, only the local preview
     * moves.
     */
    public void onClickContainer(View view) {
        toggleCanvasContainer(localCanvas);
        toggleCanvasContainer(remoteCanvas);
    }

    /**
     * Does nothing when the canvas is null or its view has no parent, because detachCanvas then
     * returns null and neither branch matches.
     */
    public final void toggleCanvasContainer(VideoCanvas canvas) {
        ViewGroup containerOld = detachCanvas(canvas);
        if (containerOld == localContainer) {
            if (canvas.view instanceof SurfaceView) {
                // we need this to place remote video above
                ((SurfaceView)canvas.view).setZOrderMediaOverlay(false);
            }
            remoteContainer.addView(canvas.view);
        } else if (containerOld == remoteContainer) {
            if (canvas.view instanceof SurfaceView) {
                ((SurfaceView)canvas.view).setZOrderMediaOverlay(true);
            }
            localContainer.addView(canvas.view);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the dummy-video timer if one was started. The engine is released only when
        // onBackPressed has not already done so, so a destroy without a prior back press still
        // leaves the channel.
        waitingForRemote = false;
        if (timer != null) timer.cancel();
        if (!exiting) {
            rtcEngine.leaveChannel();
            RtcEngine.destroy();
        }
        super.onDestroy();
    }

    public void isMuteAudio(View view) {
        muted = !muted;
        rtcEngine.muteLocalAudioStream(muted);
        // The icon follows the new state: the muted drawable while muted, the normal one
        // otherwise.
        int res = muted ? R.drawable.ic_video_mute : R.drawable.ic_video;
        muteButton.setImageResource(res);
    }

    public void isSwitchCamera(View view) {
        rtcEngine.switchCamera();
    }

    /**
     * Removes the canvas view from its current parent and returns that parent, so
     * toggleCanvasContainer can tell which container the view left. Returns null for a null canvas
     * or an unattached view.
     */
    public final ViewGroup detachCanvas(VideoCanvas canvas) {
        if (canvas != null) {
            ViewParent parent = canvas.view.getParent();
            if (parent != null) {
                ViewGroup containerOld = (ViewGroup) parent;
                containerOld.removeView(canvas.view);
                return containerOld;
            }
        }
        return null;
    }

    public final void leaveChannel() {
        // Each view is detached before its canvas is nulled so it leaves its container. The null
        // canvases then stop setupRemoteVideo from adding video once the call is over.
        detachCanvas(localCanvas);
        localCanvas = null;
        detachCanvas(remoteCanvas);
        remoteCanvas = null;
        // rtcEngine is null when its creation failed.
        if (rtcEngine != null) rtcEngine.leaveChannel();
        RtcEngine.destroy();
    }

    /**
     * Holds the dummy-video timer only when onCreate started one; otherwise it is null, which
     * onDestroy checks.
     */
    public CountDownTimer timer;

    @Override
    public void onBackPressed() {
        waitingForRemote = false;
        if (!exiting) {
            exiting = true;
            leaveChannel();

            // When nextRotation returns 0, the rate-us screen is passed as the next screen; any
            // other value passes null.
            int nextNo = SquarePic_AdsConstant.nextRotation();
            if (nextNo == 0) {
                Intent intent = new Intent(this, SquarePic_RateUsActivity.class);
                FullscreenAdManager.showFrequencyCappedAdFourth(this, intent, true);
            } else {
                FullscreenAdManager.showFrequencyCappedAdFourth(this, null, true);
            }
        }
    }

    public final void showReportedAndExit() {
        // Toast first, then the usual exit route.
        showToast("User Reported Successfully");
        onBackPressed();
    }

    public final void showBlockedAndExit() {
        showToast("User Blocked Successfully");
        onBackPressed();
    }

    /**
     * Reports the peer's channel with the reason the report list stored in reportReason.
     */
    public void reportUser() {
        // Posts a form to AppConstants.mainUrl. Either outcome ends the call, but only success
        // shows a toast, so a failed request exits with no message.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("method", AppConstants.reportMethod);
        params.put("unique_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("channel", AppConstants.channelName);
        params.put("reason", reportReason);
        httpClient.post(AppConstants.mainUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                showReportedAndExit();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                onBackPressed();
            }
        });
    }

    /**
     * The block dialog's OK: blocks the peer's channel on the server.
     */
    public void blockUser() {
        // Same request shape as reportUser, using blockMethod and an empty reason.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("method", AppConstants.blockMethod);
        params.put("unique_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("channel", AppConstants.channelName);
        params.put("reason", "");
        httpClient.post(AppConstants.mainUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                showBlockedAndExit();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                onBackPressed();
            }
        });
    }

    /**
     * Engine callbacks arrive off the UI thread, so each one posts its work with runOnUiThread
     * before touching views. The & 0xFFFFFFFFL in the logs prints the int uid as unsigned; for
     * example, -1 logs as 4294967295.
     */
    public final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {


        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("TAG", "Join channel success, uid: " + (uid & 0xFFFFFFFFL));
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "First remote video decoded, uid: " + (uid & 0xFFFFFFFFL));
                    // Only the first remote user gets a canvas; later joiners are ignored by
                    // setupRemoteVideo.
                    setupRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {

            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Shows the connecting view, drops the remote canvas if it belongs to this
                    // uid, then leaves the call, so a peer going offline ends the session here
                    // too.
                    connectingView.setVisibility(View.VISIBLE);
                    Log.i(TAG, "User offline, uid: " + (uid & 0xFFFFFFFFL));
                    onRemoteUserLeft(uid);

                    onBackPressed();
                }
            });
        }
    };

    private void onRemoteUserLeft(int uid) {
        // A uid other than the one bound to remoteCanvas is ignored, so a different user leaving
        // keeps the current video.
        if (remoteCanvas != null && remoteCanvas.uid == uid) {
            detachCanvas(remoteCanvas);
            remoteCanvas = null;
        }
    }

    private void setupRemoteVideo(int uid) {
        // A join queued before the call ended finds the canvases released.
        if (localCanvas == null) return;
        connectingView.setVisibility(View.GONE);

        // After a swap the local preview sits in remoteContainer, so the remote video goes into
        // localContainer and is drawn on top there, keeping the layout the swap produced.
        ViewGroup container = remoteContainer;
        if (container.indexOfChild(localCanvas.view) > -1) {
            container = localContainer;
        }

        // An existing remote canvas is kept, so a second joiner is not shown.
        if (remoteCanvas == null) {
            SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
            surface.setZOrderMediaOverlay(container == localContainer);
            container.addView(surface);
            remoteCanvas = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid);
            rtcEngine.setupRemoteVideo(remoteCanvas);
        }

        waitingForRemote = false;
    }

}
