package placement

import app.wardrobe.SvgElement
import app.wardrobe.SvgScene
import com.google.gson.JsonObject
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element
import org.xml.sax.InputSource

/**
 * Reads one scene of scenes.json, `{"svg": "<svg ...>...</svg>"}`, into its flat element list in
 * document order: the root first, each element's children as indices, ids by the id attribute.
 */
fun place(json: JsonObject): SvgScene {
    val root = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }.newDocumentBuilder()
        .parse(InputSource(StringReader(json["svg"].asString))).documentElement
    val elements = mutableListOf<SvgElement>()
    fun add(element: Element): Int {
        val index = elements.size
        elements += SvgElement("", emptyMap(), emptyList())
        val attributes = (0 until element.attributes.length).associate { element.attributes.item(it).let { a -> a.nodeName to a.nodeValue } }
        val children = (0 until element.childNodes.length).mapNotNull { element.childNodes.item(it) as? Element }.map(::add)
        elements[index] = SvgElement(element.localName ?: element.tagName, attributes, children)
        return index
    }
    add(root)
    return SvgScene(elements, 0, elements.withIndex().mapNotNull { (i, e) -> e.attributes["id"]?.let { it to i } }.toMap())
}
