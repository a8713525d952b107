@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.review2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.Updater
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layout
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composables.composeInline
import app.h5ui.tokenColor
import app.ui.TextStyles
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import app.lesson.RestartLambda
import app.map.interaction.ShopComposables
import app.reader.IntArrayLambda
import app.reader.sentences.ChatMessage
import app.words.ui.TalkComposables
import com.dalrenex.talk.core.ReviewContext
import com.dalrenex.talk.core.ShelfBook
import coroutine.CallbackWrapper

abstract class ReviewContent {
    companion object {

        // Default renderer for row covers.
        val reviewStyle: ComposableLambda = ReviewComposableSingletons.coverImage

        /**
         * Builds one row per book, appends a quick-quiz row, and renders the rows under a 16/24
         * text style.
         */
        fun ReviewScreen(
            review: ReviewContext,
            result: JsonObject?,
            onClose: () -> Unit,
            onReader: (ShelfBook?) -> Unit,
            onQuick: () -> Unit,
            onBookAction: (ShelfBook?) -> Unit,
            ktTags: Set<*>?,
            ktFilters: ((String, Modifier, Composer, Int) -> Unit)?,
            composer: Composer,
            flags: Int
        ) {
            composer.startRestartGroup(176134138)
            // Parameters take 3-bit slots from bit 1 upward, one per argument. A zero caller slot
            // gets 4 or 2 from the composer check; a non-zero one is kept.
            var dirty = if ((flags and 6) == 0) {
                (if (composer.changedInstance(review)) 4 else 2) or flags
            } else {
                flags
            }
            if ((flags and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(result)) 32 else 16)
            }
            if ((flags and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(onClose)) 256 else 128)
            }
            if ((flags and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedInstance(onReader)) 2048 else 1024)
            }
            if ((flags and 0x6000) == 0) {
                dirty = dirty or (if (composer.changedInstance(onQuick)) 16384 else 8192)
            }
            if ((flags and 0x30000) == 0) {
                dirty = dirty or (if (composer.changedInstance(onBookAction)) 131072 else 65536)
            }
            if ((flags and 0x180000) == 0) {
                dirty = dirty or (if (composer.changedInstance(ktTags)) 1048576 else 524288)
            }
            // The cover renderer always takes its default value.
            dirty = dirty or 0xc00000
            // Skipping requires bit 0 clear and every slot at its "2" value:
            // 2+16+128+1024+8192+65536+524288 plus bit 22 (4194304) = 4793490.
            val cover: ((String, Modifier, Composer, Int) -> Unit)?
            if ((dirty and 0x492493) != 4793490 || !composer.skipping) {
                // If result, or its "data" entry, is missing or not a v2.r, data is null. Every
                // book then shows as unread, and the quick row is not done.
                val data: JsonObject? = (result?.get("data") as? JsonObject)?.asJsonObject
                val read: JsonArray? = (data?.get("read") as? JsonArray)?.asJsonArray
                val rows = review.books.map { book ->
                    val done = read != null && read.any {
                        // A read entry matches only if it is a v2.s_2 whose g().a is a Number.
                        // lessonId is widened to Double, so 7 matches 7.0.
                        it is JsonPrimitive && it.asJsonPrimitive.isNumber && it.asDouble == book.lessonId.toDouble()
                    }
                    StageReviewRow(
                        book,
                        book.title,
                        "自由阅读",
                        if (done) "✓ 读过" else "去读 ›",
                        done
                    )
                }
                val quick: JsonElement? = data?.get("quick")
                var quickDone = true
                // quickDone is false when quick is absent or a v2.q_2, and true for a v2.r or
                // v2.n_2. Otherwise a Boolean uses b(), a Number is false at 0.0 or NaN, and
                // anything else is false when i() is empty.
                if (quick != null && quick !is JsonNull) {
                    if (quick !is JsonObject && quick !is JsonArray) {
                        if (quick.asJsonPrimitive.isBoolean) {
                            quickDone = quick.asBoolean
                        } else if (quick.asJsonPrimitive.isNumber) {
                            if (quick.asDouble == 0.0 || quick.asDouble.isNaN()) {
                                quickDone = false
                            }
                        } else {
                            val text = quick.asString
                            if (text.length <= 0) {
                                quickDone = false
                            }
                        }
                    }
                } else {
                    quickDone = false
                }
                val quickStatus: String
                if (quickDone) {
                    // If quick counted as done without being a v2.r, quickResult is null and both
                    // counts are read from null.
                    val quickResult: JsonObject? = (quick as? JsonObject)?.asJsonObject
                    quickStatus = "✓ " + ShopComposables.jsonText(quickResult?.get("right")) + "/" +
                        ShopComposables.jsonText(quickResult?.get("total"))
                } else {
                    quickStatus = "开始 ›"
                }
                // The quick row always comes last and has a null book, so it never matches a
                // lesson id.
                val rowList = ContinueCondition(
                    rows + StageReviewRow(
                        null, "单词快问快答", "12 道题，又快又准", quickStatus,
                        quickDone
                    )
                )
                val textStyle = composer.consume(LocalTextStyle) as TextStyle
                val fontFamily: FontFamily = TextStyles.fontWeights
                val fontSize = 16.sp
                val lineHeight = 24.sp
                @Suppress("UNCHECKED_CAST")
                val defaultCover = reviewStyle as (String, Modifier, Composer, Int) -> Unit
                val rowsContent = composableLambda(
                        composer,
                        -2062231127,
                        true,
                        ChatMessage(onClose, onBookAction, rowList, review, ktTags, onQuick, onReader, defaultCover)
                    ) as (Composer, Int) -> Unit
                composeInline(composer) {
                    ProvideTextStyle(
                        textStyle.copy(fontSize = fontSize, fontWeight = FontWeight.Normal, fontFamily = fontFamily, letterSpacing = 0.sp, lineHeight = lineHeight)
                    ) { rowsContent(currentComposer, 0) }
                }
                // The restart below receives this default rather than ktFilters.
                cover = defaultCover
            } else {
                composer.skipToGroupEnd()
                // On the skip path, ktFilters is passed through to the restart unchanged.
                cover = ktFilters
            }
            val scope: ScopeUpdateScope? = composer.endRestartGroup()
            if (scope != null) {
                // The rerun gets the original flags, not dirty, so every slot is recomputed.
                scope.updateScope(ReviewScreenRestart(review, result, onClose, onReader, onQuick, onBookAction, ktTags, cover, flags))
            }
        }

        /**
         * Lays out one row: cover box, then a title/subtitle column, then status. The subtitle and
         * status always go through re; the title does only when the row has no book.
         */
        fun ReviewRowCard(
            book: StageReviewRow,
            testTag: String,
            visible: Boolean,
            onClick: () -> Unit,
            re: (String) -> String,
            useCase: (String, Modifier, Composer, Int) -> Unit,
            composer: Composer,
            flags: Int
        ) {
            composer.startRestartGroup(37978517)
            // Six 3-bit slots, laid out as in ReviewScreen.
            var dirty = if ((flags and 6) == 0) {
                (if (composer.changedInstance(book)) 4 else 2) or flags
            } else {
                flags
            }
            if ((flags and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(testTag)) 32 else 16)
            }
            if ((flags and 0x180) == 0) {
                dirty = dirty or (if (composer.changed(visible)) 256 else 128)
            }
            if ((flags and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedInstance(onClick)) 2048 else 1024)
            }
            if ((flags and 0x6000) == 0) {
                dirty = dirty or (if (composer.changedInstance(re)) 16384 else 8192)
            }
            if ((flags and 0x30000) == 0) {
                dirty = dirty or (if (composer.changedInstance(useCase)) 131072 else 65536)
            }
            // Skipping needs bit 0 clear and each slot at its "2" value: 2+16+128+1024+8192+65536
            // = 74898.
            if ((dirty and 0x12493) == 74898 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val lineColor: Color = tokenColorOf("line", composer)
                val panelColor: Color = tokenColorOf("panel", composer)
                val mutedColor: Color = tokenColorOf("muted", composer)
                val goldColor: Color = tokenColorOf("gold", composer)
                val shape: RoundedCornerShape = RoundedCornerShape(14.dp)
                composer.startReplaceGroup(2098180821)
                var remembered = composer.rememberedValue()
                val empty: Any? = Composer.Empty
                if (remembered == empty) {
                    // Both entries start at 1 until the title and subtitle callbacks write them.
                    // The same array is handed to IntArrayLambda.
                    val initial = intArrayOf(1, 1)
                    composer.updateRememberedValue(initial)
                    remembered = initial
                }
                val current = remembered as IntArray
                composer.endReplaceGroup()
                val border: Modifier.Companion = Modifier
                val rowModifier: Modifier = border.fillMaxWidth(1.0f).testTag(
                    testTag
                )
                composer.startReplaceGroup(2098187360)
                val rememberedSource = composer.rememberedValue()
                val interactionSource = (if (rememberedSource == empty) MutableInteractionSource().also { composer.updateRememberedValue(it) } else rememberedSource) as MutableInteractionSource
                composer.endReplaceGroup()
                val clickable: Modifier = rowModifier.clickable(interactionSource, null, visible, role = Role.Button, onClick = onClick).background(
                    lineColor,
                    shape
                )
                // The same edge value feeds the padding call and the border width, so changing it
                // moves both.
                val edge = 2.0f
                val framed: Modifier = clickable.padding(bottom = edge.dp).background(
                        panelColor,
                        shape
                    ).border(
                    edge.dp,
                    lineColor,
                    shape
                )
                composer.startReplaceGroup(2098194313)
                // The provider is rebuilt whenever the check on current is true, so it is never
                // left holding an older array.
                val changed = composer.changedInstance(current)
                var provider = composer.rememberedValue()
                if (changed || provider == empty) {
                    provider = IntArrayLambda(10, current)
                    composer.updateRememberedValue(provider)
                }
                @Suppress("UNCHECKED_CAST")
                val lineProvider = provider as () -> Any?
                composer.endReplaceGroup()
                val measured: Modifier = framed.layout(CallbackWrapper(2, lineProvider))
                val rowPolicy: MeasurePolicy = RowMeasurePolicy(Arrangement.spacedBy(12.dp), Alignment.CenterVertically)
                val rowKeyHash: Int = composer.compoundKeyHash
                val rowLocals: CompositionLocalMap = composer.currentCompositionLocalMap
                val rowContent: Modifier = composer.materialize(measured)
                val nodeFactory = ComposeUiNode.Constructor
                // This row node is closed by the final composer.endNode(). The box and column inside
                // it each open the same way and close with their own p(true), in nesting order.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
                val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                Updater<ComposeUiNode>(composer).set(rowLocals, setLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written only for a new node or when the stored value differs.
                if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                    Updater<ComposeUiNode>(composer).set(rowKeyHash, setKeyHash)
                }
                val setModifier = ComposeUiNode.SetModifier
                Updater<ComposeUiNode>(composer).set(rowContent, setModifier)
                val rowScope: RowScopeInstance = RowScopeInstance
                val coverSize = 44.0f
                val coverModifier: Modifier = border.size(coverSize.dp).clip(
                            RoundedCornerShape(10.dp)
                        ).background(
                        goldColor,
                        RectangleShape
                    ).testTag(
                    "$testTag:cover"
                )
                val boxPolicy: MeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                val boxKeyHash: Int = composer.compoundKeyHash
                val boxLocals: CompositionLocalMap = composer.currentCompositionLocalMap
                val boxContent: Modifier = composer.materialize(coverModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(boxPolicy, setMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(boxLocals, setLocals)
                if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                    Updater<ComposeUiNode>(composer).set(boxKeyHash, setKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(boxContent, setModifier)
                val shelfBook: ShelfBook? = book.book
                // The quick row has no book, so it shows a fixed star icon instead of a cover.
                if (shelfBook == null) {
                    composer.startReplaceGroup(-1151084924)
                    composeInline(composer) { TalkComposables.SvgIcon(
                        "<svg viewBox=\"0 0 24 24\" fill=\"currentColor\"><path d=\"M12 2.5l2.9 6 6.6.8-4.9 4.6 1.3 6.5L12 17.2l-5.9 3.2 1.3-6.5L2.5 9.3l6.6-.8z\"/></svg>",
                        Color.White,
                        border.size(coverSize.dp),
                    ) }
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1151082000)
                    // The useCase slot at 0x70000 is shifted into the callee's 0x380 slot; for
                    // example, 0x20000 shr 9 = 0x100. 0x30 fills the modifier slot so it is not
                    // rechecked.
                    useCase(
                        shelfBook.cover ?: "", Modifier.fillMaxSize(),
                        composer, ((dirty shr 9) and 0x380) or 0x30
                    )
                    composer.endReplaceGroup()
                }
                composer.endNode()
                val textModifier: Modifier = with(rowScope) { border.weight(1.0f, true) }
                val columnPolicy: MeasurePolicy = ColumnMeasurePolicy(Arrangement.Top, Alignment.Start)
                val columnKeyHash: Int = composer.compoundKeyHash
                val columnLocals: CompositionLocalMap = composer.currentCompositionLocalMap
                val columnContent: Modifier = composer.materialize(textModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
                if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                    Updater<ComposeUiNode>(composer).set(columnKeyHash, setKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(columnContent, setModifier)
                val title = book.title
                // Book titles are shown as-is; other titles go through the translator.
                val bookTitle: String? = if (shelfBook != null) title else null
                val titleText: String = bookTitle ?: re(title)
                val titleWeight: FontWeight = FontWeight.SemiBold
                composer.startReplaceGroup(-1151071503)
                val titleChanged = composer.changedInstance(current)
                var titleCallback = composer.rememberedValue()
                if (titleChanged || titleCallback == empty) {
                    // The title layout writes entry 0 of current.
                    titleCallback = SizeCapture(current, 0)
                    composer.updateRememberedValue(titleCallback)
                }
                @Suppress("UNCHECKED_CAST")
                val onTitleLayout = titleCallback as (TextLayoutResult) -> Unit
                composer.endReplaceGroup()
                composeInline(composer) { Text(
                    titleText, color = mutedColor, fontWeight = titleWeight,
                    onTextLayout = onTitleLayout
                ) }
                val subtitleText: String = re(book.subtitle)
                composer.startReplaceGroup(-1151068687)
                val subtitleChanged = composer.changedInstance(current)
                var subtitleCallback = composer.rememberedValue()
                if (subtitleChanged || subtitleCallback == empty) {
                    // The subtitle layout writes entry 1 of current.
                    subtitleCallback = SizeCapture(current, 1)
                    composer.updateRememberedValue(subtitleCallback)
                }
                @Suppress("UNCHECKED_CAST")
                val onSubtitleLayout = subtitleCallback as (TextLayoutResult) -> Unit
                composer.endReplaceGroup()
                composeInline(composer) { Text(
                    subtitleText, color = mutedColor,
                    onTextLayout = onSubtitleLayout
                ) }
                composer.endNode()
                val statusText: String = re(book.status)
                val statusModifier: Modifier = border.wrapContentHeight(unbounded = true).testTag(
                    "$testTag:status"
                )
                val statusWeight: FontWeight = FontWeight.Bold
                // Done rows use the "green" token, and the rest use "blue".
                composeInline(composer) { Text(
                    statusText, statusModifier,
                    tokenColor(if (book.done) "green" else "blue"),
                    fontWeight = statusWeight, softWrap = false, maxLines = 1
                ) }
                composer.endNode()
            }
            val scope: ScopeUpdateScope? = composer.endRestartGroup()
            if (scope != null) {
                // The rerun gets the original flags rather than dirty, so the slots are
                // recomputed.
                scope.updateScope(RestartLambda(book, testTag, visible, onClick, re, useCase, flags, 5))
            }
        }

        /** A theme token's colour, read in lowered code. */
        private fun tokenColorOf(token: String, composer: Composer): Color {
            var color = Color.Unspecified
            composeInline(composer) { color = tokenColor(token) }
            return color
        }
    }
}
