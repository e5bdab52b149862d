/*
 * A FrameLayout that inflates a small native-ad layout into itself and fills it from a NativeAd.
 * It shows the headline, the call to action, the icon, and either a star rating or a store or
 * advertiser line. The constructor inflates the layout and onFinishInflate looks up the child
 * views. setNativeAd depends on those lookups: it fills the views, registers them with the
 * NativeAdView, and finally hands it the ad.
 */
package com.peldetra.squarevideo.call.Ads.Other;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import app.ads.helper.NativeAdStyle;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.peldetra.squarevideo.R;

import java.util.Objects;

public class TemplateView extends FrameLayout {

    public NativeAdView nativeAdView;
    public TextView headlineView;
    public TextView bodyView;
    public RatingBar ratingBar;
    public Button ctaButton;
    public ImageView iconView;
    public LinearLayout backgroundView;

    public NativeAdStyle styles;

    /**
     * Only the XML attribute constructor is provided, so the view is created from layouts.
     */
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public String getTemplateTypeName() {
        return "small_template";
    }

    public final void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the template's views as its children.
        inflater.inflate(R.layout.gnt_small_template_view, this);
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        nativeAdView = findViewById(R.id.native_ad_view);
        headlineView = findViewById(R.id.primary);
        bodyView = findViewById(R.id.secondary);
        ratingBar = findViewById(R.id.rating_bar);
        // The rating bar only displays a value and does not accept input.
        ratingBar.setEnabled(false);
        ctaButton = findViewById(R.id.cta);
        iconView = findViewById(R.id.icon);
        backgroundView = findViewById(R.id.background);

    }

    public void setNativeAd(NativeAd nativeAd) {

        String body = "";
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        nativeAd.getBody();

        String cta = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();

        nativeAdView.setCallToActionView(ctaButton);
        nativeAdView.setHeadlineView(headlineView);
        // No media view is registered, so the template shows no main image or video.
        nativeAdView.setMediaView(null);

        bodyView.setVisibility(VISIBLE);
        // The store text is used only when there is no advertiser, and otherwise the advertiser
        // text is used; with neither, the secondary line shows an empty string. The view is
        // registered as the store or advertiser view to match the text it holds.
        if (!TextUtils.isEmpty(nativeAd.getStore()) && TextUtils.isEmpty(nativeAd.getAdvertiser())) {
            body = store;
            nativeAdView.setStoreView(bodyView);
        } else if (!TextUtils.isEmpty(advertiser)) {
            body = advertiser;
            nativeAdView.setAdvertiserView(bodyView);
        }

        headlineView.setText(headline);
        ctaButton.setText(cta);

        //  Set the secondary view to be the star rating if available.
        if (starRating != null && starRating > 0) {
            // A positive rating hides the secondary text line and shows the rating bar instead; a
            // null or zero rating keeps the text.
            bodyView.setVisibility(GONE);
            ratingBar.setVisibility(VISIBLE);
            ratingBar.setRating(starRating.floatValue());
            nativeAdView.setStarRatingView(ratingBar);
        } else {
            bodyView.setText(body);
            bodyView.setVisibility(VISIBLE);
            ratingBar.setVisibility(GONE);
        }

        if (icon != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(icon.getDrawable());
        } else {
            iconView.setVisibility(GONE);
        }

        // The ad is handed to the NativeAdView last, after every asset view has been registered.
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Keeps the style and requests a redraw and a new layout pass; a null argument throws
     * NullPointerException.
     */
    public void setStyles(NativeAdStyle styles) {
        this.styles = styles;
        Objects.requireNonNull(styles);

        invalidate();
        requestLayout();
    }
}
