/*
 * Holds one ad unit's id and, once its request finishes, the returned signal or the error text.
 */
package app.ads.signals;

import com.google.android.gms.ads.query.QueryInfo;

public class SignalHolder {
    public String adUnitId;
    public String error;
    public QueryInfo signalData;

    public SignalHolder(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
