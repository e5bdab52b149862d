/*
 * Checks the hourly notification path. When is_notification is "1", the splash schedules an alarm
 * whose firing runs SquarePic_NotificationReceiveManager. The receiver posts only if the current
 * hour is among the "|"-separated noti_time hours, and it takes its text from noti_text or falls
 * back to built-in texts. The first test runs the whole chain through the splash with flags set
 * through TestBackend. The second calls the receiver directly with the preferences it reads. setUp
 * builds hours from the wall clock, so the listed hours always cover the moment the receiver runs.
 */
package com.peldetra.squarevideo.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import ads.fullscreen.FullscreenAdManager;
import app.ads.helper.AdsPreferences;
import com.peldetra.squarevideo.AppTestRunner;
import com.peldetra.squarevideo.TestBackend;
import com.peldetra.squarevideo.call.Activity.SquarePic_SplashActivity;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_NotificationReceiveManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** Notifications: the splash's hourly alarm posts one when the hour is configured. */
@RunWith(AppTestRunner.class)
public class NotificationTest {
  private Application app;
  private ShadowNotificationManager notifications;
  /** This hour and the next: the receiver reads the clock again, maybe past an hour boundary. */
  private String hours;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    notifications = shadowOf(app.getSystemService(NotificationManager.class));
    int hour = Integer.parseInt(new SimpleDateFormat("HH").format(new Date()));
    // For example, at 23:40 hour is 23 and hours is "23|00". The % 24 keeps the next hour valid
    // across midnight.
    hours = String.format("%02d|%02d", hour, (hour + 1) % 24);
    FullscreenAdManager.pendingIntent = null;
    FullscreenAdManager.finishOnClose = false;
  }

  @Test
  public void theSplashAlarmPostsOneConfiguredTextOpeningTheSplash() {
    TestBackend.flag("is_show_appOpen_on_start", 0);
    TestBackend.flag("is_notification", "1");
    // The leading "03" puts the current hours later in a longer list, so a match anywhere in the
    // list must count.
    TestBackend.flag("noti_time", "03|" + hours);
    TestBackend.flag("noti_text", "Only text");
    SquarePic_SplashActivity splash =
        Robolectric.buildActivity(SquarePic_SplashActivity.class).setup().get();
    // The test waits for the same condition that SplashStartTest's launch uses as the sign that
    // the configuration reply was handled, and only then reads the alarm.
    Steps.idle(() -> "".equals(SquarePic_AdsConstant.identifyActivityName), 10000);
    ShadowAlarmManager.ScheduledAlarm alarm =
        shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();

    // Firing delivers the alarm's PendingIntent to the receiver. The receiver's post may need the
    // looper, hence the short idle.
    shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm);
    Steps.idle(() -> notifications.size() > 0, 500);

    assertEquals(1, notifications.size());
    Notification n = notifications.getAllNotifications().get(0);
    assertEquals("Only text", shadowOf(n).getContentText());
    // Tapping the notification must reopen the splash.
    Intent opens = shadowOf(n.contentIntent).getSavedIntent();
    assertEquals(SquarePic_SplashActivity.class.getName(), opens.getComponent().getClassName());
  }

  @Test
  public void postsOnlyWhenTheCurrentHourIsListed() {
    // others collects every two-digit hour that does not appear in hours. For example, hours
    // "09|10" leaves out 09 and 10, so the receiver must find no match.
    List<String> others = new ArrayList<>();
    for (int h = 0; h < 24; h++) {
      String hh = String.format("%02d", h);
      if (!hours.contains(hh)) {
        others.add(hh);
      }
    }
    AdsPreferences prefs = new AdsPreferences(app);
    prefs.sharedPreferences.edit().putString("noti_time", String.join("|", others))
        .putString("noti_text", "a|b").apply();
    // The current hour is not listed, so nothing is posted.
    new SquarePic_NotificationReceiveManager().onReceive(app, new Intent());
    assertEquals(0, notifications.size());

    prefs.sharedPreferences.edit().putString("noti_time", hours).apply();
    new SquarePic_NotificationReceiveManager().onReceive(app, new Intent());
    assertEquals(1, notifications.size());
    String text = shadowOf(notifications.getAllNotifications().get(0)).getContentText().toString();
    // With two texts stored, the receiver picks one of them, so the test accepts either.
    assertTrue(text, text.equals("a") || text.equals("b"));

    prefs.sharedPreferences.edit().remove("noti_text").apply(); // nothing stored: the built-in texts
    new SquarePic_NotificationReceiveManager().onReceive(app, new Intent());
    text = shadowOf(notifications.getAllNotifications().get(0)).getContentText().toString();
    // The built-in texts begin with "Come back" or "rewards".
    assertTrue(text, text.startsWith("Come back") || text.startsWith("rewards"));
  }
}
