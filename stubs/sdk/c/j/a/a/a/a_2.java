// Plain stand-in for the ad-signal adapter's pending-request counter (obfuscated name kept; not the
// real SDK): a() counts a request in, b() counts one out and runs the reporter b once none is left.
package c.j.a.a.a;

public class a_2 {
    public int a;
    public Runnable b;

    public void a() {
        a++;
    }

    public void b() {
        a--;
        if (a <= 0 && b != null) {
            b.run();
        }
    }
}
