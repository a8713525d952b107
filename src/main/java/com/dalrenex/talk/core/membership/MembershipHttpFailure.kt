/*
 * HTTP failure that carries the response status code with the message.
 */
package com.dalrenex.talk.core.membership

class MembershipHttpFailure(
    val status: Int,
    message: String,
) : RuntimeException(message)
