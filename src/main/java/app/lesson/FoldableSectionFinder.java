/*
 * Finds the map section group at a threshold line in a lazy list of MapPathRow entries. The list
 * state's visible items are scanned from last to first, and each is matched to the row at its
 * index minus offset. The first item whose top edge, less the row's own offset scaled by density,
 * lies below minHeight settles the answer. Null comes back when no visible item qualifies or when
 * its section is folded.
 */
package app.lesson;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.unit.Density;
import com.dalrenex.talk.core.MapSectionGroup;
import java.util.List;
import java.util.ListIterator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class FoldableSectionFinder implements Function0 {
    public final LazyListState host;
    public final List sections;
    public final int offset;
    public final Density measure;
    public final int minHeight;

    public FoldableSectionFinder(LazyListState host, List list, int i, Density measure, int i2) {
        this.host = host;
        this.sections = list;
        this.offset = i;
        this.measure = measure;
        this.minHeight = i2;
    }

    // Walks the visible items from the bottom and returns the section of the last row
    // that sits above minHeight, unless that section is folded.
    @Override
    public final Object invoke() {
        Object visibleItems = this.host.getLayoutInfo().getVisibleItemsInfo();
        ListIterator iterator = ((List) visibleItems).listIterator(((List) visibleItems).size());
        List sections;
        int offset;
        MapSectionGroup group;
        Object found;
        while (true) {
            boolean hasPrevious = iterator.hasPrevious();
            sections = this.sections;
            offset = this.offset;
            group = null;
            if (!hasPrevious) {
                found = null;
                break;
            }
            found = iterator.previous();
            LazyListItemInfo item = (LazyListItemInfo) found;
            MapPathRow mapPathRow = (MapPathRow) CollectionsKt.getOrNull(sections, item.getIndex() - offset);
            if (mapPathRow == null) {
                continue;
            }
            int top = item.getOffset();
            float rowOffset = mapPathRow.getRowOffset();
            // E.g. top 300 with rowOffset 40 at density 2.5 gives 300 - 100 = 200, which against a
            // minHeight of 250 stops the scan on this item.
            if (top - Math.round(rowOffset * this.measure.getDensity()) < this.minHeight) {
                break;
            }
        }
        LazyListItemInfo foundItem = (LazyListItemInfo) found;
        if (foundItem != null) {
            // get cannot go out of range here, because the loop only breaks on an item whose index
            // getOrNull already mapped to a row.
            MapSectionGroup mapSectionGroup = ((MapPathRow) sections.get(foundItem.getIndex() - offset)).getSection();
            if (!mapSectionGroup.getFold()) {
                group = mapSectionGroup;
            }
        }
        return group;
    }
}
