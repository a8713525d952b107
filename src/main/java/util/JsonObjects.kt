package util

import com.dalrenex.talk.data.json

/** A JSON object of [pairs] (the project's data.json). */
fun jsonObjectOf(vararg pairs: Pair<String, Any?>): com.google.gson.JsonObject = json(*pairs)
