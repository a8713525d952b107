/*
 * Builds a suspending block that passes host and fileSystem to y0_2.a.
 */
package app.flow

import Z2.B_2
import z0.y0_2

fun writeCoroutine(
    host: ElementNode,
    fileSystem: AttemptOutcome,
): suspend B_2.() -> Unit = {
    y0_2.a(host, fileSystem)
}
