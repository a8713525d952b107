/*
 * Lets a delegatable Compose node handle key press and key release events separately, each
 * returning a boolean.
 */
package app.keys;

import android.view.KeyEvent;

import androidx.compose.ui.node.DelegatableNode;

public interface KeyHandler extends DelegatableNode {
	boolean onKeyDown(KeyEvent keyEvent);
	boolean onKeyUp(KeyEvent keyEvent);
}
