/*
 * Hands drawing entirely to drawBlock, so the wrapped content appears only if the block itself
 * calls drawContent.
 */
package draw;

import app.ui.ModifierNode;
import app.node.ContentDrawScope;
import app.node.DrawModifierNode;

import app.functions.Function1;

public final class DrawWithContentNode extends ModifierNode implements DrawModifierNode {
    public Function1 drawBlock;

    @Override // app.node.DrawModifierNode
    public final void draw(ContentDrawScope contentDrawScope) {
        this.drawBlock.invoke(contentDrawScope);
    }
}
