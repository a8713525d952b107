/*
 * Renders the book screen as a full-size Box that holds the Scaffold (top bar and body), with the
 * BookViewport layered over it. After that Box it emits dialogs, sheets and overlays, each driven
 * by a MutableState holder passed in or by the view model. The caller owns the holders. Lambdas
 * here write back to them, for example clearing errorMessageState or setting showRatingPrompt to
 * false, while user actions are routed to view model methods. Which settings sheet appears depends
 * on the screen and layout, and its membership label comes from fields in the user's raw JSON.
 */
package app.lesson

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.lookup.LookupResult
import com.dalrenex.talk.core.membership.MembershipUiState
import com.dalrenex.talk.core.membership.memberDate
import com.dalrenex.talk.core.string
import com.dalrenex.talk.core.weekly.CoinReceiptState
import com.dalrenex.talk.core.weekly.RewardsState
import com.dalrenex.talk.data.TinaUi
import com.google.gson.JsonNull

/**
 * Keeps no state of its own beyond remembered lambdas: every flag it reads lives in the caller's
 * MutableState parameters, and the dismiss lambdas here only reset them to false or null.
 */
@Composable
fun BookComboContent(
    uiState: BookUiState,
    viewModel: BookViewModel,
    onBackClick: (String) -> Unit,
    isCompact: Boolean,
    isReadingMode: Boolean,
    isWide: Boolean,
    headerVisible: MutableState<Boolean>,
    showRatingPrompt: MutableState<Boolean>,
    bookTitleState: MutableState<TinaUi>,
    coinReceipt: CoinReceiptState,
    onCoinEvent: () -> Unit,
    ratingState: MutableState<Boolean>,
    rewardsState: MutableState<RewardsState>,
    membershipState: MutableState<MembershipUiState>,
    errorMessageState: MutableState<String?>,
    courseInfoState: MutableState<LookupResult?>,
    titleTextState: MutableState<String>,
    selectedWordState: MutableState<String>,
) {
    // The viewport is placed after the Scaffold in the same Box, so it draws above it and applies
    // the safe drawing insets itself.
    Box(Modifier.fillMaxSize()) {
        // Otherwise the scaffold is a centered column with a capped width.
        val scaffoldModifier = if (!isCompact && uiState.screen != BookScreen.PLACEMENT ||
            isReadingMode && listOf(BookScreen.LEARNING, BookScreen.READER).contains(uiState.screen)
        ) {
            // Full width when not compact on any screen but PLACEMENT, or in reading mode on
            // LEARNING or READER. Because && binds tighter than ||, a compact layout in reading
            // mode on READER still fills the screen.
            Modifier.fillMaxSize()
        } else {
            // The cap is 480.dp only when neither reading mode nor wide is set. For example, a
            // wide layout on PLACEMENT falls through to here and gets 1180.dp.
            Modifier.align(Alignment.TopCenter)
                .widthIn(max = if (!isReadingMode && !isWide) 480.dp else 1180.dp)
                .fillMaxSize()
        }
        Scaffold(
            modifier = scaffoldModifier,
            topBar = {
                BookTopBar(uiState, viewModel, isCompact, isReadingMode, headerVisible, showRatingPrompt, bookTitleState)
            },
            contentWindowInsets = WindowInsets.safeDrawing,
        ) { padding ->
            BookBody(padding, viewModel, uiState, coinReceipt, onCoinEvent, showRatingPrompt, ratingState, rewardsState)
        }
        BookViewport(
            viewModel.viewport,
            Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.safeDrawing).testTag("book-combo-viewport"),
        ) {
            ViewportContent(viewModel)
        }
    }

    // Dismissing clears ratingState here, while submitting only calls submitRating and does not
    // clear the flag in this function.
    if (ratingState.value) {
        RatingDialog(
            uiState.ratingText,
            viewModel::uiText,
            { viewModel.submitRating(it) },
            { ratingState.value = false },
        )
    }

    // The bar always shows on WORD_BOOK. Elsewhere it shows only when a track is playing and it is
    // the lesson's own audio, so a null current track hides it even when lessonAudio is also null.
    val playerVisible = if (viewModel.uiState.value.screen != BookScreen.WORD_BOOK) {
        viewModel.lessonAudio?.track == viewModel.audioPlayer.currentTrack && viewModel.audioPlayer.currentTrack != null
    } else {
        true
    }
    AudioPlayerBar(viewModel.audioPlayer, playerVisible)

    MembershipSheet(
        membershipState.value,
        { viewModel.closeMembership() },
        viewModel::refreshMembership,
        { errorMessageState.value = it },
        viewModel::uiText,
    )

    val errorMessage = errorMessageState.value
    // Both the outside dismiss and the card's button clear errorMessageState, which drops the
    // dialog on the next recomposition. Platform default width is turned off so the card sizes
    // itself.
    if (errorMessage != null) {
        Dialog(
            onDismissRequest = { errorMessageState.value = null },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            ErrorMessageCard(errorMessage, onDismiss = { errorMessageState.value = null })
        }
    }

    val levelUp = rewardsState.value.levelUp
    // Shown while rewardsState holds a levelUp; closing goes through viewModel.rewards rather than
    // clearing the state here.
    if (levelUp != null) {
        Dialog(onDismissRequest = viewModel.rewards::closeLevelUp) {
            LevelUpCard(levelUp, viewModel, uiState)
        }
    }

    CelebrationOverlay(viewModel.celebrations)
    PopupOverlay(viewModel.popups)
    // remember keyed on uiLanguage keeps one text-lookup lambda until the language changes, and
    // that lambda reads the uiState captured at that point.
    NoticeOverlay(viewModel.notices, remember(uiState.uiLanguage) { { key: String -> uiState.text(key) } })
    ConfirmOverlay(viewModel.confirmations, viewModel::uiText)
    TinaAssistant(bookTitleState.value, viewModel.tinaMessages, viewModel::microphoneStatus, viewModel::uiText)
    PlanGate(uiState, viewModel::dismissPlanGate, { viewModel.choosePlan() }, viewModel::openPlanWizard)
    WordLookupSheet(
        courseInfoState.value,
        titleTextState.value,
        { word -> viewModel.lookUp(word, titleTextState, onBackClick) },
        onBackClick,
        { viewModel.closeLookup(titleTextState, selectedWordState) },
    )

    val screen = uiState.screen
    // While showRatingPrompt is true, non-compact layouts off PLACEMENT get the settings sheet and
    // all others get the playback sheet. Both sheets close by setting it false.
    if (showRatingPrompt.value) {
        if (!isCompact && screen != BookScreen.PLACEMENT) {
            val user = viewModel.uiState.value.user
            val controller = viewModel.membership
            // Expiry label shown in the settings sheet; empty for permanent or missing memberships.
            var membershipLabel = ""
            if (user != null) {
                val raw = user.raw
                if (raw != null) {
                    var expiresAt = raw.get("membershipExpiresAt")
                    if (expiresAt != null) {
                        // A JSON null or a blank string counts as no expiry, which leaves the
                        // label empty.
                        if (expiresAt is JsonNull || expiresAt.asString.isBlank()) {
                            expiresAt = null
                        }
                        if (expiresAt != null) {
                            // A permanent status gives an empty label even when a date is present.
                            // Otherwise status(raw) chooses between the fixed expired text and the
                            // prefix followed by memberDate of the raw value.
                            membershipLabel = if (raw.string("membershipStatus") == "permanent") {
                                ""
                            } else {
                                val status = controller.access.status(raw)
                                if (status != null && status.expired) {
                                    "\u4f1a\u5458\u5df2\u5230\u671f"
                                } else {
                                    "\u4f1a\u5458\u5230 " + memberDate(expiresAt)
                                }
                            }
                        }
                    }
                }
            }
            // Unlike the label, this check calls status() without the user's raw JSON.
            val hasMembership = controller.access.status() != null
            SettingsSheet(
                uiState.user,
                membershipLabel,
                hasMembership,
                uiState.uiLanguage,
                uiState.teacherLanguage,
                uiState.translationMode,
                viewModel::uiText,
                { showRatingPrompt.value = false },
                viewModel::logout,
                { viewModel.openFeedback() },
                { viewModel.openPrivacyPolicy() },
                { viewModel.deleteAccount() },
                viewModel::openMembership,
                viewModel::uiLanguage,
                viewModel::teacherLanguage,
                viewModel::translationMode,
            ) {
                SettingsFooter(uiState, viewModel)
            }
        } else {
            // OBTENO uses its own rate; every other screen shares readingRate.
            val rate = if (screen == BookScreen.OBTENO) uiState.obtenoRate else uiState.readingRate
            PlaybackSettingsSheet(
                rate,
                viewModel.isChineseShown(),
                viewModel::rate,
                viewModel::chinese,
                viewModel::uiText,
                { showRatingPrompt.value = false },
            )
        }
    }

    // Toasts are not shown on LOGIN. The text lambda is remembered per uiLanguage the same way as
    // for NoticeOverlay.
    if (screen != BookScreen.LOGIN) {
        OriginalToastHost(
            viewModel.toastHolder.toast.value,
            remember(uiState.uiLanguage) { { key: String -> uiState.text(key) } },
        ) {
            ToastContent(viewModel)
        }
    }
}
