/*
 * Tests SignalCollector.a, which gathers one signal per interstitial and rewarded unit id and
 * gives the handler a single report only after the main looper runs. The handler appends every
 * callback to reports, prefixing failures, so collect can require exactly one report per
 * collection. Empty unit lists report an empty string at once. Before MobileAds.initialize every
 * unit fails and that failure is what is reported; afterwards the report is a JSON object keyed by
 * unit id.
 */
package app.ads.signals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.fullscreen.AdsInitCompleteListener;
import android.content.Context;
import android.os.Looper;
import com.google.android.gms.ads.MobileAds;
import com.peldetra.squarevideo.AppTestRunner;
import com.unity3d.services.ads.gmascar.handlers.SignalsHandler;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** One signal per ad unit, reported once all have answered, or the failure. */
@RunWith(AppTestRunner.class)
public class SignalCollectorTest {
  private final List<String> reports = new ArrayList<>();
  private final SignalsHandler handler = new SignalsHandler() {
    @Override
    public void onSignalsCollected(String signals) {
      reports.add(signals);
    }

    @Override
    public void onSignalsCollectionFailed(String error) {
      reports.add("failed: " + error);
    }
  };

  /**
   * Nothing may be reported during the call itself; one idle must then produce exactly one report.
   */
  private String collect(Context context) {
    reports.clear();
    new SignalCollector(new SignalRegistry()).a(context, new String[] {"inter-1", "inter-2"}, new String[] {"reward-1"}, handler);
    assertTrue(reports.isEmpty());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, reports.size());
    return reports.get(0);
  }

  @Test
  public void reportsEachUnitsSignalOnceAllAnswered() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // With no units, the empty report comes synchronously, with no idle needed.
    new SignalCollector(new SignalRegistry()).a(context, new String[0], new String[0], handler);
    assertEquals(List.of(""), reports);

    // before the SDK is initialised every unit fails, and the failure is what is reported
    assertEquals("failed: MobileAds not initialized", collect(context));

    MobileAds.initialize(context, new AdsInitCompleteListener());
    JSONObject signals = new JSONObject(collect(context));
    assertEquals(3, signals.length());
    assertFalse(signals.isNull("inter-1") || signals.isNull("inter-2") || signals.isNull("reward-1"));
    // Both interstitial units get the same signal and the rewarded unit a different one, so the
    // signal depends on the ad format rather than on the unit id.
    assertEquals(signals.getString("inter-1"), signals.getString("inter-2"));
    assertFalse(signals.getString("inter-1").equals(signals.getString("reward-1")));
  }
}
