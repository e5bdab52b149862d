// Plain stand-in for AppLovin's AppLovinSdkConfiguration (not the real SDK).
package com.applovin.sdk;

/**
 * Declares none of the real interface's getters, such as getCountryCode.
 */
public interface AppLovinSdkConfiguration {
}
