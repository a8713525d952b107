/*
 * Draws the reward UI for the weekly-goal and daily-task flows: claim buttons, post-claim
 * receipts, a week goal card with day dots and a progress meter, and an animated level-up sheet.
 * The claim sections share one rule: a receipt whose slot string matches the section's own slot
 * replaces the button. Otherwise a claimable flag shows the button, and otherwise nothing renders.
 * RewardsSlots builds those slot strings from a per-appearance token drawn from idCounter, so a
 * receipt reappears only where it was claimed. Colors come from rememberPalette, button labels and
 * receipt text pass through the caller's translate function, and the show* functions forward to
 * the composables above.
 */
package app.weekly

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.h5ui.tokenColor as h5Color
import app.lesson.titleFontFamily
import app.sheet.RewardSheet
import app.sheet.rememberRewardSheetState
import com.dalrenex.talk.core.weekly.LevelReward
import com.dalrenex.talk.core.weekly.RewardReceipt
import com.dalrenex.talk.core.weekly.RewardsState
import com.dalrenex.talk.core.weekly.WeekGoal
import com.dalrenex.talk.core.weekly.weekPresentation
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.launch

object RewardsUi {
    /**
     * Process-wide counter shared by every RewardsSlots call. Each new slotId takes the next value
     * (the first is 1), and that value becomes the token inside that slot's claim strings.
     */
    @JvmField
    val idCounter = AtomicLong()

    /**
     * Plays a rise-and-fade entrance for the level-up sheet body. Two Animatables, each going from
     * 0 to 1, drive the body's alpha (glow) and its vertical offset (rise). With animate off, both
     * jump straight to 1, so the body sits at rest and fully opaque.
     */
    @Composable
    fun LevelUpCelebrationModal(
        reward: LevelReward,
        onClose: () -> Unit,
        modifier: Modifier,
        animate: Boolean,
        translate: (String) -> String,
        body: @Composable (LevelReward) -> Unit,
    ) {
        val sheet = rememberRewardSheetState("level-up")
        val rise = remember { Animatable(0f) }
        val glow = remember { Animatable(0f) }
        val easing = CubicBezierEasing(0.25f, 0.1f, 0.25f, 1f)
        // The effect is keyed on the level and the animate flag, so a new level or a toggled flag
        // cancels any running animation and restarts this block.
        LaunchedEffect(reward.level, animate) {
            if (animate) {
                // Snapping to 0 first makes a replay start hidden and lowered, even if a previous
                // run had already reached 1.
                rise.snapTo(0f)
                glow.snapTo(0f)
                // rise runs in a child coroutine so it animates alongside glow rather than after
                // it. Both use the default tween length with the same easing.
                launch { rise.animateTo(1f, tween(easing = easing)) }
                glow.animateTo(1f, tween(easing = easing))
            } else {
                rise.snapTo(1f)
                glow.snapTo(1f)
            }
        }
        Column(
            modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // RewardSheet receives the sheet state and three content lambdas in this order: the
            // animated body, the level number and the close button.
            RewardSheet(
                sheet,
                {
                    Box(
                        Modifier.graphicsLayer {
                            alpha = glow.value
                            // The offset shrinks as rise grows: rise 0 puts the body 24dp lower,
                            // rise 0.5 gives 12dp, and rise 1 gives 0.
                            translationY = (1f - rise.value) * 24.dp.toPx()
                        },
                    ) {
                        body(reward)
                    }
                },
                {
                    Text(
                        text = reward.level.toString(),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Black,
                    )
                },
                {
                    // This button is never loading or compact and always shines; tapping it only
                    // calls onClose.
                    ClaimButton("🎉", "太棒啦～", false, false, true, translate, onClose)
                },
            )
        }
    }

    @Composable
    fun EditIcon(color: Color) {
        // Builds the pencil as a closed outline polygon plus a separate open segment across its
        // body, once, and reuses it on every recomposition.
        val pencil = remember {
            Path().apply {
                moveTo(4f, 20f)
                lineTo(8f, 20f)
                lineTo(19f, 9f)
                lineTo(15f, 5f)
                lineTo(4f, 16f)
                close()
                moveTo(13.5f, 6.5f)
                lineTo(17.5f, 10.5f)
            }
        }
        // Scaling the canvas also scales the stroke. For example, a 14dp canvas at 42px gives a
        // factor of 1.75, so the 2-unit stroke draws about 3.5px wide.
        Canvas(Modifier.size(14.dp)) {
            // The path is laid out on a 24x24 grid.
            scale(size.minDimension / 24f, pivot = Offset.Zero) {
                drawPath(
                    pencil,
                    color,
                    style = Stroke(width = 2f, cap = StrokeCap.Round, join = StrokeJoin.Round),
                )
            }
        }
    }

    /**
     * Shows two centered lines after a claim: a summary of what was granted, then the new coin
     * balance in a smaller size.
     */
    @Composable
    fun ReceiptLine(
        receipt: RewardReceipt,
        weekly: Boolean,
        compact: Boolean,
        translate: (String) -> String,
    ) {
        val fontSize = if (compact) 14.sp else 16.sp
        Column(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Weekly receipts lead with studied days and coins. Task receipts show coins and add
            // the growth part only when growth is nonzero, so growth 0 yields just the coin text.
            val summary = if (weekly) {
                "🎯 本周学了 ${receipt.studiedDays} 天 · 🍌 +${receipt.coins} 香蕉币"
            } else {
                val growth = if (receipt.growth != 0) " · 成长值 +${receipt.growth}" else ""
                "🍌 +${receipt.coins} 香蕉币$growth"
            }
            // The numbers are already inside the string handed to translate, so translate receives
            // the whole sentence with its values filled in.
            Text(
                text = translate(summary),
                color = rememberPalette().goldDark,
                fontSize = fontSize,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
            )
            // The balance line uses five sixths of the summary size: 16sp gives about 13.3sp and
            // 14sp gives about 11.7sp.
            Text(
                text = translate("现在一共 ${receipt.balance} 个香蕉币"),
                color = rememberPalette().goldDark,
                fontSize = fontSize * 0.833333f,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
            )
        }
    }

    /**
     * Draws a two-layer raised button. While loading, it dims to 70 percent alpha, ignores taps
     * and replaces the label with a fixed loading text. The icon is drawn through ShineText, so it
     * rocks only when shine is on.
     */
    @Composable
    fun ClaimButton(
        icon: String,
        label: String,
        loading: Boolean,
        compact: Boolean,
        shine: Boolean,
        translate: (String) -> String,
        onClick: () -> Unit,
    ) {
        val palette = rememberPalette()
        // The outer dark gold box has thicker bottom padding (4dp against 2dp on the other sides),
        // which shows as a lip under the lighter face. Its clickable uses no indication, so
        // presses draw no ripple, and the remembered interaction source keeps one instance across
        // recompositions.
        Box(
            Modifier
                .fillMaxWidth()
                .alpha(if (loading) 0.7f else 1f)
                .background(palette.goldDark, RoundedCornerShape(14.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = !loading,
                    role = Role.Button,
                    onClick = onClick,
                )
                .padding(2.dp, 2.dp, 2.dp, 4.dp),
        ) {
            // The inner corner radius of 12dp equals the outer 14dp minus the 2dp inset, so the
            // two rounded outlines stay parallel.
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(palette.gold, RoundedCornerShape(12.dp))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ShineText(icon, shine)
                // weight with fill false lets a long label shrink and wrap beside the icon without
                // stretching a short one. The centered spacedBy arrangement keeps the icon and
                // label grouped in the middle.
                Text(
                    text = translate(if (loading) "领取中…" else label),
                    modifier = Modifier.weight(1f, fill = false),
                    color = palette.onGold,
                    fontSize = if (compact) 14.sp else 16.sp,
                    fontWeight = FontWeight.Black,
                    fontFamily = titleFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = if (compact) 21.sp else 24.sp,
                )
            }
        }
    }

    /**
     * Shows the task and week claim sections for one place in the UI. The caller decides which
     * sections appear by setting the two flags passed to onOffer. A section then stays visible
     * while its reward is claimable, or while the receipt from this slot is present.
     */
    @Composable
    fun RewardsSlots(
        state: RewardsState,
        slotId: String,
        visible: Boolean,
        onOffer: (MutableState<Boolean>, MutableState<Boolean>) -> Unit,
        onWeekClaim: (String) -> Unit,
        onTasksClaim: (String) -> Unit,
        shine: Boolean,
        translate: (String) -> String,
    ) {
        // A fresh token per slot keeps receipts tied to this appearance of the slot.
        val token = rememberSaveable(slotId) { idCounter.incrementAndGet() }
        // The flags are keyed on token, so a new slotId starts with both sections hidden and no
        // offer sent. Because they are saveable, they survive recreation along with the token.
        val weekShown = rememberSaveable(token) { mutableStateOf(false) }
        val tasksShown = rememberSaveable(token) { mutableStateOf(false) }
        val offerSent = rememberSaveable(token) { mutableStateOf(false) }
        // The effect relaunches whenever visibility or the token changes, but offerSent limits the
        // callback to one call per token, even across recreation.
        LaunchedEffect(token, visible) {
            if (visible && !offerSent.value) {
                // Marking the offer as sent before calling out means a relaunch during or after
                // onOffer will not repeat it.
                offerSent.value = true
                onOffer(weekShown, tasksShown)
            }
        }
        // With slotId "home" and token 7, these become "home-tasks:7" and "home-week:7". The claim
        // callbacks receive these strings, and receipts are matched against them.
        val tasksSlot = "$slotId-tasks:$token"
        val weekSlot = "$slotId-week:$token"
        // After a claim here, claimable turns false but the receipt slot still matches, so this
        // slot keeps showing the receipt. Other slots reading the same state hide the section.
        val showTasks = visible && tasksShown.value &&
            (state.claimable || state.taskReceipt?.slot == tasksSlot)
        val showWeek = visible && weekShown.value &&
            (state.week?.claimable == true || state.weekReceipt?.slot == weekSlot)
        // The wrapping Column is added only when at least one section will render.
        if (showTasks || showWeek) {
            Column(Modifier.fillMaxWidth()) {
                if (showTasks) {
                    TaskRewardClaim(
                        claimable = state.claimable,
                        busy = state.taskBusy,
                        receipt = state.taskReceipt,
                        slot = tasksSlot,
                        shine = shine,
                        translate = translate,
                        onClaim = onTasksClaim,
                    )
                }
                if (showWeek) {
                    WeekRewardClaim(
                        state.week,
                        state.weekBusy,
                        state.weekReceipt,
                        weekSlot,
                        shine,
                        translate,
                        onWeekClaim,
                    )
                }
            }
        }
    }

    /**
     * Shows an emoji that rocks between -12 and 14 degrees and grows by up to 10 percent at the
     * far end of the swing. With shine off, no transition is created and the text stays unrotated
     * at normal size.
     */
    @Composable
    fun ShineText(value: String, shine: Boolean) {
        val angle = if (shine) {
            val transition = rememberInfiniteTransition(label = "original reward shine")
            val easing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)
            transition.animateFloat(
                initialValue = -12f,
                targetValue = -12f,
                animationSpec = infiniteRepeatable(
                    keyframes {
                        // One cycle lasts 900ms: -12 at 0ms, 14 at 450ms, then back to the -12
                        // target at 900ms, easing in and out on each half.
                        durationMillis = 900
                        -12f at 0 using easing
                        14f at 450 using easing
                    },
                ),
                label = "angle",
            ).value
        } else {
            0f
        }
        // Maps the angle range -12..14 onto a scale of 1.0..1.1: angle -12 gives 1.0, angle 1
        // gives 1.05 and angle 14 gives 1.1.
        val scale = if (shine) (12 + angle) / 26 * 0.1f + 1 else 1f
        Text(
            text = value,
            modifier = Modifier.graphicsLayer {
                rotationZ = angle
                scaleX = scale
                scaleY = scale
            },
            fontSize = 22.sp,
            lineHeight = 33.sp,
        )
    }

    /**
     * A matching receipt takes priority over the button. If the receipt does not match and the
     * reward is not claimable, nothing is emitted. The slot passed to onClaim is the same one
     * compared against receipt.slot.
     */
    @Composable
    fun TaskRewardClaim(
        claimable: Boolean,
        busy: Boolean,
        receipt: RewardReceipt?,
        slot: String = "tasks",
        compact: Boolean = false,
        shine: Boolean = true,
        translate: (String) -> String,
        onClaim: (String) -> Unit,
    ) {
        if (receipt != null && receipt.slot == slot) {
            ReceiptLine(receipt, false, compact, translate)
        } else if (claimable) {
            ClaimButton("🍌", "领取今天的任务奖励", busy, compact, shine, translate) { onClaim(slot) }
        }
    }

    /**
     * Draws the week goal card: a header row with an optional edit icon, then a subtitle, one dot
     * per day, an animated progress meter and, at the bottom, the claim button or receipt.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun GoalPanel(
        goal: WeekGoal?,
        studyDays: List<String>,
        busy: Boolean,
        receipt: RewardReceipt?,
        slot: String,
        compact: Boolean,
        editable: Boolean,
        shine: Boolean,
        translate: (String) -> String,
        onEdit: () -> Unit,
        onClaim: (String) -> Unit,
        modifier: Modifier,
    ) {
        // With no goal, the panel emits nothing at all, including the header row.
        if (goal == null) return
        // The subtitle, day entries, percent and claim label all come from this single
        // presentation value.
        val presentation = weekPresentation(goal, studyDays)
        val palette = rememberPalette()
        val colors = MaterialTheme.colorScheme
        val labelSize = 13.sp
        Column(modifier) {
            FlowRow(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // GoalRow is built on each composition and its Content is composed inside the
                // FlowRow, so it wraps together with the edit icon.
                with(GoalRow(translate, presentation, compact, palette, onEdit, 14.sp)) { Content() }
                if (editable) {
                    Box(Modifier.clickable(onClick = onEdit)) {
                        EditIcon(palette.blueDark)
                    }
                }
            }
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(colors.surface, RoundedCornerShape(18.dp))
                    .border(2.dp, colors.outlineVariant, RoundedCornerShape(18.dp))
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text(
                    text = translate(presentation.subtitle),
                    color = colors.onSurfaceVariant,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 21.sp,
                )
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    for (day in presentation.days) {
                        Column(
                            Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(3.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            val green = palette.green
                            // Any kind other than the three named ones falls back to the outline
                            // color, with white text.
                            val dayColor = when (day.kind) {
                                "on" -> green
                                "plan" -> palette.blueSoft
                                "miss" -> palette.fixSoft
                                else -> colors.outlineVariant
                            }
                            var dot = Modifier.size(30.dp)
                            // The today ring is drawn behind the dot. A green circle reaches 4dp
                            // past the 15dp radius, then a surface circle covers up to 2dp past
                            // it. This leaves a 2dp green ring with a 2dp gap around the dot.
                            if (day.isToday) {
                                val surface = colors.surface
                                dot = dot.then(
                                    Modifier.drawBehind {
                                        drawCircle(green, radius = size.minDimension / 2f + 4.dp.toPx())
                                        drawCircle(surface, radius = size.minDimension / 2f + 2.dp.toPx())
                                    },
                                )
                            }
                            Box(
                                dot
                                    .background(dayColor, CircleShape)
                                    .then(
                                        if (day.kind == "plan") {
                                            // Planned days also get a 2dp border in the theme's
                                            // secondary color.
                                            Modifier.border(2.dp, colors.secondary, CircleShape)
                                        } else Modifier,
                                    ),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = day.mark,
                                    color = if (day.kind == "miss") palette.fixInk else Color.White,
                                    fontSize = labelSize,
                                    fontWeight = FontWeight.Black,
                                    lineHeight = labelSize * 1.5f,
                                )
                            }
                            Text(
                                text = day.label,
                                color = if (day.isToday) colors.primary else colors.onSurfaceVariant,
                                fontSize = labelSize,
                                fontWeight = FontWeight.Bold,
                                lineHeight = labelSize * 1.5f,
                            )
                        }
                    }
                }
                // Animates toward the new fill over 500ms whenever percent changes; for example, a
                // percent of 60 gives a target of 0.6.
                val meter by animateFloatAsState(
                    targetValue = presentation.percent / 100f,
                    animationSpec = tween(500, easing = CubicBezierEasing(0.25f, 0.1f, 0.25f, 1f)),
                    label = "original weekly meter",
                )
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                        .background(colors.outlineVariant, RoundedCornerShape(99.dp))
                        .semantics {
                            // Accessibility reports the target value right away rather than the
                            // animated one.
                            progressBarRangeInfo = ProgressBarRangeInfo(presentation.percent / 100f, 0f..1f)
                        },
                ) {
                    // The coerce keeps the fraction in 0..1, so a percent over 100 shows a full
                    // bar and a negative one shows an empty bar.
                    Box(
                        Modifier
                            .fillMaxWidth(meter.coerceIn(0f, 1f))
                            .fillMaxHeight()
                            .background(palette.gold, RoundedCornerShape(99.dp)),
                    )
                }
                // Applies the same receipt-over-button rule as TaskRewardClaim, but with the
                // weekly receipt text.
                if (receipt != null && receipt.slot == slot) {
                    ReceiptLine(receipt, true, compact, translate)
                } else if (goal.claimable) {
                    ClaimButton("🎯", presentation.claimLabel, busy, compact, shine, translate) { onClaim(slot) }
                }
            }
        }
    }

    /**
     * Shows the week claim without the goal panel: the receipt for this slot first, otherwise the
     * button when the goal exists and is claimable, always at full size.
     */
    @Composable
    fun WeekRewardClaim(
        goal: WeekGoal?,
        busy: Boolean,
        receipt: RewardReceipt?,
        slotId: String,
        shine: Boolean,
        translate: (String) -> String,
        onClaim: (String) -> Unit,
    ) {
        if (receipt != null && receipt.slot == slotId) {
            ReceiptLine(receipt, true, false, translate)
        } else if (goal != null && goal.claimable) {
            // Only the claim label is needed here, so the presentation is computed from the goal
            // alone, without study days.
            val claimLabel = weekPresentation(goal).claimLabel
            ClaimButton("🎯", claimLabel, busy, false, shine, translate) { onClaim(slotId) }
        }
    }

    // The names that RewardsPanel, LevelRewardContent and the restart lambdas (WeekGoalComposable,
    // ReceiptGoalComposable, ReceiptListComposable, RewardReceiptComposable, TitleComposable) call.
    @JvmStatic
    @Composable
    fun showWeekGoal(
        goal: WeekGoal?, studyDays: List<String>, busy: Boolean, receipt: RewardReceipt?, slot: String?, compact: Boolean,
        editable: Boolean, shine: Boolean, translate: (String) -> String, onEdit: () -> Unit, onClaim: (String) -> Unit, modifier: Modifier?,
    ) = GoalPanel(goal, studyDays, busy, receipt, slot ?: "week", compact, editable, shine, translate, onEdit, onClaim, modifier ?: Modifier)

    /**
     * Forwards to LevelUpCelebrationModal, passing uiText as its translate function.
     */
    @Composable
    fun showLevelUp(
        reward: LevelReward, onClose: () -> Unit, modifier: Modifier, animate: Boolean, uiText: (String) -> String,
        body: @Composable (LevelReward) -> Unit,
    ) = LevelUpCelebrationModal(reward, onClose, modifier, animate, uiText, body)

    /**
     * Forwards to WeekRewardClaim with the same arguments and is callable from Java as a static
     * method.
     */
    @JvmStatic
    @Composable
    fun showWeekSection(goal: WeekGoal?, busy: Boolean, receipt: RewardReceipt?, slotId: String, shine: Boolean, translate: (String) -> String, onClaim: (String) -> Unit) =
        WeekRewardClaim(goal, busy, receipt, slotId, shine, translate, onClaim)

    /**
     * Keeps the same defaults as TaskRewardClaim, so callers may omit slot, compact and shine.
     */
    @JvmStatic
    @Composable
    fun showTasksSection(
        claimable: Boolean, busy: Boolean, receipt: RewardReceipt?, slot: String = "tasks", compact: Boolean = false,
        shine: Boolean = true, uiText: (String) -> String, onClaim: (String) -> Unit,
    ) = TaskRewardClaim(claimable, busy, receipt, slot, compact, shine, uiText, onClaim)

    /**
     * Forwards to ReceiptLine unchanged.
     */
    @JvmStatic
    @Composable
    fun showReceiptLine(receipt: RewardReceipt, weekly: Boolean, compact: Boolean, translate: (String) -> String) =
        ReceiptLine(receipt, weekly, compact, translate)

    /**
     * Forwards to ClaimButton unchanged.
     */
    @JvmStatic
    @Composable
    fun showClaimButton(icon: String, label: String, loading: Boolean, compact: Boolean, shine: Boolean, translate: (String) -> String, onClick: () -> Unit) =
        ClaimButton(icon, label, loading, compact, shine, translate, onClick)

    /**
     * No remember is used here: every call builds a new RewardColors by looking up each token
     * name. ReceiptLine, for example, calls this twice and so does the lookups twice.
     */
    @Composable
    fun rememberPalette(): RewardColors =
        RewardColors(
            gold = h5Color("gold"),
            goldDark = h5Color("gold-dark"),
            onGold = h5Color("on-gold"),
            green = h5Color("green-mid"),
            blueSoft = h5Color("blue-soft"),
            blueDark = h5Color("blue-dark"),
            fixSoft = h5Color("fix-soft"),
            fixInk = h5Color("fix-ink"),
            wood = h5Color("wood"),
        )
}
