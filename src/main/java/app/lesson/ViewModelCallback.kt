/*
 * Routes a single untyped value to a LearningViewModel action chosen by a case index fixed at
 * construction. Most cases cast the value to String and pass it to translate, which is also the
 * default for any index outside 0 to 28. The other cases select or confirm a slot, change speech
 * or Chinese settings, persist language and translation preferences, or report whether a teacher
 * line owns a clip.
 */
package app.lesson

import com.dalrenex.talk.core.BookTeacherLine

class ViewModelCallback(
    private val viewModel: LearningViewModel,
    private val caseIndex: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any = when (caseIndex) {
        0 -> viewModel.selectSlot(value as String)
        1 -> viewModel.translate(value as String)
        2 -> viewModel.translate(value as String)
        3 -> viewModel.translate(value as String)
        4 -> viewModel.setSpeechEnabled(value as Boolean)
        5 -> viewModel.translate(value as String)
        6 -> viewModel.translate(value as String)
        7 -> viewModel.setSpeechRate((value as Number).toFloat())
        8 -> viewModel.setChineseEnabled(value as Boolean)
        9 -> viewModel.translate(value as String)
        10 -> viewModel.translate(value as String)
        // A language change updates the state holder, then the local store, then the copied UI
        // state, so the in-memory state, the stored preference and the UI state all agree.
        11 -> {
            val language = value as String
            viewModel.uiLanguageState.value = language
            viewModel.localStore.setUiLanguage(language)
            viewModel.setUiState(viewModel.uiState.value.copy(uiLanguage = language))
        }
        12 -> {
            val language = value as String
            // Any language other than zh or en throws IllegalArgumentException before anything is
            // written.
            require(language in setOf("zh", "en"))
            viewModel.teacherLanguageState.value = language
            viewModel.localStore.setTeacherLanguage(language)
            viewModel.setUiState(viewModel.uiState.value.copy(teacherLanguage = language))
        }
        13 -> {
            val mode = value as String
            require(mode in setOf("auto", "always", "never"))
            viewModel.translationModeState.value = mode
            // Chinese display is derived from the mode: only always turns it on, so auto and never
            // both store and show false.
            viewModel.showChineseState.value = mode == "always"
            viewModel.localStore.setTranslationMode(mode)
            viewModel.localStore.setShowChinese(mode == "always")
            viewModel.setUiState(
                viewModel.uiState.value.copy(
                    chineseEnabled = mode == "always",
                    translationMode = mode,
                )
            )
        }
        14 -> viewModel.translate(value as String)
        15 -> viewModel.translate(value as String)
        16 -> viewModel.translate(value as String)
        17 -> {
            val line = value as BookTeacherLine
            // The revision is read before the lookup. The result is true only when clipOwners maps
            // this line to true, and false when the entry is absent or false.
            viewModel.inputState.revision.read()
            viewModel.inputState.clipOwners[line] == true
        }
        18 -> viewModel.translate(value as String)
        19 -> viewModel.translate(value as String)
        20 -> viewModel.translate(value as String)
        21 -> viewModel.translate(value as String)
        22 -> viewModel.translate(value as String)
        23 -> {
            val line = value as BookTeacherLine
            viewModel.inputState.revision.read()
            viewModel.inputState.clipOwners[line] == true
        }
        24 -> viewModel.translate(value as String)
        25 -> viewModel.confirmSlot(value as String)
        26 -> viewModel.selectSlot(value as String)
        27 -> viewModel.translate(value as String)
        28 -> viewModel.translate(value as String)
        else -> viewModel.translate(value as String)
    }
}
