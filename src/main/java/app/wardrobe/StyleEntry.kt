package app.wardrobe

/** One attribute override of an animation frame: the attributes ([attrs]) that replace those of element [index]. */
internal class StyleEntry(val index: Int, attrs: Map<String, String>) {
    val attributes = attrs
}
