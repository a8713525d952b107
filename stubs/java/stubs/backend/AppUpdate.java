// Stand-in for the backend's app update service, for the app's tests and local runs: in-memory, no persistence.
package stubs.backend;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * Offers every client below version code 3 the version 0.1.2 (code 3): a small stand-in APK file
 * served beside the backend, with its size and SHA-256. The admin call {@link #corrupt} makes the
 * served file differ from the offer (same size, other bytes), {@link #repair} puts it back.
 * Register with {@link #register}.
 */
public final class AppUpdate {
    static final String APK_PATH = "/stub-assets/baboon-talk-3.apk";
    static final byte[] APK = "Baboon Talk 0.1.2 (stand-in APK file)\n".repeat(64).getBytes(StandardCharsets.UTF_8);

    private AppUpdate() {}

    public static void register(Backend backend) {
        backend.files.put(APK_PATH, APK.clone());
        backend.route("GET", "/api/app-update/android", false, call -> {
            JsonObject data = new JsonObject();
            int client = Integer.parseInt(Backend.query(call, "versionCode").isEmpty() ? "0" : Backend.query(call, "versionCode"));
            data.addProperty("hasUpdate", client < 3);
            if (client >= 3) return data;
            JsonObject update = Backend.one("versionCode", 3);
            update.addProperty("versionName", "0.1.2");
            update.addProperty("apkUrl", "http://" + call.exchange().getRequestHeaders().getFirst("Host") + APK_PATH);
            update.addProperty("minSupportedVersionCode", 0);
            update.addProperty("forceUpdate", false);
            update.addProperty("fileSizeBytes", APK.length);
            update.addProperty("sha256", sha256(APK));
            update.addProperty("releaseNotes", "朗读打分更稳定了。");
            update.addProperty("publishedAt", "2025-01-01T00:00:00Z");
            data.add("update", update);
            return data;
        });
    }

    /** Admin call: the served APK no longer matches the offer's hash (a corrupted download). */
    public static void corrupt(Backend backend) {
        byte[] bad = APK.clone();
        bad[0] ^= 1;
        backend.files.put(APK_PATH, bad);
    }

    /** Admin call: the served APK is the offered one again. */
    public static void repair(Backend backend) {
        backend.files.put(APK_PATH, APK.clone());
    }

    static String sha256(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
