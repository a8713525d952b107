package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

/**
 * The stand-in's rewards, per user: the weekly goal (days a week, studied days, the week's claim),
 * the claims of the day's finished tasks, level-up rewards and the coin wallet that they fill and
 * the shop ({@link Shop}) spends. Register with {@link #register} (it registers the shop too).
 */
public final class Rewards {
    static final int TASK_COINS = 10, TASK_GROWTH = 40, COINS_PER_GOAL_DAY = 10, LEVEL_UP_COINS = 20, GROWTH_PER_LEVEL = 100;

    /** One user's rewards. */
    static final class Wallet {
        int coins, growth, daysPerWeek = 4;
        boolean goalSet;
        final Set<String> studied = new TreeSet<>(); // ISO dates
        final Set<String> claimedWeeks = new HashSet<>(); // week starts
        final Set<String> claimedTasks = new HashSet<>(); // task instance ids
        final Set<Integer> claimedLevels = new HashSet<>();

        int level() { return 1 + growth / GROWTH_PER_LEVEL; }
    }

    private static final Map<Backend.User, Wallet> WALLETS = new WeakHashMap<>();

    private Rewards() {}

    static synchronized Wallet wallet(Backend.User user) {
        return WALLETS.computeIfAbsent(user, key -> new Wallet());
    }

    /** Whether the task instance's reward was claimed (the day's task list shows it no longer claimable). */
    static boolean claimed(Backend.User user, String taskId) {
        return wallet(user).claimedTasks.contains(taskId);
    }

    /** Test set-up: the user of phone studied on these days (as if checked in from another device). */
    public static void studied(Backend backend, String phone, LocalDate... days) {
        for (LocalDate day : days) wallet(backend.user(phone)).studied.add(day.toString());
    }

    /** Test set-up: the user of phone has this many coins (as if earned on another device). */
    public static void coins(Backend backend, String phone, int coins) {
        wallet(backend.user(phone)).coins = coins;
    }

    public static void register(Backend backend) {
        backend.route("GET", "/api/app-weekly-goal", true, call -> week(call.user(), today(Backend.query(call, "today"))));
        backend.route("POST", "/api/app-weekly-goal/settings", true, Rewards::settings);
        backend.route("POST", "/api/app-weekly-goal/check-in", true, Rewards::checkIn);
        backend.route("POST", "/api/app-weekly-goal/claim", true, Rewards::claimWeek);
        backend.route("POST", "/api/app-tasks/instances/*/reward/claim", true, Rewards::claimTask);
        backend.route("POST", "/api/app-study/level-up-rewards/claim", true, Rewards::claimLevel);
        Shop.register(backend);
    }

    private static JsonElement settings(Backend.Call call) {
        int days = (int) Backend.number(call.body(), "daysPerWeek");
        if (days < 2 || days > 7) throw new Backend.Failure(400, "invalid_days", "每周可以学 2 到 7 天");
        Wallet wallet = wallet(call.user());
        wallet.daysPerWeek = days;
        wallet.goalSet = true;
        return week(call.user(), today(Backend.text(call.body(), "today")));
    }

    /** Records a study day: today, or a past day of the same week when observedToday is sent. */
    private static JsonElement checkIn(Backend.Call call) {
        LocalDate day = today(Backend.text(call.body(), "today"));
        String observed = Backend.text(call.body(), "observedToday");
        LocalDate today = observed.isEmpty() ? day : today(observed);
        LocalDate recorded = day.isAfter(today) || !monday(day).equals(monday(today)) ? today : day;
        wallet(call.user()).studied.add(recorded.toString());
        JsonObject out = week(call.user(), today);
        out.addProperty("recordedDate", recorded.toString());
        return out;
    }

    private static JsonElement claimWeek(Backend.Call call) {
        LocalDate today = today(Backend.text(call.body(), "today"));
        JsonObject state = week(call.user(), today);
        if (!state.get("claimable").getAsBoolean()) throw new Backend.Failure(409, "not_claimable", "这周的目标还没完成");
        Wallet wallet = wallet(call.user());
        wallet.claimedWeeks.add(monday(today).toString());
        int reward = state.get("reward").getAsInt();
        wallet.coins += reward;
        JsonObject out = Backend.one("state", week(call.user(), today));
        out.addProperty("awardedCoins", reward);
        out.addProperty("coinBalance", wallet.coins);
        return out;
    }

    /** Claims a finished task of the day once: coins and growth, with the user's new level. */
    private static JsonElement claimTask(Backend.Call call) {
        String path = call.exchange().getRequestURI().getPath();
        String id = path.substring("/api/app-tasks/instances/".length(), path.length() - "/reward/claim".length());
        Wallet wallet = wallet(call.user());
        if (!done(call.user(), id)) throw new Backend.Failure(409, "not_done", "任务还没完成");
        if (!wallet.claimedTasks.add(id)) throw new Backend.Failure(409, "already_claimed", "奖励已经领过了");
        wallet.coins += TASK_COINS;
        wallet.growth += TASK_GROWTH;
        JsonObject out = account(wallet);
        out.addProperty("awardedCoins", TASK_COINS);
        out.addProperty("awardedGrowthValue", TASK_GROWTH);
        return out;
    }

    /** A level reached for the first time pays its reward once; anything else pays nothing. */
    private static JsonElement claimLevel(Backend.Call call) {
        int level = (int) Backend.number(call.body(), "level");
        Wallet wallet = wallet(call.user());
        boolean pays = level > 1 && level <= wallet.level() && wallet.claimedLevels.add(level);
        if (pays) wallet.coins += LEVEL_UP_COINS;
        JsonObject out = account(wallet);
        out.addProperty("awardedCoins", pays ? LEVEL_UP_COINS : 0);
        return out;
    }

    /** The level and coin fields of the user that the app copies from a claim (updateUser). */
    static JsonObject account(Wallet wallet) {
        JsonObject out = Backend.one("coinBalance", wallet.coins);
        out.addProperty("level", wallet.level());
        out.addProperty("growthValue", wallet.growth);
        out.addProperty("levelProgress", wallet.growth % GROWTH_PER_LEVEL);
        out.addProperty("levelNextValue", wallet.level() * GROWTH_PER_LEVEL);
        return out;
    }

    static JsonObject week(Backend.User user, LocalDate today) {
        Wallet wallet = wallet(user);
        LocalDate monday = monday(today);
        JsonArray days = new JsonArray();
        int studied = 0;
        for (int i = 0; i < 7; i++) {
            LocalDate date = monday.plusDays(i);
            boolean on = wallet.studied.contains(date.toString());
            if (on) studied++;
            JsonObject day = Backend.one("date", date.toString());
            day.addProperty("studied", on);
            day.addProperty("isToday", date.equals(today));
            days.add(day);
        }
        boolean reached = studied >= wallet.daysPerWeek, claimed = wallet.claimedWeeks.contains(monday.toString());
        JsonObject out = Backend.one("daysPerWeek", wallet.daysPerWeek);
        out.addProperty("weekStart", monday.toString());
        out.add("days", days);
        out.addProperty("studiedDays", studied);
        out.addProperty("reached", reached);
        out.addProperty("claimed", claimed);
        out.addProperty("claimable", reached && !claimed);
        out.addProperty("reward", wallet.daysPerWeek * COINS_PER_GOAL_DAY);
        out.addProperty("isSet", wallet.goalSet);
        return out;
    }

    /** Whether task instance id (day-kind, as the day's task list names it) is done: a done record of its kind that day. */
    static boolean done(Backend.User user, String id) {
        for (String[] kind : Backend.TASKS) {
            if (!id.endsWith("-" + kind[0])) continue;
            LocalDate day = today(id.substring(0, id.length() - kind[0].length() - 1));
            return user.nodes.entrySet().stream().anyMatch(entry -> entry.getKey().startsWith(kind[2])
                && Backend.done(entry.getValue().getAsJsonObject())
                && Instant.ofEpochMilli((long) Backend.number(entry.getValue().getAsJsonObject(), "at")).atZone(ZoneId.systemDefault()).toLocalDate().equals(day));
        }
        return false;
    }

    static LocalDate monday(LocalDate day) {
        return day.with(DayOfWeek.MONDAY);
    }

    static LocalDate today(String text) {
        try {
            return text.isEmpty() ? LocalDate.now() : LocalDate.parse(text);
        } catch (RuntimeException e) {
            throw new Backend.Failure(400, "invalid_date", "日期格式错误");
        }
    }
}
