/*
 * Sends a purchase or equip request and applies the returned shop state, discarding results that
 * have gone stale. A result counts only while the view model still treats itemCode as current and
 * activeToken is still the exact object passed in as token. If a newer request has replaced it,
 * this call changes nothing. Every exit path clears activeToken, increments reloadCount, clears
 * pending and notifies, but only when the token still matches. Cancellation and Error are
 * rethrown, while other exceptions become a toast.
 */
package app.shop.ui

import android.animation.ValueAnimator
import com.dalrenex.talk.core.LearningFailure
import com.dalrenex.talk.core.obj
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.google.gson.JsonObject

internal suspend fun ShopPurchaseOrEquip(
    viewModel: ShopViewModel,
    isPurchase: Boolean,
    body: JsonObject,
    itemCode: String,
    token: kotlin.Any?,
    restoreDefault: Boolean,
    unequipped: Boolean,
    itemName: String,
    item: ShopItem?
) {
    try {
        val response = viewModel.session.session.apiClient.request(
            "/api/app-shop/${if (isPurchase) "purchase" else "equip"}",
            body
        )
        val result = response.asJsonObject
        // 仅当仍是同一角色且本轮请求未被替换时才应用结果
        if (viewModel.isCurrentUser(itemCode) && viewModel.activeToken === token) {
            // A response without a "state" object throws here; the Exception handler below then
            // shows this failure's message as the toast.
            val state = result.obj("state") ?: throw LearningFailure(
                "shop_state_invalid",
                "没有成功，稍后再试"
            )
            viewModel.applyResponse(itemCode, state)
            viewModel.clientOrderKey = null
            viewModel.setPendingItem(null)
            viewModel.session.session.showToast(
                if (restoreDefault) {
                    "已恢复默认外观"
                } else if (unequipped) {
                    "装扮已取下"
                } else {
                    "${itemName}换好装啦！"
                }
            )
            if (!restoreDefault && !unequipped) {
                viewModel.session.session.trackEvent("equip")
            }
            // After a successful change during a purchase flow, the status shows "happy" briefly.
            // The flow closes after 1600 ms when system animations are disabled, and after 3200 ms
            // otherwise.
            if (viewModel.isPurchasing()) {
                viewModel.status.value = "happy"
                viewModel.cancelJob = viewModel.scope.launch {
                    delay(if (!ValueAnimator.areAnimatorsEnabled()) 1600L else 3200L)
                    viewModel.cancelPending()
                    viewModel.notifyChanged()
                }
            }
        }
        // activeToken 只在属于本轮请求时清空
        if (viewModel.activeToken === token) {
            viewModel.activeToken = null
            viewModel.reloadCount += 1
            viewModel.setPending(false)
            viewModel.notifyChanged()
        }
    } catch (error: CancellationException) {
        // 协程取消时同样归位 pending，并继续传播取消
        if (viewModel.activeToken === token) {
            viewModel.activeToken = null
            viewModel.reloadCount += 1
            viewModel.setPending(false)
            viewModel.notifyChanged()
        }
        throw error
    } catch (error: Exception) {
        if (viewModel.isCurrentUser(itemCode) && viewModel.activeToken === token) {
            // The pending item is dropped only for items already owned, so a failed purchase
            // leaves the unowned item selected.
            if (item != null && item.owned) {
                viewModel.setPendingItem(null)
            }
            // A null or blank error message falls back to the generic retry text.
            viewModel.session.session.showToast(error.message?.takeIf(String::isNotBlank) ?: "没有成功，稍后再试")
        }
        if (viewModel.activeToken === token) {
            viewModel.activeToken = null
            viewModel.reloadCount += 1
            viewModel.setPending(false)
            viewModel.notifyChanged()
        }
    } catch (error: Throwable) {
        // Error（OOM 等）不会被 Exception 捕获，需单独归位 pending 后再抛
        if (viewModel.activeToken === token) {
            viewModel.activeToken = null
            viewModel.reloadCount += 1
            viewModel.setPending(false)
            viewModel.notifyChanged()
        }
        throw error
    }
}
