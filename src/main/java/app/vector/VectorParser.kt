/*
 * Wraps an XmlResourceParser to read float attributes from a TypedArray. It also merges the
 * changing-configuration flags of every array it reads into configChanges. Equality and hashing
 * use the parser and those merged flags, so two wrappers of one parser differ once their flags
 * diverge.
 */
package app.vector

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import androidx.core.content.res.TypedArrayUtils
import app.core.Dispatcher

internal class VectorParser(
    val reader: XmlResourceParser,
) {
    val buffer = Dispatcher(0, false).also { it.target = FloatArray(64) }
    var configChanges: Int = 0

    fun readFloat(
        array: TypedArray,
        name: String,
        index: Int,
        defaultValue: Float,
    ): Float {
        // A missing attribute returns defaultValue without reading the array, but the array's
        // flags are still merged in.
        val value = if (TypedArrayUtils.hasAttribute(reader, name)) array.getFloat(index, defaultValue) else defaultValue
        addConfigChanges(array.changingConfigurations)
        return value
    }

    fun addConfigChanges(flags: Int) {
        // Bitwise OR only adds bits and never clears them. For example, 0x1 then 0x4 leaves 0x5.
        configChanges = flags or configChanges
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VectorParser) {
            return false
        }
        if (reader != other.reader) {
            return false
        }
        return configChanges == other.configChanges
    }

    override fun hashCode(): Int = reader.hashCode() * 31 + configChanges.hashCode()

    override fun toString(): String = "AndroidVectorParser(xmlParser=$reader, config=$configChanges)"
}
