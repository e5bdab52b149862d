/*
 * Shows full-screen interstitials from AppLovin MAX, Google Mobile Ads and Unity Ads before a
 * screen change, driven by the remote config in SquarePic_AdsConstant.adConfig. Entry points store
 * the pending intent, the finish flag and the activity in shared static fields, use a per-entry
 * counter to decide whether this call shows an ad, and take a network code from nextFullscreenId.
 * showAdByType then shows a preloaded ad or loads one behind a progress dialog, and a load that
 * fails or times out can hand off to a configured fallback code through showAdByNetwork. Closing,
 * failing or timing out leads to dismissAndFinish, which performs the navigation, and a closed ad
 * calls showAd to preload the next one.
 */
package ads.fullscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class FullscreenAdManager {

    /**
     * Log tag for this class's own messages; showAd also logs under SquarePic_AdsConstant.tag.
     */
    public static final String TAG = "b";

    /**
     * Created and loaded only when null, and set back to null after a load failure, a display
     * failure or a close, so the next request builds a fresh instance.
     */
    public static com.applovin.mediation.ads.MaxInterstitialAd appLovinInterstitial;
    /**
     * Set true by the MAX onAdLoaded callback; the countdown timer polls it each second, and
     * showAdByType checks it to decide between showing the cached ad and falling back.
     */
    public static Boolean appLovinAdLoaded = false;
    /**
     * Holds the ad loaded for code "g" until it is shown; set back to null on load failure and on
     * dismissal.
     */
    public static InterstitialAd adMobInterstitial;
    /**
     * Same role as adMobInterstitial, but for code "gs", loaded with the id from nextBannerUnitId.
     */
    public static InterstitialAd adMobInterstitialAlt;
    /**
     * Created only on the non-preload path of showAdByType; closed when an ad starts showing or in
     * dismissAndFinish.
     */
    public static Dialog progressDialog;
    /**
     * dismissAndFinish starts activities, sends broadcasts and finishes through this reference, so
     * an entry point must set it before any ad path can end.
     */
    public static Activity currentActivity;
    /**
     * Started and then cleared by dismissAndFinish; while null, dismissAndFinish sends a broadcast
     * instead.
     */
    public static Intent pendingIntent = null;
    /**
     * Makes dismissAndFinish finish currentActivity once, after which it is reset to false.
     */
    public static boolean finishOnClose = false;
    public static boolean sdkInitialized = false;

    /**
     * Preloads the next network in the comma-separated adConfig.message rotation, but only when
     * adConfig.preloadEnabled is "1". It runs again after each ad closes, so a cached ad is ready for
     * showAdByType.
     */
    public static void showAd(final Activity activity) {

        // Returns early when adConfig is null; when version is null or 0, it also returns when
        // enabled is null or 0. Any other state goes on to the preload check.
        if (SquarePic_AdsConstant.adConfig == null || SquarePic_AdsConstant.adConfig.version == null ||
                SquarePic_AdsConstant.adConfig.version == 0) {
            if (SquarePic_AdsConstant.adConfig == null) {
                return;
            }
            if (SquarePic_AdsConstant.adConfig.enabled == null || SquarePic_AdsConstant.adConfig.enabled == 0) {
                return;
            }
        }

        // Preload the next ad in the configured rotation
        if (SquarePic_AdsConstant.adConfig.preloadEnabled != null && SquarePic_AdsConstant.adConfig.preloadEnabled.equals("1")) {

            // The rotation index is only read here, not advanced; an index past the end wraps to
            // the first entry, e.g. message "g,a" with index 2 selects "g".
            int splashIndex = SquarePic_AdsConstant.fullscreenIndex;
            String[] splashNet = SquarePic_AdsConstant.adConfig.message.split(",");
            if (splashIndex >= splashNet.length) {
                splashIndex = 0;
            }
            String strCurrentSplash = splashNet[splashIndex];
            Log.d(SquarePic_AdsConstant.tag, "showFullscreen: " + strCurrentSplash);

            // Entries are trimmed and lower-cased, so " G" matches "g". Code "u" has no case here
            // because Unity ads are not preloaded.
            String strCurrent = strCurrentSplash.trim().toLowerCase();
            Log.d(TAG, "SquarePic_mPreloadNextTurnAds: " + strCurrent);

            switch (strCurrent) {
                case "gs":
                    // type is "1" here, so the timer is not started and the ad is only cached for
                    // showAdByType; isPrimary true still allows no fallback, since fallback needs
                    // type "0".
                    showAdMobInterstitialAlt(activity, SquarePic_AdsConstant.nextBannerUnitId(), SquarePic_AdsConstant.adConfig.preloadEnabled, true);
                    break;
                case "a":
                    showAppLovinAd(activity, SquarePic_AdsConstant.adConfig.preloadEnabled, true);
                    break;
                case "g":
                    showAdMobInterstitial(activity, SquarePic_AdsConstant.splashUnitId, SquarePic_AdsConstant.adConfig.preloadEnabled, true);
                    break;
                default:
                    // An unknown code performs the pending navigation immediately.
                    dismissAndFinish();
                    break;
            }
        }
    }

    /**
     * Loads a MAX interstitial. With type "0" a 30-second timer shows it as soon as it loads; with
     * any other type it is only loaded, for showAdByType to show later. isPrimary lets a timeout
     * or load failure fall back to showDefaultAd, but only when type is "0".
     */
    public static void showAppLovinAd(final Activity activity, String type, final boolean isPrimary) {
        // Reset first so the timer never shows an ad that loaded before this call.
        appLovinAdLoaded = false;
        if (SquarePic_AdsConstant.isNetworkConnected(activity)) {
            // Waits up to 30 seconds for the ad to finish loading
            final CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long l) {
                    // Polls the loaded flag once per second; cancel stops the timer so onFinish
                    // does not also run and navigate while the ad is on screen.
                    if (appLovinAdLoaded) {
                        cancel();
                        try {
                            appLovinInterstitial.showAd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, "onTick:AppLovin ");
                    }
                }

                @Override
                public void onFinish() {
                    // Reached only after 30 seconds with no load. Primary calls try the fallback
                    // network; non-primary calls, which come from showAdByNetwork, navigate, so
                    // fallbacks never chain further.
                    if (type != null && type.equals("0") && isPrimary) {
                        showDefaultAd(activity);
                    } else {
                        dismissAndFinish();
                    }
                    Log.d(TAG, "onTickFinish:AppLovin ");
                }
            };
            // Only the immediate-show mode starts the timer; in preload mode the load callbacks
            // alone decide the outcome.
            if (type != null && type.equals("0")) {
                countDownTimer.start();
                Log.d(TAG, "showCountDownTimer:AppLovin ");
            }

            // When an instance already exists, no new load is started and the timer relies on the
            // earlier load having set appLovinAdLoaded.
            if (appLovinInterstitial == null) {
                // SquarePic_AdsConstant.testDeviceId is passed as the MAX ad unit id.
                appLovinInterstitial = new MaxInterstitialAd(SquarePic_AdsConstant.testDeviceId, activity);
                appLovinInterstitial.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        Log.d(TAG, "onAdLoaded:AppLovin ");
                        appLovinAdLoaded = true;
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {

                        appLovinAdLoaded = false;
                        // Clearing the instance makes the next call create and load a new one
                        // instead of reusing the failed one.
                        appLovinInterstitial = null;
                        Log.d(TAG, "onAdLoadFailed:AppLovin " + error.getMessage());
                        if (type != null && type.equals("0") && isPrimary) {
                            showDefaultAd(activity);
                        } else {
                            dismissAndFinish();
                        }
                        if (countDownTimer != null)
                            countDownTimer.cancel();
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        Log.d(TAG, "onAdDisplayed:AppLovin ");

                        // The progress dialog stays up until the ad covers the screen.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        // Cleared before navigating so the preload started by showAd below builds
                        // a new instance.
                        appLovinInterstitial = null;
                        Log.d(TAG, "onAdHidden:AppLovin ");
                        if (countDownTimer != null)
                            countDownTimer.cancel();
                        dismissAndFinish();

                        // Starts preloading the next network in the rotation, which only happens
                        // when preloadEnabled is "1".
                        showAd(activity);
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {

                        Log.d(TAG, "onAdClicked:AppLovin ");
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        // Navigates and starts the next preload without trying a fallback network.
                        appLovinInterstitial = null;
                        Log.d(TAG, "onAdDisplayFailed:AppLovin " + error.getMessage());
                        dismissAndFinish();
                        showAd(activity);
                        if (countDownTimer != null)
                            countDownTimer.cancel();
                    }
                });
                appLovinInterstitial.loadAd();
            }

        }
    }

    /**
     * Shows an ad on every Nth call, where N is adConfig.showExtraInterstitialPriority; the other calls navigate
     * at once. For example, with N=3 the counter goes 1 and 2 (navigate), then 3 wraps to 0 (ad).
     * N=1 shows every time. A null or 0 value, or no network, means navigate only.
     */
    public static void showFrequencyCappedAd(Activity activity, Intent intent, boolean toFinish) {
        Log.d(TAG, "showFullscreenTestCalled: ");
        pendingIntent = intent;
        finishOnClose = toFinish;
        currentActivity = activity;
        if (SquarePic_AdsConstant.isNetworkConnected(activity)) {
            if (SquarePic_AdsConstant.adConfig != null && SquarePic_AdsConstant.adConfig.showExtraInterstitialPriority != null && SquarePic_AdsConstant.adConfig.showExtraInterstitialPriority != 0) {
                SquarePic_AdsConstant.openCounter++;
                if (SquarePic_AdsConstant.openCounter >= SquarePic_AdsConstant.adConfig.showExtraInterstitialPriority) {
                    SquarePic_AdsConstant.openCounter = 0;
                }
                if (SquarePic_AdsConstant.openCounter == 0) {
                    showAdByType(activity, SquarePic_AdsConstant.nextFullscreenId());

                } else {
                    currentActivity = activity;
                    dismissAndFinish();
                }
            } else {
                currentActivity = currentActivity;
                dismissAndFinish();
            }
        } else {
            currentActivity = currentActivity;
            dismissAndFinish();
        }
    }

    /**
     * Same scheme as showFrequencyCappedAd, but the period comes from adConfig.version and the
     * counter is nativeCounter. For example, with version 2 the calls alternate: 1 navigates, then
     * 2 wraps to 0 and shows an ad.
     */
    public static void showFrequencyCappedAdSecond(Activity activity, Intent intent, boolean toFinish) {
        Log.d(TAG, "showFullscreenTestCalled: ");
        pendingIntent = intent;
        finishOnClose = toFinish;
        currentActivity = activity;
        // Without a network connection the counter is left unchanged and the call only navigates.
        if (SquarePic_AdsConstant.isNetworkConnected(activity)) {
            if (SquarePic_AdsConstant.adConfig != null && SquarePic_AdsConstant.adConfig.version != null && SquarePic_AdsConstant.adConfig.version != 0) {
                // The counter is shared in SquarePic_AdsConstant, so it keeps counting across
                // activities for as long as the process lives.
                SquarePic_AdsConstant.nativeCounter++;
                if (SquarePic_AdsConstant.nativeCounter >= SquarePic_AdsConstant.adConfig.version) {
                    SquarePic_AdsConstant.nativeCounter = 0;
                }
                if (SquarePic_AdsConstant.nativeCounter == 0) {
                    showAdByType(activity, SquarePic_AdsConstant.nextFullscreenId());

                } else {
                    currentActivity = activity;
                    dismissAndFinish();
                }
            } else {
                currentActivity = currentActivity;
                dismissAndFinish();
            }
        } else {
            currentActivity = currentActivity;
            dismissAndFinish();
        }
    }

    /**
     * Same scheme again, with adConfig.enabled as the period and rewardCounter as the counter;
     * null or 0 means navigate only.
     */
    public static void showFrequencyCappedAdThird(Activity activity, Intent intent, boolean toFinish) {
        Log.d(TAG, "showFullscreenTestCalled: ");
        pendingIntent = intent;
        finishOnClose = toFinish;
        currentActivity = activity;
        if (SquarePic_AdsConstant.isNetworkConnected(activity)) {
            if (SquarePic_AdsConstant.adConfig != null && SquarePic_AdsConstant.adConfig.enabled != null && SquarePic_AdsConstant.adConfig.enabled != 0) {
                SquarePic_AdsConstant.rewardCounter++;
                // A period of 1 wraps the counter to 0 on every call, so every call shows an ad.
                if (SquarePic_AdsConstant.rewardCounter >= SquarePic_AdsConstant.adConfig.enabled) {
                    SquarePic_AdsConstant.rewardCounter = 0;
                }
                if (SquarePic_AdsConstant.rewardCounter == 0) {
                    // nextFullscreenId supplies the network code that showAdByType dispatches on.
                    showAdByType(activity, SquarePic_AdsConstant.nextFullscreenId());

                } else {
                    currentActivity = activity;
                    dismissAndFinish();
                }
            } else {
                currentActivity = currentActivity;
                dismissAndFinish();
            }
        } else {
            currentActivity = currentActivity;
            dismissAndFinish();
        }
    }

    /**
     * Same scheme, using adConfig.callEndAdsPriority and heightCounter.
     */
    public static void showFrequencyCappedAdFourth(Activity activity, Intent intent, boolean toFinish) {
        Log.d(TAG, "showFullscreenTestCalled: ");
        pendingIntent = intent;
        finishOnClose = toFinish;
        currentActivity = activity;
        // Stores the navigation state before the checks, so each branch below can navigate through
        // dismissAndFinish.
        if (SquarePic_AdsConstant.isNetworkConnected(activity)) {
            if (SquarePic_AdsConstant.adConfig != null && SquarePic_AdsConstant.adConfig.callEndAdsPriority != null && SquarePic_AdsConstant.adConfig.callEndAdsPriority != 0) {
                SquarePic_AdsConstant.heightCounter++;
                // The period is read again on every call, so a config change takes effect at the
                // next call; a counter already above a smaller new period wraps to 0 at once.
                if (SquarePic_AdsConstant.heightCounter >= SquarePic_AdsConstant.adConfig.callEndAdsPriority) {
                    SquarePic_AdsConstant.heightCounter = 0;
                }
                if (SquarePic_AdsConstant.heightCounter == 0) {
                    showAdByType(activity, SquarePic_AdsConstant.nextFullscreenId());

                } else {
                    currentActivity = activity;
                    dismissAndFinish();
                }
            } else {
                currentActivity = currentActivity;
                dismissAndFinish();
            }
        } else {
            currentActivity = currentActivity;
            dismissAndFinish();
        }
    }

    /**
     * Same scheme, using adConfig.callStartAdsPriority and interstitialCounter.
     */
    public static void showFrequencyCappedAdFifth(Activity activity, Intent intent, boolean toFinish) {
        Log.d(TAG, "showFullscreenTestCalled: ");
        pendingIntent = intent;
        finishOnClose = toFinish;
        currentActivity = activity;
        // No connection skips both the counter and the ad.
        if (SquarePic_AdsConstant.isNetworkConnected(activity)) {
            if (SquarePic_AdsConstant.adConfig != null && SquarePic_AdsConstant.adConfig.callStartAdsPriority != null && SquarePic_AdsConstant.adConfig.callStartAdsPriority != 0) {
                SquarePic_AdsConstant.interstitialCounter++;
                if (SquarePic_AdsConstant.interstitialCounter >= SquarePic_AdsConstant.adConfig.callStartAdsPriority) {
                    SquarePic_AdsConstant.interstitialCounter = 0;
                }
                // Only the call that wraps the counter to 0 shows an ad; the calls in between
                // navigate at once.
                if (SquarePic_AdsConstant.interstitialCounter == 0) {
                    showAdByType(activity, SquarePic_AdsConstant.nextFullscreenId());

                } else {
                    currentActivity = activity;
                    dismissAndFinish();
                }
            } else {
                currentActivity = currentActivity;
                dismissAndFinish();
            }
        } else {
            currentActivity = currentActivity;
            dismissAndFinish();
        }
    }

    /**
     * Loads a Google interstitial with the given unit id and calls the same way as showAppLovinAd:
     * with type "0" a 30-second timer shows it once loaded, otherwise it is cached in
     * adMobInterstitial for showAdByType. Primary calls fall back through showSecondaryAd, and
     * only when type is "0".
     */
    public static void showAdMobInterstitial(final Activity activity, String id, String type, final boolean isPrimary) {
        // Before the Google SDK reports initialization, the call navigates at once without
        // loading.
        if (sdkInitialized) {
            final CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // The field is checked rather than a load result, so an ad already cached from
                    // a preload is shown on the first tick.
                    if (adMobInterstitial != null) {
                        cancel();
                        try {
                            adMobInterstitial.show(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, "onTick:Google ");
                    }
                }

                public void onFinish() {
                    // After 30 seconds with nothing loaded, a primary call in immediate mode tries
                    // the googleFallback network.
                    if (type != null && type.equals("0") && isPrimary) {
                        showSecondaryAd(activity);
                    } else {
                        dismissAndFinish();
                    }
                }
            };
            if (type != null && type.equals("0")) {
                countDownTimer.start();
                Log.d(TAG, "showCountDownTimer:Google ");
            }

            // Built before loading and attached in onAdLoaded, so it handles both the immediate
            // show and a later show from showAdByType.
            final FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Clearing the slot after a close makes showAdByType fall back until the next
                    // preload fills it again.
                    adMobInterstitial = null;
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    dismissAndFinish();
                    // Navigation happens first, then showAd preloads the next rotation entry.
                    showAd(activity);
                    Log.i("Admob", "onAdClosed:Google ");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d(TAG, "onAdFailedToShowFullScreenContent:Google " + adError.toString());
                    // A show failure navigates and stops the timer without trying a fallback.
                    dismissAndFinish();

                    if (countDownTimer != null)
                        countDownTimer.cancel();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d(TAG, "onAdShowedFullScreenContent:Google ");

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            };

            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();

            InterstitialAd.load(activity, id, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Log.d(TAG, "onAdFailedToLoad:Google " + adError.toString());
                    adMobInterstitial = null;
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    // A load failure cancels the timer, so its onFinish cannot run a second
                    // fallback or navigation.
                    if (type != null && type.equals("0") && isPrimary) {
                        showSecondaryAd(activity);
                    } else {

                        dismissAndFinish();
                    }
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {

                    Log.d(TAG, "onAdLoaded:Google ");
                    // Only stores the ad; showing is left to the timer's next tick or to
                    // showAdByType.
                    adMobInterstitial = interstitialAd;
                    adMobInterstitial.setFullScreenContentCallback(fullScreenContentCallback);
                }
            });

        } else {
            dismissAndFinish();
        }
    }

    /**
     * Same flow as showAdMobInterstitial, but it fills adMobInterstitialAlt and falls back through
     * showTertiaryAd; used for code "gs".
     */
    public static void showAdMobInterstitialAlt(final Activity activity, String id, String type, final boolean isPrimary) {
        if (sdkInitialized) {
            final CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {

                public void onTick(long millisUntilFinished) {
                    if (adMobInterstitialAlt != null) {
                        cancel();
                        try {
                            adMobInterstitialAlt.show(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, "onTick:Google ");
                    }
                }

                public void onFinish() {
                    if (type != null && type.equals("0") && isPrimary) {
                        // The timeout fallback uses googleSecondaryFallback rather than
                        // googleFallback.
                        showTertiaryAd(activity);
                    } else {
                        dismissAndFinish();
                    }
                }
            };
            if (type != null && type.equals("0")) {
                countDownTimer.start();
                Log.d(TAG, "showCountDownTimer:Google ");
            }

            final FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Clearing the alt slot means a later "gs" request in preload mode falls back
                    // until showAd loads a new one.
                    adMobInterstitialAlt = null;
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    dismissAndFinish();
                    // Preloading the next ad only does anything when preloadEnabled is "1".
                    showAd(activity);
                    Log.i("Admob", "onAdClosed:Google ");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d(TAG, "onAdFailedToShowFullScreenContent:Google " + adError.toString());
                    dismissAndFinish();

                    if (countDownTimer != null)
                        countDownTimer.cancel();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d(TAG, "onAdShowedFullScreenContent:Google ");

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            };

            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();

            InterstitialAd.load(activity, id, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Log.d(TAG, "onAdFailedToLoad:Google " + adError.toString());
                    adMobInterstitialAlt = null;
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    if (type != null && type.equals("0") && isPrimary) {
                        // Only primary calls in immediate mode reach the tertiary fallback; a
                        // fallback call navigates.
                        showTertiaryAd(activity);
                    } else {

                        dismissAndFinish();
                    }
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {

                    Log.d(TAG, "onAdLoaded:Google ");
                    // Kept for the timer or for showAdByType to show.
                    adMobInterstitialAlt = interstitialAd;
                    adMobInterstitialAlt.setFullScreenContentCallback(fullScreenContentCallback);
                }
            });

        } else {
            dismissAndFinish();
        }
    }

    /**
     * When preloadEnabled is "1", shows the ad preloaded by showAd or falls back. Otherwise it shows a
     * progress dialog and loads now. The timer runs only when preloadEnabled is "0".
     */
    public static void showAdByType(final Activity activity, String name) {
        // Reads adConfig without a null check, so callers must have a non-null config; the
        // frequency-capped entry points check this before calling.
        String type = SquarePic_AdsConstant.adConfig.preloadEnabled;
        if (type != null && type.equals("1")) {
            // Ads were preloaded: show the cached one or fall back to another network
            switch (name) {
                case "a":
                    // The flag stays true after a show until a new load call resets it.
                    if (appLovinAdLoaded) {
                        try {
                            appLovinInterstitial.showAd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The AppLovin fallback comes from appLovinFallback through showDefaultAd.
                        showDefaultAd(activity);
                    }
                    break;
                case "u":
                    // Unity is never preloaded, so it is shown directly; isPrimary true allows its
                    // fallback when Unity is not initialized.
                    showUnityAd(activity, true);
                    break;
                case "gs":
                    if (adMobInterstitialAlt != null) {
                        try {
                            adMobInterstitialAlt.show(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // No cached alt ad: fall back to the googleSecondaryFallback network.
                        showTertiaryAd(activity);
                    }
                    break;
                case "g":
                    if (adMobInterstitial != null) {
                        try {
                            adMobInterstitial.show(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showSecondaryAd(activity);
                    }
                    break;
                default:
                    dismissAndFinish();
                    break;
            }
        } else {
            // The dialog is not cancelable, so it stays up until an ad starts showing or
            // dismissAndFinish closes it.
            progressDialog = new Dialog(activity);
            progressDialog.setContentView(R.layout.ads_progress_dialog);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The same codes as the preload branch, but each one now loads with type "0", so its
            // 30-second timer and fallback apply.
            switch (name) {
                case "gs":
                    showAdMobInterstitialAlt(activity, SquarePic_AdsConstant.nextBannerUnitId(), SquarePic_AdsConstant.adConfig.preloadEnabled, true);
                    break;
                case "a":
                    showAppLovinAd(activity, SquarePic_AdsConstant.adConfig.preloadEnabled, true);
                    break;
                case "u":
                    showUnityAd(activity, true);
                    break;
                case "g":
                    showAdMobInterstitial(activity, SquarePic_AdsConstant.splashUnitId, SquarePic_AdsConstant.adConfig.preloadEnabled, true);
                    break;
                default:
                    dismissAndFinish();
                    break;
            }
        }
    }


    /**
     * The fallback network code comes from adConfig.appLovinFallback. The default "0" matches no code in
     * showAdByNetwork, so it navigates.
     */
    public static void showDefaultAd(Activity activity) {
        // Defaults to "0", which showAdByNetwork treats as navigate, so a missing fallback setting
        // never throws there.
        String defaultNet = "0";
        if (SquarePic_AdsConstant.adConfig != null && SquarePic_AdsConstant.adConfig.appLovinFallback != null) {
            defaultNet = SquarePic_AdsConstant.adConfig.appLovinFallback;
        }
        showAdByNetwork(activity, defaultNet);
    }

    /**
     * Runs a fallback network as a non-primary call with type "0": it gets its own 30-second
     * timer, but a second failure navigates instead of falling back again. Any name other than
     * "a", "u", "gs" or "g" navigates at once.
     */
    public static void showAdByNetwork(Activity activity, String name) {
        if (name.equals("a")) {
            showAppLovinAd(activity, "0", false);
        } else if (name.equals("u")) {
            showUnityAd(activity, false);
        } else if (name.equals("gs")) {
            // The alt AdMob unit id comes from nextBannerUnitId, while "g" uses the fixed
            // splashUnitId.
            showAdMobInterstitialAlt(activity, SquarePic_AdsConstant.nextBannerUnitId(), "0", false);
        } else if (name.equals("g")) {
            showAdMobInterstitial(activity, SquarePic_AdsConstant.splashUnitId, "0", false);
        } else {
            dismissAndFinish();
        }
    }

    /**
     * The fallback code comes from adConfig.googleFallback; "0" means navigate.
     */
    public static void showSecondaryAd(Activity activity) {
        // "0" stays in place when the config or its googleFallback is missing.
        String defaultNet = "0";
        if (SquarePic_AdsConstant.adConfig != null && SquarePic_AdsConstant.adConfig.googleFallback != null) {
            defaultNet = SquarePic_AdsConstant.adConfig.googleFallback;
        }
        showAdByNetwork(activity, defaultNet);
    }

    /**
     * The fallback code comes from adConfig.googleSecondaryFallback; "0" means navigate.
     */
    public static void showTertiaryAd(Activity activity) {
        // As in showSecondaryAd, "0" is kept when there is no config value, so the call navigates.
        String defaultNet = "0";
        if (SquarePic_AdsConstant.adConfig != null && SquarePic_AdsConstant.adConfig.googleSecondaryFallback != null) {
            defaultNet = SquarePic_AdsConstant.adConfig.googleSecondaryFallback;
        }
        showAdByNetwork(activity, defaultNet);
    }

    /**
     * Shows only if UnityAds is initialized. Otherwise a primary call falls back to the code in
     * adConfig.unityFallback, and a non-primary call navigates.
     */
    public static void showUnityAd(final Activity activity, boolean isPrimary) {
        if (UnityAds.isInitialized()) {
            // The show listener covers both outcomes: failure and completion each navigate and
            // start the next preload.
            UnityAds.show(activity, SquarePic_AdsConstant.interstitialPlacement, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    // Here the preload starts before navigation, the reverse of the completion
                    // callback.
                    showAd(activity);
                    dismissAndFinish();
                    Log.d(TAG, "onUnityAdsShowFailure: " + error.toString());

                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                    Log.d(TAG, "onUnityAdsShowStart: ");
                    // The progress dialog is closed as soon as the Unity ad starts.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onUnityAdsShowClick(String placementId) {
                    Log.d(TAG, "onUnityAdsShowClick: ");

                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {

                    // Navigates once the Unity ad completes, whatever the completion state.
                    dismissAndFinish();
                    showAd(activity);


                    Log.d(TAG, "onUnityAdsShowComplete: ");

                }
            });
            Log.i(TAG, "showUnityAds: ");
        } else {
            Log.i(TAG, "notshowUnityAds: ");
            if (isPrimary) {
                String defaultNet = "0";
                // The Unity fallback code is read from unityFallback, with "0" meaning navigate.
                if (SquarePic_AdsConstant.adConfig != null && SquarePic_AdsConstant.adConfig.unityFallback != null) {
                    defaultNet = SquarePic_AdsConstant.adConfig.unityFallback;
                }
                showAdByNetwork(activity, defaultNet);
            } else {
                // A non-primary Unity request, coming from showAdByNetwork, has no further
                // fallback and navigates.
                dismissAndFinish();
            }
        }
    }

    /**
     * Ends every ad flow: closes the progress dialog, then either starts the pending intent or
     * broadcasts identifyActivityName, and finishes currentActivity if requested. It uses
     * currentActivity without a null check, so an entry point must set it before this runs.
     */
    public static void dismissAndFinish() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // The dismiss is wrapped because the dialog's activity may already be finishing when a
            // late callback arrives.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (pendingIntent != null) {
            currentActivity.startActivity(pendingIntent);
            // Cleared after starting, so a second call, such as a timeout after a close,
            // broadcasts instead of starting the same screen again.
            pendingIntent = null;
        } else {
            // With no target screen, an intent with action identifyActivityName is broadcast so a
            // listener can react to the ad ending.
            Intent intent = new Intent(SquarePic_AdsConstant.identifyActivityName);
            currentActivity.sendBroadcast(intent);
        }
        if (finishOnClose) {
            currentActivity.finish();

            // Reset so a later flow does not finish its activity unless it asks for that again.
            finishOnClose = false;
        }
    }
}
