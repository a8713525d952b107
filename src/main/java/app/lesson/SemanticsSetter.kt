/*
 * A function object that runs a fixed series of F0.u_2 calls on a receiver and picks the series by
 * variant.
 */
package app.lesson

private class SemanticsSetter(
    private val variant: Int,
    private val description: String,
    private val active: Boolean,
) : (F0.j_2) -> Unit {
    override fun invoke(receiver: F0.j_2) {
        when (variant) {
            0 -> {
                F0.u_2.f(receiver, description)
                F0.u_2.h(receiver, 0)
                F0.u_2.i(receiver, active)
            }
            1 -> {
                F0.u_2.f(receiver, description)
                F0.u_2.h(receiver, 0)
                // Variants other than 0 pass active only by calling c when it is false, while
                // variant 0 passes it directly to i.
                if (!active) {
                    F0.u_2.c(receiver)
                }
            }
            else -> {
                F0.u_2.f(receiver, description)
                F0.u_2.h(receiver, 0)
                if (!active) {
                    F0.u_2.c(receiver)
                }
            }
        }
    }
}
