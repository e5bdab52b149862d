/*
 * Handles a broadcast and, when the current hour is in a configured list, posts one notification
 * with a random text that opens the splash screen. onReceive reads '|'-separated hour and text
 * lists from AdsPreferences, using built-in defaults when nothing is stored, and compares the
 * hours with the current hour. It then hands a chosen text to showNotification, which builds the
 * notification, registers its channel on Android 8.0 and later, and posts it.
 */
package com.peldetra.squarevideo.call.Ads.Other;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import app.ads.helper.AdsPreferences;

import androidx.core.app.NotificationCompat;

import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Activity.SquarePic_SplashActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class SquarePic_NotificationReceiveManager extends BroadcastReceiver {

    /**
     * Recreated on each broadcast from the receiving context.
     */
    public static AdsPreferences prefs;
    /**
     * The app name string serves as both the channel id and the channel name.
     */
    public String CHANNEL_ID;

    public void showNotification(Context context, String text) {
        CHANNEL_ID = context.getResources().getString(R.string.app_name);
        if (text != null) {
            Intent intent = new Intent(context, SquarePic_SplashActivity.class);
            // A unique data URI and action on each call make the intent distinct, so getActivity
            // creates a new PendingIntent instead of matching an earlier one.
            intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
            intent.setAction("actionstring" + System.currentTimeMillis());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            notificationBuilder.setContentText(text);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setColor(context.getResources().getColor(R.color.buttonColor));
            notificationBuilder.setContentIntent(pendingIntent);
            // -1 is the low priority level, which applies before Android 8.0; later versions take
            // the importance from the channel.
            notificationBuilder.setPriority(-1);
            notificationBuilder.setCategory("service");
            notificationBuilder.setWhen(System.currentTimeMillis());
            // default stream, sonification / notification audio attributes
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            notificationBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
            final Notification notification = notificationBuilder.build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = null;

            // Notification channels exist only from API 26. Creating a channel with an id that
            // already exists does not fail, so running this on every notification is allowed.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // Because the id is always 1, each new notification replaces the previous one instead
            // of adding another.
            notificationManager.notify(1, notification);

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SquarePic_NotificationReceiveManager.prefs = new AdsPreferences(context);


        // Hours are '|'-separated and must match SimpleDateFormat("HH") output exactly, so
        // single-digit hours need a leading zero, e.g. "09". A stored empty string matches no
        // hour; with nothing stored the built-in lists below are used.
        String time = (prefs != null && prefs.preferences.getString("noti_time", null) != null) ? prefs.preferences.getString("noti_time", null) : "9|12|15|18|21";
        String noti_text = (prefs != null && prefs.preferences.getString("noti_text", null) != null) ? prefs.preferences.getString("noti_text", null) : "Come back to see whats new!|rewards unlocked! click to check now!";

        // String.split takes a regex, so the pipe must be escaped; an unescaped "|" would split
        // between every character.
        String[] timeArray = time.split("\\|");
        String[] textArray = noti_text.split("\\|");

        try {

            List<String> timeList = new ArrayList<String>();
            timeList.addAll(Arrays.asList(timeArray));

            String format1 = new SimpleDateFormat("HH").format(new Date());// the hour of the day in 24h form: 00, 01, ... 23
            Log.d("TAG", "NotificationReceiveManager: " + format1);
            if (timeList.contains(format1)) {
                Log.d("TAG", "NotificationReceiveManager: Done");
                // One text is chosen uniformly from the list. split never returns an empty array
                // for a non-null string, so nextInt always gets a positive bound.
                int randomNum = new Random().nextInt(textArray.length);
                showNotification(context, textArray[randomNum]);
            }

        } catch (Exception e) {
            // Any failure in the matching or posting is only logged, so the broadcast ends without
            // an error.
            Log.i("TAG", "NotificationReceiveManager == " + e.getMessage());
        }

    }


}
