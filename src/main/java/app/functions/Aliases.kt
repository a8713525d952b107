// Aliases of the made-up package app.functions onto the function interfaces (kotlin.jvm.functions.FunctionN),
// for the first-commit lines (used raw: FunctionN over Any?).
// QuadFunction, TriFunction, QuintFunction and HexFunction beside this file are project code.
package app.functions

// kotlin.FunctionN (JVM: kotlin.jvm.functions.FunctionN)
typealias Function0 = kotlin.Function0<Any?>
typealias Function1 = kotlin.Function1<Any?, Any?>
typealias Function2 = kotlin.Function2<Any?, Any?, Any?>
