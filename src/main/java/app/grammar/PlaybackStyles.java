package app.grammar;

public abstract class PlaybackStyles {

    /**
     * Both are built once at class init from the shared blocks of kinds 0 and 1.
     */
    public static final V.b_2 accentStyle;
    public static final V.b_2 defaultStyle;

    static {
        defaultStyle = new V.b_2(ComposeBlock.renderBlock, false, -882585414);
        accentStyle = new V.b_2(ComposeBlock.finishBlock, false, -988310440);
    }
}
