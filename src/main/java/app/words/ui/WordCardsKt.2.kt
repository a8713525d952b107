package app.words.ui

import androidx.compose.foundation.layout.HorizontalAlignElement
import app.audio.SpeakButton
import app.book.ui.LayoutPlacer
import app.theme.fontWeights
import app.h5ui.ViewportUtils
import app.words.cards.ScreenBuilders
import app.words.WordBoxContent
import app.words.cards.WordLearnCardRestart
import app.ixnevia.PartState
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordPart
import com.dalrenex.talk.core.words.wordPattern

// Learn card for one word: picture, word parts, meaning, tags, example, book source and related words.
// On wide screens with a picture the content is split into two rows.
fun WordLearnCard(
    w: MemoryWord,
    showPicture: Boolean,
    compact: Boolean,
    showTranslation: Boolean,
    part: WordPart?,
    partState: PartState,
    relations: List<*>,
    playing: (String) -> Boolean,
    playWord: () -> Unit,
    playExample: () -> Unit,
    playParts: () -> Unit,
    playRelated: (String) -> Unit,
    pictureStyle: Q2.g_2,
    label: (String) -> String,
    composer: N.p_2,
    changed: Int,
    changed1: Int
) {
    composer.X(1737713659)
    var dirty = changed
    // A slot the caller left at 0 is filled by comparing with the stored value. For w this gives 4
    // if it changed and 2 if not. Slots the caller already set are kept as given.
    if ((changed and 6) == 0) {
        dirty = (if (composer.h(w)) 4 else 2) or changed
    }
    if ((changed and 48) == 0) {
        dirty = dirty or (if (composer.g(showPicture)) 32 else 16)
    }
    if ((changed and 384) == 0) {
        dirty = dirty or (if (composer.g(compact)) 256 else 128)
    }
    if ((changed and 3072) == 0) {
        dirty = dirty or (if (composer.g(showTranslation)) 2048 else 1024)
    }
    if ((changed and 24576) == 0) {
        dirty = dirty or (if (composer.h(part)) 16384 else 8192)
    }
    if ((changed and 196608) == 0) {
        dirty = dirty or (if (composer.f(partState)) 131072 else 65536)
    }
    if ((changed and 1572864) == 0) {
        dirty = dirty or (if (composer.h(relations)) 1048576 else 524288)
    }
    if ((changed and 12582912) == 0) {
        dirty = dirty or (if (composer.h(playing)) 8388608 else 4194304)
    }
    if ((changed and 100663296) == 0) {
        dirty = dirty or (if (composer.h(playWord)) 67108864 else 33554432)
    }
    if ((changed and 805306368) == 0) {
        dirty = dirty or (if (composer.h(playExample)) 536870912 else 268435456)
    }
    var dirty1 = changed1
    if ((changed1 and 6) == 0) {
        dirty1 = (if (composer.h(playParts)) 4 else 2) or changed1
    }
    if ((changed1 and 48) == 0) {
        dirty1 = dirty1 or (if (composer.h(playRelated)) 32 else 16)
    }
    if ((changed1 and 384) == 0) {
        dirty1 = dirty1 or (if (composer.h(pictureStyle)) 256 else 128)
    }
    if ((changed1 and 3072) == 0) {
        dirty1 = dirty1 or (if (composer.h(label)) 2048 else 1024)
    }
    // Each parameter has a three-bit slot in dirty or dirty1, where 2 means unchanged and 4 means
    // changed. The body is skipped only when every slot reads unchanged, bit 0 is clear and the
    // composer allows skipping. For example, 306783378 is the unchanged bit of all ten slots in
    // dirty.
    if ((dirty and 306783379) != 306783378 || (dirty1 and 1171) != 1170 || !composer.B()) {
        val colors = composer.k(K.O_2.a) as K.M_2
        val windowSize = ViewportUtils.current(composer)
        val wide = windowSize.isWide()
        val desktop = windowSize.isDesktop()
        // Tight applies only on desktop at a width of 410 or less. It shrinks the card padding
        // from 12 to 4.
        val tight = desktop && windowSize.width <= 410f
        val cardPadding = if (tight) 4f else 12f
        val cardShape = z.e_2.b(22f)
        val base = Z.n_2.a
        val cardBackground = androidx.compose.foundation.a_2.b(
            androidx.compose.ui.platform.a_2.a(androidx.compose.foundation.layout.c_2.f(base, 1f), "words-learn"),
            colors.B,
            cardShape
        )
        val modifier = cardBorder(
            androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.a_2.p(cardBackground, 0f, 0f, 0f, 2f, 7),
                colors.p,
                cardShape
            ),
            2f,
            colors.B,
            cardShape
        )
        val defaultAlignment = Z.b_2.a
        val boxMeasurePolicy = t.r.e(defaultAlignment, false)
        val keyHash = composer.P
        val localMap = composer.m()
        val materialized = Z.a_2.d(composer, modifier)
        val nodeFactory = y0.j_2.b
        composer.Z()
        // While inserting, a new node is created; otherwise the existing node is reused. Every Z()
        // opened here must be closed by a matching p(true) in the same order, or the node tree
        // goes out of step.
        if (composer.O_3) {
            composer.l(nodeFactory)
        } else {
            composer.i0()
        }
        val setMeasurePolicy = y0.j_2.f
        N.d_2.W(composer, setMeasurePolicy, boxMeasurePolicy)
        val setLocalMap = y0.j_2.e
        N.d_2.W(composer, setLocalMap, localMap)
        val setKeyHash = y0.j_2.g
        // The key hash is written only on insert or when it differs, so recompositions that change
        // nothing skip that write.
        if (composer.O_3 || composer.K() != keyHash) {
            b.b_2.r(keyHash, composer, keyHash, setKeyHash)
        }
        val setModifier = y0.j_2.d
        N.d_2.W(composer, setModifier, materialized)
        val boxScope = androidx.compose.foundation.layout.b_2.a
        val scale = androidx.compose.foundation.layout.c_2.f(base, 1f)
        // A wide screen with a picture gets 22 on the sides and bottom; other layouts get 18 on
        // the sides and 16 at the bottom. The top is 12 when tight.
        val imageHeight = if (wide && w.picture != null) 22f else 18f
        val cardVerticalPadding = if (wide && w.picture != null && !tight) 22f else 12f
        val topCardPadding = if (wide && w.picture != null) 22f else 16f
        val cardContentPadding = androidx.compose.foundation.layout.a_2.o(scale,
            imageHeight,
            cardVerticalPadding,
            imageHeight,
            topCardPadding)
        val contentAlignment = Z.b_2.q
        val rowMeasurePolicy = t.w_2.a(t.m_2.g(if (wide && w.picture != null) cardPadding else 10f), contentAlignment, composer, 48)
        val keyHash1 = composer.P
        val localMap1 = composer.m()
        val materialized1 = Z.a_2.d(composer, cardContentPadding)
        composer.Z()
        if (composer.O_3) {
            composer.l(nodeFactory)
        } else {
            composer.i0()
        }
        N.d_2.W(composer, setMeasurePolicy, rowMeasurePolicy)
        N.d_2.W(composer, setLocalMap, localMap1)
        if (composer.O_3 || composer.K() != keyHash1) {
            b.b_2.r(keyHash1, composer, keyHash1, setKeyHash)
        }
        N.d_2.W(composer, setModifier, materialized1)
        val pictureAlignment = Z.b_2.h
        // The two-row layout needs both a wide screen and a picture. The weights 0.85 and 1.15 add
        // up to 2, so each row splits about 42.5% to 57.5%.
        if (wide && w.picture != null) {
            composer.V(1760957519)
            val topRowModifier = androidx.compose.foundation.layout.c_2.f(base, 1f)
            val rowSpacing = 24f
            val rowArrangement = t.m_2.g(rowSpacing)
            val rowAlignment = Z.b_2.n
            val columnMeasurePolicy = t.p0_2.b(rowArrangement, rowAlignment, composer, 54)
            val keyHash2 = composer.P
            val localMap2 = composer.m()
            val materialized2 = Z.a_2.d(composer, topRowModifier)
            composer.Z()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, setMeasurePolicy, columnMeasurePolicy)
            N.d_2.W(composer, setLocalMap, localMap2)
            if (composer.O_3 || composer.K() != keyHash2) {
                b.b_2.r(keyHash2, composer, keyHash2, setKeyHash)
            }
            N.d_2.W(composer, setModifier, materialized2)
            val rowScope = t.t0_2.a_3
            val tagsWeight = rowScope.b(base, 0.85f, true)
            val boxMeasurePolicy1 = t.r.e(defaultAlignment, false)
            val keyHash3 = composer.P
            val localMap3 = composer.m()
            val materialized3 = Z.a_2.d(composer, tagsWeight)
            composer.Z()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, setMeasurePolicy, boxMeasurePolicy1)
            N.d_2.W(composer, setLocalMap, localMap3)
            if (composer.O_3 || composer.K() != keyHash3) {
                b.b_2.r(keyHash3, composer, keyHash3, setKeyHash)
            }
            N.d_2.W(composer, setModifier, materialized3)
            // The shift moves showPicture (bits 4–6) and compact (bits 7–9) into the callee's
            // first two slots. For example, an unchanged showPicture is 16, which becomes 2.
            // Label's slot (bits 10–12) already matches the callee's fourth slot.
            val shiftedDirty = dirty shr 3
            showLabeledText(showPicture, compact, null, label, null, composer, (shiftedDirty and 0x7e) or (dirty1 and 0x1c00), 20)
            composer.p(true)
            val wordWeight = rowScope.b(base, 1.15f, true)
            val boxMeasurePolicy2 = t.r.e(defaultAlignment, false)
            val keyHash4 = composer.P
            val localMap4 = composer.m()
            val materialized4 = Z.a_2.d(composer, wordWeight)
            composer.Z()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, setMeasurePolicy, boxMeasurePolicy2)
            N.d_2.W(composer, setLocalMap, localMap4)
            if (composer.O_3 || composer.K() != keyHash4) {
                b.b_2.r(keyHash4, composer, keyHash4, setKeyHash)
            }
            N.d_2.W(composer, setModifier, materialized4)
            // Bits 25–27 for playWord move to slot 1 and part's bits 13–15 move to slot 3. 0x6000
            // marks the literal 40 as static.
            WordPartPieces(w.en, playWord, playing("word"), part, 40, label("\u542c\u5355\u8bcd\u548c\u7ffb\u8bd1"), false, composer,
                ((dirty shr 21) and 0x70) or 0x6000 or (shiftedDirty and 0x1c00), 64)
            composer.p(true)
            composer.p(true)
            val bottomRowModifier = androidx.compose.foundation.layout.c_2.f(base, 1f)
            val columnMeasurePolicy1 = t.p0_2.b(t.m_2.g(rowSpacing), if (tight) Z.b_2.m else rowAlignment, composer, 6)
            val keyHash5 = composer.P
            val localMap5 = composer.m()
            val materialized5 = Z.a_2.d(composer, bottomRowModifier)
            composer.Z()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, setMeasurePolicy, columnMeasurePolicy1)
            N.d_2.W(composer, setLocalMap, localMap5)
            if (composer.O_3 || composer.K() != keyHash5) {
                b.b_2.r(keyHash5, composer, keyHash5, setKeyHash)
            }
            N.d_2.W(composer, setModifier, materialized5)
            val pictureWeight = rowScope.b(base, 0.85f, true)
            val rowMeasurePolicy1 = t.r.e(pictureAlignment, false)
            val keyHash6 = composer.P
            val localMap6 = composer.m()
            val materialized6 = Z.a_2.d(composer, pictureWeight)
            composer.Z()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, setMeasurePolicy, rowMeasurePolicy1)
            N.d_2.W(composer, setLocalMap, localMap6)
            if (composer.O_3 || composer.K() != keyHash6) {
                b.b_2.r(keyHash6, composer, keyHash6, setKeyHash)
            }
            N.d_2.W(composer, setModifier, materialized6)
            // The branch condition has already required w.picture to be non-null.
            val picture = w.picture!!
            showRichText(picture,
                androidx.compose.foundation.layout.c_2.f(androidx.compose.foundation.layout.c_2.t(base, 0f,
                    if (desktop) 180f else 220f, 1), 1f),
                true, pictureStyle, if (desktop) 160 else 220, composer, ((dirty1 shl 3) and 0x1c00) or 0x180, 0)
            composer.p(true)
            val detailsWeight = rowScope.b(base, 1.15f, true)
            val columnMeasurePolicy2 = t.w_2.a(t.m_2.g(cardPadding), contentAlignment, composer, 48)
            val keyHash7 = composer.P
            val localMap7 = composer.m()
            val materialized7 = Z.a_2.d(composer, detailsWeight)
            composer.Z()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.i0()
            }
            N.d_2.W(composer, setMeasurePolicy, columnMeasurePolicy2)
            N.d_2.W(composer, setLocalMap, localMap7)
            if (composer.O_3 || composer.K() != keyHash7) {
                b.b_2.r(keyHash7, composer, keyHash7, setKeyHash)
            }
            N.d_2.W(composer, setModifier, materialized7)
            showWordMeaning(w, colors, composer)
            showTags(w.en,
                androidx.compose.ui.platform.a_2.a(androidx.compose.ui.layout.a_2.b(base, LayoutPlacer(4)),
                    "words-learn-levels"), label, composer, (dirty1 shr 3) and 0x380)
            // ExampleSection receives tight and wide in its showPicture and compact parameters.
            ExampleSection(w, tight, wide, cardPadding, part, colors, showTranslation, playing, label, playExample, composer)
            BookSourceLine(w, label, composer, (dirty and 0xe) or ((dirty1 shr 6) and 0x70))
            composer.p(true)
            composer.p(true)
            // In this layout the hint comes after the details column. In the other layout it comes
            // before the example.
            showWordHint(part, partState, playParts, label, wide, w, composer)
            composer.p(false)
        } else {
            composer.V(1762801151)
            val picture = w.picture
            composer.V(1996527699)
            if (picture != null) {
                t.e_2.a(androidx.compose.foundation.layout.c_2.f(base, 1f), pictureAlignment, false,
                    V.g_2.b(-1957891729, WordBoxContent(picture, pictureStyle, 1), composer), composer, 3126, 4)
            }
            composer.p(false)
            WordPartPieces(w.en, playWord, playing("word"), part, 40, label("\u542c\u5355\u8bcd\u548c\u7ffb\u8bd1"), false, composer,
                ((dirty shr 21) and 0x70) or 0x6000 or ((dirty shr 3) and 0x1c00), 64)
            showWordMeaning(w, colors, composer)
            showTags(w.en,
                androidx.compose.ui.platform.a_2.a(androidx.compose.ui.layout.a_2.b(base, LayoutPlacer(4)),
                    "words-learn-levels"), label, composer, (dirty1 shr 3) and 0x380)
            showWordHint(part, partState, playParts, label, wide, w, composer)
            ExampleSection(w, tight, wide, cardPadding, part, colors, showTranslation, playing, label, playExample, composer)
            BookSourceLine(w, label, composer, (dirty and 0xe) or ((dirty1 shr 6) and 0x70))
            composer.p(false)
        }
        // With no relations, the relation list is not composed at all.
        if (relations.isEmpty()) {
            composer.V(1996551760)
            t.e_2.b(composer, androidx.compose.foundation.layout.c_2.h(base, 0))
            composer.p(false)
        } else {
            composer.V(1996553303)
            // Each source slot is shifted into the callee's parameter order: relations,
            // showTranslation, playing, playRelated, then label.
            WordRelationList(relations, showTranslation, playing, playRelated, label, composer,
                ((dirty shr 18) and 0xe) or ((dirty shr 6) and 0x70) or ((dirty shr 15) and 0x380) or
                    ((dirty1 shl 6) and 0x1c00) or ((dirty1 shl 3) and 0xe000))
            composer.p(false)
        }
        composer.p(true)
        // This group stays in place whether or not the tags are shown, so the slots after it keep
        // their positions.
        composer.V(-1179659187)
        // Without the two-row layout, the tags are added last inside the card box, aligned to its
        // top-start with 14 of padding. Being last, they sit over the earlier content.
        if (!wide || w.picture == null) {
            val tagsAlignment = boxScope.a(base, defaultAlignment)
            val tagPadding = 14f
            showLabeledText(showPicture, compact, null, label,
                androidx.compose.ui.platform.a_2.a(androidx.compose.foundation.layout.a_2.p(tagsAlignment, tagPadding, tagPadding, 0f,
                    0f, 12), "words-learn-tags"), composer, ((dirty shr 3) and 0x7e) or (dirty1 and 0x1c00), 4)
        }
        composer.p(false)
        composer.p(true)
    } else {
        // Nothing changed and skipping is allowed, so the previous output is kept.
        composer.P()
    }
    // On restart the card is called again with the caller's original changed flags, not with
    // dirty.
    val endRestartGroup = composer.t()
    if (endRestartGroup != null) {
        endRestartGroup.d = WordLearnCardRestart(w, showPicture, compact, showTranslation, part, partState, relations,
            playing, playWord, playExample, playParts, playRelated, pictureStyle, label, changed, changed1)
    }
}

// Example sentence with the learned word highlighted, an optional translation and a speak button.
fun ExampleSection(
    word: MemoryWord,
    showPicture: Boolean,
    compact: Boolean,
    gap: Float,
    part: WordPart?,
    colors: K.M_2,
    showTranslation: Boolean,
    playing: (String) -> Boolean,
    label: (String) -> String,
    playExample: () -> Unit,
    composer: N.p_2
) {
    // The group is opened even when there is no example, so the call keeps the same group
    // structure either way.
    composer.V(-687025693)
    val example = word.example
    if (example != null) {
        val base = Z.n_2.a
        val fullWidth = androidx.compose.foundation.layout.c_2.f(base, 1f)
        val placement: Z.q_2
        // With showPicture and a picture, the example takes no extra placement and only 6 of top
        // padding.
        if (showPicture && word.picture != null) {
            placement = base
        } else {
            val spacing = if (compact && word.picture != null) gap else 10f
            // Since && binds tighter than ||, one line is used when compact with a picture, or
            // when compact with no part. Otherwise two lines are used.
            val lines = if (compact && word.picture != null || part == null && compact) 1 else 2
            placement = androidx.compose.ui.layout.a_2.b(base, ScreenBuilders(lines, spacing))
        }
        val exampleModifier = androidx.compose.ui.platform.a_2.a(fullWidth.d(placement), "words-learn-example")
        val shape = z.e_2.b(14f)
        val background = androidx.compose.foundation.a_2.b(exampleModifier, colors.F, shape)
        val topPadding = if (showPicture && word.picture != null) 6f else 12f
        val padded = androidx.compose.foundation.layout.a_2.o(background, 14f, topPadding, 12f, 12f)
        val arrangement = t.m_2.g(10f)
        val startAlignment = Z.b_2.p
        val columnMeasurePolicy = t.w_2.a(arrangement, startAlignment, composer, 6)
        val keyHash = composer.P
        val localMap = composer.m()
        val materialized = Z.a_2.d(composer, padded)
        val nodeFactory = y0.j_2.b
        composer.Z()
        if (composer.O_3) {
            composer.l(nodeFactory)
        } else {
            composer.i0()
        }
        val setMeasurePolicy = y0.j_2.f
        N.d_2.W(composer, setMeasurePolicy, columnMeasurePolicy)
        val setLocalMap = y0.j_2.e
        N.d_2.W(composer, setLocalMap, localMap)
        val setKeyHash = y0.j_2.g
        if (composer.O_3 || composer.K() != keyHash) {
            b.b_2.r(keyHash, composer, keyHash, setKeyHash)
        }
        val setModifier = y0.j_2.d
        N.d_2.W(composer, setModifier, materialized)
        val textMeasurePolicy = t.w_2.a(t.m_2.c, startAlignment, composer, 0)
        val textKeyHash = composer.P
        val textLocalMap = composer.m()
        val textMaterialized = Z.a_2.d(composer, base)
        composer.Z()
        if (composer.O_3) {
            composer.l(nodeFactory)
        } else {
            composer.i0()
        }
        N.d_2.W(composer, setMeasurePolicy, textMeasurePolicy)
        N.d_2.W(composer, setLocalMap, textLocalMap)
        if (composer.O_3 || composer.K() != textKeyHash) {
            b.b_2.r(textKeyHash, composer, textKeyHash, setKeyHash)
        }
        N.d_2.W(composer, setModifier, textMaterialized)
        // Highlight the first occurrence of the word in the example sentence.
        val match = wordPattern(word.en).find(example.en, 0)
        val annotated = H0.c_2()
        if (match == null) {
            annotated.c(example.en)
        } else {
            annotated.c(example.en.substring(0, match.range.first))
            val highlight = annotated.f(H0.C_2(colors.f, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null,
                65534))
            // The style is popped even if the append throws, so text added afterwards is never
            // highlighted.
            try {
                annotated.c(match.value)
            } finally {
                annotated.e(highlight)
            }
            annotated.c(example.en.substring(match.range.last + 1))
        }
        val exampleText = annotated.g()
        val fontFamily = fontWeights
        val fontSize = a.a_2.e0(22)
        val lineHeight = a.a_2.e0(33)
        K.f2_2.c(exampleText, null, 0L, fontSize, null, M0.t_2.l, fontFamily, 0L, null, null, lineHeight, 0, false, 0, 0, null, null,
            null, composer, 1772544, 6, 261014)
        composer.V(-28304836)
        // The translation is shown only when enabled and non-empty.
        if (showTranslation && example.zh.length > 0) {
            val translation = example.zh
            val translationModifier = androidx.compose.foundation.layout.a_2.p(base, 0f, 2f, 0f, 0f, 13)
            val translationSize = a.a_2.e0(18)
            val translationLineHeight = a.a_2.e0(27)
            K.f2_2.b(translation, translationModifier, colors.s, translationSize, null, M0.t_2.j, null, 0L, null, null,
                translationLineHeight, 0, false, 0, 0, null, null, composer, 199728, 6, 130000)
        }
        composer.p(false)
        composer.p(true)
        // The speak button sits at the end edge of the example box.
        val endAlignment = HorizontalAlignElement(Z.b_2.r)
        val boxMeasurePolicy = t.r.e(Z.b_2.a, false)
        val buttonKeyHash = composer.P
        val buttonLocalMap = composer.m()
        val buttonMaterialized = Z.a_2.d(composer, endAlignment)
        composer.Z()
        if (composer.O_3) {
            composer.l(nodeFactory)
        } else {
            composer.i0()
        }
        N.d_2.W(composer, setMeasurePolicy, boxMeasurePolicy)
        N.d_2.W(composer, setLocalMap, buttonLocalMap)
        if (composer.O_3 || composer.K() != buttonKeyHash) {
            b.b_2.r(buttonKeyHash, composer, buttonKeyHash, setKeyHash)
        }
        N.d_2.W(composer, setModifier, buttonMaterialized)
        val examplePlaying = playing("example")
        SpeakButton(0, 4, composer, playExample, null, label("\u542c\u4f8b\u53e5"), examplePlaying)
        composer.p(true)
        composer.p(true)
    }
    composer.p(false)
}
