package app.lesson

import com.dalrenex.talk.core.MapNodeView
import com.dalrenex.talk.core.grammar.GrammarNode
import com.dalrenex.talk.core.string
import app.ui.home.findPhonUnit

/** Builds map node labels; [kind] selects which label is produced. */
class MapNodeLabeler(val kind: Int, val nodes: Map<String, Any>) : (Any?) -> Any? {
  override fun invoke(value: Any?): Any? {
    // Kind 0 gives a stop with a tag: quiz for reviews, 搭配 for phrase lessons, otherwise 句型. Kind
    // 1 pairs the title with a point count or Chinese text. Kind 2 labels obteno units. getValue
    // throws when a key is absent.
    return when (kind) {
      0 -> { val n = nodes.getValue((value as MapNodeView).node.key) as GrammarNode
        LessonMapStop(n.title, if (n.review) "阶段小测" else if (n.lesson?.string("kind") == "phrase") "搭配" else "句型") }
      1 -> { val n = nodes.getValue((value as MapNodeView).node.key) as GrammarNode
        n.title to if (n.review) "${n.from.size} 个点" else n.lesson?.string("zh").orEmpty() }
      2 -> (value as MapNodeView).node.title to if (findPhonUnit(nodes, value).review) "拼读复习" else "Unit ${findPhonUnit(nodes, value).unitNo}"
      else -> ((value as String).let { key -> ((nodes.getValue(key) as v2.r).string("name")) })
    }
  }
}
