/*
 * Builds the teacher's lines for a book-reading lesson. Each line is a BookTeacherLine that
 * carries English and Chinese text plus an ordered list of BookSpeechPart playback steps. Most
 * public methods compose bilingual strings and pass them to tutor. tutor picks the display text by
 * language and decides the playback sequence, unless BookVoiceOptions already supplies one. The
 * private helpers tts and file build the two kinds of speech part. remark serves both opening and
 * closing, reading optional messages from the flow node's params.
 */
package com.dalrenex.talk.core

object BookTeacherSpeech {
    const val closeEnglish = "Great reading today! Try using these words to talk about your own day."

    fun tutor(english: String, chinese: String, language: String, options: BookVoiceOptions = BookVoiceOptions()): BookTeacherLine {
        // Chinese is used only when it is requested (language "zh" or forceChinese) and the
        // Chinese text is non-empty, so an empty chinese falls back to English even for "zh".
        val zh = (language == "zh" || options.forceChinese) && chinese.isNotEmpty()
        val display = if (zh) chinese else english
        // speech always holds the language not shown; with zh true, display is Chinese and speech
        // is English.
        val speech = if (zh) english else chinese
        // A preferred audio file counts only in Chinese mode and only when non-empty.
        val preferredVoice = options.audio?.takeIf { zh && it.isNotEmpty() }
        // With no preferred file, one TTS part reads the display text, in "zh" if it has a
        // character in the checked CJK range and "en" otherwise. With a preferred file, any
        // non-empty preAudio plays first, then any pre text, then the file.
        val order = options.sequence ?: if (preferredVoice == null) {
            listOf(tts(display, if (hasZh(display)) "zh" else "en"))
        } else {
            buildList {
                options.preAudio?.takeIf { it.isNotEmpty() }?.let { add(file(it)) }
                options.pre?.takeIf { it.isNotEmpty() }?.let { add(tts(it)) }
                add(file(preferredVoice))
            }
        }
        // The last flag is true only when the caller supplied the sequence.
        return BookTeacherLine(english, chinese, zh, display, speech, order, options.replay, options.sequence != null)
    }

    fun opening(lesson: Lesson, flow: FlowSnapshot, language: String): BookTeacherLine =
        remark(lesson, flow, language, true)

    fun closing(lesson: Lesson, flow: FlowSnapshot, language: String): BookTeacherLine =
        remark(lesson, flow, language, false)

    fun wordModel(word: Word): List<BookSpeechPart> = buildList {
        // Recorded word audio plays in the "morgan" voice. Without it, the English word is
        // synthesized at rate 0.8, which tts maps to playback 1 because 0.8 is not below 0.8.
        val model = word.audio?.takeIf { it.isNotEmpty() }?.let { file(it, "morgan") } ?: tts(word.en, "en", 0.8f)
        add(model)
        word.meaningAudio?.takeIf { it.isNotEmpty() }?.let { add(file(it)) }
    }

    fun sentence(sentence: Sentence, speed: Float, skipExplanation: Boolean = false): List<BookSpeechPart> = buildList {
        // The voice is "book" when the sentence has recorded audio and "teacher" otherwise.
        add(BookSpeechPart("sentence", sentence.en, sentence.audio, "en", if (sentence.audio.isNullOrEmpty()) "teacher" else "book", 0.85f, speed, true))
        // && binds tighter than ||, so the explanation is skipped when asked or when there is
        // neither explain audio nor non-blank Chinese.
        if (skipExplanation || sentence.explainAudio.isNullOrEmpty() && sentence.zh.trim().isEmpty()) return@buildList
        val audio = sentence.explainAudio?.takeIf { it.isNotEmpty() }
        // Both the recorded and the synthesized explanation wait 300 ms before playing.
        add(audio?.let { file(it, delayMs = 300L) } ?: tts(sentence.zh).copy(delayBeforeMs = 300L))
    }

    fun wordIntroduction(praise: BookPraise, language: String): BookTeacherLine =
        tutor("${praise.en.takeIf { it.isNotEmpty() }?.let { "$it " } ?: ""}Let's practice a new word.", "${praise.zh}让我们练习一下新词。", language,
            BookVoiceOptions(sequence = if (language == "zh") buildList { praise.clip?.takeIf { it.isNotEmpty() }?.let { add(file(it)) }; add(tts("让我们练习一下新词。")) } else praise.clip?.takeIf { it.isNotEmpty() }?.let { listOf(file(it), tts("Let's practice a new word.", "en")) }))

    fun partsIntroduction(word: String, language: String): BookTeacherLine =
        tutor("Let's take \"$word\" apart.", "我们来拆一拆这个词。", language, if (language == "zh") BookVoiceOptions(sequence = listOf(tts("我们来拆一拆这个词。"))) else BookVoiceOptions())

    fun dialogueQuestion(question: DialogueQuestion, language: String): BookTeacherLine {
        // Cloze questions keep the plain Chinese text and get the default options.
        val zhText = language == "zh" && question.kind != "cloze"
        return tutor(question.q, if (zhText) "${question.zh} ${question.q}" else question.zh, language, if (zhText) BookVoiceOptions(sequence = listOf(tts(question.zh), tts(question.q, "en"))) else BookVoiceOptions())
    }

    fun nextSentence(language: String): String = if (language == "zh") "读得好！接着读下一句。" else "Good! Now the next sentence."

    fun advance(lesson: Lesson, pageIndex: Int, language: String, continueAfter: Boolean, praise: BookPraise): BookTeacherLine {
        val prefix = if (praise.en.isEmpty()) "" else "${praise.en} "
        // An index at or past the page count means the book is finished.
        if (pageIndex >= lesson.pages.size) {
            val restart = if (continueAfter) " Now let's read it all again from the start." else ""
            val restartZh = if (continueAfter) "我们从头到尾再跟读一遍。" else ""
            val en = "${prefix}We finished the book!$restart"
            val zh = "${praise.zh}整本书读完啦！$restartZh"
            // Any language other than "en" speaks the finish sequence in Chinese.
            val lang = if (language == "en") "en" else "zh"
            return tutor(en, zh, language, BookVoiceOptions(sequence = buildList {
                val clip = praise.clip?.takeIf { it.isNotEmpty() }
                // A praise clip replaces spoken praise; without one, praise text is synthesized
                // only if non-empty.
                if (clip != null) add(file(clip)) else (if (lang == "en") praise.en else praise.zh).takeIf { it.isNotEmpty() }?.let { add(tts(it, lang)) }
                add(tts(if (lang == "en") "We finished the book!" else "整本书读完啦！", lang))
                if (continueAfter) add(tts(if (lang == "en") "Now let's read it all again from the start." else "我们从头到尾再跟读一遍。", lang))
            }))
        }
        // Every third index, including 0, adds a count, e.g. pageIndex 3 gives "You've read 3
        // pages! ".
        val pageEn = if (pageIndex % 3 == 0) "You've read $pageIndex pages! " else ""
        val pageZh = if (pageIndex % 3 == 0) "已经读完 $pageIndex 页啦！" else ""
        val overview = lesson.pages[pageIndex].overview
        val en = "${prefix}${pageEn}Let's turn the page."
        val zh = "${praise.zh}$pageZh${overview?.zh ?: "我们看下一页。"}"
        val options = if (language == "en") {
            val clip = praise.clip?.takeIf { it.isNotEmpty() }
            if (clip != null) BookVoiceOptions(sequence = listOf(file(clip), tts("$pageEn" + "Let's turn the page.", "en"))) else BookVoiceOptions()
        } else if (overview != null) {
            // The overview audio plays after the praise. Without a clip, the praise text moves
            // into the pre TTS so it is still heard.
            BookVoiceOptions(overview.audio, preAudio = praise.clip, pre = if (praise.clip.isNullOrEmpty()) "${praise.zh}$pageZh" else pageZh)
        } else BookVoiceOptions()
        // Clearing forceChinese ties the text choice to language alone.
        return tutor(en, zh, language, options.copy(forceChinese = false))
    }

    fun throughComplete(language: String): BookTeacherLine =
        tutor("You read the whole book! Great job!", "整本书跟读完啦，读得真棒！", language)

    private fun remark(lesson: Lesson, flow: FlowSnapshot, language: String, opening: Boolean): BookTeacherLine {
        val params = flow.node(if (opening) "opening" else "closing")?.obj("params")
        val spoken = if (opening) lesson.opening else lesson.closing
        // A non-empty configured message wins over the lesson defaults in each language.
        val en = params?.string("messageEn")?.takeIf { it.isNotEmpty() } ?: if (opening) "Let's read \"${lesson.title}\" together!" else closeEnglish
        val zh = params?.string("messageZh")?.takeIf { it.isNotEmpty() } ?: spoken?.zh?.takeIf { it.isNotEmpty() } ?: if (opening) "我们一起读《${lesson.title}》吧！" else "今天读得真棒！"
        // Only the message for the current language decides whether recorded audio is dropped.
        val text = params?.string(if (language == "zh") "messageZh" else "messageEn") ?: ""
        // A configured message replaces the lesson's pre-recorded audio.
        val preRecorded = if (text.isNotEmpty()) null else spoken?.audio
        // Replay is set only when no message is configured and the lesson has audio; closing lines
        // force Chinese.
        return tutor(en, zh, language, BookVoiceOptions(audio = preRecorded, replay = text.isEmpty() && !spoken?.audio.isNullOrEmpty(), forceChinese = !opening))
    }

    private fun tts(text: String, language: String = "zh", rate: Float = 0.92f): BookSpeechPart =
        BookSpeechPart("tts", text, language = language, browserRate = rate, playbackRate = if (rate < 0.8f) 0.75f else 1f)

    private fun file(audio: String, voice: String = "teacher", delayMs: Long = 0): BookSpeechPart =
        BookSpeechPart("file", url = audio, who = voice, delayBeforeMs = delayMs)

    /**
     * Only characters in this range count as Chinese.
     */
    private fun hasZh(text: String): Boolean = text.any { it.code in 0x4e00..0x9fa5 }
}
