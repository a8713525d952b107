/*
 * Renders only the Text label chosen by variant: 0 later, 1 update now, 2 install now, otherwise
 * re-download.
 */
package app.update

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun ActionButton(variant: Int) {
    when (variant) {
        0 -> Text(text = "稍后")
        1 -> Text(text = "立即更新")
        2 -> Text(text = "立即安装")
        else -> Text(text = "重新下载")
    }
}
