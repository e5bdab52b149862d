/*
 * Finish handler for a countdown over SquarePic_AgoraUserOtherActivity; onTick is empty. If the
 * screen is still waitingForRemote at the end, it leaves the current channel and chooses a random
 * entry from AppConstants.userList. It then launches SquarePic_VideoCallActivity with that entry's
 * channel under the "Random" key and finishes the current activity.
 */
package app.call.handler;

import android.content.Intent;
import android.os.CountDownTimer;

import app.common.AppConstants;
import app.call.video.core.model.UserModel;

import com.peldetra.squarevideo.call.Activity.SquarePic_AgoraUserOtherActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_VideoCallActivity;

import java.util.ArrayList;
import java.util.Random;

public class RandomOtherCallTimer extends CountDownTimer {
    public final SquarePic_AgoraUserOtherActivity activity;

    public RandomOtherCallTimer(SquarePic_AgoraUserOtherActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // A false waitingForRemote means a peer is connected, so nothing is switched.
        if (!activity.waitingForRemote) return;
        int maxIndex = AppConstants.userList.size() - 1;
        // One or zero users give maxIndex 0 or -1 and return here; nextInt would otherwise throw
        // IllegalArgumentException for a bound that is not positive.
        if (maxIndex <= 0) return;
        // Pick a random user and start a call with them
        Random random = new Random();
        // The result lies in 0 to maxIndex-1; for 3 users, maxIndex is 2 and the index is 0 or 1.
        int randomIndex = random.nextInt(maxIndex);
        ArrayList<UserModel> users = AppConstants.userList;
        if (users != null && users.size() > 0 && AppConstants.userList.get(randomIndex) != null && AppConstants.userList.get(randomIndex).channel != null) {
            try {
                // leaveChannel runs before the new screen is started, and the call button is
                // disabled against further taps.
                activity.leaveChannel();
                String str = AppConstants.userList.get(randomIndex).channel;
                activity.callButton.setEnabled(false);
                Intent intent = new Intent(activity, SquarePic_VideoCallActivity.class);
                intent.putExtra("Random", str);
                activity.startActivity(intent);
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
