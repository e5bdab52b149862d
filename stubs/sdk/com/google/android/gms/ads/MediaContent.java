// Plain stand-in for Google Mobile Ads' MediaContent (not the real SDK).
package com.google.android.gms.ads;

/**
 * Declares none of the real interface's methods, such as getAspectRatio or hasVideoContent.
 */
public interface MediaContent {
}
