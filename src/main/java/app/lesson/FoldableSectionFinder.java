package app.lesson;

import com.dalrenex.talk.core.MapSectionGroup;

import java.util.List;
import java.util.ListIterator;

public final class FoldableSectionFinder implements Q2.a_2 {
    public final u.A_2 host;
    public final List sections;
    public final int offset;
    public final T0.b_2 measure;
    public final int minHeight;

    public FoldableSectionFinder(u.A_2 host, List list, int i, T0.b_2 measure, int i2) {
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
        Object visibleItems = this.host.g().j;
        // The iterator starts past the last visible item, so previous() walks from the bottom up.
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
            u.r item = (u.r) found;
            MapPathRow mapPathRow = (MapPathRow) E2.n_2.v0(sections, item.a - offset);
            // Visible items with no row at index minus offset are skipped rather than ending the
            // search.
            if (mapPathRow == null) {
                continue;
            }
            int top = item.m;
            float rowOffset = mapPathRow.rowOffset;
            // Example: with top 500, an f result of 120 and minHeight 400, 380 < 400 stops the
            // search at this item.
            if (top - this.measure.f(rowOffset) < this.minHeight) {
                break;
            }
        }
        u.r foundItem = (u.r) found;
        // If every item was passed, found is null and the method returns null.
        if (foundItem != null) {
            MapSectionGroup mapSectionGroup = ((MapPathRow) sections.get(foundItem.a - offset)).section;
            // A folded section gives null, the same as finding no row.
            if (!mapSectionGroup.getFold()) {
                group = mapSectionGroup;
            }
        }
        return group;
    }
}
