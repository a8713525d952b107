@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
// Aliases of the library parts of the made-up package common onto kotlin, for the first-commit lines.
// Helpers.isCurrentReview and the other common.* names the callers use are project code, not here.
package common

// kotlin.ResultKt.throwOnFailure
object Helpers {
    @JvmStatic fun throwOnFailure(result: Any?) = Result<Any?>(result).throwOnFailure()
}

// kotlin.text.StringsKt.toIntOrNull
object NumberParsing {
    @JvmStatic fun parseIntOrNull(text: String): Int? = text.toIntOrNull()
}

// kotlin.text.StringsKt.removePrefix
object StringTools {
    @JvmStatic fun dropPrefix(prefix: String, text: String): String = text.removePrefix(prefix)
}
