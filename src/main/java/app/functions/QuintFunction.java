/*
 * A Kotlin Function type taking a String, three Objects and an Integer, and returning an Object.
 */
package app.functions;

import kotlin.Function;

public interface QuintFunction extends Function {
   Object invoke(String first, Object second, Object third, Object fourth, Integer fifth);
}
