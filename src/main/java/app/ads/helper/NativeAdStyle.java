package app.ads.helper;

/**
 * Style of a native ad template. The template is drawn with its layout's own look, so a default
 * instance carries nothing.
 */
public class NativeAdStyle {
}
