/*
 * About screen: shows a native ad and writes the app's version name from PackageManager into
 * TV_Version. Both back actions go to the third frequency-capped fullscreen ad.
 */
package com.peldetra.squarevideo.call.Activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ads.fullscreen.FullscreenAdManager;
import ads.fullscreen.NativeAdHelper;
import app.call.handler.RoomConnectActivity;

import com.peldetra.squarevideo.R;

public class SquarePic_AboutActivity extends RoomConnectActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        NativeAdHelper.showNativeWithPriority(this, 150);

        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pinfo.versionName;



        TextView TV_version = findViewById(R.id.TV_Version);
        // When versionName is null, the layout's own text stays.
        if (versionName != null) {
            TV_version.setText(versionName);
        }

    }

    /**
     * Click handler taking the tapped View; it shares the system back path.
     */
    public void onBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so leaving the screen is up to FullscreenAdManager,
        // which is given no next intent.
        FullscreenAdManager.showFrequencyCappedAdThird(this,null,true);
    }
}
