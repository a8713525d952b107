package app.review

data class ReviewRead(
    val id: String,
    val text: String,
    val image: String?,
    val spans: List<Any>,
) {
    // Hashed and printed in the order id, text, spans, image.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + text.hashCode()
        result = result * 31 + spans.hashCode()
        // A null image contributes 0; all four fields are hashed, matching equals.
        return result * 31 + (image?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "ReviewRead(id=$id, text=$text, spans=$spans, image=$image)"
}
