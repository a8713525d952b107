package app.words.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridSlotCache
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composables.LocalScreenState
import app.fonts.AppFontFamily
import app.style.styledText
import app.style.themeColor
import java.util.ArrayList
import java.util.regex.Matcher

/** 标题区：插槽 + 星级 +「Level N」徽标 + 标题 + 副标题 + 附注 */
@Composable
fun ScreenHeader(
    title: String,
    subtitle: String,
    stage: Int? = null,
    index: Int? = null,
    badge: String = "",
    action: (@Composable () -> Unit)?,
) {
    // 报告页的 header 组件可经绑定覆写标题与副标题，未覆写时沿用参数
    val header = LocalScreenState.current
        ?.takeIf { it.id == "report" }?.getComponent("header")
    // resolveBinding falls back to the plain parameter when it returns null or there is no report
    // header.
    val bindings = mapOf("/screen/title" to title, "/screen/subtitle" to subtitle)
    val shownTitle = header?.resolveBinding("title", bindings) ?: title
    val shownSubtitle = header?.resolveBinding("subtitle", bindings) ?: subtitle

    Column(
        Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // 插槽下方留 8dp 间距
        if (action != null) Box(Modifier.padding(bottom = 8.dp)) { action() }
        if (stage != null) starRating(stage, size = 40f, space = 6f)
        if (index != null) {
            // The bottom padding sits outside the background, so the gap under the badge stays
            // unfilled. The inner padding sizes the pill around the text.
            Text(
                "Level $index",
                Modifier.padding(bottom = 6.dp)
                    .background(
                        Brush.linearGradient(listOf(Color(0xFFA560D6), Color(0xFF6B5BD6))),
                        RoundedCornerShape(18.dp),
                    )
                    .padding(horizontal = 22.dp, vertical = 8.dp),
                color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Bold, fontFamily = AppFontFamily,
                textAlign = TextAlign.Center, lineHeight = 45.sp,
            )
        }
        Text(
            styledText(shownTitle, FontWeight.Bold, FontFamily.Monospace),
            Modifier.padding(top = 4.dp),
            color = themeColor("gold-dark"), fontSize = 22.sp, fontWeight = FontWeight.Bold,
            fontFamily = AppFontFamily, textAlign = TextAlign.Center, lineHeight = 33.sp,
        )
        if (shownSubtitle.isNotEmpty()) mutedLabel(shownSubtitle)
        if (badge.isNotEmpty()) mutedLabel(badge)
    }
}

/** 进度阶段标签 */
fun stageLabel(maxStage: Int): String = when {
    // The branches rely on this ascending order. Zero and negative stages also fall into the first
    // label.
    maxStage <= 3 -> "启蒙阶段 · Pre-A1"
    maxStage <= 8 -> "入门阶段 · A1（剑桥1/2级）"
    maxStage <= 11 -> "基础阶段 · A2（剑桥3级）"
    maxStage <= 14 -> "提高阶段 · A2（剑桥KET）"
    else -> "强化阶段 · A2+ / B1（剑桥KET，衔接PET）"
}

/** 横向等分的词条卡：每格上为标题、下为说明，第二格起带分隔线 */
@Composable
fun ItemList(items: List<Pair<String, String>>) {
    val colors = MaterialTheme.colorScheme
    val shape = RoundedCornerShape(16.dp)
    // Clipping before the border keeps cell content inside the rounded corners. With an empty
    // list, only the bordered outline remains.
    Row(Modifier.fillMaxWidth().clip(shape).border(2.dp, colors.outlineVariant, shape)) {
        items.forEachIndexed { i, (term, description) ->
            val divider = if (i == 0) {
                Modifier
            } else {
                // The line sits at x=0, the left edge of the cell. Because it is applied before
                // the inner padding, it spans the full cell height.
                Modifier.drawBehind {
                    drawLine(colors.outlineVariant, Offset.Zero, Offset(0f, size.height), 2.dp.toPx())
                }
            }
            Column(
                Modifier.weight(1f, true).then(divider).padding(horizontal = 6.dp, vertical = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    term, color = colors.secondary, fontSize = 26.sp, fontWeight = FontWeight.Bold,
                    fontFamily = AppFontFamily, lineHeight = 39.sp,
                )
                Text(
                    styledText(description, FontWeight.Normal, FontFamily.Monospace),
                    color = colors.onSurfaceVariant, fontSize = 16.sp, fontWeight = FontWeight.Normal,
                    lineHeight = 24.sp,
                )
            }
        }
    }
}

/** 总量扣除列间隙后均分到各列，余数依次补给靠前的列 */
fun splitEvenly(parts: Int, cols: Int, gapPct: Int): ArrayList<Int> {
    // Gaps are taken off the total first. For example, parts=100, cols=3 and gapPct=3 give w=94,
    // each=31 and extra=1, so the list is [32, 31, 31]. Those sum to 94, and adding the two gaps
    // restores 100.
    val w = parts - (cols - 1) * gapPct
    // cols must be at least 1, because dividing by zero throws here.
    val each = w / cols
    val extra = w % cols
    val list = ArrayList<Int>(cols)
    for (i in 0 until cols) list.add((if (i < extra) 1 else 0) + each)
    return list
}

/** 小节标题：22sp 粗体 */
@Composable
fun SectionTitle(text: String) {
    PlacementText(
        text, weight = FontWeight.Bold, fontSize = 22.sp, lineHeight = 27.5.sp,
    )
}

/** 从 [from] 起查找下一处匹配 */
fun Matcher.findFrom(from: Int, input: CharSequence): MatcherResult? =
    if (find(from)) MatcherResult(this, input) else null

/** 以可保存的 LocaleHolder 接管 LocalLocale，并交给 block */
@Composable
fun ProvideLocale(block: @Composable (LocaleHolder) -> Unit) {
    val locale = app.LocalLocale.current
    // The saved holder is keyed on locale, so a new locale discards it and builds a fresh one. On
    // restore, the saved state is paired with the current locale, not the saved one.
    val held = rememberSaveable(
        locale,
        saver = Saver(save = { it.save() }, restore = { LocaleHolder(locale, it) }),
    ) { LocaleHolder(locale) }
    CompositionLocalProvider(app.LocalLocale provides held) { block(held) }
}

/**
 * The bounds are checked in ascending order, so the first bound not below n wins. For example, n=6
 * gives the text for 8. An n above 16 matches no entry, and first throws NoSuchElementException.
 */
fun levelDescription(n: Int): String = listOf(
    3 to "熟悉字母和拼读，读简单的绘本",
    5 to "积累常用单词，读简单的小故事",
    8 to "会讲事情的经过，读有情节的故事",
    11 to "会用长句表达想法，读更长的故事",
    14 to "掌握常用语法，独立写作",
    16 to "能独立流畅交流、沟通",
).first { n <= it.first }.second

/** 可滚动的纵向网格：按 columns 划分列槽，条目由 content 声明 */
@Composable
fun LevelCard(
    columns: GridCells,
    modifier: Modifier,
    state: LazyGridState = rememberLazyGridState(),
    contentPadding: PaddingValues,
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical,
    horizontalArrangement: Arrangement.Horizontal,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    content: LazyGridScope.() -> Unit,
) {
    // These keys are the inputs the slot calculation uses besides constraints. Changing any of
    // them rebuilds the cache.
    val slots = remember(columns, horizontalArrangement, contentPadding) {
        GridSlotCache { constraints ->
            calculateGridSlots(contentPadding, columns, horizontalArrangement, constraints)
        }
    }
    LazyGrid(
        modifier, state, slots, contentPadding, reverseLayout, flingBehavior, userScrollEnabled,
        verticalArrangement, horizontalArrangement, content,
    )
}
