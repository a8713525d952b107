/*
 * Holds keyboard key identifiers as raw long codes. A static initializer fills a handful of named
 * constants from numeric inputs, and a KeyCode instance wraps one such long. Callers can compare
 * raw codes with equalCodes, or wrap them and rely on equals and hashCode. Both of those depend
 * only on the wrapped value, so two wrappers of the same number behave as the same key in sets and
 * maps.
 */
package app.keys;

import Z1.l_2;

import util.ComposeBuiltins;

public final class KeyCode {
	/**
	 * Set to the plain int 0 instead of through the conversion call used for every other constant,
	 * so this is the only int-typed constant here.
	 */
	public static final int KEY_UNKNOWN;
	public static final long KEY_BACK;
	public static final long KEY_DPAD_UP;
	public static final long KEY_DPAD_DOWN;
	public static final long KEY_DPAD_LEFT;
	public static final long KEY_DPAD_RIGHT;
	public static final long KEY_DPAD_CENTER;
	public static final long KEY_TAB;
	public static final long KEY_ENTER;
	public static final long KEY_ESCAPE;
	public static final long KEY_PAGE_UP;
	public static final long KEY_PAGE_DOWN;
	public static final long KEY_NUMPAD_ENTER;
	/**
	 * The raw code this instance wraps; it is the only state, so equality, hashing and the text
	 * form all derive from it.
	 */
	public final long value;

	// Builds the key codes from their platform numbers; only some results are kept.
	static {
		KEY_UNKNOWN = 0;
		// Results of the unassigned calls are discarded; only the assignments in this block decide
		// the values of the named constants.
		l_2.c(0);
		l_2.c(1);
		l_2.c(2);
		l_2.c(3);
		KEY_BACK = l_2.c(4);
		// Batched calls take five numbers at a time and none of their results are kept; every
		// assigned constant comes from a single-number call.
		ComposeBuiltins.createKeyCodes(259, 260, 261, 262, 263);
		ComposeBuiltins.createKeyCodes(280, 281, 282, 283, 5);
		l_2.c(6);
		KEY_DPAD_UP = l_2.c(19);
		KEY_DPAD_DOWN = l_2.c(20);
		KEY_DPAD_LEFT = l_2.c(21);
		KEY_DPAD_RIGHT = l_2.c(22);
		KEY_DPAD_CENTER = l_2.c(23);
		ComposeBuiltins.createKeyCodes(268, 269, 270, 271, 24);
		ComposeBuiltins.createKeyCodes(25, 26, 27, 28, 7);
		ComposeBuiltins.createKeyCodes(8, 9, 10, 11, 12);
		ComposeBuiltins.createKeyCodes(13, 14, 15, 16, 81);
		ComposeBuiltins.createKeyCodes(69, 17, 70, 18, 29);
		ComposeBuiltins.createKeyCodes(30, 31, 32, 33, 34);
		ComposeBuiltins.createKeyCodes(35, 36, 37, 38, 39);
		ComposeBuiltins.createKeyCodes(40, 41, 42, 43, 44);
		ComposeBuiltins.createKeyCodes(45, 46, 47, 48, 49);
		ComposeBuiltins.createKeyCodes(50, 51, 52, 53, 54);
		ComposeBuiltins.createKeyCodes(55, 56, 57, 58, 59);
		l_2.c(60);
		KEY_TAB = l_2.c(61);
		l_2.c(62);
		l_2.c(63);
		l_2.c(64);
		l_2.c(65);
		KEY_ENTER = l_2.c(66);
		l_2.c(67);
		l_2.c(112);
		KEY_ESCAPE = l_2.c(111);
		ComposeBuiltins.createKeyCodes(113, 114, 115, 116, 117);
		ComposeBuiltins.createKeyCodes(118, 119, 120, 121, 122);
		ComposeBuiltins.createKeyCodes(123, 124, 277, 278, 279);
		ComposeBuiltins.createKeyCodes(68, 71, 72, 76, 73);
		ComposeBuiltins.createKeyCodes(74, 75, 77, 78, 79);
		l_2.c(80);
		l_2.c(82);
		l_2.c(83);
		l_2.c(84);
		KEY_PAGE_UP = l_2.c(92);
		KEY_PAGE_DOWN = l_2.c(93);
		ComposeBuiltins.createKeyCodes(94, 95, 96, 97, 98);
		ComposeBuiltins.createKeyCodes(99, 100, 101, 102, 103);
		ComposeBuiltins.createKeyCodes(104, 105, 106, 107, 108);
		ComposeBuiltins.createKeyCodes(109, 110, 188, 189, 190);
		ComposeBuiltins.createKeyCodes(191, 192, 193, 194, 195);
		ComposeBuiltins.createKeyCodes(196, 197, 198, 199, 200);
		ComposeBuiltins.createKeyCodes(201, 202, 203, 125, 131);
		ComposeBuiltins.createKeyCodes(132, 133, 134, 135, 136);
		ComposeBuiltins.createKeyCodes(137, 138, 139, 140, 141);
		ComposeBuiltins.createKeyCodes(142, 143, 144, 145, 146);
		ComposeBuiltins.createKeyCodes(147, 148, 149, 150, 151);
		ComposeBuiltins.createKeyCodes(152, 153, 154, 155, 156);
		l_2.c(157);
		l_2.c(158);
		l_2.c(159);
		KEY_NUMPAD_ENTER = l_2.c(160);
		ComposeBuiltins.createKeyCodes(161, 162, 163, 126, 127);
		ComposeBuiltins.createKeyCodes(85, 86, 130, 87, 88);
		ComposeBuiltins.createKeyCodes(89, 90, 128, 222, 129);
		ComposeBuiltins.createKeyCodes(226, 272, 273, 274, 275);
		ComposeBuiltins.createKeyCodes(91, 164, 165, 166, 167);
		ComposeBuiltins.createKeyCodes(168, 169, 170, 171, 172);
		ComposeBuiltins.createKeyCodes(173, 174, 175, 176, 177);
		ComposeBuiltins.createKeyCodes(178, 179, 180, 181, 182);
		ComposeBuiltins.createKeyCodes(183, 184, 185, 186, 187);
		ComposeBuiltins.createKeyCodes(204, 205, 206, 207, 208);
		ComposeBuiltins.createKeyCodes(209, 210, 211, 212, 213);
		ComposeBuiltins.createKeyCodes(214, 215, 216, 217, 218);
		ComposeBuiltins.createKeyCodes(219, 220, 221, 223, 224);
		ComposeBuiltins.createKeyCodes(276, 225, 229, 230, 231);
		ComposeBuiltins.createKeyCodes(232, 233, 234, 235, 236);
		ComposeBuiltins.createKeyCodes(237, 238, 239, 240, 241);
		ComposeBuiltins.createKeyCodes(242, 243, 244, 245, 246);
		ComposeBuiltins.createKeyCodes(247, 248, 249, 250, 251);
		ComposeBuiltins.createKeyCodes(252, 253, 254, 255, 256);
		ComposeBuiltins.createKeyCodes(257, 258, 264, 265, 266);
		ComposeBuiltins.createKeyCodes(267, 284, 285, 286, 287);
		l_2.c(288);
	}

	/**
	 * Wraps any long without checking it against the constants above, so codes outside that set
	 * are accepted as they are.
	 */
	public KeyCode(long keyCode) {
		value = keyCode;
	}

	/**
	 * Compares raw codes by value for callers holding the long constants directly rather than
	 * KeyCode wrappers; for example, equalCodes(KEY_ENTER, KEY_ENTER) is true.
	 */
	public static final boolean equalCodes(long keyCodeA, long keyCodeB) {
		return keyCodeA == keyCodeB;
	}

	/**
	 * Only another KeyCode with the same value counts as equal; a bare Long holding that number
	 * fails the instanceof check.
	 */
	@Override public final boolean equals(Object other) {
		return other instanceof KeyCode && value == ((KeyCode) other).value;
	}
	/**
	 * Long.hashCode folds the high and low 32 bits of the value, so equal wrappers always hash
	 * alike.
	 */
	@Override public final int hashCode() {
		return Long.hashCode(value);
	}
	@Override public final String toString() {
        // A wrapper of 66 prints as "Key code: 66".
        return "Key code: " + value;
	}
}
