package com.peldetra.squarevideo.call.Ads.Other;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import b.p.h;
import b.p.k;
import b.p.t;
import b.p.u;

import c.f.b.b.a.m;
import c.f.b.b.a.v.a_2;
import c.f.b.b.a.z.b.g1;
import c.f.b.b.d.l;
import c.f.b.b.g.a.ak;
import c.f.b.b.g.a.dt;
import c.f.b.b.g.a.et;
import c.f.b.b.g.a.gq;
import c.f.b.b.g.a.n50;
import c.f.b.b.g.a.nr;
import c.f.b.b.g.a.pp;
import c.f.b.b.g.a.qp;
import c.f.b.b.g.a.sq;
import c.f.b.b.g.a.wp;

import com.peldetra.squarevideo.call.Activity.SquarePic_SplashActivity;

/**
 * Registers for activity lifecycle callbacks when constructed and keeps a single cached app open
 * ad in static fields.
 */
public class SquarePic_AppOpenManager implements Application.ActivityLifecycleCallbacks, k {

    public static Activity currentActivity;
    public static boolean isShowingAd = false;
    public static SquarePic_MyApplication application;
    public static a_2.a_3 loadCallback;
    public static a_2 appOpenAd = null;


    public SquarePic_AppOpenManager(SquarePic_MyApplication myApplication) {
        application = myApplication;
        application.registerActivityLifecycleCallbacks(this);
        u.l.i.a(this);
    }

    public static void finishSplash() {
        if (SquarePic_SplashActivity.instance != null) {
            SquarePic_SplashActivity.instance.decideNextStep();
        }
    }

    /**
     * Only one ad is held at a time: while one is cached, nothing new is loaded. Key "g" uses
     * appOpenUnitId, "gs" rotates through the '@'-separated appOpenUnitIds, and any other key
     * falls back to appOpenUnitId.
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
            if (SquarePic_AdsConstant.appOpenGoogleIndex >= split.length) {
                SquarePic_AdsConstant.appOpenGoogleIndex = 0;
            }
            googleAppOpenUnitId = split[SquarePic_AdsConstant.appOpenGoogleIndex];
            Log.i(SquarePic_AdsConstant.tag, "getGoogle_AppOpen_ID_server: " + SquarePic_AdsConstant.appOpenGoogleIndex + "ID:- " + googleAppOpenUnitId);
            SquarePic_AdsConstant.appOpenGoogleIndex++;
        }

        loadCallback = new a_2.a_3() {
            @Override
            public void a(m loadAdError) {
                Log.d("AppOpen", "onAdFailedToLoad: ");
                // A failed "g" load retries once as "gs" when AdsConfig.tag is "gs", and the
                // reverse uses AdsConfig.extra. The retry passes false, so it cannot chain into a
                // further fallback. tag and extra must be non-null.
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
            public void b(Object obj) {
                // The ad is shown right away only while the splash instance exists. Otherwise it
                // stays cached for a later show call.
                appOpenAd = (a_2) obj;
                if (SquarePic_SplashActivity.instance != null) {
                    showAppOpenAd(admobKey);
                }
            }
        };
        dt adRequest = new dt();
        adRequest.d.add("YOUR_TEST_DEVICE_ID");
        et request = new et(adRequest);
        SquarePic_MyApplication myApplication = application;
        a_2.a_3 appOpenAdLoadCallback = SquarePic_AppOpenManager.loadCallback;
        l.f(myApplication, "Context cannot be null.");
        l.f(googleAppOpenUnitId, "adUnitId cannot be null.");
        n50 adapterCreator = new n50();
        pp requestConverter = pp.a;
        try {
            qp adSize = qp.p();
            // If the manager comes back null, no request is sent and neither load callback ever
            // runs.
            nr adManager = (nr) new gq(sq.f.b, myApplication, adSize, googleAppOpenUnitId, adapterCreator).d(myApplication, false);
            wp appOpenConfig = new wp(1);
            if (adManager != null) {
                adManager.U3(appOpenConfig);
                adManager.m4(new ak(appOpenAdLoadCallback, googleAppOpenUnitId));
                adManager.s3(requestConverter.a(myApplication, request));
            }
        } catch (RemoteException e) {
            g1.l("#007 Could not call remote method.", e);
        }

    }



    /**
     * Picks the next key from the comma-separated AdsConfig.logoUrl list. "0" skips the ad and
     * lets the splash continue. With no config or no logoUrl, the splash advances only for a
     * non-null activity, and onStart passes null.
     */
    public static void tryShowAppOpen(Activity activity) {
        if (SquarePic_AdsConstant.AdsConfig != null) {
            if (SquarePic_AdsConstant.AdsConfig.logoUrl != null) {
                String logicAdsKey = String.valueOf('g');
                if (SquarePic_AdsConstant.AdsConfig.logoUrl != null) {
                    String[] split = SquarePic_AdsConstant.AdsConfig.logoUrl.split(",");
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
     * a() clears the cached ad and immediately preloads the next one with the same key. b() only
     * lets the splash move on.
     */
    public static void showAppOpenAd(final String str) {

        if (!isShowingAd && appOpenAd != null) {
            Log.d("AppOpenManager", "Will show ad.");
            c.f.b.b.a.l fullScreenCallback = new c.f.b.b.a.l() {
                @Override
                public void a() {
                    appOpenAd = null;
                    isShowingAd = false;
                    loadAppOpenAd(str, true);
                    if (currentActivity != null) {
                        finishSplash();
                    }
                }

                @Override
                public void b(c.f.b.b.a.a_2 adError) {
                    if (currentActivity != null) {
                        finishSplash();
                    }
                }

                @Override
                public void d() {
                    isShowingAd = true;
                }
            };
            appOpenAd.b(currentActivity);
            appOpenAd.a(fullScreenCallback);
            return;
        }
        // With nothing to show, a load starts instead. Its success callback shows the ad itself if
        // the splash is still present.
        Log.d("AppOpenManager", "Can not show ad.");
        if (currentActivity != null) {
            if (SquarePic_SplashActivity.instance == null) {
                finishSplash();
            }
        }
        loadAppOpenAd(str, true);
    }


    /**
     * On start the ad is tried only when no splash instance exists, because the splash runs its
     * own flow.
     */
    @t(h.a_2.ON_START)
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
        currentActivity = null;
    }



}
