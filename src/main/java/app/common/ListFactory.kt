package app.common

import kotlin.random.Random

/** The random draws (in [0, 1)) that the combo fireworks are laid out with. */
@Suppress("UNUSED_PARAMETER")
class ListFactory(private val kind: Int) : () -> Double {
    override fun invoke(): Double = Random.nextDouble()
}
