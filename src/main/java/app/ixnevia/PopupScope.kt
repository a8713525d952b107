package app.ixnevia

import com.dalrenex.talk.data.AccountOwner

/** Who a popup scope belongs to: the account owner, the user, the backend environment and the scope key. */
data class PopupScopeOwner(val owner: AccountOwner, val userId: String, val environment: String, val key: String?)

/** A pending account change that a popup scope may apply: its scope, the token now and the token after it. */
data class PopupScopeSnapshot(val scopeId: Long, val token: Long, val nextToken: Long)

/** How a popup scope took an account change. */
enum class PopupApplyResult { NOT_APPLIED, APPLIED_RETAINED, APPLIED_REVOKED }
