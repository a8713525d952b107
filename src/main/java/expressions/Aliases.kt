// Aliases of the made-up package expressions, for the first-commit lines: the scope that
// LearningExpressions' TimedCallback launches in is a kotlinx.coroutines CoroutineScope.
package expressions

typealias ExpressionSource = kotlinx.coroutines.CoroutineScope
