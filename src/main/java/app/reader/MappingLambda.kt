/*
 * A single function object whose integer mode picks one of many small bodies: no-ops, casts that
 * pass the argument through, byte-to-hex formatting, list keys and content types, graphics-layer
 * transforms and semantics settings. Each mode casts its argument to the type it needs, so the
 * caller must pair the mode with a matching argument or the cast throws.
 */
package app.reader

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import app.screens.ChestEntry
import com.dalrenex.talk.core.Word

class MappingLambda(val mode: Int) : (Any?) -> Any? {
    override operator fun invoke(p0: Any?): Any? {
        // Any mode outside 0 to 28, including negative ones, falls to the else branch and marks
        // the node disabled.
        return when (mode) {
            0 -> Unit
            // This cast lets null through, while the String casts in modes 19 to 23 throw on null.
            1 -> p0 as ImageState?
            2 -> "%02x".format(p0 as Byte)
            3 -> Unit
            4 -> Unit
            5 -> (p0 as Word).en
            // Formats one byte as two lowercase hex digits: 10 gives "0a", and a negative byte
            // such as -1 gives "ff".
            6 -> "%02x".format(p0 as Byte)
            7 -> "%02x".format(p0 as Byte)
            8 -> {
                val layer = p0 as GraphicsLayerScope
                // The shift is 4% of the layer height, so a 100 px tall layer moves down 4 px
                // while shrinking to 92%.
                layer.translationY = layer.size.height * 0.04f
                layer.scaleX = 0.92f
                layer.scaleY = 0.92f
                Unit
            }
            9 -> {
                (p0 as GraphicsLayerScope).rotationZ = 45f
                Unit
            }
            10 -> {
                (p0 as GraphicsLayerScope).rotationZ = 45f
                Unit
            }
            11 -> {
                (p0 as SemanticsPropertyReceiver).contentDescription =
                    "\u9999\u8549\u5e01\uff0c\u6253\u5f00\u9999\u8549\u5546\u5e97"
                Unit
            }
            12 -> (p0 as Word).en
            13 -> {
                (p0 as GraphicsLayerScope).alpha = 0.55f
                Unit
            }
            14 -> {
                val entry = p0 as ChestEntry
                // Joins chest key and index with a colon, so chest "a" at index 3 gives "a:3" and
                // entries of one chest stay distinct.
                entry.chest.chestKey + ":" + entry.index
            }
            // Returns a content-type tag: entries without a path share "fold", all others get
            // "path".
            15 -> if ((p0 as ChestEntry).path == null) "fold" else "path"
            16 -> {
                (p0 as SemanticsPropertyReceiver).heading()
                Unit
            }
            17 -> {
                (p0 as SemanticsPropertyReceiver).role = Role.Button
                Unit
            }
            18 -> {
                val layer = p0 as GraphicsLayerScope
                layer.translationY = layer.size.height * 0.04f
                layer.scaleX = 0.92f
                layer.scaleY = 0.92f
                Unit
            }
            19 -> p0 as String
            20 -> p0 as String
            21 -> p0 as String
            22 -> p0 as String
            23 -> p0 as String
            24 -> Unit
            // Same shrink as modes 8 and 18, but without the downward shift.
            25 -> {
                val layer = p0 as GraphicsLayerScope
                layer.scaleX = 0.92f
                layer.scaleY = 0.92f
                Unit
            }
            26 -> {
                (p0 as SemanticsPropertyReceiver).heading()
                Unit
            }
            // Setting Disabled to Unit marks the node disabled, as the else branch also does.
            27 -> {
                (p0 as SemanticsPropertyReceiver)[SemanticsProperties.Disabled] = Unit
                Unit
            }
            28 -> Unit
            else -> {
                (p0 as SemanticsPropertyReceiver)[SemanticsProperties.Disabled] = Unit
                Unit
            }
        }
    }
}
