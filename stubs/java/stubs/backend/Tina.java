// Stand-in for the backend's Tina teacher-message service, for the app's tests and local runs: in-memory, no persistence.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Each account's conversation with the teacher Tina: voice messages (16-bit mono WAV) posted by
 * the app, each answered at once by a reply worked out from the recording itself (its length and
 * how loud it is; no speech is recognised) with a short audio clip standing in for the teacher's
 * voice. Recordings and reply clips are served beside the backend. Register with {@link #register}.
 */
public final class Tina {
    private static final Map<Backend.User, List<JsonObject>> EVENTS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final int PAGE = 20;

    private Tina() {}

    public static void register(Backend backend) {
        backend.route("GET", "/api/app/tina/messages", true, call -> page(events(call.user()), Backend.query(call, "cursor")));
        backend.route("POST", "/api/app/tina/messages", true, call -> post(backend, call));
        backend.route("POST", "/api/app/tina/messages/read/*", true, call -> {
            String path = call.exchange().getRequestURI().getPath(), id = path.substring(path.lastIndexOf('/') + 1);
            for (JsonObject event : events(call.user())) {
                if (Backend.text(event, "id").equals(id)) {
                    if (event.get("readAt").isJsonNull()) event.addProperty("readAt", Instant.now().toString());
                    return event.deepCopy();
                }
            }
            throw new Backend.Failure(404, "not_found", "留言不存在");
        });
    }

    static List<JsonObject> events(Backend.User user) {
        return EVENTS.computeIfAbsent(user, u -> new ArrayList<>());
    }

    /** The conversation oldest first, PAGE events at a time from the newest; cursor is where the older page ends. */
    static JsonObject page(List<JsonObject> events, String cursor) {
        int end = cursor.isEmpty() ? events.size() : Math.min(Integer.parseInt(cursor), events.size());
        int start = Math.max(0, end - PAGE);
        JsonArray out = new JsonArray();
        for (JsonObject event : events.subList(start, end)) out.add(event.deepCopy());
        JsonObject data = Backend.one("events", out);
        if (start > 0) data.addProperty("nextCursor", String.valueOf(start));
        return data;
    }

    private static JsonElement post(Backend backend, Backend.Call call) {
        byte[] wav;
        try {
            wav = Base64.getDecoder().decode(Backend.text(call.body(), "audio"));
        } catch (IllegalArgumentException e) {
            throw new Backend.Failure(400, "invalid_audio", "语音格式不对，请重新录制");
        }
        if (wav.length < 44 || !new String(wav, 0, 4).equals("RIFF") || !new String(wav, 8, 4).equals("WAVE")) {
            throw new Backend.Failure(400, "invalid_audio", "语音格式不对，请重新录制");
        }
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int rate = header.getInt(24), samples = (wav.length - 44) / 2;
        double sum = 0;
        for (int i = 0; i < samples; i++) sum += Math.pow(header.getShort(44 + 2 * i), 2);
        double rms = samples == 0 ? 0 : Math.sqrt(sum / samples);
        long durationMs = rate > 0 ? samples * 1000L / rate : 0;
        String host = "http://" + call.exchange().getRequestHeaders().getFirst("Host");
        List<JsonObject> events = events(call.user());
        String messageId = String.valueOf(events.size() + 1), replyId = String.valueOf(events.size() + 2);
        backend.files.put("/stub-assets/tina/" + call.user().id + "-" + messageId + ".wav", wav);
        JsonObject message = event(messageId, "message", host + "/stub-assets/tina/" + call.user().id + "-" + messageId + ".wav", durationMs);
        message.addProperty("readAt", Instant.now().toString());
        String text = String.format("Tina 老师听到了你 %.1f 秒的语音留言。", durationMs / 1000.0)
                + (rms < 500 ? "声音有点小，下次大声一点哦！" : "说得很清楚，继续加油！");
        byte[] voice = tone(rate > 0 ? rate : 16000);
        backend.files.put("/stub-assets/tina/" + call.user().id + "-" + replyId + ".wav", voice);
        JsonObject reply = event(replyId, "reply", host + "/stub-assets/tina/" + call.user().id + "-" + replyId + ".wav", 1000);
        reply.addProperty("replyText", text);
        reply.addProperty("sourceMessageId", messageId);
        events.add(message);
        events.add(reply);
        JsonArray out = new JsonArray();
        out.add(message.deepCopy());
        out.add(reply.deepCopy());
        return Backend.one("events", out);
    }

    private static JsonObject event(String id, String kind, String audioUrl, long durationMs) {
        JsonObject event = Backend.one("id", id);
        event.addProperty("kind", kind);
        event.addProperty("createdAt", Instant.now().toString());
        event.addProperty("replyText", "");
        event.addProperty("audioUrl", audioUrl);
        event.addProperty("durationMs", durationMs);
        event.add("sourceMessageId", com.google.gson.JsonNull.INSTANCE);
        event.add("readAt", com.google.gson.JsonNull.INSTANCE);
        return event;
    }

    /** One second of a plain 440 Hz tone as 16-bit mono WAV: the stand-in for the teacher's recorded voice. */
    static byte[] tone(int rate) {
        ByteBuffer wav = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + rate * 2).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes()).putInt(rate * 2);
        for (int i = 0; i < rate; i++) wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return wav.array();
    }
}
