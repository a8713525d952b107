package app.input

/** A word card's place while its words are played: the word reached, the one lit, its label. */
class CardState(var wordIndex: Int = 0) {
    var highlightIndex = 0
    var message = ""
}
