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
import app.lesson.TalkScreenLambda
import app.words.ui.TalkComposables

class ShopCloseFooter(
    private val stringLookup: (String) -> String,
    private val containerColor: Color,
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
            // weight(1f) gives the title all width left after the badge and close control, pushing
            // them to the end of the row.
            Text(
                stringLookup("香蕉商店"),
                modifier = Modifier.weight(1f),
                fontSize = 19.sp,
                fontWeight = FontWeight.ExtraBold,
            )
            // The lambda returned by TalkScreenLambda is invoked immediately, so its content is
            // emitted inside the circular surface.
            Surface(
                shape = CircleShape,
                color = containerColor,
                content = {
                    TalkScreenLambda(
                        9,
                        shopState
                    )()
                }
            )
            TalkComposables(
                stringLookup("关闭香蕉商店"),
                onClose,
            )
        }
    }
}
