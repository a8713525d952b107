/*
 * Holds a MemoryWord with its box number and pass and mastered flags; the custom hash and text
 * list the word first.
 */
package app.words

import com.dalrenex.talk.core.words.MemoryWord

data class WordSettled(
    val box: Int,
    val word: MemoryWord,
    val pass: Boolean,
    val mastered: Boolean,
) {
    /**
     * Uses the same four fields as the generated equals, so equal values hash alike.
     */
    override fun hashCode(): Int {
        var result = word.hashCode()
        result = result * 31 + pass.hashCode()
        result = result * 31 + box.hashCode()
        result = result * 31 + mastered.hashCode()
        return result
    }

    override fun toString(): String =
        "WordSettled(word=$word, pass=$pass, box=$box, mastered=$mastered)"
}
