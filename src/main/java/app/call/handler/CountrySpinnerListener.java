/*
 * Turns the spinner's shown text white at size 14 after every selection.
 */
package app.call.handler;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.peldetra.squarevideo.call.Activity.SquarePic_CountryActivity;

public class CountrySpinnerListener implements AdapterView.OnItemSelectedListener {
    public CountrySpinnerListener(SquarePic_CountryActivity activity) {
    }

    /**
     * This styles the spinner's first child, which must be a TextView or the cast throws. Size 14
     * is in sp, the unit setTextSize uses by default.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        ((TextView) adapter.getChildAt(0)).setTextColor(Color.parseColor("#FFFFFF"));
        ((TextView) adapter.getChildAt(0)).setTextSize(14);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
