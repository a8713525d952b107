@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
// Aliases of the made-up package results onto kotlin.ResultKt, for the first-commit lines.
// intEquals and the render* functions that callers also reach through ResultKt are not library code.
package results

// kotlin.ResultKt
object ResultKt {
    // throwOnFailure(result): first statement of a suspend lambda's invokeSuspend
    @JvmStatic fun checkFailure(result: Any?) = Result<Any?>(result).throwOnFailure()
}
