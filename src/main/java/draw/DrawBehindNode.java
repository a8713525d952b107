package draw;

import app.ui.ModifierNode;
import app.node.ContentDrawScope;
import app.node.DrawModifierNode;

import app.functions.Function1;

public final class DrawBehindNode extends ModifierNode implements DrawModifierNode {
    public Function1 drawBlock;

    @Override // app.node.DrawModifierNode
    public final void draw(ContentDrawScope contentDrawScope) {
        // drawContent is never called here, so this node does not draw the wrapped content itself.
        this.drawBlock.invoke(contentDrawScope);
    }
}
