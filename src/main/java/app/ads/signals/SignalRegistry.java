/*
 * Mutable map from ad unit id to its SignalHolder, empty until callers fill it.
 */
package app.ads.signals;

import java.util.HashMap;
import java.util.Map;

/**
 * The holders of one collection, keyed by ad unit id.
 */
public class SignalRegistry {
    public Map<String, SignalHolder> holders = new HashMap<>();
}
