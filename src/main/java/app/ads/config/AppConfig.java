package app.ads.config;

import java.util.ArrayList;

/**
 * Holds the ad and promotion configuration values, including the lists of
 * trending and cross-promotion apps shown by the adapters.
 */
public class AppConfig {

    /**
     * These fields are boxed and start null unless a setter runs, so unboxing an unset one throws
     * NullPointerException.
     */
    public Integer type, version, maxRetries, configTimeout, timeout, limit, interval, weight, list;
    /**
     * Only enabled has a default here, 1. home, minTimer and depth start null.
     */
    public Integer enabled = 1, home, minTimer, depth;
    public Integer bannerEnabled, interstitialEnabled, nativeEnabled;
    public Integer delay, count, width, height, rateEnabled;

    public String title, header, subTitle, message, messageUrl, footer, logoUrl, iconUrl, label;
    public String theme;
    /**
     * These are defaults kept until a setter replaces them. Nothing in this class parses the
     * value.
     */
    public String layoutRules = "g:u,gs:u";
    public String gridRules = "g:u,gs:u";

    public String bannerId, interstitialId, rewardId, nativeId;
    /**
     * Failover codes split out of rewardId by AdsInitializer.parseInterstitialFailover.
     */
    public String privacyUrl, termsUrl, supportEmail, appOpenId;

    /**
     * language, tag and extra default to the string "0", never null, until a setter replaces them.
     */
    public String language = "0";
    /**
     * The lists start empty, so the adapters' size() calls return 0 before any config is applied
     * instead of failing on null.
     */
    public ArrayList<TrendingItem> trendingItems = new ArrayList<>();

    public ArrayList<MoreAppItem> moreApps = new ArrayList<>();
    public String caption, button, layout, url;
    /**
     * offset and position default to 0, unlike the other Integer fields.
     */
    public Integer offset = 0;
    public Integer position = 0;

    public String tag = "0";
    public String extra = "0";

    public void setInterstitialEnabled(Integer interstitialEnabled) {
        this.interstitialEnabled = interstitialEnabled;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setInterstitialId(String interstitialId) {
        this.interstitialId = interstitialId;
    }

    /**
     * Replaces the list reference that MoreAppAdapter reads on every call. Passing null makes its
     * getItemCount throw, and rows already drawn refresh only when the adapter is notified.
     */
    public void setMoreApps(ArrayList<MoreAppItem> moreApps) {
        this.moreApps = moreApps;
    }

    public void setBannerEnabled(Integer bannerEnabled) {
        this.bannerEnabled = bannerEnabled;
    }

    public void ignore(String key) {
    }

    public void setMaxRetries(Integer maxRetries) {
        this.maxRetries = maxRetries;
    }

    /**
     * Replaces the list that both TrendingAdapter and ExitAdapter read. Passing null makes their
     * getItemCount throw.
     */
    public void setTrendingItems(ArrayList<TrendingItem> trendingItems) {
        this.trendingItems = trendingItems;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setDepth(Integer depth) {
        this.depth = depth;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setHome(Integer home) {
        this.home = home;
    }

    public void setMinTimer(Integer minTimer) {
        this.minTimer = minTimer;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setConfigTimeout(Integer configTimeout) {
        this.configTimeout = configTimeout;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setGridRules(String gridRules) {
        this.gridRules = gridRules;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public void setLayoutRules(String layoutRules) {
        this.layoutRules = layoutRules;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setList(Integer list) {
        this.list = list;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setNativeEnabled(Integer nativeEnabled) {
        this.nativeEnabled = nativeEnabled;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setSubtitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    public void setRateEnabled(Integer rateEnabled) {
        this.rateEnabled = rateEnabled;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
