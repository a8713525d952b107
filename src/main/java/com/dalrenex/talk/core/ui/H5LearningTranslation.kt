/*
 * Decides subtitle visibility from a preference string: "always" enables the chat, word and
 * teacher checks, "auto" also needs level 3 or lower, and book mode follows a backstage flag.
 */
package com.dalrenex.talk.core.ui

/** 白屏学习的翻译字幕显示规则。 */
object H5LearningTranslation {
    /**
     * E.g. auto, session "en" and level "Lv2" give true, but "L10" parses to 10 and gives false.
     */
    fun chat(preference: String, sessionLanguage: String, levelText: String?): Boolean =
        preference == "always" ||
            (preference == "auto" && sessionLanguage != "zh" && levelNo(levelText) <= 3)

    /** 取文本中的数字作为等级；没有数字或为 0 时按 1 级处理。 */
    fun levelNo(levelText: String?): Int =
        (levelText ?: "").filter { it in '0'..'9' }.toIntOrNull()?.takeIf { it != 0 } ?: 1

    fun wordrun(preference: String): Boolean = preference == "always"

    fun teacherSubtitles(preference: String, hasTranslation: Boolean, levelText: String?): Boolean =
        preference == "always" || (!hasTranslation && preference == "auto" && levelNo(levelText) <= 3)

    /**
     * gram and tutor modes always use zh, so auto chat subtitles stay off there.
     */
    fun sessionLanguage(mode: String, teacherPreference: String): String =
        when (mode) { "gram", "tutor" -> "zh"; else -> teacherPreference }

    fun screen(mode: String, preference: String, sessionLanguage: String, levelText: String?,
               lessonBackstageOn: Boolean = wordrun(preference)): Boolean =
        if (mode == "book") lessonBackstageOn else chat(preference, sessionLanguage, levelText)
}
