/*
 * Wraps another file system and forwards most calls to it unchanged. Directory listings come back
 * as a mutable copy that s_2.h0 works on before return. Metadata with a non-null c is copied into
 * a new o_2 with the same field values. Opening a sink with h first creates every missing ancestor
 * directory, outermost first.
 */
package app.cache

import E2.k_2
import E2.s_2

import java.io.IOException

import x3.A_2
import x3.H
import x3.J_2
import x3.o_2
import x3.p_2
import x3.v_2
import x3.w_2

class CacheFileSystem(
    @JvmField val delegate: w_2) : p_2() {

    override fun a(path: A_2) {
        delegate.a(path)
    }

    override fun d(dir: A_2): List<A_2> {
        // A mutable copy is taken so s_2.h0 works on it and not on the list the delegate returned.
        val result = delegate.d(dir).toMutableList()
        s_2.h0(result)
        return result
    }

    override fun f(path: A_2): o_2? {
        val metadata = delegate.f(path) ?: return null
        val target = metadata.c ?: return metadata
        return o_2(metadata.a, metadata.b, target, metadata.d, metadata.e, metadata.f, metadata.g, metadata.h)
    }

    override fun g(file: A_2): v_2 {
        return delegate.g(file)
    }

    // Creates any missing parent directories before opening the sink.
    override fun h(file: A_2): H {
        val parentDir = file.b()
        if (parentDir != null) {
            val elements = k_2<A_2>()
            var ancestor: A_2? = parentDir
            // Walks upward until c reports an existing path or no parent is left, adding each path
            // to the front. For a/b/c/file with only a existing, the list becomes a/b, then a/b/c.
            while (ancestor != null && !c(ancestor)) {
                elements.addFirst(ancestor)
                ancestor = ancestor.b()
            }
            for (element in elements) {
                // A failed mkdir is accepted when the delegate returns metadata with b true; with
                // no metadata or b false, an IOException is thrown.
                if (!element.e().mkdir()) {
                    val metadata = delegate.f(element)
                    if (metadata == null || !metadata.b) {
                        throw IOException("failed to create directory: $element")
                    }
                }
            }
        }
        return delegate.h(file)
    }

    override fun i(file: A_2): J_2 {
        return delegate.i(file)
    }

    fun atomicMove(source: A_2, target: A_2) {
        // Forwards to the delegate's j; it is a plain method here, not an override.
        delegate.j(source, target)
    }

    override fun toString(): String {
        return "${CacheFileSystem::class.simpleName}($delegate)"
    }
}
