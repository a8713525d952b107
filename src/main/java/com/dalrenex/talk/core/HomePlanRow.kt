/*
 * Holds a k string and an integer n that defaults to 1.
 */
package com.dalrenex.talk.core

data class HomePlanRow(
    val k: String,
    val n: Int = 1,
)
