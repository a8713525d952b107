/*
 * Builds two composable lambdas once, in the static initialiser, each wrapping a ComposeBlock
 * singleton whose body at most skips its group.
 */
package app.grammar;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class PlaybackStyles {

    public static final ComposableLambda accentStyle;
    public static final ComposableLambda defaultStyle;

    static {
        // The int is passed as the lambda's key and false turns tracking off; defaultStyle wraps
        // renderBlock and accentStyle wraps finishBlock.
        defaultStyle = ComposableLambdaKt.composableLambdaInstance(-882585414, false, ComposeBlock.renderBlock);
        accentStyle = ComposableLambdaKt.composableLambdaInstance(-988310440, false, ComposeBlock.finishBlock);
    }
}
