/*
 * Shows the splash layout and, when a network is present, sets the API endpoint URLs in
 * AppConstants, registers updateReceiver for the action named by identifyActivityName and calls
 * AdsInitializer.initialize. When that broadcast arrives, the receiver may schedule an hourly
 * notification alarm, shows a fullscreen ad and then either posts SplashWaitRunnable after
 * splashDelayMillis or calls decideNextStep at once. decideNextStep chooses between the Play
 * in-app flexible update, a local version check against adConfig.appVersionCode, or moving
 * straight on; the version check and the update results lead to showUpdateDialog or
 * goToNextScreen. goToNextScreen overwrites three of the URLs with values from native methods
 * before opening the next activity and finishing this one. The static instance field refers to the
 * live activity from onCreate until onDestroy.
 */
package com.peldetra.squarevideo.call.Activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.config.AppConfig;
import app.call.handler.AppUpdateFailureListener;
import app.call.handler.AppUpdateSuccessListener;
import app.call.handler.ConnectivityClickListener;
import app.call.handler.RoomConnectActivity;
import app.call.handler.SplashWaitRunnable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import app.common.AppConstants;

import ads.fullscreen.AdsInitializer;
import ads.fullscreen.FullscreenAdManager;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Ads.Activity.SquarePic_GetStartedActivity;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_NotificationReceiveManager;

import java.util.concurrent.Executor;

public class SquarePic_SplashActivity extends RoomConnectActivity{
/**
 * Milliseconds waited before SplashWaitRunnable is posted, used only when adConfig.offset is 1;
 * 3000 gives a three-second pause after the fullscreen ad is requested.
 */
public int splashDelayMillis=3000;
/**
 * Set in onCreate and cleared in onDestroy, so anything reading it after the activity is destroyed
 * gets null.
 */
public static  SquarePic_SplashActivity instance=null;
public String currentVersion;

/**
 * Assigned from the factory in startFlexibleUpdate, where installStateListener is registered on
 * it; each call to that method registers the listener on the manager it gets back.
 */
public AppUpdateManager appUpdateManager=null;
    public static final String TAG3 = SquarePic_SplashActivity.class.getSimpleName();

    static {
        System.loadLibrary("native-lib");
    }

    /**
     * Each of these returns a string that goToNextScreen passes through decodeOddChars before
     * storing it in AppConstants.
     */
    public static native String getAgoraAppIdOtherUrl();
    public static native String VideoUrl();
    public static native String VideoUrl2();

        @Override
        public void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            setContentView(R.layout.splash_screen);
             instance = this;
            // Without a network nothing is registered or initialized here, so the splash can only
            // stall; onResume, which runs next, shows the blocking no-network dialog.
            if (SquarePic_AdsConstant.isNetworkConnected(this)) {

                AppConstants.videoUrl = "https://videocall.example/Apps/LiveCallAPI/video.php";
                AppConstants.videoUrl2 = "https://videocall.example/Apps/LiveCallAPI/video2.php";

                AppConstants.agoraIdUrl = "https://videocall.example/Apps/LiveCallAPI/AgoraID.php";
                AppConstants.agoraUrl = "https://videocall.example/Apps/LiveCallAPI/Agora.php";
                AppConstants.mainUrl = "https://videocall.example/Apps/LiveCallAPI/Main.php";
                AppConstants.agoraSecondUrl  = "https://videocall.example/Apps/LiveCallAPI/Agorasecond.php";
                // The same string is both the broadcast action the receiver is registered for and
                // the flag the receiver checks before acting, so the two must stay equal.
                SquarePic_AdsConstant.identifyActivityName = "AdsData";
                registerReceiver(updateReceiver, new IntentFilter(SquarePic_AdsConstant.identifyActivityName));
            AdsInitializer.initialize(this);

        }
}

        @Override
        public void onResume () {
            super.onResume();
            // This runs on every resume, so the warning comes back each time the user returns
            // without a network; the dialog cannot be canceled and only TV_GotIt's listener can
            // act on it.
            if (!SquarePic_AdsConstant.isNetworkConnected(SquarePic_SplashActivity.this)) {

                final Dialog dialog = new Dialog(this);
                Window window = dialog.getWindow();
                window.setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.no_network_warning_dialog);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                TextView TV_GotIt = dialog.findViewById(R.id.TV_GotIt);
                TV_GotIt.setOnClickListener(new ConnectivityClickListener(SquarePic_SplashActivity.this,dialog));
                dialog.show();
            }
        }
        @Override
        public void onDestroy () {
            super.onDestroy();
            instance = null;
            if(appUpdateManager!=null)
            {
                // This pairs with the registerListener(installStateListener) call in
                // startFlexibleUpdate. The manager is non-null only if that method ran.
                appUpdateManager.unregisterListener(installStateListener);
            }
            instance = null;
        }

        @Override
        public void onActivityResult ( int requestCode,  int resultCode,  Intent data){
            super.onActivityResult(requestCode, resultCode, data);

            // Results for any other request code are passed to super and otherwise ignored here.
            if (requestCode == 7001) {
            String AppVersion = SquarePic_AdsConstant.adConfig.appVersionCode;

            // This dialog leaves TV_Cancel as the layout defines it and its Update button restarts
            // startFlexibleUpdate, whereas showUpdateDialog shows Cancel and calls rateApp.
            if (resultCode == RESULT_CANCELED) {
                final Dialog dialog = new Dialog(SquarePic_SplashActivity.this);
                Window window = dialog.getWindow();
                window.setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.app_update_dialog);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                TextView TV_Update = dialog.findViewById(R.id.TV_Update);
                TV_Update.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SquarePic_AdsConstant.isNetworkConnected(SquarePic_SplashActivity.this)) {
                                    startFlexibleUpdate();
                                } else {
                                    showToast("No Internet");
                                }
                            }
                        });
                dialog.show();
                Log.d(TAG3, "Update canceled by user! Result Code: " );
            }
            else if (resultCode ==RESULT_OK)
            {
                Log.d(TAG3, "onActivityResult: update Failed");
                Log.d(TAG3, "Update flow failed! Result code: " + resultCode);
                try {
                    PackageInfo pInfo =getPackageManager().getPackageInfo(getPackageName(), 0);
                    currentVersion = pInfo.versionName;
                    if (AppVersion != null && !AppVersion.isEmpty()) {
                        // Versions are compared part by part. For example, installed "1.2" against
                        // appVersionCode "1.3" shows the update dialog, while an equal or higher version
                        // moves on.
                        if (isOlderVersion(currentVersion, AppVersion)) {
                            Toast.makeText(this, "Update Required", Toast.LENGTH_LONG).show();
                            showUpdateDialog();
                        } else {
                            goToNextScreen();
                        }
                    } else {
                        goToNextScreen();
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    goToNextScreen();
                    Log.e(TAG3, "checAppkUpdate: ",e.getCause() );
                }

            }
            else {
                Log.d(TAG3, "onActivityResult: update not RESULT_OK");
                goToNextScreen();
            }
            }
        }
        /**
         * Resolves the native URLs, then routes by adConfig.getStarted: 0 opens the privacy policy, 1
         * opens get started, and any other value stays here with a toast.
         */
        public final void goToNextScreen() {
            // Only these three URLs are replaced here; mainUrl, agoraUrl and agoraSecondUrl keep
            // the values written in onCreate, and screens opened afterwards read the new values.
            AppConstants.videoUrl = decodeOddChars(VideoUrl());
            AppConstants.videoUrl2 = decodeOddChars(VideoUrl2());
            AppConstants.agoraIdUrl = decodeOddChars(getAgoraAppIdOtherUrl());
            // finish() follows each startActivity so the splash leaves the back stack; in the
            // fallback branch the activity stays open and only shows a toast.
            if (SquarePic_AdsConstant.adConfig.getStarted == 0) {
                startActivity(new Intent(SquarePic_SplashActivity.this, SquarePic_PrivacyPolicyActivity.class).putExtra(SquarePic_PrivacyPolicyActivity.FROM_SPLASH, true));
                finish();
            } else if (SquarePic_AdsConstant.adConfig.getStarted == 1) {
                startActivity(new Intent(SquarePic_SplashActivity.this, SquarePic_GetStartedActivity.class));
                finish();
            } else {
                showToast("oops, something went wrong, please try later.");
            }
        }

/**
 * Routes by adConfig.updateCase: 1 starts the flexible update, 2 compares the installed version with
 * adConfig.appVersionCode, and 0 goes straight on. Any other value only shows a toast.
 */
public void decideNextStep()
{
    String AppVersion = SquarePic_AdsConstant.adConfig.appVersionCode;
    int updateCase = SquarePic_AdsConstant.adConfig.updateCase;
    if (updateCase == 1 ) {
        startFlexibleUpdate();
    }
    else if (updateCase == 2)
    {

        // For example, installed "2.0" against required "1.9.5" gives 2 > 1 at the first part, so
        // isOlderVersion returns false and goToNextScreen runs.
        try {
            PackageInfo pInfo =getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pInfo.versionName;

            if (AppVersion != null && !AppVersion.isEmpty()) {
                if (isOlderVersion(currentVersion, AppVersion)) {
                    Toast.makeText(this, "Update Required", Toast.LENGTH_LONG).show();
                    showUpdateDialog();
                } else {
                    goToNextScreen();
                }
            } else {
                goToNextScreen();
            }

        } catch (PackageManager.NameNotFoundException e) {
            goToNextScreen();
            Log.e(TAG3, "checAppkUpdate: ",e.getCause() );
        }

    }
    else if (updateCase == 0)
    {
        goToNextScreen();
    }
    else
    showToast("oops,something went wrong");

}

    /**
     * Compares dotted versions part by part as numbers, so "1.9" is older than "1.10" and "1.0"
     * older than "1.0.1". A missing or non-numeric part counts as 0.
     */
    public static boolean isOlderVersion(String installed, String required) {
        String[] a = installed.split("\\."), b = required.split("\\.");
        // The loop runs to the longer array's length and returns at the first unequal part. For
        // example "1.2a.3" against "1.2.3": part 0 is 1 vs 1, part 1 is "2a", which fails the
        // digit test and counts as 0, vs 2, so it returns true. Equal versions fall through to
        // false. The 1 to 18 digit limit keeps every parsed part inside the range of long.
        for (int i = 0; i < a.length || i < b.length; i++) {
            long x = i < a.length && a[i].matches("\\d{1,18}") ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && b[i].matches("\\d{1,18}") ? Long.parseLong(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

/**
 * The receiver unregisters itself before doing anything, so it handles at most one broadcast per
 * registration made in onCreate.
 */
public BroadcastReceiver updateReceiver=new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
        unregisterReceiver(updateReceiver);
        if(SquarePic_AdsConstant.identifyActivityName.equals("AdsData"))
        {

            AppConfig adConfig = SquarePic_AdsConstant.adConfig;
            if(adConfig!=null)
            {
               String showNotifications= adConfig.notificationEnabled;
               // Notifications are scheduled only when notificationEnabled is exactly "1". A null or any
               // other value skips them.
               if(showNotifications!=null&&showNotifications.equals("1"))
               {
                   Intent alarmIntent = new Intent(SquarePic_SplashActivity.this,SquarePic_NotificationReceiveManager.class);
                   // Reusing request code 7001 with the same intent and FLAG_UPDATE_CURRENT makes
                   // each later scheduling update the existing PendingIntent, and setRepeating
                   // with an equal PendingIntent replaces the earlier alarm instead of adding a
                   // second one.
                   PendingIntent pendingIntent = PendingIntent.getBroadcast(SquarePic_SplashActivity.this,7001,alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                   AlarmManager alarmManager = (AlarmManager) SquarePic_SplashActivity.this.getSystemService(Context.ALARM_SERVICE);
                   // The first alarm is due at once and then repeats every 1000 * 60 * 60 =
                   // 3,600,000 ms, which is one hour, waking the device.
                   alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 60 * 60, pendingIntent);
               }
            }
            // If adConfig or getStarted is null, nothing here moves the app past the splash.
            if (adConfig!=null&&adConfig.getStarted!=null)
            {
                FullscreenAdManager.showAd(SquarePic_SplashActivity.this);
                Integer value = SquarePic_AdsConstant.adConfig.offset;
                // Only an offset of exactly 1 waits splashDelayMillis; null or any other value
                // calls decideNextStep at once.
                if (value != null && value == 1) {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new SplashWaitRunnable(SquarePic_SplashActivity.this, handler), splashDelayMillis);
                }
                else
                {
                    decideNextStep();
                }
            }
            // Clearing the name makes the equals check above fail for any later delivery until
            // onCreate sets it again.
            SquarePic_AdsConstant.identifyActivityName="";
        }
    }
};

/**
 * Shows a dialog that can't be canceled, with TV_Cancel made visible. Update calls rateApp when
 * online or shows a toast otherwise and leaves the dialog open, while Cancel dismisses it and
 * calls goToNextScreen, so Cancel is the only way past it.
 */
public final void showUpdateDialog() {
    final Dialog dialog = new Dialog(SquarePic_SplashActivity.this);
    Window window = dialog.getWindow();
    window.setBackgroundDrawableResource(android.R.color.transparent);
    dialog.setContentView(R.layout.app_update_dialog);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    TextView TV_Update = dialog.findViewById(R.id.TV_Update);
    TextView TV_Cancel = dialog.findViewById(R.id.TV_Cancel);
    TV_Cancel.setVisibility(View.VISIBLE);
    TV_Update.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SquarePic_AdsConstant.isNetworkConnected(SquarePic_SplashActivity.this)) {
                        SquarePic_AdsConstant.rateApp(SquarePic_SplashActivity.this);
                    } else {
                        showToast("No Internet");
                    }
                }
            });
    TV_Cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            goToNextScreen();

        }
    });
    dialog.show();
}

    /**
     * Gets an AppUpdateManager from the application context, falling back to this activity if that
     * is null, and registers installStateListener before requesting the update info. Success and
     * failure of that request are handled on the main thread by AppUpdateSuccessListener and
     * AppUpdateFailureListener. decideNextStep calls it when updateCase is 1, and the Update
     * button calls it after a canceled update.
     */
    public final void startFlexibleUpdate()
    {
        // the factory lazily creates the shared app update component
        Context applicationContext = getApplicationContext();
         appUpdateManager = AppUpdateManagerFactory.create(applicationContext == null ? this : applicationContext);

        appUpdateManager.registerListener(installStateListener);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        Executor mainExecutor = TaskExecutors.MAIN_THREAD;
        appUpdateInfoTask.addOnSuccessListener(mainExecutor, new AppUpdateSuccessListener(this));

        appUpdateInfoTask.addOnFailureListener(mainExecutor, new AppUpdateFailureListener(this));
    }

    // listener to listen status of update
    public InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate (InstallState installState) {

            // Only the DOWNLOADED status moves on to the next screen; every other install status
            // passes through without action.
            if (installState.installStatus() == InstallStatus.DOWNLOADED){
                goToNextScreen();
                Log.d("InstallDownloded","InstallStatus sucsses");

            }
        }
    };

}
