/*
 * Builds a review screen from a ReviewContext and a result value, and draws each of its rows as a
 * card. ReviewScreen turns review.books and the "data" entry of result into StageReviewRow items,
 * adds one row for the quick quiz at the end, and hands them with all callbacks to ChatMessage
 * under a derived text style. ReviewRowCard lays out one row as three nested nodes: an outer row,
 * a cover box and a text column. Both functions fold their parameters into bit fields from flags
 * and composer checks, take a composer.P() path when those bits match, and store a restart object
 * through composer.t() at the end.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.review2

import N.*
import t.*
import H0.*
import M0.*
import v2.*
import app.h5ui.H5ThemeColors
import app.lesson.appScreensFontWeights
import app.lesson.RestartLambda
import app.map.interaction.ShapeModifiers
import app.map.interaction.ShopComposables
import app.reader.IntArrayLambda
import app.reader.sentences.ChatMessage
import app.words.ui.TalkComposables
import com.dalrenex.talk.core.ReviewContext
import com.dalrenex.talk.core.ShelfBook
import coroutine.CallbackWrapper

/**
 * Holds no instance state; both composables are reached through the companion object.
 */
abstract class ReviewContent {
    companion object {

        // Default renderer for row covers.
        val reviewStyle: V.b_2 = ReviewComposableSingletons.coverImage

        fun ReviewScreen(
            review: ReviewContext,
            result: v2.r?,
            onClose: () -> Unit,
            onReader: (ShelfBook?) -> Unit,
            onQuick: () -> Unit,
            onBookAction: (ShelfBook?) -> Unit,
            ktTags: Set<*>?,
            ktFilters: ((String, Z.q_2, N.p_2, Int) -> Unit)?,
            composer: N.p_2,
            flags: Int
        ) {
            composer.X(176134138)
            // Each parameter owns a 3-bit slot starting at bit 1, 4, 7, 10, 13, 16 or 19; a slot
            // already set in flags is kept, otherwise it gets the scaled 4 or 2 from composer.h.
            // For example, flags 0 with composer.h(review) false gives dirty 2.
            var dirty = if ((flags and 6) == 0) {
                (if (composer.h(review)) 4 else 2) or flags
            } else {
                flags
            }
            if ((flags and 0x30) == 0) {
                dirty = dirty or (if (composer.h(result)) 32 else 16)
            }
            if ((flags and 0x180) == 0) {
                dirty = dirty or (if (composer.h(onClose)) 256 else 128)
            }
            if ((flags and 0xc00) == 0) {
                dirty = dirty or (if (composer.h(onReader)) 2048 else 1024)
            }
            if ((flags and 0x6000) == 0) {
                dirty = dirty or (if (composer.h(onQuick)) 16384 else 8192)
            }
            if ((flags and 0x30000) == 0) {
                dirty = dirty or (if (composer.h(onBookAction)) 131072 else 65536)
            }
            if ((flags and 0x180000) == 0) {
                dirty = dirty or (if (composer.h(ktTags)) 1048576 else 524288)
            }
            // The cover renderer always takes its default value.
            dirty = dirty or 0xc00000
            // cover is decided below: defaultCover on the drawing path and ktFilters on the
            // composer.P() path, after which it is stored in the restart object.
            val cover: ((String, Z.q_2, N.p_2, Int) -> Unit)?
            if ((dirty and 0x492493) != 4793490 || !composer.B()) {
                // Unless result's "data" entry is a v2.r, data is null, so read and quick are null
                // too, every book counts as unread, and the quick row is not done.
                val data: v2.r? = (result?.o("data") as? v2.r)?.f()
                // read stays null unless data's "read" entry is a v2.n_2.
                val read: v2.n_2? = (data?.o("read") as? v2.n_2)?.e()
                // Makes one row per book in review.books order, each with the same fixed subtitle
                // literal.
                val rows = review.books.map { book ->
                    val done = read != null && read.any {
                        // A book counts as read when some element is a v2.s_2 holding a Number
                        // whose c() equals lessonId as a Double; lessonId 7 matches an element
                        // with c() 7.0, and non-numeric elements never match.
                        it is v2.s_2 && it.g().a is Number && it.c() == book.lessonId.toDouble()
                    }
                    // done picks the status literal here, and in ReviewRowCard it picks the green
                    // or blue token.
                    StageReviewRow(
                        book,
                        book.title,
                        "自由阅读",
                        if (done) "✓ 读过" else "去读 ›",
                        done
                    )
                }
                val quick: v2.o_2? = data?.o("quick")
                // quickDone starts true and is cleared for null, v2.q_2, a false Boolean, 0 or NaN
                // numbers and empty text, while a v2.r or v2.n_2 value keeps it true. A quick
                // holding 3 stays done; one holding 0 does not.
                var quickDone = true
                if (quick != null && quick !is v2.q_2) {
                    if (quick !is v2.r && quick !is v2.n_2) {
                        if (quick.g().a is Boolean) {
                            quickDone = quick.b()
                        } else if (quick.g().a is Number) {
                            if (quick.c() == 0.0 || quick.c().isNaN()) {
                                quickDone = false
                            }
                        } else {
                            // Any remaining value is judged only by the length of its i() text.
                            val text = quick.i()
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
                    // Only a v2.r quick supplies "right" and "total"; a done quick of any other
                    // type leaves quickResult null, so jsonText receives null for both parts of
                    // the score.
                    val quickResult: v2.r? = (quick as? v2.r)?.f()
                    quickStatus = "✓ " + ShopComposables.jsonText(quickResult?.o("right")) + "/" +
                        ShopComposables.jsonText(quickResult?.o("total"))
                } else {
                    quickStatus = "开始 ›"
                }
                // The quick row always comes last and has a null book, which ReviewRowCard uses to
                // draw an icon instead of a cover and to pass the title through re.
                val rowList = ContinueCondition(
                    rows + StageReviewRow(
                        null, "单词快问快答", "12 道题，又快又准", quickStatus,
                        quickDone
                    )
                )
                // The text style is the value read from K.f2_2.a through composer.k, rebuilt by
                // H0.K_2.a with the values named fontSize (16) and lineHeight (24), weight
                // M0.t_2.j and appScreensFontWeights.
                val textStyle = composer.k(K.f2_2.a) as H0.K_2
                val fontFamily: M0.m_2 = appScreensFontWeights
                val fontSize = a.a_2.e0(16)
                val lineHeight = a.a_2.e0(24)
                // defaultCover forwards every call to reviewStyle, so the rows drawn here get the
                // companion's default renderer and never ktFilters.
                @Suppress("UNCHECKED_CAST")
                val defaultCover: (String, Z.q_2, N.p_2, Int) -> Unit = { url, modifier, c, changed -> reviewStyle(url, modifier, c, changed) }
                // K.f2_2.a receives the derived style and a V.g_2.b wrapper around ChatMessage,
                // which carries the rows, the callbacks, the tags and defaultCover; 48 is a fixed
                // flags value.
                K.f2_2.a(
                    H0.K_2.a(textStyle, 0L, fontSize, M0.t_2.j, fontFamily, a.a_2.e0(0), 0, lineHeight, null, null, 16645977),
                    V.g_2.b(
                        -2062231127,
                        ChatMessage(onClose, onBookAction, rowList, review, ktTags, onQuick, onReader, defaultCover),
                        composer
                    ),
                    composer,
                    48
                )
                cover = defaultCover
            } else {
                // Nothing is rebuilt on this path; ktFilters is kept only so it can be passed to
                // the restart object.
                composer.P()
                cover = ktFilters
            }
            // When composer.t() returns null, no restart object is stored; otherwise
            // ReviewScreenRestart captures the arguments together with the original flags rather
            // than dirty.
            val scope: N.p0_2? = composer.t()
            if (scope != null) {
                scope.d = ReviewScreenRestart(review, result, onClose, onReader, onQuick, onBookAction, ktTags, cover, flags)
            }
        }

        /**
         * Draws one StageReviewRow. testTag names the row and, with the suffixes ":cover" and
         * ":status", two of its children; useCase draws the cover only when the row has a book.
         */
        fun ReviewRowCard(
            book: StageReviewRow,
            testTag: String,
            visible: Boolean,
            onClick: () -> Unit,
            re: (String) -> String,
            useCase: (String, Z.q_2, N.p_2, Int) -> Unit,
            composer: N.p_2,
            flags: Int
        ) {
            composer.X(37978517)
            // Uses six parameter slots as in ReviewScreen, except that testTag is checked with
            // composer.f and visible with composer.g.
            var dirty = if ((flags and 6) == 0) {
                (if (composer.h(book)) 4 else 2) or flags
            } else {
                flags
            }
            if ((flags and 0x30) == 0) {
                dirty = dirty or (if (composer.f(testTag)) 32 else 16)
            }
            if ((flags and 0x180) == 0) {
                dirty = dirty or (if (composer.g(visible)) 256 else 128)
            }
            if ((flags and 0xc00) == 0) {
                dirty = dirty or (if (composer.h(onClick)) 2048 else 1024)
            }
            if ((flags and 0x6000) == 0) {
                dirty = dirty or (if (composer.h(re)) 16384 else 8192)
            }
            if ((flags and 0x30000) == 0) {
                dirty = dirty or (if (composer.h(useCase)) 131072 else 65536)
            }
            // 0x12493 masks the low two bits of each of the six slots; the composer.P() path needs
            // them to read 0x12492, meaning every slot is marked 2 (for example 16 for testTag and
            // 128 for visible).
            if ((dirty and 0x12493) == 74898 && composer.B()) {
                composer.P()
            } else {
                // Four colour tokens are read with flags 6: line and panel for the frame layers,
                // muted for the title and subtitle, and gold for the cover box.
                val lineColor: Long = H5ThemeColors.tokenColor("line", composer, 6)
                val panelColor: Long = H5ThemeColors.tokenColor("panel", composer, 6)
                val mutedColor: Long = H5ThemeColors.tokenColor("muted", composer, 6)
                val goldColor: Long = H5ThemeColors.tokenColor("gold", composer, 6)
                val shape: z.d_2 = z.e_2.b(14)
                composer.V(2098180821)
                // The IntArray starts as [1, 1] and is stored only while the slot is empty;
                // SizeCapture writes the title and subtitle line counts into slots 0 and 1, and
                // IntArrayLambda is built from the same array.
                var remembered = composer.K()
                val empty: Any = N.l_2.a
                if (remembered == empty) {
                    val initial = intArrayOf(1, 1)
                    composer.f0(initial)
                    remembered = initial
                }
                val current = remembered as IntArray
                composer.p(false)
                val border: Z.q_2 = Z.n_2.a
                val rowModifier: Z.q_2 = androidx.compose.ui.platform.a_2.a(
                    androidx.compose.foundation.layout.c_2.f(border, 1.0f), testTag
                )
                composer.V(2098187360)
                val rememberedSource = composer.K()
                val interactionSource = (if (rememberedSource == empty) b.b_2.o(composer) else rememberedSource) as s.i_2
                composer.p(false)
                // visible and onClick go to a_2.e together with the interaction source, and
                // lineColor with the shape from z.e_2.b(14) is applied on top of that.
                val clickable: Z.q_2 = androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.a_2.e(rowModifier, interactionSource, null, visible, F0.g_2(0), onClick, 8),
                    lineColor,
                    shape
                )
                // edge is used twice: as the last offset given to layout.a_2.p before panelColor
                // is applied, and as the value passed to TalkComposables.border with lineColor.
                val edge = 2.0f
                val framed: Z.q_2 = TalkComposables.border(
                    androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.a_2.p(clickable, 0.0f, 0.0f, 0.0f, edge, 7),
                        panelColor,
                        shape
                    ),
                    edge,
                    lineColor,
                    shape
                )
                composer.V(2098194313)
                val changed = composer.h(current)
                var provider = composer.K()
                // The IntArrayLambda is rebuilt when composer.h reports the array as changed or
                // the slot is empty, so the cached provider refers to the current array.
                if (changed || provider == empty) {
                    provider = IntArrayLambda(10, current)
                    composer.f0(provider)
                }
                @Suppress("UNCHECKED_CAST")
                val lineProvider = provider as () -> Any?
                composer.p(false)
                // CallbackWrapper(2, lineProvider) ties the framed modifier to the line-count
                // array through androidx.compose.ui.layout.a_2.b.
                val measured: Z.q_2 = androidx.compose.ui.layout.a_2.b(framed, CallbackWrapper(2, lineProvider))
                val rowPolicy: t.r0_2 = t.p0_2.b(t.m_2.g(12), Z.b_2.n, composer, 54)
                val rowKeyHash: Int = composer.P
                val rowLocals: N.l0_2 = composer.m()
                val rowContent: Z.q_2 = Z.a_2.d(composer, measured)
                val nodeFactory: y0.i_2 = y0.j_2.b
                // Each of the three nodes follows the same order: composer.Z(), then
                // composer.l(nodeFactory) when composer.O_3 is true or composer.i0() otherwise,
                // then policy, locals, key hash and modifier written through N.d_2.W. The key hash
                // is written only for a new node or when composer.K() differs from it.
                composer.Z()
                if (composer.O_3) {
                    composer.l(nodeFactory)
                } else {
                    composer.i0()
                }
                val setMeasurePolicy: y0.h_2 = y0.j_2.f
                N.d_2.W(composer, setMeasurePolicy, rowPolicy)
                val setLocals: y0.h_2 = y0.j_2.e
                N.d_2.W(composer, setLocals, rowLocals)
                val setKeyHash: y0.h_2 = y0.j_2.g
                if (composer.O_3 || composer.K() != rowKeyHash) {
                    b.b_2.r(rowKeyHash, composer, rowKeyHash, setKeyHash)
                }
                val setModifier: y0.h_2 = y0.j_2.d
                N.d_2.W(composer, setModifier, rowContent)
                val rowScope = t.t0_2.a_3
                // The cover box and the fallback icon both get coverSize 44.0f through c_2.o.
                val coverSize = 44.0f
                val coverModifier: Z.q_2 = androidx.compose.ui.platform.a_2.a(
                    androidx.compose.foundation.a_2.b(
                        ShapeModifiers.clip(
                            androidx.compose.foundation.layout.c_2.o(border, coverSize), z.e_2.b(10)
                        ),
                        goldColor,
                        g0.r.a
                    ),
                    "$testTag:cover"
                )
                // The box is closed by composer.p(true) after the cover, the column is closed the
                // same way, and the last p(true) closes the row.
                val boxPolicy: w0.H = t.r.e(Z.b_2.h, false)
                val boxKeyHash: Int = composer.P
                val boxLocals: N.l0_2 = composer.m()
                val boxContent: Z.q_2 = Z.a_2.d(composer, coverModifier)
                composer.Z()
                if (composer.O_3) {
                    composer.l(nodeFactory)
                } else {
                    composer.i0()
                }
                N.d_2.W(composer, setMeasurePolicy, boxPolicy)
                N.d_2.W(composer, setLocals, boxLocals)
                if (composer.O_3 || composer.K() != boxKeyHash) {
                    b.b_2.r(boxKeyHash, composer, boxKeyHash, setKeyHash)
                }
                N.d_2.W(composer, setModifier, boxContent)
                val shelfBook: ShelfBook? = book.book
                // The quick row has no book, so it shows an inline SVG in g0.w_2.c instead of
                // calling useCase.
                if (shelfBook == null) {
                    composer.V(-1151084924)
                    TalkComposables.SvgIcon(
                        "<svg viewBox=\"0 0 24 24\" fill=\"currentColor\"><path d=\"M12 2.5l2.9 6 6.6.8-4.9 4.6 1.3 6.5L12 17.2l-5.9 3.2 1.3-6.5L2.5 9.3l6.6-.8z\"/></svg>",
                        g0.w_2.c,
                        androidx.compose.foundation.layout.c_2.o(border, coverSize),
                        composer,
                        438
                    )
                    composer.p(false)
                } else {
                    composer.V(-1151082000)
                    // A missing cover becomes the empty string. The flags move useCase's slot from
                    // bits 16-18 to bits 7-9 and add 0x30: with useCase bits 0x20000, (dirty shr
                    // 9) and 0x380 gives 0x100, and the result is 0x130.
                    useCase(
                        shelfBook.cover ?: "", androidx.compose.foundation.layout.c_2.c,
                        composer, ((dirty shr 9) and 0x380) or 0x30
                    )
                    composer.p(false)
                }
                composer.p(true)
                // The column takes rowScope.b(border, 1.0f, true) and holds the title followed by
                // the subtitle.
                val textModifier: Z.q_2 = rowScope.b(border, 1.0f, true)
                val columnPolicy: t.x_2 = t.w_2.a(t.m_2.c, Z.b_2.p, composer, 0)
                val columnKeyHash: Int = composer.P
                val columnLocals: N.l0_2 = composer.m()
                val columnContent: Z.q_2 = Z.a_2.d(composer, textModifier)
                composer.Z()
                if (composer.O_3) {
                    composer.l(nodeFactory)
                } else {
                    composer.i0()
                }
                N.d_2.W(composer, setMeasurePolicy, columnPolicy)
                N.d_2.W(composer, setLocals, columnLocals)
                if (composer.O_3 || composer.K() != columnKeyHash) {
                    b.b_2.r(columnKeyHash, composer, columnKeyHash, setKeyHash)
                }
                N.d_2.W(composer, setModifier, columnContent)
                val title = book.title
                // Book titles are shown as-is; other titles go through the translator.
                val bookTitle: String? = if (shelfBook != null) title else null
                val titleText: String = bookTitle ?: re(title)
                val titleWeight: M0.t_2 = M0.t_2.l
                composer.V(-1151071503)
                // The title and subtitle callbacks are cached like the provider and rebuilt when
                // the array changes; SizeCapture(current, 0) fills slot 0 and SizeCapture(current,
                // 1) fills slot 1.
                val titleChanged = composer.h(current)
                var titleCallback = composer.K()
                if (titleChanged || titleCallback == empty) {
                    titleCallback = SizeCapture(current, 0)
                    composer.f0(titleCallback)
                }
                @Suppress("UNCHECKED_CAST")
                val onTitleLayout = titleCallback as (H0.G) -> Unit
                composer.p(false)
                K.f2_2.b(
                    titleText, null, mutedColor, 0L, null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
                    onTitleLayout, null, composer, 196608, 0, 98266
                )
                // Subtitle and status always pass through re, book rows included.
                val subtitleText: String = re(book.subtitle)
                composer.V(-1151068687)
                val subtitleChanged = composer.h(current)
                var subtitleCallback = composer.K()
                if (subtitleChanged || subtitleCallback == empty) {
                    subtitleCallback = SizeCapture(current, 1)
                    composer.f0(subtitleCallback)
                }
                @Suppress("UNCHECKED_CAST")
                val onSubtitleLayout = subtitleCallback as (H0.G) -> Unit
                composer.p(false)
                K.f2_2.b(
                    subtitleText, null, mutedColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    onSubtitleLayout, null, composer, 0, 0, 98298
                )
                composer.p(true)
                val statusText: String = re(book.status)
                val statusModifier: Z.q_2 = androidx.compose.ui.platform.a_2.a(
                    androidx.compose.foundation.layout.c_2.w(border, true, 1),
                    "$testTag:status"
                )
                val statusWeight: M0.t_2 = M0.t_2.m
                // The status colour follows book.done: the "green" token for a read book or a done
                // quick row, "blue" otherwise.
                K.f2_2.b(
                    statusText, statusModifier,
                    H5ThemeColors.tokenColor(if (book.done) "green" else "blue", composer, 0),
                    0L, null, statusWeight, null, 0L, null, null, 0L, 0, false, 1, 0, null, null,
                    composer, 196608, 3456, 118744
                )
                composer.p(true)
            }
            val scope: N.p0_2? = composer.t()
            if (scope != null) {
                // RestartLambda receives the original flags and the fixed value 5.
                scope.d = RestartLambda(book, testTag, visible, onClick, re, useCase, flags, 5)
            }
        }

    }
}
