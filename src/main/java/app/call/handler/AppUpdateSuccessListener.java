/*
 * Receives the result of the Play in-app update check on the splash screen, and either starts an
 * immediate update flow or moves on to the next screen.
 */
package app.call.handler;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import com.peldetra.squarevideo.call.Activity.SquarePic_SplashActivity;

public final class AppUpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {
    public final SquarePic_SplashActivity activity;

    public AppUpdateSuccessListener(SquarePic_SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(AppUpdateInfo appUpdateInfo) {
        // Only an available update that also allows the immediate type starts the flow. Anything
        // else, such as a flexible-only update, goes straight on.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
            try {
                // 7001 is the request code that comes back to the activity with the flow's result.
                // If the flow cannot be launched, the splash continues instead.
                activity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, 7001);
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
