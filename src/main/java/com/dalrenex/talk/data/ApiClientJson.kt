/*
 * Builds an r object, encoding each pair's value with one m_2 encoder under its key.
 */
package com.dalrenex.talk.data

import v2.m_2
import v2.r
import v2.*

fun json(vararg values: Pair<String, Any?>): r = r().also { encoded ->
    val encoder = m_2()
    values.forEach { (key, value) -> encoded.j(key, encoder.k(value)); }
}
