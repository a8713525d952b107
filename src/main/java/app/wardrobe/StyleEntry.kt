package app.wardrobe

/** One attribute override of an animation frame: the attributes that replace those of element [index]. */
internal data class StyleEntry(
    val index: Int,
    val attributes: Map<String, String>,
)
