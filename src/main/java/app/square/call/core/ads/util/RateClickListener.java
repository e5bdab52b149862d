/*
 * Click handler for a rate dialog, holding the activity used to open the store page and the dialog
 * it closes.
 */
package app.square.call.core.ads.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;

/**
 * Opens this app's store page, stores the rated flag (so the rate dialog stops) and dismisses the
 * dialog.
 */
public class RateClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public RateClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SquarePic_AdsConstant.rateApp(activity);
        // Written with apply, so it is saved asynchronously; the flag is set whatever rateApp did.
        SquarePic_AdsConstant.adHelper.preferences.edit().putBoolean(SquarePic_AdsConstant.ratedKey, true).apply();
        dialog.dismiss();
    }
}
