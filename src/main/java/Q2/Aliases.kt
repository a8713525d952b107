// Aliases of the obfuscated package Q2 onto the function interfaces (kotlin.jvm.functions.FunctionN), for the
// first-commit lines. The callers use these names raw (no type arguments), so each stands for FunctionN over Any?.
package Q2

// kotlin.FunctionN (JVM: kotlin.jvm.functions.FunctionN)
typealias Function0 = kotlin.Function0<Any?>
typealias Function2 = kotlin.Function2<Any?, Any?, Any?>
typealias a_2 = kotlin.Function0<Any?>
typealias c_2 = kotlin.Function1<Any?, Any?>
typealias e_2 = kotlin.Function2<Any?, Any?, Any?>
typealias f_2 = kotlin.Function3<Any?, Any?, Any?, Any?>
typealias g_2 = kotlin.Function4<Any?, Any?, Any?, Any?, Any?>
typealias h_2 = kotlin.Function5<Any?, Any?, Any?, Any?, Any?, Any?>
typealias j_2 = kotlin.Function8<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>

// Function6 that is a suspend lambda of five arguments; f = invoke
typealias i_2 = suspend (Any?, Any?, Any?, Any?, Any?) -> Any?
suspend fun i_2.f(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?): Any? = invoke(p1, p2, p3, p4, p5)
