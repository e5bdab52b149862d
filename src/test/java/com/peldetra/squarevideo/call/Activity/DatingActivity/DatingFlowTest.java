/*
 * Drives the dating screens under Robolectric by building each screen from the Intent the previous
 * one recorded as started. Navigation is therefore checked by target class name, with no real
 * activity stack behind it. Before each test, the statics these screens share (room URL, ad
 * config, pending ad intent, chosen category) are put back to known values, because statics
 * outlive a test within one JVM. The tests walk from home to a started call, check for every
 * category which reflected arrays feed the list, cards and detail extras, and sample random picks
 * until every card-hiding outcome has appeared.
 */
package com.peldetra.squarevideo.call.Activity.DatingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ads.fullscreen.FullscreenAdManager;
import app.ads.config.AppConfig;
import app.call.handler.RoomConnectActivity;
import app.common.AppConstants;

import com.peldetra.squarevideo.AppTestRunner;
import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.TestBackend;
import com.peldetra.squarevideo.call.Activity.SquarePic_MainActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_SplashActivity;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;
import com.peldetra.squarevideo.call.Apprtc.SquarePic_AppRtcCallActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Dating home -> room -> live stream -> girls list -> connected detail -> call. */
@RunWith(AppTestRunner.class)
public class DatingFlowTest {

    @Before
    public void resetStatics() throws Exception {
        // the splash class loads native-lib, as in the app; home sets the room flow's URL
        Class.forName(SquarePic_SplashActivity.class.getName());
        // The value from MainUrl goes through decodeOddChars and is stored in the static that the
        // room flow reads.
        AppConstants.mainUrl = new RoomConnectActivity().decodeOddChars(SquarePic_MainActivity.MainUrl());
        // a fresh config: no ad caps, so every ad step navigates at once
        SquarePic_AdsConstant.AdsConfig = SquarePic_AdsConstant.adConfig = new AppConfig();
        SquarePic_AdsConstant.adConfig.enabled = 0;
        SquarePic_AdsConstant.identifyActivityName = "";
        // A previous test may have left a pending intent or finishOnClose on the ad manager; both
        // are cleared.
        FullscreenAdManager.pendingIntent = null;
        FullscreenAdManager.finishOnClose = false;
        // The list screen reads category when it is created, so each test sets it before
        // launching.
        SquarePic_LiveStreamActivity.category = 0;
    }

    @Test
    public void tapsThroughToTheDetailAndStartsTheCall() throws Exception {
        Activity home = launch(SquarePic_DatingCallMainActivity.class, null);
        home.findViewById(R.id.start).performClick();
        Activity room = launch(SquarePic_RoomActivity.class, started(home, SquarePic_RoomActivity.class));
        ListView countries = room.findViewById(R.id.countries);
        // Position 6 is picked; the room stores it as the category, which the next assertion and
        // the "China" label on the live screen both confirm.
        countries.performItemClick(null, 6, 6);
        assertEquals(6, SquarePic_LiveStreamActivity.category);
        Activity live = launch(SquarePic_LiveStreamActivity.class, started(room, SquarePic_LiveStreamActivity.class));
        assertEquals("China", text(live, R.id.country));
        live.findViewById(R.id.girls).performClick();
        SquarePic_GirlsListActivity girls = launch(SquarePic_GirlsListActivity.class,
                started(live, SquarePic_GirlsListActivity.class));
        // One second of looper time lets work the list screen posts with a delay run before its
        // cards are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Category 6 mixes arrays: the names and images come from the china fields, but the ages,
        // cities and phones come from the ireland fields.
        int t = girls.thirdIndex;
        assertEquals(View.VISIBLE, girls.layoutGirl3.getVisibility());
        assertEquals(girls.chinaNames[t], text(girls, R.id.girl3name));
        girls.layoutGirl3.performClick();

        SquarePic_ConnectedDetailActivity detail = launch(SquarePic_ConnectedDetailActivity.class,
                started(girls, SquarePic_ConnectedDetailActivity.class));
        assertEquals(girls.chinaNames[t], text(detail, R.id.name));
        assertEquals(girls.irelandAges[t], text(detail, R.id.age));
        assertEquals(girls.irelandCities[t], text(detail, R.id.city));
        assertEquals(girls.irelandPhones[t], text(detail, R.id.number));
        assertEquals(girls.chinaImages[t],
                shadowOf(((ImageView) detail.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());

        // Back goes through the ad manager, which closes the screen.
        room.onBackPressed();
        assertTrue(room.isFinishing());

        // The call control starts the room flow against the backend; the call flow closes the detail.
        SquarePic_AdsConstant.adConfig.callType = "0";
        // Without an ANDROID_ID the request would carry no device, and there would be nothing to
        // find in the channel's members below.
        Settings.Secure.putString(detail.getContentResolver(), Settings.Secure.ANDROID_ID, "d1");
        detail.findViewById(R.id.call).performClick();
        // The wait is bounded by 10 s of wall-clock time. Each pass runs 10 ms of looper time,
        // then sleeps 2 ms of real time so the worker thread can post its reply. The loop ends as
        // soon as the detail finishes.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !detail.isFinishing(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2); // the backend's reply comes from a worker thread
        }
        assertTrue(detail.isFinishing());
        // The channel name stored from the getChannel reply must reach the call screen as its
        // ROOMID extra.
        assertEquals(AppConstants.channelName, started(detail, SquarePic_AppRtcCallActivity.class)
                .getStringExtra("org.appspot.apprtc.ROOMID"));
        // The backend pairs two devices per channel, so a single member means d1 was placed and is
        // still waiting for a partner.
        assertEquals(List.of("d1"), TestBackend.members(AppConstants.channelName));
    }

    /** Per category: {names, ages/cities/numbers, images} field prefixes, as the code chooses them. */
    private static final String[][] ARRAYS = {
            {"ind", "ind", "ind"}, {"pak", "pak", "pak"}, {"usa", "usa", "can"},
            {"aus", "aus", "aus"}, {"jap", "jap", "jap"}, {"cam", "cam", "cam"},
            {"china", "ireland", "china"}, {"uk", "uk", "uk"}, {"bel", "bel", "bel"},
            {"bel", "bel", "bel"}};

    @Test
    public void categoryChoosesArraysForListCardsAndEveryDetailPath() throws Exception {
        // Row c of ARRAYS gives the name, detail and image prefixes for category c. Row 9 repeats
        // Belgium's prefixes because category 9 falls to the default branch, which still reads
        // Belgium's arrays.
        for (int c = 0; c <= 9; c++) {
            String[] a = ARRAYS[c];
            SquarePic_LiveStreamActivity.category = c;
            SquarePic_GirlsListActivity girls = launch(SquarePic_GirlsListActivity.class, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ListView list = girls.findViewById(R.id.girlslist);
            // The tested position moves with the category: category 0 checks position 9, category
            // 8 checks position 1 and category 9 checks position 0.
            int p = 9 - c;
            if (c == 9) {
                // Default branch: no list and no cards, but a detail still reads Belgium's arrays.
                assertNull(list.getAdapter());
                assertEquals(View.INVISIBLE, girls.layoutGirl3.getVisibility());
                // With no adapter, the click handler is called directly, with the list and
                // position p.
                girls.onItemClick(list, null, p, p);
            } else {
                // getView builds row p straight from the adapter, with no layout pass.
                View row = list.getAdapter().getView(p, null, list);
                // The message c+"" names the failing category. Names use prefix a[0] and phones
                // a[1]; for category 2 both are "usa" while images come from "can".
                assertEquals(c + "", field(girls, a[0] + "Names")[p], text(row, R.id.name1));
                assertEquals(c + "", field(girls, a[1] + "Phones")[p], text(row, R.id.number));
                assertEquals(c + "", field(girls, a[0] + "Names")[girls.thirdIndex], text(girls, R.id.girl3name));
                // The click records the detail intent that assertDetail reads next.
                list.performItemClick(row, p, p);
            }
            assertDetail(c, girls, a, p);
            // Each card tap starts a fresh detail, which is checked at that card's own random
            // index.
            girls.layoutGirl1.performClick();
            assertDetail(c, girls, a, girls.firstIndex);
            girls.layoutGirl2.performClick();
            assertDetail(c, girls, a, girls.secondIndex);
            girls.layoutGirl3.performClick();
            assertDetail(c, girls, a, girls.thirdIndex);
        }
        // China: its own names and photos with Ireland's ages, cities and numbers.
        SquarePic_LiveStreamActivity.category = 6;
        // Launching again with category 6 gives a fixed-position check against literal values, as
        // a guard against both arrays shifting together.
        SquarePic_GirlsListActivity china = launch(SquarePic_GirlsListActivity.class, null);
        china.onItemClick(null, null, 0, 0);
        Bundle e = started(china, SquarePic_ConnectedDetailActivity.class).getExtras();
        // The four extras are joined with "|" so that one failure shows all of them at once.
        assertEquals("Dongmei|20 year|Abbeydorney|+353 20 913 7204", e.getString("name") + "|"
                + e.getString("age") + "|" + e.getString("city") + "|" + e.getString("number"));
        assertEquals(R.drawable.chns0, e.getInt("image"));
    }

    @Test
    public void aRepeatedPickHidesOneCard() {
        // Category 0 makes every screen use India's arrays; only the picked indices matter here.
        SquarePic_LiveStreamActivity.category = 0;
        Set<String> seen = new HashSet<>();
        // Each create draws new picks. The loop stops once all three outcomes have been seen, or
        // after 400 tries, and the final assertion then fails if any outcome never came up.
        for (int i = 0; i < 400 && seen.size() < 3; i++) {
            // Only create is run; the picks and card visibility are expected to be set by then.
            SquarePic_GirlsListActivity g = Robolectric.buildActivity(SquarePic_GirlsListActivity.class).create().get();
            int f = g.firstIndex, s = g.secondIndex, t = g.thirdIndex;
            // Card 1 takes priority: if the first pick equals either other pick, card 1 hides;
            // otherwise equal second and third picks hide card 2. For example f=2, s=5, t=5 gives
            // "2", while f=s=t gives "1". Card 3 always stays visible.
            String hidden = (f == s || f == t) ? "1" : (s == t) ? "2" : "none";
            seen.add(hidden);
            assertEquals(hidden, "1".equals(hidden) ? View.INVISIBLE : View.VISIBLE, g.cardGirl1.getVisibility());
            assertEquals(hidden, "2".equals(hidden) ? View.INVISIBLE : View.VISIBLE, g.cardGirl2.getVisibility());
            assertEquals(hidden, View.VISIBLE, g.cardGirl3.getVisibility());
        }
        assertEquals(3, seen.size());
    }

    private static void assertDetail(int c, SquarePic_GirlsListActivity girls, String[] a, int i) throws Exception {
        // Each call consumes the next started intent, so calls must follow the clicks one for one.
        Bundle e = started(girls, SquarePic_ConnectedDetailActivity.class).getExtras();
        String m = "category " + c + " index " + i;
        // Images are int[] fields and are read by reflection under prefix a[2]; the strings come
        // from a[0] for names and a[1] for the rest.
        assertEquals(m, ((int[]) girls.getClass().getField(a[2] + "Images").get(girls))[i], e.getInt("image"));
        assertEquals(m, field(girls, a[0] + "Names")[i], e.getString("name"));
        assertEquals(m, field(girls, a[1] + "Ages")[i], e.getString("age"));
        assertEquals(m, field(girls, a[1] + "Cities")[i], e.getString("city"));
        assertEquals(m, field(girls, a[1] + "Phones")[i], e.getString("number"));
    }

    private static String[] field(Object o, String name) throws Exception {
        // getField finds only public fields, so the screen's arrays must be public for this lookup
        // to work.
        return (String[]) o.getClass().getField(name).get(o);
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, and makes it visible before
        // it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent started(Activity from, Class<?> to) {
        // getNextStartedActivity removes the intent it returns. If nothing was started it gives
        // null, and getComponent then throws, which fails the test.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
