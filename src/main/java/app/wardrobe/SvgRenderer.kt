/*
 * Draws a cached SVG character scene onto an Android Canvas, one animation frame per call. draw
 * resolves the scene and this frame's attribute overrides from the asset cache, rebuilds the posed
 * rig paths or the outfit recolouring, then letterboxes the root viewBox and walks the element
 * tree through drawElement. drawElement merges attributes, applies transforms, clip paths, opacity
 * layers and masks, paints shapes with paintPath, recurses into children and overlays accessories.
 * The per-frame fields (scene, activeState, bend, outfit and the override maps) are written by
 * draw and read by every helper, so draw must run first. Parsed geometry and transforms stay
 * cached across frames until clearCaches.
 */
package app.wardrobe

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.LruCache
import app.assets.SvgAssetCache
import app.wardrobe.NativeWardrobeFrame as WardrobeFrame
import com.dalrenex.talk.core.wardrobe.BaboonRig
import com.dalrenex.talk.core.wardrobe.Outfit
import com.dalrenex.talk.core.wardrobe.RigData
import com.dalrenex.talk.core.wardrobe.RigMatrix
import com.dalrenex.talk.core.wardrobe.RigPath
import com.dalrenex.talk.core.wardrobe.RigPoint
import com.dalrenex.talk.core.wardrobe.SvgWardrobe
import java.util.IdentityHashMap
import java.util.Locale
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

/** 把原角色 SVG 里最常见的几何、变换、裁切和遮罩语义画到 Canvas 上。 */
internal class SvgRenderer(
    private val characterCache: SvgAssetCache,
    private val rig: RigData,
) {
    /** 路径缓存只在 clearCaches 时清空，普通重绘都复用同一份 Path 对象。 */
    private val pathCache = mutableMapOf<String, Path>()
    /**
     * Keyed by element identity, and only filled when an element is drawn with its own attribute
     * map, with no overrides merged in.
     */
    private val pathsByElement = IdentityHashMap<SvgElement, Path>()
    /**
     * Parsed root viewBox numbers, keyed by scene identity, so each scene is parsed once.
     */
    private val viewBoxes = IdentityHashMap<SvgScene, List<Double>>()
    /**
     * Parsed transform strings, bounded at 512 entries; the least recently used entry is evicted
     * first.
     */
    private val matrixCache = LruCache<String, RigMatrix>(512)
    /**
     * Maps a raw class attribute string to its whitespace-separated token set.
     */
    private val classSets = mutableMapOf<String, Set<String>>()
    /** 复用 Paint 避免动画逐帧分配对象。 */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Replaced on every draw. Helpers compare a scene against it by identity to decide whether
     * per-frame overrides apply, so accessory scenes never receive them.
     */
    private lateinit var scene: SvgScene
    /**
     * The frame being drawn, with the pose swapped for the rest pose when reduced motion is on.
     */
    private lateinit var activeState: WardrobeFrame
    /**
     * One reusable Path per rig path, at the same index as rig.paths, looked up through
     * data-native-rig-index.
     */
    private val riggedPaths = Array(rig.paths.size) { Path() }
    /**
     * Element index to the attributes from the selected animation frame; swapped as a whole on
     * each draw.
     */
    private var stateOverrides: Map<Int, Map<String, String>> = emptyMap()
    /**
     * Element index to fill or mask attributes derived from the outfit. They are merged after
     * state overrides, so they win.
     */
    private val fillOverrides = mutableMapOf<Int, Map<String, String>>()
    /**
     * Element index to a matrix that replaces the element's transform attribute entirely.
     */
    private val transformOverrides = mutableMapOf<Int, RigMatrix>()
    private var outfit = Outfit()
    /**
     * DST_IN keeps the existing layer only where the mask layer has coverage, scaled by the mask's
     * alpha.
     */
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }
    /**
     * DST_OUT erases the destination where black mask shapes are drawn.
     */
    private val clearMode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    /**
     * Pose-dependent mapping from (x, y, part) to a bent point, rebuilt in draw before the rig
     * paths use it.
     */
    private lateinit var bend: (Double, Double, Int) -> RigPoint

    /**
     * Drops the parsed geometry, matrices, class sets and outfit overrides. riggedPaths and
     * stateOverrides are left alone because the next draw rewrites them.
     */
    fun clearCaches() {
        pathCache.clear()
        pathsByElement.clear()
        viewBoxes.clear()
        matrixCache.evictAll()
        classSets.clear()
        fillOverrides.clear()
        transformOverrides.clear()
    }

    /** 按 viewBox 等比缩放并居中，画出当前角色帧。 */
    fun draw(canvas: Canvas, width: Float, height: Float, frame: WardrobeFrame) {
        // Zero is allowed and yields a scale of zero, so nothing visible is drawn.
        require(width >= 0f && height >= 0f)
        activeState = if (frame.reducedMotion) frame.copy(pose = BaboonRig.rest) else frame
        // Throws IllegalStateException if the character's scene is not in the cache yet.
        scene = characterCache.characters[frame.character] ?: error("原角色数据暂时没加载出来")
        // frameOverrides is filled lazily and shared through characterCache. Locking on it keeps
        // the lookup and the insertion atomic for any code that locks the same object.
        stateOverrides = synchronized(characterCache) {
            val animation = characterCache.states[frame.character]?.get(frame.state)
                ?: error("原角色状态暂时没加载出来")
            val frameIndex = if (frame.reducedMotion) {
                animation.reduced
            } else {
                val frames = animation.frames
                // Seconds are clamped at 0, scaled by fps, floored and wrapped. Example: 2.5 s at
                // 12 fps over 8 frames gives floor(30) = 30, and 30 mod 8 = 6, so frames[6] is
                // used. frames must be non-empty, because a modulus of zero throws.
                frames[floor(max(0.0, frame.stateSeconds) * animation.fps).toLong().mod(frames.size.toLong()).toInt()]
            }
            // 每帧的属性覆盖只组装一次，之后按帧号复用。
            characterCache.frameOverrides.getOrPut(frameIndex) {
                // frameEntries lists indices into overrideEntries. Each entry becomes element
                // index → attributes, and if two entries share an index, the later one wins.
                characterCache.frameEntries[frameIndex].associate { entryIndex ->
                    val entry = characterCache.overrideEntries[entryIndex]
                    entry.index to entry.attributes
                }
            }
        }
        outfit = SvgWardrobe.clean(frame.outfit)
        // Cleared every frame so overrides from a previous outfit or character do not carry over.
        fillOverrides.clear()
        transformOverrides.clear()
        // Uses the same rest-pose substitution as activeState, so reduced motion also freezes the
        // bending.
        bend = BaboonRig.bender(if (frame.reducedMotion) BaboonRig.rest else frame.pose)
        if (frame.character == "baboon") {
            rig.paths.forEachIndexed { i, path ->
                val out = riggedPaths[i].also { it.reset() }
                // Subpath layout: s[0] is a close flag, s[1..2] is the start point, then each
                // cubic takes 6 numbers starting at offset 3. At least 9 values guarantees one
                // full segment; for example, size 15 gives segments at offsets 3 and 9.
                for (s in path.subpaths) if (s.size >= 9) {
                    val first = bendPoint(s, path, 1)
                    out.moveTo(first.x.toFloat(), first.y.toFloat())
                    var offset = 3
                    // Expects s.size minus 3 to be a multiple of 6, so that offset+5 stays in
                    // range.
                    while (offset < s.size) {
                        val c1 = bendPoint(s, path, offset)
                        val c2 = bendPoint(s, path, offset + 2)
                        val end = bendPoint(s, path, offset + 4)
                        out.cubicTo(
                            c1.x.toFloat(), c1.y.toFloat(),
                            c2.x.toFloat(), c2.y.toFloat(),
                            end.x.toFloat(), end.y.toFloat(),
                        )
                        offset += 6
                    }
                    // A nonzero flag closes the subpath.
                    if (s[0] != 0.0) out.close()
                }
            }
            // Computed once per frame and shared by every element with the live-expressions class.
            val expressionTransform = BaboonRig.expressionMatrix(bend)
            // The head accessory in the "head" family, or null. Its coversTuft flag drives the fur
            // mask and the tuft-cut pin below.
            val hat = rig.accessory(outfit.head, "head")
            scene.elements.forEachIndexed { index, element ->
                if (element.hasClass("live-expressions")) transformOverrides[index] = expressionTransform
                // "fur" gets a mask override; "tuft-cut" gets the hat's pinned matrix when the hat
                // covers the tuft, and the identity matrix otherwise.
                when (element.attributes["data-native-part"]) {
                    "fur" -> {
                        // Removing the override keeps fur out of the expression transform even
                        // when it also has the live-expressions class.
                        transformOverrides.remove(index)
                        // The mask points at the first mask element whose id starts with "tuft",
                        // and first throws if there is none. Otherwise the attribute is blanked;
                        // URL_PATTERN cannot match a blank value, so the fur is drawn unmasked.
                        fillOverrides[index] = mapOf("mask" to if (hat?.coversTuft == true) {
                            "url(#${scene.elements.first { it.tag == "mask" && it.attributes["id"]?.startsWith("tuft") == true }.attributes["id"]})"
                        } else "")
                    }
                    "tuft-cut" -> transformOverrides[index] = if (hat?.coversTuft == true) BaboonRig.pin(hat, bend, activeState.seconds).matrix(false) else IDENTITY
                }
            }
        } else {
            // Each tint lists the replacement for the primary tone, then the shade, then every
            // other tone.
            val tint = when (outfit.clothes) {
                "teacher_mint" -> listOf("#438775", "#2D6154", "#83B8A5")
                "teacher_sky" -> listOf("#497FBA", "#315C91", "#89B4DE")
                "teacher_plum" -> listOf("#876296", "#634773", "#B899C4")
                else -> null
            }
            if (tint != null) {
                val body = activeState.character == "tina"
                // Ids are matched as "<character>-shape-NNN" with three-digit padding; for
                // example, 5 becomes "tina-shape-005".
                val ids = if (body) listOf(1, 3, 5, 15, 30, 40, 43, 59, 79, 80, 104) else listOf(1, 2, 3, 7, 14, 17, 24, 53, 81, 94)
                val primary = if (body) "#2857A6" else "#FFF4E3"
                val shade = if (body) "#0B2B5C" else "#CDB7A5"
                scene.elements.forEachIndexed { index, element ->
                    if (ids.any { "${activeState.character}-shape-${it.toString().padStart(3, '0')}" == element.attributes["id"] }) {
                        val tone = element.attributes["fill"]
                        // A fill equal to primary picks tint[0], one equal to shade picks tint[1],
                        // and anything else picks tint[2].
                        fillOverrides[index] = mapOf("fill" to tint[if (tone == primary) 0 else if (tone == shade) 1 else 2])
                    }
                    // children holds indices into scene.elements. The first path child gets
                    // tint[0] and every later path child gets tint[1].
                    if (element.hasClass("thumbs-up-arm")) element.children.filter { scene.elements[it].tag == "path" }.forEachIndexed { i, child ->
                        fillOverrides[child] = mapOf("fill" to tint[if (i == 0) 0 else 1])
                    }
                }
            }
        }
        val box = viewBoxes.getOrPut(scene) {
            parseNumbers(scene.elements[scene.root].attributes["viewBox"].orEmpty())
        }
        // A root without exactly four viewBox numbers fails here.
        require(box.size == 4)
        // 按原角色 viewBox 等比缩放并居中（letterbox），不拉伸 SVG。
        val scale = min(width / box[2], height / box[3])
        // The save count is restored in finally, so an exception thrown mid-tree cannot leave the
        // canvas transformed.
        val save = canvas.save()
        try {
            // Example: a 1000×600 view and viewBox 0 0 500 500 give scale = min(2, 1.2) = 1.2, a
            // drawn size of 600×600, and a translation of (200, 0). The viewBox origin is shifted
            // by its scaled minimum.
            canvas.translate(((width - box[2] * scale) / 2 - box[0] * scale).toFloat(), ((height - box[3] * scale) / 2 - box[1] * scale).toFloat())
            canvas.scale(scale.toFloat(), scale.toFloat())
            // The clip is applied after scaling, so it is given in viewBox units.
            if (scene.elements[scene.root].attributes["overflow"] == "hidden") {
                canvas.clipRect(box[0].toFloat(), box[1].toFloat(), (box[0] + box[2]).toFloat(), (box[1] + box[3]).toFloat())
            }
            // The root starts from the default PaintStyle, outside mask mode.
            drawElement(canvas, scene, scene.root, PaintStyle(), false)
        } finally {
            canvas.restoreToCount(save)
        }
    }

    /** 状态切换只替换局部属性；其他属性继续留在不可变 SVG 场景里。 */
    private fun attributes(scene: SvgScene, index: Int): Map<String, String> {
        val element = scene.elements[index]
        val state = if (scene === this.scene) stateOverrides[index].orEmpty() else emptyMap()
        val fills = if (scene === this.scene) fillOverrides[index].orEmpty() else emptyMap()
        return if (state.isEmpty()) if (fills.isEmpty()) element.attributes else element.attributes + fills else element.attributes + state + fills
    }

    /** 不展开完整 SVG/CSS 规则，范围集中在这个 App 实际使用的静态原角色属性。 */
    private fun drawElement(canvas: Canvas, scene: SvgScene, index: Int, paint: PaintStyle, mask: Boolean) {
        val element = scene.elements[index]
        val attrs = attributes(scene, index)
        // Returning here skips the whole subtree, not just this element.
        if (element.tag in SKIPPED_TAGS || attrs["display"] == "none") return

        // A missing or unparsable opacity counts as 1. A value of 0 or less skips the subtree.
        val alpha = attrs["opacity"]?.toDoubleOrNull() ?: 1.0
        if (alpha <= 0) return
        // Each paint property inherits the parent's value unless this element sets it. Opacity is
        // not inherited; it is applied through a layer instead.
        val style = PaintStyle(
            fill = attrs["fill"] ?: paint.fill,
            stroke = attrs["stroke"] ?: paint.stroke,
            strokeWidth = attrs["stroke-width"]?.toFloatOrNull() ?: paint.strokeWidth,
            strokeCap = attrs["stroke-linecap"] ?: paint.strokeCap,
            strokeJoin = attrs["stroke-linejoin"] ?: paint.strokeJoin,
            miterLimit = attrs["stroke-miterlimit"]?.toFloatOrNull() ?: paint.miterLimit,
            fillRule = attrs["fill-rule"] ?: paint.fillRule,
            visibility = attrs["visibility"] ?: paint.visibility,
            fillOpacity = attrs["fill-opacity"]?.toDoubleOrNull() ?: paint.fillOpacity,
            strokeOpacity = attrs["stroke-opacity"]?.toDoubleOrNull() ?: paint.strokeOpacity,
        )
        val save = canvas.save()
        try {
            // Identity transforms are skipped to avoid a needless matrix concat.
            getTransform(scene, index, attrs).takeIf { it != IDENTITY }?.let { canvas.concat(it.toMatrix()) }

            // SVG clip-path/mask 必须先解析 id，再用合成图层裁切或遮住子树结果。
            val clipId = attrs["clip-path"]?.let { URL_PATTERN.find(it)?.groupValues?.get(1) }
            // The clip is built from the referenced element's subtree and applied in this
            // element's coordinate space, after its transform. An unknown id throws.
            if (clipId != null) {
                val clipIndex = scene.ids[clipId] ?: error("原角色裁剪暂时没加载出来")
                // addPathTree starts from the identity matrix and folds in the clip element's own
                // transform and its descendants' transforms.
                canvas.clipPath(Path().also { addPathTree(scene, this, it, clipIndex, IDENTITY) })
            }

            // `mask` 属性引用场景里的 SVG mask 元素。
            val maskId = attrs["mask"]?.let { URL_PATTERN.find(it)?.groupValues?.get(1) }
            val maskIndex = maskId?.let { scene.ids[it] ?: error("原角色遮罩暂时没加载出来") }
            // An offscreen layer is opened only for partial opacity or a mask; -1 marks that none
            // was opened. Example: an opacity of 0.5 gives 127.5, which rounds to an alpha of 128.
            val layer = if (alpha < 1 || maskIndex != null) canvas.saveLayerAlpha(null, (alpha.coerceIn(0.0, 1.0) * 255).roundToInt()) else -1
            try {
                // hidden and collapse suppress only this shape. Children are still visited and can
                // set visibility back.
                if (style.visibility != "hidden" && style.visibility != "collapse") getElementPath(scene, index, attrs)?.let { paintPath(canvas, it, style, mask) }
                // Children inherit this element's resolved style and the mask flag.
                element.children.forEach { drawElement(canvas, scene, it, style, mask) }
                // 主场景非遮罩绘制时，在节点子树之后叠画换装附件。
                if (scene === this.scene && !mask) drawNativeParts(canvas, element, style)
                // This must run after the content and before the outer layer is restored.
                // Restoring the DST_IN layer then trims the content to the mask's coverage.
                if (maskIndex != null) {
                    val maskLayer = canvas.saveLayer(null, maskPaint)
                    try {
                        // Mask children start from the default PaintStyle, not the masked
                        // element's style.
                        scene.elements[maskIndex].children.forEach { drawElement(canvas, scene, it, PaintStyle(), true) }
                    } finally {
                        canvas.restoreToCount(maskLayer)
                    }
                }
            } finally {
                // restoreToCount composites the layer back, applying the group opacity once to the
                // whole subtree.
                if (layer >= 0) canvas.restoreToCount(layer)
            }
        } finally {
            canvas.restoreToCount(save)
        }
    }

    private fun paintPath(canvas: Canvas, path: Path, paint: PaintStyle, mask: Boolean) {
        // Sets the fill rule on the Path object passed in, which may be a cached Path shared
        // between elements.
        path.fillType = if (paint.fillRule == "evenodd") Path.FillType.EVEN_ODD else Path.FillType.WINDING
        if (paint.fill != "none") fillPaint.run {
            // reset clears the xfermode and any other state left over from the previous use of the
            // shared Paint.
            reset(); isAntiAlias = true; style = Paint.Style.FILL
            if (mask) {
                // 遮罩里白色保留内容，黑色用 DST_OUT 擦除。
                color = 0xFFFFFFFF.toInt()
                // 遮罩透明度取自 fill-opacity。
                alpha = (paint.fillOpacity.coerceIn(0.0, 1.0) * 255).roundToInt()
                // In a mask, every fill keeps content as opaque white, except black, which
                // switches to DST_OUT and erases.
                if (paint.fill.lowercase(Locale.ROOT) in BLACK_COLORS) xfermode = clearMode
            } else {
                // The colour's own alpha is scaled by fill-opacity; for example, alpha 255 with an
                // opacity of 0.4 gives 102.
                color = paint.fill.parseColor(); alpha = (Color.alpha(color) * paint.fillOpacity.coerceIn(0.0, 1.0)).roundToInt()
            }
            canvas.drawPath(path, this)
        }
        // Strokes are ignored in masks, and a width of 0 or less skips them.
        if (!mask && paint.stroke != "none" && paint.strokeWidth > 0) fillPaint.run {
            reset(); isAntiAlias = true; style = Paint.Style.STROKE; color = paint.stroke.parseColor()
            alpha = (Color.alpha(color) * paint.strokeOpacity.coerceIn(0.0, 1.0)).roundToInt()
            strokeWidth = paint.strokeWidth
            // Unknown caps fall back to BUTT, and unknown joins below fall back to MITER.
            strokeCap = when (paint.strokeCap) { "round" -> Paint.Cap.ROUND; "square" -> Paint.Cap.SQUARE; else -> Paint.Cap.BUTT }
            strokeJoin = when (paint.strokeJoin) { "round" -> Paint.Join.ROUND; "bevel" -> Paint.Join.BEVEL; else -> Paint.Join.MITER }
            strokeMiter = paint.miterLimit
            canvas.drawPath(path, this)
        }
    }

    /** 缓存 class 属性的切分结果，避免逐帧重复切分字符串。 */
    private fun SvgElement.hasClass(name: String) =
        attributes["class"]?.let { value -> classSets.getOrPut(value) { value.split(WHITESPACE_PATTERN).toSet() }.contains(name) } == true

    /** 动画变换属于渲染状态，不写回不可变场景，避免多实例互相污染。 */
    private fun getTransform(scene: SvgScene, index: Int, attrs: Map<String, String>) =
        (if (scene === this.scene) transformOverrides[index] else null) ?: parseTransform(attrs["transform"])

    /** 在带换装语义的节点上叠画附件。 */
    private fun drawNativeParts(canvas: Canvas, element: SvgElement, paint: PaintStyle) {
        // For "baboon", hand accessories are placed by BaboonRig.pin. The face is drawn before the
        // head, so head items end up on top. Other characters place items only on head-nod
        // elements, using fixed transforms.
        if (activeState.character == "baboon") when (element.attributes["data-native-part"]) {
            "hand-outfit" -> outfit.hand?.let { name ->
                rig.accessory(name, "hand")?.let { drawAccessory(canvas, paint, name, BaboonRig.pin(it, bend, activeState.seconds).matrix()) }
            }
            "outfit" -> listOf("face" to outfit.face, "head" to outfit.head).forEach { (family, name) ->
                rig.accessory(name, family)?.let { drawAccessory(canvas, paint, name, BaboonRig.pin(it, bend, activeState.seconds).matrix()) }
            }
        } else if (element.hasClass("head-nod")) {
            outfit.head?.let { name ->
                val scale = when (name) { "crown" -> 0.8; "top_hat" -> 0.7; "grad_cap" -> 0.68; "flower" -> 0.49; else -> 0.5 }
                val y = if (name == "crown") 155 else 143
                val x = if (name == "flower") 326 else 314
                val dome = if (name == "flower") 14 else 94
                drawAccessory(canvas, paint, name, parseTransform("translate($x ${y - dome}) scale($scale)"))
            }
            // Always attempted. A null face name or one missing from the cache makes drawAccessory
            // return without drawing.
            drawAccessory(
                canvas, paint, outfit.face,
                parseTransform("translate(316 ${if (activeState.character == "tina") 313 else 275}) scale(${if (activeState.character == "tina") 0.59 else 0.51})"),
            )
        }
    }

    /** 按给定矩阵把附件场景画进 Canvas。 */
    private fun drawAccessory(canvas: Canvas, paint: PaintStyle, name: String?, transform: RigMatrix) {
        // An accessory scene is never this.scene, so it gets no overrides and drawElement skips
        // drawNativeParts inside it.
        val scene = name?.let { characterCache.accessories[it] } ?: return
        val save = canvas.save()
        try {
            canvas.concat(transform.toMatrix())
            drawElement(canvas, scene, scene.root, paint, false)
        } finally {
            canvas.restoreToCount(save)
        }
    }

    /** 按当前姿势弯曲一个控制点，坐标保留一位小数。 */
    private fun bendPoint(s: DoubleArray, path: RigPath, i: Int): RigPoint {
        // Coordinates are rounded to one decimal place after bending.
        val point = bend(s[i], s[i + 1], path.part)
        return RigPoint(BaboonRig.rounded(point.x, 1), BaboonRig.rounded(point.y, 1))
    }

    /** 动画逐帧复用这里的 Path，避免每帧重建几何对象。 */
    private fun getElementPath(scene: SvgScene, index: Int, attrs: Map<String, String>): Path? {
        val element = scene.elements[index]
        val tag = element.tag
        // Only path, rect, circle and ellipse produce geometry; groups return null and are drawn
        // only through their children.
        if (tag !in SHAPE_TAGS) return null
        val cache = pathCache
        if (tag == "path") {
            val rigIndex = attrs["data-native-rig-index"]?.toIntOrNull()
            // Rigged paths replace parsed d data, but only in the main scene of the "baboon"
            // character.
            if (scene === this.scene && activeState.character == "baboon" && rigIndex != null) return riggedPaths[rigIndex]
            val d = attrs["d"].orEmpty()
            // The "d:" prefix keeps these keys separate from the "tag:" keys that basic shapes use
            // in the same cache.
            val key = "d:$d"
            return cache.getOrPut(key) {
                // Tokens are command letters other than E/e, which are left out so exponents are
                // not read as commands, or signed decimal numbers.
                val tokens = COMMAND_PATTERN.findAll(d).map { it.value }.toList()
                val path = Path(); var cursor = 0; var command = ' '; var start = Pair(0f, 0f); var current = Pair(0f, 0f)
                fun nextFloat(): Float = tokens[cursor++].toFloat()
                while (cursor < tokens.size) {
                    // Numbers with no new letter repeat the previous command. M then switches to
                    // L, so "M0 0 10 0 Z" gives moveTo(0,0), lineTo(10,0) and close. Only the
                    // absolute commands below are handled.
                    if (tokens[cursor].length == 1 && tokens[cursor][0].isLetter()) command = tokens[cursor++][0]
                    when (command) {
                        'M' -> { val x = nextFloat(); val y = nextFloat(); path.moveTo(x, y); start = Pair(x, y); current = start; command = 'L' }
                        'L' -> { val x = nextFloat(); val y = nextFloat(); path.lineTo(x, y); current = Pair(x, y) }
                        'H' -> { val x = nextFloat(); path.lineTo(x, current.second); current = Pair(x, current.second) }
                        'V' -> { val y = nextFloat(); path.lineTo(current.first, y); current = Pair(current.first, y) }
                        'Q' -> {
                            val cx = nextFloat(); val cy = nextFloat(); val x = nextFloat(); val y = nextFloat()
                            path.quadTo(cx, cy, x, y); current = Pair(x, y)
                        }
                        'C' -> {
                            val c1x = nextFloat(); val c1y = nextFloat(); val c2x = nextFloat(); val c2y = nextFloat()
                            val x = nextFloat(); val y = nextFloat(); path.cubicTo(c1x, c1y, c2x, c2y, x, y); current = Pair(x, y)
                        }
                        'Z' -> { path.close(); current = start; command = ' ' }
                        else -> error("原角色路径暂不支持：$command")
                    }
                }
                path
            }
        }
        // 属性未被覆盖时按元素缓存 Path。
        if (attrs === element.attributes) pathsByElement[element]?.let { return it }
        // The key holds only geometry attributes, sorted by name and value, so elements with
        // identical geometry share one Path.
        val geometry = attrs.entries.filter { it.key in SHAPE_ATTRIBUTES }.sortedBy { "${it.key}\u0000${it.value}" }.joinToString()
        val key = "$tag:$geometry"
        return cache.getOrPut(key) {
        val path = Path()
        fun number(name: String, default: Double) = attrs[name]?.toDoubleOrNull() ?: default
        when (tag) {
            "rect" -> {
                val x = number("x", 0.0); val y = number("y", 0.0); val w = number("width", 0.0); val h = number("height", 0.0)
                // rx falls back to ry and is clamped to half the width; for example, w = 10 with
                // rx = 8 becomes 5.
                val rx = number("rx", number("ry", 0.0)).coerceIn(0.0, w / 2)
                val ry = number("ry", number("rx", 0.0)).coerceIn(0.0, h / 2)
                path.addRoundRect(RectF(x.toFloat(), y.toFloat(), (x + w).toFloat(), (y + h).toFloat()), rx.toFloat(), ry.toFloat(), Path.Direction.CW)
            }
            else -> {
                val cx = number("cx", 0.0); val cy = number("cy", 0.0)
                // Circles supply r for both radii; ellipses use rx and ry, each falling back to r.
                val rx = number("rx", number("r", 0.0)); val ry = number("ry", number("r", 0.0))
                path.addOval(RectF((cx - rx).toFloat(), (cy - ry).toFloat(), (cx + rx).toFloat(), (cy + ry).toFloat()), Path.Direction.CW)
            }
        }
            path
        }.also { if (attrs === element.attributes) pathsByElement[element] = it }
    }

    private fun parseTransform(raw: String?): RigMatrix {
        // A null or empty transform yields the identity without touching the cache.
        if (raw.isNullOrEmpty()) return IDENTITY
        matrixCache.get(raw)?.let { return it }
        // Transform functions are multiplied onto the accumulated matrix in the order they are
        // written.
        val matrix = TRANSFORM_PATTERN.findAll(raw).fold(IDENTITY) { current, match ->
        val values = parseNumbers(match.groupValues[2])
        when (match.groupValues[1]) {
            "matrix" -> {
                // matrix() requires exactly six numbers.
                require(values.size == 6); multiply(current, RigMatrix(values[0], values[1], values[2], values[3], values[4], values[5]))
            }
            "translate" -> multiply(current, RigMatrix(1.0, 0.0, 0.0, 1.0, values.getOrElse(0) { 0.0 }, values.getOrElse(1) { 0.0 }))
            "scale" -> multiply(current, RigMatrix(values[0], 0.0, 0.0, values.getOrElse(1) { values[0] }, 0.0, 0.0))
            "rotate" -> {
                val radians = values[0] * PI / 180; val cosine = cos(radians); val sine = sin(radians)
                val anchorX = values.getOrElse(1) { 0.0 }; val anchorY = values.getOrElse(2) { 0.0 }
                // The rotation pivots about the anchor. Example: rotate(90 10 0) gives (0, 1, -1,
                // 0, 10, -10), which maps (10, 0) back to itself.
                multiply(current, RigMatrix(cosine, sine, -sine, cosine, anchorX - cosine * anchorX + anchorY * sine, anchorY - sine * anchorX - cosine * anchorY))
            }
            else -> error("原角色变换暂不支持")
        }
        }
        matrixCache.put(raw, matrix)
        return matrix
    }

    companion object {
        private val WHITESPACE_PATTERN = Regex("\\s+")
        /**
         * The whole value must be url(#id), with optional quotes; group 1 is the id.
         */
        private val URL_PATTERN = Regex("^url\\([\"']?#([^\"')]+)[\"']?\\)$")
        private val COMMAND_PATTERN = Regex("[A-DF-Za-df-z]|[-+]?(?:\\d*\\.\\d+|\\d+\\.?\\d*)(?:[eE][-+]?\\d+)?")
        /** 结构与元数据标签不直接绘制。 */
        private val SKIPPED_TAGS = setOf("defs", "clipPath", "mask", "style", "title", "desc")
        /** 只解析这四类基础图形；paint/group 的属性继承由 [PaintStyle] 承担。 */
        private val SHAPE_TAGS = setOf("path", "rect", "circle", "ellipse")
        /** 只有基础图形属性进入 key；paint、class 和动画属性不能污染 Path 复用。 */
        private val SHAPE_ATTRIBUTES = setOf("x", "y", "width", "height", "rx", "ry", "r", "cx", "cy")
        /**
         * Compared after lowercasing, so "BLACK" also matches.
         */
        private val BLACK_COLORS = setOf("#000", "#000000", "black")

        /** 把裁剪子树的几何按各级变换合并进目标 Path。 */
        private fun addPathTree(scene: SvgScene, renderer: SvgRenderer, target: Path, index: Int, parent: RigMatrix) {
            val element = scene.elements[index]
            val attrs = renderer.attributes(scene, index)
            val matrix = multiply(parent, renderer.getTransform(scene, index, attrs))
            renderer.getElementPath(scene, index, attrs)?.let { target.addPath(it, matrix.toMatrix()) }
            element.children.forEach { addPathTree(scene, renderer, target, it, matrix) }
        }
    }
}
