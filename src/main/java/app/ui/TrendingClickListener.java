package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;

/**
 * Handles clicks on trending app rows, opening the corresponding app on Play Store.
 */
public class TrendingClickListener implements View.OnClickListener {

    public final TrendingAdapter trendingAdapter;
    public final TrendingAdapter.TrendingViewHolder holder;

    /**
     * Holds the holder rather than a fixed item, so the trendingItems entry is looked up when the
     * row is tapped.
     */
    public TrendingClickListener(TrendingAdapter trendingAdapter, TrendingAdapter.TrendingViewHolder holder) {
        this.trendingAdapter = trendingAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            // The literal action string is the same value as Intent.ACTION_VIEW. If nothing
            // handles the https store link, the market scheme is tried with the same package id.
            trendingAdapter.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + SquarePic_AdsConstant.adConfig.trendingItems.get(holder.getAdapterPosition()).packageId)));
        } catch (ActivityNotFoundException e) {
            trendingAdapter.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + SquarePic_AdsConstant.adConfig.trendingItems.get(holder.getAdapterPosition()).packageId)));
        }
    }
}
