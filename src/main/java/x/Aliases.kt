@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "ClassName", "FunctionName")

// Aliases of the obfuscated package x onto androidx.compose.foundation.relocation (the bring-into-view
// parent lookup), so that the first-commit lines compile as they stand. x.e_2 is not this: it is
// Gson's ConstructorConstructor lambdas (a library internal) and is not mapped.
package x

import androidx.compose.foundation.relocation.BringIntoViewParent
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.foundation.relocation.defaultBringIntoViewParent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.DelegatableNode

typealias a_2 = BringIntoViewParent

suspend fun BringIntoViewParent.G(childCoordinates: LayoutCoordinates, boundsProvider: () -> Rect?) =
    bringChildIntoView(childCoordinates, boundsProvider)

// BringIntoViewResponderNode: s = its TraverseKey.
object i_2 {
    @JvmField val s: Any = BringIntoViewResponderNode.TraverseKey
}

/** defaultBringIntoViewParent(node) (R8 inlined it to the construction of its anonymous parent). */
fun j_2(node: DelegatableNode): BringIntoViewParent = node.defaultBringIntoViewParent()
