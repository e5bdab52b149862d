// The start command's host: a stand-in for a device starting the app, under Robolectric (not a
// test). AppTestRunner creates the Application from the manifest with the library providers Android
// would install, with the backend stand-in serving and native-lib's setting pointing at it; this
// class then launches the manifest's launcher activity, runs the main looper as a first launch
// would, brings up each screen the app starts, prints it (its activity class and visible text, and
// any dialog or toast), and stops once the app waits for the user.
// Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.peldetra.squarevideo.AppTestRunner;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class StartApp {
  /** The app waits for the user once this long (app clock and real time) passes with nothing new. */
  static final long QUIET_MS = 5000, QUIET_REAL_MS = 2000;

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    System.out.println("== " + app.getClass().getName() + " started, backend at "
        + System.getProperty("squarevideo.backend"));
    if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
      Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
          UUID.randomUUID().toString().replace("-", "").substring(0, 16));
    }
    Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (next == null) {
      throw new IllegalStateException("the manifest names no launcher activity");
    }
    ActivityController<? extends Activity> top = null;
    List<Dialog> dialogs = new ArrayList<>();
    String toast = null;
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    long quietSince = SystemClock.uptimeMillis(), since = System.currentTimeMillis();
    while (SystemClock.uptimeMillis() - quietSince < QUIET_MS
        || System.currentTimeMillis() - since < QUIET_REAL_MS || top.get().isFinishing()) {
      boolean changed = false;
      if (next != null && next.getComponent() == null) {
        System.out.println("== intent to another app: " + next);
        changed = true;
      } else if (next != null) {
        // a finished screen goes first; one left behind stops once the next one shows
        ActivityController<? extends Activity> previous = top;
        if (previous != null && previous.get().isFinishing()) {
          previous.pause().stop().destroy();
        } else if (previous != null) {
          previous.pause();
        }
        top = Robolectric.buildActivity(
            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        if (previous != null && !previous.get().isDestroyed()) {
          previous.stop();
        }
        print("screen " + top.get().getClass().getName(), top.get().getWindow().getDecorView());
        changed = true;
      }
      for (Dialog dialog : ShadowDialog.getShownDialogs()) {
        if (dialog.isShowing() && !dialogs.contains(dialog)) {
          dialogs.add(dialog);
          print("dialog", dialog.getWindow().getDecorView());
          changed = true;
        }
      }
      if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
        toast = ShadowToast.getTextOfLatestToast();
        System.out.println("== toast: " + toast);
        changed = true;
      }
      if (changed) {
        quietSince = SystemClock.uptimeMillis();
        since = System.currentTimeMillis();
      }
      if (top.get().isFinishing() && SystemClock.uptimeMillis() - quietSince > 60_000) {
        break; // finished with nothing after it
      }
      // task by task, so a finished screen is destroyed before what follows, as on a device
      Duration due = looper.getNextScheduledTaskTime();
      if (!due.isZero() && due.toMillis() <= SystemClock.uptimeMillis() + 10) {
        looper.runOneTask();
      } else {
        looper.idleFor(Duration.ofMillis(10));
      }
      next = shadowOf(app).getNextStartedActivity();
    }
    System.out.println("== waiting for the user on " + top.get().getClass().getName());
  }

  static void print(String title, View root) {
    System.out.println("== " + title);
    List<String> texts = new ArrayList<>();
    texts(root, texts);
    for (String text : texts) {
      System.out.println("     " + text);
    }
  }

  static void texts(View view, List<String> out) {
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.add(((TextView) view).getText().toString().replace('\n', ' '));
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }
}
