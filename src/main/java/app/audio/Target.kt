/*
 * An immutable pair of an Operation and a reference string, compared by value.
 */
package app.audio

import com.dalrenex.talk.core.Operation

data class Target(
    val operation: Operation,
    val reference: String,
)
