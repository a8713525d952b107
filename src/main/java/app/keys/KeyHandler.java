package app.keys;

import android.view.KeyEvent;

import y0.m_2;

/**
 * Presses and releases arrive through separate callbacks, each returning a boolean.
 */
public interface KeyHandler extends m_2 {
	boolean onKeyDown(KeyEvent keyEvent);
	boolean onKeyUp(KeyEvent keyEvent);
}
