/*
 * Drives the dummy video-call screen, with a backend media path passed as its "Random" extra.
 * Checks that it plays beside the camera preview, mutes and ends when the media ends, and that
 * with no playback after 4 s it prompts to end. Camera switching, report and block each end the
 * call. A recreate leaves the destroyed instance's player released. Every end passes the ad step
 * once, which leaves rotationIndex at 1.
 */
package app.call;

import static app.call.CallFlowsTest.freshConfig;
import static app.call.CallFlowsTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.Player;
import com.peldetra.squarevideo.AppTestRunner;
import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.TestBackend;
import com.peldetra.squarevideo.call.Activity.SquarePic_VideoCallActivity;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dummy call plays the chosen user's media beside the camera preview. */
@RunWith(AppTestRunner.class)
public class DummyCallTest {
    @Before
    public void setUp() {
        // Only the reset matters here; the returned config is not kept.
        freshConfig("1", 1);
    }

    static ActivityController<SquarePic_VideoCallActivity> start(String media) {
        // A full backend URL, so a path the backend lacks, as "missing/...", never plays.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquarePic_VideoCallActivity.class)
                .putExtra("Random", TestBackend.url() + media);
        return Robolectric.buildActivity(SquarePic_VideoCallActivity.class, intent).setup();
    }

    static SquarePic_VideoCallActivity call(String media) {
        return start(media).get();
    }

    @Test
    public void playsTheUsersVideoAndEndsWhenItEnds() {
        SquarePic_VideoCallActivity call = call("media/anna.wav");
        assertNotNull(call.localPreview.getParent());
        // remoteConnected turns true once playback starts; by then the media request has reached
        // the backend.
        idleUntil(() -> call.remoteConnected);
        assertFalse(TestBackend.calls("media/anna.wav").isEmpty()); // the chosen user's media
        assertEquals(View.GONE, call.progressLayout.getVisibility());
        call.muteButton.performClick();
        assertTrue(call.muted);
        assertEquals(R.drawable.ic_video_mute, shadowOf(call.muteButton.getDrawable()).getCreatedFromResId());
        // The media runs to its end, which finishes the screen.
        idleUntil(call::isFinishing);
        assertTrue(call.isFinishing());
        // 1 shows the end went through the ad step exactly once.
        assertEquals(1, SquarePic_AdsConstant.rotationIndex);
    }

    @Test
    public void noPlaybackAfter4sOffersToEndTheCallThroughTheAdStepOnce() {
        SquarePic_VideoCallActivity call = call("missing/anna.wav");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(call.remoteConnected);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(call.isFinishing());
        // A back press after ending does not pass the ad step again, so the index stays 1.
        call.onBackPressed();
        assertEquals(1, SquarePic_AdsConstant.rotationIndex);
    }

    @Test
    public void switchCameraReportAndBlockEndTheCall() {
        // Back camera at id 0 and front at 1, so the switch has both.
        ShadowCamera.addCameraInfo(0, info(Camera.CameraInfo.CAMERA_FACING_BACK));
        ShadowCamera.addCameraInfo(1, info(Camera.CameraInfo.CAMERA_FACING_FRONT));
        SquarePic_VideoCallActivity call = call("media/bea.wav");
        // From the front camera, the swipe switches to the back one and opens it.
        call.findViewById(R.id.swipe).performClick();
        assertFalse(call.useFrontCamera);
        assertNotNull(call.camera);
        call.findViewById(R.id.IV_Report).performClick();
        call.reportList.performClick();
        assertEquals("User Reported Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());

        SquarePic_VideoCallActivity second = call("media/cleo.wav");
        second.findViewById(R.id.block).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.TV_Ok).performClick();
        assertEquals("User Blocked Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(second.isFinishing());
    }

    @Test
    public void aRotationReleasesThePlayerOfTheScreenItDestroys() {
        ActivityController<SquarePic_VideoCallActivity> controller = start("media/anna.wav");
        SquarePic_VideoCallActivity first = controller.get();
        idleUntil(() -> first.remoteConnected);
        first.player.setPlayWhenReady(false); // held, so its media can't end the call meanwhile
        // Destroys the first instance and creates a new one.
        controller.recreate();
        // STATE_IDLE: the destroyed instance's player was released.
        assertEquals(Player.STATE_IDLE, first.player.getPlaybackState());
        assertFalse(first.navigationDone); // released, not ended by its media after the destroy
    }

    static Camera.CameraInfo info(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        return info;
    }
}
