/*
 * Runs a login attempt when invoked. It calls resetScreen2, marks the step as "login" and reduces
 * the phone input to digits. If the number passes the check, it hands the phone, the secret, the
 * invite code and the login mode to the view model as a LoginRequest task; otherwise it only shows
 * a message.
 */
package app.lesson

import androidx.compose.runtime.MutableState
import java.util.regex.Pattern

class LoginAction(@JvmField val viewModel: LearningViewModel, @JvmField val step: MutableState<String>, @JvmField val phoneInput: MutableState<String>, @JvmField val usePassword: MutableState<Boolean>, @JvmField val passwordValue: MutableState<String>, @JvmField val codeValue: MutableState<String>, @JvmField val inviteCodeState: MutableState<String>) : Function0<Unit> {
    override fun invoke() {
        viewModel.resetScreen2()
        // The step is set before validation, so it is already "login" even when the number is
        // rejected below.
        step.value = "login"
        val rawPhone = phoneInput.value

        // Keep only the digits of the entered phone number.
        val digits = StringBuilder()
        // Any non-digit is dropped, so "1 23-4567 8901" becomes "12345678901"; input with no
        // digits gives an empty string, which the pattern then rejects.
        var index = 0
        while (index < rawPhone.length) {
            val ch = rawPhone[index]
            if (ch in '0'..'9') digits.append(ch)
            index++
        }
        val phone = digits.toString()
        // Only the selected field is read; passwordLogin records which of the two secret holds.
        val secret = if (usePassword.value) passwordValue.value else codeValue.value
        val passwordLogin = usePassword.value
        val invite = inviteCodeState.value
        val pattern = Pattern.compile("^1\\d{10}$")
        // Exactly 11 digits with a leading 1 pass; anything else shows a message and starts no
        // task.
        if (!pattern.matcher(phone).matches()) {
            viewModel.showMessage("请输入 11 位手机号")
            return
        }
        viewModel.runTask(LoginRequest(viewModel, passwordLogin, invite, phone, secret, null), true)
    }
}
