/*
 * Renders the phone login form from a LoginFormState snapshot and sends every edit back through
 * callbacks, keeping just two pieces of local state: whether the password or the code mode is
 * shown, and whether consent has been asked for. The code mode's own controls come from
 * LoginCodeContent. It receives the form copied with the local mode, plus a ConsentState whose ask
 * callback turns the agreement text to the error colour while the box is unchecked. PrivacyNotice
 * is a separate dialog drawn only while visible. AuthField, CodeInputCard and AuthButton are the
 * shared label, field and button pieces.
 */
package app.lesson

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

/** What the login form shows; LoginScreen builds it from its saved fields and the UI state. */
data class LoginFormState(
    val username: String,
    val password: String,
    val code: String,
    val agreed: Boolean,
    val loadingText: String?,
    val registerMode: Boolean,
    val seconds: Int,
    val codeRequested: Boolean,
    val codeRequests: Int,
    val message: String,
    val passwordMode: Boolean = true,
    val sendingCode: Boolean = false,
)

/** Runs an action only once the privacy terms are accepted; otherwise asks for them. */
class ConsentState(private val accepted: Boolean, private val ask: () -> Unit) {
    /**
     * Exactly one of the two lambdas runs per call. Accepted is fixed at construction, so the
     * answer follows the checkbox only because LoginPanel builds a new ConsentState on each
     * composition.
     */
    fun requireAccepted(action: () -> Unit) = if (accepted) action() else ask()
}

/**
 * [t] maps each Chinese key to the shown text, and [notice] is an optional line under the title.
 * [privacy] is composed after the scrolling column, so it sits outside the 420dp width limit and
 * the scroll.
 */
@Composable
fun LoginPanel(
    form: LoginFormState,
    onUsername: (String) -> Unit,
    onPassword: (String) -> Unit,
    onCode: (String) -> Unit,
    onToggleAgreed: () -> Unit,
    onSendCode: () -> Unit,
    onSubmit: () -> Unit,
    t: (String) -> String,
    notice: String?,
    privacy: @Composable () -> Unit,
) {
    // Seeded from form.passwordMode only on the first composition; later values of that field are
    // ignored. Being saveable, the chosen mode survives recreation of the screen.
    var passwordMode by rememberSaveable { mutableStateOf(form.passwordMode) }
    // Plain remember, so the red consent hint resets when the panel leaves composition.
    var consentAsked by remember { mutableStateOf(false) }
    // LoginCodeContent must see the local mode, not the form's default of true.
    val state = form.copy(passwordMode = passwordMode)
    // The phone field's Done action requests this focus only in code mode, where no password field
    // is shown.
    val codeFocus = remember { FocusRequester() }
    // Scrolls so the whole form stays reachable on short screens.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Caps the form at 420dp; the outer column's alignment centres it.
        Column(Modifier.widthIn(max = 420.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(t(if (form.registerMode) "登录 / 注册" else "登录"), style = MaterialTheme.typography.headlineMedium)
            notice?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant) }
            // The phone field gets no focus requester; its Done either moves to the code focus or
            // does nothing.
            AuthField(t("手机号")) {
                CodeInputCard(
                    form.username, onUsername, t("请输入手机号"), "login-phone", KeyboardType.Phone,
                    Modifier.fillMaxWidth(), { if (!passwordMode) codeFocus.requestFocus() }, null
                )
            }
            // Only in password mode; its Done submits directly.
            if (passwordMode) {
                AuthField(t("密码")) {
                    CodeInputCard(
                        form.password, onPassword, t("请输入密码"), "login-password", KeyboardType.Password,
                        Modifier.fillMaxWidth(), onSubmit, null
                    )
                }
            }
            LoginCodeContent(state, t, onCode, onSubmit, codeFocus, ConsentState(form.agreed) { consentAsked = true }, onSendCode)
            // Clearing happens before the flip, so the cleared field is the one of the mode being
            // left.
            TextButton(onClick = {
                // The field of the mode being left is cleared, so login gets only one secret.
                if (passwordMode) onPassword("") else onCode("")
                passwordMode = !passwordMode
            }) {
                // The label names the mode the tap switches to, not the current one.
                Text(t(if (passwordMode) "用验证码登录" else "用密码登录"))
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The new checked value is ignored, and onToggleAgreed flips it. The box only
                // changes once the caller sends back a form with a new agreed value.
                Checkbox(checked = form.agreed, onCheckedChange = { onToggleAgreed() }, modifier = Modifier.testTag("login-agree"))
                // Turns to the error colour only after a consent prompt (consentAsked) and while
                // the box is still unchecked.
                Text(
                    t("我已阅读并同意隐私政策"),
                    color = if (consentAsked && !form.agreed) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
                )
            }
            // While loadingText is set, it replaces the label, disables the button and adds a
            // spinner. compact=false makes the button full width, so minWidth 0 has no effect.
            AuthButton(form.loadingText ?: t(if (form.registerMode) "登录 / 注册" else "登录"), onSubmit, form.loadingText == null, 0, false, form.loadingText != null)
            // An empty message draws nothing; any other message shows in the error colour.
            if (form.message.isNotEmpty()) {
                Text(form.message, color = MaterialTheme.colorScheme.error, modifier = Modifier.testTag("login-message"))
            }
        }
    }
    privacy()
}

/**
 * Composes nothing unless visible. The confirm button and an outside dismiss both call onDismiss,
 * and all three texts pass through uiText.
 */
@Composable
fun PrivacyNotice(viewModel: LearningViewModel, visible: Boolean, onDismiss: () -> Unit) {
    if (!visible) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(viewModel.uiText("知道了")) } },
        title = { Text(viewModel.uiText("隐私政策")) },
        text = { Text(viewModel.uiText("请先阅读并勾选同意隐私政策，再登录。")) },
    )
}

/** A labelled block of the login form. */
@Composable
fun AuthField(label: String, content: @Composable () -> Unit) {
    // A 4dp gap separates the label from its content.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(label, style = MaterialTheme.typography.labelLarge)
        content()
    }
}

/**
 * A single-line field whose placeholder is [label]. The Password keyboard type also masks the
 * text. The keyboard's Done key always runs [onDone], and [focusRequester] is attached only when
 * given.
 */
@Composable
fun CodeInputCard(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    testTag: String,
    keyboardType: KeyboardType,
    modifier: Modifier,
    onDone: () -> Unit,
    focusRequester: FocusRequester?,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        placeholder = { Text(label) },
        singleLine = true,
        visualTransformation = if (keyboardType == KeyboardType.Password) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onDone() }),
        modifier = (if (focusRequester != null) modifier.focusRequester(focusRequester) else modifier).testTag(testTag),
    )
}

/**
 * A compact button has a minimum width of [minWidth] dp; otherwise it fills the width. [loading]
 * only adds the spinner, and [enabled] is set separately.
 */
@Composable
fun AuthButton(text: String, onClick: () -> Unit, enabled: Boolean, minWidth: Int, compact: Boolean, loading: Boolean) {
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = if (compact) Modifier.widthIn(min = minWidth.dp) else Modifier.fillMaxWidth(),
    ) {
        if (loading) {
            // Limits the spinner to 16dp wide, with 8dp before the text.
            CircularProgressIndicator(Modifier.padding(end = 8.dp).widthIn(max = 16.dp), strokeWidth = 2.dp)
        }
        Text(text)
    }
}
