// A plain stand-in for the app's own backend, not the real service: a small JDK HttpServer on
// 127.0.0.1 that does the backend's work from the requests (ad configuration from
// stubs/backend/data/ads.json, app icons and user videos it makes itself, the key, config and user
// list, room/channel pairing with channel names and tokens, reports, blocks, end-call notices and
// a blocked list). Data is read from stubs/backend/data under the project base dir; tests and the
// start command start it through TestBackend.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class Backend {
    public static HttpServer server;
    public static String base;
    /** Flags set over the data file's ("Flags" -> name -> {"value": ...}); null removes a flag. */
    public static final Map<String, Object> flags = new HashMap<>();
    /** Replies forced for a path (status, body), to reproduce a broken server. */
    public static final Map<String, Object[]> forced = new HashMap<>();
    public static final Set<String> blocked = Collections.synchronizedSet(new LinkedHashSet<>());
    /** Every call request: its params plus "op" (method / action / path) and "path". */
    public static final List<Map<String, String>> calls = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, List<String>> members = new HashMap<>();
    public static final Map<String, String> tokens = new HashMap<>();
    /** flow (path) -> the channel waiting for a second device */
    public static final Map<String, String> waiting = new HashMap<>();
    static int channelCount;

    /** Starts once on 127.0.0.1:port (0 = any free port); returns the base URL ("http://127.0.0.1:N/"). */
    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", Backend::handle);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        return base;
    }

    public static synchronized void reset() {
        flags.clear();
        forced.clear();
        blocked.clear();
        calls.clear();
        members.clear();
        tokens.clear();
        waiting.clear();
    }

    static File data(String name) {
        return new File(new File(System.getProperty("basedir", System.getProperty("user.dir")), "stubs/backend/data"), name);
    }

    static JSONObject read(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(data(name).toPath()), StandardCharsets.UTF_8));
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        int status = 200;
        String type = "application/json";
        byte[] body;
        try {
            Map<String, String> params = params(ex.getRequestURI().getRawQuery());
            params.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Object[] force;
            synchronized (Backend.class) {
                force = forced.get(path);
            }
            if (force != null) {
                calls.add(record(path, params.getOrDefault("method", params.getOrDefault("action", path)), params));
                status = (Integer) force[0];
                body = ((String) force[1]).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("icons/")) {
                type = "image/png";
                body = icon(path.substring(6));
            } else if (path.startsWith("media/")) {
                calls.add(record(path, path, params));
                type = "audio/wav";
                body = wav(path.substring(6));
            } else {
                JSONObject reply = reply(path, params);
                if (reply == null) {
                    status = 404;
                    reply = new JSONObject().put("success", "0").put("Message", "unknown request");
                }
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> params(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static synchronized JSONObject reply(String path, Map<String, String> p) throws Exception {
        if (!path.equals("main") && !path.startsWith("agora")) {
            calls.add(record(path, path, p));
        }
        switch (path) {
            case "ads": // ad configuration: the data file with the flags set over it
                JSONObject ads = read("ads.json");
                JSONObject all = ads.getJSONObject("Flags");
                for (Map.Entry<String, Object> f : flags.entrySet()) {
                    if (f.getValue() == null) {
                        all.remove(f.getKey());
                    } else {
                        all.put(f.getKey(), new JSONObject().put("value", f.getValue()));
                    }
                }
                return ads;
            case "key": // app id of the Agora flow
                return new JSONObject().put("key", read("backend.json").getString("app_id"));
            case "config": // app id of the other-Agora flow
                return new JSONObject().put("app_id", read("backend.json").getString("other_app_id"));
            case "users": // user list, each with a video this server serves
                JSONArray users = read("backend.json").getJSONArray("users");
                for (int i = 0; i < users.length(); i++) {
                    JSONObject user = users.getJSONObject(i);
                    user.put("video", base + "media/" + user.getString("video"));
                }
                return new JSONObject().put("users", users);
            case "main":
            case "agora":
            case "agora-other":
                return call(path, p);
            default:
                return null;
        }
    }

    static Map<String, String> record(String path, String op, Map<String, String> p) {
        Map<String, String> r = new LinkedHashMap<>(p);
        r.put("path", path);
        r.put("op", op);
        return r;
    }

    /** The call flows: "main" the room flow, "agora" the Agora flow, "agora-other" the other-Agora flow. */
    static JSONObject call(String path, Map<String, String> p) throws Exception {
        String op = p.containsKey("method") ? p.get("method") : p.getOrDefault("action", "");
        String device = p.containsKey("unique_id") ? p.get("unique_id") : p.getOrDefault("deviceId", "");
        String channel = p.getOrDefault("channel", "");
        calls.add(record(path, op, p));
        JSONObject ok = new JSONObject().put("success", "1");
        switch (op) {
            case "getChannel":
            case "add_agora":
                if (blocked.contains(device)) {
                    JSONObject reply = read("backend.json").getJSONObject("blocked_reply");
                    return reply.put("success", "0").put("channel_name", "").put("is_connected", "0");
                }
                channel = pair(path, device);
                String connected = members.get(channel).size() > 1 ? "1" : "0";
                if (op.equals("add_agora")) {
                    return ok.put("agoraId", tokens.get(channel)).put("deviceId", channel);
                }
                ok.put("channel_name", channel).put("is_connected", connected);
                if (path.equals("agora")) {
                    ok.put("app_id", read("backend.json").getString("app_id")).put("token", tokens.get(channel));
                }
                return ok;
            case "report":
                return ok;
            case "block": // blocks the other device of the channel
                for (String member : members.getOrDefault(channel, List.of())) {
                    if (!member.equals(device)) {
                        blocked.add(member);
                    }
                }
                return ok;
            case "endCall":
                members.remove(channel);
                tokens.remove(channel);
                waiting.values().remove(channel);
                return ok;
            default:
                return null;
        }
    }

    /** Puts the device in the flow's waiting channel, or opens a new one; returns the channel name. */
    static String pair(String flow, String device) {
        String channel = waiting.get(flow);
        if (channel != null && !members.get(channel).contains(device)) {
            members.get(channel).add(device);
            waiting.remove(flow);
        } else if (channel == null) {
            channel = flow.replace("-", "") + (++channelCount);
            members.put(channel, new ArrayList<>(List.of(device)));
            tokens.put(channel, UUID.randomUUID().toString().replace("-", ""));
            waiting.put(flow, channel);
        }
        return channel;
    }

    /** A 48x48 PNG of one colour taken from the icon's name. */
    static byte[] icon(String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A 2 s, 8 kHz, mono, 16-bit PCM WAV: a tone whose pitch comes from the file's name. */
    static byte[] wav(String name) {
        int rate = 8000, samples = 2 * rate;
        double hz = 300 + (name.hashCode() & 0x1ff);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return b.array();
    }
}
