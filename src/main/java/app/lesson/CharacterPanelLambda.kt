@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.lesson

import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import app.composables.composeInline
import app.lesson.LearningViewModel as BookViewModel
import app.wardrobe.characterFrame

/**
 * kind 0 needs owner to be a BookViewModel; any other kind needs a three-argument function, or the
 * cast throws.
 */
class CharacterPanelLambda(
    val kind: Int,
    val owner: Any,
) : (String, Any?, Any?, Any?, Int) -> Unit {
    override fun invoke(
        slot: String,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        changed: Int,
    ) {
        when (kind) {
            0 -> {
                val visible = p2 as Boolean
                val modifier = p3 as Modifier
                val composer = p4 as Composer
                val flags = changed
                var bits = flags
                // A zero field is resolved through the composer: slot adds 4 or 2, visible adds 32
                // or 16, modifier adds 256 or 128.
                if (flags and 6 == 0) {
                    val stringBit = (if (composer.changed(slot)) 4 else 2)
                    bits = bits or stringBit
                }
                if (flags and 48 == 0) {
                    val visibilityBit = (if (composer.changed(visible)) 32 else 16)
                    bits = bits or visibilityBit
                }
                if (flags and 384 == 0) {
                    val modifierBit = (if (composer.changed(modifier)) 256 else 128)
                    bits = bits or modifierBit
                }
                // Work is skipped only when the masked bits equal 1170 exactly and composer.B() is
                // true.
                if (bits and 1171 != 1170 || !composer.skipping) {
                    val vm = owner as BookViewModel
                    // A hidden character gets "idle", and any slot other than "michael" takes the
                    // tina pose. The shift by 3 moves modifier's bits into the 7168 field, e.g.
                    // 256 to 2048.
                    composeInline(composer) { characterFrame(slot, if (visible) (if (slot == "michael") vm.characterPoses.current().michael else vm.characterPoses.current().tina) else "idle", vm.partsResolver.resolve(slot), modifier, vm.identityRenderer.models.modelSource()) }
                } else composer.skipToGroupEnd()
            }
            else -> {
                val chrome = p2 as Boolean
                val toggle = p3 as Modifier
                val composer = p4 as Composer
                val flags = changed
                var bits = flags
                if (flags and 48 == 0) {
                    val visibilityBit = (if (composer.changed(chrome)) 32 else 16)
                    bits = bits or visibilityBit
                }
                if (flags and 384 == 0) {
                    val modifierBit = (if (composer.changed(toggle)) 256 else 128)
                    bits = bits or modifierBit
                }
                if (bits and 1169 != 1168 || !composer.skipping) {
                    // Layout node with the given modifier that hosts the child content
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(toggle)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash)
                        composer.apply(keyHash, setHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    val child = owner
                    (child as Function3<Any?, Any?, Any?, Any?>).invoke(chrome, composer, (bits shr 3 and 14))
                    composer.endNode()
                } else composer.skipToGroupEnd()
            }
        }
    }
}
