/*
 * Runs one video call on the Agora RTC engine. onCreate creates the engine, renders the local
 * camera into localContainer as a media overlay, and joins the channel named in AppConstants under
 * the device's ANDROID_ID. Engine events arrive on eventHandler, which places the first remote
 * user's video in whichever container the local view is not in. When any user goes offline, the
 * handler ends the call. The cut button, back, a peer going offline, a report result and a failed
 * engine setup all funnel into onBackPressed. Its ended flag makes endCall run once; endCall
 * releases the views and engine and sends the end-call request. onDestroy releases the engine if
 * no back path ended the call.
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
import app.call.handler.BlockUserDialogListener;
import app.call.handler.FirstInputSubmitListener;
import app.call.handler.FourthInputSubmitListener;
import app.call.handler.HideUserViewListener;
import app.call.handler.LogResponseHandler;
import app.call.handler.RandomCallTimer;
import app.call.handler.RoomConnectActivity;
import app.call.handler.SecondInputSubmitListener;
import app.call.handler.ThirdInputSubmitListener;
import app.call.handler.ToggleUserViewListener;
import app.common.AppConstants;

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

public class SquarePic_AgoraUserActivity extends RoomConnectActivity {

    public static final String TAG2 = SquarePic_AgoraUserActivity.class.getSimpleName();
    /**
     * Set once the call has been torn down; it keeps onBackPressed and onDestroy from ending the
     * call twice.
     */
    public boolean ended = false;
    public FrameLayout localContainer;
    public ImageView callButton, muteButton;
    public CountDownTimer callTimer;
    public String reportReason;
    public RelativeLayout remoteContainer, mainView;
    public RelativeLayout connectingView;
    public VideoCanvas localCanvas, remoteCanvas;
    public RtcEngine rtcEngine;
    /**
     * Current local-audio mute state, flipped by isAudioMute.
     */
    public boolean muted;
    /**
     * Starts true and is cleared when a remote user joins, on back, and on destroy.
     */
    public boolean waitingForRemote = true;

    public TextView inappropriateText,pornographicText,languageText,otherText;
    public LinearLayout reportList;
    public ImageView reportButton,blockButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.agora_call_activity);
        callButton = findViewById(R.id.btn_call);
        localContainer = findViewById(R.id.local_video_view_container);
        remoteContainer = findViewById(R.id.remote_video_view_container);
        connectingView = findViewById(R.id.RV_ConnectingView);
        mainView = findViewById(R.id.mainView);
        muteButton = findViewById(R.id.btn_mute);
        inappropriateText = findViewById(R.id.TV_inappropriate);
        pornographicText = findViewById(R.id.TV_pornographic);
        languageText = findViewById(R.id.TV_language);
        otherText = findViewById(R.id.TV_other);
        reportList = findViewById(R.id.LL_report_list);
        reportButton = findViewById(R.id.IV_Report);
        blockButton = findViewById(R.id.IV_Block);

        reportButton.setOnClickListener(new ToggleUserViewListener(SquarePic_AgoraUserActivity.this));
        blockButton.setOnClickListener(new BlockUserDialogListener(SquarePic_AgoraUserActivity.this));
        inappropriateText.setOnClickListener(new FirstInputSubmitListener(SquarePic_AgoraUserActivity.this));
        pornographicText.setOnClickListener(new SecondInputSubmitListener(SquarePic_AgoraUserActivity.this));
        languageText.setOnClickListener(new ThirdInputSubmitListener(SquarePic_AgoraUserActivity.this));
        otherText.setOnClickListener(new FourthInputSubmitListener(SquarePic_AgoraUserActivity.this));
        mainView.setOnClickListener(new HideUserViewListener(SquarePic_AgoraUserActivity.this));

        AppConstants.callActive = true;

        try {
            rtcEngine = RtcEngine.create(getBaseContext(), AppConstants.appId, eventHandler);
        } catch (Exception e2) {
            Log.e(TAG2,Log.getStackTraceString(e2));
            // onBackPressed runs endCall, which tolerates the null rtcEngine this failure leaves.
            // The toast is shown after that, and setup stops.
            onBackPressed();
            showToast("oops, something went wrong");
            return;
        }

        rtcEngine.enableVideo();
        // Video is configured at 640x360 and 15 fps in fixed portrait, with 0 as the bitrate
        // argument.
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        // Drawn as a media overlay so the local surface stays above the remote surface.
        surface.setZOrderMediaOverlay(true);
        localContainer.addView(surface);

        // The local canvas is registered with uid 0.
        this.localCanvas = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0);
        this.rtcEngine.setupLocalVideo(this.localCanvas);

        // The device's ANDROID_ID serves as the user account when joining with the stored token
        // and channel name.
        rtcEngine.joinChannelWithUserAccount(AppConstants.token,AppConstants.channelName,Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID));

        // Both config and showDummyVideo are null-checked; the timer starts only when it equals 1.
        if (SquarePic_AdsConstant.adConfig != null && SquarePic_AdsConstant.adConfig.showDummyVideo != null && SquarePic_AdsConstant.adConfig.showDummyVideo == 1) {
            // Started only when the config allows it; onDestroy cancels it.
            this.callTimer = new RandomCallTimer(this, 10000, 9999);
            this.callTimer.start();
        }
    }

    /**
     * Each tap flips muted and applies it to the outgoing audio stream; the icon follows the new
     * state.
     */
    public void isAudioMute(View view) {
        muted = !muted;
        rtcEngine.muteLocalAudioStream(muted);
        int res;
        if (muted) res = R.drawable.ic_video_mute;
        else res = R.drawable.ic_video;
        muteButton.setImageResource(res);

    }

    public void isCameraSwitch(View view) {
        rtcEngine.switchCamera();
    }

    @Override
    public void onBackPressed() {
        waitingForRemote = false;
        // Back can come from the cut button, a peer going offline, either report result, or failed
        // engine setup. ended lets only the first of these end the call and show the ad.
        if (!ended) {
            endCall();
            // When nextRotation() returns 0, the rate-us screen is passed as the intent to open;
            // any other value passes none.
            if (SquarePic_AdsConstant.nextRotation() == 0) {
                FullscreenAdManager.showFrequencyCappedAdFourth(this,new Intent(SquarePic_AgoraUserActivity.this, SquarePic_RateUsActivity.class),true);
            } else {
                FullscreenAdManager.showFrequencyCappedAdFourth(this,null,true);
            }
            ended = true;
        }
    }

    /**
     * Detaches and drops both views, leaves the channel and destroys the engine. It then sends a
     * GET with the channel name and end-call method to mainUrl, whose response goes to
     * LogResponseHandler.
     */
    public final void endCall() {
        detachCanvas(localCanvas);
        localCanvas = null;
        detachCanvas(remoteCanvas);
        remoteCanvas = null;
        // rtcEngine is null when its creation failed; the server is still told the call ended.
        if (rtcEngine != null) rtcEngine.leaveChannel();
        RtcEngine.destroy();

        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("channel", AppConstants.channelName);
        params.put("method", AppConstants.endCallMethod);

        httpClient.get(AppConstants.mainUrl, params, new LogResponseHandler(SquarePic_AgoraUserActivity.this));
    }

    /**
     * Each callback posts its work with runOnUiThread, because the work touches views.
     */
    public final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    connectingView.setVisibility(View.VISIBLE);
                    // The uid is masked to log it as unsigned, so a uid of -1 prints as
                    // 4294967295.
                    Log.i(TAG2, "User offline, uid: " + (uid & 0xFFFFFFFFL));
                    // Only a canvas belonging to the user who left is released, but the call ends
                    // below whichever user went offline.
                    if (remoteCanvas != null && remoteCanvas.uid == uid) {
                        detachCanvas(remoteCanvas);
                        remoteCanvas = null;
                    }
                    onBackPressed();
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A join queued before the call ended finds the canvases released.
                    if (localCanvas == null) return;
                    waitingForRemote = false;
                    Log.i(TAG2, "First remote video decoded, uid: " + (uid & 0xFFFFFFFFL));
                    connectingView.setVisibility(View.GONE);
                    // the remote view goes wherever the local view is not
                    ViewGroup parent = remoteContainer;
                    if (parent.indexOfChild(localCanvas.view) > -1) {
                        parent = localContainer;
                    }
                    // Only the first remote user gets a view; later joins are ignored while
                    // remoteCanvas is set.
                    if (remoteCanvas == null) {
                        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
                        // A remote view placed in localContainer is drawn as an overlay, matching
                        // the local view's usual setting there.
                        surface.setZOrderMediaOverlay(parent == localContainer);
                        parent.addView(surface);
                        remoteCanvas = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid);
                        rtcEngine.setupRemoteVideo(remoteCanvas);
                    }
                }
            });
        }
    };

    /**
     * Removes the canvas view from its parent and returns that parent. It returns null when the
     * canvas is null or its view is not attached; swapCanvas uses the result to pick the
     * destination.
     */
    public final ViewGroup detachCanvas(VideoCanvas canvas) {
        if (canvas != null) {
            ViewParent parent = canvas.view.getParent();
            if (parent != null) {
                ViewGroup parent2 = (ViewGroup) parent;
                parent2.removeView(canvas.view);
                return parent2;
            }
        }
        return null;
    }

    /**
     * Moves a view to the other container and sets its overlay flag to match: off in
     * remoteContainer, on in localContainer. A null canvas or an unattached view is left where it
     * is.
     */
    public final void swapCanvas(VideoCanvas canvas) {
        ViewGroup parent = detachCanvas(canvas);
        if (parent == this.localContainer) {
            if (canvas.view instanceof SurfaceView) {
                ((SurfaceView) canvas.view).setZOrderMediaOverlay(false);
            }
            this.remoteContainer.addView(canvas.view);
        } else if (parent == this.remoteContainer) {
            if (canvas.view instanceof SurfaceView) {
                ((SurfaceView) canvas.view).setZOrderMediaOverlay(true);
            }
            this.localContainer.addView(canvas.view);
        }
    }

    /**
     * Before any remote user joins, only the local view moves. onUserJoined then puts the remote
     * view in localContainer, because the local one now sits in remoteContainer.
     */
    public void onClickContainer(View v) {
        swapCanvas(this.localCanvas);
        swapCanvas(this.remoteCanvas);
    }

    public void onCutCallClick(View v) {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        waitingForRemote = false;
        if (callTimer != null) callTimer.cancel();
        // Runs only when no back path ended the call. The engine is released here, but unlike
        // endCall no end-call request is sent and the views are not detached.
        if (!ended) {
            ended = true;
            rtcEngine.leaveChannel();
            RtcEngine.destroy();
        }
        super.onDestroy();
    }

    /**
     * Posts the report with the device's ANDROID_ID, the channel and the reason. On success or
     * failure the call then ends through onBackPressed; only success shows a toast.
     */
    public void reportUser(final String reason) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("method", AppConstants.reportMethod);
        params.put("unique_id", Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        params.put("channel", AppConstants.channelName);
        params.put("reason", reason);

        httpClient.post(AppConstants.mainUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e("onSuccess", "Successcode " + statusCode);
                showToast("User Reported Successfully");
                onBackPressed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("onFailure", "postgetdataFailurecode" + statusCode);
                onBackPressed();
            }
        });

    }
}
