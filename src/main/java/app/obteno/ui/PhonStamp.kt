package app.obteno.ui

/**
 * 一页的印章：是否过关，以及可选的星数。
 */
internal data class PhonStamp(val pass: Boolean, val stars: Int?)
