/*
 * Ignores its cause and calls d on the call cast to i_2.
 */
package com.dalrenex.talk.data

import j3.e_2
import n3.i_2
import n3.*

internal class ApiClientAwaitCancel(private val call: e_2) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) { (call as i_2).d() }
}
