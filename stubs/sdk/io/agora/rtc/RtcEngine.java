// A plain stand-in for the Agora RTC SDK's engine, not the real SDK. Channel membership is kept
// in this process: joining tells the joiner about the members already there and tells them about
// the joiner; leaving tells the others the member went offline. Camera and video are plain views.
// Creation fails for an empty app id, as the SDK's does for an invalid one.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    static final Map<String, List<RtcEngine>> channels = new HashMap<>();
    static final List<RtcEngine> engines = new ArrayList<>();
    static int nextUid = 1;

    final IRtcEngineEventHandler handler;
    String channel;
    int uid;
    public boolean localAudioMuted;

    RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (appId == null || appId.isEmpty()) throw new IllegalArgumentException("invalid app id");
        RtcEngine engine = new RtcEngine(handler);
        engines.add(engine);
        return engine;
    }

    /** Leaves and drops every engine this process created. */
    public static synchronized void destroy() {
        for (RtcEngine engine : new ArrayList<>(engines)) {
            engine.leaveChannel();
        }
        engines.clear();
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int joinChannelWithUserAccount(String token, String channelName, String userAccount) {
        List<RtcEngine> members;
        synchronized (RtcEngine.class) {
            if (channel != null || channelName == null) return -1;
            channel = channelName;
            // Uids here count up from 1 across the whole process; in the Agora SDK the service
            // assigns them.
            uid = nextUid++;
            members = channels.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                channels.put(channelName, members);
            }
            members.add(this);
            members = new ArrayList<>(members);
        }
        // The callbacks run on the caller's thread once the lock is released, with elapsed always
        // 0; the Agora SDK calls them from its own thread with real elapsed times.
        handler.onJoinChannelSuccess(channelName, uid, 0);
        for (RtcEngine other : members) {
            if (other == this) continue;
            other.handler.onUserJoined(uid, 0);
            handler.onUserJoined(other.uid, 0);
        }
        return 0;
    }

    public int leaveChannel() {
        List<RtcEngine> members;
        synchronized (RtcEngine.class) {
            if (channel == null) return 0;
            members = channels.get(channel);
            members.remove(this);
            if (members.isEmpty()) channels.remove(channel);
            members = new ArrayList<>(members);
            channel = null;
        }
        // reason 0: the user quit
        for (RtcEngine other : members) {
            other.handler.onUserOffline(uid, 0);
        }
        return 0;
    }
}
