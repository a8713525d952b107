/*
 * Holds a user's id, name, membership fields and optional raw r value.
 */
package com.dalrenex.talk.core

import v2.r

data class User(
    val id: String,
    val name: String,
    val membershipStatus: String = "",
    val membershipExpiresAt: String? = null,
    val raw: r? = null,
)
