/*
 * Collects ad-query signals for interstitial and rewarded ad units and hands one combined result
 * to a SignalsHandler. Method a calls counter.a() and starts one QueryInfo.generate request per
 * unit. Each request gets its own SignalHolder, stored in the registry under the unit id, and a
 * SignalCallback that fills that holder. After all requests start, a SignalsReporter becomes
 * counter.b; it turns the registry's holders into a JSON string, an empty string or an error.
 */
package app.ads.signals;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.services.ads.gmascar.handlers.SignalsHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignalCollector implements c.j.a.a.a.m.a_2 {
    public static SignalRegistry registry;
    public static Map<String, String> signals;

    public SignalCollector(SignalRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void a(Context context, String[] interstitialAdUnitIds, String[] rewardedAdUnitIds, SignalsHandler signalsHandler) {
        c.j.a.a.a.a_2 counter = new c.j.a.a.a.a_2();
        for (String adUnitId : interstitialAdUnitIds) {
            counter.a();
            loadSignals(context, adUnitId, AdFormat.INTERSTITIAL, counter);
        }
        for (String adUnitId : rewardedAdUnitIds) {
            counter.a();
            loadSignals(context, adUnitId, AdFormat.REWARDED, counter);
        }

        SignalsReporter reporter = new SignalsReporter(signalsHandler);
        // The reporter is attached only after every counter.a() call. It runs directly below when
        // the field a reads zero or less.
        counter.b = reporter;

        // nothing pending: report right away
        if (counter.a <= 0) {
            reporter.run();
        }
    }

    /**
     * The AdRequest carries no extras. Map.put under adUnitId means a duplicate id in the arrays
     * replaces the earlier holder, so only the last one is reported.
     */
    public final void loadSignals(Context context, String adUnitId, AdFormat adFormat, c.j.a.a.a.a_2 counter) {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        SignalHolder holder = new SignalHolder(adUnitId);
        SignalCallback callback = new SignalCallback(holder, counter);
        this.registry.holders.put(adUnitId, holder);
        QueryInfo.generate(context, adFormat, adRequest, callback);
    }

    public class SignalsReporter implements Runnable {
        public SignalsHandler handler;

        public SignalsReporter(SignalsHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            String errorString = null;

            // The static map is recreated on each run, so it holds only this report's signals.
            SignalCollector.signals = new HashMap<String, String>();

            for (Map.Entry<String, SignalHolder> entry : SignalCollector.this.registry.holders.entrySet()) {
                SignalHolder holder = entry.getValue();
                // Only units that got a signal are listed; when none did, the failure is reported.
                if (holder.signalData != null) SignalCollector.signals.put(holder.adUnitId, holder.signalData.getQuery());
                // When several units failed, the error of the last one reached in the registry's
                // iteration order is kept.
                if (holder.error != null) errorString = holder.error;
            }

            // Example: one unit succeeded and one failed, so the map has one entry and the JSON is
            // sent; the failure text is dropped.
            if (SignalCollector.signals.size() > 0) {
                JSONObject json = new JSONObject(SignalCollector.signals);
                handler.onSignalsCollected(json.toString());
            } else {
                if (errorString == null) {
                    // No signal and no error, as with an empty registry, yields an empty string
                    // rather than a failure.
                    handler.onSignalsCollected("");
                } else {
                    handler.onSignalsCollectionFailed(errorString);
                }
            }
        }
    }
}
