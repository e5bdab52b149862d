/*
 * Runs app-open ads for the whole process through static state: one cached AppOpenAd, a flag
 * marking an ad on screen, and an activity reference used for showing. The constructor registers
 * the instance for activity callbacks and for process foreground events. On each foreground start
 * with no splash instance present, tryShowAppOpen picks a key from the configured sequence and
 * calls showAppOpenAd. showAppOpenAd shows the cached ad or starts loadAppOpenAd, whose success
 * callback shows the ad while the splash exists. finishSplash passes ad outcomes back by calling
 * the splash's decideNextStep.
 */
package com.peldetra.squarevideo.call.Ads.Other;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.peldetra.squarevideo.call.Activity.SquarePic_SplashActivity;

public class SquarePic_AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public static Activity currentActivity;
    /**
     * Set once the ad is on screen and cleared on dismissal; while it is true, showAppOpenAd does
     * not start a second show.
     */
    public static boolean isShowingAd = false;
    public static SquarePic_MyApplication application;
    public static AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * At most one loaded ad is cached. loadAppOpenAd returns early while this field is non-null,
     * and the field is cleared on dismissal or on a failed show so that the next load can run.
     */
    public static AppOpenAd appOpenAd = null;


    /**
     * ProcessLifecycleOwner calls onStart each time the app as a whole comes to the foreground.
     * The application stored here is the context that AppOpenAd.load uses.
     */
    public SquarePic_AppOpenManager(SquarePic_MyApplication myApplication) {
        application = myApplication;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Does nothing when no splash instance exists.
     */
    public static void finishSplash() {
        if (SquarePic_SplashActivity.instance != null) {
            SquarePic_SplashActivity.instance.decideNextStep();
        }
    }

    /**
     * Key "g" uses the single appOpenUnitId, key "gs" takes the next entry of the '@'-separated
     * appOpenUnitIds, and any other key falls back to appOpenUnitId. flowOfApp allows one fallback
     * on failure: a "g" load retries with AdsConfig.tag when that is "gs", and a "gs" load retries
     * with AdsConfig.extra when that is "g". Each retry passes false, so it cannot retry again.
     */
    public static void loadAppOpenAd(final String admobKey, final Boolean flowOfApp) {
        if (appOpenAd != null) {
            return;
        }
        String googleAppOpenUnitId = SquarePic_AdsConstant.appOpenUnitId;
        if (admobKey.equals("g")) {
            googleAppOpenUnitId = SquarePic_AdsConstant.appOpenUnitId;
        } else if (admobKey.equals("gs")) {
            String[] split = SquarePic_AdsConstant.appOpenUnitIds.split("@");
            // With "a@b" and an index of 2, the index resets to 0, "a" is used, and the index is
            // left at 1.
            if (SquarePic_AdsConstant.appOpenGoogleIndex >= split.length) {
                SquarePic_AdsConstant.appOpenGoogleIndex = 0;
            }
            googleAppOpenUnitId = split[SquarePic_AdsConstant.appOpenGoogleIndex];
            Log.i(SquarePic_AdsConstant.tag, "getGoogle_AppOpen_ID_server: " + SquarePic_AdsConstant.appOpenGoogleIndex + "ID:- " + googleAppOpenUnitId);
            SquarePic_AdsConstant.appOpenGoogleIndex++;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("AppOpen", "onAdFailedToLoad: ");
                if (admobKey.equals("g") && SquarePic_AdsConstant.AdsConfig.tag.equals("gs") && flowOfApp) {
                    loadAppOpenAd(SquarePic_AdsConstant.AdsConfig.tag, false);
                } else if (admobKey.equals("gs") && SquarePic_AdsConstant.AdsConfig.extra.equals("g") && flowOfApp) {
                    loadAppOpenAd(SquarePic_AdsConstant.AdsConfig.extra, false);
                } else {
                    // No other source left to try, so let the splash screen move on.
                    if (SquarePic_SplashActivity.instance != null) {
                        finishSplash();
                    }
                }
            }

            @Override
            public void onAdLoaded(AppOpenAd obj) {
                // The ad is cached before showAppOpenAd runs so that it finds the ad. The ad is
                // shown at once only while the splash exists; otherwise it waits for a later
                // showAppOpenAd call.
                appOpenAd = obj;
                if (SquarePic_SplashActivity.instance != null) {
                    showAppOpenAd(admobKey);
                }
            }
        };
        AdRequest.Builder adRequest = new AdRequest.Builder();
        adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest request = adRequest.build();
        SquarePic_MyApplication myApplication = application;
        AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback = SquarePic_AppOpenManager.loadCallback;
        // Requests a portrait ad. The result arrives later through loadCallback, so this method
        // returns before any outcome is known.
        AppOpenAd.load(myApplication, googleAppOpenUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenAdLoadCallback);

    }



    /**
     * Picks the next key from the comma-separated AdsConfig.appOpenSequence list. "0" skips the ad and
     * lets the splash continue. With no config or no appOpenSequence, the splash advances only for a
     * non-null activity, and onStart passes null.
     */
    public static void tryShowAppOpen(Activity activity) {
        if (SquarePic_AdsConstant.AdsConfig != null) {
            if (SquarePic_AdsConstant.AdsConfig.appOpenSequence != null) {
                // The default key "g" is replaced by the next sequence entry.
                String logicAdsKey = String.valueOf('g');
                if (SquarePic_AdsConstant.AdsConfig.appOpenSequence != null) {
                    String[] split = SquarePic_AdsConstant.AdsConfig.appOpenSequence.split(",");
                    // appOpenIndex wraps like the other rotations, so "g,0,gs" yields g, 0, gs, g
                    // on successive calls.
                    if (SquarePic_AdsConstant.appOpenIndex >= split.length) {
                        SquarePic_AdsConstant.appOpenIndex = 0;
                    }
                    int i = SquarePic_AdsConstant.appOpenIndex;
                    String str = split[i];
                    SquarePic_AdsConstant.appOpenIndex = i + 1;
                    Log.d(SquarePic_AdsConstant.tag, "AppOpen: " + str);
                    logicAdsKey = str;
                }
                if (logicAdsKey.equals("0")) {
                    finishSplash();
                    return;
                } else {
                    showAppOpenAd(logicAdsKey);
                    return;
                }
            }
        }
        if (activity != null) {
            finishSplash();
        }
    }



    /**
     * Dismissal clears the cached ad and immediately preloads the next one with the same key. A
     * failed show drops the ad, so a later call loads a new one, and lets the splash move on.
     */
    public static void showAppOpenAd(final String str) {

        // Shows only when a cached ad exists and no ad is on screen; otherwise control falls
        // through to the logging and load below.
        if (!isShowingAd && appOpenAd != null) {
            Log.d("AppOpenManager", "Will show ad.");
            FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    appOpenAd = null;
                    isShowingAd = false;
                    loadAppOpenAd(str, true);
                    if (currentActivity != null) {
                        finishSplash();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    appOpenAd = null;
                    if (currentActivity != null) {
                        finishSplash();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                }
            };
            appOpenAd.show(currentActivity);
            appOpenAd.setFullScreenContentCallback(fullScreenCallback);
            return;
        }
        Log.d("AppOpenManager", "Can not show ad.");
        if (currentActivity != null) {
            if (SquarePic_SplashActivity.instance == null) {
                finishSplash();
            }
        }
        // Starts a load with the same key and with fallback allowed. If an ad is already cached,
        // for example while one is on screen, the load returns at once; on success while the
        // splash exists, onAdLoaded calls back into this method.
        loadAppOpenAd(str, true);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Activity activity = SquarePic_SplashActivity.instance;
        if (activity == null) {
            tryShowAppOpen(null);
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference when any activity is destroyed, not only the one that is stored.
        currentActivity = null;
    }



}
