// Plain stand-in for AppLovin MAX's MaxError (not the real SDK).
package com.applovin.mediation;

/**
 * Only getMessage, unlike the real interface, which also has getCode; with a single method, a
 * lambda can serve as an error here.
 */
public interface MaxError {
    String getMessage();
}
