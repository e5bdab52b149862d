/*
 * Follows the home screen's call button end to end against TestBackend. The config's callType
 * picks the room flow, the Agora flow or the other Agora flow, and each test follows the started
 * intents into the call screens and checks what the backend recorded. This device is d1 through
 * ANDROID_ID; a second participant is a separate RtcEngine joined with the credentials the backend
 * hands to d2. Each test must call freshConfig first to set the URLs and an ads-off config.
 * nextScreen and idleUntil poll in real time, because backend answers are not tied to the looper's
 * clock.
 */
package app.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import ads.fullscreen.FullscreenAdManager;
import app.ads.config.AppConfig;
import app.call.handler.RoomConnectActivity;
import app.common.AppConstants;

import com.peldetra.squarevideo.AppTestRunner;
import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.TestBackend;
import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserOtherActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_MainActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_RateUsActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_ServerSelectionActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_SplashActivity;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;
import com.peldetra.squarevideo.call.Apprtc.SquarePic_AppRtcCallActivity;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The call button through the backend to the call screens, with a second participant. */
@RunWith(AppTestRunner.class)
public class CallFlowsTest {
    AppConfig config;

    /** A fresh config with the ad caps off (no ad shows), as the splash would leave it. */
    static AppConfig freshConfig(String callType, int skipServerScreen) {
        // the home screen's own fetches, with the URLs as the splash resolves them (this also loads native-lib)
        RoomConnectActivity decoder = new RoomConnectActivity();
        AppConstants.videoUrl = decoder.decodeOddChars(SquarePic_SplashActivity.VideoUrl());
        AppConstants.videoUrl2 = decoder.decodeOddChars(SquarePic_SplashActivity.VideoUrl2());
        AppConstants.agoraIdUrl = decoder.decodeOddChars(SquarePic_SplashActivity.getAgoraAppIdOtherUrl());
        AppConfig config = new AppConfig();
        config.enabled = 0;
        config.callType = callType;
        config.skipServerScreen = skipServerScreen;
        config.showDummyVideo = 0;
        config.limit = 3;
        // Both static config fields point at the one instance, so later changes through the
        // returned config reach whichever field the app reads.
        SquarePic_AdsConstant.AdsConfig = SquarePic_AdsConstant.adConfig = config;
        // rotationIndex starts at 0, and limit bounds the post-call rotation: with limit 1, every
        // call end takes entry 0.
        SquarePic_AdsConstant.rotationIndex = 0;
        // An empty action keeps the ad manager from broadcasting instead of starting screens.
        SquarePic_AdsConstant.identifyActivityName = "";
        return config;
    }

    /**
     * Polls for at most 10 s of wall time, advancing the looper 10 ms and sleeping 2 ms each round
     * so that work from other threads can land. On timeout it returns quietly, and the caller's
     * assertion fails.
     */
    static void idleUntil(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The one-element array lets the lambda hand back the intent it popped; if no start comes
     * before the timeout, the assertion reports it.
     */
    static Intent nextScreen() {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("no screen started", next[0]);
        return next[0];
    }

    static void assertScreen(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Requires exactly one view with that text, so an ambiguous label fails the test instead of
     * clicking the wrong view.
     */
    static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
    }

    /** A second device asks the backend for a call on the same flow, as the app does. */
    static JSONObject secondDevice(String query) throws Exception {
        try (InputStream in = new URL(TestBackend.url() + query).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Static so the anonymous event handler can record uids; setUp clears it because it outlives
     * each test.
     */
    static List<Integer> offline = new ArrayList<>();

    /**
     * The peer always joins under user account d2, the second device's id.
     */
    static RtcEngine join(String appId, String token, String channel) {
        RtcEngine peer = RtcEngine.create(RuntimeEnvironment.getApplication(), appId, new IRtcEngineEventHandler() {
            @Override
            public void onUserOffline(int uid, int reason) {
                offline.add(uid);
            }
        });
        peer.joinChannelWithUserAccount(token, channel, "d2");
        return peer;
    }

    @Before
    public void setUp() {
        // d1 becomes this device's id, which the backend records as unique_id or deviceId.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "d1");
        offline.clear();
    }

    /** Taps home's call button and returns the home screen. */
    static SquarePic_MainActivity tapCall() {
        SquarePic_MainActivity home = Robolectric.buildActivity(SquarePic_MainActivity.class).setup().get();
        // Drops any starts queued while home was built, so nextScreen returns the one the tap
        // caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(home, "Start Video Call");
        return home;
    }

    @Test
    public void roomFlowGoesThroughServerSelectionToTheRoomCall() {
        freshConfig("0", 0).limit = 1; // every end is the rotation's 0: rate-us
        tapCall();
        Intent selection = nextScreen();
        assertScreen(SquarePic_ServerSelectionActivity.class, selection);
        // The selection screen is built from the very intent the tap produced, so its extras carry
        // through to Connect.
        SquarePic_ServerSelectionActivity server = Robolectric.buildActivity(SquarePic_ServerSelectionActivity.class, selection).setup().get();
        tap(server, "Connect");
        Intent room = nextScreen();
        assertScreen(SquarePic_AppRtcCallActivity.class, room);
        // The backend saw getChannel on the main path for d1, d1 is the channel's only member, and
        // the room id extra carries the channel name.
        List<Map<String, String>> asked = TestBackend.calls("getChannel");
        assertEquals("main", asked.get(0).get("path"));
        assertEquals("d1", asked.get(0).get("unique_id"));
        assertEquals(List.of("d1"), TestBackend.members(AppConstants.channelName));
        assertEquals(AppConstants.channelName, room.getStringExtra("org.appspot.apprtc.ROOMID"));
        // Once the room starts, the selection screen finishes and its progress dialog is no longer
        // showing.
        assertTrue(server.isFinishing());
        assertFalse(server.progressDialog.isShowing());

        SquarePic_AppRtcCallActivity call = Robolectric.buildActivity(SquarePic_AppRtcCallActivity.class, room).setup().get();
        assertEquals(AppConstants.channelName, ((TextView) call.findViewById(R.id.TV_RoomId)).getText().toString());
        tap(call, "End call");
        assertTrue(call.isFinishing());
        assertScreen(SquarePic_RateUsActivity.class, nextScreen()); // after the (capped-off) ad step
    }

    @Test
    public void agoraFlowJoinsShowsThePeerAndEndsWhenThePeerLeaves() throws Exception {
        // callType 1 with skipServerScreen 1 goes straight to the Agora call screen, through the
        // agora path.
        freshConfig("1", 1);
        tapCall();
        Intent screen = nextScreen();
        assertScreen(SquarePic_AgoraUserActivity.class, screen);
        assertEquals("agora", TestBackend.calls("getChannel").get(0).get("path"));
        assertEquals("stub-agora-app-1", AppConstants.appId);
        SquarePic_AgoraUserActivity call = Robolectric.buildActivity(SquarePic_AgoraUserActivity.class, screen).setup().get();
        // The connecting view stays up until a peer joins.
        assertEquals(View.VISIBLE, call.connectingView.getVisibility());

        JSONObject other = secondDevice("agora?method=getChannel&unique_id=d2");
        assertEquals(AppConstants.channelName, other.getString("channel_name"));
        RtcEngine peer = join(other.getString("app_id"), other.getString("token"), other.getString("channel_name"));
        // The peer's join hides the connecting view and puts the remote video into
        // remoteContainer.
        assertEquals(View.GONE, call.connectingView.getVisibility());
        assertEquals(call.remoteContainer, call.remoteCanvas.view.getParent());

        // Tapping the local container swaps the two videos between the containers.
        call.localContainer.performClick();
        assertEquals(call.remoteContainer, call.localCanvas.view.getParent());
        assertEquals(call.localContainer, call.remoteCanvas.view.getParent());

        // Each tap toggles localAudioMuted and the button icon; the second tap unmutes.
        View mute = call.findViewById(R.id.btn_mute);
        mute.performClick();
        assertTrue(call.rtcEngine.localAudioMuted);
        assertEquals(R.drawable.ic_video_mute, shadowOf(((android.widget.ImageView) mute).getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertFalse(call.rtcEngine.localAudioMuted);

        String channel = AppConstants.channelName;
        // Leaving finishes the call at once; endCall reaches the backend later, so the test polls
        // for it.
        peer.leaveChannel();
        assertTrue(call.isFinishing());
        idleUntil(() -> !TestBackend.calls("endCall").isEmpty());
        assertEquals(channel, TestBackend.calls("endCall").get(0).get("channel"));
    }

    @Test
    public void anAppLovinAdBeforeTheCallThenNoPreloadOpensTheCallScreenOnce() {
        AppConfig config = freshConfig("1", 1);
        config.enabled = 1;
        // Cap 1 makes the ad step run on every call.
        config.callStartAdsPriority = 1; // the call's ad on every call
        config.message = "a,u"; // "ads_sequence_V2": AppLovin, then Unity, which has no preload
        config.preloadEnabled = "1";
        SquarePic_AdsConstant.fullscreenIndex = 0;
        SquarePic_MainActivity home = Robolectric.buildActivity(SquarePic_MainActivity.class).setup().get();
        FullscreenAdManager.showAd(home); // the splash's preload of the rotation's first ad
        shadowOf(getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(home, "Start Video Call");
        // Even with the preloaded AppLovin ad shown on the way, the call screen starts exactly
        // once and the backend gets one getChannel.
        assertScreen(SquarePic_AgoraUserActivity.class, nextScreen());
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(1, TestBackend.calls("getChannel").size());
    }

    @Test
    public void otherAgoraFlowReportsThePeerAndEndsWhenThePeerLeaves() throws Exception {
        // callType 2 opens the other Agora screen, which registers the device through add_agora.
        freshConfig("2", 1);
        tapCall();
        Intent screen = nextScreen();
        assertScreen(SquarePic_AgoraUserOtherActivity.class, screen);
        assertEquals("d1", TestBackend.calls("add_agora").get(0).get("deviceId"));
        SquarePic_AgoraUserOtherActivity call = Robolectric.buildActivity(SquarePic_AgoraUserOtherActivity.class, screen).setup().get();
        JSONObject other = secondDevice("agora-other?action=add_agora&deviceId=d2");
        // On this flow, the backend gives the peer the channel name under deviceId and its token
        // under agoraId.
        assertEquals(AppConstants.channelName, other.getString("deviceId"));
        join(AppConstants.agoraAppId, other.getString("agoraId"), other.getString("deviceId"));
        assertEquals(View.GONE, call.connectingView.getVisibility());
        android.widget.ImageView mute = call.findViewById(R.id.btn_mute);
        assertEquals(R.drawable.ic_video, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertTrue(call.rtcEngine.localAudioMuted);
        assertEquals(R.drawable.ic_video_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());

        // A report finishes its screen, so each reason after the first uses a freshly built
        // screen. The backend records the reason and the channel. Only the first screen has the
        // joined peer, which sees the call end as one offline event.
        String[] reasons = {"Inappropriate", "Pornographic", "Abusive language", "Other"};
        for (int i = 0; i < reasons.length; i++) {
            SquarePic_AgoraUserOtherActivity on = i == 0 ? call : Robolectric.buildActivity(SquarePic_AgoraUserOtherActivity.class, screen).setup().get();
            on.findViewById(R.id.IV_Report).performClick();
            assertEquals(View.VISIBLE, on.reportList.getVisibility());
            tap(on, reasons[i]);
            idleUntil(on::isFinishing);
            assertTrue(on.isFinishing());
            Map<String, String> report = TestBackend.calls("report").get(i);
            assertEquals(reasons[i], report.get("reason"));
            assertEquals(AppConstants.channelName, report.get("channel"));
            if (i == 0) {
                assertEquals(1, offline.size()); // the peer saw the call end
            }
        }
        assertEquals("User Reported Successfully", ShadowToast.getTextOfLatestToast());

        // a joined peer leaving ends the call (this screen sends the backend no notice for it)
        SquarePic_AgoraUserOtherActivity left = Robolectric.buildActivity(SquarePic_AgoraUserOtherActivity.class, screen).setup().get();
        RtcEngine peer = join(AppConstants.agoraAppId, other.getString("agoraId"), AppConstants.channelName);
        assertEquals(View.GONE, left.connectingView.getVisibility());
        peer.leaveChannel();
        // The peer leaving finishes the screen and shows the connecting view again.
        assertTrue(left.isFinishing());
        assertEquals(View.VISIBLE, left.connectingView.getVisibility());
    }

    @Test
    public void otherAgoraBlockConfirmBlocksThePeerOnTheServer() throws Exception {
        freshConfig("2", 1);
        tapCall();
        SquarePic_AgoraUserOtherActivity call = Robolectric.buildActivity(SquarePic_AgoraUserOtherActivity.class, nextScreen()).setup().get();
        secondDevice("agora-other?action=add_agora&deviceId=d2");
        // Confirming with OK blocks the peer d2, not this device, and finishes the call.
        call.findViewById(R.id.IV_Block).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.TV_Ok).performClick();
        idleUntil(call::isFinishing);
        assertTrue(call.isFinishing());
        assertTrue(TestBackend.isBlocked("d2"));
        assertFalse(TestBackend.isBlocked("d1"));
        assertEquals("User Blocked Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blockedDeviceGetsTheServersBlockedDialog() {
        // With d1 blocked, the backend's answer brings a toast and a notice dialog, hides the
        // progress dialog, and starts no call screen.
        TestBackend.block("d1");
        freshConfig("1", 1);
        SquarePic_MainActivity home = tapCall();
        idleUntil(() -> "Sorry, You are Blocked".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Sorry, You are Blocked", ShadowToast.getTextOfLatestToast());
        Dialog blocked = ShadowDialog.getLatestDialog();
        assertEquals("Blocked", ((TextView) blocked.findViewById(R.id.TV_NoticeTitle)).getText().toString());
        assertEquals("This device was blocked after reports from other users.",
                ((TextView) blocked.findViewById(R.id.TV_NoticeDetail)).getText().toString());
        assertFalse(home.progressDialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
