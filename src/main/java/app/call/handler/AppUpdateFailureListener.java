/*
 * When the app update check fails, the splash screen continues to its next screen, so the failure
 * does not hold the user on the splash.
 */
package app.call.handler;

import com.google.android.gms.tasks.OnFailureListener;
import com.peldetra.squarevideo.call.Activity.SquarePic_SplashActivity;

public final class AppUpdateFailureListener implements OnFailureListener {
    public final SquarePic_SplashActivity activity;

    public AppUpdateFailureListener(SquarePic_SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception exception) {
        activity.goToNextScreen();
    }
}
