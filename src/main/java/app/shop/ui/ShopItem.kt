/*
 * One shop listing row, built by ShopViewModel.getItems from the state JSON.
 */
package app.shop.ui

data class ShopItem(
    val code: String,
    val name: String,
    val slot: String,
    val price: Int,
    val owned: Boolean,
    val desc: String,
    val characters: List<String>
)
