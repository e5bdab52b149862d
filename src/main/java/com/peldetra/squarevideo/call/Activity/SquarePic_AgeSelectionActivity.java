/*
 * Age picker screen: restores the last saved age into a NumberPicker and saves the picked value to
 * shared preferences on Continue. It then moves on through the second frequency-capped ad. The
 * destination depends on whether a SquarePic_ProfileActivity instance exists and on the ad
 * config's showExtraScreen value.
 */
package com.peldetra.squarevideo.call.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ads.fullscreen.FullscreenAdManager;
import ads.fullscreen.NativeAdHelper;
import app.call.handler.RoomConnectActivity;
import app.common.AppConstants;

import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;
import com.shawnlin.numberpicker.NumberPicker;

public class SquarePic_AgeSelectionActivity extends RoomConnectActivity {

    public NumberPicker agePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_selection);
        NativeAdHelper.showNativeDirect(this,170);
        this.agePicker = (NumberPicker) findViewById(R.id.number_picker);

        try {
            boolean callActive = AppConstants.callActive;
            // The age is stored as a string under AGE_KEY. An empty value leaves the picker's
            // default. A value that parseInt rejects throws into the catch, which also leaves the
            // default.
            String str = prefs.sharedPreferences.getString("AGE_KEY", "");
            if (str != null && !str.equals("")) {
                this.agePicker.setValue(Integer.parseInt(str));
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    public void SquarePic_onClickContinue(View v) {
        try {
            boolean callActive = AppConstants.callActive;
            // The value is saved before any routing, so it is stored whatever screen follows.
            prefs.sharedPreferences.edit().putString("AGE_KEY", String.valueOf(this.agePicker.getValue())).apply();
        } catch (Exception e2) { e2.printStackTrace(); }

        // While a SquarePic_ProfileActivity instance exists, no next intent is passed and the
        // showExtraScreen check is skipped.
        if (SquarePic_ProfileActivity.instance != null) {
            FullscreenAdManager.showFrequencyCappedAdSecond(this,null,true);
            return;
        }
        // A showExtraScreen value of 1 routes through the country screen; any other value goes
        // straight to the main screen.
        if (SquarePic_AdsConstant.adConfig.showExtraScreen == 1) {
            FullscreenAdManager.showFrequencyCappedAdSecond(this,new Intent(this, SquarePic_CountryActivity.class),false);
            return;
        }

        Intent zmainIntent = new Intent(this, SquarePic_MainActivity.class);
        zmainIntent.setFlags(268468224);
        FullscreenAdManager.showFrequencyCappedAdSecond(this,zmainIntent,false);
    }

    public void onBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        FullscreenAdManager.showFrequencyCappedAdThird(this,null,true);
    }
}
