/*
 * Draws the shop's character selector and, below it, the outfit area for the selected character. A
 * row of equal-width tabs, one per character from drawerState, highlights the tab whose code
 * matches categoryContentDescription. Clicking a tab runs a LessonActionLambda for that character
 * unless the view model is busy. Beneath the tabs, a vertically scrolling column holds the
 * selected-character card, the outfit summary and the catalog. Wide layouts stack these, while
 * other layouts split them into a fixed side column beside the catalog. The file-level suppression
 * lets the code use ColumnScopeInstance, which the layout library does not expose publicly, to
 * give that column a weight outside a ColumnScope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.shop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composables.LearningSurface
import app.lesson.LessonActionLambda
import app.map.interaction.ShopComposables
import com.dalrenex.talk.core.wardrobe.Outfit

/**
 * Everything the panel draws comes from these constructor values, which stay fixed for the
 * instance. Live values such as the busy state are read from drawerState during composition.
 * isCompact and isWide only choose sizes and arrangement, and wherever both are tested, isCompact
 * is checked first. The values not used here are handed unchanged to ShopComposables.
 */
class OutfitPanel(
    private val isCompact: Boolean,
    private val isWide: Boolean,
    private val drawerState: ShopViewModel,
    private val categoryContentDescription: ShopCharacter,
    private val activeScreenId: LearningSurface,
    private val stringLookup: (String) -> String,
    private val onBackToLevel: Boolean,
    private val frog: String,
    private val dress: Outfit,
    private val hat: Map<*, *>,
    val onBackToSelect: ShopItem?,
    private val lessons: Map<*, *>,
    private val unlockedIdsByCharacter: Long
) : @Composable () -> Unit {
    /**
     * Emits two sibling layouts with no container of its own, so the caller decides how they
     * stack. The weighted column only takes the leftover height when the caller is a Column.
     */
    @Composable
    override fun invoke() {
        // Vertical padding depends on the layout: compact gets 4/4dp, wide gets 8/12dp and all
        // others get 12/16dp. Because isCompact is checked first, a panel that is both compact and
        // wide gets 4/4dp.
        Row(
            modifier = Modifier.padding(
                top = when { isCompact -> 4.dp; isWide -> 8.dp; else -> 12.dp },
                bottom = when { isCompact -> 4.dp; isWide -> 12.dp; else -> 16.dp },
            ),
            horizontalArrangement = Arrangement.spacedBy(if (isWide) 5.dp else 8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Creates one tab per character, in the order getCharacters returns them. Each tab has
            // weight 1f, so the row's width is split equally between tabs.
            drawerState.getCharacters().forEach { character ->
                val selected = categoryContentDescription.code == character.code
                // Each tab carries a test tag built from the character code and a minimum height
                // of 44dp when compact or 58dp otherwise. Its background and border colours depend
                // on whether it is selected, and a selected semantics flag is set for
                // accessibility services. Its click handler shows no ripple and is disabled while
                // drawerState.isBusy() is true.
                Box(
                    modifier = Modifier.testTag("shop-character:${character.code}")
                        .weight(1f)
                        .heightIn(min = if (isCompact) 44.dp else 58.dp)
                        .background(
                            if (selected) MaterialTheme.colorScheme.secondaryContainer
                            else MaterialTheme.colorScheme.surface,
                            RoundedCornerShape(12.dp),
                        )
                        .border(
                            2.dp,
                            if (selected) MaterialTheme.colorScheme.secondary
                            else MaterialTheme.colorScheme.outlineVariant,
                            RoundedCornerShape(12.dp),
                        )
                        .semantics { this.selected = selected }
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = !drawerState.isBusy(),
                            onClick = LessonActionLambda(activeScreenId, drawerState, character, 26),
                        )
                        .padding(horizontal = 8.dp, vertical = 6.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Wide layouts stack the avatar above a 14sp name; other layouts place them
                    // side by side with a 16sp name.
                    if (isWide) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(2.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The avatar size comes from the size flags and is chosen inside
                            // OutfitPanelAvatarCard.
                            OutfitPanelAvatarCard(
                                character,
                                isCompact,
                                isWide,
                                drawerState,
                                categoryContentDescription
                            )
                            // The character's name is a key passed through stringLookup. The
                            // selected tab uses the on-container colour so the text contrasts with
                            // that tab's background.
                            Text(
                                stringLookup(character.name),
                                color = if (selected) MaterialTheme.colorScheme.onSecondaryContainer
                                else MaterialTheme.colorScheme.onSurface,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                lineHeight = 21.sp,
                            )
                        }
                    } else {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            OutfitPanelAvatarCard(
                                character,
                                isCompact,
                                isWide,
                                drawerState,
                                categoryContentDescription
                            )
                            // Only the font size and line height differ from the name in the wide
                            // branch.
                            Text(
                                stringLookup(character.name),
                                color = if (selected) MaterialTheme.colorScheme.onSecondaryContainer
                                else MaterialTheme.colorScheme.onSurface,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                lineHeight = 24.sp,
                            )
                        }
                    }
                }
            }
        }
        // Takes the remaining height of the column this panel is placed in.
        Column(
            modifier = with(ColumnScopeInstance) { Modifier.weight(1f) }
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
        ) {
            // In wide layouts, the card and the summary share a row, and the catalog sits beneath
            // them at the column's full width.
            if (isWide) {
                Row(
                    modifier = Modifier.padding(bottom = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    ShopComposables.SelectedCharacterCard(
                        categoryContentDescription,
                        onBackToLevel,
                        isCompact,
                        isWide,
                        drawerState
                    )
                    // The summary is centred in whatever width the card leaves.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.Center,
                    ) {
                        ShopComposables.OutfitSummary(
                            stringLookup,
                            frog,
                            dress,
                            drawerState
                        )
                    }
                }
                // Both branches pass the catalog the same arguments; only the layout around it
                // differs.
                ShopComposables.OutfitCatalog(
                    stringLookup,
                    drawerState,
                    categoryContentDescription,
                    hat,
                    isWide,
                    onBackToSelect,
                    activeScreenId,
                    dress,
                    lessons,
                    unlockedIdsByCharacter
                )
            } else {
                // In other layouts, a fixed side column sits at the start of the row, beside the
                // catalog. The column is 150dp wide when compact and 220dp otherwise, with a gap
                // of 12dp or 24dp.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(if (isCompact) 12.dp else 24.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Column(
                        modifier = Modifier.width(if (isCompact) 150.dp else 220.dp)
                            .padding(top = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        ShopComposables.SelectedCharacterCard(
                            categoryContentDescription,
                            onBackToLevel,
                            isCompact,
                            isWide,
                            drawerState
                        )
                        ShopComposables.OutfitSummary(
                            stringLookup,
                            frog,
                            dress,
                            drawerState
                        )
                    }
                    // The catalog takes the rest of the row's width and is pinned to the top-start
                    // corner.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        ShopComposables.OutfitCatalog(
                            stringLookup,
                            drawerState,
                            categoryContentDescription,
                            hat,
                            isWide,
                            onBackToSelect,
                            activeScreenId,
                            dress,
                            lessons,
                            unlockedIdsByCharacter
                        )
                    }
                }
            }
        }
    }

    /**
     * Its parameters shadow the class properties of the same names, so it uses whatever the call
     * site passes. Both call sites pass the class's own values.
     */
    @Composable
    private fun OutfitPanelAvatarCard(
        character: ShopCharacter,
        isCompact: Boolean,
        isWide: Boolean,
        drawerState: ShopViewModel,
        categoryContentDescription: ShopCharacter,
    ) {
        // Compact is checked first, so a panel that is both compact and wide gets 30, wide alone
        // gets 36 and neither gets 42.
        val smallIconSize = if (isCompact) 30f else if (isWide) 36f else 42f
        ShopComposables.CharacterAvatar(
            drawerState,
            categoryContentDescription,
            character.code,
            smallIconSize,
            false,
            false
        )
    }
}
