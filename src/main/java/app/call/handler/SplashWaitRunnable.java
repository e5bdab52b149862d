/*
 * Waits until no app-open ad is showing, then makes the splash activity current in the app-open
 * manager and tries to show an app-open ad.
 */
package app.call.handler;

import android.os.Handler;

import com.peldetra.squarevideo.call.Activity.SquarePic_SplashActivity;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AppOpenManager;

public class SplashWaitRunnable implements Runnable {
    public final SquarePic_SplashActivity activity;
    public final Handler handler;

    public SplashWaitRunnable(SquarePic_SplashActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!SquarePic_AppOpenManager.isShowingAd) {
            SquarePic_AppOpenManager.currentActivity = activity;
            SquarePic_AppOpenManager.tryShowAppOpen(activity);
        } else {
            // Reposts itself on the same handler so the check repeats every second until the
            // showing flag clears.
            handler.postDelayed(this, 1000);
        }
    }
}
