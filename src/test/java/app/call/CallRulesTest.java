/*
 * Checks, one rule per test, how the server-selection screen's reply handlers, blocked notice and
 * call starter react to each reply shape, and how the call screens end. setUp fixes the device id,
 * a fresh config, the main URL, cleared notice texts and user list, then builds the host screen in
 * its connecting state. Each case that follows calls connecting() again, so the progress dialog
 * and toast history belong to that case alone. The call helpers fetch channel, app id and token
 * through secondDevice and build the caller screen on them. end() waits until the backend records
 * the end-call request, so the end-call counts and indexes asserted later are in order.
 */
package app.call;

import static app.call.CallFlowsTest.assertScreen;
import static app.call.CallFlowsTest.freshConfig;
import static app.call.CallFlowsTest.idleUntil;
import static app.call.CallFlowsTest.join;
import static app.call.CallFlowsTest.secondDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import app.ads.config.AppConfig;
import app.call.handler.AgoraUserOtherResponseHandler;
import app.call.handler.BlockCheckResponseHandler;
import app.call.handler.ChannelResponseHandler;
import app.call.handler.RandomOtherCallTimer;
import app.call.video.core.model.UserModel;
import app.common.AppConstants;

import com.peldetra.squarevideo.AppTestRunner;
import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.TestBackend;
import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserOtherActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_MainActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_RateUsActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_ServerSelectionActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_VideoCallActivity;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;

import io.agora.rtc.IRtcEngineEventHandler;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the call flows rest on. */
@RunWith(AppTestRunner.class)
public class CallRulesTest {
    /**
     * Exact toast text of the handlers' error branch; the call screens' own failure toast differs
     * by a space after the comma and is asserted separately.
     */
    static final String OOPS = "oops,something went wrong";
    /**
     * Kept so tests can change showDummyVideo and limit after setup.
     */
    AppConfig config;
    SquarePic_ServerSelectionActivity host;

    @Before
    public void setUp() {
        // agoraCall asks for the channel of this same id, d1.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "d1");
        config = freshConfig("1", 1);
        // AppConstants fields are static and outlive each test, so each field the tests read is
        // set or cleared here.
        AppConstants.mainUrl = new SquarePic_MainActivity().decodeOddChars(SquarePic_MainActivity.MainUrl());
        // With null notice texts, showBlockedDialog uses its fallback title and message unless a
        // test sets them.
        AppConstants.dialogTitle = AppConstants.dialogMessage = AppConstants.dialogUrl = null;
        AppConstants.userList.clear();
        // Non-empty so the call screens' engine can start; the engine-failure test empties it and
        // restores this value.
        AppConstants.agoraAppId = "a2";
        host = Robolectric.buildActivity(SquarePic_ServerSelectionActivity.class).setup().get();
        connecting();
    }

    /**
     * Puts the host in the state a reply arrives in: a showing progress dialog and no recorded
     * toast, so the latest-toast checks see only this reply.
     */
    void connecting() {
        host.progressDialog = new Dialog(host);
        host.progressDialog.show();
        ShadowToast.reset();
    }

    static byte[] body(String json) {
        return json.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Pops the next recorded activity start and returns null once all are consumed, so each call
     * both checks and consumes one start.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The error-branch contract: oops toast, progress dialog dismissed, no screen started.
     */
    void assertOops() {
        assertEquals(OOPS, ShadowToast.getTextOfLatestToast());
        assertFalse(host.progressDialog.isShowing());
        assertNull(next());
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void roomReplyBranches() {
        ChannelResponseHandler handler = new ChannelResponseHandler(host, host);
        // success '0' with all four notice keys shows the notice with Title and Message, hides
        // progress and shows no toast.
        handler.onSuccess(200, null, body("{channel_name:'c',is_connected:'0',success:'0',Message:'m',BtnUrl:'',Title:'t',BtnTitle:'b'}"));
        Dialog blocked = ShadowDialog.getLatestDialog();
        assertEquals("t", text(blocked, R.id.TV_NoticeTitle));
        assertEquals("m", text(blocked, R.id.TV_NoticeDetail));
        assertFalse(host.progressDialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());

        connecting();
        handler.onSuccess(200, null, body("{channel_name:'c',is_connected:'0',success:'0',Message:'m',BtnUrl:'',Title:'t'}"));
        assertOops(); // the blocked reply needs all four keys
        connecting();
        // A connected reply without channel_name also takes the error branch.
        handler.onSuccess(200, null, body("{is_connected:'1',success:'1'}"));
        assertOops();
        connecting();
        // A 204 with a null body and a transport failure end the same way.
        handler.onSuccess(204, null, null);
        assertOops();
        connecting();
        handler.onFailure(500, null, null, new Exception());
        assertOops();
        connecting();
        handler.onSuccess(200, null, body("{channel_name:'c',is_connected:'0',success:'2'}"));
        assertTrue(host.progressDialog.isShowing()); // any other success value does nothing
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agoraAndOtherAgoraReplyBranches() {
        BlockCheckResponseHandler agora = new BlockCheckResponseHandler(host);
        // Here success '0' toasts the blocked text and shows the notice with the "Note" fallback
        // title.
        agora.onSuccess(200, null, body("{success:'0'}")); // each blocked field is optional
        assertEquals("Sorry, You are Blocked", ShadowToast.getTextOfLatestToast());
        assertEquals("Note", text(ShadowDialog.getLatestDialog(), R.id.TV_NoticeTitle));
        connecting();
        // A reply without token takes the error branch.
        agora.onSuccess(200, null, body("{success:'1',app_id:'a',channel_name:'c'}"));
        assertOops();
        connecting();
        agora.onFailure(0, null, null, new Exception());
        assertOops();
        connecting();
        // A complete reply stores app_id in AppConstants.appId, opens the caller screen and
        // finishes the host.
        agora.onSuccess(200, null, body("{success:'1',app_id:'a',channel_name:'c',token:'t'}"));
        assertScreen(SquarePic_AgoraUserActivity.class, next());
        assertEquals("a", AppConstants.appId);
        assertTrue(host.isFinishing());

        AgoraUserOtherResponseHandler other = new AgoraUserOtherResponseHandler(host);
        connecting();
        // agoraId is stored as the token, yet the reply still ends in the error branch.
        other.onSuccess(200, null, body("{agoraId:'tok'}"));
        assertOops();
        assertEquals("tok", AppConstants.token);
        connecting();
        other.onFailure(0, null, null, new Exception());
        assertOops();
    }

    @Test
    public void blockedDialogFallsBackAndItsButtonOpensTheUrl() {
        // An empty title counts as missing, as null does: fallback texts, and the button only
        // dismisses.
        AppConstants.dialogTitle = "";
        host.showBlockedDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Note", text(dialog, R.id.TV_NoticeTitle));
        assertEquals("Something Went Wrong", text(dialog, R.id.TV_NoticeDetail));
        assertEquals("ok", text(dialog, R.id.TV_NoticeButton));
        dialog.findViewById(R.id.TV_NoticeButton).performClick();
        assertFalse(dialog.isShowing());
        assertNull(next());

        // With title, message and URL set, the button shows the title; clicking it opens the URL
        // with ACTION_VIEW, dismisses, and clears title and message to "".
        AppConstants.dialogTitle = "Blocked";
        AppConstants.dialogMessage = "why";
        AppConstants.dialogUrl = "http://127.0.0.1/appeal";
        host.showBlockedDialog();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Blocked", text(dialog, R.id.TV_NoticeButton));
        dialog.findViewById(R.id.TV_NoticeButton).performClick();
        Intent open = next();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1/appeal", open.getDataString());
        assertFalse(dialog.isShowing());
        assertEquals("", AppConstants.dialogTitle);
        assertEquals("", AppConstants.dialogMessage);
    }

    @Test
    public void startCallParsesItsOptions() {
        // With default preferences and no intent extras, the launch carries 1280x720 at 30 fps,
        // bitrate 0, VP8, max retransmits -1 and an empty protocol, and the progress dialog is
        // dismissed.
        host.startCall("room7", false, false, false, 0);
        Intent call = next();
        assertEquals("http://127.0.0.1", call.getDataString());
        assertEquals("room7", call.getStringExtra("org.appspot.apprtc.ROOMID"));
        assertEquals(1280, call.getIntExtra("org.appspot.apprtc.VIDEO_WIDTH", 0));
        assertEquals(720, call.getIntExtra("org.appspot.apprtc.VIDEO_HEIGHT", 0));
        assertEquals(30, call.getIntExtra("org.appspot.apprtc.VIDEO_FPS", 0));
        assertEquals(0, call.getIntExtra("org.appspot.apprtc.VIDEO_BITRATE", -9));
        assertTrue(call.getBooleanExtra("org.appspot.apprtc.VIDEO_CALL", false));
        assertEquals("VP8", call.getStringExtra("org.appspot.apprtc.VIDEOCODEC"));
        assertEquals(-1, call.getIntExtra("org.appspot.apprtc.MAX_RETRANSMITS", 0));
        assertEquals("", call.getStringExtra("org.appspot.apprtc.PROTOCOL"));
        assertFalse(host.progressDialog.isShowing());

        // With the video-call preference off, VIDEO_CALL is false; with the third argument true,
        // the launched room id is a string of digits rather than the one passed.
        host.prefs.preferences.edit().putBoolean(host.getString(R.string.pref_videocall_key), false).apply();
        host.startCall("room7", false, true, false, 0);
        call = next();
        assertFalse(call.getBooleanExtra("org.appspot.apprtc.VIDEO_CALL", true));
        assertNotEquals("room7", call.getStringExtra("org.appspot.apprtc.ROOMID"));
        assertTrue(call.getStringExtra("org.appspot.apprtc.ROOMID").matches("\\d+"));

        // Extras on the host's intent override preferences: width 640, H264 and the camera file
        // pass through, and fps stays 30; with the fourth argument true, VIDEO_CALL is true
        // although the preference is still off.
        host.setIntent(new Intent().putExtra("org.appspot.apprtc.VIDEO_WIDTH", 640).putExtra("org.appspot.apprtc.VIDEO_HEIGHT", 480)
                .putExtra("org.appspot.apprtc.VIDEOCODEC", "H264").putExtra("org.appspot.apprtc.VIDEO_FILE_AS_CAMERA", "f"));
        host.startCall("room8", false, false, true, 0);
        call = next();
        assertEquals(640, call.getIntExtra("org.appspot.apprtc.VIDEO_WIDTH", 0));
        assertEquals(30, call.getIntExtra("org.appspot.apprtc.VIDEO_FPS", 0));
        assertEquals("H264", call.getStringExtra("org.appspot.apprtc.VIDEOCODEC"));
        assertEquals("f", call.getStringExtra("org.appspot.apprtc.VIDEO_FILE_AS_CAMERA"));
        assertTrue(call.getBooleanExtra("org.appspot.apprtc.VIDEO_CALL", false));
    }

    /**
     * The channel set here is what the random pick sends as the "Random" extra.
     */
    static UserModel user(String video) {
        UserModel user = new UserModel();
        user.channel = video;
        return user;
    }

    /**
     * Copies the second device's reply into the AppConstants fields the caller screen reads on
     * create, then builds that screen.
     */
    static SquarePic_AgoraUserActivity agoraCall() throws Exception {
        JSONObject reply = secondDevice("agora?method=getChannel&unique_id=d1");
        AppConstants.appId = reply.getString("app_id");
        AppConstants.channelName = reply.getString("channel_name");
        AppConstants.token = reply.getString("token");
        return Robolectric.buildActivity(SquarePic_AgoraUserActivity.class).setup().get();
    }

    /** Ends the call and waits until the backend has its end-call notice. */
    static void end(SquarePic_AgoraUserActivity call) {
        // Counted first so the wait covers only this end's request.
        int before = TestBackend.calls("endCall").size();
        call.onBackPressed();
        idleUntil(() -> TestBackend.calls("endCall").size() > before);
    }

    /** A peer's join reported from the engine's thread, so it waits in the main looper's queue. */
    static void queueJoin(IRtcEngineEventHandler handler) throws InterruptedException {
        // onUserJoined runs off the main thread and is joined, so the engine's event is posted to
        // the main looper but has not run when the caller goes on.
        Thread engine = new Thread(() -> handler.onUserJoined(7, 0));
        engine.start();
        engine.join();
    }

    @Test
    public void aFailedEngineOrALateJoinEndsEitherCallScreenCleanly() throws Exception {
        // Empty app ids make engine start fail; both screens finish, and the toast has the spaced
        // text.
        AppConstants.appId = AppConstants.agoraAppId = "";
        assertTrue(Robolectric.buildActivity(SquarePic_AgoraUserActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(SquarePic_AgoraUserOtherActivity.class).setup().get().isFinishing());
        assertEquals("oops, something went wrong", ShadowToast.getTextOfLatestToast());

        SquarePic_AgoraUserActivity call = agoraCall();
        // The join is queued before the back press, so idle() runs it after the screen ended; a
        // null remoteCanvas shows the late join sets up no remote view.
        queueJoin(call.eventHandler);
        call.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertNull(call.remoteCanvas);
        // Restored so the other screen's engine starts.
        AppConstants.agoraAppId = "a2";
        SquarePic_AgoraUserOtherActivity other = Robolectric.buildActivity(SquarePic_AgoraUserOtherActivity.class).setup().get();
        queueJoin(other.eventHandler);
        other.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertNull(other.remoteCanvas);
    }

    static void wait10s() {
        // 11 s of looper time, one past the 10 s no-peer timer.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
    }

    @Test
    public void noPeerIn10sSwitchesToARandomUserButTheLast() throws Exception {
        config.showDummyVideo = 1;
        // limit 0 keeps rate-us from opening, so next() sees only the dummy screen.
        config.limit = 0;
        AppConstants.userList.add(user("u0"));
        SquarePic_AgoraUserActivity lonely = agoraCall();
        wait10s();
        assertNull(next()); // one user: nothing to pick
        end(lonely);

        // Two users now, so the pick has a choice: nextInt(2 - 1) gives index 0, "u0".
        AppConstants.userList.add(user("u1"));
        SquarePic_AgoraUserActivity met = agoraCall();
        // A peer joins within the 10 s, so no switch follows.
        join(AppConstants.appId, AppConstants.token, AppConstants.channelName);
        wait10s();
        assertNull(next()); // a peer came
        end(met);

        // Third call, no peer: the timer opens the dummy video with "u0", finishes the screen and
        // disables the call button.
        SquarePic_AgoraUserActivity call = agoraCall();
        String channel = AppConstants.channelName;
        wait10s();
        Intent dummy = next();
        assertScreen(SquarePic_VideoCallActivity.class, dummy);
        assertEquals("u0", dummy.getStringExtra("Random")); // nextInt(size - 1) never picks the last
        assertTrue(call.isFinishing());
        assertFalse(call.callButton.isEnabled());
        // Index 2: the two earlier calls each sent one end-call, and this one names its own
        // channel.
        idleUntil(() -> TestBackend.calls("endCall").size() > 2);
        assertEquals(channel, TestBackend.calls("endCall").get(2).get("channel"));

        SquarePic_AgoraUserOtherActivity other = Robolectric.buildActivity(SquarePic_AgoraUserOtherActivity.class).setup().get();
        // onFinish is called directly, so no time needs to pass; it picks "u0" the same way.
        new RandomOtherCallTimer(other, 0, 1).onFinish();
        assertEquals("u0", next().getStringExtra("Random"));
        assertTrue(other.isFinishing());
        assertNull(other.localCanvas); // the channel was left first
    }

    @Test
    public void everyThirdEndOpensRateUsAfterTheAd() throws Exception {
        // Across four ends only the third opens rate-us; a fifth end with limit 0 opens nothing.
        for (int end = 1; end <= 4; end++) {
            end(agoraCall());
            // The rate-us start, if any, is the first one recorded after the end.
            Intent rate = next();
            if (end == 3) {
                assertScreen(SquarePic_RateUsActivity.class, rate);
            } else {
                assertNull(rate);
            }
        }
        config.limit = 0;
        end(agoraCall());
        assertNull(next());
    }

    @Test
    public void agoraReportsWithTheReasonAndBlockConfirmBlocksThePeer() throws Exception {
        // Same order as the four reason views indexed below.
        String[] reasons = {"Inappropriate", "Pornographic", "Abusive language", "Other"};
        for (int i = 0; i < reasons.length; i++) {
            SquarePic_AgoraUserActivity call = agoraCall();
            call.reportButton.performClick();
            new TextView[] {call.inappropriateText, call.pornographicText, call.languageText, call.otherText}[i].performClick();
            // The lambda needs an effectively final copy of i.
            int n = i;
            // Waits for this round's report, the finish and its end-call request.
            idleUntil(() -> TestBackend.calls("report").size() > n && call.isFinishing() && TestBackend.calls("endCall").size() > n);
            assertTrue(call.isFinishing());
            assertEquals(reasons[i], TestBackend.calls("report").get(i).get("reason"));
        }
        assertEquals("User Reported Successfully", ShadowToast.getTextOfLatestToast());

        SquarePic_AgoraUserActivity call = agoraCall();
        // A second device, d2, takes the channel as the peer, so confirming the block records d2
        // as blocked.
        secondDevice("agora?method=getChannel&unique_id=d2");
        call.blockButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.TV_Ok).performClick();
        idleUntil(() -> TestBackend.isBlocked("d2") && TestBackend.calls("endCall").size() > 4);
        assertTrue(TestBackend.isBlocked("d2"));
        assertEquals("User Blocked Successfully", ShadowToast.getTextOfLatestToast());
    }
}
