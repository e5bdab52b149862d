package app.ads.config;

/**
 * Represents a trending promotional app shown in the trending and exit lists.
 *
 * Held under {@code trendingItems} in {@link AppConfig}.
 */
public class TrendingItem {

    /** App name to display. */
    public String name;

    /** Icon path, appended to the icon base URL when loaded. */
    public String icon;

    /** Description/tagline for the app. */
    public String description;

    /** Android package name used to open its Play Store page. */
    public String packageId;

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Appended directly to adsIconBaseUrl with no separator added, so any slash between them must
     * come from one of the two values.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The value is appended unencoded to both store links that the trending and exit rows open.
     */
    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
