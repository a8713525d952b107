/*
 * Holds one immutable snapshot of the login form: its inputs, mode, busy flags, seconds count,
 * focus ticket and error.
 */
package app.lesson

private data class OriginalLoginState(
    val phone: String,
    val code: String,
    val password: String,
    val passwordMode: Boolean,
    val busyAction: String?,
    val sendingCode: Boolean,
    val seconds: Int,
    val codeRequested: Boolean,
    val codeFocusTicket: Int,
    val error: String?,
)
