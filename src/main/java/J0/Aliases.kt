// Aliases of the obfuscated package J0 onto androidx.compose.ui.text.android.selection, for the
// first-commit lines. (WordIterator's a(offset) and e are its private checkOffsetIsValid and iterator.)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package J0

import androidx.compose.ui.text.android.selection.SegmentFinder
import androidx.compose.ui.text.android.selection.WordIterator

internal typealias e_2 = SegmentFinder
internal typealias f_2 = WordIterator
