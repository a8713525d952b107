package app.lesson;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Keys built once when the class loads, each wrapping a shared label instance. ReaderHeaderLambda
 * passes backArrowKey instead of building new content.
 */
public abstract class ComposableCache {
    public static final ComposableLambda backArrowKey;
    public static final ComposableLambda closeKey;
    public static final ComposableLambda deleteKey;
    public static final ComposableLambda helpKey;
    public static final ComposableLambda infoKey;
    public static final ComposableLambda menuKey;
    public static final ComposableLambda saveKey;
    public static final ComposableLambda shareKey;

    static {
        ToolbarButtonLambda backArrow = ToolbarButtonLambda.BACK_ARROW;
        backArrowKey = ComposableLambdaKt.composableLambdaInstance(822659080, false, backArrow);
        // closeKey and menuKey wrap ButtonLabelRenderer instances rather than ToolbarButtonLambda,
        // and TRANSLATED_BACK_ARROW gets no key here.
        ButtonLabelRenderer close = ButtonLabelRenderer.CLOSE;
        closeKey = ComposableLambdaKt.composableLambdaInstance(-1082940421, false, close);
        ButtonLabelRenderer menu = ButtonLabelRenderer.MENU;
        menuKey = ComposableLambdaKt.composableLambdaInstance(2049921671, false, menu);
        ToolbarButtonLambda save = ToolbarButtonLambda.SAVE;
        saveKey = ComposableLambdaKt.composableLambdaInstance(1602325346, false, save);
        ToolbarButtonLambda delete = ToolbarButtonLambda.DELETE;
        deleteKey = ComposableLambdaKt.composableLambdaInstance(1495342768, false, delete);
        ToolbarButtonLambda share = ToolbarButtonLambda.SHARE;
        shareKey = ComposableLambdaKt.composableLambdaInstance(2114756619, false, share);
        ToolbarButtonLambda help = ToolbarButtonLambda.HELP;
        helpKey = ComposableLambdaKt.composableLambdaInstance(183921094, false, help);
        ToolbarButtonLambda info = ToolbarButtonLambda.INFO;
        infoKey = ComposableLambdaKt.composableLambdaInstance(92196432, false, info);
    }
}
