/*
 * A two-argument callback whose branch is chosen by the constructor's kind, with target and both
 * arguments cast to that branch's types, so a mismatch throws ClassCastException. Kinds 0 to 3
 * store state or schedule work, and any other kind checks, one element at a time, that a flow
 * emits from the coroutine collecting it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.book.ui

import androidx.compose.runtime.MutableState
import app.lesson.DismissLambda
import com.dalrenex.talk.data.LocalStore
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.launch

/** 按 [kind] 分派的双参数回调。 */
@OptIn(InternalCoroutinesApi::class)
class DispatchLambda(
  private val kind: Int,
  private val target: Any,
) : (Any?, Any?) -> Any? {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?): Any? =
    when (kind) {
      0 -> {
        val name = p1 as String
        val s = p2 as String
        with(target as GameState) {
          // Other names are ignored, so the call leaves state unchanged and returns Unit.
          if (name == "helloBuddy") {
            serverLine = s
          }
        }
      }

      1 -> {
        p1 as String
        val s = p2 as String
        (target as MutableState<String>).value = s
      }

      2 -> {
        val d = p1 as Long
        val block = p2 as kotlin.jvm.functions.Function0<Unit>
        val scope = target as CoroutineScope
        val job = scope.launch {
          kotlinx.coroutines.delay(d)
          block()
        }
        // The result wraps the launched job rather than anything the block produces.
        DismissLambda(job, 2)
      }

      3 -> {
        val bookId = p1 as String
        val entry = p2 as v2.r
        (target as LocalStore).saveObtenoLegacyStore(bookId, entry)
      }

      else -> {
        // 其余：对上下文元素 fold 计数，并校验 Flow 的发射来自收集所在的协程
        val count = p1 as Int
        val element = p2 as CoroutineContext.Element
        val key = element.key
        val collector = target as SafeCollector<*>
        val found = collector.collectContext[key]
        if (key !== Job.Key) {
          val e = element
          // Int.MIN_VALUE marks a mismatch: the emitting and collecting contexts hold different
          // elements for this key.
          if (e !== found) Int.MIN_VALUE else count + 1
        } else {
          val result = found as Job?
          val el = element as Job?
          var unwrapped: Job? = el
          // Scope coroutines are skipped by climbing their parents until the collector's job, null
          // or a job of another kind is reached.
          while (true) {
            if (unwrapped == null || unwrapped === result) break
            if (unwrapped !is ScopeCoroutine<*>) break
            unwrapped = unwrapped.parentHandle?.parent
          }
          when {
            unwrapped !== result ->
              throw IllegalStateException(
                "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $unwrapped, expected child of $result.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'",
              )

            // A matching non-null job counts as one element, and two null jobs add nothing.
            result != null -> count + 1
            else -> count
          }
        }
      }
    }
}
