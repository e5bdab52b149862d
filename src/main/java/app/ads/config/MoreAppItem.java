package app.ads.config;

/**
 * Represents a cross-promotion app item.
 *
 * <p>Data is pulled from {@code adConfig.moreApps} and used in {@link app.ui.MoreAppAdapter}.</p>
 */
public class MoreAppItem {

    /** Human-readable app name shown in UI. */
    public String name;

    /** Icon path, appended to the icon base URL when loaded. */
    public String icon;

    /** Short promotional description of the app. */
    public String description;

    /** Package name used to redirect to Play Store. */
    public String packageId;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The value is appended unencoded to both store links, so it is used exactly as given,
     * including any stray characters.
     */
    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
