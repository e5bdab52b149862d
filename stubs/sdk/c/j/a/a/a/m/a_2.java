// Plain stand-in for the ad-signal adapter's signal collector interface (obfuscated name kept; not the real SDK).
package c.j.a.a.a.m;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.SignalsHandler;

public interface a_2 {
    void a(Context context, String[] interstitialAdUnitIds, String[] rewardedAdUnitIds, SignalsHandler signalsHandler);
}
