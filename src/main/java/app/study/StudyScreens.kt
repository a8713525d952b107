/*
 * Draws the home screen as one scrolling column: the greeting row with the coin and settings
 * buttons, the membership strip, and the home body. The strip lives in remembered state that two
 * sources keep current: a membership subscription and a loader that runs again for each user. The
 * state is created before the effects that write to it. The greeting is worked out from the
 * current hour and the user's study days.
 */
package app.study

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.assessment.HomeContent
import app.lesson.AppUi
import app.lesson.LearningViewModel
import app.lesson.MembershipStripLoader
import app.lesson.rememberLayoutInfo
import app.words.ui.showMembershipStrip
import com.dalrenex.talk.core.home.HelloInput
import com.dalrenex.talk.core.home.daysAway
import com.dalrenex.talk.core.home.helloView
import com.dalrenex.talk.core.membership.MembershipStrip
import com.dalrenex.talk.core.weekly.CoinReceiptState
import kotlinx.coroutines.CoroutineScope
import java.time.LocalTime

/**
 * The home screen: the greeting with the coin balance, the membership strip (a tap on it calls
 * [openMembership]) and the home body. While a coin receipt counts up, the balance shows
 * [yellowCoinReceipt]'s count. [backHome] is the screen switch's back action; home is the first
 * screen, so nothing on it goes back.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun StudyHomeScreen(
    ui: AppUi,
    viewModel: LearningViewModel,
    backHome: () -> Unit,
    openMembership: () -> Unit,
    yellowCoinReceipt: CoinReceiptState,
) {
    // The strip is read again for each user and whenever the membership state changes.
    val strip = remember(viewModel) { mutableStateOf<MembershipStrip?>(viewModel.membership.strip) }
    // Keyed on the view model. onDispose removes the listener, so a replaced model or a closed
    // screen stops updating this strip.
    DisposableEffect(viewModel) {
        // Each notification copies the model's current strip into the state, and that recomposes
        // only the readers of strip.value.
        val unsubscribe = viewModel.membership.subscribe { strip.value = viewModel.membership.strip }
        onDispose { unsubscribe() }
    }
    // The loader is the effect's block, not a key. It gets the strip state to fill and restarts
    // only when ui.user changes. The cast gives it the block's function type.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(ui.user, MembershipStripLoader(viewModel, strip, null) as suspend CoroutineScope.() -> Unit)

    val days = viewModel.studyDays()
    // The input is the hour, the number of study days and daysAway of those days. For example, at
    // 09:xx with three study days it is HelloInput(9, 3, daysAway(days)).
    val hello = helloView(HelloInput(LocalTime.now().hour, days.size, daysAway(days)))
    // A visible receipt wins over the wallet. While a receipt shows 120, the button reads 120 even
    // if the wallet already holds 150. A null result, with no receipt and no wallet value, hides
    // the button.
    val coins = if (yellowCoinReceipt.visible) yellowCoinReceipt.display else ui.walletCoins?.toInt()
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp).testTag("screen-home"),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(
                    buildAnnotatedString {
                        append(viewModel.uiText(hello.before))
                        // The bold middle part is appended as it is. Only the text before and
                        // after it goes through uiText.
                        hello.bold?.let { withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(it) } }
                        append(viewModel.uiText(hello.after))
                    },
                    style = MaterialTheme.typography.titleLarge,
                )
                // An empty subtitle adds no second line.
                if (hello.subtitle.isNotEmpty()) Text(viewModel.uiText(hello.subtitle), style = MaterialTheme.typography.bodyMedium)
            }
            // The coin balance opens the shop.
            if (coins != null) {
                TextButton(onClick = viewModel::openShop, modifier = Modifier.testTag("home-coins")) {
                    Text("🍌 $coins", style = MaterialTheme.typography.titleMedium)
                }
            }
            TextButton(onClick = viewModel::openSettings, modifier = Modifier.testTag("home-settings")) { Text(viewModel.uiText("设置")) }
        }
        // strip.value can be null before the loader or the subscription fills it. The call gets
        // the raw state value.
        showMembershipStrip(strip.value, openMembership, viewModel::uiText, true)
        // The body is laid out wide or narrow depending on the remembered layout info.
        HomeContent(ui, viewModel, rememberLayoutInfo().wide)
    }
}
