// Plain stand-in for AppLovin MAX's MaxAd (not the real SDK).
package com.applovin.mediation;

/**
 * Declares none of the real interface's getters, such as getAdUnitId or getNetworkName, so an ad
 * in this stub carries no data.
 */
public interface MaxAd {
}
