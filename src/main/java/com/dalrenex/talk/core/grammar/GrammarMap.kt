package com.dalrenex.talk.core.grammar

import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.string
import v2.n_2
import v2.r
import v2.s_2
import v2.*

object GrammarMap {
  fun nodes(config: r): List<GrammarNode> {
    val result = mutableListOf<GrammarNode>()
    val pending = mutableListOf<r>()
    // "bands" is either an array indexed by band number or an object keyed by band name.
    fun nodeSection(item: r): String =
      config.o("bands")!!.let { bands ->
        if (bands is n_2) bands.e().l(item.int("band")).i()
        else bands.f().o(item.string("band"))?.i() ?: ""
      }
    // Adds a review node for the pending round when it holds at least three nodes.
    fun flushRound() {
      // A round of fewer than three nodes gets no review node but is still cleared.
      if (pending.size >= 3) {
        // The review node follows its round, takes its id from the first node's code and its
        // section from the last.
        result += GrammarNode("gramrev:${pending.first().string("code")}", true, "阶段小测", nodeSection(pending.last()), from = pending.toList())
      }
      pending.clear()
    }
    for (node in config.arrayObjects("nodes").filter { item ->
      val enabled = item.o("enabled")
      // A node is dropped only when enabled is an s_2 holding a Boolean and b() is false.
      enabled !is s_2 || !enabled.isBoolean || enabled.asBoolean
    }) {
      // A band change closes the pending round before this node joins it.
      if (pending.isNotEmpty() && pending.last().string("band") != node.string("band")) flushRound()
      result += GrammarNode("gram:${node.string("code")}", false, node.string("title"), nodeSection(node), node)
      pending += node
      // Rounds cap at five; seven nodes in one band give a review after five, and the last two get
      // none.
      if (pending.size == 5) flushRound()
    }
    flushRound()
    return result
  }
}
