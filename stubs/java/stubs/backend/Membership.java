// Stand-in for the backend's membership rules, for the app's tests and local runs: in-memory, no persistence.
package stubs.backend;

import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import javax.imageio.ImageIO;

/**
 * Each account's membership runs until Backend.User.memberUntil (a 7-day free trial from sign-up).
 * While it has run out, every signed-in call but the account ones and the companion lookup answers
 * 403 membership_expired (kind free_trial until the first renewal, renewal after it). Only the
 * admin calls below change a membership: nothing the app sends renews one. Register with
 * {@link #register}.
 */
public final class Membership {
    /** The companion teacher's WeCom QR code: a plain one-colour placeholder image. */
    static final String QR_PATH = "/stub-assets/companion-qr.png";
    /** Accounts that have been renewed at least once; their next expiry is a renewal, not a trial end. */
    private static final Set<Backend.User> RENEWED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private Membership() {}

    public static void register(Backend backend) {
        backend.files.put(QR_PATH, placeholderPng());
        backend.route("GET", "/api/app/invitations/companion", true, call -> {
            JsonObject companion = Backend.one("name", "Lily 老师");
            companion.addProperty("contactQrUrl", QR_PATH);
            return Backend.one("companion", companion);
        });
        backend.route("GET", "/api/reading-placement/public-settings/membership-expired", false,
                call -> Backend.one("companionWechatQrUrl", QR_PATH));
        backend.gates.add((path, user) -> {
            if (path.startsWith("/api/app-auth/") || path.equals("/api/app/invitations/companion")) return;
            if (user.memberUntil.isAfter(Instant.now())) return;
            JsonObject detail = Backend.one("membershipExpiredKind", RENEWED.contains(user) ? "renewal" : "free_trial");
            detail.addProperty("wecomAdded", false);
            throw new Backend.Failure(403, "membership_expired", "会员已到期，续费后就能接着学", detail);
        });
    }

    /** Admin call: the membership of the account with phone runs out now. */
    public static void expire(Backend backend, String phone) {
        synchronized (backend) {
            backend.user(phone).memberUntil = Instant.now().minusSeconds(1).truncatedTo(ChronoUnit.SECONDS);
        }
    }

    /** Admin call, as the companion teacher sending a card: the membership runs days more from now or from its end. */
    public static void renew(Backend backend, String phone, int days) {
        synchronized (backend) {
            Backend.User user = backend.user(phone);
            Instant from = user.memberUntil.isAfter(Instant.now()) ? user.memberUntil : Instant.now();
            user.memberUntil = from.plus(days, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS);
            RENEWED.add(user);
        }
    }

    private static byte[] placeholderPng() {
        BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.DARK_GRAY);
        graphics.fillRect(0, 0, 160, 160);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }
}
