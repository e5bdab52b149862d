/*
 * Taps through the settings, profile, rate-us, exit and thank-you screens with HomeTest's helpers,
 * checking each tap by the intent it starts rather than by running the target. freshState runs
 * before each test and returns the live shared AppConfig, so edits to it here, such as trending
 * items, reach the screens. marketOnly registers a resolver for market links and turns on activity
 * checking; from then on, only intents that resolve can start, which sends the screens to the
 * market scheme.
 */
package com.peldetra.squarevideo.home;

import static com.peldetra.squarevideo.home.HomeTest.assertOpens;
import static com.peldetra.squarevideo.home.HomeTest.assertStore;
import static com.peldetra.squarevideo.home.HomeTest.next;
import static com.peldetra.squarevideo.home.HomeTest.row;
import static com.peldetra.squarevideo.home.HomeTest.tap;
import static com.peldetra.squarevideo.home.HomeTest.trending;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.config.AppConfig;
import app.ads.helper.AdsPreferences;

import com.peldetra.squarevideo.AppTestRunner;
import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Activity.SquarePic_AboutActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_AdviceActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_AgeSelectionActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_GenderActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_PrivacyPolicyActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_ProfileActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_RateUsActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_SettingActivity;
import com.peldetra.squarevideo.call.Ads.Activity.SquarePic_ExitActivity;
import com.peldetra.squarevideo.call.Ads.Activity.SquarePic_ThankyouActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Settings, about, advice, profile and rate-us, and the exit and thank-you rows, tapped as a user does. */
@RunWith(AppTestRunner.class)
public class HomeScreensTest {
    /**
     * The same AppConfig instance the screens read through SquarePic_AdsConstant.
     */
    AppConfig config;

    @Before
    public void setUp() {
        config = HomeTest.freshState();
    }

    @Test
    public void settingsOpensAboutAdvicePrivacyAndRates() {
        SquarePic_SettingActivity settings = Robolectric.buildActivity(SquarePic_SettingActivity.class).setup().get();
        // tap fails unless exactly one view shows the text, so duplicate labels would break these
        // steps.
        tap(settings, "About");
        Intent about = next(settings);
        assertOpens(SquarePic_AboutActivity.class, about);
        SquarePic_AboutActivity aboutScreen = Robolectric.buildActivity(SquarePic_AboutActivity.class, about).setup().get();
        // The version label on the about screen is expected to read "1.0".
        assertEquals("1.0", ((TextView) aboutScreen.findViewById(R.id.TV_Version)).getText().toString());
        tap(settings, "Advice");
        assertOpens(SquarePic_AdviceActivity.class, next(settings));
        tap(settings, "Privacy Policy");
        assertOpens(SquarePic_PrivacyPolicyActivity.class, next(settings));
        tap(settings, "Rate App");
        // Rate App points at the store listing of the app's own package.
        assertStore(settings.getPackageName(), next(settings));
        tap(settings, "Back");
        assertTrue(settings.isFinishing());
    }

    @Test
    public void profileShowsStoredGenderAndAgeAndEditsReturnToIt() {
        ActivityController<SquarePic_ProfileActivity> controller = Robolectric.buildActivity(SquarePic_ProfileActivity.class);
        // The values are written through the controller's activity before setup, so the profile's
        // create already sees Female and 30; apply updates the in-memory preferences at once.
        new AdsPreferences(controller.get()).preferences.edit().putString("GENDER_KEY", "Female").putString("AGE_KEY", "30").apply();
        SquarePic_ProfileActivity profile = controller.setup().get();
        TextView gender = profile.findViewById(R.id.TV_Gender);
        TextView age = profile.findViewById(R.id.TV_Age);
        assertEquals("Female", gender.getText().toString());
        assertEquals("30", age.getText().toString());

        tap(profile, "Change Gender");
        Intent toGender = next(profile);
        assertOpens(SquarePic_GenderActivity.class, toGender);
        SquarePic_GenderActivity genderScreen = Robolectric.buildActivity(SquarePic_GenderActivity.class, toGender).setup().get();
        // The handlers are called directly instead of being tapped.
        genderScreen.SquarePic_OnMaleClick(null);
        genderScreen.SquarePic_onClickContinue(null);
        assertTrue(genderScreen.isFinishing());
        // Continue starts nothing; the edit screen returns to the profile only by finishing.
        assertNull(next(genderScreen));

        tap(profile, "Change Age");
        Intent toAge = next(profile);
        assertOpens(SquarePic_AgeSelectionActivity.class, toAge);
        SquarePic_AgeSelectionActivity ageScreen = Robolectric.buildActivity(SquarePic_AgeSelectionActivity.class, toAge).setup().get();
        ageScreen.agePicker.setValue(41);
        ageScreen.SquarePic_onClickContinue(null);
        assertTrue(ageScreen.isFinishing());
        assertNull(next(ageScreen));

        // The TextViews captured before the edits are expected to show the new values after a
        // pause and resume, so the profile refreshes them on resume.
        controller.pause().resume();
        assertEquals("Male", gender.getText().toString());
        assertEquals("41", age.getText().toString());
        controller.pause().stop().destroy();
        // Destroying the profile is expected to clear its static instance.
        assertNull(SquarePic_ProfileActivity.instance);
    }

    @Test
    public void rateUsRatesOrCloses() {
        SquarePic_RateUsActivity rateUs = Robolectric.buildActivity(SquarePic_RateUsActivity.class).setup().get();
        tap(rateUs, "Rate Now");
        assertStore(rateUs.getPackageName(), next(rateUs));
        tap(rateUs, "Later");
        assertTrue(rateUs.isFinishing());
    }

    @Test
    public void exitScreenListsTrendingAppsExitsToThankYouOrCancels() {
        // Two trending apps; row 1 shows t.two.
        config.trendingItems = new ArrayList<>(Arrays.asList(trending("t.one"), trending("t.two")));
        SquarePic_ExitActivity exit = Robolectric.buildActivity(SquarePic_ExitActivity.class).setup().get();
        RecyclerView list = exit.findViewById(R.id.RV_TrendingApps);
        assertEquals("t.two", ((TextView) row(list, 1).findViewById(R.id.TV_AppName)).getText().toString());
        // Before marketOnly, startActivity is not checked, so the https store link starts.
        row(list, 1).performClick();
        assertStore("t.two", next(exit));
        marketOnly("t.one", "t.two"); // from here nothing handles the https links: the rows use the market scheme
        row(list, 1).performClick();
        assertEquals("market://details?id=t.two", next(exit).getDataString());
        tap(exit, "Exit");
        Intent thanks = next(exit);
        assertOpens(SquarePic_ThankyouActivity.class, thanks);
        // The flags must be exactly NEW_TASK and CLEAR_TASK, with nothing else set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, thanks.getFlags());
        assertTrue(exit.isFinishing());

        // A second exit screen shows that Cancel finishes it without starting anything.
        SquarePic_ExitActivity again = Robolectric.buildActivity(SquarePic_ExitActivity.class).setup().get();
        tap(again, "Cancel");
        assertTrue(again.isFinishing());
        assertNull(next(again));

        // The thank-you screen is built from the exit screen's intent and reads the same config;
        // activity checking is still on, so its row opens the market link.
        SquarePic_ThankyouActivity thankYou = Robolectric.buildActivity(SquarePic_ThankyouActivity.class, thanks).setup().get();
        RecyclerView trendingList = thankYou.findViewById(R.id.RV_TrendingApps);
        row(trendingList, 0).performClick();
        assertEquals("market://details?id=t.one", next(thankYou).getDataString());
        thankYou.onBackPressed();
        assertTrue(thankYou.isFinishing());
    }

    /**
     * Registers, for each package, a resolver for its market URI that points at a made-up store
     * activity. It then turns on checkActivities, so an intent with no resolver, such as the https
     * store link, fails to start. The registrations last for the rest of the test.
     */
    static void marketOnly(String... packages) {
        for (String pkg : packages) {
            ResolveInfo store = new ResolveInfo();
            store.activityInfo = new ActivityInfo();
            store.activityInfo.packageName = "store";
            store.activityInfo.name = "store.Main";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)), store);
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }
}
