package app.grammar;

public abstract class ThemeStyles {

    /**
     * Set once at class init to wrap BlankContent.INSTANCE.
     */
    public static final V.b_2 baseStyle;

    static {
        ComposeBlock block = ComposeBlock.defaultBlock;
        new V.b_2(block, false, -817150464);
        BlankContent blank = BlankContent.INSTANCE;
        baseStyle = new V.b_2(blank, false, 789527421);
    }
}
