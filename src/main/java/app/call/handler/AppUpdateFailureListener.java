package app.call.handler;

import com.peldetra.squarevideo.call.Activity.SquarePic_SplashActivity;

/**
 * Any failure to get update info just continues past the splash screen.
 */
public final class AppUpdateFailureListener implements c.f.b.d.a.h.a_2 {
    public final SquarePic_SplashActivity activity;

    public AppUpdateFailureListener(SquarePic_SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Exception exception) {
        activity.goToNextScreen();
    }
}
