/*
 * Holds ad state shared by the whole process in static fields: unit-id lists, rotation cursors and
 * one shared AppConfig, plus small helpers that the other ad classes call directly. Each next*Id
 * method splits a delimited string and hands out its entries in turn, wrapping to the first entry
 * once its cursor runs past the end. Because the cursors are static, the position is kept from one
 * call to the next for the life of the process. nextRotation and showTrendingAppDialog count calls
 * against limits read from AdsConfig, and the dialog appears only on the call where its counter
 * wraps to zero. The remaining helpers check connectivity and open this app's store listing.
 */
package com.peldetra.squarevideo.call.Ads.Other;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.config.AppConfig;
import app.ads.config.MoreAppItem;
import app.ads.helper.AdsPreferences;

import com.bumptech.glide.Glide;
import com.peldetra.squarevideo.R;

import java.util.ArrayList;
import java.util.Random;

public class SquarePic_AdsConstant {


    /**
     * Set once, during class initialization, by a native method, so the native library must
     * already be loaded when this class is first used; otherwise class initialization fails.
     */
    public static String adsUrl = AdsUrl();

    public static native String AdsUrl();

    /**
     * Prefix that is joined with a MoreAppItem icon value to form the image URL loaded in
     * showTrendingAppDialog.
     */
    public static String adsIconBaseUrl = AdsIconBaseUrl();

    public static native String AdsIconBaseUrl();

    public static String tag = SquarePic_AdsConstant.class.getSimpleName();
    public static AdsPreferences adHelper;
    public static int fullscreenIndex = 0;
    public static int interstitialIndex = 0;

    /**
     * Scales by the horizontal physical dpi (xdpi) rather than the logical density, using float
     * division. For example, xdpi 320 with i = 10 gives 320 / 160 * 10 = 20 pixels.
     */
    public static int dpToPixels(Activity activity, int i) {
        return Math.round(activity.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT * i);
    }

    //////*********************** Some Constant *************************//////
    public static int nativeIndex = 0;
    public static int splashIndex = 0;
    public static String ratedKey = "RatedKey";
    public static boolean adsEnabled = false;
    public static String identifyActivityName = "IdentifyActivity";
    public static AppConfig AdsConfig = new AppConfig();
    /**
     * Refers to the same object as AdsConfig, not a copy, so changes made through either name are
     * seen by both. Assigning a new object to AdsConfig later does not update this field.
     */
    public static AppConfig adConfig = AdsConfig;


    public static String interstitialPlacement = "Interstitial_Android";
    public static String appId = "YOUR_GAME_ID";
    public static String accountId = "YOUR_GAME_ID";
    ///*********************** Google Ads *************************//////
    public static String splashUnitId = "YOUR_AD_UNIT_ID_1";
    public static String rewardUnitId = "YOUR_AD_UNIT_ID_2";
    public static String appOpenUnitId = "YOUR_AD_UNIT_ID_3";

    // '@'-separated lists, rotated through one after another
    public static String bannerUnitIds = "YOUR_AD_UNIT_ID_1";
    /**
     * Rotated by nextNativeUnitId using nativeIndexRotation as its cursor.
     */
    public static String nativeUnitIds = "YOUR_AD_UNIT_ID_2";
    public static String appOpenUnitIds = "YOUR_AD_UNIT_ID_3";

    public static String testDeviceId = "YOUR_TEST_DEVICE_ID";
    public static int bannerIndex = 0;

    public static int nativeIndexRotation = 0;
    /**
     * Returns the entry at the cursor and then advances the cursor; a cursor past the end is reset
     * to 0 before the read. With "a@b", successive calls return a, b, a. The string is split again
     * on every call, so shortening the list is handled by the wrap check.
     */
    public static String nextNativeUnitId() {
        String[] split = nativeUnitIds.split("@");
        if (nativeIndexRotation >= split.length) {
            nativeIndexRotation = 0;
        }
        int i = nativeIndexRotation;
        String str = split[i];
        nativeIndexRotation = i + 1;
        return str;
    }

    /**
     * Uses the same rotation as nextNativeUnitId, over bannerUnitIds with bannerIndex as its
     * cursor.
     */
    public static String nextBannerUnitId() {
        String[] split = bannerUnitIds.split("@");
        if (bannerIndex >= split.length) {
            bannerIndex = 0;
        }
        int i = bannerIndex;
        String str = split[i];
        bannerIndex = i + 1;
        return str;
    }
    /**
     * Rotates over the comma-separated AdsConfig.message using fullscreenIndex, so "x,y,z" gives
     * x, y, z, x on four calls. AdsConfig.message must be non-null.
     */
    public static String nextFullscreenId() {
        String[] split = AdsConfig.message.split(",");
        if (fullscreenIndex >= split.length) {
            fullscreenIndex = 0;
        }
        int i = fullscreenIndex;
        String str = split[i];
        fullscreenIndex = i + 1;
        Log.d(tag, "showFullscreen: " + str);
        return str;
    }
    public static int appOpenCounter = 0;
    public static int appOpenGoogleIndex = 0;
    public static int rewardCounter = 0;
    public static int openCounter = 0;
    public static int appOpenIndex = 0;
    public static int interstitialCounter = 0;
    public static int nativeCounter = 0;
    public static int heightCounter = 0;
    public static int rotationIndex = 0;
    /**
     * Steps a counter through 0..limit-1 and returns it, or returns -1 when there is no config or
     * the limit is 0. The counter is incremented before the check, so from a fresh start with a
     * limit of 3 the calls return 1, 2, 0, 1, and a limit of 1 returns 0 every time.
     */
    public static int nextRotation() {
        if (AdsConfig == null || AdsConfig.limit == 0) {
            return -1;
        }
        rotationIndex++;
        if (rotationIndex >= AdsConfig.limit) {
            rotationIndex = 0;
        }
        return rotationIndex;
    }
    public static boolean isNetworkConnected(Activity activity) {
        // "connectivity" is the name of the connectivity system service; the method returns true
        // only when an active network exists and reports that it is connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService("connectivity");
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Tries the web store URL first and falls back to the market: scheme only when no activity
     * handles the first intent. A failure of the fallback is not caught here.
     */
    public static void rateApp(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
            e.printStackTrace();
        }
    }
    public static int trendingCounter = 0;
    public static int trendingIndex = 0;
    /**
     * Shows a promo dialog on every depth-th call. trendingIndex is advanced before the check, so
     * with a depth of 3 the dialog appears on the 3rd, 6th and later multiples of 3. A null or
     * non-positive depth shows nothing. An empty moreApps list also shows nothing, but the counter
     * still advances.
     */
    public static void showTrendingAppDialog(final Activity activity) {
        if (AdsConfig != null) {
            Integer num = AdsConfig.depth;
            if (num != null && num > 0) {
                trendingIndex++;
                if (trendingIndex >= AdsConfig.depth) {
                    trendingIndex = 0;
                }
                if (trendingIndex == 0) {
                    ArrayList<MoreAppItem> arrayList = AdsConfig.moreApps;
                    if (arrayList != null && arrayList.size() > 0) {
                        final Dialog dialog = new Dialog(activity);
                        dialog.setContentView(R.layout.trending_app_dialog);
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // One random entry is picked per dialog and used by both the text fields
                        // and the click handler, so the store page opened matches the app shown.
                        final int nextInt = new Random().nextInt(AdsConfig.moreApps.size());
                        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.LL_Main);
                        ImageView imageView = (ImageView) dialog.findViewById(R.id.app_icon);
                        TextView textView = (TextView) dialog.findViewById(R.id.app_name);
                        TextView textView2 = (TextView) dialog.findViewById(R.id.app_description);
                        Glide.with(activity).load(adsIconBaseUrl + AdsConfig.moreApps.get(nextInt).icon).into(imageView);
                        textView.setText(AdsConfig.moreApps.get(nextInt).name);
                        textView2.setText(AdsConfig.moreApps.get(nextInt).description);
                        dialog.findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        // Tapping the main area opens the chosen app's store page, trying the web
                        // URL before the market: fallback, and then closes the dialog. Because the
                        // dialog is not cancelable, the back button does not close it; only this
                        // tap or the close view does.
                        linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + AdsConfig.moreApps.get(nextInt).packageId)));
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + AdsConfig.moreApps.get(nextInt).packageId)));
                                }
                                dialog.dismiss();
                            }
                        });
                        if (!dialog.isShowing()) {
                            // The dialog is posted to the main looper with a 600 ms delay, so this
                            // method returns before the dialog appears.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.show();
                                }
                            }, 600);
                        }
                    }
                }
            }
        }
    }


}
