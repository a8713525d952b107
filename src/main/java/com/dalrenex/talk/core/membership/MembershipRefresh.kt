/*
 * Result of a membership refresh: whether renewal happened, plus the user JSON.
 */
package com.dalrenex.talk.core.membership

import com.google.gson.JsonObject

data class MembershipRefresh(val renewed: Boolean, val user: JsonObject)
