/*
 * Immutable value describing a shop character and its equipment slots.
 */
package app.shop.ui

data class ShopCharacter(
    val code: String,
    val name: String,
    val slots: List<String>
)
