/*
 * Counts down and, when finished, moves the activity's trending list to the next more-apps entry,
 * wrapping back to the first, then restarts itself so the list keeps rotating.
 */
package app.call.handler;

import android.os.CountDownTimer;

import com.peldetra.squarevideo.call.Activity.SquarePic_MainActivity;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;

public class AdRotationTimer extends CountDownTimer {
    public final SquarePic_MainActivity activity;

    public AdRotationTimer(SquarePic_MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (SquarePic_AdsConstant.adConfig != null) {
            if (SquarePic_AdsConstant.adConfig.moreApps != null && !SquarePic_AdsConstant.adConfig.moreApps.isEmpty()) {
                // Example with three entries: position 2 becomes 3, which is above size minus one,
                // so it wraps to 0.
                activity.trendingPosition++;
                if (activity.trendingPosition > SquarePic_AdsConstant.adConfig.moreApps.size() - 1) {
                    activity.trendingPosition = 0;
                }
                // A null entry at the new position ends the rotation, because start() is then
                // skipped.
                if (SquarePic_AdsConstant.adConfig.moreApps.get(activity.trendingPosition) != null) {
                    activity.trendingRecycler.smoothScrollToPosition(activity.trendingPosition);
                    start();
                }
            }
        }
    }
}
