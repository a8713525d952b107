package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * Stand-in for the speech services of the book session. The backend part: the speech-evaluation
 * session (a wss URL on the evaluation host, carrying the text to read) and the teacher's toast
 * audio (a short tone that it generates, served from the backend). The scoring part: a socket
 * server on this machine (OkHttp's MockWebServer) that the app's "soeBase" setting points the
 * evaluation socket at; it takes the recorded audio (16 kHz 16-bit mono PCM) and scores each word of
 * the text by the share of voiced 20 ms frames in its slice of the take, so a silent take misses
 * every word and a voiced one reads them all.
 */
public final class Speech {
    private Speech() {}

    static final Pattern AUDIO = Pattern.compile("^/audio/toast/(\\d{1,9})\\.wav$");
    /** A frame is voiced when its RMS level is above this (of 32767). */
    static final double VOICED = 500;
    static final int SAMPLE_RATE = 16000, FRAME = 320;

    /** Generated toast audio by backend, then by id. */
    private static final Map<Backend, List<byte[]>> audio = new ConcurrentHashMap<>();
    private static MockWebServer scoring;

    public static void register(Backend backend) {
        List<byte[]> clips = new ArrayList<>();
        audio.put(backend, clips);
        backend.route("POST", "/api/speech-evaluation/session", true, call -> {
            String text = Backend.text(call.body(), "refText");
            if (text.isBlank()) throw new Backend.Failure(400, "invalid_request", "评测文本为空");
            return Backend.one("url", "wss://soe.cloud.tencent.com/soe/api?voice_id=" + UUID.randomUUID()
                    + "&text=" + URLEncoder.encode(text, StandardCharsets.UTF_8));
        });
        backend.route("POST", "/api/app/characters/toast-audio", true, call -> {
            String text = Backend.text(call.body(), "text");
            if (text.isBlank()) throw new Backend.Failure(400, "invalid_request", "朗读文本为空");
            int id;
            synchronized (clips) {
                clips.add(tone(text));
                id = clips.size() - 1;
            }
            JsonObject out = Backend.one("url", backend.baseUrl() + "/audio/toast/" + id + ".wav");
            out.addProperty("lang", Backend.text(call.body(), "lang"));
            return out;
        });
    }

    /** Serves a generated toast clip; false when [exchange] asks for something else. */
    static boolean serve(Backend backend, HttpExchange exchange) throws IOException {
        Matcher match = AUDIO.matcher(exchange.getRequestURI().getPath());
        if (!match.matches() || !exchange.getRequestMethod().equals("GET")) return false;
        List<byte[]> clips = audio.getOrDefault(backend, List.of());
        int id = Integer.parseInt(match.group(1));
        byte[] wav;
        synchronized (clips) {
            wav = id < clips.size() ? clips.get(id) : null;
        }
        if (wav == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            exchange.sendResponseHeaders(200, wav.length);
            exchange.getResponseBody().write(wav);
        }
        exchange.close();
        return true;
    }

    /** A 440 Hz tone of 60 ms per character (0.3 to 3 s) as a WAV file. */
    static byte[] tone(String text) {
        int samples = SAMPLE_RATE * Math.max(300, Math.min(3000, text.length() * 60)) / 1000;
        ByteBuffer data = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) data.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE)));
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2).put(data.array());
        return wav.array();
    }

    /** The scoring socket's base URL (ws://127.0.0.1:port); the server starts on first use. */
    public static synchronized String socketBase() {
        if (scoring == null) {
            scoring = new MockWebServer();
            scoring.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    String text = request.getRequestUrl() == null ? null : request.getRequestUrl().queryParameter("text");
                    if (text == null || text.isBlank()) return new MockResponse().setResponseCode(400);
                    return new MockResponse().withWebSocketUpgrade(new Scorer(text));
                }
            });
            try {
                scoring.start(InetAddress.getByName("127.0.0.1"), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return "ws://127.0.0.1:" + scoring.getPort();
    }

    /** One evaluation: the audio frames it receives, scored when the client sends {"type":"end"}. */
    static final class Scorer extends WebSocketListener {
        private final String text;
        private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();

        Scorer(String text) {
            this.text = text;
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            synchronized (pcm) {
                pcm.writeBytes(bytes.toByteArray());
            }
        }

        @Override
        public void onMessage(WebSocket socket, String message) {
            JsonElement parsed = JsonParser.parseString(message);
            if (!parsed.isJsonObject() || !"end".equals(Backend.text(parsed.getAsJsonObject(), "type"))) return;
            byte[] take;
            synchronized (pcm) {
                take = pcm.toByteArray();
            }
            JsonObject reply = Backend.one("code", 0);
            reply.addProperty("final", 1);
            reply.add("result", score(text, take));
            socket.send(reply.toString());
        }

        @Override
        public void onFailure(WebSocket socket, Throwable error, Response response) {}
    }

    /**
     * The evaluation of [take] against [text]: the take's frames are shared out evenly over the
     * words; a word's accuracy is the share of voiced frames in its slice, and a word without any
     * is reported missed (MatchTag 2). The overall score is the words' mean accuracy.
     */
    static JsonObject score(String text, byte[] take) {
        ByteBuffer samples = ByteBuffer.wrap(take).order(ByteOrder.LITTLE_ENDIAN);
        int frames = take.length / 2 / FRAME;
        boolean[] voiced = new boolean[frames];
        for (int frame = 0; frame < frames; frame++) {
            double sum = 0;
            for (int i = 0; i < FRAME; i++) {
                double sample = samples.getShort((frame * FRAME + i) * 2);
                sum += sample * sample;
            }
            voiced[frame] = Math.sqrt(sum / FRAME) > VOICED;
        }
        List<String> words = new ArrayList<>();
        for (String token : text.trim().split("\\s+")) {
            String word = token.toLowerCase().replaceAll("[^a-z']", "");
            if (!word.isEmpty()) words.add(word);
        }
        JsonArray scored = new JsonArray();
        double total = 0;
        for (int index = 0; index < words.size(); index++) {
            int from = frames * index / words.size(), to = Math.max(from + 1, frames * (index + 1) / words.size());
            int count = 0;
            for (int frame = from; frame < Math.min(to, frames); frame++) if (voiced[frame]) count++;
            double accuracy = frames == 0 ? 0 : Math.round(1000.0 * count / (to - from)) / 10.0;
            JsonObject word = Backend.one("Word", words.get(index));
            word.addProperty("ReferenceWord", words.get(index));
            word.addProperty("MatchTag", count == 0 ? 2 : 0);
            word.addProperty("PronAccuracy", accuracy);
            scored.add(word);
            total += accuracy;
        }
        double mean = words.isEmpty() ? 0 : Math.round(10.0 * total / words.size()) / 10.0;
        JsonObject result = Backend.one("SuggestedScore", mean);
        result.addProperty("PronAccuracy", mean);
        result.add("Words", scored);
        return result;
    }
}
