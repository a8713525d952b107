package app.wardrobe

/**
 * A parsed SVG document as a flat element list: [root] is the index of the outermost element and
 * [ids] maps each id attribute to the index of its element.
 */
data class SvgScene(
    val elements: List<SvgElement>,
    val root: Int,
    val ids: Map<String, Int>,
)

/** One SVG element: its tag, its own attributes, and its children as indices into the scene's elements. */
data class SvgElement(
    val tag: String,
    val attributes: Map<String, String>,
    val children: List<Int>,
)
