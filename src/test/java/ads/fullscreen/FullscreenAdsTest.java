/*
 * Drives FullscreenAdManager's five frequency-capped show methods from a real settings screen and
 * checks three outcomes: whether a progress dialog covers the screen, which interstitial field a
 * load filled, and which activity starts afterwards. All of this state is static on
 * FullscreenAdManager and SquarePic_AdsConstant, and it outlives each test instance, so setUp
 * resets every field the tests read before each run. Each test then opts in by setting a cap and a
 * network sequence on the shared AppConfig. The main looper is advanced by hand: step runs only
 * work that is due now, so loads answer but timers wait, and run moves the clock so a shown ad
 * closes and navigation follows.
 */
package ads.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import app.ads.config.AppConfig;
import com.peldetra.squarevideo.AppTestRunner;
import com.peldetra.squarevideo.call.Activity.SquarePic_AboutActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_SettingActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_SplashActivity;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;
import com.unity3d.ads.UnityAds;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Full-screen ads through FullscreenAdManager, against the ad stand-ins. */
@RunWith(AppTestRunner.class)
public class FullscreenAdsTest {
  /**
   * The AppConfig instance that SquarePic_AdsConstant.adConfig also holds; tests change it in
   * place, which is why setUp clears every cap on it.
   */
  private AppConfig config;
  private Activity screen;

  /**
   * sdkInitialized is forced true so the show paths never wait on SDK start-up, and the dialog,
   * pending intent and every interstitial slot are emptied so no ad leaks from an earlier test.
   */
  @Before
  public void setUp() throws Exception {
    // the app loads native-lib with the splash, before SquarePic_AdsConstant is first used
    Class.forName(SquarePic_SplashActivity.class.getName());
    FullscreenAdManager.pendingIntent = null;
    FullscreenAdManager.finishOnClose = false;
    FullscreenAdManager.progressDialog = null;
    FullscreenAdManager.adMobInterstitial = null;
    FullscreenAdManager.adMobInterstitialAlt = null;
    FullscreenAdManager.appLovinInterstitial = null;
    FullscreenAdManager.appLovinAdLoaded = false;
    FullscreenAdManager.sdkInitialized = true;
    SquarePic_AdsConstant.openCounter = SquarePic_AdsConstant.nativeCounter = SquarePic_AdsConstant.rewardCounter = 0;
    SquarePic_AdsConstant.heightCounter = SquarePic_AdsConstant.interstitialCounter = 0;
    SquarePic_AdsConstant.fullscreenIndex = SquarePic_AdsConstant.bannerIndex = 0;
    // Non-empty unit ids let each network's load succeed; aFailedLoadFallsBackOnceToItsCode blanks
    // one at a time to make exactly that network fail. bannerUnitIds holds two ids split by @.
    SquarePic_AdsConstant.splashUnitId = "unit-g";
    SquarePic_AdsConstant.bannerUnitIds = "unit-gs1@unit-gs2";
    SquarePic_AdsConstant.testDeviceId = "unit-a";
    config = SquarePic_AdsConstant.adConfig;
    // A null cap means that variant never shows an ad and navigates at once, as
    // noCapOrOfflineNavigatesAtOnce checks, so each test sets only the caps it needs.
    config.showExtraInterstitialPriority = config.version = config.enabled = config.callEndAdsPriority = config.callStartAdsPriority = null;
    // message is the comma-separated network sequence that the rotation walks; with "g" alone,
    // every ad loads into adMobInterstitial.
    config.message = "g";
    // With preload off, each show loads its ad on demand behind the progress dialog.
    config.preloadEnabled = "0";
    // A fallback code of "0" makes a failed load navigate straight to the intent.
    config.googleFallback = config.googleSecondaryFallback = config.appLovinFallback = config.unityFallback = "0";
    // A real settings activity supplies the Activity whose started intents and finishing state the
    // assertions read.
    screen = Robolectric.buildActivity(SquarePic_SettingActivity.class).setup().get();
  }

  /**
   * Moves the main looper's clock forward by ms and runs what falls due; the tests pass 1100 ms,
   * which is enough for a shown ad to close and its intent to start.
   */
  private static void run(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** Runs what is due now, without moving the clock (loads answer, timers wait). */
  private static void step() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Pops one recorded start from screen, so each call consumes it; returns null when nothing is
   * queued.
   */
  private String started() {
    Intent next = shadowOf(screen).getNextStartedActivity();
    return next == null ? null : next.getComponent().getClassName();
  }

  /**
   * An ad counts as covering the screen only while the manager's dialog exists and is showing.
   */
  private static boolean covered() {
    return FullscreenAdManager.progressDialog != null && FullscreenAdManager.progressDialog.isShowing();
  }

  private Intent about() {
    return new Intent(screen, SquarePic_AboutActivity.class);
  }

  @Test
  public void settingsAboutShowsAnAdThenOpensAbout() {
    // A cap of 1 on the variant that reads version makes every call show an ad; the test expects
    // the About entry to go through that variant.
    config.version = 1;
    ArrayList<View> about = new ArrayList<>();
    screen.getWindow().getDecorView().findViewsWithText(about, "About", View.FIND_VIEWS_WITH_TEXT);
    about.get(0).performClick();
    // After one idle without moving the clock, the load has answered and the dialog is up, but
    // About has not started yet.
    step();
    assertTrue(covered());
    assertNotNull(FullscreenAdManager.adMobInterstitial);
    assertNull(started());

    // Once the delay has passed, the ad has closed: About starts, the dialog is gone, and the
    // interstitial slot is null again for the next load. The settings screen stays open because
    // toFinish was false.
    run(1100);
    assertEquals(SquarePic_AboutActivity.class.getName(), started());
    assertFalse(covered());
    assertNull(FullscreenAdManager.adMobInterstitial);
    assertFalse(screen.isFinishing());
  }

  /**
   * Shared shape of the five showFrequencyCappedAd methods, so that one loop can drive them all.
   */
  interface Variant {
    void show(Activity activity, Intent intent, boolean toFinish);
  }

  @Test
  public void eachVariantShowsOnEveryNthCallOfItsOwnCap() {
    // caps 2..6, in turn: showExtraInterstitialPriority, version, enabled, callEndAdsPriority, callStartAdsPriority
    config.showExtraInterstitialPriority = 2;
    config.version = 3;
    config.enabled = 4;
    config.callEndAdsPriority = 5;
    config.callStartAdsPriority = 6;
    Variant[] variants = {FullscreenAdManager::showFrequencyCappedAd, FullscreenAdManager::showFrequencyCappedAdSecond,
        FullscreenAdManager::showFrequencyCappedAdThird, FullscreenAdManager::showFrequencyCappedAdFourth,
        FullscreenAdManager::showFrequencyCappedAdFifth};
    // Example on call 6: the variants capped at 2, 3 and 6 show an ad because 6 divides by each of
    // them, while those capped at 4 and 5 navigate directly. This only works if each variant keeps
    // its own call count.
    for (int call = 1; call <= 6; call++) {
      for (int v = 0; v < variants.length; v++) {
        variants[v].show(screen, about(), false);
        boolean ad = call % (v + 2) == 0;
        assertEquals("variant " + (v + 1) + ", call " + call, ad, covered());
        if (ad) {
          assertNull(started());
          // Every call, whether it shows an ad or not, must end with exactly one start of About.
          run(1100);
        }
        assertEquals(SquarePic_AboutActivity.class.getName(), started());
      }
    }
  }

  @Test
  public void noCapOrOfflineNavigatesAtOnce() {
    // With callEndAdsPriority still null, the fourth variant starts About without an ad.
    FullscreenAdManager.showFrequencyCappedAdFourth(screen, about(), false);
    assertEquals(SquarePic_AboutActivity.class.getName(), started());

    config.callEndAdsPriority = 1;
    // Clearing the active network makes the device look offline: the call navigates without a
    // dialog and leaves heightCounter at 0, even though the cap is 1.
    shadowOf(screen.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
    FullscreenAdManager.showFrequencyCappedAdFourth(screen, about(), false);
    assertFalse(covered());
    assertEquals(SquarePic_AboutActivity.class.getName(), started());
    assertEquals(0, SquarePic_AdsConstant.heightCounter);
  }

  @Test
  public void networksRotateInTurnAndWrap() {
    config.version = 1;
    // Three slots, walked in order: g fills adMobInterstitial, gs fills adMobInterstitialAlt and a
    // sets appLovinAdLoaded. The fourth call wraps back to g.
    config.message = "g,gs,a";
    FullscreenAdManager.showFrequencyCappedAdSecond(screen, about(), false);
    step();
    assertNotNull(FullscreenAdManager.adMobInterstitial);
    run(1100);

    FullscreenAdManager.showFrequencyCappedAdSecond(screen, about(), false);
    step();
    assertNotNull(FullscreenAdManager.adMobInterstitialAlt);
    // bannerIndex is 1 after one gs load.
    assertEquals(1, SquarePic_AdsConstant.bannerIndex);
    run(1100);

    FullscreenAdManager.showFrequencyCappedAdSecond(screen, about(), false);
    step();
    assertTrue(FullscreenAdManager.appLovinAdLoaded);
    run(1100);
    // After the AppLovin ad closes, its interstitial field is cleared.
    assertNull(FullscreenAdManager.appLovinInterstitial);

    FullscreenAdManager.showFrequencyCappedAdSecond(screen, about(), false);
    step();
    assertNotNull(FullscreenAdManager.adMobInterstitial);
    // Four shows over a three-entry sequence leave fullscreenIndex at 4 mod 3 = 1.
    assertEquals(1, SquarePic_AdsConstant.fullscreenIndex);
    run(1100);
    // Each of the four calls queued one start of About; the loop drains them in order.
    for (int i = 0; i < 4; i++) {
      assertEquals(SquarePic_AboutActivity.class.getName(), started());
    }
  }

  @Test
  public void preloadShowsTheCachedAdAtOnceAndPreloadsTheNextOnClose() {
    config.version = 1;
    // With preload on, the show path uses an interstitial that is already cached instead of
    // loading behind a dialog.
    config.preloadEnabled = "1";
    // Loads the rotation's first ad ahead of time, the way a preload would, so the next show finds
    // it cached.
    FullscreenAdManager.showAd(screen);
    step();
    assertNotNull(FullscreenAdManager.adMobInterstitial);

    // A cached ad shows at once without the dialog. After one idle, About has started and a new
    // interstitial is already in the slot again.
    FullscreenAdManager.showFrequencyCappedAdSecond(screen, about(), false);
    assertFalse(covered());
    step();
    assertEquals(SquarePic_AboutActivity.class.getName(), started());
    assertNotNull(FullscreenAdManager.adMobInterstitial);

    // nothing cached: the fallback code ("0" here) navigates
    FullscreenAdManager.adMobInterstitial = null;
    FullscreenAdManager.showFrequencyCappedAdSecond(screen, about(), false);
    assertEquals(SquarePic_AboutActivity.class.getName(), started());
  }

  @Test
  public void aFailedLoadFallsBackOnceToItsCode() {
    config.version = 1;
    config.message = "g,gs,a";
    // A failing g falls back to a, and a failing gs falls back to g.
    config.googleFallback = "a";
    config.googleSecondaryFallback = "g";
    // A blank splashUnitId fails the g slot, so its fallback loads AppLovin instead.
    SquarePic_AdsConstant.splashUnitId = "";
    FullscreenAdManager.showFrequencyCappedAdSecond(screen, about(), false);
    step();
    assertTrue(FullscreenAdManager.appLovinAdLoaded);
    run(1100);
    assertEquals(SquarePic_AboutActivity.class.getName(), started());

    SquarePic_AdsConstant.splashUnitId = "unit-g";
    // A blank bannerUnitIds fails the gs slot; its fallback g fills adMobInterstitial while the
    // Alt slot stays null.
    SquarePic_AdsConstant.bannerUnitIds = "";
    FullscreenAdManager.showFrequencyCappedAdSecond(screen, about(), false);
    step();
    assertNull(FullscreenAdManager.adMobInterstitialAlt);
    assertNotNull(FullscreenAdManager.adMobInterstitial);
    run(1100);
    assertEquals(SquarePic_AboutActivity.class.getName(), started());

    // A blank testDeviceId fails the a slot; its fallback code is "0", so the call navigates with
    // no dialog.
    SquarePic_AdsConstant.testDeviceId = "";
    FullscreenAdManager.showFrequencyCappedAdSecond(screen, about(), false);
    step();
    assertFalse(covered());
    assertEquals(SquarePic_AboutActivity.class.getName(), started());

    // a fallback that fails too navigates: no second fallback
    SquarePic_AdsConstant.splashUnitId = "";
    // The rotation has wrapped to g, which fails on the blank splashUnitId; its fallback a fails
    // too, because testDeviceId is still blank.
    FullscreenAdManager.showFrequencyCappedAdSecond(screen, about(), false);
    step();
    assertFalse(covered());
    assertEquals(SquarePic_AboutActivity.class.getName(), started());
  }

  @Test
  public void unityShowsOnceInitialisedElseFallsBackToItsCode() {
    config.version = 1;
    // The sequence is Unity alone, with g as its fallback.
    config.message = "u";
    config.unityFallback = "g";
    // Before UnityAds.initialize, the Unity slot takes its fallback, and the AdMob interstitial
    // loads.
    FullscreenAdManager.showFrequencyCappedAdSecond(screen, about(), false);
    step();
    assertNotNull(FullscreenAdManager.adMobInterstitial);
    run(1100);
    assertEquals(SquarePic_AboutActivity.class.getName(), started());

    // Once Unity is initialised, its ad covers the screen before any idle and ends after one step.
    // No AdMob interstitial is loaded, and About still starts.
    UnityAds.initialize(RuntimeEnvironment.getApplication(), SquarePic_AdsConstant.appId, false);
    FullscreenAdManager.showFrequencyCappedAdSecond(screen, about(), false);
    assertTrue(covered());
    step();
    assertFalse(covered());
    assertNull(FullscreenAdManager.adMobInterstitial);
    assertEquals(SquarePic_AboutActivity.class.getName(), started());
  }

  @Test
  public void dismissAndFinishStartsTheIntentOrBroadcastsAndFinishesWhenAsked() {
    // With no cap the ad is skipped. A null intent with toFinish true broadcasts
    // identifyActivityName as the action instead of starting a screen, finishes screen, and leaves
    // finishOnClose false.
    SquarePic_AdsConstant.identifyActivityName = "connectToRoom";
    FullscreenAdManager.showFrequencyCappedAdThird(screen, null, true);
    List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    assertEquals("connectToRoom", sent.get(sent.size() - 1).getAction());
    assertNull(started());
    assertTrue(screen.isFinishing());
    assertFalse(FullscreenAdManager.finishOnClose);

    // With an intent, it is started and pendingIntent is cleared. The broadcast count stays at the
    // single earlier one, so starting does not also broadcast.
    FullscreenAdManager.showFrequencyCappedAdThird(screen, about(), false);
    assertEquals(SquarePic_AboutActivity.class.getName(), started());
    assertNull(FullscreenAdManager.pendingIntent);
    assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
  }
}
