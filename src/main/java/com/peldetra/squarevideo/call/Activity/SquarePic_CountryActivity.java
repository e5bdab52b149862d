/*
 * Country picker: it fills a spinner from the startup_countries array and leaves selection
 * handling to CountrySpinnerListener. Continue opens the age range screen through the ad manager
 * without reading the spinner.
 */
package com.peldetra.squarevideo.call.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import ads.fullscreen.FullscreenAdManager;
import app.call.handler.CountrySpinnerListener;
import app.call.handler.RoomConnectActivity;

import com.peldetra.squarevideo.R;

/**
 * Country picker, shown after the age when the config asks for the extra screen; continue goes
 * on to the age range.
 */
public class SquarePic_CountryActivity extends RoomConnectActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        Spinner countrySpinner = findViewById(R.id.SP_Country);
        countrySpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.startup_countries, android.R.layout.simple_spinner_item));
        // Spinner also reports its initial selection once laid out, so the listener runs before
        // any user pick.
        countrySpinner.setOnItemSelectedListener(new CountrySpinnerListener(this));
    }

    public void SquarePic_onClickContinue(View v) {
        FullscreenAdManager.showFrequencyCappedAdSecond(this, new Intent(this, SquarePic_AgeRangeSelectionActivity.class), false);
    }

    public void onBack(View v) {
        // Lets the layout's back control take the same path as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        FullscreenAdManager.showFrequencyCappedAdThird(this, null, true);
    }
}
