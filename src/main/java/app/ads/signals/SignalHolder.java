package app.ads.signals;

import c.f.b.b.a.e0.b_2;

/**
 * Result for one ad unit; signalData and error stay null until a callback sets one.
 */
public class SignalHolder {
    public String adUnitId;
    public String error;
    public b_2 signalData;

    public SignalHolder(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
