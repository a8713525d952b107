package com.dalrenex.talk.data

import okhttp3.Call as e_2
import okhttp3.internal.connection.RealCall as i_2

internal class ApiClientAwaitCancel(private val call: e_2) : (Throwable?) -> Unit {
    /**
     * The call must be an i_2; the cancellation cause is ignored.
     */
    override fun invoke(cause: Throwable?) { (call as i_2).cancel() }
}
