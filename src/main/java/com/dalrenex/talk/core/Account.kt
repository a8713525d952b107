/*
 * Holds a user together with a token string as one immutable value.
 */
package com.dalrenex.talk.core

data class Account(
    val token: String,
    val user: User,
)
