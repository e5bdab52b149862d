/*
 * A base activity that starts a call in two stages: first an ad-gated server request, then the
 * launch of the WebRTC call screen. startServerCall maps the config's callType to an action name
 * stored in SquarePic_AdsConstant.identifyActivityName, registers actionReceiver for that action
 * and shows a fullscreen ad. When the broadcast arrives, the receiver shows a connecting dialog
 * and sends one of three HTTP requests, each answered by a handler that is given this activity.
 * startCall collects call options from the launching intent or from resources and preferences,
 * starts SquarePic_AppRtcCallActivity, and closes the progressDialog the receiver opened. The
 * static fields in AppConstants and SquarePic_AdsConstant are shared with other screens and are
 * cleared here after use.
 */
package app.call.handler;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Activity.DatingActivity.SquarePic_ConnectedDetailActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_ServerSelectionActivity;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;
import com.peldetra.squarevideo.call.Apprtc.SquarePic_AppRtcCallActivity;

import ads.fullscreen.FullscreenAdManager;
import app.common.AppConstants;
import app.ads.helper.AdsPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RoomConnectActivity extends AppCompatActivity {
    /**
     * Log tag for the permission list and the resolution and fps parse errors.
     */
    public static final String TAG = RoomConnectActivity.class.getSimpleName();
    /**
     * Created in onCreate; getBooleanOption reads from it whenever options are not taken from the
     * intent, so it must exist before startCall runs that way.
     */
    public AdsPreferences prefs;
    /**
     * Null until actionReceiver handles a broadcast; each handled branch replaces it with a new
     * connecting dialog, and startCall dismisses it only if it is still showing.
     */
    public Dialog progressDialog;

    /**
     * Shows a non-cancelable notice whose title, text and link come from the static dialog fields
     * in AppConstants, with fixed fallback text when a field is null or empty.
     */
    public void showBlockedDialog() {
        final Dialog dialog = new Dialog(RoomConnectActivity.this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // The window background is made transparent so only the layout's own views are drawn, and
        // the layout width is set after setContentView so the dialog spans the screen width.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.user_permanatly_blocked_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView btn_TryAgain = (TextView) dialog.findViewById(R.id.TV_NoticeButton);
        TextView detail = (TextView) dialog.findViewById(R.id.TV_NoticeDetail);
        TextView title = (TextView) dialog.findViewById(R.id.TV_NoticeTitle);
        if (AppConstants.dialogTitle == null || AppConstants.dialogTitle.equals("")) {
            title.setText("Note");
        } else {
            title.setText(AppConstants.dialogTitle);
        }
        if (AppConstants.dialogMessage == null || AppConstants.dialogMessage.equals("")) {
            detail.setText("Something Went Wrong");
        } else {
            detail.setText(AppConstants.dialogMessage);
        }
        if (AppConstants.dialogTitle == null || AppConstants.dialogTitle.equals("")) {
            btn_TryAgain.setText("ok");
        } else {
            btn_TryAgain.setText(AppConstants.dialogTitle);
        }
        btn_TryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a URL the button only closes the dialog; with one it first opens the URL
                // through an ACTION_VIEW intent. Both paths clear blockedAction, dialogMessage and
                // dialogTitle so the next notice does not reuse them, while dialogUrl is left
                // unchanged.
                if (AppConstants.dialogUrl == null || AppConstants.dialogUrl.equals("")) {
                    dialog.dismiss();
                    AppConstants.blockedAction = "";
                    AppConstants.dialogMessage = "";
                    AppConstants.dialogTitle = "";
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AppConstants.dialogUrl));
                    startActivity(intent);
                    dialog.dismiss();
                    AppConstants.blockedAction = "";
                    AppConstants.dialogMessage = "";
                    AppConstants.dialogTitle = "";
                }
            }
        });
        dialog.show();
    }

    /**
     * Handles the broadcast for the action startServerCall registered. It picks its branch from
     * the static identifyActivityName rather than from the intent's action.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Unregistering first means each registration handles at most one broadcast, and the
            // next startServerCall can register the same receiver object again.
            unregisterReceiver(actionReceiver);
            // Maps the name to a request: "connectToRoom" (callType "0") goes to the main URL,
            // "agora" ("1") to fetchChannel, and "other_agora" ("2") to addAgoraChannel. A name
            // matching none of the three opens no dialog and sends no request.
            if (SquarePic_AdsConstant.identifyActivityName.equals("connectToRoom")) {

                progressDialog = new Dialog(RoomConnectActivity.this);
                progressDialog.setContentView(R.layout.connecting_dialog);
                progressDialog.setCancelable(false);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // TV_Text is hidden, so the dialog shows the rest of the connecting layout without
                // that text.
                progressDialog.findViewById(R.id.TV_Text).setVisibility(View.GONE);
                progressDialog.show();
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams requestParams = new RequestParams();
                // Identifies the device by its ANDROID_ID and the app by its package name and a
                // fixed version "1.2"; the server method name comes from AppConstants.method.
                requestParams.put("unique_id", Settings.Secure.
                        getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                requestParams.put("bundle_id", RoomConnectActivity.this.getPackageName());
                requestParams.put("app_version", "1.2");

                requestParams.put("method", AppConstants.method);
                // The GET runs asynchronously; ChannelResponseHandler receives this activity both
                // as its context and as the activity, and the dialog stays open meanwhile.
                client.get(AppConstants.mainUrl, requestParams,
                        new ChannelResponseHandler(RoomConnectActivity.this, RoomConnectActivity.this));
            } else if (SquarePic_AdsConstant.identifyActivityName.equals("agora")) {
                progressDialog = new Dialog(RoomConnectActivity.this);
                progressDialog.setContentView(R.layout.connecting_dialog);
                progressDialog.setCancelable(false);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.findViewById(R.id.TV_Text).setVisibility(View.GONE);
                progressDialog.show();
                fetchChannel();

            } else if (SquarePic_AdsConstant.identifyActivityName.equals("other_agora")) {
                progressDialog = new Dialog(RoomConnectActivity.this);
                progressDialog.setContentView(R.layout.connecting_dialog);
                progressDialog.setCancelable(false);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.findViewById(R.id.TV_Text).setVisibility(View.GONE);
                progressDialog.show();
                addAgoraChannel();
            }
            // The name is cleared after every broadcast, whether or not a branch matched, so a
            // stale name cannot steer a later broadcast.
            SquarePic_AdsConstant.identifyActivityName = "";

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen window flags are set only below Android 10 (API 29).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Preferences are created after super.onCreate because the activity context must be ready
        // first.
        prefs = new AdsPreferences(this);
    }

    /**
     * Starts the call for home's call button (when interstitials are on), server selection and the
     * connected detail: the config's callType picks the action, actionReceiver waits for it, and the
     * ad's broadcast sends it.
     */
    public void startServerCall() {
        // If there is no ad config or no callType, nothing happens: no receiver is registered and
        // no ad is shown.
        if (SquarePic_AdsConstant.adConfig != null && SquarePic_AdsConstant.adConfig.callType != null) {
            // callType "0", "1" or "2" picks the broadcast action. Any other callType keeps the
            // name set earlier.
            if (SquarePic_AdsConstant.adConfig.callType.equals("0")) {
                SquarePic_AdsConstant.identifyActivityName = "connectToRoom";
            } else if (SquarePic_AdsConstant.adConfig.callType.equals("1")) {
                SquarePic_AdsConstant.identifyActivityName = "agora";
            } else if (SquarePic_AdsConstant.adConfig.callType.equals("2")) {
                SquarePic_AdsConstant.identifyActivityName = "other_agora";
            }
            // The receiver is registered before the ad is shown so the broadcast cannot arrive
            // unheard. For example, callType "1" registers the action "agora", and the receiver
            // then calls fetchChannel.
            registerReceiver(actionReceiver, new IntentFilter(SquarePic_AdsConstant.identifyActivityName));
            Intent data = null;
            FullscreenAdManager.showFrequencyCappedAdFifth(this, data, false);
        }
    }

    /**
     * Sends a GET with method "getChannel" and the same device and app fields to
     * AppConstants.agoraUrlOther. The answer goes to BlockCheckResponseHandler with this activity.
     */
    public void fetchChannel() {
        // Logs the package name at error level under a fixed tag.
        Log.e("pppppp", RoomConnectActivity.this.getPackageName());
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("method", "getChannel");
        requestParams.put("unique_id", Settings.Secure.
                getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        requestParams.put("bundle_id", RoomConnectActivity.this.getPackageName());
        requestParams.put("app_version", "1.2");
        client.get(AppConstants.agoraUrlOther, requestParams, new BlockCheckResponseHandler(RoomConnectActivity.this));
    }

    /**
     * Posts deviceId (the ANDROID_ID) and action "add_agora" to AppConstants.agoraUrl. It uses
     * different parameter names than the two GET requests, and AgoraUserOtherResponseHandler
     * handles the reply.
     */
    public void addAgoraChannel() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("deviceId", Settings.Secure.
                getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        requestParams.put("action", "add_agora");

        client.post(AppConstants.agoraUrl, requestParams, new AgoraUserOtherResponseHandler(RoomConnectActivity.this));
    }


    /**
     * Asks at runtime only for permissions that are not yet granted. Request code 7001 is the one
     * onRequestPermissionsResult checks.
     */
    public void requestMissingPermissions() {
        String[] missingPermissions = getMissingPermissions();
        if (missingPermissions != null && missingPermissions.length > 0) {
            ActivityCompat.requestPermissions(this, missingPermissions, 7001);
        }
    }

    // Keeps every odd-indexed character and Base64-decodes the result.
    public String decodeOddChars(String str) {
        // Odd positions are 1, 3, 5 and so on; for "xaybzc" the kept string is "abc". An empty
        // input gives an empty string, and input that is not valid Base64 makes Base64.decode
        // throw IllegalArgumentException.
        String decoded = "";
        for (int i = 0; i < str.length(); i++) {
            if (i % 2 != 0)
                decoded += str.charAt(i);
        }
        byte[] data = Base64.decode(decoded, Base64.NO_WRAP);
        // The bytes are turned into text with the platform default charset, which is UTF-8 on
        // Android.
        String text = new String(data);
        return text;
    }

    /**
     * Reads the permissions listed in the app's own manifest together with their flags. It returns
     * those without the GRANTED bit, leaving out FOREGROUND_SERVICE, and returns an empty array
     * when all are granted.
     */
    public String[] getMissingPermissions() {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String[] ps = info.requestedPermissions;
        // requestedPermissionsFlags runs parallel to requestedPermissions, so the same index
        // refers to the same permission in both arrays.
        int[] pf = info.requestedPermissionsFlags;
        List<String> missingPermissions = new ArrayList();
        for (int i = 0; i < ps.length; i++) {
            if ((pf[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) == 0) {
                // FOREGROUND_SERVICE is an install-time permission that cannot be granted through
                // a runtime request, so it is never passed to requestPermissions.
                if (ps[i].equals("android.permission.FOREGROUND_SERVICE"))
                    continue;
                missingPermissions.add(ps[i]);
            }

        }
        Log.d(TAG, "Missing permissions: " + missingPermissions);
        String[] arr = missingPermissions.toArray(new String[missingPermissions.size()]);

        return arr;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks again from the package flags instead of grantResults. A toast appears if any
     * permission other than FOREGROUND_SERVICE is still missing; other request codes only reach
     * super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 7001) {
            String[] missingPermissions = getMissingPermissions();
            if (missingPermissions != null && missingPermissions.length > 0) {
                showToast("Please Allow Permission");
            }
        }
    }

    /**
     * Builds the extras for SquarePic_AppRtcCallActivity and starts it. With useValuesFromIntent
     * each option comes from this activity's launching intent, falling back to the resource
     * default; otherwise it comes from prefs or resources.
     */
    public final void startCall(String roomid, boolean commandLineRun, boolean loopback, boolean useValuesFromIntent, int runTimeMs) {

        String roomId = roomid;
        // Loopback ignores the given room id and uses a random number from 0 to 99,999,999, for
        // example "4821377".
        if (loopback) {
            Random random = new Random();
            roomId = Integer.toString(random.nextInt(100000000));
        }

        // The room server URL is always the resource default and is never read from prefs or the
        // intent.
        String roomUrl = getString(R.string.pref_room_server_url_default);

        // Video call enabled flag.
        boolean videoCallEnabled = getBooleanOption(R.string.pref_videocall_key,
                "org.appspot.apprtc.VIDEO_CALL", R.string.pref_videocall_default, useValuesFromIntent);

        // Use screencapture option.
        boolean useScreencapture = getBooleanOption(R.string.pref_screencapture_key,
                "org.appspot.apprtc.SCREENCAPTURE", R.string.pref_screencapture_default, useValuesFromIntent);

        // Use Camera2 option.
        boolean useCamera2 = getBooleanOption(R.string.pref_camera2_key, "org.appspot.apprtc.CAMERA2",
                R.string.pref_camera2_default, useValuesFromIntent);

        // Get default codecs.
        String videoCodec = getStringOption(R.string.pref_videocodec_key, "org.appspot.apprtc.VIDEOCODEC",
                R.string.pref_videocodec_default, useValuesFromIntent);
        String audioCodec = getStringOption(R.string.pref_audiocodec_key, "org.appspot.apprtc.AUDIOCODEC",
                R.string.pref_audiocodec_default, useValuesFromIntent);

        // Check codec and audio processing options.
        boolean hwCodec = getBooleanOption(R.string.pref_hwcodec_key, "org.appspot.apprtc.HWCODEC",
                R.string.pref_hwcodec_default, useValuesFromIntent);
        boolean captureToTexture = getBooleanOption(R.string.pref_capturetotexture_key,
                "org.appspot.apprtc.CAPTURETOTEXTURE", R.string.pref_capturetotexture_default, useValuesFromIntent);
        boolean flexfecEnabled = getBooleanOption(R.string.pref_flexfec_key, "org.appspot.apprtc.FLEXFEC",
                R.string.pref_flexfec_default, useValuesFromIntent);
        boolean noAudioProcessing = getBooleanOption(R.string.pref_noaudioprocessing_key,
                "org.appspot.apprtc.NOAUDIOPROCESSING", R.string.pref_noaudioprocessing_default, useValuesFromIntent);
        boolean aecDump = getBooleanOption(R.string.pref_aecdump_key, "org.appspot.apprtc.AECDUMP",
                R.string.pref_aecdump_default, useValuesFromIntent);
        boolean saveInputAudioToFile = getBooleanOption(R.string.pref_enable_save_input_audio_to_file_key,
                "org.appspot.apprtc.SAVE_INPUT_AUDIO_TO_FILE",
                R.string.pref_enable_save_input_audio_to_file_default, useValuesFromIntent);
        boolean useOpenSLES = getBooleanOption(R.string.pref_opensles_key, "org.appspot.apprtc.OPENSLES",
                R.string.pref_opensles_default, useValuesFromIntent);
        boolean disableBuiltInAEC = getBooleanOption(R.string.pref_disable_built_in_aec_key,
                "org.appspot.apprtc.DISABLE_BUILT_IN_AEC", R.string.pref_disable_built_in_aec_default,
                useValuesFromIntent);
        boolean disableBuiltInAGC = getBooleanOption(R.string.pref_disable_built_in_agc_key,
                "org.appspot.apprtc.DISABLE_BUILT_IN_AGC", R.string.pref_disable_built_in_agc_default,
                useValuesFromIntent);
        boolean disableBuiltInNS = getBooleanOption(R.string.pref_disable_built_in_ns_key,
                "org.appspot.apprtc.DISABLE_BUILT_IN_NS", R.string.pref_disable_built_in_ns_default,
                useValuesFromIntent);
        boolean disableWebRtcAGCAndHPF = getBooleanOption(R.string.pref_disable_webrtc_agc_and_hpf_key,
                "org.appspot.apprtc.DISABLE_WEBRTC_GAIN_CONTROL", R.string.pref_disable_webrtc_agc_and_hpf_default,
                useValuesFromIntent);

        // Get video resolution from the intent or the default setting.
        int videoWidth = 0;
        int videoHeight = 0;
        // The intent size is used unless both width and height are 0. If only one of them is
        // nonzero, the pair is kept as it is.
        if (useValuesFromIntent) {
            videoWidth = getIntent().getIntExtra("org.appspot.apprtc.VIDEO_WIDTH", 0);
            videoHeight = getIntent().getIntExtra("org.appspot.apprtc.VIDEO_HEIGHT", 0);
        }
        if (videoWidth == 0 && videoHeight == 0) {
            String resolution =
                    getString(R.string.pref_resolution_default);
            // The resource string is split on runs of spaces and 'x'. For example, "1280 x 720"
            // gives ["1280", "720"], that is 1280 by 720. Any other number of parts leaves both
            // values at 0.
            String[] dimensions = resolution.split("[ x]+");
            if (dimensions.length == 2) {
                try {
                    videoWidth = Integer.parseInt(dimensions[0]);
                    videoHeight = Integer.parseInt(dimensions[1]);
                } catch (NumberFormatException e) {
                    videoWidth = 0;
                    videoHeight = 0;
                    Log.e(TAG, "Wrong video resolution setting: " + resolution);
                }
            }
        }

        // Get camera fps from the intent or the default setting.
        int cameraFps = 0;
        if (useValuesFromIntent) {
            cameraFps = getIntent().getIntExtra("org.appspot.apprtc.VIDEO_FPS", 0);
        }
        if (cameraFps == 0) {
            String fps = getString(R.string.pref_fps_default);
            // The fps text is split the same way and only the first part is used. A value such as
            // "30 fps" gives ["30", "fps"], so the rate is 30; a single-part value leaves it at 0.
            String[] fpsValues = fps.split("[ x]+");
            if (fpsValues.length == 2) {
                try {
                    cameraFps = Integer.parseInt(fpsValues[0]);
                } catch (NumberFormatException e) {
                    cameraFps = 0;
                    Log.e(TAG, "Wrong camera fps setting: " + fps);
                }
            }
        }

        // Check capture quality slider flag.
        boolean captureQualitySlider = getBooleanOption(R.string.pref_capturequalityslider_key,
                "org.appsopt.apprtc.VIDEO_CAPTUREQUALITYSLIDER",
                R.string.pref_capturequalityslider_default, useValuesFromIntent);

        // Get video and audio start bitrate.
        int videoStartBitrate = 0;
        if (useValuesFromIntent) {
            videoStartBitrate = getIntent().getIntExtra("org.appspot.apprtc.VIDEO_BITRATE", 0);
        }
        // Without an intent value the start bitrate stays 0 here, because bitrateType is the
        // default string itself and the parse is never reached. The audio bitrate below follows
        // the same rule.
        if (videoStartBitrate == 0) {
            String bitrateTypeDefault = getString(R.string.pref_maxvideobitrate_default);
            String bitrateType = bitrateTypeDefault;
            if (!bitrateType.equals(bitrateTypeDefault)) {
                String bitrateValue = getString(R.string.pref_maxvideobitratevalue_default);
                videoStartBitrate = Integer.parseInt(bitrateValue);
            }
        }
        int audioStartBitrate = 0;
        if (useValuesFromIntent) {
            audioStartBitrate = getIntent().getIntExtra("org.appspot.apprtc.AUDIO_BITRATE", 0);
        }
        if (audioStartBitrate == 0) {
            String bitrateTypeDefault = getString(R.string.pref_startaudiobitrate_default);
            String bitrateType = bitrateTypeDefault;
            if (!bitrateType.equals(bitrateTypeDefault)) {
                String bitrateValue = getString(R.string.pref_startaudiobitratevalue_default);
                audioStartBitrate = Integer.parseInt(bitrateValue);
            }
        }

        // Check statistics display option.
        boolean displayHud = getBooleanOption(R.string.pref_displayhud_key,
                "org.appspot.apprtc.DISPLAY_HUD", R.string.pref_displayhud_default, useValuesFromIntent);

        boolean tracing = getBooleanOption(R.string.pref_tracing_key, "org.appspot.apprtc.TRACING",
                R.string.pref_tracing_default, useValuesFromIntent);

        boolean rtcEventLogEnabled = getBooleanOption(R.string.pref_enable_rtceventlog_key,
                "org.appspot.apprtc.ENABLE_RTCEVENTLOG", R.string.pref_enable_rtceventlog_default,
                useValuesFromIntent);

        // Get datachannel options
        boolean dataChannelEnabled = getBooleanOption(R.string.pref_enable_datachannel_key,
                "org.appspot.apprtc.DATA_CHANNEL_ENABLED",
                R.string.pref_enable_datachannel_default, useValuesFromIntent);
        boolean ordered = getBooleanOption(R.string.pref_ordered_key, "org.appspot.apprtc.ORDERED",
                R.string.pref_ordered_default, useValuesFromIntent);
        boolean negotiated = getBooleanOption(
                R.string.pref_negotiated_key, "org.appspot.apprtc.NEGOTIATED", R.string.pref_negotiated_default, useValuesFromIntent);
        int maxRetrMs = getIntOption(R.string.pref_max_retransmit_time_ms_key,
                "org.appspot.apprtc.MAX_RETRANSMITS_MS",
                R.string.pref_max_retransmit_time_ms_default, useValuesFromIntent);
        int maxRetr = getIntOption(
                R.string.pref_max_retransmits_key, "org.appspot.apprtc.MAX_RETRANSMITS",
                R.string.pref_max_retransmits_default, useValuesFromIntent);
        int id = getIntOption(R.string.pref_data_id_key, "org.appspot.apprtc.ID",
                R.string.pref_data_id_default, useValuesFromIntent);
        String protocol = getStringOption(
                R.string.pref_data_protocol_key, "org.appspot.apprtc.PROTOCOL",
                R.string.pref_data_protocol_default, useValuesFromIntent);

        // Start the call activity.
        if (URLUtil.isHttpsUrl(roomUrl) || URLUtil.isHttpUrl(roomUrl)) {
            Uri uri = Uri.parse(roomUrl);
            Intent intent = new Intent(this, SquarePic_AppRtcCallActivity.class);
            intent.setData(uri);
            intent.putExtra("org.appspot.apprtc.ROOMID", roomId);
            intent.putExtra("org.appspot.apprtc.LOOPBACK", loopback);
            intent.putExtra("org.appspot.apprtc.VIDEO_CALL", videoCallEnabled);
            intent.putExtra("org.appspot.apprtc.SCREENCAPTURE", useScreencapture);
            intent.putExtra("org.appspot.apprtc.CAMERA2", useCamera2);
            intent.putExtra("org.appspot.apprtc.VIDEO_WIDTH", videoWidth);
            intent.putExtra("org.appspot.apprtc.VIDEO_HEIGHT", videoHeight);
            intent.putExtra("org.appspot.apprtc.VIDEO_FPS", cameraFps);
            intent.putExtra("org.appsopt.apprtc.VIDEO_CAPTUREQUALITYSLIDER", captureQualitySlider);
            intent.putExtra("org.appspot.apprtc.VIDEO_BITRATE", videoStartBitrate);
            intent.putExtra("org.appspot.apprtc.VIDEOCODEC", videoCodec);
            intent.putExtra("org.appspot.apprtc.HWCODEC", hwCodec);
            intent.putExtra("org.appspot.apprtc.CAPTURETOTEXTURE", captureToTexture);
            intent.putExtra("org.appspot.apprtc.FLEXFEC", flexfecEnabled);
            intent.putExtra("org.appspot.apprtc.NOAUDIOPROCESSING", noAudioProcessing);
            intent.putExtra("org.appspot.apprtc.AECDUMP", aecDump);
            intent.putExtra("org.appspot.apprtc.SAVE_INPUT_AUDIO_TO_FILE", saveInputAudioToFile);
            intent.putExtra("org.appspot.apprtc.OPENSLES", useOpenSLES);
            intent.putExtra("org.appspot.apprtc.DISABLE_BUILT_IN_AEC", disableBuiltInAEC);
            intent.putExtra("org.appspot.apprtc.DISABLE_BUILT_IN_AGC", disableBuiltInAGC);
            intent.putExtra("org.appspot.apprtc.DISABLE_BUILT_IN_NS", disableBuiltInNS);
            intent.putExtra("org.appspot.apprtc.DISABLE_WEBRTC_GAIN_CONTROL", disableWebRtcAGCAndHPF);
            intent.putExtra("org.appspot.apprtc.AUDIO_BITRATE", audioStartBitrate);
            intent.putExtra("org.appspot.apprtc.AUDIOCODEC", audioCodec);
            intent.putExtra("org.appspot.apprtc.DISPLAY_HUD", displayHud);
            intent.putExtra("org.appspot.apprtc.TRACING", tracing);
            intent.putExtra("org.appspot.apprtc.ENABLE_RTCEVENTLOG", rtcEventLogEnabled);
            intent.putExtra("org.appspot.apprtc.CMDLINE", commandLineRun);
            intent.putExtra("org.appspot.apprtc.RUNTIME", runTimeMs);
            intent.putExtra("org.appspot.apprtc.DATA_CHANNEL_ENABLED", dataChannelEnabled);

            // The data channel settings travel only when the channel is enabled; otherwise the
            // call screen receives just the enabled flag.
            if (dataChannelEnabled) {
                intent.putExtra("org.appspot.apprtc.ORDERED", ordered);
                intent.putExtra("org.appspot.apprtc.MAX_RETRANSMITS_MS", maxRetrMs);
                intent.putExtra("org.appspot.apprtc.MAX_RETRANSMITS", maxRetr);
                intent.putExtra("org.appspot.apprtc.PROTOCOL", protocol);
                intent.putExtra("org.appspot.apprtc.NEGOTIATED", negotiated);
                intent.putExtra("org.appspot.apprtc.ID", id);
            }

            // File input and output extras are copied only when the launching intent carries them,
            // so absent keys stay absent instead of being sent as defaults.
            if (useValuesFromIntent) {
                if (getIntent().hasExtra("org.appspot.apprtc.VIDEO_FILE_AS_CAMERA")) {
                    String videoFileAsCamera =
                            getIntent().getStringExtra("org.appspot.apprtc.VIDEO_FILE_AS_CAMERA");
                    intent.putExtra("org.appspot.apprtc.VIDEO_FILE_AS_CAMERA", videoFileAsCamera);
                }

                if (getIntent().hasExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE")) {
                    String saveRemoteVideoToFile =
                            getIntent().getStringExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE");
                    intent.putExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE", saveRemoteVideoToFile);
                }

                if (getIntent().hasExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH")) {
                    int videoOutWidth =
                            getIntent().getIntExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH", 0);
                    intent.putExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH", videoOutWidth);
                }

                if (getIntent().hasExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT")) {
                    int videoOutHeight =
                            getIntent().getIntExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT", 0);
                    intent.putExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT", videoOutHeight);
                }
            }
            startActivity(intent);
            // After the call screen starts, the server-selection and connected-detail screens are
            // finished through their static instance fields if they are set. The connecting dialog
            // is then closed.
            if (SquarePic_ServerSelectionActivity.instance != null) SquarePic_ServerSelectionActivity.instance.finish();
            if (SquarePic_ConnectedDetailActivity.instance != null) SquarePic_ConnectedDetailActivity.instance.finish();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }

    /**
     * The resource default goes through Boolean.parseBoolean, so any text other than "true" (in
     * any letter case) counts as false. The intent extra or the stored preference under the
     * resource key overrides it.
     */
    public final boolean getBooleanOption(int keyprefResId, String intentName, int defaultId, boolean useFromIntent) {
        boolean defaultValue = Boolean.parseBoolean(getString(defaultId));
        if (useFromIntent) {
            return getIntent().getBooleanExtra(intentName, defaultValue);
        } else {
            String attributeName = getString(keyprefResId);
            return prefs.getBoolean(attributeName, defaultValue);
        }
    }

    public final int getIntOption(int keyprefResId, String intentName, int defaultId, boolean useFromIntent) {
        String defaultString = getString(defaultId);
        // The default is parsed before either branch, so a resource that is not a number throws
        // NumberFormatException from here.
        int defaultValue = Integer.parseInt(defaultString);
        if (useFromIntent) {
            return getIntent().getIntExtra(intentName, defaultValue);
        } else {
            // Outside the intent path the result is the resource default, parsed a second time.
            getString(keyprefResId);
            try {
                return Integer.parseInt(defaultString);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    /**
     * An intent extra is used only if it is present and non-null. Every other case, including the
     * non-intent path, returns the resource default.
     */
    public final String getStringOption(int keyprefResId, String intentName, int defaultId, boolean useFromIntent) {
        String defaultValue = getString(defaultId);
        if (useFromIntent) {
            String value = getIntent().getStringExtra(intentName);
            if (value != null) {
                return value;
            } else {
                return defaultValue;
            }

        } else {
            getString(keyprefResId);
            return defaultValue;
        }
    }
}
