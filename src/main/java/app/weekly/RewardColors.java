/*
 * Holds nine colors as packed longs and gives them value semantics. equals checks each field pair
 * through w_2.c. hashCode folds the fields into one int with multiplier 31. toString formats each
 * field through w_2.i into a "RewardColors(name=value, ...)" text. All fields are final, so an
 * instance never changes after construction.
 */
package app.weekly;

import g0.w_2;

import util.ComposeBuiltins;

/**
 * Reward card palette.
 */
public final class RewardColors {
    public final long gold;
    public final long goldDark;
    public final long onGold;
    public final long greenMid;
    public final long blueSoft;
    public final long blueDark;
    public final long fixSoft;
    public final long fixInk;
    public final long wood;

    /**
     * Arguments map to fields in declaration order; since every parameter is a long, swapping two
     * arguments swaps those colors without any compile error.
     */
    public RewardColors(long gold, long goldDark, long onGold, long greenMid, long blueSoft, long blueDark, long fixSoft,
            long fixInk, long wood) {
        this.gold = gold;
        this.goldDark = goldDark;
        this.onGold = onGold;
        this.greenMid = greenMid;
        this.blueSoft = blueSoft;
        this.blueDark = blueDark;
        this.fixSoft = fixSoft;
        this.fixInk = fixInk;
        this.wood = wood;
    }

    @Override
    public final boolean equals(Object o) {
        // Identical references return true before any field is compared.
        if (this == o) {
            return true;
        }
        // Rejects null and every non-RewardColors object; the class is final, so no subclass can
        // reach the cast.
        if (!(o instanceof RewardColors)) {
            return false;
        }
        RewardColors other = (RewardColors) o;
        // Fields are checked in declaration order, and the first mismatch returns false at once.
        if (!w_2.c(gold, other.gold)) {
            return false;
        }
        if (!w_2.c(goldDark, other.goldDark)) {
            return false;
        }
        if (!w_2.c(onGold, other.onGold)) {
            return false;
        }
        if (!w_2.c(greenMid, other.greenMid)) {
            return false;
        }
        if (!w_2.c(blueSoft, other.blueSoft)) {
            return false;
        }
        if (!w_2.c(blueDark, other.blueDark)) {
            return false;
        }
        if (!w_2.c(fixSoft, other.fixSoft)) {
            return false;
        }
        if (!w_2.c(fixInk, other.fixInk)) {
            return false;
        }
        if (!w_2.c(wood, other.wood)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int stableMarker = w_2.h;
        // Starts from Long.hashCode(gold) * 31 and folds goldDark through fixInk into it with
        // combineHash, passing 31 at every step.
        int result = ComposeBuiltins.combineHash(ComposeBuiltins.combineHash(ComposeBuiltins.combineHash(
                ComposeBuiltins.combineHash(ComposeBuiltins.combineHash(ComposeBuiltins.combineHash(
                        ComposeBuiltins.combineHash(Long.hashCode(gold) * 31, 31, goldDark), 31, onGold),
                        31, greenMid), 31, blueSoft), 31, blueDark), 31, fixSoft), 31, fixInk);
        // wood's hash is added to the folded result instead of going through combineHash.
        return Long.hashCode(wood) + result;
    }

    @Override
    public final String toString() {
        // Every color is formatted before the builder starts, so the text lists all nine fields in
        // declaration order.
        String goldText = w_2.i(gold);
        String goldDarkText = w_2.i(goldDark);
        String onGoldText = w_2.i(onGold);
        String greenMidText = w_2.i(greenMid);
        String blueSoftText = w_2.i(blueSoft);
        String blueDarkText = w_2.i(blueDark);
        String fixSoftText = w_2.i(fixSoft);
        String fixInkText = w_2.i(fixInk);
        String woodText = w_2.i(wood);
        // The pieces alternate a formatted value with the next label and close with ")", so the
        // text begins "RewardColors(gold=" followed by gold's formatted value and ", goldDark=".
        StringBuilder builder = ComposeBuiltins.startBuilder("RewardColors(gold=", goldText, ", goldDark=", goldDarkText, ", onGold=");
        ComposeBuiltins.appendAll(builder, onGoldText, ", greenMid=", greenMidText, ", blueSoft=");
        ComposeBuiltins.appendAll(builder, blueSoftText, ", blueDark=", blueDarkText, ", fixSoft=");
        ComposeBuiltins.appendAll(builder, fixSoftText, ", fixInk=", fixInkText, ", wood=");
        return ComposeBuiltins.appendAndBuild(builder, woodText, ")");
    }
}
