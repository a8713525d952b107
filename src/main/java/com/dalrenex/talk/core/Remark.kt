/*
 * Holds zh plus an audio value that defaults to null.
 */
package com.dalrenex.talk.core

data class Remark(val zh: String, val audio: String? = null)
