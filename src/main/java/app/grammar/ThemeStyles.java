/*
 * Builds composable lambdas once, in the static initialiser: one wraps ComposeBlock.defaultBlock
 * and one wraps the BlankContent singleton, and only the second is kept in baseStyle.
 */
package app.grammar;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ThemeStyles {

    public static final ComposableLambda baseStyle;

    static {
        ComposeBlock block = ComposeBlock.defaultBlock;
        ComposableLambdaKt.composableLambdaInstance(-817150464, false, block);
        BlankContent blank = BlankContent.INSTANCE;
        // The key differs from the one used above, and false again turns tracking off.
        baseStyle = ComposableLambdaKt.composableLambdaInstance(789527421, false, blank);
    }
}
