/*
 * Loads Google native ads into either a FrameLayout (inflating R.layout.ad_unified and filling its
 * asset views) or a TemplateView, gated by shared config and counters held in
 * SquarePic_AdsConstant. Each show method checks the network and config, then advances splashIndex
 * through nextAdsPriority, so only every adConfig.type-th eligible call loads anything. It then
 * picks an ad unit from the next comma-separated entry of adConfig.title via currentAdsType. The
 * frame path keeps the latest loaded ad in the static nativeAd field and destroys the one it
 * replaces, while the template path keeps no reference. All state is static, so callers on
 * different screens share one rotation.
 */
package ads.fullscreen;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.ads.helper.NativeAdStyle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;
import com.peldetra.squarevideo.call.Ads.Other.TemplateView;

public class NativeAdHelper {
    public static String TAG = "a";
    /**
     * Holds only the ad most recently shown by loadUnifiedNative, across every caller and frame;
     * each successful load destroys the previous value before replacing it, so a new ad in one
     * frame destroys the ad shown by any earlier load.
     */
    public static NativeAd nativeAd;

    /**
     * Loads into R.id.FL_GoogleNativeAds only when adConfig.position is 1; dp_native is converted
     * to pixels and becomes the media view height. Entries other than "g" and "gs", including the
     * "f" returned for a null title, load nothing, though both counters have already advanced by
     * then.
     */
    public static void showNativeWithPriority(final Activity activity, int dp_native) {
        final int nativeValue = SquarePic_AdsConstant.dpToPixels(activity, dp_native);

        if (SquarePic_AdsConstant.isNetworkConnected(activity) && SquarePic_AdsConstant.adConfig != null
                && SquarePic_AdsConstant.adConfig.position != null && SquarePic_AdsConstant.adConfig.position == 1) {
            // The && chain matters: nextAdsPriority runs only when type is non-null and non-zero,
            // so a zero type never advances the counter. With type 3 and splashIndex 0, successive
            // calls give 1, 2, 0, so only the third call proceeds, and only then does
            // currentAdsType move the title rotation on.
            if (SquarePic_AdsConstant.adConfig.type != null && SquarePic_AdsConstant.adConfig.type != 0 && nextAdsPriority() == 0) {
                String adsType = currentAdsType();
                Log.d(TAG, "showNative: currentAdsPriority-->" + SquarePic_AdsConstant.splashIndex);
                Log.d(TAG, "showNative: adsType-->" + adsType);
                TextView loadingText = (TextView) activity.findViewById(R.id.TV_Text);
                if (adsType.equals("g")) {
                    FrameLayout ad_frame = (FrameLayout) activity.findViewById(R.id.FL_GoogleNativeAds);
                    // "g" always uses rewardUnitId, while "gs" asks nextNativeUnitId for a unit on
                    // each load.
                    loadUnifiedNative(activity, SquarePic_AdsConstant.rewardUnitId, ad_frame, nativeValue, loadingText);
                } else if (adsType.equals("gs")) {
                    FrameLayout ad_frame = (FrameLayout) activity.findViewById(R.id.FL_GoogleNativeAds);
                    loadUnifiedNative(activity, SquarePic_AdsConstant.nextNativeUnitId(), ad_frame, nativeValue, loadingText);
                }
            }
        }
    }

    /**
     * Same flow as showNativeWithPriority but without the adConfig.position check, so it loads
     * whenever the network is up, type is non-zero and the priority counter wraps to 0.
     */
    public static void showNativeDirect(final Activity activity, int dp_native) {
        final int nativeValue = SquarePic_AdsConstant.dpToPixels(activity, dp_native);

        if (SquarePic_AdsConstant.isNetworkConnected(activity) && SquarePic_AdsConstant.adConfig != null) {
            if (SquarePic_AdsConstant.adConfig.type != null && SquarePic_AdsConstant.adConfig.type != 0
                    && nextAdsPriority() == 0) {
                String adsType = currentAdsType();
                Log.d(TAG, "showNative: currentAdsPriority-->" + SquarePic_AdsConstant.splashIndex);
                Log.d(TAG, "showNative: adsType-->" + adsType);
                TextView loadingText = (TextView) activity.findViewById(R.id.TV_Text);

                if (adsType.equals("g")) {
                    FrameLayout ad_frame = (FrameLayout) activity.findViewById(R.id.FL_GoogleNativeAds);
                    loadUnifiedNative(activity, SquarePic_AdsConstant.rewardUnitId, ad_frame, nativeValue, loadingText);
                } else if (adsType.equals("gs")) {
                    FrameLayout ad_frame = (FrameLayout) activity.findViewById(R.id.FL_GoogleNativeAds);
                    loadUnifiedNative(activity, SquarePic_AdsConstant.nextNativeUnitId(), ad_frame, nativeValue, loadingText);
                }
            }
        }
    }

    /**
     * Advances the shared splashIndex and resets it to 0 once it reaches adConfig.type, so results
     * cycle 1 up to type-1 and then 0; with type 1 every call returns 0. Callers must have checked
     * that adConfig and type are non-null first.
     */
    public static int nextAdsPriority() {
        if (++SquarePic_AdsConstant.splashIndex >= SquarePic_AdsConstant.adConfig.type) {
            SquarePic_AdsConstant.splashIndex = 0;
        }
        return SquarePic_AdsConstant.splashIndex;
    }

    /**
     * Returns the next entry of the comma-separated adConfig.title, cycling nativeIndex. For title
     * "g,gs" starting at index 0, calls return "g", "gs", then "g" again, because index 2 is reset
     * to 0 before indexing. Entries are not trimmed, so " gs" matches neither branch in the
     * callers. A null title yields "f" without touching nativeIndex.
     */
    public static String currentAdsType() {
        String adsType;
        if (SquarePic_AdsConstant.adConfig.title != null) {
            String adsTypeList = SquarePic_AdsConstant.adConfig.title;
            String[] adsTypeArr = adsTypeList.split(",");
            if (SquarePic_AdsConstant.nativeIndex >= adsTypeArr.length) {
                SquarePic_AdsConstant.nativeIndex = 0;
            }
            adsType = adsTypeArr[SquarePic_AdsConstant.nativeIndex];
            SquarePic_AdsConstant.nativeIndex = SquarePic_AdsConstant.nativeIndex + 1;
            Log.d(TAG, "showNative: " + adsType);
        } else {
            adsType = "f";
        }
        return adsType;
    }


    /**
     * Template counterpart of showNativeWithPriority with the same position, network and counter
     * gating, but the ad goes into the given TemplateView and no media height is passed.
     */
    public static void showTemplateNative(final Activity activity, TemplateView mTemplateView, TextView loadingText) {
        if (SquarePic_AdsConstant.isNetworkConnected(activity) && SquarePic_AdsConstant.adConfig != null
                && SquarePic_AdsConstant.adConfig.position != null && SquarePic_AdsConstant.adConfig.position == 1) {
            if (SquarePic_AdsConstant.adConfig.type != null && SquarePic_AdsConstant.adConfig.type != 0 && nextAdsPriority() == 0) {
                String adsType = currentAdsType();
                Log.d(TAG, "showNative: currentAdsPriority-->" + SquarePic_AdsConstant.splashIndex);
                Log.d(TAG, "showNative: adsType-->" + adsType);
                if (adsType.equals("g")) {
                    loadTemplateNative(activity, SquarePic_AdsConstant.rewardUnitId, mTemplateView, loadingText);
                } else if (adsType.equals("gs")) {
                    loadTemplateNative(activity, SquarePic_AdsConstant.nextNativeUnitId(), mTemplateView, loadingText);
                }
            }
        }
    }

    /**
     * Requests one native ad for the unit NativeId and, when it arrives, shows it in ad_frame with
     * its media view media_height pixels tall. A null frame returns before any request is made.
     * loadingText may be null; it is shown while the request is pending and hidden on load or
     * failure. A failure leaves the frame's current content and visibility unchanged.
     */
    public static void loadUnifiedNative(Activity activity, String NativeId, FrameLayout ad_frame, int media_height, TextView loadingText) {

        if (ad_frame == null)
            return;

        if (loadingText != null) {
            loadingText.setVisibility(View.VISIBLE);
        }
        final NativeAd.OnNativeAdLoadedListener onUnifiedNativeAdLoadedListener = unifiedNativeAd -> {
            Activity activity1 = activity;
            // An ad arriving after the activity is destroyed, finishing or changing configuration
            // is destroyed at once instead of being inflated into that activity, and nativeAd
            // keeps its old value.
            if (activity1.isDestroyed() || activity1.isFinishing() || activity1.isChangingConfigurations()) {
                unifiedNativeAd.destroy();
                return;
            }
            // The previous ad is destroyed before the field is replaced, so the field never holds
            // more than one ad.
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = unifiedNativeAd;

            if (loadingText != null) {
                loadingText.setVisibility(View.GONE);
            }
            if (ad_frame != null) {
                ad_frame.setVisibility(View.VISIBLE);
            }
            NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
            populateUnifiedAdView(unifiedNativeAd, adView, media_height);
            // Clearing the frame first makes repeated loads into the same frame replace the ad
            // view rather than stack several.
            ad_frame.removeAllViews();
            ad_frame.addView(adView);
        };

        AdLoader.Builder adLoaderImpl = new AdLoader.Builder(activity, NativeId);

        adLoaderImpl.forNativeAd(onUnifiedNativeAdLoadedListener);

        VideoOptions.Builder builder1 = new VideoOptions.Builder();
        // Video ads start muted; this is the only native ad option this method sets.
        builder1.setStartMuted(true);
        VideoOptions videoOptions = builder1.build();


        adLoaderImpl.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (loadingText != null) {
                    loadingText.setVisibility(View.GONE);
                }
            }
        };
        adLoaderImpl.withAdListener(adListener);

        AdLoader adLoader = adLoaderImpl.build();

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest request = requestBuilder.build();
        adLoader.loadAd(request);
    }

    /**
     * Loads a native ad into mTemplateView styled with a default NativeAdStyle. Unlike
     * loadUnifiedNative, it does not check the activity state when the ad arrives, neither stores
     * nor destroys the ad, and sets no video options, so each successful load hands the new ad
     * straight to the template. A null template returns before any request.
     */
    public static void loadTemplateNative(Activity activity, String NativeId, TemplateView mTemplateView, TextView loadingText) {

        if (mTemplateView == null)
            return;

        if (loadingText != null) {
            loadingText.setVisibility(View.VISIBLE);
        }
        final NativeAd.OnNativeAdLoadedListener onUnifiedNativeAdLoadedListener = unifiedNativeAd -> {
            if (loadingText != null) {
                loadingText.setVisibility(View.GONE);
            }
            if (mTemplateView != null) {
                mTemplateView.setVisibility(View.VISIBLE);
            }
            NativeAdStyle styles = new
                    NativeAdStyle();
            mTemplateView.setStyles(styles);
            mTemplateView.setNativeAd(unifiedNativeAd);
        };

        AdLoader.Builder adLoaderImpl = new AdLoader.Builder(activity,
                NativeId);
        adLoaderImpl.forNativeAd(onUnifiedNativeAdLoadedListener);

        AdListener adListener = new AdListener () {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (loadingText != null) {
                    loadingText.setVisibility(View.GONE);
                }
            }
        };
        adLoaderImpl.withAdListener(adListener);

        AdLoader adLoader = adLoaderImpl.build();

        AdRequest.Builder builder2 = new AdRequest.Builder();
        builder2.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        AdRequest request = builder2.build();
        adLoader.loadAd(request);
    }

    /**
     * Binds nativeAd's assets into the views of the inflated ad_unified layout. The register calls
     * must come before the getters below, because getHeadlineView and the others return whatever
     * was registered here. Every asset view must exist in the layout, or the later casts and
     * visibility calls fail. Missing optional assets use INVISIBLE, which keeps their space,
     * except the icon, which uses GONE and collapses its space.
     */
    private static void populateUnifiedAdView(NativeAd nativeAd, NativeAdView adView, int media_height) {

        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // media_height is already in pixels, converted from dp by the show methods, and it is
        // applied to the existing layout params before the view is registered.
        mediaView.getLayoutParams().height = media_height;
        mediaView.requestFocus();
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // Headline and media content.
        TextView headlineView = (TextView) adView.getHeadlineView();
        String headline = nativeAd.getHeadline();
        // The headline is set without a null check, unlike the optional assets below.
        headlineView.setText(headline);
        MediaView mediaView2 = adView.getMediaView();

        MediaContent mediaContent = nativeAd.getMediaContent();
        mediaView2.setMediaContent(mediaContent);

        // These assets may be missing, so each one is checked before it is shown.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView())
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The price is read once to choose visibility and again for the text.
        String priceText2 = nativeAd.getPrice();
        if (priceText2 == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            TextView priceView = (TextView) adView.getPriceView();
            String priceText = nativeAd.getPrice();
            priceView.setText(priceText);
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }
}
