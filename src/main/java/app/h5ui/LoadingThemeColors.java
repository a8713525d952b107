/*
 * Holds five long values and a boolean as one immutable value. equals, hashCode and toString each
 * cover the same six fields, so adding a field means updating all three.
 */
package app.h5ui;

import b.ComposeBuiltins;
import g0.w_2;

public final class LoadingThemeColors {
    public final boolean isDark;
    public final long bar;
    public final long halo;
    public final long skelBase;
    public final long skelShine;
    public final long track;

    /**
     * Arguments run skelBase, skelShine, halo, track, bar, isDark, which is not the field order;
     * all five colours are long, so a swapped pair still compiles.
     */
    public LoadingThemeColors(long skelBase, long skelShine, long halo, long track, long bar, boolean isDark) {
        this.skelBase = skelBase;
        this.skelShine = skelShine;
        this.halo = halo;
        this.track = track;
        this.bar = bar;
        this.isDark = isDark;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoadingThemeColors)) {
            return false;
        }
        LoadingThemeColors loadingThemeColors = (LoadingThemeColors) other;
        // Fields are compared through w_2.c in constructor order, and the method returns false at
        // the first mismatch; isDark is checked last with ==.
        if (!w_2.c(this.skelBase, loadingThemeColors.skelBase)) {
            return false;
        }
        if (!w_2.c(this.skelShine, loadingThemeColors.skelShine)) {
            return false;
        }
        if (!w_2.c(this.halo, loadingThemeColors.halo)) {
            return false;
        }
        if (!w_2.c(this.track, loadingThemeColors.track)) {
            return false;
        }
        if (!w_2.c(this.bar, loadingThemeColors.bar)) {
            return false;
        }
        return this.isDark == loadingThemeColors.isDark;
    }

    public int hashCode() {
        int seed = w_2.h;
        // Starts from Long.hashCode(skelBase) times 31, then passes skelShine, halo, track and bar
        // in that order through combineHash, each time with 31.
        int m = ComposeBuiltins.combineHash(ComposeBuiltins.combineHash(ComposeBuiltins.combineHash(ComposeBuiltins.combineHash(Long.hashCode(this.skelBase) * 31, 31, this.skelShine), 31, this.halo), 31, this.track), 31, this.bar);
        // The boolean hash is added last rather than multiplied, so isDark only shifts the sum.
        return Boolean.hashCode(this.isDark) + m;
    }

    public String toString() {
        String arg1 = w_2.i(this.skelBase);
        String arg2 = w_2.i(this.skelShine);
        String arg3 = w_2.i(this.halo);
        String arg4 = w_2.i(this.track);
        String arg5 = w_2.i(this.bar);
        // Each colour is rendered through w_2.i first, giving text of the form
        // LoadingThemeColors(skelBase=..., isDark=true).
        StringBuilder append = ComposeBuiltins.startStringBuilder("LoadingThemeColors(skelBase=", arg1, ", skelShine=", arg2, ", halo=");
        ComposeBuiltins.appendFields(append, arg3, ", track=", arg4, ", bar=");
        return ComposeBuiltins.finishBuilder(append.append(arg5).append(", isDark="), this.isDark, ")");
    }
}
