/*
 * Returns a new random UUID string for kind 0 and null for any other kind; the companion holds
 * shared instances for kinds 0, 1 and 2.
 */
package app.common

import java.util.UUID

class UuidSupplier(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> UUID.randomUUID().toString()
            1 -> null
            else -> null
        }

    companion object {
        val uuidFactory = UuidSupplier(0)
        val nullFactoryOne = UuidSupplier(1)
        val nullFactoryTwo = UuidSupplier(2)
    }
}
