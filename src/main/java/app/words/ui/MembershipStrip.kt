/*
 * Draws a tappable membership strip: the label on the left takes the remaining width, and an
 * action pill sits on the right. The whole row is a single click target that calls onOpen with no
 * ripple. Press feedback comes instead from one shared interaction source, whose pressed state is
 * fed to pressedColor for every background and text colour. Colours depend on strip.expired and on
 * whether the current surface colour is dark.
 */
package app.words.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState as collectPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.h5ui.styledText
import app.h5ui.tokenColor
import com.dalrenex.talk.core.membership.MembershipStrip

// Moved here from WordComposables.kt, unchanged, so that the home screen can show the strip while
// that file is not in the build.

/** 会员提示条：左侧文案，右侧操作胶囊；过期时换成红色系。 */
@Composable
fun showMembershipStrip(strip: MembershipStrip?, onOpen: () -> Unit, uiText: (String) -> String, visible: Boolean) {
  // With no strip nothing is drawn, and no state is remembered.
  if (strip == null) return
  val colors = MaterialTheme.colorScheme
  // Darkness is judged from the scheme's surface luminance rather than the system night flag, so
  // it follows whichever colour scheme is active.
  val dark = colors.surface.luminance() < 0.4f
  val interactionSource = remember { MutableInteractionSource() }
  // Every colour below reads this State through pressedColor, so a press or release recomposes the
  // strip with all of its parts darkened or restored together.
  val pressed = interactionSource.collectPressedAsState()
  val background = if (strip.expired) tokenColor("bad-soft") else tokenColor("gold-soft")
  // The pill colour has four variants, chosen by expired and by dark.
  val badge = if (strip.expired) {
    Color(if (dark) 0xFFFF4B4B else 0xFFE5383D)
  } else {
    Color(if (dark) 0xFFFFC800 else 0xFFF2B100)
  }
  val fontSize = 14.sp
  Row(
    Modifier
      .fillMaxWidth()
      .background(pressedColor(pressed, background), RoundedCornerShape(16.dp))
      .clickable(interactionSource = interactionSource, indication = null, role = Role.Button, onClick = onOpen)
      .padding(start = 14.dp, top = 10.dp, end = 10.dp, bottom = 10.dp),
    horizontalArrangement = Arrangement.spacedBy(10.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Text(
      uiText(strip.label),
      Modifier.weight(1f),
      color = pressedColor(pressed, colors.onSurface),
      fontSize = fontSize,
      fontWeight = FontWeight.SemiBold,
      lineHeight = fontSize * 1.5f,
    )
    Text(
      styledText(uiText(strip.action), FontWeight.Bold),
      Modifier
        .background(pressedColor(pressed, badge), RoundedCornerShape(999.dp))
        .padding(horizontal = 14.dp, vertical = 7.dp),
      color = pressedColor(
        pressed,
        if (strip.expired) Color.White else Color(if (dark) 0xFF3A2800 else 0xFF5A3D00),
      ),
      fontSize = fontSize,
      fontWeight = FontWeight.ExtraBold,
      lineHeight = fontSize * 1.5f,
    )
  }
}

/** 按下时颜色压暗 4%。 */
fun pressedColor(pressed: State<Boolean>, color: Color): Color =
  if (pressed.value) {
    // Each RGB channel is scaled by 0.96 and alpha is kept, e.g. a channel of 1.0 becomes 0.96 and
    // a channel of 0.5 becomes 0.48; black stays black.
    Color(color.red * 0.96f, color.green * 0.96f, color.blue * 0.96f, color.alpha)
  } else {
    color
  }
