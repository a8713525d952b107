/*
 * A Kotlin Function type taking three Object arguments and returning an Object.
 */
package app.functions;

import kotlin.Function;

public interface TriFunction extends Function {
   Object invoke(Object first, Object second, Object third);
}
