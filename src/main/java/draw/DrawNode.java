/*
 * Contract for a delegatable node that draws into a ContentDrawScope.
 */
package draw;

import app.node.ContentDrawScope;
import app.ui.DelegatableNode;

public interface DrawNode extends DelegatableNode {
    void draw(ContentDrawScope contentDrawScope);
}
