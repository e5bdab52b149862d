/*
 * Gives tests static access to the backend's shared state. start publishes the base URL in a
 * System property, which url() reads back, and the other methods edit or read the Backend class's
 * collections: flags, forced replies, the blocked list, recorded calls and channel members. Writes
 * to flags and forced, and the read of members, hold the Backend.class monitor, while calls holds
 * the recorded list's own monitor. Recorded calls pile up until reset, so a test's calls(op) sees
 * every matching request since its own reset.
 */
package com.peldetra.squarevideo;

import backend.Backend;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tests' handle on the backend stand-in (stubs/backend/backend/Backend.java, data in
 * stubs/backend/data/). {@link AppTestRunner} calls {@link #start()} and {@link #reset()} before
 * every test, before the Application is created, so a test under that runner only steers and
 * inspects it.
 *
 * <p>The backend's paths (under {@link #url()}): {@code ads?package_name=&device_id=} (the ad
 * configuration: ads.json with {@link #flag} overrides), {@code icons/<name>} (a PNG),
 * {@code key} ({"key"}), {@code config} ({"app_id"}), {@code users} ({"users":[{"name","video"}]}),
 * {@code media/<name>.wav} (2 s PCM WAV), and the call flows {@code main} (room), {@code agora},
 * {@code agora-other}, GET or POST, by "method" / "action": getChannel (main: success "1",
 * channel_name, is_connected; agora: also app_id, token), add_agora (success, agoraId = the token,
 * deviceId = the channel), report, block (puts the other device of "channel" on the blocked list),
 * endCall (closes "channel") each {"success":"1"}; anything else 404. Devices ("unique_id" or
 * "deviceId") are paired two to a channel per flow; a blocked device gets backend.json's
 * "blocked_reply" (Title, Message, BtnUrl, BtnTitle) with success "0", channel_name "" and
 * is_connected "0".
 *
 * <p>Device ids are the ANDROID_ID the app sends; under Robolectric it is null (a call request then
 * has no id, device "", and the ads request says device_id=null) unless a test sets it:
 * {@code Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "d1")}.
 */
public final class TestBackend {
  /**
   * Only static members; the class is never instantiated.
   */
  private TestBackend() {}

  /**
   * Starts the backend once per JVM on 127.0.0.1 (any free port) and sets the System property
   * {@code squarevideo.backend} (native-lib's one setting) to its base URL, which it returns. Must
   * run before any app class with native getters is initialised.
   */
  public static synchronized String start() throws Exception {
    // Port 0 leaves the choice of port to the system, and the returned URL carries the port that
    // was chosen.
    String url = Backend.start(0);
    // The property is set on every call, not only the first, so url() is non-null whichever test
    // runs first.
    System.setProperty("squarevideo.backend", url);
    return url;
  }

  /**
   * Loads native-lib as the splash's class initialiser does first in every app process. Call it in
   * a test that opens another screen (or uses SquarePic_AdsConstant) without the splash class
   * having been initialised, or those native getters throw UnsatisfiedLinkError.
   */
  public static void loadNativeLib() {
    System.loadLibrary("native-lib");
  }

  /** The base URL, e.g. "http://127.0.0.1:40123/". */
  public static String url() {
    // Null until start has run in this JVM.
    return System.getProperty("squarevideo.backend");
  }

  /** Back to the data files: no flag overrides or forced replies, empty blocked list, records and channels. */
  public static void reset() {
    Backend.reset();
  }

  /** Serves config flag {@code name} with {"value": value} (a String or a number); null leaves it out. */
  public static void flag(String name, Object value) {
    // Holding Backend.class serialises this write with reply and members, which take the same
    // monitor.
    synchronized (Backend.class) {
      Backend.flags.put(name, value);
    }
  }

  /** Answers every request to {@code path} (e.g. "ads", "main", "agora") with this status and body. */
  public static void reply(String path, int status, String body) {
    synchronized (Backend.class) {
      // The status and body travel as one Object[] pair, with the boxed status at index 0 and the
      // body at index 1.
      Backend.forced.put(path, new Object[] {status, body});
    }
  }

  /** Puts a device id on the blocked list. */
  public static void block(String deviceId) {
    // Unlike flag and reply, this and isBlocked take no lock.
    Backend.blocked.add(deviceId);
  }

  /** Whether the device id is on the blocked list. */
  public static boolean isBlocked(String deviceId) {
    return Backend.blocked.contains(deviceId);
  }

  /**
   * The requests received for {@code op}, oldest first, each one's parameters plus "path" and "op":
   * op is the path for "ads", "key", "config", "users" (and icons/..., media/...), the "method" or
   * "action" for the call flows ("getChannel", "add_agora", "report", "block", "endCall").
   */
  public static List<Map<String, String>> calls(String op) {
    List<Map<String, String>> found = new ArrayList<>();
    // Iterating under the list's own monitor stops a concurrent add from breaking the loop, as
    // long as writers lock the same list.
    synchronized (Backend.calls) {
      for (Map<String, String> call : Backend.calls) {
        // The match is exact and case-sensitive, and the maps added are the recorded ones
        // themselves, not copies.
        if (call.get("op").equals(op)) {
          found.add(call);
        }
      }
    }
    // An op that was never requested gives an empty list, never null.
    return found;
  }

  /** The devices the backend has put in {@code channel}. */
  public static List<String> members(String channel) {
    synchronized (Backend.class) {
      // The copy is made under the lock, so the caller gets a snapshot that later pairing cannot
      // change; an unknown channel gives an empty list.
      return new ArrayList<>(Backend.members.getOrDefault(channel, List.of()));
    }
  }
}
