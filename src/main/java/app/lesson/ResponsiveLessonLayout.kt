/*
 * Picks between a side-by-side layout and a stacked layout from the space given by a
 * BoxWithConstraints scope. The map and book content are built the same way in both layouts. Only
 * their arrangement, padding and spacing change with the measured width and height.
 */
package app.lesson

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp
import app.composables.LearningSurface
import app.composables.renderScreenLayout
import app.focus.FieldFocus
import app.map.interaction.withFocusScroll
import app.ui.home.LessonPalette

internal class ResponsiveLessonLayout(
  @get:JvmName("contentPadding") val contentPadding: ProgressHost,
  @get:JvmName("title") val title: String,
  @get:JvmName("colors") val colors: LessonPalette,
  @get:JvmName("snackbarHost") val snackbarHost: LearningSurface,
  @get:JvmName("header") val header: (String) -> Unit,
  @get:JvmName("progress") val progress: LoginState,
  @get:JvmName("detailsFactory") val detailsFactory: (String) -> Unit,
  @get:JvmName("firstFocus") val firstFocus: FieldFocus,
  @get:JvmName("secondFocus") val secondFocus: FieldFocus,
  @get:JvmName("progressFactory") val progressFactory: (String) -> Unit,
  @get:JvmName("onBack") val onBack: () -> Unit,
  @get:JvmName("onOpen") val onOpen: () -> Unit,
  @get:JvmName("onShare") val onShare: (String) -> Unit,
  @get:JvmName("action") val action: @Composable () -> Unit,
  @get:JvmName("onRetry") val onRetry: () -> Unit,
) {
  @Composable
  operator fun invoke(scope: BoxWithConstraintsScope) {
    // Landscape needs both enough width and a wider-than-tall box. For example, 800×400 dp is
    // landscape, while 600×300 or 700×900 is not.
    val landscape: Boolean = (scope.maxWidth >= 640.dp) && (scope.maxWidth > scope.maxHeight);
    // Short landscape boxes, such as 800×480, get tighter padding and spacing, and their content
    // is aligned to the top instead of centered.
    val compactLandscape: Boolean = landscape && (scope.maxHeight <= 500.dp);
    // The gutter is 2.5% of the width, clamped to 16–30 dp. At 800 dp this gives 20 dp, and at
    // 1400 dp it gives 35 dp, clamped to 30. Portrait always uses 16 dp.
    val landscapeGutter: Dp = if (landscape) ((scope.maxWidth * 0.025f)).coerceIn(16.dp, 30.dp) else 16.dp;
    // Both content blocks are built once here, so the two branches below show identical map and
    // book content.
    val map: @Composable () -> Unit = { HomeScreenLambda(landscape, title, colors); };
    val book: @Composable () -> Unit = {
      BookScreenContent(landscape, snackbarHost, header, progress, detailsFactory, firstFocus, secondFocus, progressFactory, onBack, onOpen, onShare, action, colors, onRetry);
    };
    when {
      landscape -> {
        // The minimum height equals the box height, so the content fills at least the visible area
        // before any scrolling.
        Row(
          modifier = Modifier.fillMaxWidth().heightIn(min = scope.maxHeight).withFocusScroll(contentPadding)
            .padding(horizontal = landscapeGutter, vertical = if (compactLandscape) 20.dp else 24.dp),
          horizontalArrangement = Arrangement.spacedBy(if (compactLandscape) 32.dp else 40.dp),
          verticalAlignment = if (compactLandscape) Alignment.Top else Alignment.CenterVertically,
        ) {
          // The map sits in a side panel that takes its own width. The book gets weight 1f, so it
          // fills whatever width remains in the row.
          renderScreenLayout(snackbarHost, { MapSidePanel(map, compactLandscape, contentPadding); });
          Box(Modifier.weight(1f)) { book(); }
        }
      }
      else -> {
        // In portrait the map is stacked above the book with a fixed 28 dp gap, and both are
        // centered horizontally.
        Column(
          modifier = Modifier.fillMaxWidth().heightIn(min = scope.maxHeight).withFocusScroll(contentPadding)
            .padding(horizontal = landscapeGutter, vertical = 32.dp),
          verticalArrangement = Arrangement.spacedBy(28.dp),
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          renderScreenLayout(snackbarHost, map);
          book();
        }
      }
    };
  }
}
