// A plain stand-in for the Agora RTC SDK's event handler, not the real SDK: only the callbacks
// the app overrides, called by the stand-in RtcEngine as channel members join and leave.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }
}
