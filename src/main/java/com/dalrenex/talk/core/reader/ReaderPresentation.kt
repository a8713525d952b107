/*
 * Computes what the reader screen shows: normalized word keys, a picture size fitted to the stage
 * and sentence area, and the prompt texts and record-button state for the current phase. It also
 * builds the end-of-book report with its star count. Each method depends only on its arguments.
 */
package com.dalrenex.talk.core.reader

import java.util.Locale
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

object ReaderPresentation {
  /**
   * Lowercases with the root locale and keeps only a-z, apostrophes and spaces, so "Don't!"
   * becomes "don't".
   */
  fun wordKey(token: String) = token.lowercase(Locale.ROOT).replace(Regex("[^a-z' ]"), "")

  /**
   * Height is the fitted size (width share, stage-height limit, 260 cap) clamped between 96 and
   * the stage width left after the sentence, whose height counts at most 110 in the upper bound.
   * Width is 1.6 times height, capped at 420 and at stage height minus 6. E.g. stage 400x300,
   * sentence 80, one sentence gives fitted 165, height 165, width 264.
   */
  fun imageSize(stageWidth: Double, stageHeight: Double, sentenceHeight: Double, sentenceCount: Int): ReaderImageSize {
    val ratio = if (sentenceCount > 1) .4 else .55
    val byWidth = stageWidth * ratio
    val byStage = (stageHeight * .88) / 1.6
    val fitted = min(260.0, min(byWidth, byStage))
    val safeSentenceHeight = min(sentenceHeight, 110.0)
    val maximum = max(0.0, stageWidth - safeSentenceHeight - 14)
    val minimum = min(96.0, maximum)
    val height = min(maximum, max(minimum, min(fitted, stageWidth - sentenceHeight - 14)))
    val width = min(stageHeight - 6, min(420.0, 1.6 * height))
    return ReaderImageSize(floor(width + .5).toInt(), floor(height + .5).toInt())
  }

  /**
   * A record phase other than idle overrides the page phase. Unknown values fall through to the
   * default turn, prompt and action texts. The control's flag is set for judging, pass and
   * complete.
   */
  fun cue(input: ReaderCueInput): ReaderCue {
    val recordValue = input.recordPhase.takeIf { it != "idle" } ?: input.phase
    val turn = when (recordValue) {
      "recording" -> "正在录音"
      "judging" -> "正在评分"
      "pass" -> "读对了"
      "complete" -> "读完啦"
      "retry" -> "再读一次"
      "listening" -> "听原声"
      "preparing" -> "准备麦克风"
      else -> "轮到你读"
    }
    val cue = when (recordValue) {
      "recording" -> "正在录音，读完松开按钮"
      "judging" -> "正在评分，请稍等…"
      "pass" -> if (input.page < input.pages) "读对了！即将进入下一页…" else "读对了！准备查看学习结果…"
      "complete" -> "全部读完啦！"
      "retry" -> "${input.reason.ifEmpty { "再读一次" }}，听一遍再试试"
      "listening" -> "先听原声，准备好后按住跟读"
      "preparing" -> "麦克风准备中，先别开口"
      else -> if (input.micReady) "按住下方按钮，读完再松开" else "先点击下方按钮，开启麦克风"
    }
    val action = when (recordValue) {
      "recording" -> "松开 结束"
      "judging" -> "正在评分…"
      "pass" -> "读对了！"
      "complete" -> "读完啦！"
      "preparing" -> "准备中…"
      else -> if (input.micReady) "按住 跟读" else "点击 授权录音"
    }
    return ReaderCue(cue, turn, ReaderRecordControl(recordValue, recordValue == "judging" || recordValue == "pass" || recordValue == "complete", action))
  }

  /**
   * No retries gives 1 star. Otherwise the count is 1, plus one for passing at least 60% of pages,
   * plus one more for passing every page; e.g. 3 of 5 passed with retries gives 2.
   */
  fun report(title: String, pages: Int, retries: Int, passed: Int, fromPhase: Boolean): ReaderReport {
    val stars = if (retries == 0) 1 else 1 + (if (passed.toDouble() / pages >= .6) 1 else 0) + (if (passed == pages) 1 else 0)
    return ReaderReport(
      stars,
      "读完啦！",
      "$title · $pages 页",
      passed,
      pages,
      if (passed >= pages) "" else if (retries > 0) "没读对的页，下次再读读看。" else "每一页都可以按住「跟读」读一读，读完会告诉你读得怎么样。",
      "再读一遍",
      if (fromPhase) "回到阶段练习" else "回书架"
    )
  }
}
