package com.dalrenex.talk.data

import com.google.gson.Gson as m_2
import com.google.gson.JsonObject as r

/**
 * With no pairs, the freshly constructed r is returned unchanged.
 */
fun json(vararg values: Pair<String, Any?>): r = r().also { encoded ->
    val encoder = m_2()
    values.forEach { (key, value) -> encoded.add(key, encoder.toJsonTree(value)); }
}
