package com.dalrenex.talk.core

/** Guided questions, answer checks and replies for reading a picture book page by page.
 *  A wrong first answer gets a hint and another try. */
object BookDialogue {

    /** Build the guided question for this page (null = no question for this page). */
    fun question(s: BookState): DialogueQuestion? {
        if (!s.flow.enabled("book_dialogue") || s.lesson.words.isEmpty()) return null
        val (sentence, word) = targetFor(s) ?: return null
        // The level is the first run of digits in the level text, so "L3" gives 3; text with no
        // digits counts as level 1.
        val level = ("\\d+".toRegex().find(s.lesson.level)?.value?.toIntOrNull()) ?: 1

        if (level <= 2) {
            // YES/NO questions - one page in two
            if (s.page.page % 2 != 0) return null
            // yes/no only for simple sentences starting with "I like" or "I see"
            if (!Regex("^I (like|see) ", RegexOption.IGNORE_CASE).containsMatchIn(sentence.en)) return null
            var noun = word
            // Adds a plural "s" unless the word already ends in "s" or is in this uncountable set,
            // so "apple" asks "Do you like apples?" but "fish" stays "fish".
            if (!noun.endsWith("s", true) && noun.lowercase() !in setOf("candy", "chocolate", "pie", "cheese", "water", "soup", "fish")) noun += "s"
            val q = "Do you like $noun?"
            return DialogueQuestion(
                "yesno", q, "你喜欢 $noun 吗？",
                listOf("yes", "no"),
                "Yes, I do.", "Yes, I do. / No, I don't.",
                listOf("Yes, I do.", "No, I don't.")
            )
        }

        // Level 3+ learners: the sentence with the target word blanked out
        val clozeEn = Regex("\\b${word.split(Regex("\\s+")).joinToString("\\s+") { Regex.escape(it) }}\\b", RegexOption.IGNORE_CASE)
            .replace(sentence.en, "___")

        // Cloze mode: hide the target word for recall
        if (!s.learn && s.page.page % 2 != 0 && clozeEn != sentence.en) {
            // Only on odd pages outside learn mode, and only when the word was actually blanked.
            // The choices are the word plus at most two other lesson words.
            return DialogueQuestion(
                "cloze",
                "Fill in the word: \"$clozeEn\"",
                "空格里填哪个词？",
                listOf(word),
                sentence.en, clozeEn,
                listOf(word) + s.lesson.words.map { it.en }.filterNot { it.equals(word, true) }.take(2)
            )
        }

        // Default tell mode
        return DialogueQuestion(
            "tell",
            "Tell me about this page. Use the word \"$word\".",
            "用 $word 说说这一页。",
            listOf(word), sentence.en, clozeEn,
            listOf(sentence.en)
        )
    }

    private fun targetFor(s: BookState): Pair<Sentence, String>? {
        val page = s.page
        val sentences = page.sentences
        if (sentences.isEmpty()) return null

        // Priority 1: a keyword that appears in its own sentence
        for (s2 in sentences) {
            // Keywords are tried before lesson words, and the first sentence with a match wins, so
            // sentence order decides the target.
            val hit = contains(s2.en, s2.kw.filter { it.isNotBlank() }).firstOrNull()
            if (hit != null) return s2 to hit
        }

        // Priority 2: any lesson word in the current page sentences
        val allWordsEn = s.lesson.words.map { it.en }.filter { it.isNotBlank() }
        for (s2 in sentences) {
            val hit = contains(s2.en, allWordsEn).firstOrNull()
            if (hit != null) return s2 to hit
        }

        // Priority 3: the first non-blank keyword of any sentence
        for (s2 in sentences) {
            val hit = s2.kw.firstOrNull { it.isNotBlank() }
            if (hit != null) return s2 to hit
        }

        return null
    }

    /** The words that occur in the text as whole words, also with a plural "s". */
    fun contains(text: String, words: List<String>): List<String> =
        (" " + Reading.normalize(text) + " ").let { p -> words.filter { p.contains(" ${Reading.normalize(it)} ") || p.contains(" ${Reading.normalize(it)}s ") } }

    /** Did the child answer the question about this page? */
    fun answer(s: BookState, text: String, judge: AnswerJudge? = null, free: Boolean = false): DialogueTurn {
        val q = question(s) ?: error("No dialogue question")
        val allWords = contains(text, s.lesson.words.map { it.en })

        // Answers with Chinese characters get the English to say
        if (text.any { it.code in 0x4E00..0x9FFF }) {
            // Everything from the first full-width or ASCII opening bracket is cut off the Chinese
            // gloss, so "苹果（名词）" matches on "苹果". A frame without "___" is left unchanged.
            val targetWord = s.lesson.words.firstOrNull { it.zh.isNotEmpty() && text.contains(it.zh.replace(Regex("[（(].*$"), "")) }
            val suggestedEn = if (targetWord != null) q.frame.replace("___", targetWord.en) else q.better
            return DialogueTurn(
                text,
                "You can say: \"$suggestedEn\" Now you try!",
                "用英语可以这样说：“$suggestedEn” 你来试试！",
                null,
                true,
                true,
                used = allWords
            )
        }

        val clean = Reading.normalize(text)
        // Two words or fewer count as a short answer, so "yes" or "an apple" is treated as not a
        // full sentence.
        val start = clean.split(' ').size <= 2

        var dFb: AnswerFeedback? = null
        var yesNoMatched = false
        var react: List<String> = emptyList()

        if (q.kind == "yesno") {
            // When both yes and no phrases appear, yes wins.
            val hasYes = Regex("\\byes\\b|\\bi do\\b|\\bi like\\b").containsMatchIn(clean); val hasNo = Regex("\\bno\\b|\\bdon't\\b|\\bdo not\\b").containsMatchIn(clean)
            if (hasYes || hasNo) {
                val ans = if (hasYes) "Yes, I do." else "No, I don't."
                // A bare "yes" or "no" passes, but the full answer is offered as the better form.
                dFb = if (start && !Regex("i do|don't|do not|i like").containsMatchIn(clean)) {
                    AnswerFeedback(false, ans, null, "再说完整一点会更好", "Try the full answer.")
                } else {
                    AnswerFeedback(true, null, null, "回答得很好！", "Good answer!")
                }
                react = if (hasYes) listOf("Me too!", "我也喜欢！") else listOf("That's OK!", "没关系！")
                yesNoMatched = true
            }
        }

        // A judge, when given, replaces both the yes/no match and the keyword check.
        val okResult = if (judge != null) judge.ok else yesNoMatched || contains(text, q.expect).isNotEmpty()
        val reaction = if (judge != null) listOf(judge.replyEn, judge.replyZh) else react

        // Only one hint is given per question; once the retry has been used, a wrong answer is
        // graded. The hint shows the first two letters of the expected word, so "apple" gives
        // "ap".
        if (!okResult && !s.dialogueRetried) {
            val first = q.expect.first().take(2)
            val pageText = s.page.sentences.joinToString(" ") { it.en }
            val missingWords = allWords.mapNotNull { w -> if (contains(pageText, listOf(w)).isEmpty()) {
                // Points to the first other page whose sentences contain a lesson word the child
                // said that is missing from this page.
                val foundPage = s.lesson.pages.firstOrNull { pn -> pn.page != s.progress.page && contains(pn.sentences.joinToString(" ") { it.en }, listOf(w)).isNotEmpty() }
                if (foundPage != null) w to foundPage.page else null
            } else null }.firstOrNull()

            val replyP: String
            val replyZ: String
            if (q.kind == "yesno") {
                replyP = "Answer with yes or no. Do you like it?"
                replyZ = "用 yes 或 no 回答就行：你喜欢吗？"
            } else if (missingWords != null) {
                val word = missingWords.first
                val pageId = missingWords.second
                replyP = "\"$word\" is on page $pageId! Look at this page again. The word starts with \"$first\"."
                replyZ = "$word 是第 $pageId 页的词哦！再看看这一页，答案是 $first 开头的词。"
            } else {
                replyP = "Look again! The word starts with \"$first\". Try again."
                replyZ = "再看看图！答案是 $first 开头的词，再试一次。"
            }

            return DialogueTurn(text, replyP, replyZ, null, true, used = allWords, judged = judge != null)
        }

        var fb: AnswerFeedback? = dFb
        if (q.kind != "yesno") {
            fb = if (okResult && !start) AnswerFeedback(true, null, null, "答对了，句子也很完整！", "Right, and a full sentence!")
                 else if (okResult) AnswerFeedback(false, q.better, null, "答对了！试着说完整的句子会更棒。", "Right! Now try a full sentence.")
                 else AnswerFeedback(false, q.better, "answer", "答案是 ${q.expect.first()}，跟着说一遍吧", "The answer is ${q.expect.first()}. Say it with me.")
        }

        if (judge != null && okResult) {
            val betterStr = judge.better
            // The judge's rewrite is shown only when it differs from the child's answer after
            // normalizing.
            fb = if (judge.changed && betterStr != null && betterStr.isNotBlank() && Reading.normalize(betterStr) != clean) {
                AnswerFeedback(false, betterStr, "fix", judge.tipZh, judge.tipEn)
            } else {
                AnswerFeedback(true, null, null, judge.tipZh, judge.tipEn)
            }
        }

        // A lowercase "i" standing alone gets a capitalization hint
        if (!free && fb?.ok == true && Regex("(^|\\s)i(\\s|'|$)").containsMatchIn(text)) {
            fb = AnswerFeedback(false, tidy(text), null, "意思完全对！注意 “I” 永远要大写", "Good! Remember to write \"I\" as a capital letter.")
        }

        return DialogueTurn(text, "", "", fb, correct = okResult, reaction = reaction, used = allWords, judged = judge != null)
    }

    /** What to say after an answer: the turn's own reply when it keeps the task,
     *  else a reaction followed by turning the page or finishing the book. */
    fun reply(s: BookState, turn: DialogueTurn): Pair<String?, String?> {
        if (turn.keepTask) return turn.reply to turn.replyZh
        val replies = turn.reaction.ifEmpty {
            // A correct answer with no reaction gets empty strings, so nothing is put before the
            // page-turn line.
            if (turn.correct) listOf("", "") else listOf("Good try!", "不错的尝试！")
        }
        // The progress page is the count of pages read, and it is also the index of the next page.
        // Every third page, at 3 or 6, adds a praise prefix.
        if (s.progress.page < s.lesson.pages.size) {
            val n = s.progress.page
            val pre = if (n % 3 == 0) "You've read $n pages! " else ""
            val preZh = if (n % 3 == 0) "已经读完 $n 页啦！" else ""
            return replies[0].let { if (it.isNotBlank()) "$it " else "" } + pre + "Let's turn the page." to
                   replies[1] + preZh + (s.lesson.pages[n].overview?.zh ?: "我们看下一页。")
        }
        val again = s.learn && s.flow.enabled("book_through")
        return replies[0].let { if (it.isBlank()) "" else "$it " } +
                "We finished the book!" + (if (again) " Now let's read it all again from the start." else "") to
               replies[1] + "整本书读完啦！" + (if (again) "我们从头到尾再跟读一遍。" else "")
    }

    fun tidy(text: String): String {
        val t = text.trim()
        val cap = t.replace(Regex("\\bi\\b"), "I").replaceFirstChar { it.uppercaseChar() }
        return if (cap.lastOrNull() in listOf('.', '!', '?')) cap else "$cap."
    }

    /** When some words were read badly or missed, keep only the words marked
     *  good or warn (null if none are left); null without speech. */
    fun freeReferenceText(reference: String, result: ReadingResult): String? {
        if (!result.hasSpeech) return null
        val marks = result.marks
        if (marks.none { it == "bad" || it == "miss" }) return reference
        val words = reference.split(Regex("\\s+"))
        // Marks line up with the reference words by index. Words past the end of the marks are
        // dropped.
        val good = words.filterIndexed { i, _ -> marks.getOrNull(i) in setOf("good", "warn") }
        return good.joinToString(" ").takeIf { it.isNotBlank() }
    }
}
