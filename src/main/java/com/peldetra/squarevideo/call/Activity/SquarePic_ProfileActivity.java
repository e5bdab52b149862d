/*
 * Profile screen that shows the GENDER_KEY and AGE_KEY strings from the inherited prefs and opens
 * the gender and age screens through the ad manager. Its static instance points at the live screen
 * between onCreate and onDestroy.
 */
package com.peldetra.squarevideo.call.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ads.fullscreen.FullscreenAdManager;
import app.call.handler.RoomConnectActivity;

import com.peldetra.squarevideo.R;

/**
 * Shows the stored gender and age. While this screen is alive (instance set), the gender and age
 * screens return to it instead of going on, and it shows the new values on resume.
 */
public class SquarePic_ProfileActivity extends RoomConnectActivity {

    public static SquarePic_ProfileActivity instance;

    public TextView genderText, ageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        instance = this;
        genderText = findViewById(R.id.TV_Gender);
        ageText = findViewById(R.id.TV_Age);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading in onResume rather than onCreate refreshes both values whenever the user returns
        // from the gender or age screen; unset keys show as empty text.
        genderText.setText(prefs.preferences.getString("GENDER_KEY", ""));
        ageText.setText(prefs.preferences.getString("AGE_KEY", ""));
    }

    public void onGenderClick(View view) {
        FullscreenAdManager.showFrequencyCappedAdSecond(this, new Intent(this, SquarePic_GenderActivity.class), false);
    }

    public void onAgeClick(View view) {
        FullscreenAdManager.showFrequencyCappedAdSecond(this, new Intent(this, SquarePic_AgeSelectionActivity.class), false);
    }

    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        FullscreenAdManager.showFrequencyCappedAdThird(this, null, true);
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy, so instance is already null when teardown starts.
        instance = null;
        super.onDestroy();
    }
}
