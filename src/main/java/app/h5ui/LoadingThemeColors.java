package app.h5ui;


/**
 * Loading-screen colours plus a dark flag. Equality needs all five colours and isDark to match.
 */
public final class LoadingThemeColors {
    public final boolean isDark;
    public final long bar;
    public final long halo;
    public final long skelBase;
    public final long skelShine;
    public final long track;

    /**
     * Parameter order is skelBase, skelShine, halo, track, bar, isDark, unlike the field
     * declaration order; positional callers must follow it.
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
        if (this.skelBase != loadingThemeColors.skelBase) {
            return false;
        }
        if (this.skelShine != loadingThemeColors.skelShine) {
            return false;
        }
        if (this.halo != loadingThemeColors.halo) {
            return false;
        }
        if (this.track != loadingThemeColors.track) {
            return false;
        }
        if (this.bar != loadingThemeColors.bar) {
            return false;
        }
        // Reached only once all five colours match.
        return this.isDark == loadingThemeColors.isDark;
    }

    public int hashCode() {
        // Folds the five colours in constructor order with multiplier 31, then adds isDark's hash.
        int m = ((((Long.hashCode(this.skelBase) * 31 + Long.hashCode(this.skelShine)) * 31 + Long.hashCode(this.halo)) * 31 + Long.hashCode(this.track)) * 31 + Long.hashCode(this.bar)) * 31;
        return Boolean.hashCode(this.isDark) + m;
    }

    public String toString() {
        String arg1 = H5ThemeColors.colorText(this.skelBase);
        String arg2 = H5ThemeColors.colorText(this.skelShine);
        String arg3 = H5ThemeColors.colorText(this.halo);
        String arg4 = H5ThemeColors.colorText(this.track);
        String arg5 = H5ThemeColors.colorText(this.bar);
        // Output lists fields in constructor order, with isDark last.
        StringBuilder append = new StringBuilder("LoadingThemeColors(skelBase=").append(arg1).append(", skelShine=").append(arg2).append(", halo=");
        append.append(arg3).append(", track=").append(arg4).append(", bar=");
        return append.append(arg5).append(", isDark=").append(this.isDark).append(")").toString();
    }
}
