/*
 * Checks native ads on real screens. The About screen's frame receives an inflated NativeAdView;
 * NativeAdHelper's direct and priority-gated calls advance shared rotation counters; and the girls
 * list shows a TemplateView whose body text depends on which assets the ad carries. setUp resets
 * the static counters and the NativeAd that NativeAdHelper last held, then sets a one-network
 * config. One idle of the main looper lets a load answer, and a loaded ad's headline equals the
 * unit id it was loaded with, which is how headline tells which unit served it.
 */
package ads.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import app.ads.config.AppConfig;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.peldetra.squarevideo.AppTestRunner;
import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Activity.DatingActivity.SquarePic_GirlsListActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_AboutActivity;
import com.peldetra.squarevideo.call.Activity.SquarePic_SplashActivity;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;
import com.peldetra.squarevideo.call.Ads.Other.TemplateView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Native ads on screens, into a frame or the template view. */
@RunWith(AppTestRunner.class)
public class NativeAdsTest {
  private AppConfig config;

  @Before
  public void setUp() throws Exception {
    // the app loads native-lib with the splash, before SquarePic_AdsConstant is first used
    Class.forName(SquarePic_SplashActivity.class.getName());
    // These counters are static and persist across tests, so every run starts its rotation from
    // zero.
    SquarePic_AdsConstant.splashIndex = SquarePic_AdsConstant.nativeIndex = SquarePic_AdsConstant.nativeIndexRotation = 0;
    // rewardUnitId feeds the g slot; nativeUnitIds feeds the gs slot as two ids split by @, and
    // the first of them serves first.
    SquarePic_AdsConstant.rewardUnitId = "native-g";
    SquarePic_AdsConstant.nativeUnitIds = "native-gs1@native-gs2";
    // Cleared so a test can tell which ad a load stored there.
    NativeAdHelper.nativeAd = null;
    config = SquarePic_AdsConstant.adConfig;
    // With position 1, type 1 and sequence "g", every screen that asks gets the primary unit. In
    // everyNthCallLoadsTheNextTypeAndTheNewAdReplacesTheOld, type acts as the every-nth-call cap.
    config.position = 1;
    config.type = 1;
    config.title = "g";
  }

  private static void step() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Asserts that the frame holds exactly one child, so a new ad replaces the old view instead of
   * stacking on it, and returns that child's headline text.
   */
  private static String headline(Activity activity) {
    FrameLayout frame = activity.findViewById(R.id.FL_GoogleNativeAds);
    assertEquals(1, frame.getChildCount());
    return ((TextView) frame.findViewById(R.id.ad_headline)).getText().toString();
  }

  @Test
  public void aboutShowsTheNativeAdWithMissingAssetsHidden() {
    Activity about = Robolectric.buildActivity(SquarePic_AboutActivity.class).setup().get();
    step();
    // Once the ad is in, the loading text is GONE and the frame is VISIBLE.
    assertEquals(View.GONE, about.findViewById(R.id.TV_Text).getVisibility());
    assertEquals(View.VISIBLE, about.findViewById(R.id.FL_GoogleNativeAds).getVisibility());
    assertEquals("native-g", headline(about));
    NativeAdView ad = (NativeAdView) ((FrameLayout) about.findViewById(R.id.FL_GoogleNativeAds)).getChildAt(0);
    // The ad carries only a headline. Each missing optional asset is INVISIBLE, which keeps its
    // space in the layout, while the missing icon is GONE.
    for (View asset : new View[] {ad.getBodyView(), ad.getCallToActionView(), ad.getPriceView(),
        ad.getStoreView(), ad.getStarRatingView(), ad.getAdvertiserView()}) {
      assertEquals(View.INVISIBLE, asset.getVisibility());
    }
    assertEquals(View.GONE, ad.getIconView().getVisibility());
  }

  @Test
  public void everyNthCallLoadsTheNextTypeAndTheNewAdReplacesTheOld() {
    // With type 0 while the screen is built, the screen's own load adds nothing, so only the
    // direct calls below fill the frame.
    config.type = 0;
    Activity screen = Robolectric.buildActivity(SquarePic_AboutActivity.class).setup().get();
    // With cap 2, every second call loads the next entry of g, gs, f; calls 1, 3 and 5 do nothing.
    config.type = 2;
    config.title = "g,gs,f";
    NativeAdHelper.showNativeDirect(screen, 100); // priority 1: nothing
    step();
    assertEquals(0, ((FrameLayout) screen.findViewById(R.id.FL_GoogleNativeAds)).getChildCount());
    NativeAdHelper.showNativeDirect(screen, 100); // priority 0: "g"
    step();
    assertEquals("native-g", headline(screen));
    NativeAd first = NativeAdHelper.nativeAd;

    NativeAdHelper.showNativeDirect(screen, 100);
    NativeAdHelper.showNativeDirect(screen, 100); // "gs": the next native unit
    step();
    assertEquals("native-gs1", headline(screen));
    // Once replaced, the first ad no longer reports a headline.
    assertNull(first.getHeadline());

    NativeAdHelper.showNativeDirect(screen, 100);
    NativeAdHelper.showNativeDirect(screen, 100); // "f": nothing new
    step();
    assertEquals("native-gs1", headline(screen));
    // The f entry brings nothing new, so the gs1 ad stays, yet nativeIndex has still advanced to 3
    // after three loads.
    assertEquals(3, SquarePic_AdsConstant.nativeIndex);

    config.position = 0; // showNativeWithPriority needs position 1; showNativeDirect does not
    NativeAdHelper.showNativeWithPriority(screen, 100);
    NativeAdHelper.showNativeWithPriority(screen, 100);
    // splashIndex is still 0: with position 0, neither priority call counts.
    assertEquals(0, SquarePic_AdsConstant.splashIndex);
  }

  @Test
  public void aFailedLoadHidesTheLoadingTextAndKeepsTheFrame() {
    // A blank unit id fails the load; both the loading text and the frame end GONE.
    SquarePic_AdsConstant.rewardUnitId = "";
    Activity about = Robolectric.buildActivity(SquarePic_AboutActivity.class).setup().get();
    step();
    assertEquals(View.GONE, about.findViewById(R.id.TV_Text).getVisibility());
    assertEquals(View.GONE, about.findViewById(R.id.FL_GoogleNativeAds).getVisibility());
  }

  @Test
  public void girlsListTemplateShowsStoreAdvertiserOrRating() {
    // The girls list loads into its TemplateView on its own once the looper idles, and the hint
    // text is hidden when the ad arrives.
    SquarePic_GirlsListActivity girls = Robolectric.buildActivity(SquarePic_GirlsListActivity.class).setup().get();
    step();
    TemplateView template = girls.findViewById(R.id.my_template);
    assertEquals(View.VISIBLE, template.getVisibility());
    assertEquals(View.GONE, girls.findViewById(R.id.TV_TemplateHint).getVisibility());
    assertEquals("native-g", template.headlineView.getText().toString());
    // The body is empty because the ad has no store, advertiser or rating.
    assertEquals("", template.bodyView.getText().toString());
    assertEquals(View.GONE, template.ratingBar.getVisibility());
    assertEquals(View.GONE, template.iconView.getVisibility());
    assertSame(template.headlineView, template.nativeAdView.getHeadlineView());

    // The body shows the store when only a store is set, and the advertiser once one is set;
    // setting an icon makes the icon view visible. A star rating hides the body and shows the
    // rating bar instead.
    NativeAd ad = new NativeAd();
    ad.store = "Store";
    template.setNativeAd(ad);
    assertEquals("Store", template.bodyView.getText().toString());
    ad.advertiser = "Advertiser";
    ad.icon = new NativeAd.Image(new ColorDrawable());
    template.setNativeAd(ad);
    assertEquals("Advertiser", template.bodyView.getText().toString());
    assertEquals(View.VISIBLE, template.iconView.getVisibility());
    ad.starRating = 4.0;
    template.setNativeAd(ad);
    assertEquals(View.GONE, template.bodyView.getVisibility());
    assertEquals(View.VISIBLE, template.ratingBar.getVisibility());
  }
}
