/*
 * Collects many unrelated one-argument functions in one class. The kind given at construction
 * picks one branch of invoke, and that branch casts p to the type it expects and returns a value
 * or Unit. A caller must pass an argument of that type, or the cast throws ClassCastException; a
 * null p fails every cast to a non-null type. Kinds 24, 26, 27 and 28, and every kind outside 0 to
 * 28, run the same w_2 conversion.
 */
package app.plan.ui

import com.dalrenex.talk.core.Group
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.core.words.ListedWord
import F0.j_2
import F0.u_2
import g0.T_2
import n.K_2
import v.d_2
import v.w_2
import java.util.Locale
import g0.*
import n.*
import v.*
import v2.*
import Y2.*

class MappingLambdas(val kind: Int) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                val it = p as String
                return it
            }
            1 -> {
                val it = p as Int
                // Maps 1 to the first character of a seven-character string and 7 to the last; 0
                // or 8 throws StringIndexOutOfBoundsException. Kind 2 does the same.
                return "\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u65e5"[it - 1].toString()
            }
            2 -> {
                val it = p as Int
                return "\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u65e5"[it - 1].toString()
            }
            3 -> {
                val it = p as j_2
                u_2.f(it, "\u5b66\u4e60\u8bb0\u5f55")
                return Unit
            }
            4 -> {
                val it = p as j_2
                u_2.h(it, 0)
                return Unit
            }
            5 -> {
                val it = p as j_2
                u_2.g(it)
                return Unit
            }
            6 -> {
                val it = p as Group
                // Kinds 6 and 7 reduce an item to one field: id for a Group and lessonId for a
                // ShelfBook.
                return it.id
            }
            7 -> {
                val it = p as ShelfBook
                return it.lessonId
            }
            8 -> {
                val it = p as T_2
                // Kinds 8 and 12 run the same three calls: F with 0.04 times f_2.b(u), then o and
                // r with 0.92.
                it.F(f0.f_2.b(it.u) * 0.04f)
                it.o(0.92f)
                it.r(0.92f)
                return Unit
            }
            9 -> {
                // Plain-text form of a JSON value; arrays are joined with commas.
                val it = p as v2.o_2
                return when {
                    it is v2.q_2 -> ""
                    it !is v2.q_2 -> when {
                        it is v2.q_2 -> "null"
                        it !is v2.q_2 -> when (it) {
                            is v2.s_2 -> it.i()
                            is v2.n_2 -> {
                                // Each element of e() goes through a new kind-9 instance, so
                                // nested values are converted recursively before joining. Two
                                // elements that give "a" and "b" yield "a,b".
                                val toText = MappingLambdas(9)
                                it.e().joinToString(",") { element -> toText(element) as CharSequence }
                            }
                            else -> "[object Object]"
                        }
                        else -> ""
                    }
                    else -> ""
                }
            }
            10 -> {
                val it = p as j_2
                u_2.g(it)
                return Unit
            }
            11 -> {
                val it = p as j_2
                u_2.g(it)
                return Unit
            }
            12 -> {
                val it = p as T_2
                it.F(f0.f_2.b(it.u) * 0.04f)
                it.o(0.92f)
                it.r(0.92f)
                return Unit
            }
            13 -> {
                val it = p as j_2
                u_2.g(it)
                return Unit
            }
            14 -> {
                val it = p as K_2
                // Kinds 14, 15 and 16 all set a to 1600 and end with a call at 720. Kind 14 passes
                // 1.22, 1.22 and 1.0 at 240, 480 and 720, kind 15 passes -10, 10 and 0 at the same
                // points, and kind 16 passes only 1.0 at 720.
                it.a = 1600
                it.a(1.22f, 240)
                it.a(1.22f, 480)
                it.a(1.0f, 720)
                return Unit
            }
            15 -> {
                val it = p as K_2
                it.a = 1600
                it.a(-10f, 240)
                it.a(10f, 480)
                it.a(0f, 720)
                return Unit
            }
            16 -> {
                val it = p as K_2
                it.a = 1600
                it.a(1.0f, 720)
                return Unit
            }
            17 -> {
                val it = p as Byte
                // %02x pads to two hex digits, so 10 gives "0a", and a negative Byte prints
                // unsigned, so -1 gives "ff". Locale.ROOT keeps the output independent of the
                // default locale, which kind 21 uses instead.
                return String.format(Locale.ROOT, "%02x", it)
            }
            18 -> {
                val it = p as Y2.e_2
                return (it as Y2.g_2).c()
            }
            19 -> {
                val it = p as Y2.e_2
                return (it as Y2.g_2).c().toDouble()
            }
            20 -> {
                // Only the type is checked; nothing else happens.
                p as j_2
                return Unit
            }
            21 -> {
                val it = p as Byte
                return String.format("%02x", it)
            }
            22 -> {
                val it = p as String
                return it
            }
            23 -> {
                val it = p as ListedWord
                // The prefixes keep the results of kinds 23 and 25 apart: key "abc" gives
                // "recent:abc" here and "list:abc" in kind 25.
                return "recent:${it.key}"
            }
            24 -> {
                p as w_2
                return d_2(Z1.h_2.e(p.b))
            }
            25 -> {
                val it = p as ListedWord
                return "list:${it.key}"
            }
            26 -> {
                p as w_2
                return d_2(Z1.h_2.e(p.b))
            }
            27 -> {
                p as w_2
                return d_2(Z1.h_2.e(p.b))
            }
            28 -> {
                p as w_2
                return d_2(Z1.h_2.e(p.b))
            }
            else -> {
                p as w_2
                return d_2(Z1.h_2.e(p.b))
            }
        }
    }
}
