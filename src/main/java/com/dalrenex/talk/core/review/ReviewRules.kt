/*
 * Turns quiz-question JSON into ReviewItem objects, builds the JSON spec a review screen is driven
 * by, and folds reading and quick-answer results into a stage's ProgressRecord. item picks the
 * answer options, audio and matching lesson sentence. cue and resourceUrl settle which audio a
 * question plays, and spec packs that with the split prompt. read and quick each wrap their result
 * as a patch for stage, which merges it and, once a stage is complete, hands off to record to mark
 * it done.
 */
package com.dalrenex.talk.core.review

import com.dalrenex.talk.core.LessonParser
import com.dalrenex.talk.core.Option
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.Sentence
import com.dalrenex.talk.core.Word
import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.nullableString
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.string
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.regex.Pattern

/**
 * 复习模式的规则：把题目数据转成 [ReviewItem]、生成题面 [spec]、记录进度 [stage] / [record] / [read] / [quick]。
 */
object ReviewRules {
    /** 开场白和过半提示：英文 to 中文 */
    val opening = "Let's review the words and sentences you learned recently." to
            "我们来复习最近学过的词和句子。"
    /**
     * Like opening, each message is an English to Chinese pair.
     */
    val halfway = "Halfway there! Keep going." to "已经做完一半啦，继续加油！"

    /** 题型 → 显示用的题型名 */
    val names = mapOf(
        "文章理解" to "文章理解",
        "词汇理解1" to "词汇理解",
        "词汇理解2" to "词汇理解",
        "词汇拼写" to "单词拼写",
        "句子听力" to "句子听力",
        "句子理解1" to "句子理解",
        "句子理解2" to "句子理解",
    )

    /**
     * resourceUrl prefixes relative paths with this origin.
     */
    const val h5Origin = "https://lessons.example"

    /**
     * A fixed JSON asset under the same origin.
     */
    const val reviewAudioUrl = "$h5Origin/assets/voice/review.json"

    /** 把一道题的 JSON 转成 [ReviewItem]，并找出它对应的课文句子和录音。 */
    fun item(
        q: JsonObject,
        all: List<JsonObject> = emptyList(),
        sentences: List<Sentence> = emptyList(),
        words: List<Word> = emptyList(),
    ): ReviewItem {
        // The question type decides the audio source, the reader and whether the options are shown
        // in Chinese.
        val type = q.string("quizQuestionType")
        // 中文题干优先取 titleChinese，没有就退回 promptTitle
        val title = q.string("titleChinese").ifBlank { q.string("promptTitle") }
        // 依次用这几段文字去课文句子里找，取第一个找到的句子
        val anchor = listOf(
            q.string("sourceSentenceText"),
            q.obj("assos")?.string("sentence").orEmpty(),
            (q.get("assos") as? JsonPrimitive)?.asString.orEmpty(),
            q.string("correctOptionText"),
        )
            .mapNotNull { want -> sentences.firstOrNull { want.isNotEmpty() && Reading.normalize(want) == Reading.normalize(it.en) } }
            .firstOrNull()
        // For types not listed, the source-sentence audio is used, falling back to the matched
        // lesson sentence's recording; the result may be null.
        val audio = when (type) {
            "词汇理解1" -> q.obj("titleChineseAudio")?.nullableString("url")
                ?: q.string("keywordLookup").let { kw -> words.firstOrNull { it.en.equals(kw, ignoreCase = true) }?.audio }
            "文章理解" -> q.obj("titleChineseAudio")?.nullableString("url")
            "句子理解2" -> q.obj("sourceSentenceTranslationAudio")?.nullableString("url") ?: anchor?.explainAudio
            "词汇理解2", "词汇拼写" -> LessonParser.optionMeaningAudio(title, all)
            else -> q.obj("sourceSentenceAudio")?.nullableString("url") ?: anchor?.audio
        }
        // 这些题型的录音由老师念，其余由 morgan 念
        val teacher = if (
            type == "词汇理解1" && q.obj("titleChineseAudio")?.nullableString("url") != null ||
            type in listOf("词汇理解2", "词汇拼写", "句子理解2", "文章理解")
        ) "teacher" else "morgan"
        // lessonId becomes null when it is zero or negative.
        return ReviewItem(
            id = q.string("id"),
            type = type,
            title = title,
            who = teacher,
            hint = q.string("hintChinese"),
            explain = q.string("explanationChinese"),
            keyword = q.string("keywordLookup"),
            audio = audio,
            options = options(q),
            done = q.boolean("correctness"),
            sent = anchor?.en,
            lessonId = q.int("lessonId").takeIf { it > 0 },
        )
    }

    /**
     * 只有词汇理解2/词汇拼写从题干里抽词义：先找引号里的内容，找不到再找「有…的意思」里的内容。
     */
    fun meaning(type: String, title: String): String? {
        // Every other type has no meaning to extract and returns null.
        if (type !in listOf("词汇理解2", "词汇拼写")) return null
        // Example: a title containing 「apple」 yields apple. Without quotes, a title ending 有苹果的意思？
        // yields 苹果 through the lazy second pattern.
        val word = Regex("[\u201c\"「『]([^\u201d\"」』]+)[\u201d\"」』]").find(title.trim())?.groupValues?.get(1)
            ?: Regex("有(.+?)的意思[？?]?$").find(title.trim())?.groupValues?.get(1)
        // Runs of whitespace collapse to one space, and a blank result becomes null.
        return word?.replace(Regex("\\s+"), " ")?.trim()?.takeIf { it.isNotEmpty() }
    }

    /** 文章理解/词汇理解1/句子理解1 的选项用中文，其余用英文 */
    fun options(q: JsonObject): List<Option> {
        // This is a substring regex match, so any type containing one of the three names uses
        // Chinese.
        val useChinese = q.string("quizQuestionType").contains("文章理解|词汇理解1|句子理解1".toRegex())
        // An option is correct only when its id equals correctOptionId, so a question may end up
        // with no correct option.
        return q.arrayObjects("answerOptions").map { opt ->
            val text = if (useChinese) opt.string("textChinese") else opt.string("textEnglish")
            // zh always holds the Chinese text, whatever language text is shown in.
            Option(
                id = opt.string("id"),
                // 为空时退回 text 字段
                text = text.ifBlank { opt.string("text") },
                zh = opt.string("textChinese"),
                ok = opt.string("id") == q.string("correctOptionId"),
            )
        }
    }

    /** 今天的复习题：只留下有正确选项的题。 */
    fun dailyItems(questions: List<JsonObject>): List<ReviewItem> =
        questions.map { item(it, questions) }
            .filter { it.options.any { o -> o.ok } }

    /** 题目录音：索引里标了 override 的词义录音优先，其次是题目自带的录音，最后是索引里的字符串地址。 */
    fun cue(q: ReviewItem, index: JsonObject): String? {
        // The meaning text is the lookup key into the audio index.
        val key = meaning(q.type, q.title)
        // Only the key lookup can give a JsonObject entry; a null key leaves entry null.
        val entry = if (key != null) index[key] else null
        // The override entry wins only when it is an object whose override flag is set.
        if (entry != null && entry is JsonObject && entry.asJsonObject.boolean("override")) {
            val url = entry.asJsonObject.get("url")
            // A url that is not a primitive skips the override and falls through to the ordinary
            // order.
            if (url != null && url is JsonPrimitive) return resourceUrl(entry.asJsonObject.string("url"))
        }
        // Falls back to the item's own audio, then to a plain string entry in the index; with
        // neither, the result is null.
        return resourceUrl(q.audio ?: (entry as? JsonPrimitive)?.takeIf { it.isString }?.asString)
    }

    /** 相对路径补上站点前缀 */
    fun resourceUrl(raw: String?): String? = raw?.takeIf { it.isNotBlank() }?.let {
        // Example: "/voice/a.mp3" and "voice/a.mp3" both become the origin plus "/voice/a.mp3",
        // while http and https URLs pass through unchanged.
        if (it.startsWith("https://") || it.startsWith("http://")) it else "$h5Origin/${it.trimStart('/')}"
    }

    /**
     * The item needs at least one ok option, because answer reads the first one; dailyItems keeps
     * only such items.
     */
    fun spec(q: ReviewItem, index: JsonObject, options: List<String>, badge: String = "课后练习", mustSolve: Boolean = false): JsonObject {
        // Splits at the first colon, full-width or ASCII. For example, 选出翻译：apple gives prompt
        // 选出翻译 and q apple; with no colon the whole title is the prompt and q is null.
        val qm = Pattern.compile("^(.*?)[：:]\\s*(.+)$").matcher(q.title).takeIf { it.find() }
        // A non-null meaning makes the teacher the reader and supplies the text to say.
        val m = meaning(q.type, q.title)
        // Falls back to speaking the meaning when no audio URL resolves.
        val a = cue(q, index)
        return Gson().toJsonTree(mapOf(
            "kind" to "review",
            "badge" to badge,
            "mustSolve" to mustSolve,
            "keep" to true,
            "spell" to (q.type == "词汇拼写"),
            "listen" to (q.type == "句子听力"),
            "prompt" to (qm?.group(1) ?: q.title),
            "q" to (qm?.group(2)),
            "audio" to a,
            "audioWho" to if (m != null) "teacher" else q.who,
            // 没有录音时让老师直接念出词义
            "say" to (if (a == null) m else null),
            "options" to options,
            "answer" to q.options.first { it.ok }.text,
            "hint" to q.hint,
            "explain" to q.explain,
        )).asJsonObject
    }

    /** 答题小结：英文 to 中文 */
    fun summary(right: Int, total: Int, label: String): Pair<String, String> =
        if (right == total) {
            "All $total right the first time. Amazing!" to "${label}全部一次答对，太厉害了！"
        } else {
            "Practice done! $right of $total right the first time." to
                "${label}做完啦！$total 道题一次答对 $right 道，答错的也都改对了。"
        }

    /** 正确率 ≥60% 多一颗星，全对再多一颗，最多 3 颗；没有题时给 1 颗 */
    fun stars(right: Int, total: Int): Int = if (total == 0) 1 else minOf(3, 1 + (if (right * 1.0 / total >= 0.6) 1 else 0) + (if (total == right) 1 else 0))

    /** 记下读过的课，再交给 [stage] 判定是否通关 */
    fun read(n: StageReview, progressRow: ProgressRecord?, read: Int, now: Long): StageChange {
        // Gets the lesson ids already read; a missing or non-array value counts as none read.
        val seen = (progressRow?.data?.get("read") as? JsonArray)?.asJsonArray?.map { it.asInt } ?: emptyList()
        // distinct keeps a lesson read twice from being listed twice.
        return stage(n, progressRow, Gson().toJsonTree(mapOf("read" to (seen + read).distinct())).asJsonObject, now = now)
    }

    /** 记下快答成绩，再交给 [stage] 判定是否通关 */
    fun quick(n: StageReview, progressRow: ProgressRecord?, right: Int, total: Int, secs: Int, stars: Int, now: Long): StageChange =
        stage(
            n,
            progressRow,
            Gson().toJsonTree(mapOf("quick" to mapOf("right" to right, "total" to total, "secs" to secs, "stars" to stars))).asJsonObject,
            stars,
            now,
        )

    /** 把 patch 合并进进度；没通关过、每本书的课都读过、快答也做过，才算这次通关 */
    fun stage(n: StageReview, progressRow: ProgressRecord?, patch: JsonObject, stars: Int = 0, now: Long): StageChange {
        // Deep copies keep the caller's record and patch from being changed.
        val merged = progressRow?.data?.deepCopy() ?: JsonObject()
        // Patch keys replace stored keys entirely rather than merging inside them.
        for ((k, v) in patch.entrySet()) merged.add(k, v.deepCopy())
        val slice = (merged.get("read") as? JsonArray)?.asJsonArray?.map { it.asInt } ?: emptyList()
        // Completion fires once only: a stage already done never counts again. With no books, the
        // reading condition holds trivially.
        val done = progressRow?.done != true && n.books.all { it.lessonId in slice } && merged.obj("quick") != null
        val next = if (done) {
            // 没给星数时用快答记下的星数
            record(n.key, progressRow, true, stars.takeIf { it != 0 } ?: merged.obj("quick")!!.int("stars", 1), patch, now)
        } else {
            // Not finished, so done, stars and attempts carry over and only the data and time
            // change.
            ProgressRecord(n.key, progressRow?.lessonId, progressRow?.done ?: false, progressRow?.stars ?: 0, progressRow?.attempts ?: 0, merged, now)
        }
        // The flag tells the caller whether this call is the one that cleared the stage.
        return StageChange(next, done)
    }

    /** 合并数据、记下时间，星数取旧值和本次所得的较大者，次数加一 */
    fun record(key: String, progressRow: ProgressRecord?, gained: Boolean, stars: Int, data: JsonObject, now: Long): ProgressRecord {
        // The record's data is merged the same way as in stage; the patch was already merged
        // there, so applying it again adds nothing new.
        val copy = progressRow?.data?.deepCopy() ?: JsonObject()
        for ((k, v) in data.entrySet()) copy.add(k, v.deepCopy())
        // lastAt is updated on every call, whether or not anything was gained.
        copy.addProperty("lastAt", now)
        if (gained) {
            copy.addProperty("lastDoneAt", now)
            // doneAt keeps the first completion time, while lastDoneAt moves with each gain.
            if (progressRow?.done != true) copy.addProperty("doneAt", now)
        }
        // done stays set once true. Example: old stars 2 with a gain of 3 gives 3; without a gain
        // the old 2 stays. Attempts rise by one on every call.
        return ProgressRecord(key, progressRow?.lessonId, progressRow?.done == true || gained, maxOf(progressRow?.stars ?: 0, if (gained) stars else 0), (progressRow?.attempts ?: 0) + 1, copy, now)
    }
}
