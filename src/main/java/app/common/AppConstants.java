/*
 * Mutable statics with no reset logic here; their values last for the process lifetime, and
 * screens and response handlers both set and read them.
 */
package app.common;

import app.call.video.core.model.UserModel;

import java.util.ArrayList;

/**
 * Process-wide call state: the backend URLs, the current channel and the server's last reply.
 */
public class AppConstants {
    /**
     * All start as null, so readers depend on these being assigned before use.
     */
    public static String videoUrl, videoUrl2, agoraIdUrl, agoraUrl, agoraUrlOther, mainUrl, agoraSecondUrl;

    // "method" values the backend understands
    public static String method = "getChannel";
    public static String blockMethod = "block";
    public static String reportMethod = "report";
    public static String endCallMethod = "endCall";

    public static String appId, agoraAppId, channelName, token, success;
    public static String dialogTitle, dialogMessage, dialogUrl, blockedAction;
    public static boolean btnTitleFlag = false;
    public static boolean callActive = false;
    public static boolean refreshOnResume = false;

    /**
     * Replaced by AppListResponseHandler on each parsed reply; empty until then.
     */
    public static ArrayList<UserModel> userList = new ArrayList<>();
}
