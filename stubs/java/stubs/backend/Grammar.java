// Stand-in for the backend's grammar content service, for the app's tests and local runs: in-memory, no persistence.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Serves the grammar map's content ({@code /api/ai-learning/grammar-content}: its version, audio
 * revision and config of bands and nodes) from {@code grammar-content.json} beside it: two bands
 * keyed by name, three lessons and one more, each with its examples, questions and speaking frame.
 * Register with {@link #register}.
 */
public final class Grammar {
    private Grammar() {}

    public static void register(Backend backend) {
        JsonElement content = load();
        backend.route("GET", "/api/ai-learning/grammar-content", true, call -> content.deepCopy());
    }

    private static JsonElement load() {
        try (InputStream in = Grammar.class.getResourceAsStream("grammar-content.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
