/*
 * Retry handler for a connectivity dialog on the splash screen. With no network it only shows a
 * toast and leaves the dialog open for another try. With a network it dismisses the dialog,
 * registers the activity's update receiver and starts ad initialization.
 */
package app.call.handler;

import android.app.Dialog;
import android.content.IntentFilter;
import android.view.View;

import ads.fullscreen.AdsInitializer;

import com.peldetra.squarevideo.call.Activity.SquarePic_SplashActivity;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;

public class ConnectivityClickListener implements View.OnClickListener {
    public final SquarePic_SplashActivity activity;
    public final Dialog dialog;

    public ConnectivityClickListener(SquarePic_SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!SquarePic_AdsConstant.isNetworkConnected(activity)) {
            activity.showToast("No Internet");
            return;
        }

        dialog.dismiss();
        if (SquarePic_AdsConstant.isNetworkConnected(activity)) {
            // The shared action name is set first because the IntentFilter is built from it. The
            // receiver is registered before AdsInitializer.initialize runs.
            SquarePic_AdsConstant.identifyActivityName = "AdsData";
            activity.registerReceiver(activity.updateReceiver, new IntentFilter(SquarePic_AdsConstant.identifyActivityName));
            AdsInitializer.initialize(activity);
        }
    }
}
