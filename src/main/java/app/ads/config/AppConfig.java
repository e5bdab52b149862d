/*
 * Carries ad and promotion settings as public mutable fields, each with a matching setter that
 * only assigns its argument. The UI adapters and click listeners reach a shared instance through
 * SquarePic_AdsConstant.adConfig and read trendingItems and moreApps by row index. Those two lists
 * therefore decide how many rows appear and which package each click opens. Fields without an
 * initializer start as null; the others keep the defaults below until a setter replaces them.
 */
package app.ads.config;

import java.util.ArrayList;

/**
 * Holds the ad and promotion configuration values, including the lists of
 * trending and cross-promotion apps shown by the adapters.
 */
public class AppConfig {

    /**
     * These boxed Integers have no initializer, so each stays null until its setter runs; unboxing
     * one into an int before then throws NullPointerException.
     */
    public Integer type, version, showRate, configTimeout, updateCase, limit, interval, weight, list;
    /**
     * Only enabled gets a default (1); home, minTimer and depth on the same line still start null.
     */
    public Integer enabled = 1, home, minTimer, depth;
    public Integer showExtraInterstitialPriority, skipServerScreen, showExtraScreen;
    public Integer getStarted, showDummyVideo, callStartAdsPriority, callEndAdsPriority, showDatingCallOption;

    public String title, header, subTitle, message, messageUrl, appVersionCode, appOpenSequence, iconUrl, label;
    public String theme;
    /**
     * layoutRules and gridRules share the same default string, kept as given; setLayoutRules and
     * setGridRules replace it whole, with no parsing or check in this class.
     */
    public String layoutRules = "g:u,gs:u";
    public String gridRules = "g:u,gs:u";

    /**
     * interstitialFailover holds the raw text exactly as set; nothing in this class copies it into
     * the separate fallback fields declared below.
     */
    public String notificationText, notificationHours, interstitialFailover, notificationEnabled;
    /**
     * Failover codes split out of interstitialFailover by AdsInitializer.parseInterstitialFailover.
     */
    public String googleFallback, googleSecondaryFallback, unityFallback, appLovinFallback;

    /**
     * preloadEnabled, tag and extra default to the string "0", never null, until a setter replaces them.
     */
    public String preloadEnabled = "0";
    /**
     * Starts as an empty list, not null, so getItemCount in ExitAdapter and TrendingAdapter
     * returns 0 before setTrendingItems is called instead of throwing.
     */
    public ArrayList<TrendingItem> trendingItems = new ArrayList<>();

    /**
     * Also empty by default, giving MoreAppAdapter zero rows until setMoreApps runs.
     */
    public ArrayList<MoreAppItem> moreApps = new ArrayList<>();
    public String callType, button, layout, unityGameIdCheck;
    /**
     * offset and position default to 0 rather than null, unlike most Integer fields here.
     */
    public Integer offset = 0;
    public Integer position = 0;

    public String tag = "0";
    public String extra = "0";

    public void setSkipServerScreen(Integer skipServerScreen) {
        this.skipServerScreen = skipServerScreen;
    }

    public void setUpdateCase(Integer updateCase) {
        this.updateCase = updateCase;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public void setNotificationHours(String notificationHours) {
        this.notificationHours = notificationHours;
    }

    /**
     * Stores the caller's list reference itself, so later edits to that list change what
     * MoreAppAdapter shows; passing null makes its getItemCount throw NullPointerException.
     */
    public void setMoreApps(ArrayList<MoreAppItem> moreApps) {
        this.moreApps = moreApps;
    }

    public void setShowExtraInterstitialPriority(Integer showExtraInterstitialPriority) {
        this.showExtraInterstitialPriority = showExtraInterstitialPriority;
    }

    /**
     * Takes a key and does nothing with it; no field changes.
     */
    public void ignore(String key) {
    }

    public void setShowRate(Integer showRate) {
        this.showRate = showRate;
    }

    /**
     * Same rule as setMoreApps: the reference is kept, and a null list breaks getItemCount and
     * every click listener lookup on trendingItems.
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

    public void setAppOpenSequence(String appOpenSequence) {
        this.appOpenSequence = appOpenSequence;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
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

    public void setPreloadEnabled(String preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    /**
     * A null argument replaces the default 1 with null.
     */
    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setGridRules(String gridRules) {
        this.gridRules = gridRules;
    }

    public void setInterstitialFailover(String interstitialFailover) {
        this.interstitialFailover = interstitialFailover;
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

    public void setShowExtraScreen(Integer showExtraScreen) {
        this.showExtraScreen = showExtraScreen;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public void setGetStarted(Integer getStarted) {
        this.getStarted = getStarted;
    }

    public void setUnityGameIdCheck(String unityGameIdCheck) {
        this.unityGameIdCheck = unityGameIdCheck;
    }

    public void setShowDummyVideo(Integer showDummyVideo) {
        this.showDummyVideo = showDummyVideo;
    }

    public void setCallStartAdsPriority(Integer callStartAdsPriority) {
        this.callStartAdsPriority = callStartAdsPriority;
    }

    public void setCallEndAdsPriority(Integer callEndAdsPriority) {
        this.callEndAdsPriority = callEndAdsPriority;
    }

    public void setNotificationEnabled(String notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public void setShowDatingCallOption(Integer showDatingCallOption) {
        this.showDatingCallOption = showDatingCallOption;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }
}
