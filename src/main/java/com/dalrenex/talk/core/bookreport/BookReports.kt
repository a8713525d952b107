/*
 * Turns a book-reading session's input into its report view. The star rating comes from averaged
 * success ratios, alongside rounded minutes, matched target words, words still to learn and the
 * last four fixes.
 */
package com.dalrenex.talk.core.bookreport

import E2.n_2
import com.dalrenex.talk.core.words.wordKey
import kotlin.math.floor
import kotlin.math.max

object BookReports {
  fun build(input: BookReportInput): BookReportView {
    val words = input.words
    // Keeps only keys equal to some target word's lowercased English, so case is folded on the
    // word side only.
    val weakKeys = n_2.p0(input.used).filter { word ->
      words.any { item -> item.en.lowercase() == word }
    }
    // Pairs with a zero total are dropped, and with none left the average counts as 1.0.
    val ratios = listOf(
      input.readFirst to input.readEval,
      input.quizRight to input.quizTotal,
      input.throughFirst to input.throughTotal,
    ).filter { it.second != 0 }.map { it.first.toDouble() / it.second }
    val avg = if (ratios.isEmpty()) 1.0 else ratios.average()
    // An ended session at avg 0.7 gets 2 stars and at 0.9 gets 3. Stars indexes the title list, so
    // its empty first entry is never used.
    val stars = if (!input.ended) 1 else 1 + (if (avg >= .6) 1 else 0) + (if (avg >= .85) 1 else 0)
    // Elapsed time rounded to whole minutes, never less than one.
    val minutes = max(1, floor(((input.now - input.startedAt).toDouble() / 60_000.0) + 0.5).toInt())
    val toLearn = words.filter { item -> item.en.lowercase() !in weakKeys }
    val learned = input.learned.map { word -> wordKey(word) }.toSet()
    return BookReportView(
      id = input.id,
      lessonId = input.lessonId,
      stars = stars,
      title = listOf("", "开口就是进步！", "说得很棒！", "太厉害了！")[stars],
      subtitle = "绘本共读 · ${input.title} · 约 $minutes 分钟",
      minutes = minutes,
      spoken = input.spoken,
      used = weakKeys,
      targetCount = words.size,
      quizRight = input.quizRight,
      quizTotal = input.quizTotal,
      fixCount = input.fixes.size,
      fixes = input.fixes.takeLast(4),
      unused = toLearn,
      addable = toLearn.filterNot { wordKey(it.en) in learned },
      wordButton = input.words.takeIf(List<ReportWord>::isNotEmpty)?.let { "背这本书的 ${it.size} 个单词" },
      backLabel = if (input.backToMap) "回到地图" else "回到首页",
      show = input.spoken != 0,
    )
  }
}
