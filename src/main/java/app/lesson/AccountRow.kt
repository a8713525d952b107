/*
 * Draws one row for the signed-in user: a round avatar slot, the name, a masked phone number taken
 * from the user's raw data, an optional membership label and a logout link. Every shown string
 * except the name and phone goes through the caller's translate function. Both links run
 * guide.dismiss() and onClose() before their own callback. The row keeps no state; everything
 * comes from the parameters on each recomposition.
 */
package app.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.guide.Guide
import app.learning.warningColor
import app.links.ActionLink
import com.dalrenex.talk.core.User
import com.dalrenex.talk.core.nullableString

@Composable
fun AccountRow(
    user: User?,
    colors: ColorScheme,
    translate: (String) -> String,
    guide: Guide,
    onClose: () -> Unit,
    onLogout: () -> Unit,
    avatar: @Composable () -> Unit,
    membership: String,
    expiring: Boolean,
    onRenew: () -> Unit,
) {
    // A null user renders nothing, not even the logout link.
    if (user != null) {
        // The row fills the width; the text column takes the width left after the avatar and the
        // logout link, so the link stays at the end.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 40dp circle filled with primaryContainer; whatever the avatar lambda draws is
            // centred in it.
            Box(
                Modifier.size(40.dp).background(colors.primaryContainer, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                avatar()
            }
            // weight(1f) has this column measured after its unweighted siblings, so it gets only
            // the width they leave over.
            Column(Modifier.weight(1f)) {
                Text(user.name, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, lineHeight = 24.sp)
                val raw = user.raw
                // Without a raw object the lookup is skipped, and no phone line is drawn.
                val phone = if (raw != null) nullableString(raw, "phone") else null
                if (phone != null) {
                    // Hides the middle four digits of an eleven-digit number.
                    val masked = Regex("^([0-9]{3})[0-9]{4}([0-9]{4})$").replace(phone, "$1****$2")
                    Text(masked, color = colors.onSurfaceVariant, fontSize = 14.sp, lineHeight = 21.sp)
                }
                // An empty membership string hides the whole line, including the renew link even
                // when expiring is true.
                if (membership.length > 0) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f, fill = false) caps the label at the width left over without
                        // stretching it, so the separator and renew link keep their room.
                        Text(
                            translate(membership),
                            Modifier.weight(1f, fill = false),
                            color = if (expiring) warningColor() else colors.onSurfaceVariant,
                            fontSize = 14.sp,
                            lineHeight = 21.sp
                        )
                        if (expiring) {
                            // The separator is passed through translate like the other labels.
                            Text(translate(" · "), fontSize = 14.sp)
                            // The renew link appears only while expiring. It dismisses the guide
                            // and closes before renewing.
                            ActionLink(translate("续费"), true) {
                                guide.dismiss()
                                onClose()
                                onRenew()
                            }
                        }
                    }
                }
            }
            // The guide is dismissed and the screen closed before logout runs.
            ActionLink(translate("退出登录"), onClick = {
                guide.dismiss()
                onClose()
                onLogout()
            })
        }
    }
}
