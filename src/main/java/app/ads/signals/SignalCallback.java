package app.ads.signals;

import c.f.b.b.a.e0.b_2;
import c.j.a.a.a.a_2;

/**
 * Both outcomes store their result on the holder before calling counter.b(), so the holder is
 * already filled at that point.
 */
public class SignalCallback extends c.f.b.b.a.e0.c_2 {
    public a_2 counter;
    public SignalHolder holder;

    public SignalCallback(SignalHolder holder, a_2 counter) {
        this.counter = counter;
        this.holder = holder;
    }

    @Override
    public void b(b_2 signal) {
        holder.signalData = signal;
        counter.b();
    }

    @Override
    public void a(String s) {
        holder.error = s;
        counter.b();
    }

}
