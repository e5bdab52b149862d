/*
 * Checks how AdsInitializer turns an ad-configuration JSON reply into the shared
 * SquarePic_AdsConstant.adConfig and the related statics. Each test builds a reply from the FLAGS
 * table with reply() and feeds it to applyApiResponse directly or to ApiResponseHandler's success
 * and failure callbacks. It then reads fields back by reflection with field() and assertApplied().
 * setUp clears the AdsPreferences where the handler caches the last good reply, so a test that
 * expects a replay must first succeed once itself. setUp does not reset adConfig, so each test
 * sets or applies every field it checks.
 */
package com.peldetra.squarevideo.startup;

import static org.junit.Assert.assertEquals;

import ads.fullscreen.AdsInitializer;
import ads.fullscreen.FullscreenAdManager;
import app.ads.config.AppConfig;
import app.ads.helper.AdsPreferences;
import com.peldetra.squarevideo.AppTestRunner;
import com.peldetra.squarevideo.call.Ads.Activity.SquarePic_GetStartedActivity;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** How the ad configuration reply, its cache and the defaults fill adConfig. */
@RunWith(AppTestRunner.class)
public class AdsConfigTest {
  /** flag, served value, AppConfig field, expected; none equal to its default. */
  private static final Object[][] FLAGS = {
    {"ads_priority", "4", "version", 4}, {"show_rate", "5", "showRate", 5},
    {"ads_sequence_V2", "g,a", "message", "g,a"}, {"show_native_priority", "3", "type", 3},
    {"show_native_V2", "gs", "title", "gs"}, {"get_started", 1, "getStarted", 1},
    {"app_open_V2", "g,gs", "appOpenSequence", "g,gs"}, {"unity_game_id_check", "1", "unityGameIdCheck", "1"},
    {"isShowIntrestitialOnBack", 2, "enabled", 2}, {"isPreloadEnable", "1", "preloadEnabled", "1"},
    {"is_show_appOpen_on_start", 1, "offset", 1}, {"is_show_extra_native", 1, "position", 1},
    {"app_version_code", "2.5", "appVersionCode", "2.5"}, {"is_update", 2, "updateCase", 2},
    {"is_show_dummy_video", 0, "showDummyVideo", 0}, {"is_rate_us_screen", 3, "limit", 3},
    {"turn_server", "turn:h", "header", "turn:h"}, {"call_type", "1", "callType", "1"},
    {"is_skip_screen", 1, "weight", 1}, {"call_start_ads_priority", "3", "callStartAdsPriority", 3},
    {"call_end_ads_priority", "4", "callEndAdsPriority", 4}, {"ads_popup_priority", "5", "depth", 5},
    {"show_extra_interstitial_priority", "6", "showExtraInterstitialPriority", 6},
    {"noti_text", "hi|yo", "notificationText", "hi|yo"}, {"noti_time", "01|02", "notificationHours", "01|02"},
    {"is_notification", "0", "notificationEnabled", "0"}, {"is_skip_server_screen_V2", "0", "skipServerScreen", 0},
    {"is_show_extra_screen_V2", "1", "showExtraScreen", 1},
    {"is_interstitial_fail", "g:a,gs:g,a:gs,u:u", "interstitialFailover", "g:a,gs:g,a:gs,u:u"},
    {"is_native_fail", "g:gs", "layoutRules", "g:gs"}, {"is_app_open_fail", "g:a,gs:u", "gridRules", "g:a,gs:u"},
    {"is_show_dating_call_option", 1, "showDatingCallOption", 1},
  };
  private AdsPreferences prefs;

  @Before
  public void setUp() {
    // The initializer reads its activity and prefs from these statics, so both are set before any
    // call.
    AdsInitializer.activity = Robolectric.buildActivity(SquarePic_GetStartedActivity.class).setup().get();
    prefs = new AdsPreferences(AdsInitializer.activity);
    // Clearing the preferences removes the cached "APIResponce", so one test's reply is never
    // replayed in another.
    prefs.preferences.edit().clear().commit();
    AdsInitializer.prefs = prefs;
    SquarePic_AdsConstant.identifyActivityName = "";
    FullscreenAdManager.pendingIntent = null;
    FullscreenAdManager.finishOnClose = false;
  }

  /**
   * reply(null, null) serves every FLAGS value, because no flag name equals null. With a name
   * given, only that flag's value is swapped, so one malformed value can be tested against all the
   * good ones.
   */
  private static JSONObject reply(String flag, Object value) throws Exception {
    JSONObject flags = new JSONObject();
    for (Object[] f : FLAGS) {
      flags.put((String) f[0], new JSONObject().put("value", f[0].equals(flag) ? value : f[1]));
    }
    // These three flags are not in FLAGS because they land outside a single AppConfig field, and
    // the first test checks them on their own.
    flags.put("credential", new JSONObject().put("value", "me:pw"));
    flags.put("google_interstitial", new JSONObject().put("value", "i1@i2"));
    flags.put("unity_game_id", new JSONObject().put("value", "77"));
    return new JSONObject().put("Flags", flags).put("Popup_Ads", new org.json.JSONArray())
        .put("Trending_Apps", new org.json.JSONArray());
  }

  /**
   * Reads a public AppConfig field by its name from the current adConfig, so FLAGS can name fields
   * as plain strings.
   */
  private static Object field(String name) throws Exception {
    return AppConfig.class.getField(name).get(SquarePic_AdsConstant.adConfig);
  }

  /**
   * Both sides go through String.valueOf, so an Integer 4 matches a field holding 4 whatever its
   * declared type. For example, the served "4" for ads_priority must leave version at 4. The flag
   * name is the failure message.
   */
  private static void assertApplied(String except) throws Exception {
    for (Object[] f : FLAGS) {
      if (!f[0].equals(except)) {
        assertEquals((String) f[0], String.valueOf(f[3]), String.valueOf(field((String) f[2])));
      }
    }
  }

  /**
   * Drives the handler's success callback with status 200 and the body's bytes, as a completed
   * request would.
   */
  private static void success(String body) {
    new AdsInitializer.ApiResponseHandler(null).onSuccess(200, null, body.getBytes());
  }

  @Test
  public void everyFlagGoesToItsFieldAndAMalformedOneResetsOnlyItsOwn() throws Exception {
    AdsInitializer.applyApiResponse(reply(null, null));
    assertApplied(null);
    AppConfig c = SquarePic_AdsConstant.adConfig;
    // "me:pw" is split at the colon into subTitle "me" and label "pw".
    assertEquals("me", c.subTitle);
    assertEquals("pw", c.label);
    assertEquals("i1@i2", SquarePic_AdsConstant.bannerUnitIds);
    assertEquals("77", SquarePic_AdsConstant.accountId);
    // the notification flags are stored for the alarm's receiver
    assertEquals("01|02", prefs.preferences.getString("noti_time", null));
    assertEquals("hi|yo", prefs.preferences.getString("noti_text", null));
    assertEquals("0", prefs.preferences.getString("is_notification", null));
    // failover rules split into their codes
    assertEquals("a", c.googleFallback);
    assertEquals("g", c.googleSecondaryFallback);
    assertEquals("gs", c.appLovinFallback);
    assertEquals("u", c.unityFallback);
    assertEquals("a", c.tag);
    assertEquals("u", c.extra);

    // A non-numeric show_rate sets only that field back to 2. assertApplied then shows that every
    // other flag kept its served value, so one bad value does not stop the rest from being
    // applied.
    AdsInitializer.applyApiResponse(reply("show_rate", "many"));
    assertEquals(2, (int) c.showRate);
    assertApplied("show_rate");
  }

  @Test
  public void failoverRulesZeroAndMissing() {
    AppConfig c = SquarePic_AdsConstant.adConfig;
    // Both parsers read the rule strings straight from adConfig, so no reply is needed. A rule of
    // "0" sets every derived code to "0", while null gives the defaults u, u, u, a.
    c.interstitialFailover = "0";
    c.gridRules = "0";
    AdsInitializer.parseInterstitialFailover();
    AdsInitializer.parseAppOpenFailover();
    assertEquals("0|0|0|0|0|0", String.join("|", c.googleFallback, c.googleSecondaryFallback, c.appLovinFallback, c.unityFallback, c.tag, c.extra));
    c.interstitialFailover = null;
    AdsInitializer.parseInterstitialFailover();
    assertEquals("u|u|u|a", String.join("|", c.googleFallback, c.googleSecondaryFallback, c.appLovinFallback, c.unityFallback));
  }

  @Test
  public void aReplyIsCachedAndReplayedWhenTheRequestFailsOrComesBackEmpty() throws Exception {
    String body = reply(null, null).toString();
    success(body);
    // The good reply is cached verbatim, as the exact body string.
    assertEquals(body, prefs.preferences.getString("APIResponce", null));

    // The value 9 is a marker: only a replay of the cached reply, which holds 1, can overwrite it,
    // which proves that a failed request reapplies the cache.
    SquarePic_AdsConstant.adConfig.getStarted = 9;
    new AdsInitializer.ApiResponseHandler(null).onFailure(500, null, null, new Exception());
    assertApplied(null);

    SquarePic_AdsConstant.adConfig.getStarted = 9;
    // A reply whose Flags is an empty array is not used. The cache is replayed, and the stored
    // body stays the earlier good one.
    success("{\"Flags\":[],\"Popup_Ads\":[],\"Trending_Apps\":[]}\n");
    assertApplied(null);
    assertEquals(body, prefs.preferences.getString("APIResponce", null));
  }

  @Test
  public void withoutACacheOrWithABrokenReplyTheDefaultsApply() throws Exception {
    // A good reply is applied first, so adConfig holds non-default values and the later defaults
    // check proves a reset. With no cache, the failure can only apply the defaults.
    AdsInitializer.applyApiResponse(reply(null, null));
    new AdsInitializer.ApiResponseHandler(null).onFailure(0, null, null, new Exception());
    assertDefaults();

    // a rule entry without its code throws while applying; the cached copy throws again
    success(reply("is_interstitial_fail", "g").toString());
    assertDefaults();
  }

  /**
   * These default values all differ from the FLAGS served values (for example hours
   * "9|12|15|18|21" and version "1.0"), so a leftover applied reply fails here.
   */
  private static void assertDefaults() {
    AppConfig c = SquarePic_AdsConstant.adConfig;
    assertEquals(0, (int) c.getStarted);
    assertEquals(0, (int) c.updateCase);
    assertEquals("1", c.notificationEnabled);
    assertEquals("9|12|15|18|21", c.notificationHours);
    assertEquals(0, (int) c.showExtraScreen);
    assertEquals(1, (int) c.skipServerScreen);
    assertEquals("1.0", c.appVersionCode);
    assertEquals("u|u|u|a", String.join("|", c.googleFallback, c.googleSecondaryFallback, c.appLovinFallback, c.unityFallback));
  }
}
