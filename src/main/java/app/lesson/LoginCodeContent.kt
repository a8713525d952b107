/*
 * Renders the code-entry row of the login form, a numeric input beside a send button, and renders
 * nothing when the state is in password mode. The button's label and enabled state both come from
 * the countdown in state.seconds and the state.codeRequested and state.sendingCode flags. A tap on
 * the button passes onSendCode through codeConsent.requireAccepted instead of calling it directly.
 */
package app.lesson

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * Verification-code field and send button of the login form. Shown only when
 * not logging in with a password.
 */
@Composable
fun LoginCodeContent(
    state: LoginFormState,
    t: (String) -> String,
    onCodeChange: (String) -> Unit,
    onSubmit: () -> Unit,
    codeFocus: FocusRequester,
    codeConsent: ConsentState,
    onSendCode: () -> Unit
) {
    if (!state.passwordMode) {
        AuthField(t("验证码")) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Keyed on onCodeChange, so the wrapper passed to CodeInputCard keeps the same
                // identity across recompositions until the callback itself changes.
                val onValueChange = remember(onCodeChange) { { value: String -> onCodeChange(value) } }

                CodeInputCard(
                    value = state.code,
                    onValueChange = onValueChange,
                    label = t("6 位验证码"),
                    testTag = "login-code",
                    keyboardType = KeyboardType.Number,
                    modifier = Modifier.weight(1f),
                    onDone = onSubmit,
                    focusRequester = codeFocus
                )

                // For example, seconds = 30 gives "30 秒后重发", while seconds = 0 gives "重新获取" after
                // a code was requested and "获取验证码" before. Each label is translated through t.
                val seconds = state.seconds
                // Countdown while a resend is not yet allowed.
                val sendLabel = t(
                    if (seconds > 0) "$seconds 秒后重发"
                    else if (state.codeRequested) "重新获取" else "获取验证码"
                )

                // Rebuilt only when codeConsent or onSendCode changes.
                val send = remember(codeConsent, onSendCode) { { codeConsent.requireAccepted(onSendCode) } }

                val sending = state.sendingCode
                // The button is enabled only when no send is in flight and the countdown has
                // reached zero or below.
                AuthButton(
                    text = sendLabel,
                    onClick = send,
                    enabled = !sending && seconds <= 0,
                    minWidth = 48,
                    compact = true,
                    loading = sending
                )
            }
        }
    }
}
