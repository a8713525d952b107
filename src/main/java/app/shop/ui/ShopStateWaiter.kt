/*
 * Asks the view model to refresh its shop state once.
 */
package app.shop.ui

internal suspend fun ShopStateWaiter(
    viewModel: ShopViewModel
) {
     viewModel.refreshState()
 }
