/*
 * Runs a first start from the splash screen. It pumps the main looper until the splash finishes or
 * 30 s of wall time pass, then destroys the splash. It then checks that the last screen started is
 * the get-started one and that the first ads request carried the package name and device id.
 */
package com.peldetra.squarevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import com.peldetra.squarevideo.call.Activity.SquarePic_SplashActivity;
import com.peldetra.squarevideo.call.Ads.Activity.SquarePic_GetStartedActivity;
import java.time.Duration;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A first start, Application and splash against the backend stand-in. */
@RunWith(AppTestRunner.class)
public class FirstStartTest {

  @Test
  public void firstStartOpensTheScreenTheBackendConfigRoutesTo() {
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
        Settings.Secure.ANDROID_ID, "first-device");
    // the served config says "get_started" 1 (the built-in defaults would say 0, privacy policy)
    ActivityController<SquarePic_SplashActivity> controller =
        Robolectric.buildActivity(SquarePic_SplashActivity.class).setup();
    SquarePic_SplashActivity splash = controller.get();
    // the main looper runs task by task, so the finished splash is destroyed before what follows
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    // Wall-clock cap, so a splash that never finishes fails the test instead of hanging.
    for (long end = System.currentTimeMillis() + 30_000;
        !splash.isFinishing() && System.currentTimeMillis() < end; ) {
      Duration due = looper.getNextScheduledTaskTime();
      // A task due within 10 ms of the clock runs alone; otherwise the clock moves 10 ms, so
      // delayed tasks come due one at a time.
      if (!due.isZero() && due.toMillis() <= SystemClock.uptimeMillis() + 10) {
        looper.runOneTask();
      } else {
        looper.idleFor(Duration.ofMillis(10));
      }
    }
    if (splash.isFinishing()) {
      controller.pause().stop().destroy(); // as Android does with a finished activity
    }

    assertTrue("splash finished", splash.isFinishing());
    Intent next = null;
    // Drains every recorded start; the last one is the screen the splash ended on.
    for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
      next = started;
    }
    assertNotNull(next);
    assertEquals(SquarePic_GetStartedActivity.class.getName(), next.getComponent().getClassName());
    // First ads request the backend recorded.
    Map<String, String> request = TestBackend.calls("ads").get(0);
    assertEquals("com.peldetra.squarevideo", request.get("package_name"));
    assertEquals("first-device", request.get("device_id"));
  }
}
