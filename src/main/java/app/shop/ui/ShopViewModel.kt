/*
 * Keeps the shop screen's Compose state and the server's shop JSON, and derives characters, items,
 * outfits and the coin balance from that JSON. refreshState fetches the state, and applyResponse
 * stores a filtered copy with cleaned outfits and pushes the coins and the state into the session.
 * pendingCount, reloadCount and activeToken act as generation guards. A fetched result is applied
 * only if none of them changed while it was in flight, and attemptPurchase and reset change them
 * so that older fetches are dropped.
 */
package app.shop.ui

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import app.lesson.StudyHostAdapter
import kotlinx.coroutines.Job as d0_2
import kotlinx.coroutines.Job as v0
import kotlinx.coroutines.launch
import app.shop.ui.ShopCharacter as Character
import com.dalrenex.talk.core.LearningFailure
import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.string
import com.dalrenex.talk.core.wardrobe.Outfit
import com.dalrenex.talk.core.wardrobe.SvgWardrobe
import com.dalrenex.talk.data.json
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import app.lifecycle2.ContextScope as a_2
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.CancellationException

class ShopViewModel(
    val session: StudyHostAdapter,
    val scope: a_2
) {
    val counter = mutableIntStateOf(0)
    val purchasing = mutableStateOf(false, structuralEqualityPolicy())
    internal val pending = mutableStateOf(false, structuralEqualityPolicy())
    val state = mutableStateOf<JsonObject?>(null, structuralEqualityPolicy())
    internal val selectedCharacter = mutableStateOf("baboon", structuralEqualityPolicy())
    internal val selectedSlot = mutableStateOf("head", structuralEqualityPolicy())
    internal val pendingItem = mutableStateOf<ShopItem?>(null, structuralEqualityPolicy())
    internal val status = mutableStateOf("idle", structuralEqualityPolicy())

    /**
     * User whose state was last applied; it is empty after reset, and attemptPurchase requires it
     * to still be the current user.
     */
    var loadedUserId = ""
    /**
     * Raised by each refreshState call and by reset; when two fetches overlap, only the later one
     * can apply.
     */
    var pendingCount = 0L
    /**
     * Raised by reset and attemptPurchase, so a fetch that started before either of them sees a
     * changed baseline and is dropped.
     */
    var reloadCount = 0L
    /**
     * Non-null once a purchase or equip starts; while it is set, refreshState returns false and
     * attemptPurchase does nothing.
     */
    var activeToken: Any? = null
    /**
     * Created only when null, so repeated purchase attempts send the same key until it is cleared,
     * which reset does.
     */
    var clientOrderKey: String? = null
    var cancelJob: v0? = null
    var staleCheck: Pair<String, Any>? = null
    /**
     * Time of the last applied fetch in epoch milliseconds; it is zero after reset, so the next
     * refreshIfStale is not throttled.
     */
    var lastRefreshTime = 0L

    // Item codes that are filtered out of the shop listing.
    val hiddenItemCodes = setOf("cap", "book", "ice_cream", "teacher_explorer", "teacher_space", "teacher_festive")

    fun isPending() = pending.value
    fun isPurchasing() = purchasing.value
    val characterCode: String get() = selectedCharacter.value

    /**
     * Only baboon falls back to the top-level equipped object. A found map is cleaned by
     * SvgWardrobe, and when nothing is found an empty Outfit is returned.
     */
    fun getOutfit(who: String): Outfit {
        val s = state.value
        val map = s?.obj("outfits")?.obj(who)
            ?: if (who == "baboon") s?.obj("equipped") else null
        return map?.let { SvgWardrobe.clean(Gson().fromJson(it, Outfit::class.java)) }
            ?: Outfit()
    }

    fun getState() = state.value
    fun getCharacters(): List<Character> {
        val chars = state.value?.arrayObjects("characters")?.map {
                Character(it.string("code"), it.string("name"), it.getAsJsonArray("slots").map { slot -> slot.asString })
            }
        // A missing state, a missing characters array or an empty one all give the single baboon
        // with head, face and hand slots.
        return chars?.takeIf { it.isNotEmpty() }
            ?: listOf(Character("baboon", "狒狒", listOf("head", "face", "hand")))
    }
    fun getCoinBalance(): Int = state.value?.int("coinBalance") ?: 0
    /**
     * Hidden codes are filtered here as well, which covers state set without applyResponse; a row
     * without a characters array counts as baboon-only.
     */
    fun getItems(): List<ShopItem> = (state.value?.arrayObjects("items") ?: emptyList())
        .filterNot { it.string("code") in hiddenItemCodes }
        .map { row ->
            ShopItem(
                code = row.string("code"),
                name = row.string("name"),
                slot = row.string("slot"),
                price = row.int("price"),
                owned = row.boolean("owned"),
                desc = row.string("desc"),
                characters = row.get("characters")?.takeIf { it is JsonArray }?.asJsonArray?.map { it.asString }
                    ?: listOf("baboon")
            )
        }
    /**
     * Keeps the selected slot's items that the selected character can wear, sorted by ascending
     * price. The sort is stable, so prices 30, 10, 30 become 10, 30, 30 in server order.
     */
    fun getVisibleItems(): List<ShopItem> = getItems()
        .filter { it.slot == selectedSlot.value && characterCode in it.characters }
        .sortedWith { left, right -> compareValues(left.price, right.price) }

    /**
     * The deep copy receives the filtered items and cleaned outfits, while the response object
     * keeps its own members.
     */
    fun applyResponse(userId: String, response: JsonObject) {
        if (!isCurrentUser(userId)) return
        val next = response.deepCopy()
        val items = JsonArray()
        response.arrayObjects("items")
            .filterNot { it.string("code") in hiddenItemCodes }
            .forEach { items.add(it) }
        next.add("items", items)
        response.obj("outfits")?.let { outfits ->
            val cleaned = JsonObject()
            for ((who, outfit) in outfits.entrySet()) {
                cleaned.add(who, Gson().toJsonTree(SvgWardrobe.clean(Gson().fromJson(outfit, Outfit::class.java))))
            }
            next.add("outfits", cleaned)
        }
        state.value = next
        loadedUserId = userId
        val nextState = state.value!!
        val main = session.session
        val current = main.uiState.value
        val coins = nextState.get("coinBalance")?.takeIf { it !is JsonNull }?.asDouble
        main.updateState(current.copy(walletCoins = coins, shopState = nextState))
        session.session.coinRewards.sync()
        session.session.shopReminder.render()
        notifyChanged()
    }

    /**
     * Raising both counters makes any fetch still in flight fail its check; clearing activeToken
     * and the user resets the guards.
     */
    fun reset() {
        cancelPending()
        purchasing.value = false
        notifyChanged()
        pendingCount += 1
        reloadCount += 1
        activeToken = null
        pending.value = false
        clientOrderKey = null
        pendingItem.value = null
        state.value = null
        loadedUserId = ""
        lastRefreshTime = 0L
    }

    fun notifyChanged() { counter.intValue = counter.intValue + 1 }
    fun isCurrentUser(userId: String) = session.loggedIn() &&
        userId == session.session.bookRepository2.account.currentUserId()

    /**
     * Returns true only when a fetched state is applied; it returns false at once when logged out
     * or while a purchase is active.
     */
    suspend fun refreshState(): Boolean {
        if (!session.loggedIn() || activeToken != null) return false
        val userId = session.session.bookRepository2.account.currentUserId()
        val baseline = reloadCount
        // If this call takes id 5 and another call takes 6 before the response arrives, this call
        // returns false.
        val requestId = ++pendingCount
        return try {
            val response = session.session.apiClient.request("/api/app-shop/state?today=${LocalDate.now()}", null).asJsonObject
            // Apply only if the user, the counters and the purchase state are unchanged since the request started.
            if (isCurrentUser(userId) && baseline == reloadCount && requestId == pendingCount && activeToken == null) {
                applyResponse(userId, response)
                lastRefreshTime = System.currentTimeMillis()
                true
            } else false
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // On a failure of a still-current request with no items loaded, state becomes only
            // unavailable, which is true just for LearningFailure status 404. Loaded items are
            // kept.
            if (isCurrentUser(userId) && baseline == reloadCount && requestId == pendingCount &&
                state.value?.has("items") != true
            ) state.value = json("unavailable" to ((e as? LearningFailure)?.status == 404))
            false
        }
    }

    /**
     * Returns early when logged out, when the last applied fetch is at most 10 seconds old, or
     * when a launch for the same user is still active.
     */
    fun refreshIfStale() {
        val userId = session.session.bookRepository2.account.currentUserId()
        if (!session.loggedIn()) return
        if (System.currentTimeMillis() - lastRefreshTime <= 10_000) return
        staleCheck?.takeIf { it.first == userId }?.second?.let { existingRefresh ->
            if ((existingRefresh as d0_2).isActive) return
        }
        // The job is stored with the user id so that the next call can see whether it is still
        // running.
        val refresh = scope.launch { ShopStateWaiter(this@ShopViewModel) }
        staleCheck = userId to refresh
    }

    fun attemptPurchase(item: ShopItem?, resetRequested: Boolean) {
        if (isPending() || activeToken != null || !isCurrentUser(loadedUserId)) return
        // Without a reset, the item must exist and be either owned or affordable; an unowned item
        // priced 50 with a balance of 30 returns here.
        if (!resetRequested && item == null || !resetRequested && item?.let { it.owned || getCoinBalance() >= it.price } == false) return
        if (item?.owned == false && clientOrderKey == null) clientOrderKey = UUID.randomUUID().toString()
        cancelPending()
        val token = Any()
        activeToken = token
        reloadCount += 1
        pending.value = true
        notifyChanged()
        val userId = loadedUserId
        val characterCode = this.characterCode
        val characterTitle = getCharacters().first { it.code == characterCode }.name
        // True when the item is already worn in its slot.
        val equipReset = item != null &&
            Gson().toJsonTree(getOutfit(characterCode)).asJsonObject.string(item.slot) == item.code
        // An unowned item always builds a purchase body, even when a reset is requested. A reset
        // alone sends reset true. Otherwise the item is equipped, or its itemCode is sent as null
        // when it is already worn.
        val body = when {
            item != null && !item.owned -> json(
                "itemCode" to item.code, "clientOrderKey" to clientOrderKey,
                "expectedPrice" to item.price, "characterCode" to characterCode)
            resetRequested -> json("characterCode" to characterCode).apply { addProperty("reset", true) }
            else -> json("characterCode" to characterCode).apply {
                addProperty("slot", item!!.slot)
                add("itemCode", if (equipReset) JsonNull.INSTANCE else JsonPrimitive(item.code))
            }
        }
        scope.launch { ShopPurchaseOrEquip(this@ShopViewModel, item != null && !item.owned, body, userId,
            token, resetRequested, equipReset, characterTitle, item) }
    }

    fun setPending(value: Boolean) { pending.value = value }
    fun setPendingItem(value: ShopItem?) { pendingItem.value = value }

    fun cancelPending() {
        cancelJob?.cancel()
        cancelJob = null
        status.value = "idle"
    }

    /** Whether a purchase or a change of outfit is on its way (the shop's taps wait for it). */
    fun isBusy() = isPending()

    /** Whether a confirmation is asked for in the shop; closing the shop drops it. */
    val confirm = mutableStateOf(false, structuralEqualityPolicy())

    /** The item tried on is let go. */
    fun clearPending() = setPendingItem(null)

    /** The shop closes (its celebration ends with it). */
    fun dismiss() {
        // Unlike reset, this keeps the state, the counters, activeToken and the pending flag.
        cancelPending()
        purchasing.value = false
        notifyChanged()
    }
}
