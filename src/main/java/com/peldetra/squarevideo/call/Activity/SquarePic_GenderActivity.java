/*
 * Lets the user pick a gender, stores it as "Male" or "Female" under GENDER_KEY in the shared
 * preferences, and reflects the choice in the icons and label colours. onResume redraws the
 * selection from the stored value, and continue moves on through the second frequency-capped ad
 * call.
 */
package com.peldetra.squarevideo.call.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ads.fullscreen.FullscreenAdManager;
import ads.fullscreen.NativeAdHelper;
import app.call.handler.RoomConnectActivity;

import com.peldetra.squarevideo.R;

public class SquarePic_GenderActivity extends RoomConnectActivity {

    public ImageView maleIcon, femaleIcon;
    public TextView femaleText, maleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gender);

        NativeAdHelper.showNativeDirect(this, 200);

        maleIcon = findViewById(R.id.IV_Male);
        femaleIcon = findViewById(R.id.IV_FeMale);

        maleText = findViewById(R.id.TV_Male);
        femaleText = findViewById(R.id.TV_Female);

    }

    public void SquarePic_OnFeMaleClick(View view) {
        femaleIcon.setImageResource(R.drawable.ic_famale_sel);
        maleIcon.setImageResource(R.drawable.ic_maleunsel);
        maleText.setTextColor(getResources().getColor(R.color.unSeltxtColor));
        femaleText.setTextColor(getResources().getColor(R.color.txtColor));
        // Each click writes the preference at once, so onResume shows the choice again even if the
        // user leaves without continuing.
        prefs.preferences.edit().putString("GENDER_KEY", "Female").apply();
    }

    public void SquarePic_OnMaleClick(View view) {
        femaleIcon.setImageResource(R.drawable.ic_famale_unsel);
        maleIcon.setImageResource(R.drawable.ic_malesel);
        maleText.setTextColor(getResources().getColor(R.color.txtColor));
        femaleText.setTextColor(getResources().getColor(R.color.unSeltxtColor));
        prefs.preferences.edit().putString("GENDER_KEY", "Male").apply();
    }

    /**
     * An unset choice is saved as "Male" before moving on, matching the male highlight onResume
     * shows for that case. When a profile screen instance exists, no next screen is passed and the
     * flag is true; otherwise the age selection screen follows with the flag false.
     */
    public void SquarePic_onClickContinue(View view) {

        String genderPref = prefs.preferences.getString("GENDER_KEY", "");
        if (genderPref == null || genderPref.equals("")) {
            prefs.preferences.edit().putString("GENDER_KEY", "Male").apply();
        }

        if (SquarePic_ProfileActivity.instance != null) {
            Intent data = null;
            FullscreenAdManager.showFrequencyCappedAdSecond(this, data, true);
        } else {
            Intent data = new Intent(this, SquarePic_AgeSelectionActivity.class);
            FullscreenAdManager.showFrequencyCappedAdSecond(this, data, false);

        }

    }


    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        Intent data = null;
        FullscreenAdManager.showFrequencyCappedAdThird(this, data, true);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Any value other than "Male" or "Female", including the empty default, falls through to
        // the male highlight at the end.
        String gender = prefs.preferences.getString("GENDER_KEY", "");
        if(gender.equals("Male"))
        {
            femaleIcon.setImageResource(R.drawable.ic_famale_unsel);
            maleIcon.setImageResource(R.drawable.ic_malesel);
            maleText.setTextColor(getResources().getColor(R.color.txtColor));
            femaleText.setTextColor(getResources().getColor(R.color.unSeltxtColor));
            return;
        }

        if(gender.equals("Female"))
        {
            femaleIcon.setImageResource(R.drawable.ic_famale_sel);
            maleIcon.setImageResource(R.drawable.ic_maleunsel);
            maleText.setTextColor(getResources().getColor(R.color.unSeltxtColor));
            femaleText.setTextColor(getResources().getColor(R.color.txtColor));
            return;
        }

        femaleIcon.setImageResource(R.drawable.ic_famale_unsel);
        maleIcon.setImageResource(R.drawable.ic_malesel);
        maleText.setTextColor(getResources().getColor(R.color.txtColor));
        femaleText.setTextColor(getResources().getColor(R.color.unSeltxtColor));
    }
}
