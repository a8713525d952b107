/*
 * Draws the shop header row. A title takes all the spare width, followed by a circular badge
 * showing the coin balance from shopState and a close control that receives onClose. Both labels
 * go through stringLookup, and the badge colour comes from containerColor.
 */
package app.shop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.ui.TextStyles
import app.words.ui.TalkComposables

/**
 * containerColor is read as a packed Compose Color value, the form that Color.value holds, and not
 * as an ARGB integer. This is because it is turned into a Color through the ULong constructor.
 */
class ShopCloseFooter(
    private val stringLookup: (String) -> String,
    private val containerColor: Long,
    private val onClose: () -> Unit,
    private val shopState: ShopViewModel
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight lets the title fill the free space, which pushes the badge and the close
            // control to the end of the row.
            Text(
                stringLookup("香蕉商店"),
                modifier = Modifier.weight(1f),
                fontSize = 19.sp,
                fontWeight = FontWeight.ExtraBold,
            )
            // The coin balance sits in the circular surface.
            Surface(
                shape = CircleShape,
                color = Color(containerColor.toULong()),
                content = { ShopCoins(shopState) }
            )
            TalkComposables(
                stringLookup("关闭香蕉商店"),
                onClose,
            )
        }
    }
}

/** The shop's coin balance in its header: 🍌 and the balance, set off in medium weight (as TalkScreenLambda's kind 9 draws it). */
@Composable
private fun ShopCoins(shop: ShopViewModel) {
    Text(
        buildAnnotatedString {
            append("🍌 ")
            // The balance is read from the view model each time this recomposes. Only the number
            // gets medium weight; the emoji keeps the normal weight.
            withStyle(SpanStyle(fontWeight = FontWeight.Medium)) { append(shop.getCoinBalance().toString()) }
        },
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
        fontSize = 16.sp,
        lineHeight = 24.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = TextStyles.fontFamily,
    )
}
