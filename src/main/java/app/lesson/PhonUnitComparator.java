/*
 * One Comparator class offering five orderings selected by kind. owner holds what each ordering
 * needs: a list of course ids, a ShopViewModel, or another comparator to refine. Kinds 1, 3 and
 * the default each call the comparator in owner first and only break its ties.
 */
package app.lesson;

import app.assessment.HomeScreenKt;
import com.dalrenex.talk.core.obteno.PhonUnit;
import java.util.Comparator;
import java.util.List;
import app.shop.ui.ShopItem;
import app.shop.ui.ShopViewModel;

public final class PhonUnitComparator implements Comparator {
    public final Object owner;
    public final int kind;

    public PhonUnitComparator(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The single-argument form always builds kind 3, a tie-breaker wrapped around the given
     * comparator.
     */
    public PhonUnitComparator(Comparator comparator) {
        this.kind = 3;
        this.owner = comparator;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (kind) {
            // Units rank by the position of their course id in the list. With the list [a, b], a
            // unit of course b ranks 1 and a unit of an unlisted course ranks 2.
            case 0:
                // Units of unknown courses sort after all listed courses
                int compareNullable = HomeScreenKt.compareNullable(((List)owner).indexOf(((PhonUnit)o1).getCourseId()) < 0 ? Integer.valueOf(((List)owner).size()) : Integer.valueOf(((List)owner).indexOf(((PhonUnit)o1).getCourseId())), ((List)owner).indexOf(((PhonUnit)o2).getCourseId()) < 0 ? Integer.valueOf(((List)owner).size()) : Integer.valueOf(((List)owner).indexOf(((PhonUnit)o2).getCourseId())));
                return compareNullable;
            case 1:
                // When the wrapped order ties, the units are compared by unitNo instead.
                int compare = ((PhonUnitComparator)owner).compare(o1, o2);
                int compareNullable2;
                if (compare == 0) {
                    compareNullable2 = HomeScreenKt.compareNullable(Integer.valueOf(((PhonUnit)o1).getUnitNo()), Integer.valueOf(((PhonUnit)o2).getUnitNo()));
                } else {
                    compareNullable2 = compare;
                }
                return compareNullable2;
            // With a balance of 100, an unowned item priced 100 ranks 0, one priced 150 ranks 1,
            // and any owned item ranks 2 whatever its price.
            case 2:
                // Affordable items first, then unaffordable ones, owned items last
                int intValue = ((ShopItem)o1).owned ? 2 : !((ShopItem)o1).owned && ((ShopItem)o1).price <= ((ShopViewModel)owner).getCoinBalance() ? 0 : 1;
                int compareNullable3 = HomeScreenKt.compareNullable(Integer.valueOf(intValue), ((ShopItem)o2).owned ? 2 : !((ShopItem)o2).owned && ((ShopItem)o2).price <= ((ShopViewModel)owner).getCoinBalance() ? 0 : 1);
                return compareNullable3;
            case 3:
                // Ties on the wrapped comparator are broken by y0.D_2.L applied to the c fields of
                // the two F0.p_2 values.
                int compare2 = ((Comparator) owner).compare(o1, o2);
                return compare2 == 0 ? y0.D_2.L.compare((((F0.p_2)o1).c), (((F0.p_2)o2).c)) : compare2;
            default:
                // When the wrapped order ties, the g fields of the two F0.p_2 values decide the
                // order.
                int compare3 = ((PhonUnitComparator)owner).compare(o1, o2);
                int compareNullable4;
                if (compare3 == 0) {
                    compareNullable4 = HomeScreenKt.compareNullable(Integer.valueOf(((F0.p_2)o1).g), Integer.valueOf(((F0.p_2)o2).g));
                } else {
                    compareNullable4 = compare3;
                }
                return compareNullable4;
        }
    }
}
