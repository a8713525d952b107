/*
 * The companion keeps one shared instance per kind, so callers reuse them rather than build new
 * ones. Kind 0 passes the fixed text "Tina" to u_2.f, and kind 1 calls o and r with 1.1f.
 */
package app.lesson2

import F0.j_2
import F0.u_2
import g0.T_2
import g0.*
import com.dalrenex.talk.core.Sentence

// 按 kind 分派的无捕获 lambda：0 语义描述，1 放大 1.1 倍，2 取英文，其余取中文。
class SentenceLambda(val kind: Int) : Function1<Any?, Any?> {
    companion object {
        val semanticsFn = SentenceLambda(0)
        val scaleFn = SentenceLambda(1)
        val englishFn = SentenceLambda(2)
        val chineseFn = SentenceLambda(3)
    }
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val semantics: j_2 = p1 as j_2
            u_2.f(semantics, "Tina")
            Unit
        }
        1 -> {
            val drawWithContent: T_2 = p1 as T_2
            drawWithContent.o(1.1f)
            drawWithContent.r(1.1f)
            Unit
        }
        2 -> {
            val it: Sentence = p1 as Sentence
            it.en
        }
        else -> {
            val it2: Sentence = p1 as Sentence
            it2.zh
        }
    }
}
