/*
 * Receives the outcome of one QueryInfo request: the signal on success or the message on failure
 * goes into the shared holder, and in both cases counter.b() is called afterwards.
 */
package app.ads.signals;

import c.j.a.a.a.a_2;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

public class SignalCallback extends QueryInfoGenerationCallback {
    public a_2 counter;
    public SignalHolder holder;

    public SignalCallback(SignalHolder holder, a_2 counter) {
        this.counter = counter;
        this.holder = holder;
    }

    @Override
    public void onSuccess(QueryInfo signal) {
        holder.signalData = signal;
        counter.b();
    }

    @Override
    public void onFailure(String s) {
        holder.error = s;
        counter.b();
    }

}
