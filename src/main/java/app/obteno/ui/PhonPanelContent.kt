/*
 * Renders one of three composable panel bodies, chosen by the kind each constructor sets: a letter
 * group with clickable word cards, a story page with pictures, sentences and a replay button, or a
 * study plan's name with a minutes badge and a recommended tag. Each constructor packs its
 * arguments into the shared untyped source, extra and slot fields, and invoke casts them back, so
 * what each field holds depends on kind. Clicks are forwarded to WordClickAction and
 * PhonClickAction rather than handled here.
 */
package app.obteno.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrenex.talk.core.PlanConfig
import com.dalrenex.talk.core.StudyPlan
import com.dalrenex.talk.core.obteno.PhonGroup
import com.dalrenex.talk.core.obteno.PhonPage
import com.dalrenex.talk.core.obteno.Obteno
import com.dalrenex.talk.core.string

// kind 0: letter group with its words, 1: story page, 2: plan tags
internal class PhonPanelContent private constructor(
    private val kind: Int,
    private val source: Any?,
    private val extra: Any?,
    private val slot: Any?,
    private val index: Int,
) : (Any, Composer, Int) -> Unit {
    /**
     * Kind 0 stores the group as source, the session as extra and the image renderer as slot.
     */
    internal constructor(
        group: PhonGroup,
        panel: ObtenoSession,
        index: Int,
        slot: (String, Modifier, Composer, Int) -> Unit,
    ) : this(0, group, panel, slot, index)

    /**
     * The argument order differs from kind 0, but the fields end up the same: page as source,
     * session as extra, renderer as slot.
     */
    internal constructor(
        page: PhonPage,
        slot: (String, Modifier, Composer, Int) -> Unit,
        panel: ObtenoSession,
        index: Int,
    ) : this(1, page, panel, slot, index)

    /**
     * Kind 2 reuses slot for the PlanConfig and extra for the session string; index only decides
     * the badge colour.
     */
    internal constructor(
        index: Int,
        config: PlanConfig,
        session: String,
        plan: v2.r,
    ) : this(2, plan, session, config, index)

    /**
     * scope is only read by kind 1, where it must be a ColumnScope for the replay button's End
     * alignment; composer is passed on to the slot renderer and text helpers.
     */
    override fun invoke(scope: Any, composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val group = source as PhonGroup
                val panel = extra as ObtenoSession
                // letter may be null, in which case both the label and the sound fall back to
                // empty strings.
                val letter = group.letter

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    PhonText(
                        Obteno.label(letter?.letter ?: ""),
                        size = 38,
                        color = LocalColorScheme.current.f,
                    )
                    Spacer(
                        Modifier.width(10.dp)
                    )
                    PhonText(letter?.sound ?: "", size = 20)
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(
                        8.dp
                    ),
                ) {
                    // Each word gets an equal-width column through weight(1f), so three words take
                    // a third of the row each; a tap passes the panel's index and the word's
                    // position to WordClickAction.
                    group.words.forEachIndexed { wordIndex, word ->
                        Column(
                            Modifier
                                .weight(1f)
                                .clickable {
                                    WordClickAction(
                                        panel,
                                        index,
                                        wordIndex
                                    ).invoke()
                                },
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Words without an image show only their highlighted text.
                            word.image?.let {
                                (slot as (String, Modifier, Composer, Int) -> Unit)(
                                    it,
                                    Modifier
                                        .fillMaxWidth()
                                        .height(100.dp),
                                    composer,
                                    48
                                )
                            }
                            Text(
                                highlightedWord(word, composer),
                                fontSize = 24.sp,
                                fontWeight = FontWeight.m,
                            )
                        }
                    }
                }
            }

            1 -> {
                val page = source as PhonPage
                // A single image takes precedence and is drawn 230dp tall; otherwise each entry of
                // page.pictures is drawn side by side with equal weight at 110dp, and an empty
                // list draws an empty row.
                if (page.image != null) {
                    (slot as (String, Modifier, Composer, Int) -> Unit)(
                        page.image!!,
                        Modifier
                            .fillMaxWidth()
                            .height(230.dp),
                        composer,
                        48
                    )
                } else {
                    Row {
                        page.pictures.forEach {
                            (slot as (String, Modifier, Composer, Int) -> Unit)(
                                it,
                                Modifier
                                    .weight(1f)
                                    .height(110.dp),
                                composer,
                                0,
                            )
                        }
                    }
                }
                PhonText(page.caption, 13, LocalColorScheme.current.s)
                page.sentences.forEach { PhonText(it.en, size = 24) }
                val panel = extra as ObtenoSession
                // The zh text is shown only when the host reports speaking enabled and the page
                // has a non-blank zh string.
                if (panel.host.isSpeakingEnabled() && page.zh.isNotBlank()) {
                    PhonText(
                        page.zh,
                        size = 18,
                        color = LocalColorScheme.current.s
                    )
                }
                // The button delegates to PhonClickAction kind 3, which looks the page up again by
                // index in panel.messages rather than using this page.
                PhonTextButton(
                    TranslatedText("播放原声", composer),
                    modifier = with(scope as ColumnScope) { Modifier.align(Alignment.End) },
                ) { PhonClickAction(panel, index, 3).invoke() }
            }

            else -> {
                val plan = source as v2.r
                val name = plan.string("name")
                PlacementText(name, fontSize = 16.sp, fontWeight = FontWeight.l)
                // The session string and the configured level together give the minutes shown,
                // through StudyPlan.minutes.
                val level = (slot as PlanConfig).level
                val session = extra as String
                val minutes = StudyPlan.minutes(session, level)
                // An index of 0 or above uses colour p and a negative index such as -1 uses F.
                val badgeColor = if (index >= 0) {
                    LocalColorScheme.current.p
                } else {
                    LocalColorScheme.current.F
                }
                PlacementText(
                    "约 $minutes 分钟",
                    modifier = Modifier
                        .background(badgeColor, CircleShape)
                        .padding(horizontal = 8.dp, vertical = 1.dp),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.l,
                )
                // The recommended tag appears only for sessions listed in StudyPlan.defaults.
                if (StudyPlan.defaults.contains(session)) {
                    PlacementText(
                        "推荐",
                        modifier = Modifier
                            .background(LocalColorScheme.current.c, CircleShape)
                            .padding(horizontal = 8.dp, vertical = 1.dp),
                        color = LocalColorScheme.current.a,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.l,
                    )
                }
            }
        }
    }
}
