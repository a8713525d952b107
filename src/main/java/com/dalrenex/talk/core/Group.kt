/*
 * Pairs an integer id with a name string.
 */
package com.dalrenex.talk.core

data class Group(
    val id: Int,
    val name: String,
)
