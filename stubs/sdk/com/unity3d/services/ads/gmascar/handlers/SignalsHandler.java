// Plain stand-in for Unity Ads' SCAR SignalsHandler (not the real SDK).
package com.unity3d.services.ads.gmascar.handlers;

public interface SignalsHandler {
    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String error);
}
