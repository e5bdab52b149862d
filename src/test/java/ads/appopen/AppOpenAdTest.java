/*
 * Robolectric tests of the app-open ad flow. Each test resets the shared statics of the ad
 * classes, then either launches the splash and checks which screen it started and what ad state it
 * left, or drives SquarePic_AppOpenManager directly. Posted work runs only when a test idles the
 * main looper, so every test advances looper time by hand.
 */
package ads.appopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import ads.fullscreen.FullscreenAdManager;
import android.content.Intent;
import android.os.Looper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.peldetra.squarevideo.AppTestRunner;
import com.peldetra.squarevideo.TestBackend;
import com.peldetra.squarevideo.call.Activity.SquarePic_AboutActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_SplashActivity;
import com.peldetra.squarevideo.call.Ads.Activity.SquarePic_GetStartedActivity;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AppOpenManager;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The app-open ad at start (keys from "app_open_V2") and on return to the foreground. */
@RunWith(AppTestRunner.class)
public class AppOpenAdTest {

  @Before
  public void setUp() throws Exception {
    // the app loads native-lib with the splash, before SquarePic_AdsConstant is first used
    Class.forName(SquarePic_SplashActivity.class.getName());
    // Statics outlive a single test, so every field the flow reads or writes is reset here to a
    // known start.
    SquarePic_SplashActivity.instance = null;
    SquarePic_AppOpenManager.appOpenAd = null;
    SquarePic_AppOpenManager.isShowingAd = false;
    SquarePic_AdsConstant.appOpenIndex = SquarePic_AdsConstant.appOpenGoogleIndex = 0;
    SquarePic_AdsConstant.appOpenUnitId = "app-open-g";
    FullscreenAdManager.pendingIntent = null;
    FullscreenAdManager.finishOnClose = false;
  }

  /** Launches the splash and runs the looper (config reply, app-open wait) until it moves on. */
  private static String launch() {
    ActivityController<SquarePic_SplashActivity> controller = Robolectric.buildActivity(SquarePic_SplashActivity.class).setup();
    SquarePic_SplashActivity splash = controller.get();
    // the config reply comes from a real thread: bound the wait in real time, not looper time
    for (long end = System.currentTimeMillis() + 10000; !splash.isFinishing() && System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
    controller.pause().stop().destroy(); // as Android does with a finished activity
    // One more second of looper time lets work posted during teardown run before the started
    // activities are read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    Intent next = null;
    // getNextStartedActivity pops one intent per call; the loop drains them all and keeps the
    // last, so earlier starts do not hide where the splash went.
    for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
      next = i;
    }
    // Returns null when the splash started nothing, which fails the equality checks in the
    // callers.
    return next == null ? null : next.getComponent().getClassName();
  }

  @Test
  public void startShowsTheAdAndItsCloseLetsTheSplashGoOn() {
    assertEquals(SquarePic_GetStartedActivity.class.getName(), launch());
    assertEquals(1, SquarePic_AdsConstant.appOpenIndex);
    assertFalse(SquarePic_AppOpenManager.isShowingAd);
    // closing the ad preloads the next one, kept for a later show
    assertNotNull(SquarePic_AppOpenManager.appOpenAd);
  }

  @Test
  public void keyZeroGoesOnWithoutAnAd() {
    TestBackend.flag("app_open_V2", "0");
    assertEquals(SquarePic_GetStartedActivity.class.getName(), launch());
    assertNull(SquarePic_AppOpenManager.appOpenAd);
  }

  @Test
  public void aFailedLoadRetriesOnceOnTheOtherKeyPerTheRules() {
    // An empty unit id makes the first load fail, which is what sends the flow to the retry.
    SquarePic_AdsConstant.appOpenUnitId = "";
    assertEquals(SquarePic_GetStartedActivity.class.getName(), launch());
    assertNotNull(SquarePic_AppOpenManager.appOpenAd);
    assertEquals(2, SquarePic_AdsConstant.appOpenGoogleIndex); // the "gs" retry, then its reload

    // The second half resets the ad and both indexes, then sets the is_app_open_fail flag; the
    // splash still reaches get started, but no ad is kept and appOpenGoogleIndex stays 0.
    SquarePic_AppOpenManager.appOpenAd = null;
    SquarePic_AdsConstant.appOpenIndex = SquarePic_AdsConstant.appOpenGoogleIndex = 0;
    TestBackend.flag("is_app_open_fail", "g:u,gs:u");
    assertEquals(SquarePic_GetStartedActivity.class.getName(), launch());
    assertNull(SquarePic_AppOpenManager.appOpenAd);
    assertEquals(0, SquarePic_AdsConstant.appOpenGoogleIndex);
  }

  @Test
  public void anAdThatFailsToShowIsDroppedSoTheNextTryLoadsANewOne() {
    // Anonymous ad whose callback hook reports a show failure at once, so any show attempt fails
    // before anything is displayed.
    AppOpenAd failing = new AppOpenAd() {
      @Override
      public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        callback.onAdFailedToShowFullScreenContent(new AdError("not shown"));
      }
    };
    SquarePic_AppOpenManager.appOpenAd = failing;
    SquarePic_AppOpenManager.showAppOpenAd("g");
    // The second call shows again after the failing ad was dropped; idling then lets the reload
    // finish with a different ad.
    SquarePic_AppOpenManager.showAppOpenAd("g");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertNotNull(SquarePic_AppOpenManager.appOpenAd);
    assertNotSame(failing, SquarePic_AppOpenManager.appOpenAd);
  }

  @Test
  public void returningToTheForegroundWithoutSplashTriesTheAd() {
    // Sets the sequence directly, since no splash runs here to load the config.
    SquarePic_AdsConstant.adConfig.appOpenSequence = "g";
    // Starts a screen other than the splash while SquarePic_SplashActivity.instance is still null
    // from setUp.
    Robolectric.buildActivity(SquarePic_AboutActivity.class).setup();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(1, SquarePic_AdsConstant.appOpenIndex);
    assertNotNull(SquarePic_AppOpenManager.appOpenAd);
  }
}
