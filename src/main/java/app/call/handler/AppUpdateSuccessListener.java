package app.call.handler;

import android.content.IntentSender;
import android.util.Log;

import c.f.b.d.a.a.c_2;

import com.peldetra.squarevideo.call.Activity.SquarePic_SplashActivity;

/**
 * Receives the update info result. It either starts the update flow with request code 7001 or
 * moves on to the next screen.
 */
public final class AppUpdateSuccessListener implements c.f.b.d.a.h.b_2 {
    public final SquarePic_SplashActivity activity;

    public AppUpdateSuccessListener(SquarePic_SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void b(Object result) {
        SquarePic_SplashActivity activity = this.activity;
        c.f.b.d.a.a.a_2 appUpdateInfo = (c.f.b.d.a.a.a_2) result;

        // 2: update available; the update type must also be allowed
        if (appUpdateInfo.a == 2 && (appUpdateInfo.a(c_2.c(1)) != null)) {
            try {
                // If the flow cannot be launched, the splash still continues to the next screen
                // instead of stalling.
                activity.appUpdateManager.c(appUpdateInfo, 1, activity, 7001);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                Log.d(SquarePic_SplashActivity.TAG3, "updateByGoogle: Error");
                activity.goToNextScreen();
            }
        } else {
            Log.d(SquarePic_SplashActivity.TAG3, "updateByGoogle: Not Available");
            activity.goToNextScreen();
        }
    }
}
