// Aliases of the obfuscated package I2 onto kotlin.coroutines.intrinsics, for the first-commit lines.
package I2

// kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED: a_2 is only read as a static holder (Java too), so it is an object.
object a_2 {
    @JvmField val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
