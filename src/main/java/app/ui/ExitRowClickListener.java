package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;

/**
 * Handles clicks on exit screen rows, opening the corresponding app on Play Store.
 */
public class ExitRowClickListener implements View.OnClickListener {

    public final ExitAdapter exitAdapter;
    public final ExitAdapter.ExitViewHolder holder;

    /**
     * Keeps the adapter and the holder rather than an item, so the list entry is looked up through
     * the holder when the row is tapped, not fixed at bind time.
     */
    public ExitRowClickListener(ExitAdapter exitAdapter, ExitAdapter.ExitViewHolder holder) {
        this.exitAdapter = exitAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            // The https store link is tried first; if no activity handles it, the market scheme is
            // tried with the same package id.
            exitAdapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + SquarePic_AdsConstant.adConfig.trendingItems.get(holder.getAdapterPosition()).packageId)));
        } catch (ActivityNotFoundException e) {
            exitAdapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SquarePic_AdsConstant.adConfig.trendingItems.get(holder.getAdapterPosition()).packageId)));
        }
    }
}
