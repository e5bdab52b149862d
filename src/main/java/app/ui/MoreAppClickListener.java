package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;

/**
 * Handles clicks on cross-promotion app rows, opening the corresponding app on Play Store.
 */
public class MoreAppClickListener implements View.OnClickListener {

    public final MoreAppAdapter adapter;
    public final MoreAppAdapter.MoreAppViewHolder holder;

    /**
     * Holds the holder rather than an item, so the moreApps entry is looked up at tap time.
     */
    public MoreAppClickListener(MoreAppAdapter adapter, MoreAppAdapter.MoreAppViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            // This reads moreApps, not trendingItems. If the https store link has no handler, the
            // market scheme is tried with the same package id.
            adapter.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + SquarePic_AdsConstant.adConfig.moreApps.get(holder.getAdapterPosition()).packageId)));
        } catch (ActivityNotFoundException e) {
            adapter.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + SquarePic_AdsConstant.adConfig.moreApps.get(holder.getAdapterPosition()).packageId)));

        }
    }
}
