/*
 * Launches SquarePic_SplashActivity with flags set through TestBackend and checks where it goes.
 * Offline, it shows a dialog and makes no "ads" request until the network returns. Online, it
 * requests the configuration, schedules the hourly notification alarm when told to, and then
 * routes by is_update and get_started. launch() gives each check a fresh splash that has reached
 * an outcome, and next() gives the class name of the screen it started. setUp sets flags so that
 * the plain route leads straight to SquarePic_GetStartedActivity, and each test changes one flag
 * at a time.
 */
package com.peldetra.squarevideo.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import ads.fullscreen.FullscreenAdManager;
import com.peldetra.squarevideo.AppTestRunner;
import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.TestBackend;
import com.peldetra.squarevideo.call.Activity.SquarePic_PrivacyPolicyActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_SplashActivity;
import com.peldetra.squarevideo.call.Ads.Activity.SquarePic_GetStartedActivity;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_NotificationReceiveManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The splash against the backend stand-in, offline and online, and its routes. */
@RunWith(AppTestRunner.class)
public class SplashStartTest {

  @Before
  public void setUp() {
    FullscreenAdManager.pendingIntent = null;
    FullscreenAdManager.finishOnClose = false;
    // decide at once: the app-open wait is tested with the app-open ads
    TestBackend.flag("is_show_appOpen_on_start", 0);
    TestBackend.flag("is_notification", "1");
    TestBackend.flag("is_update", 0);
    TestBackend.flag("get_started", 1);
  }

  /** Launches the splash and runs the looper until it moved on, toasted or showed a dialog. */
  private static SquarePic_SplashActivity launch() {
    // Resetting toasts keeps an earlier launch's toast from ending the wait at once.
    ShadowToast.reset();
    // The latest dialog is remembered so that only a newly shown dialog counts as an outcome.
    Dialog before = ShadowDialog.getLatestDialog();
    SquarePic_SplashActivity splash =
        Robolectric.buildActivity(SquarePic_SplashActivity.class).setup().get();
    // The first wait is for the configuration reply to be handled. The second is for a visible
    // result: the splash moved on, toasted, or showed a dialog.
    Steps.idle(() -> splash.isFinishing() || "".equals(SquarePic_AdsConstant.identifyActivityName), 10000);
    Steps.idle(() -> splash.isFinishing() || ShadowToast.getLatestToast() != null
        || ShadowDialog.getLatestDialog() != before, 10000);
    return splash;
  }

  private static String next(SquarePic_SplashActivity splash) {
    Intent next = Steps.lastStarted(splash);
    return next == null ? null : next.getComponent().getClassName();
  }

  @Test
  public void offlineLaunchShowsTheDialogAndGotItGoesOnOnlyOnceOnline() {
    ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    // The current network is saved so it can be restored after the offline part.
    NetworkInfo online = cm.getActiveNetworkInfo();
    shadowOf(cm).setActiveNetworkInfo(null);
    SquarePic_SplashActivity splash =
        Robolectric.buildActivity(SquarePic_SplashActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());

    // Tapping Got It while offline only toasts "No Internet". The dialog stays up and no "ads"
    // request is made.
    dialog.findViewById(R.id.TV_GotIt).performClick();
    assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
    assertTrue(dialog.isShowing());
    assertTrue(TestBackend.calls("ads").isEmpty());

    shadowOf(cm).setActiveNetworkInfo(online);
    dialog.findViewById(R.id.TV_GotIt).performClick();
    assertFalse(dialog.isShowing());
    Steps.idle(splash::isFinishing, 10000);
    // Once online, exactly one configuration request is made, and the splash moves on.
    assertEquals(1, TestBackend.calls("ads").size());
    assertEquals(SquarePic_GetStartedActivity.class.getName(), next(splash));
  }

  @Test
  public void onlineLaunchSetsTheHourlyAlarmOnlyWhenTheConfigSaysSo() {
    launch();
    ShadowAlarmManager alarms =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    // getNextScheduledAlarm removes the alarm it returns, unlike peekNextScheduledAlarm, so the
    // second launch's check sees only an alarm scheduled by that launch.
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
    assertNotNull(alarm);
    assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
    // The alarm repeats every hour (3,600,000 ms) and uses a wall-clock alarm that wakes the
    // device.
    assertEquals(60 * 60 * 1000L, alarm.interval);
    assertEquals(SquarePic_NotificationReceiveManager.class.getName(),
        shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

    TestBackend.flag("is_notification", "0");
    launch();
    assertNull(alarms.getNextScheduledAlarm());
  }

  @Test
  public void updateRoutes() {
    // 1: flexible in-app update; with no Play Store its failure listener goes on
    TestBackend.flag("is_update", 1);
    SquarePic_SplashActivity splash = launch();
    // Case 1 creates appUpdateManager before going on.
    assertNotNull(splash.appUpdateManager);
    assertEquals(SquarePic_GetStartedActivity.class.getName(), next(splash));

    // 2, installed 1.0 older than 9.5: the update dialog; Update opens the store, Cancel goes on
    TestBackend.flag("is_update", 2);
    TestBackend.flag("app_version_code", "9.5");
    splash = launch();
    assertFalse(splash.isFinishing());
    assertEquals("Update Required", ShadowToast.getTextOfLatestToast());
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.TV_Cancel).getVisibility());
    dialog.findViewById(R.id.TV_Update).performClick();
    Intent store = Steps.lastStarted(splash);
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    // Update opens the store page for the app's package id.
    assertEquals("https://play.google.com/store/apps/details?id=com.peldetra.squarevideo",
        store.getDataString());
    dialog.findViewById(R.id.TV_Cancel).performClick();
    assertFalse(dialog.isShowing());
    assertEquals(SquarePic_GetStartedActivity.class.getName(), next(splash));

    // 2, versions compare part by part: installed 1.0 is older than 1.0.1
    TestBackend.flag("app_version_code", "1.0.1");
    launch();
    assertEquals("Update Required", ShadowToast.getTextOfLatestToast());

    // 2, installed version not older: goes on without a dialog
    TestBackend.flag("app_version_code", "1.0");
    splash = launch();
    assertEquals(SquarePic_GetStartedActivity.class.getName(), next(splash));

    // any other value: a toast, and the splash stays
    TestBackend.flag("is_update", 3);
    splash = launch();
    assertFalse(splash.isFinishing());
    assertEquals("oops,something went wrong", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void nextScreenRoutes() {
    // 0: the privacy policy, as the first-run step (1, get started, is the served value)
    TestBackend.flag("get_started", 0);
    SquarePic_SplashActivity splash = launch();
    Intent next = Steps.lastStarted(splash);
    assertEquals(SquarePic_PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(next.getBooleanExtra(SquarePic_PrivacyPolicyActivity.FROM_SPLASH, false));

    // A value of 7 is not a route, so the splash toasts and starts nothing.
    TestBackend.flag("get_started", 7);
    splash = launch();
    assertFalse(splash.isFinishing());
    assertNull(next(splash));
    assertEquals("oops, something went wrong, please try later.", ShadowToast.getTextOfLatestToast());
  }
}
