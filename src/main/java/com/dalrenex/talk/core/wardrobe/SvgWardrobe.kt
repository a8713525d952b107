/*
 * Builds character SVG text by parsing a template, optionally replacing its styling with per-role,
 * per-state catalogue rows, then dressing it with accessory markup. composeTeacher and
 * composeBaboon each parse a fresh DOM, set data-state, apply styles, change or fill outfit parts
 * and serialize the root element back to text. Retired item ids are dropped first by clean, so
 * they are never drawn. Style rows address elements by position in the document-order list from
 * elements(), so templates and catalogue must agree on that order.
 */
package com.dalrenex.talk.core.wardrobe

import com.google.gson.Gson
import java.io.StringReader
import java.io.StringWriter
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.InputSource

object SvgWardrobe {
    val teacherStates = listOf("idle", "speaking", "listening", "happy", "encouraging")
    val baboonStates = listOf("idle", "speaking", "surprised", "sad", "wink", "celebrating")
    /**
     * Item ids that clean turns into null in every slot.
     */
    private val retired = setOf(
        "cap",
        "book",
        "ice_cream",
        "teacher_explorer",
        "teacher_space",
        "teacher_festive",
    )
    /**
     * Clothes ids that recolour the teacher's shirt; each list is read by position as the colour
     * for the light fill, the dark fill and any other fill.
     */
    private val palette = mapOf(
        "teacher_mint" to listOf("#438775", "#2D6154", "#83B8A5"),
        "teacher_sky" to listOf("#497FBA", "#315C91", "#89B4DE"),
        "teacher_plum" to listOf("#876296", "#634773", "#B899C4"),
    )

    fun catalog(json: String): WardrobeCatalog = Gson().fromJson(json, WardrobeCatalog::class.java)
    fun templates(json: String): WardrobeTemplates = Gson().fromJson(json, WardrobeTemplates::class.java)
    /**
     * Returns a copy with a retired id in any of the five slots replaced by null.
     */
    fun clean(outfit: Outfit) = Outfit(
        clean(outfit.head),
        clean(outfit.face),
        clean(outfit.hand),
        clean(outfit.clothes),
        clean(outfit.costume),
    )

    fun composeTeacher(
        source: String,
        teacher: String,
        state: String,
        worn: Outfit,
        catalog: WardrobeCatalog,
        resolveStyles: Boolean = true,
    ): String {
        // Only tina and michael pass; the shirt lists and offsets below pick tina or otherwise
        // assume michael.
        require(teacher in listOf("tina", "michael") && state in teacherStates) {
            "老师形象暂时没加载出来"
        }
        val outfit = clean(worn)
        val document = parse(source)
        val paths = elements(document)
        val root = document.documentElement
        // Head and face items are appended as children of the first element with class head-nod;
        // the call fails if there is none.
        val wearer = paths.firstOrNull { it.hasClass("head-nod") }
            ?: error("老师形象暂时没加载出来")
        root.setAttribute("data-state", state)
        root.setAttribute("viewBox", "0 -160 652 812")
        if (resolveStyles) resolveOriginalStyles(paths, teacher, state, catalog)
        palette[outfit.clothes]?.let { colors ->
            // Shape numbers of each teacher's shirt that take the palette colours
            val shirt = if (teacher == "tina") {
                listOf(1, 3, 5, 15, 30, 40, 43, 59, 79, 80, 104)
            } else {
                listOf(1, 2, 3, 7, 14, 17, 24, 53, 81, 94)
            }
            // A shape whose fill equals light takes colors[0], one equal to dark takes colors[1],
            // any other takes colors[2]; shapes missing from the template are skipped.
            val light = if (teacher == "tina") "#2857A6" else "#FFF4E3"
            val dark = if (teacher == "tina") "#0B2B5C" else "#CDB7A5"
            shirt.forEach { index ->
                val shape = paths.firstOrNull {
                    // Ids are zero-padded to three digits, so index 5 looks for tina-shape-005.
                    it.getAttribute("id") == "$teacher-shape-${index.toString().padStart(3, '0')}"
                }
                shape?.setAttribute(
                    "fill",
                    when (shape.getAttribute("fill")) {
                        light -> colors[0]
                        dark -> colors[1]
                        else -> colors[2]
                    },
                )
            }
            // Paths directly inside a thumbs-up-arm group: the first gets colors[0] and every
            // later one colors[1].
            paths.filter {
                it.localName() == "path" &&
                    (it.parentNode as? Element)?.hasClass("thumbs-up-arm") == true
            }.forEachIndexed { index, sleeve ->
                sleeve.setAttribute("fill", if (index == 0) colors[0] else colors[1])
            }
        }
        outfit.head?.let { item ->
            val scale = mapOf(
                "flower" to 0.49,
                "top_hat" to 0.7,
                "grad_cap" to 0.68,
                "crown" to 0.80,
            )[item] ?: 0.5
            // For example crown gives y = 155 - 94 = 61, flower 143 - 14 = 129, and any other item
            // 143 - 94 = 49.
            val y = (if (item == "crown") 155 else 143) - if (item == "flower") 14 else 94
            val x = if (item == "flower") 326 else 314
            // An item missing from the catalogue still adds an empty group.
            val sticker = catalog.accessories[item]
            append(
                document,
                wearer,
                """<g data-outfit-part="head" transform="translate($x $y) scale($scale)">${sticker?.teacherMarkup.orEmpty()}</g>""",
            )
        }
        outfit.face?.let { item ->
            val y = if (teacher == "tina") 313 else 275
            val scale = if (teacher == "tina") 0.59 else 0.51
            val sticker = catalog.accessories[item]
            append(
                document,
                wearer,
                """<g data-outfit-part="face" transform="translate(316 $y) scale($scale)">${sticker?.teacherMarkup.orEmpty()}</g>""",
            )
        }

        return serialize(document)
    }

    fun composeBaboon(
        source: String,
        state: String,
        worn: Outfit,
        catalog: WardrobeCatalog,
        resolveStyles: Boolean = true,
    ): String {
        require(state in baboonStates) { "狒狒形象暂时没加载出来" }
        val outfit = clean(worn)
        val document = parse(source)
        val paths = elements(document)
        // All four parts must exist; findPart throws before anything is changed.
        val outfitLayer = paths.findPart("outfit")
        val handLayer = paths.findPart("hand-outfit")
        val fur = paths.findPart("fur")
        val tuftCut = paths.findPart("tuft-cut")
        document.documentElement.setAttribute("data-state", state)
        if (resolveStyles) resolveOriginalStyles(paths, "baboon", state, catalog)
        // Rig parts hidden in some states get an explicit visibility declaration
        paths.filter { it.hasAttribute("data-native-rig-part") }.forEach { part ->
            val value = part.getAttribute("data-native-rig-part").toInt()
            // Part 5 hides while speaking, surprised or sad; parts 1 to 4 hide while surprised or
            // celebrating.
            val hidden = (value == 5 && state in listOf("speaking", "surprised", "sad")) ||
                (value in 1..4 && state in listOf("surprised", "celebrating"))
            // Existing visibility declarations are dropped, so a template visibility rule is
            // replaced rather than duplicated.
            val declarations = part.getAttribute("style")
                .split(';')
                .filter { it.isNotBlank() && !it.contains(Regex("^\\s*visibility\\s*:", RegexOption.IGNORE_CASE)) }
            // For example "fill:red; visibility:visible" in a hidden state becomes "fill:red;
            // visibility: hidden;", and an empty list leaves an empty style.
            part.setAttribute(
                "style",
                (if (hidden) declarations + "visibility: hidden" else declarations)
                    .joinToString("; ")
                    .let { if (it.isEmpty()) "" else "$it;" },
            )
        }
        val scarf = catalog.accessories[outfit.head]
        // The fur is masked only for a head item whose catalogue slot is head and coversTuft is
        // set; otherwise any mask and transform already in the template are removed.
        if (scarf?.slot == "head" && scarf.coversTuft) {
            fur.setAttribute("mask", "url(#${catalog.tuftMaskId})")
            tuftCut.setAttribute("transform", scarf.tuftTransform)
        } else {
            fur.removeAttribute("mask")
            tuftCut.removeAttribute("transform")
        }
        // Emptying both layers leaves only the current outfit's markup in them.
        outfitLayer.clear()
        handLayer.clear()
        // Face is appended before head, so in the shared outfit layer the head item paints over
        // the face item.
        listOf(
            "hand" to outfit.hand,
            "face" to outfit.face,
            "head" to outfit.head,
        ).forEach { (slot, item) ->
            val sticker = catalog.accessories[item]?.takeIf { it.slot == slot } ?: return@forEach
            append(document, if (slot == "hand") handLayer else outfitLayer, sticker.baboonMarkup)
        }

        return serialize(document)
    }

    private fun resolveOriginalStyles(
        paths: List<Element>,
        role: String,
        state: String,
        catalog: WardrobeCatalog,
    ) {
        // Missing styles, a schema version other than 1 and missing rows for this role and state
        // all fail with the same error.
        val styles = catalog.staticStyles ?: error("原角色样式暂时没加载出来")
        require(styles.schemaVersion == 1) { "原角色样式暂时没加载出来" }
        val rows = styles.states[role]?.get(state) ?: error("原角色样式暂时没加载出来")
        // Inline styles and style sheet contents are all cleared, so only the catalogue rows (and,
        // for the baboon, the rig parts' visibility set after them) set styling.
        paths.forEach { path ->
            path.removeAttribute("style")
            if (path.localName() == "style") path.clear()
        }
        rows.forEach { row ->
            val path = paths.getOrNull(row.index) ?: error("原角色样式暂时没加载出来")
            row.attrs.forEach { path.setAttribute(it.key, it.value) }
        }
    }

    private fun parse(source: String): Document {
        // Any source containing a DOCTYPE, in any letter case, is refused before parsing.
        require(!source.contains("<!DOCTYPE", ignoreCase = true)) { "SVG模板不可用" }
        return DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
            .newDocumentBuilder()
            .parse(InputSource(StringReader(source)))
    }

    private fun elements(document: Document): List<Element> {
        val list = document.getElementsByTagName("*")
        return (0 until list.length).map { list.item(it) as Element }
    }

    private fun append(document: Document, host: Element, markup: String) {
        // Wrapping in an svg root with the SVG namespace gives unprefixed sticker elements that
        // namespace once imported.
        val fragment = parse("$SVG_OPEN$markup$SVG_CLOSE").documentElement
        // importNode copies rather than moves, so the fragment's child list keeps its length while
        // the loop runs.
        repeat(fragment.childNodes.length) {
            host.appendChild(document.importNode(fragment.childNodes.item(it), true))
        }
    }

    private fun serialize(document: Document): String {
        val output = StringWriter()
        // Only the root element is written, without an XML declaration.
        TransformerFactory.newInstance().newTransformer().apply {
            setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes")
            setOutputProperty(OutputKeys.INDENT, "no")
        }.transform(DOMSource(document.documentElement), StreamResult(output))
        return output.toString()
    }

    private fun List<Element>.findPart(name: String) =
        firstOrNull { it.getAttribute("data-native-part") == name }
            ?: error("狒狒形象暂时没加载出来")

    private fun Element.clear() {
        while (hasChildNodes()) removeChild(firstChild)
    }

    /**
     * An empty class attribute splits to one empty string, so it never matches a non-empty name.
     */
    private fun Element.hasClass(name: String) =
        getAttribute("class").split(Regex("\\s+")).contains(name)

    private fun Element.localName(): String = localName ?: tagName

    private fun clean(value: String?) = value?.takeUnless { item -> item in retired }

    private const val SVG_OPEN = "<svg xmlns=\"http://www.w3.org/2000/svg\">"
    private const val SVG_CLOSE = "</svg>"
}
