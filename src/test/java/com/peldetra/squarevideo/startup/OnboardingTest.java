/*
 * Walks the first-run screens in order (privacy policy, get started, gender, age, country, age
 * range) to the main screen. It checks that each screen stores its choice in AdsPreferences and
 * starts the next one. follow() builds each screen from the intent its predecessor started, so
 * every step sees the extras it was given. setUp zeroes the adConfig caps that decide whether a
 * full-screen ad runs between screens, so taps navigate at once. The first test raises version
 * only to see the wait.
 */
package com.peldetra.squarevideo.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import ads.fullscreen.FullscreenAdManager;
import app.ads.helper.AdsPreferences;
import com.peldetra.squarevideo.AppTestRunner;
import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Activity.SquarePic_AgeRangeSelectionActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_AgeSelectionActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_CountryActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_GenderActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_MainActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_PrivacyPolicyActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_SplashActivity;
import com.peldetra.squarevideo.call.Ads.Activity.SquarePic_GetStartedActivity;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;
import com.shawnlin.numberpicker.NumberPicker;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Onboarding from the privacy policy to home, the profile's edits. */
@RunWith(AppTestRunner.class)
public class OnboardingTest {
  private AdsPreferences prefs;

  @Before
  public void setUp() throws Exception {
    // the splash class loads native-lib, which the ad constants' getters need, as in the app
    Class.forName(SquarePic_SplashActivity.class.getName());
    prefs = new AdsPreferences(RuntimeEnvironment.getApplication());
    // the full-screen ad steps navigate at once (their caps are the ads tests')
    SquarePic_AdsConstant.adConfig.version = 0;
    SquarePic_AdsConstant.adConfig.enabled = 0;
    SquarePic_AdsConstant.adConfig.type = 0;
    // A value of 1 keeps the country screen on the path. The last test sets 0 to see it skipped.
    SquarePic_AdsConstant.adConfig.showExtraScreen = 1;
    SquarePic_AdsConstant.identifyActivityName = "";
    FullscreenAdManager.pendingIntent = null;
    FullscreenAdManager.finishOnClose = false;
  }

  /** Asserts that {@code from} started {@code next} and opens it with that intent. */
  private static <T extends Activity> T follow(Activity from, Class<T> next) {
    // lastStarted drains the started-activity queue, so each follow sees only what was started
    // since the previous one.
    Intent intent = Steps.lastStarted(from);
    assertEquals(next.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(next, intent).setup().get();
  }

  @Test
  public void aFirstRunTapsFromThePolicyToHomeWithTheTaskCleared() {
    // FROM_SPLASH is what makes the Accept button visible. Without the extra, as in the second
    // test, Accept is GONE.
    Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), SquarePic_PrivacyPolicyActivity.class)
        .putExtra(SquarePic_PrivacyPolicyActivity.FROM_SPLASH, true);
    Activity screen = Robolectric.buildActivity(SquarePic_PrivacyPolicyActivity.class, fromSplash).setup().get();
    Steps.tap(screen, "Accept");
    screen = follow(screen, SquarePic_GetStartedActivity.class);
    // this step's cap (version) shows an ad: the screen waits under its progress dialog, then navigates
    FullscreenAdManager.sdkInitialized = true;
    SquarePic_AdsConstant.adConfig.message = "g";
    SquarePic_AdsConstant.adConfig.preloadEnabled = "0";
    SquarePic_AdsConstant.adConfig.version = 1;
    Steps.tap(screen, "Get Started");
    assertTrue(FullscreenAdManager.progressDialog.isShowing());
    assertNull(Steps.lastStarted(screen));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    assertFalse(FullscreenAdManager.progressDialog.isShowing());
    // Setting version back to 0 makes the remaining steps navigate at once.
    SquarePic_AdsConstant.adConfig.version = 0;
    screen = follow(screen, SquarePic_GenderActivity.class);
    Steps.tap(screen, "Female");
    Steps.tap(screen, "Continue");
    assertEquals("Female", prefs.preferences.getString("GENDER_KEY", null));
    screen = follow(screen, SquarePic_AgeSelectionActivity.class);
    ((NumberPicker) screen.findViewById(R.id.number_picker)).setValue(30);
    Steps.tap(screen, "Continue");
    assertEquals("30", prefs.preferences.getString("AGE_KEY", null));
    screen = follow(screen, SquarePic_CountryActivity.class);
    Spinner spinner = screen.findViewById(R.id.SP_Country);
    // The looper is idled so the spinner lays out its selected view before that view's text colour
    // is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Color.WHITE, ((TextView) spinner.getChildAt(0)).getCurrentTextColor());
    Steps.tap(screen, "Continue");
    screen = follow(screen, SquarePic_AgeRangeSelectionActivity.class);
    Steps.tap(screen, "25 - 34");

    Intent home = Steps.lastStarted(screen);
    assertEquals(SquarePic_MainActivity.class.getName(), home.getComponent().getClassName());
    // Main is started with only NEW_TASK and CLEAR_TASK, so Back from home cannot return into
    // onboarding.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
  }

  @Test
  public void openedFromHomeThePolicyHasNoAcceptAndBackReturns() {
    SquarePic_PrivacyPolicyActivity policy =
        Robolectric.buildActivity(SquarePic_PrivacyPolicyActivity.class).setup().get();
    assertEquals(View.GONE, policy.findViewById(R.id.TV_Accept).getVisibility());
    Steps.tap(policy, "Back");
    assertTrue(policy.isFinishing());
    assertNull(Steps.lastStarted(policy));
  }

  @Test
  public void genderStoresMaleWhenNothingWasChosenAndRestoresTheChoice() {
    SquarePic_GenderActivity gender = Robolectric.buildActivity(SquarePic_GenderActivity.class).setup().get();
    // Continue with nothing chosen still stores "Male".
    Steps.tap(gender, "Continue");
    assertEquals("Male", prefs.preferences.getString("GENDER_KEY", null));

    prefs.preferences.edit().putString("GENDER_KEY", "Female").apply();
    gender = Robolectric.buildActivity(SquarePic_GenderActivity.class).setup().get();
    // txtColor marks the selected option, so the restored Female has it and Male does not.
    int selected = gender.getResources().getColor(R.color.txtColor);
    assertEquals(selected, gender.femaleText.getCurrentTextColor());
    assertFalse(selected == gender.maleText.getCurrentTextColor());
  }

  @Test
  public void ageRestoresTheStoredValueAndSkipsTheCountryUnlessConfigured() {
    // The stored "42" restores the picker to 42. With showExtraScreen at 0, Continue skips the
    // country screen and goes straight to main.
    prefs.sharedPreferences.edit().putString("AGE_KEY", "42").apply();
    SquarePic_AdsConstant.adConfig.showExtraScreen = 0;
    SquarePic_AgeSelectionActivity age = Robolectric.buildActivity(SquarePic_AgeSelectionActivity.class).setup().get();
    assertEquals(42, age.agePicker.getValue());
    Steps.tap(age, "Continue");
    Intent home = Steps.lastStarted(age);
    assertEquals(SquarePic_MainActivity.class.getName(), home.getComponent().getClassName());
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
  }
}
