/*
 * A Kotlin Function type taking six Object arguments and returning an Object.
 */
package app.functions;

import kotlin.Function;

public interface HexFunction extends Function {
   Object invoke(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth);
}
