/*
 * Builds eight V.b_2 keys once, when the class is first initialised, so every use reads the same
 * static instances. Each key pairs a ToolbarButtonLambda or ButtonLabelRenderer singleton with
 * false and its own fixed int. ReaderHeaderLambda passes backArrowKey to its back button.
 */
package app.lesson;

public abstract class ComposableCache {
    public static final V.b_2 backArrowKey;
    public static final V.b_2 closeKey;
    public static final V.b_2 deleteKey;
    public static final V.b_2 helpKey;
    public static final V.b_2 infoKey;
    public static final V.b_2 menuKey;
    public static final V.b_2 saveKey;
    public static final V.b_2 shareKey;

    static {
        // Each key wraps a singleton already held as a static field of its own class, so no new
        // lambda objects are made here.
        ToolbarButtonLambda backArrow = ToolbarButtonLambda.BACK_ARROW;
        backArrowKey = new V.b_2(backArrow, false, 822659080);
        ButtonLabelRenderer close = ButtonLabelRenderer.CLOSE;
        closeKey = new V.b_2(close, false, -1082940421);
        ButtonLabelRenderer menu = ButtonLabelRenderer.MENU;
        menuKey = new V.b_2(menu, false, 2049921671);
        ToolbarButtonLambda save = ToolbarButtonLambda.SAVE;
        saveKey = new V.b_2(save, false, 1602325346);
        ToolbarButtonLambda delete = ToolbarButtonLambda.DELETE;
        deleteKey = new V.b_2(delete, false, 1495342768);
        ToolbarButtonLambda share = ToolbarButtonLambda.SHARE;
        shareKey = new V.b_2(share, false, 2114756619);
        ToolbarButtonLambda help = ToolbarButtonLambda.HELP;
        helpKey = new V.b_2(help, false, 183921094);
        ToolbarButtonLambda info = ToolbarButtonLambda.INFO;
        infoKey = new V.b_2(info, false, 92196432);
    }
}
