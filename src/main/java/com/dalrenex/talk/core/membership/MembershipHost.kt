package com.dalrenex.talk.core.membership

import com.google.gson.JsonObject

/**
 * 会员体系与宿主交互的接口。
 */
interface MembershipHost {
	fun user(): JsonObject?

	fun account(): String?

	fun toast(message: String)

	/**
	 * request and refresh suspend until the host has the answer.
	 */
	suspend fun request(path: String): Any

	suspend fun refresh(): JsonObject

	fun afterRenewed(flashNote: Boolean)

	fun setWecomAdded(value: Boolean)

	fun now(): Long
}
