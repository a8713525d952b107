/*
 * Builds the semantics for either a message button (mode 0) or a shop item (mode 1). The shared
 * fields are filled differently by each secondary constructor, and invoke casts them back
 * according to mode.
 */
package app.lesson

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import app.shop.ui.ShopItem
import app.shop.ui.ShopViewModel
import com.dalrenex.talk.data.TinaMessages

/**
 * The meaning of enabled, text, source and info depends on mode. In mode 0, source must be a () ->
 * Unit and info a TinaMessages. In mode 1, source is a ShopItem? and info a ShopViewModel.
 */
class SemanticsSetter2(
    private val mode: Int,
    private val enabled: Boolean,
    private val text: String,
    private val source: Any?,
    private val info: Any?
) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * In mode 1, enabled carries the purchased flag and is exposed as selected, not as
     * clickability.
     */
    constructor(
        item: ShopItem?,
        purchased: Boolean,
        ownedBy: String,
        wallet: ShopViewModel
    ) : this(
        mode = 1,
        enabled = purchased,
        text = ownedBy,
        source = item,
        info = wallet
    )

    /**
     * In mode 0, enabled decides whether the button gets a click action.
     */
    constructor(
        semantic: Boolean,
        itemKey: String,
        onMessage: () -> Unit,
        viewModel: TinaMessages
    ) : this(
        mode = 0,
        enabled = semantic,
        text = itemKey,
        source = onMessage,
        info = viewModel
    )

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        if (mode == 0) {
            receiver.role = Role.Button
            // The button is disabled when it is not enabled or when its key is "starting".
            // Otherwise a click sends the message under that key.
            if (enabled && text != "starting") {
                receiver.onClick(action = {
                    sendTinaMessage(text, source as () -> Unit, info as TinaMessages)
                })
            } else {
                receiver.disabled()
            }
            return
        }
        // A null item leaves the receiver untouched: no role, no description.
        val item = source as ShopItem? ?: return
        receiver.role = Role.Button
        receiver.selected = enabled
        // The description joins the item name and the text with a full-width comma.
        receiver.contentDescription = "${item.name}，$text"
        // A pending wallet operation disables every item, whether it was purchased or not.
        if ((info as ShopViewModel).isPending()) {
            receiver.disabled()
        }
    }
}
