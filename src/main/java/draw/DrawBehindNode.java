package draw;

import app.ui.ModifierNode;
import app.node.ContentDrawScope;
import app.node.DrawModifierNode;

import app.functions.Function1;

public final class DrawBehindNode extends ModifierNode implements DrawModifierNode {
    public Function1 drawBlock;

    @Override // app.node.DrawModifierNode
    public final void draw(ContentDrawScope contentDrawScope) {
        // The block is drawn first, then the wrapped content is drawn on top of it.
        this.drawBlock.invoke(contentDrawScope);
        contentDrawScope.drawContent();
    }
}
