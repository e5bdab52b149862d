/*
 * Starts the ad SDKs for an activity, fetches a remote JSON ad configuration and copies it into
 * the shared static config in SquarePic_AdsConstant. initialize stores the activity, starts Google
 * Mobile Ads and AppLovin, and sends an HTTP GET carrying the package name and Android ID.
 * ApiResponseHandler then either caches and applies the response, or falls back to
 * loadOfflineData, which replays the cached response or writes built-in defaults. applyApiResponse
 * reads each flag with its own fallback, saves the notification settings and then splits the
 * failover rule strings into per-network targets. Once the config is settled, both callbacks start
 * Unity Ads and hand control to FullscreenAdManager, so initialize must run before anything reads
 * the static activity or prefs.
 */
package ads.fullscreen;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import app.ads.helper.AdsPreferences;

import app.ads.config.AppConfig;
import app.ads.config.MoreAppItem;
import app.ads.config.TrendingItem;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;
import com.unity3d.ads.UnityAds;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsInitializer {
    /**
     * Tag passed to every Log.d call in this class.
     */
    public static String logTag = "e";
    /**
     * Set by initialize and read later by the asynchronous callbacks and loadOfflineData, so they
     * always act on the activity from the most recent initialize call.
     */
    public static Activity activity;
    /**
     * Must be non-null before applyApiResponse finishes, because saveNotificationSettings writes
     * through it; onSuccess and loadOfflineData both assign it before calling applyApiResponse.
     */
    public static AdsPreferences prefs;

    /**
     * Returns as soon as the request is queued, so adConfig keeps whatever it already held until
     * ApiResponseHandler runs; Unity Ads is not started here but only from the handler, once the
     * config is known.
     */
    public static void initialize(Activity context){
        activity = context;
        // This listener goes only to Google Mobile Ads; AppLovin gets its own listener and the
        // HTTP handler gets none.
        AdsInitCompleteListener onInitFinish = new AdsInitCompleteListener();
        // Google Mobile Ads initialization
        MobileAds.initialize(context, onInitFinish);
        // The mediation provider is set on the same SDK instance before initializeSdk is called on
        // it.
        AppLovinSdk.getInstance( context ).setMediationProvider( "max" );
        AppLovinSdk.getInstance( context ).initializeSdk(new AppLovinInitListener());

        // adsUrl is joined directly with the package name, so it must already end where the
        // package value belongs; the Android ID follows as device_id. Neither value is
        // URL-encoded.
        String apiUrl = SquarePic_AdsConstant.adsUrl + activity.getPackageName() + "&device_id=" + Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        AsyncHttpClient client = new AsyncHttpClient();
        // 30000 ms; if the server does not answer in time, onFailure runs and the offline path is
        // used.
        client.setTimeout(30000);
        client.get(apiUrl, null, new ApiResponseHandler(null));
    }

    /**
     * Chooses the Unity game id from the config. It must run after the config is applied, because
     * it reads adConfig.unityGameIdCheck and accountId.
     */
    public static void initUnityAds(final Activity activity) {
        AppConfig appConfig = SquarePic_AdsConstant.adConfig;
        // accountId is used only when unityGameIdCheck is exactly "1". The defaults set it to
        // "0", so the offline path uses appId.
        if (appConfig != null && appConfig.unityGameIdCheck != null && SquarePic_AdsConstant.accountId != null && SquarePic_AdsConstant.adConfig.unityGameIdCheck.equals("1")) {
            UnityAds.initialize(activity.getApplicationContext(), SquarePic_AdsConstant.accountId, false);
        } else {
            UnityAds.initialize(activity.getApplicationContext(), SquarePic_AdsConstant.appId, false);
        }
    }

    public static void setDefaultAdsData() {
        Log.d(logTag, "setAdsDefaultData: ");
        SquarePic_AdsConstant.adConfig.version = 1;
        SquarePic_AdsConstant.adConfig.message = "a";
        SquarePic_AdsConstant.adConfig.title = "f";
        SquarePic_AdsConstant.adConfig.type = 0;
        SquarePic_AdsConstant.adConfig.showRate = 2;
        SquarePic_AdsConstant.adConfig.getStarted = 0;
        SquarePic_AdsConstant.adConfig.appOpenSequence = "0";
        SquarePic_AdsConstant.adConfig.unityGameIdCheck = "0";
        SquarePic_AdsConstant.adConfig.enabled = 1;
        SquarePic_AdsConstant.adConfig.preloadEnabled = "1";
        SquarePic_AdsConstant.adConfig.trendingItems = new ArrayList<>();
        SquarePic_AdsConstant.adConfig.moreApps = new ArrayList<>();
        SquarePic_AdsConstant.adConfig.appVersionCode = "1.0";
        SquarePic_AdsConstant.adConfig.updateCase = 0;
        SquarePic_AdsConstant.adConfig.showDummyVideo = 1;
        SquarePic_AdsConstant.adConfig.limit = 0;
        SquarePic_AdsConstant.adConfig.header = "";
        SquarePic_AdsConstant.adConfig.subTitle = "test";
        SquarePic_AdsConstant.adConfig.label = "test";
        SquarePic_AdsConstant.adConfig.callType = "2";
        SquarePic_AdsConstant.adConfig.weight = 0;
        SquarePic_AdsConstant.adConfig.callEndAdsPriority = 1;
        SquarePic_AdsConstant.adConfig.callStartAdsPriority = 1;
        SquarePic_AdsConstant.adConfig.depth = 1;
        SquarePic_AdsConstant.adConfig.showExtraInterstitialPriority = 1;
        SquarePic_AdsConstant.adConfig.notificationText = "Come back to see whats new!|rewards unlocked! click to check now!";
        SquarePic_AdsConstant.adConfig.notificationHours = "9|12|15|18|21";
        SquarePic_AdsConstant.adConfig.notificationEnabled = "1";
        SquarePic_AdsConstant.adConfig.skipServerScreen = 1;
        SquarePic_AdsConstant.adConfig.showExtraScreen = 0;
        // The derived fields below are set to what parseInterstitialFailover would give for this
        // rule string. "g:u,gs:u,u:a,a:u" gives googleFallback "u", googleSecondaryFallback "u",
        // unityFallback "a" and appLovinFallback "u".
        SquarePic_AdsConstant.adConfig.interstitialFailover = "g:u,gs:u,u:a,a:u";
        SquarePic_AdsConstant.adConfig.googleSecondaryFallback = "u";
        SquarePic_AdsConstant.adConfig.googleFallback = "u";
        SquarePic_AdsConstant.adConfig.unityFallback = "a";
        SquarePic_AdsConstant.adConfig.appLovinFallback = "u";
        SquarePic_AdsConstant.adConfig.layoutRules = "g:u,gs:u";
        SquarePic_AdsConstant.adConfig.gridRules = "g:u,gs:u";
        SquarePic_AdsConstant.adConfig.tag = "0";
        SquarePic_AdsConstant.adConfig.extra = "0";
        SquarePic_AdsConstant.adConfig.showDatingCallOption = 0;
    }

    /**
     * Chooses between the live response and offline data, then runs the same follow-up in both
     * outcomes: FullscreenAdManager gets the activity, dismissAndFinish is called, and Unity Ads
     * starts. onSuccess calls dismissAndFinish before starting Unity, while onFailure starts Unity
     * first.
     */
    public static class ApiResponseHandler extends AsyncHttpResponseHandler {
        public ApiResponseHandler(AdsInitCompleteListener onInitFinish) {
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Log.d(logTag, "onSuccess: ");
            try {
                // Decoded with the platform default charset; a null body throws here and the catch
                // falls back to offline data.
                String responseString = new String(responseBody);
                // The match is exact, trailing newline included. A reply with the same three empty
                // arrays but no newline or different spacing goes down the parse path instead,
                // where every getJSONObject("Flags") call throws on the array and each field takes
                // its fallback.
                if (responseString.equals("{\"Flags\":[],\"Popup_Ads\":[],\"Trending_Apps\":[]}\n") || responseString.equals("")) {
                    loadOfflineData();
                } else {
                    // Parsing comes before caching, so text that is not valid JSON throws into the
                    // catch and never replaces a good cached response.
                    JSONObject jsonResponse = new JSONObject(responseString);
                    prefs = new AdsPreferences(activity);

                    if (prefs != null) {
                        // Stored before applyApiResponse runs, under the same key loadOfflineData
                        // reads, so the next launch can replay this exact text when the server is
                        // unreachable.
                        prefs.sharedPreferences.edit().putString("APIResponce", responseString).apply();
                    }

                    applyApiResponse(jsonResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If applyApiResponse throws after the text was cached, loadOfflineData replays
                // that same cached text; should it throw again there, loadOfflineData's own catch
                // applies setDefaultAdsData, so adConfig is always left filled.
                loadOfflineData();
            }
            // Placed after the config branch in every path, so whatever runs after
            // dismissAndFinish sees the updated adConfig.
            FullscreenAdManager.currentActivity = activity;
            FullscreenAdManager.dismissAndFinish();
            initUnityAds(activity);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Called for error statuses and transport failures such as the 30 s timeout; the cache
            // or defaults fill adConfig before anything reads it.
            loadOfflineData();
            // Runs after loadOfflineData so Unity Ads sees the cached or default unityGameIdCheck
            // and accountId.
            initUnityAds(activity);
            FullscreenAdManager.currentActivity = activity;
            FullscreenAdManager.dismissAndFinish();
            Log.d(logTag, "onFailure: ");
        }
    }

    /**
     * Every flag is read from Flags.<key>.value inside its own try, so a missing key, a wrong type
     * or an unparsable number resets only that field to its fallback while the others still load.
     * getString and getInt throw on a missing key, so fallbacks are reached through the catch
     * blocks. The unit-id and accountId blocks have no fallback: on a missing or empty value they
     * keep what they already held.
     */
    public static void applyApiResponse(JSONObject json) {
        Log.d(logTag, "setApiResponceData: ");

        // Parse version
        try {
            // Parsed as an integer: "3" gives version 3, while "x" throws NumberFormatException
            // and version becomes 1.
            String versionValue = json.getJSONObject("Flags").getJSONObject("ads_priority").getString("value");
            if (versionValue != null) {
                SquarePic_AdsConstant.adConfig.setVersion(Integer.parseInt(versionValue));
            } else {
                SquarePic_AdsConstant.adConfig.setVersion(1);
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setVersion(1);
            e.printStackTrace();
        }

        // Parse showRate
        try {
            String maxRetriesValue = json.getJSONObject("Flags").getJSONObject("show_rate").getString("value");
            if (maxRetriesValue != null) {
                SquarePic_AdsConstant.adConfig.setShowRate(Integer.parseInt(maxRetriesValue));
            } else {
                SquarePic_AdsConstant.adConfig.setShowRate(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SquarePic_AdsConstant.adConfig.setShowRate(2);
        }

        // Parse message
        try {
            String messageValue = json.getJSONObject("Flags").getJSONObject("ads_sequence_V2").getString("value");
            if (messageValue != null) {
                SquarePic_AdsConstant.adConfig.setMessage(messageValue);
            } else {
                SquarePic_AdsConstant.adConfig.setMessage("a");
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setMessage("a");
            e.printStackTrace();
        }

        // Parse type
        try {
            String typeValue = json.getJSONObject("Flags").getJSONObject("show_native_priority").getString("value");
            if (typeValue != null) {
                SquarePic_AdsConstant.adConfig.setType(Integer.parseInt(typeValue));
            } else {
                SquarePic_AdsConstant.adConfig.setType(0);
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setType(0);
            e.printStackTrace();
        }

        // Parse title
        try {
            String titleValue = json.getJSONObject("Flags").getJSONObject("show_native_V2").getString("value");
            if (titleValue != null) {
                SquarePic_AdsConstant.adConfig.setTitle(titleValue);
            } else {
                SquarePic_AdsConstant.adConfig.setTitle("f");
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setTitle("f");
            e.printStackTrace();
        }

        // Parse getStarted
        try {
            // getInt fills getStarted straight from a JSON number; a missing key falls back to 0.
            Integer delayValue = json.getJSONObject("Flags").getJSONObject("get_started").getInt("value");
            if (delayValue != null) {
                SquarePic_AdsConstant.adConfig.setGetStarted(delayValue);
            } else {
                SquarePic_AdsConstant.adConfig.setGetStarted(0);
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setGetStarted(0);
            e.printStackTrace();
        }

        // Parse appOpenSequence
        try {
            String logoUrlValue = json.getJSONObject("Flags").getJSONObject("app_open_V2").getString("value");
            if (logoUrlValue != null) {
                SquarePic_AdsConstant.adConfig.setAppOpenSequence(logoUrlValue);
            } else {
                SquarePic_AdsConstant.adConfig.setAppOpenSequence("0");
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setAppOpenSequence("0");
            e.printStackTrace();
        }

        // Parse unityGameIdCheck
        try {
            // Read as text; initUnityAds later compares it with "1" exactly, so "1" switches Unity
            // to accountId and any other value keeps appId.
            String urlValue = json.getJSONObject("Flags").getJSONObject("unity_game_id_check").getString("value");
            if (urlValue != null) {
                SquarePic_AdsConstant.adConfig.setUnityGameIdCheck(urlValue);
            } else {
                SquarePic_AdsConstant.adConfig.setUnityGameIdCheck("0");
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setUnityGameIdCheck("0");
            e.printStackTrace();
        }

        // Parse enabled
        try {
            Integer enabledValue = json.getJSONObject("Flags").getJSONObject("isShowIntrestitialOnBack").getInt("value");
            if (enabledValue != null) {
                SquarePic_AdsConstant.adConfig.setEnabled(enabledValue);
            } else {
                SquarePic_AdsConstant.adConfig.setEnabled(1);
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setEnabled(1);
            e.printStackTrace();
        }

        // Parse banner_id
        try {
            // The google_interstitial value goes into bannerUnitIds; an empty string is skipped so
            // the previous id survives.
            String bannerIdValue = json.getJSONObject("Flags").getJSONObject("google_interstitial").getString("value");
            if (bannerIdValue != null && !bannerIdValue.equals("")) {
                SquarePic_AdsConstant.bannerUnitIds = bannerIdValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Parse native_id
        try {
            String nativeIdValue = json.getJSONObject("Flags").getJSONObject("google_native").getString("value");
            if (nativeIdValue != null && !nativeIdValue.equals("")) {
                SquarePic_AdsConstant.nativeUnitIds = nativeIdValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Parse appOpenId
        try {
            String appOpenIdValue = json.getJSONObject("Flags").getJSONObject("google_app_open").getString("value");
            if (appOpenIdValue != null && !appOpenIdValue.equals("")) {
                SquarePic_AdsConstant.appOpenUnitIds = appOpenIdValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Parse unity accountId
        try {
            // Only a non-empty unity_game_id replaces accountId, which initUnityAds uses only when
            // unityGameIdCheck is "1".
            String accountIdValue = json.getJSONObject("Flags").getJSONObject("unity_game_id").getString("value");
            if (accountIdValue != null && !accountIdValue.equals("")) {
                SquarePic_AdsConstant.accountId = accountIdValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Parse preloadEnabled
        try {
            // The fallback here is "0", while setDefaultAdsData uses "1", so a response missing
            // this flag and the no-cache default path give different preload settings.
            String languageValue = json.getJSONObject("Flags").getJSONObject("isPreloadEnable").getString("value");
            if (languageValue != null) {
                SquarePic_AdsConstant.adConfig.setPreloadEnabled(languageValue);
            } else {
                SquarePic_AdsConstant.adConfig.setPreloadEnabled("0");
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setPreloadEnabled("0");
            e.printStackTrace();
        }

        // Parse offset
        try {
            // setDefaultAdsData does not set offset or position, so on the default path they keep
            // their earlier values; here a missing flag gives 0.
            Integer offsetValue = json.getJSONObject("Flags").getJSONObject("is_show_appOpen_on_start").getInt("value");
            if (offsetValue != null) {
                SquarePic_AdsConstant.adConfig.setOffset(offsetValue);
            } else {
                SquarePic_AdsConstant.adConfig.setOffset(0);
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setOffset(0);
            e.printStackTrace();
        }

        // Parse position
        try {
            Integer positionValue = json.getJSONObject("Flags").getJSONObject("is_show_extra_native").getInt("value");
            if (positionValue != null) {
                SquarePic_AdsConstant.adConfig.setPosition(positionValue);
            } else {
                SquarePic_AdsConstant.adConfig.setPosition(0);
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setPosition(0);
            e.printStackTrace();
        }

        // Parse appVersionCode
        try {
            String footerValue = json.getJSONObject("Flags").getJSONObject("app_version_code").getString("value");
            if (footerValue != null) {
                SquarePic_AdsConstant.adConfig.setAppVersionCode(footerValue);
            } else {
                SquarePic_AdsConstant.adConfig.setAppVersionCode("1.0");
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setAppVersionCode("1.0");
            e.printStackTrace();
        }

        // Parse updateCase
        try {
            Integer timeoutValue = json.getJSONObject("Flags").getJSONObject("is_update").getInt("value");
            if (timeoutValue != null) {
                SquarePic_AdsConstant.adConfig.setUpdateCase(timeoutValue);
            } else {
                SquarePic_AdsConstant.adConfig.setUpdateCase(0);
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setUpdateCase(0);
            e.printStackTrace();
        }

        // Parse showDummyVideo
        try {
            Integer countValue = json.getJSONObject("Flags").getJSONObject("is_show_dummy_video").getInt("value");
            if (countValue != null) {
                SquarePic_AdsConstant.adConfig.setShowDummyVideo(countValue);
            } else {
                SquarePic_AdsConstant.adConfig.setShowDummyVideo(1);
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setShowDummyVideo(1);
            e.printStackTrace();
        }

        // Parse limit
        try {
            Integer limitValue = json.getJSONObject("Flags").getJSONObject("is_rate_us_screen").getInt("value");
            if (limitValue != null) {
                SquarePic_AdsConstant.adConfig.setLimit(limitValue);
            } else {
                SquarePic_AdsConstant.adConfig.setLimit(0);
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setLimit(0);
            e.printStackTrace();
        }

// Parse header
        try {
            // The turn_server value is stored as-is in header; a missing key gives an empty
            // string.
            String headerValue = json.getJSONObject("Flags").getJSONObject("turn_server").getString("value");
            if (headerValue != null) {
                SquarePic_AdsConstant.adConfig.setHeader(headerValue);
            } else {
                SquarePic_AdsConstant.adConfig.setHeader("");
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setHeader("");
            e.printStackTrace();
        }

// Parse subtitle & label
        try {
            // Split on ':' into subTitle and label: "abc:def" gives "abc" and "def", and "a:b:c"
            // gives "a" and "b". A value without a colon, or "abc:" whose trailing empty part
            // split drops, leaves one element, so parts[1] throws and the catch sets both to
            // "test", replacing the subTitle already written.
            String complexValue = json.getJSONObject("Flags").getJSONObject("credential").getString("value");
            if (complexValue != null) {
                SquarePic_AdsConstant.adConfig.ignore(complexValue);
                String[] parts = complexValue.split(":");
                SquarePic_AdsConstant.adConfig.setSubTitle(parts[0]);
                SquarePic_AdsConstant.adConfig.setLabel(parts[1]);
            } else {
                SquarePic_AdsConstant.adConfig.setSubTitle("test");
                SquarePic_AdsConstant.adConfig.setLabel("test");
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setSubTitle("test");
            SquarePic_AdsConstant.adConfig.setLabel("test");
            e.printStackTrace();
        }

// Parse callType
        try {
            String captionValue = json.getJSONObject("Flags").getJSONObject("call_type").getString("value");
            if (captionValue != null) {
                SquarePic_AdsConstant.adConfig.setCallType(captionValue);
            } else {
                SquarePic_AdsConstant.adConfig.setCallType("2");
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setCallType("2");
            e.printStackTrace();
        }

// Parse weight
        try {
            // The is_skip_screen value is stored in weight; a missing key gives 0.
            Integer weightValue = json.getJSONObject("Flags").getJSONObject("is_skip_screen").getInt("value");
            if (weightValue != null) {
                SquarePic_AdsConstant.adConfig.setWeight(weightValue);
            } else {
                SquarePic_AdsConstant.adConfig.setWeight(0);
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setWeight(0);
            e.printStackTrace();
        }

// Parse callStartAdsPriority
        try {
            // Text parsed to an integer; "2" gives 2, and a missing key or non-numeric text gives
            // 1.
            String heightValue = json.getJSONObject("Flags").getJSONObject("call_start_ads_priority").getString("value");
            if (heightValue != null) {
                SquarePic_AdsConstant.adConfig.setCallStartAdsPriority(Integer.parseInt(heightValue));
            } else {
                SquarePic_AdsConstant.adConfig.setCallStartAdsPriority(1);
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setCallStartAdsPriority(1);
            e.printStackTrace();
        }

// Parse callEndAdsPriority
        try {
            String widthValue = json.getJSONObject("Flags").getJSONObject("call_end_ads_priority").getString("value");
            if (widthValue != null) {
                SquarePic_AdsConstant.adConfig.setCallEndAdsPriority(Integer.parseInt(widthValue));
            } else {
                SquarePic_AdsConstant.adConfig.setCallEndAdsPriority(1);
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setCallEndAdsPriority(1);
            e.printStackTrace();
        }

// Parse depth
        try {
            // The ads_popup_priority value is stored in depth as an integer; failures give 1.
            String depthValue = json.getJSONObject("Flags").getJSONObject("ads_popup_priority").getString("value");
            if (depthValue != null) {
                SquarePic_AdsConstant.adConfig.setDepth(Integer.parseInt(depthValue));
            } else {
                SquarePic_AdsConstant.adConfig.setDepth(1);
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setDepth(1);
            e.printStackTrace();
        }

        // showExtraInterstitialPriority
        try {
            String bannerEnabledValue = json.getJSONObject("Flags").getJSONObject("show_extra_interstitial_priority").getString("value");
            if (bannerEnabledValue != null) {
                SquarePic_AdsConstant.adConfig.setShowExtraInterstitialPriority(Integer.parseInt(bannerEnabledValue));
            } else {
                SquarePic_AdsConstant.adConfig.setShowExtraInterstitialPriority(1);
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setShowExtraInterstitialPriority(1);
            e.printStackTrace();
        }

        // notificationText
        try {
            // Values from this block and the next two are persisted together by
            // saveNotificationSettings at the end of this method.
            String bannerIdValue = json.getJSONObject("Flags").getJSONObject("noti_text").getString("value");
            if (bannerIdValue != null) {
                SquarePic_AdsConstant.adConfig.setNotificationText(bannerIdValue);
            } else {
                SquarePic_AdsConstant.adConfig.setNotificationText("Come back to see whats new!|rewards unlocked! click to check now!");
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setNotificationText("Come back to see whats new!|rewards unlocked! click to check now!");
            e.printStackTrace();
        }

        // notificationHours
        try {
            // Kept as one pipe-separated string; it is not split here.
            String interstitialIdValue = json.getJSONObject("Flags").getJSONObject("noti_time").getString("value");
            if (interstitialIdValue != null) {
                SquarePic_AdsConstant.adConfig.setNotificationHours(interstitialIdValue);
            } else {
                SquarePic_AdsConstant.adConfig.setNotificationHours("9|12|15|18|21");
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setNotificationHours("9|12|15|18|21");
            e.printStackTrace();
        }

        // notificationEnabled
        try {
            String nativeIdValue = json.getJSONObject("Flags").getJSONObject("is_notification").getString("value");
            if (nativeIdValue != null) {
                SquarePic_AdsConstant.adConfig.setNotificationEnabled(nativeIdValue);
            } else {
                SquarePic_AdsConstant.adConfig.setNotificationEnabled("1");
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setNotificationEnabled("1");
            e.printStackTrace();
        }

        // skipServerScreen
        try {
            String interstitialEnabledValue = json.getJSONObject("Flags").getJSONObject("is_skip_server_screen_V2").getString("value");
            if (interstitialEnabledValue != null) {
                SquarePic_AdsConstant.adConfig.setSkipServerScreen(Integer.parseInt(interstitialEnabledValue));
            } else {
                SquarePic_AdsConstant.adConfig.setSkipServerScreen(1);
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setSkipServerScreen(1);
            e.printStackTrace();
        }

        // showExtraScreen
        try {
            String nativeEnabledValue = json.getJSONObject("Flags").getJSONObject("is_show_extra_screen_V2").getString("value");
            if (nativeEnabledValue != null) {
                SquarePic_AdsConstant.adConfig.setShowExtraScreen(Integer.parseInt(nativeEnabledValue));
            } else {
                SquarePic_AdsConstant.adConfig.setShowExtraScreen(0);
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setShowExtraScreen(0);
            e.printStackTrace();
        }
        // Only the raw rule string is set here; googleFallback and the other three targets change
        // later, when parseInterstitialFailover runs at the end of this method.
        try {
            String rewardIdValue = json.getJSONObject("Flags").getJSONObject("is_interstitial_fail").getString("value");
            if (rewardIdValue != null) {
                SquarePic_AdsConstant.adConfig.setInterstitialFailover(rewardIdValue);
            } else {
                SquarePic_AdsConstant.adConfig.setInterstitialFailover("g:u,gs:u,u:a,a:u");
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setInterstitialFailover("g:u,gs:u,u:a,a:u");
            e.printStackTrace();
        }

// Parse layoutRules
        try {
            // The is_native_fail rule string goes into layoutRules, which parseNativeFailover
            // walks at the end.
            String layoutRulesValue = json.getJSONObject("Flags").getJSONObject("is_native_fail").getString("value");
            if (layoutRulesValue != null) {
                SquarePic_AdsConstant.adConfig.setLayoutRules(layoutRulesValue);
            } else {
                SquarePic_AdsConstant.adConfig.setLayoutRules("g:u,gs:u");
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setLayoutRules("g:u,gs:u");
            e.printStackTrace();
        }

// Parse gridRules
        try {
            // The is_app_open_fail rule string goes into gridRules, which parseAppOpenFailover
            // turns into tag and extra.
            String gridRulesValue = json.getJSONObject("Flags").getJSONObject("is_app_open_fail").getString("value");
            if (gridRulesValue != null) {
                SquarePic_AdsConstant.adConfig.setGridRules(gridRulesValue);
            } else {
                SquarePic_AdsConstant.adConfig.setGridRules("g:u,gs:u");
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setGridRules("g:u,gs:u");
            e.printStackTrace();
        }

        // Parse showDatingCallOption
        try {
            Integer rateEnabledValue = json.getJSONObject("Flags").getJSONObject("is_show_dating_call_option").getInt("value");
            if (rateEnabledValue != null) {
                SquarePic_AdsConstant.adConfig.setShowDatingCallOption(rateEnabledValue);
            } else {
                SquarePic_AdsConstant.adConfig.setShowDatingCallOption(0);
            }
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setShowDatingCallOption(0);
            e.printStackTrace();
        }

        // Parse trending items
        try {
            // The list is built in full before it is stored. If any entry lacks one of the four
            // fields, the catch stores an empty list: with three entries where the second has no
            // app_icon, trendingItems ends empty, not holding one item.
            JSONArray trendingAppsArray = json.getJSONArray("Trending_Apps");
            ArrayList<TrendingItem> trendingItems = new ArrayList<>();
            for (int i = 0; i < trendingAppsArray.length(); i++) {
                TrendingItem item = new TrendingItem();
                item.setPackageId(trendingAppsArray.getJSONObject(i).getString("app_id"));
                item.setName(trendingAppsArray.getJSONObject(i).getString("app_name"));
                item.setIcon(trendingAppsArray.getJSONObject(i).getString("app_icon"));
                item.setDescription(trendingAppsArray.getJSONObject(i).getString("app_description"));
                trendingItems.add(item);
            }
            SquarePic_AdsConstant.adConfig.setTrendingItems(trendingItems);
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setTrendingItems(new ArrayList<>());
            e.printStackTrace();
        }

// Parse more apps items
        try {
            // Same all-or-nothing rule as the trending list, applied to Popup_Ads and stored in
            // moreApps.
            JSONArray moreAppsArray = json.getJSONArray("Popup_Ads");
            ArrayList<MoreAppItem> moreAppsItems = new ArrayList<>();
            for (int j = 0; j < moreAppsArray.length(); j++) {
                MoreAppItem item = new MoreAppItem();
                item.setPackageId(moreAppsArray.getJSONObject(j).getString("app_id"));
                item.setName(moreAppsArray.getJSONObject(j).getString("app_name"));
                item.setIcon(moreAppsArray.getJSONObject(j).getString("app_icon"));
                item.setDescription(moreAppsArray.getJSONObject(j).getString("app_description"));
                // "is_redirect" must be present, but its value is not kept
                moreAppsArray.getJSONObject(j).getString("is_redirect");
                moreAppsItems.add(item);
            }
            SquarePic_AdsConstant.adConfig.setMoreApps(moreAppsItems);
        } catch (Exception e) {
            SquarePic_AdsConstant.adConfig.setMoreApps(new ArrayList<>());
            e.printStackTrace();
        }

        // Must follow the flag blocks: notifications are saved from the values just set, and the
        // three parsers derive their targets from the rule strings read above. These calls sit
        // outside any try, so an exception from them leaves applyApiResponse and reaches its
        // caller.
        saveNotificationSettings();
        parseInterstitialFailover();
        parseNativeFailover();
        parseAppOpenFailover();
    }


    /**
     * Replays the cached response through applyApiResponse, or writes defaults when there is no
     * cache, the cache holds the empty-arrays text, or anything throws, such as a malformed cached
     * string. With no stored entry, getString returns the "" default, which takes the defaults
     * branch.
     */
    public static void loadOfflineData() {
        Log.d(logTag, "setAdsOfflineData: ");
        try {
            // Assigned before applyApiResponse so saveNotificationSettings has preferences to
            // write to.
            prefs = new AdsPreferences(activity);
            String cachedResponse = prefs.sharedPreferences.getString("APIResponce", "");
            if (cachedResponse != null && !cachedResponse.equals("{\"Flags\":[],\"Popup_Ads\":[],\"Trending_Apps\":[]}\n") && !cachedResponse.equals("")) {
                JSONObject cachedJson = new JSONObject(cachedResponse);
                applyApiResponse(cachedJson);
            } else {
                setDefaultAdsData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On this path notification settings are not written to preferences and the failover
            // parsers do not run; the derived fields come straight from setDefaultAdsData.
            setDefaultAdsData();
        }
    }



    /**
     * Splits gridRules into tag ("g") and extra ("gs"): "g:u,gs:a" gives tag "u" and extra "a".
     * Other keys are ignored, and a key that is missing leaves its field untouched, so "g:a" alone
     * keeps the earlier extra. A null rule string and "0" both set tag and extra to "0".
     */
    public static void parseAppOpenFailover() {
        String appOpenRules;
        AppConfig appConfig = SquarePic_AdsConstant.adConfig;
        if (appConfig != null && appConfig.gridRules != null && !SquarePic_AdsConstant.adConfig.gridRules.equals("0")) {
            appOpenRules = SquarePic_AdsConstant.adConfig.gridRules;
        } else {
            AppConfig appConfig2 = SquarePic_AdsConstant.adConfig;
            // Both branches store the same "0" values, so a null gridRules and "0" give the same
            // result.
            if (appConfig2 == null || appConfig2.gridRules == null || !SquarePic_AdsConstant.adConfig.gridRules.equals("0")) {
                AppConfig appConfig3 = SquarePic_AdsConstant.adConfig;
                appConfig3.extra = "0";
                appConfig3.tag = "0";
                return;
            }
            SquarePic_AdsConstant.adConfig.extra = "0";
            SquarePic_AdsConstant.adConfig.tag = "0";
            return;
        }
        // An entry without ':' yields one element, and reading [1] throws
        // ArrayIndexOutOfBoundsException, which is not caught in this method.
        String[] rulesArray = appOpenRules.split(",");
        for (int i = 0; i < rulesArray.length; i++) {
            String[] rulesItemsArray = rulesArray[i].split(":");
            if (rulesItemsArray[0].equals("g")) {
                SquarePic_AdsConstant.adConfig.tag = rulesItemsArray[1];
            } else if (rulesItemsArray[0].equals("gs")) {
                SquarePic_AdsConstant.adConfig.extra = rulesItemsArray[1];
            }
        }
    }

    /**
     * Writes three adConfig values into preferences under keys matching their JSON flag names.
     * Each write is its own edit committed with apply, which returns before the disk write
     * finishes; prefs must already be set.
     */
    public static void saveNotificationSettings() {
        prefs.sharedPreferences.edit().putString("is_notification", SquarePic_AdsConstant.adConfig.notificationEnabled).apply();
        prefs.sharedPreferences.edit().putString("noti_time", SquarePic_AdsConstant.adConfig.notificationHours).apply();
        prefs.sharedPreferences.edit().putString("noti_text", SquarePic_AdsConstant.adConfig.notificationText).apply();
    }

    /**
     * Splits interstitialFailover into googleFallback ("g"), googleSecondaryFallback ("gs"),
     * appLovinFallback ("a") and unityFallback ("u"). "g:u,gs:u,u:a,a:u" gives googleFallback "u",
     * googleSecondaryFallback "u", unityFallback "a" and appLovinFallback "u". A null rule string
     * resets these to the same values as the default string, while "0" sets all four to "0".
     */
    public static void parseInterstitialFailover() {
        String interstitialRules;
        AppConfig appConfig = SquarePic_AdsConstant.adConfig;
        // A real rule string is parsed; null and "0" fall through to the two reset branches below.
        if (appConfig != null && appConfig.interstitialFailover != null && !SquarePic_AdsConstant.adConfig.interstitialFailover.equals("0")) {
            interstitialRules = SquarePic_AdsConstant.adConfig.interstitialFailover;
        } else {
            AppConfig appConfig2 = SquarePic_AdsConstant.adConfig;
            if (appConfig2 == null || appConfig2.interstitialFailover == null || !SquarePic_AdsConstant.adConfig.interstitialFailover.equals("0")) {
                AppConfig appConfig3 = SquarePic_AdsConstant.adConfig;
                appConfig3.googleSecondaryFallback = "u";
                appConfig3.googleFallback = "u";
                appConfig3.unityFallback = "a";
                appConfig3.appLovinFallback = "u";
                return;
            }
            SquarePic_AdsConstant.adConfig.googleSecondaryFallback = "0";
            SquarePic_AdsConstant.adConfig.googleFallback = "0";
            SquarePic_AdsConstant.adConfig.unityFallback = "0";
            SquarePic_AdsConstant.adConfig.appLovinFallback = "0";
            return;
        }
        // Entries apply in order, so a repeated key keeps its last value: "g:u,g:a" leaves
        // googleFallback "a". Targets whose key is absent keep their previous values, and unknown
        // keys are skipped.
        String[] rulesArray = interstitialRules.split(",");
        for (int i = 0; i < rulesArray.length; i++) {
            // "g:u:x" still gives "u", because only index 1 is read; an entry such as "g" with no
            // colon throws ArrayIndexOutOfBoundsException up to applyApiResponse's caller, and in
            // onSuccess that leads to loadOfflineData.
            String[] rulesItemsArray = rulesArray[i].split(":");
            if (rulesItemsArray[0].equals("g")) {
                SquarePic_AdsConstant.adConfig.googleFallback = rulesItemsArray[1];
            } else if (rulesItemsArray[0].equals("gs")) {
                SquarePic_AdsConstant.adConfig.googleSecondaryFallback = rulesItemsArray[1];
            } else if (rulesItemsArray[0].equals("a")) {
                SquarePic_AdsConstant.adConfig.appLovinFallback = rulesItemsArray[1];
            } else if (rulesItemsArray[0].equals("u")) {
                SquarePic_AdsConstant.adConfig.unityFallback = rulesItemsArray[1];
            }
        }
    }

    /**
     * Walks layoutRules with the same "key:target" format as the other two parsers, but has no
     * reset branch: a null or "0" rule string returns without writing anything.
     */
    public static void parseNativeFailover() {
        AppConfig appConfig = SquarePic_AdsConstant.adConfig;
        if (appConfig != null && appConfig.layoutRules != null && !SquarePic_AdsConstant.adConfig.layoutRules.equals("0")) {
            String nativeRules = SquarePic_AdsConstant.adConfig.layoutRules;
            String[] rulesArray = nativeRules.split(",");
            for (int i = 0; i < rulesArray.length; i++) {
                // Each entry is still split and indexed, so a malformed entry such as "g" throws
                // ArrayIndexOutOfBoundsException out of applyApiResponse just as in the other
                // parsers.
                String[] rulesItemsArray = rulesArray[i].split(":");
                // the native fallback targets are read but not kept anywhere
                if (rulesItemsArray[0].equals("g")) {
                    String googleFallback = rulesItemsArray[1];
                } else if (rulesItemsArray[0].equals("gs")) {
                    String googleSecondaryFallback = rulesItemsArray[1];
                }
            }
        }
    }
}
