/*
 * Plays a media URI taken from the "Random" intent extra full-screen with ExoPlayer while showing
 * the front camera in a local preview, with controls to switch cameras, toggle a mute icon, block,
 * report and hang up. Player state drives the flow: STATE_READY hides the progress overlay and
 * sets remoteConnected, STATE_ENDED ends the call, and a check after 4 seconds shows an error
 * dialog if READY has not been reached. The camera is released in onPause and the front one
 * reopened in onResume. endCall releases the player and, guarded by navigationDone, hands off to
 * FullscreenAdManager once, passing the rate-us intent or null depending on nextRotation().
 */
package com.peldetra.squarevideo.call.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.call.handler.BlockConfirmListener;
import app.call.handler.CallEndConfirmListener;
import app.call.handler.RoomConnectActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;

import app.call.video.core.util.CameraPreview;

import ads.fullscreen.FullscreenAdManager;

import com.google.android.exoplayer2.ui.PlayerView;
import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class SquarePic_VideoCallActivity extends RoomConnectActivity {
    public ImageView muteButton;
    /**
     * Only the mute button's icon reads this flag; nothing in this activity changes the player's
     * volume because of it.
     */
    public Boolean muted = false;
    public LinearLayout reportList;

    public Context context;
    public SimpleExoPlayer player;
    public String randomKey;
    public RelativeLayout progressLayout;
    public CameraPreview localPreview;

    public Camera camera;
    public boolean useFrontCamera = true;
    /**
     * Set true on STATE_READY and false on STATE_ENDED; the 4-second check reads it to decide
     * whether to show the connection error.
     */
    public boolean remoteConnected = false;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dummy_video_call);

        progressLayout = (RelativeLayout) findViewById(R.id.main_progress);

        context = this;
        // This extra is later parsed as the address of the video to play.
        randomKey = getIntent().getStringExtra("Random");

        PlayerView playerView = (PlayerView) findViewById(R.id.video_view);
        playerView.setControllerAutoShow(false);
        playerView.setUseController(false);
        playerView.requestFocus();

        SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(context);
        player = playerBuilder.build();
        playerView.setPlayer(player);

        Uri videoUri = Uri.parse(randomKey);
        // The second argument is the user-agent string sent with the player's HTTP requests.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, "exoplayer-codelab");

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();

        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        mediaItemBuilder.setUri(videoUri);
        MediaItem mediaItem = mediaItemBuilder.build();
        // playbackProperties is filled in because setUri was called on the builder; requireNonNull
        // throws immediately if it is not.
        Objects.requireNonNull(mediaItem.playbackProperties);
        MediaItem.DrmConfiguration drmConfiguration = mediaItem.playbackProperties.drmConfiguration;
        DrmSessionManager drmSessionManager;
        // a DRM session manager is only built for DRM content on API 18+
        if (drmConfiguration != null && Util.SDK_INT >= 18) {
            drmSessionManager = drmSessionManagerProvider.get(mediaItem);
        } else {
            drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
        }

        // 1024 * 1024 = 1,048,576 bytes are loaded between the source's checks on whether to keep
        // loading.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .setDrmSessionManager(drmSessionManager)
                .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                .setContinueLoadingCheckIntervalBytes(1024 * 1024)
                .createMediaSource(mediaItem);
        // With playWhenReady true, playback starts as soon as prepare() has buffered enough, which
        // is also when STATE_READY reaches PlayerEventListener.
        player.setPlayWhenReady(true);
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        player.addListener(new PlayerEventListener());
        List mediaSources = Collections.singletonList(mediaSource);
        // Passing false keeps the current position instead of resetting it, which for a new player
        // means starting from the beginning.
        player.setMediaSources(mediaSources, false);
        player.prepare();

        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        // A rotation of 90 degrees turns the camera image for a portrait layout; each camera
        // opened later gets the same rotation.
        camera.setDisplayOrientation(90);

        LinearLayout cameraPreview = (LinearLayout) findViewById(R.id.cPreview);

        localPreview = new CameraPreview(context, camera);
        cameraPreview.addView(localPreview);

        ImageView imageView = (ImageView) findViewById(R.id.swipe);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching needs at least two cameras. The open camera is released first because
                // the old Camera API allows only one client per camera, and opening the other one
                // while it is held would fail.
                int numCams = Camera.getNumberOfCameras();
                if (numCams > 1) {
                    if (camera != null) {
                        camera.stopPreview();
                        camera.setPreviewCallback(null);
                        camera.release();
                        camera = null;
                    }
                    // useFrontCamera flips only when a camera facing the other way is found; if
                    // none is, camera stays null until onResume reopens the front one.
                    if (useFrontCamera) {
                        int cameraId = -1;
                        numCams = Camera.getNumberOfCameras();
                        for (int i = 0; i < numCams; i++) {
                            Camera.CameraInfo info = new Camera.CameraInfo();
                            Camera.getCameraInfo(i, info);
                            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                                cameraId = i;
                                useFrontCamera = false;
                                break;
                            }
                        }
                        if (cameraId >= 0) {
                            // open the back-facing camera and refresh the preview
                            camera = Camera.open(cameraId);
                            camera.setDisplayOrientation(90);
                            localPreview.setCamera(camera);
                        }
                    } else {
                        int cameraId = -1;
                        numCams = Camera.getNumberOfCameras();
                        for (int i = 0; i < numCams; i++) {
                            Camera.CameraInfo info = new Camera.CameraInfo();
                            Camera.getCameraInfo(i, info);
                            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                cameraId = i;
                                useFrontCamera = true;
                                break;
                            }
                        }
                        if (cameraId >= 0) {
                            // open the front-facing camera and refresh the preview
                            camera = Camera.open(cameraId);
                            camera.setDisplayOrientation(90);
                            localPreview.setCamera(camera);
                        }
                    }
                }
            }
        });

        // The preview starts only after CameraPreview has been added to its container.
        camera.startPreview();

        // The progress overlay stays up until the player reports STATE_READY.
        progressLayout.setVisibility(View.VISIBLE);

        muteButton = (ImageView) findViewById(R.id.unmute);
        ImageView blockUser = (ImageView) findViewById(R.id.block);
        ImageView disconnectCall = (ImageView) findViewById(R.id.disconect);
        reportList = (LinearLayout) findViewById(R.id.LL_report_list);
        ImageView reportImage = (ImageView) findViewById(R.id.IV_Report);

        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (muted) {
                    muted = false;
                    muteButton.setImageResource(R.drawable.ic_video);
                } else {
                    muted = true;
                    muteButton.setImageResource(R.drawable.ic_video_mute);
                }
            }
        });
        // Playback is stopped before the confirmation opens, so canceling the block does not
        // resume the video.
        blockUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.stop();
                }
                final Dialog blockUserDialog = new Dialog(SquarePic_VideoCallActivity.this);
                blockUserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                blockUserDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                blockUserDialog.setContentView(R.layout.block_user_conform_dialog);
                blockUserDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                TextView TV_Cancel = blockUserDialog.findViewById(R.id.TV_Cancel);
                TextView TV_Ok = blockUserDialog.findViewById(R.id.TV_Ok);
                TV_Cancel.setOnClickListener(new CallEndConfirmListener(SquarePic_VideoCallActivity.this, blockUserDialog));
                TV_Ok.setOnClickListener(new BlockConfirmListener(SquarePic_VideoCallActivity.this, blockUserDialog));
                blockUserDialog.show();

            }
        });

        reportImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report icon only toggles the list; reporting happens when the list itself is
                // tapped.
                if (reportList.getVisibility() == View.VISIBLE)
                    reportList.setVisibility(View.GONE);
                else
                    reportList.setVisibility(View.VISIBLE);
            }
        });

        // A tap anywhere on the list counts as a report, hides the list and ends the call.
        reportList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("User Reported Successfully");
                reportList.setVisibility(View.GONE);
                endCall();
            }
        });

        disconnectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endCall();
            }
        });

        // Handler() binds to the looper of the thread running onCreate, here the main thread.
        // isFinishing() keeps the dialog from appearing on an activity that is already closing,
        // and remoteConnected stays false until playback first reaches READY.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !remoteConnected) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(SquarePic_VideoCallActivity.this);
                    alert.setMessage("Error connecting to user. Try again?");
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            endCall();
                        }
                    });
                    alert.create().show();
                }
            }
        }, 4000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause releases and nulls the camera, so the front one is reopened here. The first
        // resume after onCreate skips this because the camera is still open.
        if (camera == null) {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            useFrontCamera = true;
            camera.setDisplayOrientation(90);
            localPreview.setCamera(camera);
            Log.d("nu", "null");
        } else
            Log.d("nu", "no null");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here frees the camera while the screen is in the background, and setting it to
        // null is what makes onResume open a camera again.
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }

    }

    @Override
    public void onDestroy() {
        // A screen destroyed without endCall, e.g. on rotation, releases its player here.
        if (player != null) player.release();
        super.onDestroy();
    }

    /**
     * Reacts to two playback states only: ENDED clears remoteConnected and ends the call, and
     * READY hides the progress overlay and marks the remote side as connected. IDLE and BUFFERING
     * are ignored.
     */
    public class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_ENDED:
                    remoteConnected = false;
                    endCall();
                    break;
                case Player.STATE_READY:
                    progressLayout.setVisibility(View.GONE);
                    remoteConnected = true;
                    break;
            }
        }
    }

    /**
     * Several paths reach this method: playback ending, a report, the disconnect button, back and
     * the error dialog. The player is stopped if it is playing and released each time, while
     * navigationDone limits the hand-off to FullscreenAdManager to the first call; the shown code
     * does not finish the activity itself.
     */
    public void endCall() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
        if (!navigationDone) {
            navigationDone = true;
            // When nextRotation() returns 0, the rate-us screen is passed as the intent to open;
            // any other value passes null.
            if (SquarePic_AdsConstant.nextRotation() == 0)
                FullscreenAdManager.showFrequencyCappedAdFourth(this, new Intent(SquarePic_VideoCallActivity.this, SquarePic_RateUsActivity.class), true);
            else
                FullscreenAdManager.showFrequencyCappedAdFourth(this, null, true);
        }

    }

    /**
     * super is not called, so back only ends the call and the system's default back action does
     * not run here.
     */
    @Override
    public void onBackPressed() {
        endCall();
    }

    /**
     * Starts false and is set once in endCall, so the ad hand-off runs at most once per activity
     * instance.
     */
    public boolean navigationDone;
}
