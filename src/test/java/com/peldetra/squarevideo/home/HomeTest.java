/*
 * Tests the home screen and holds static helpers that HomeScreensTest shares. freshState resets
 * the statics holding the native URLs, the refresh flag, the ad config and the trending counters.
 * tap finds a view by its text, next and assertOpens/assertStore check started intents, and row
 * lays out a RecyclerView so its holders exist. Each test edits the shared config before building
 * home, then advances the main looper with idle and inspects dialogs, intents and fields.
 */
package com.peldetra.squarevideo.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.config.AppConfig;
import app.ads.config.MoreAppItem;
import app.ads.config.TrendingItem;
import app.ads.helper.AdsPreferences;
import app.call.handler.RoomConnectActivity;
import app.common.AppConstants;

import com.peldetra.squarevideo.AppTestRunner;
import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Activity.DatingActivity.SquarePic_DatingCallMainActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_MainActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_PrivacyPolicyActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_ProfileActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_SettingActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_SplashActivity;
import com.peldetra.squarevideo.call.Ads.Activity.SquarePic_ExitActivity;
import com.peldetra.squarevideo.call.Ads.Activity.SquarePic_ThankyouActivity;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home and back, and the rules they rest on: rate-dialog counter, carousel wrap, trending depth, exit branch. */
@RunWith(AppTestRunner.class)
public class HomeTest {
    /**
     * assertStore expects this https prefix followed by the package.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";

    /** The backend URLs as the splash resolves them (this also loads native-lib), a fresh config with the ad caps off. */
    static AppConfig freshState() {
        // The instance is used only for decodeOddChars.
        RoomConnectActivity decoder = new RoomConnectActivity();
        // The splash's getters are static, so reading them initialises the splash class before
        // these values are stored for the screens' backend calls.
        AppConstants.videoUrl = decoder.decodeOddChars(SquarePic_SplashActivity.VideoUrl());
        AppConstants.videoUrl2 = decoder.decodeOddChars(SquarePic_SplashActivity.VideoUrl2());
        AppConstants.agoraIdUrl = decoder.decodeOddChars(SquarePic_SplashActivity.getAgoraAppIdOtherUrl());
        // With the flag off, a resume is not counted as a return from a call; the trending test
        // relies on that.
        AppConstants.refreshOnResume = false;
        AppConfig config = new AppConfig();
        config.enabled = 0;
        SquarePic_AdsConstant.AdsConfig = SquarePic_AdsConstant.adConfig = config;
        // Both counters start at 0, so the trending test's depth count begins fresh.
        SquarePic_AdsConstant.trendingCounter = 0;
        SquarePic_AdsConstant.trendingIndex = 0;
        return config;
    }

    static MoreAppItem moreApp(String pkg) {
        MoreAppItem item = new MoreAppItem();
        item.name = pkg;
        item.description = pkg;
        // The icon path is relative; the backend serves icons/<name>.
        item.icon = "icons/" + pkg + ".png";
        item.packageId = pkg;
        return item;
    }

    static TrendingItem trending(String pkg) {
        TrendingItem item = new TrendingItem();
        item.name = pkg;
        item.description = pkg;
        item.icon = "icons/" + pkg + ".png";
        item.packageId = pkg;
        return item;
    }

    static void idle(long ms) {
        // The looper advances in 10 ms steps, so ms rounds up to a multiple of 10: idle(15)
        // advances 20 ms, and idle(0) advances nothing.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Taps the view showing this text (or content description), as a user would. */
    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Content descriptions count as well as text, so image-only controls can be tapped by
        // their description.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // With the text as the message, a missing or duplicated label is named in the failure.
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
    }

    static Intent next(Activity activity) {
        // Gives null when nothing was started, and removes the intent it returns.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static void assertStore(String pkg, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE + pkg, intent.getDataString());
    }

    /** A row of a laid-out list. */
    static View row(RecyclerView list, int position) {
        // An exact 480 by 800 measure followed by layout makes the list bind its visible rows.
        // Without it, findViewHolderForAdapterPosition gives null, and only positions that fit in
        // 800 px get a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    AppConfig config;

    @Before
    public void setUp() {
        config = freshState();
    }

    SquarePic_MainActivity home() {
        return Robolectric.buildActivity(SquarePic_MainActivity.class).setup().get();
    }

    @Test
    public void homeFetchesAsksPermissionsAndOpensItsScreens() {
        config.showDatingCallOption = 1;
        // These are cleared so the loop below waits for fresh fetches rather than values left by
        // an earlier test.
        AppConstants.appId = AppConstants.agoraAppId = null;
        AppConstants.userList.clear();
        SquarePic_MainActivity home = home();
        // the replies come from worker threads: bound the wait in real time
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && (AppConstants.appId == null || AppConstants.agoraAppId == null || AppConstants.userList.isEmpty()); ) {
            idle(10);
        }
        assertEquals("stub-agora-app-1", AppConstants.appId);
        assertEquals("stub-agora-app-2", AppConstants.agoraAppId);
        assertEquals(3, AppConstants.userList.size());
        assertEquals(View.VISIBLE, home.findViewById(R.id.IV_DatingCall).getVisibility());

        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, asked);
        // Denying both permissions must raise the toast.
        home.onRequestPermissionsResult(7001, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Please Allow Permission", ShadowToast.getTextOfLatestToast());
        // the user allows both: the system grants them
        ShadowToast.reset();
        // The permissions are granted before the result is delivered, so any permission check home
        // makes then sees them granted; the granted result must show no toast.
        for (String permission : asked) {
            home.getPackageManager().grantRuntimePermission(home.getPackageName(), permission, Process.myUserHandle());
        }
        home.onRequestPermissionsResult(7001, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(0, ShadowToast.shownToastCount());

        tap(home, "Settings");
        assertOpens(SquarePic_SettingActivity.class, next(home));
        tap(home, "Profile");
        assertOpens(SquarePic_ProfileActivity.class, next(home));
        tap(home, "Privacy Policy");
        assertOpens(SquarePic_PrivacyPolicyActivity.class, next(home));
        tap(home, "Dating");
        assertOpens(SquarePic_DatingCallMainActivity.class, next(home));
    }

    @Test
    public void datingEntryStaysHiddenUnlessConfigSaysOne() {
        config.showDatingCallOption = 0;
        assertEquals(View.GONE, home().findViewById(R.id.IV_DatingCall).getVisibility());
    }

    @Test
    public void rateDialogEveryNthLaunchUntilRated() {
        // With showRate 2, the dialog comes on every second launch. Launch 1 shows nothing and
        // launch 2 shows it, where No closes it. Launch 3 shows none, and launch 4 shows the
        // second dialog; tapping it rates, opens the store and sets ratedKey. Launches 5 and 6
        // show none, although 6 would otherwise be due.
        config.showRate = 2;
        home();
        idle(1000);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        home();
        idle(1000);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.TV_no).performClick();
        assertFalse(rate.isShowing());

        home();
        idle(1000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        SquarePic_MainActivity fourth = home();
        idle(1000);
        rate = ShadowDialog.getLatestDialog();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        rate.findViewById(R.id.LL_Main).performClick();
        assertFalse(rate.isShowing());
        assertStore(fourth.getPackageName(), next(fourth));
        assertTrue(new AdsPreferences(fourth).preferences.getBoolean(SquarePic_AdsConstant.ratedKey, false));

        home();
        home();
        idle(1000);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void carouselAdvancesEvery3sWrapsAndOpensTheStore() {
        // The carousel has three items, so every 3 s the position steps 0→1→2→0→1, wrapping modulo
        // 3.
        config.moreApps = new ArrayList<>(Arrays.asList(moreApp("a.one"), moreApp("b.two"), moreApp("c.three")));
        SquarePic_MainActivity home = home();
        assertEquals(View.VISIBLE, home.trendingRecycler.getVisibility());
        assertEquals(3, home.trendingRecycler.getAdapter().getItemCount());
        int[] expected = {1, 2, 0, 1};
        for (int position : expected) {
            idle(3000);
            assertEquals(position, home.trendingPosition);
        }

        // Row 1 is b.two, and the first click uses the https store link.
        row(home.trendingRecycler, 1).performClick();
        assertStore("b.two", next(home));

        // Nothing handles the https link: the market scheme is used.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=b.two"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        // From this point an intent must resolve to start, so the https link fails and the row
        // falls back to the market scheme.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(home.trendingRecycler, 1).performClick();
        assertEquals("market://details?id=b.two", next(home).getDataString());

        config.moreApps = new ArrayList<>(); // a config reloaded without more apps stops the rotation
        idle(3000);
        // The position stays at 1 after another 3 s.
        assertEquals(1, home.trendingPosition);
    }

    @Test
    public void trendingDialogOnEveryDepththReturnFromACall() {
        // With depth 2, the dialog comes on every second flagged resume. The first flagged resume
        // counts and clears the flag, a plain resume counts nothing, and the next flagged resume
        // reaches the depth.
        config.depth = 2;
        config.moreApps = new ArrayList<>(Arrays.asList(moreApp("a.one")));
        ActivityController<SquarePic_MainActivity> controller = Robolectric.buildActivity(SquarePic_MainActivity.class).setup();
        AppConstants.refreshOnResume = true;
        controller.pause().resume();
        // The resume clears the flag, so the following plain resume is not counted.
        assertFalse(AppConstants.refreshOnResume);
        controller.pause().resume();
        idle(1000);
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        AppConstants.refreshOnResume = true;
        controller.pause().resume();
        idle(1000);
        Dialog trending = ShadowDialog.getLatestDialog();
        assertTrue(trending.isShowing());
        trending.findViewById(R.id.LL_Main).performClick();
        assertStore("a.one", next(controller.get()));
        assertFalse(trending.isShowing());
    }

    @Test
    public void backOpensExitScreenWithTrendingAppsElseTheExitDialog() {
        // With trending items, back opens the exit screen; with none, it shows the exit dialog
        // with Cancel, Rate and Exit.
        config.trendingItems = new ArrayList<>(Arrays.asList(trending("t.one")));
        SquarePic_MainActivity home = home();
        home.onBackPressed();
        assertOpens(SquarePic_ExitActivity.class, next(home));

        config.trendingItems = new ArrayList<>();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.TV_Cancel).performClick();
        assertFalse(exit.isShowing());
        // Cancel closes the dialog and leaves home open.
        assertFalse(home.isFinishing());

        home.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.TV_Rate).performClick();
        assertFalse(exit.isShowing());
        assertStore(home.getPackageName(), next(home));

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.TV_Exit).performClick();
        Intent thanks = next(home);
        assertOpens(SquarePic_ThankyouActivity.class, thanks);
        // Exit from the dialog starts the thank-you screen with the same task flags as the exit
        // screen, and finishes home.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, thanks.getFlags());
        assertTrue(home.isFinishing());
    }
}
