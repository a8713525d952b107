package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The stand-in's banana shop, per user: outfit items bought with the coins of {@link Rewards}'s
 * wallet and worn by the three characters. A purchase beyond the balance, or at a price the app
 * did not expect, is refused; one order key is charged once. Registered by {@link Rewards#register}.
 */
final class Shop {
    /** Item code, name, slot, price, description. */
    static final List<String[]> ITEMS = List.of(
        new String[] {"banana", "香蕉", "hand", "10", "狒狒最爱的零食"},
        new String[] {"straw_hat", "草帽", "head", "30", "夏天戴的草帽"},
        new String[] {"sunglasses", "墨镜", "face", "40", "酷酷的墨镜"},
        new String[] {"red_tee", "红T恤", "clothes", "50", "一件红色T恤"},
        new String[] {"astronaut", "宇航服", "costume", "500", "去太空的造型"});
    /** Character code, name, slots. */
    static final List<String[]> CHARACTERS = List.of(
        new String[] {"baboon", "狒狒", "head", "face", "hand"},
        new String[] {"tina", "Tina", "head", "face", "clothes", "costume"},
        new String[] {"michael", "Michael", "head", "face", "clothes", "costume"});
    static final List<String> SLOTS = List.of("head", "face", "hand", "clothes", "costume");

    /** One user's shop: owned items, each character's outfit (slot to item) and the orders charged. */
    static final class Closet {
        final Set<String> owned = new HashSet<>();
        final Map<String, Map<String, String>> outfits = new HashMap<>();
        final Map<String, JsonObject> orders = new HashMap<>();
    }

    private static final Map<Backend.User, Closet> CLOSETS = new WeakHashMap<>();

    private Shop() {}

    static synchronized Closet closet(Backend.User user) {
        return CLOSETS.computeIfAbsent(user, key -> new Closet());
    }

    static void register(Backend backend) {
        backend.route("GET", "/api/app-shop/state", true, call -> state(call.user()));
        backend.route("POST", "/api/app-shop/purchase", true, Shop::purchase);
        backend.route("POST", "/api/app-shop/equip", true, Shop::equip);
    }

    private static JsonElement purchase(Backend.Call call) {
        Closet closet = closet(call.user());
        String orderKey = Backend.text(call.body(), "clientOrderKey");
        if (closet.orders.containsKey(orderKey)) return closet.orders.get(orderKey).deepCopy();
        String[] item = item(Backend.text(call.body(), "itemCode"));
        String character = character(Backend.text(call.body(), "characterCode"), item);
        int price = Integer.parseInt(item[3]);
        if (closet.owned.contains(item[0])) throw new Backend.Failure(409, "already_owned", "已经拥有这件装扮");
        if ((int) Backend.number(call.body(), "expectedPrice") != price) throw new Backend.Failure(409, "price_changed", "价格变了，请刷新后再试");
        Rewards.Wallet wallet = Rewards.wallet(call.user());
        if (wallet.coins < price) throw new Backend.Failure(409, "insufficient_coins", "香蕉币不够");
        wallet.coins -= price;
        closet.owned.add(item[0]);
        wear(closet, character, item[2], item[0]);
        JsonObject out = Backend.one("state", state(call.user()));
        if (!orderKey.isEmpty()) closet.orders.put(orderKey, out.deepCopy());
        return out;
    }

    /** Puts an owned item on (itemCode), takes a slot off (itemCode null) or resets the character (reset). */
    private static JsonElement equip(Backend.Call call) {
        Closet closet = closet(call.user());
        String character = Backend.text(call.body(), "characterCode");
        if (CHARACTERS.stream().noneMatch(row -> row[0].equals(character))) throw new Backend.Failure(400, "invalid_character", "没有这个角色");
        JsonElement reset = call.body().get("reset");
        if (reset != null && reset.isJsonPrimitive() && reset.getAsBoolean()) {
            closet.outfits.remove(character);
        } else {
            String slot = Backend.text(call.body(), "slot");
            if (!SLOTS.contains(slot)) throw new Backend.Failure(400, "invalid_slot", "没有这个位置");
            JsonElement code = call.body().get("itemCode");
            if (code == null || code.isJsonNull()) {
                outfit(closet, character).remove(slot);
            } else {
                String[] item = item(code.getAsString());
                if (!item[2].equals(slot)) throw new Backend.Failure(400, "invalid_slot", "这件装扮不在这个位置");
                if (!closet.owned.contains(item[0])) throw new Backend.Failure(409, "not_owned", "还没有这件装扮");
                wear(closet, character(character, item), slot, item[0]);
            }
        }
        return Backend.one("state", state(call.user()));
    }

    /** A costume replaces head and clothes; a hat or clothes replace the costume. */
    static void wear(Closet closet, String character, String slot, String code) {
        Map<String, String> outfit = outfit(closet, character);
        if (slot.equals("costume")) {
            outfit.remove("head");
            outfit.remove("clothes");
        }
        if (slot.equals("head") || slot.equals("clothes")) outfit.remove("costume");
        outfit.put(slot, code);
    }

    static Map<String, String> outfit(Closet closet, String character) {
        return closet.outfits.computeIfAbsent(character, key -> new LinkedHashMap<>());
    }

    static JsonObject state(Backend.User user) {
        Closet closet = closet(user);
        JsonObject out = Rewards.account(Rewards.wallet(user));
        out.addProperty("today", LocalDate.now().toString());
        JsonArray characters = new JsonArray();
        for (String[] row : CHARACTERS) {
            JsonObject character = Backend.one("code", row[0]);
            character.addProperty("name", row[1]);
            JsonArray slots = new JsonArray();
            for (int i = 2; i < row.length; i++) slots.add(row[i]);
            character.add("slots", slots);
            characters.add(character);
        }
        out.add("characters", characters);
        JsonArray items = new JsonArray();
        for (String[] row : ITEMS) {
            JsonObject item = Backend.one("code", row[0]);
            item.addProperty("name", row[1]);
            item.addProperty("slot", row[2]);
            item.addProperty("price", Integer.parseInt(row[3]));
            item.addProperty("desc", row[4]);
            item.addProperty("owned", closet.owned.contains(row[0]));
            JsonArray wearers = new JsonArray();
            for (String[] character : CHARACTERS) {
                if (wears(character, row)) wearers.add(character[0]);
            }
            item.add("characters", wearers);
            items.add(item);
        }
        out.add("items", items);
        JsonObject outfits = new JsonObject();
        for (String[] character : CHARACTERS) {
            JsonObject outfit = new JsonObject();
            for (String slot : SLOTS) {
                String code = closet.outfits.getOrDefault(character[0], Map.of()).get(slot);
                outfit.add(slot, code == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(code));
            }
            outfits.add(character[0], outfit);
        }
        out.add("outfits", outfits);
        out.add("equipped", outfits.get("baboon").deepCopy());
        return out;
    }

    static boolean wears(String[] character, String[] item) {
        for (int i = 2; i < character.length; i++) if (character[i].equals(item[2])) return true;
        return false;
    }

    static String[] item(String code) {
        for (String[] row : ITEMS) if (row[0].equals(code)) return row;
        throw new Backend.Failure(404, "item_not_found", "没有这件装扮");
    }

    /** The character code when it may wear the item; otherwise the request is refused. */
    static String character(String code, String[] item) {
        for (String[] row : CHARACTERS) if (row[0].equals(code) && wears(row, item)) return code;
        throw new Backend.Failure(400, "invalid_character", "这个角色穿不了这件装扮");
    }
}
