/*
 * Refreshes one owner's map progress. It captures the owner, snapshots its pending edits, reads
 * remote data, merges, installs the result, pushes, and returns host.cached(owner).a(). After each
 * call out to the host, requireOwner throws CancellationException if the owner is no longer
 * current. A failed read is warned and answered from the cache unless propagateReadFailure says
 * otherwise, while a failed push is only warned. The merge drops pending edits that were queued
 * before the read and that the remote already matches.
 */
package com.dalrenex.talk.core.progress

import com.dalrenex.talk.core.MapProgressMerge
import com.dalrenex.talk.core.obj
import v2.r
import v2.*
import java.util.concurrent.CancellationException

class MapProgressRefresh<Owner>(private val host: Host<Owner>) {
    interface Host<Owner> {
        fun capture(): Owner
        fun current(owner: Owner): Boolean
        fun pending(owner: Owner): List<Pending>
        fun cached(owner: Owner): r
        suspend fun read(owner: Owner): r
        fun install(owner: Owner, merge: Merge)
        suspend fun push(owner: Owner)
        fun warn(error: Throwable)
        /**
         * Defaults to false, so read failures fall back to the cache with a warning.
         */
        fun propagateReadFailure(error: Throwable): Boolean = false
    }

    data class Pending(
        val identity: String,
        val key: String,
        val node: r,
    )

    data class Merge(
        val nodes: r,
        val superseded: List<Pending>,
    )

    private fun requireOwner(owner: Owner) {
        if (!host.current(owner)) throw CancellationException("Map owner changed")
    }

    suspend fun refresh(): r {
        val owner = host.capture()
        requireOwner(owner)
        // Snapshot taken before the read; merge treats an edit as old only if an identical entry
        // is in it.
        val before = copy(host.pending(owner))
        val remote = try {
            host.read(owner)
        } catch (error: CancellationException) {
            // Rethrown first, since CancellationException is also an Exception and would otherwise
            // become a warning and a cached result.
            throw error
        } catch (error: Exception) {
            requireOwner(owner)
            if (host.propagateReadFailure(error)) throw error
            host.warn(error)
            return host.cached(owner).a()
        }
        requireOwner(owner)
        // Pending is read again here, so edits queued while the read was suspended reach merge as
        // current.
        val merged = merge(host.cached(owner), remote, before, host.pending(owner))
        host.install(owner, merged)
        requireOwner(owner)
        try {
            host.push(owner)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            requireOwner(owner)
            host.warn(error)
        }
        requireOwner(owner)
        return host.cached(owner).a()
    }

    companion object {
        private fun same(left: Pending, right: Pending): Boolean =
            left.identity == right.identity &&
                left.key == right.key &&
                left.node == right.node

        fun merge(
            local: r,
            remote: r,
            before: List<Pending>,
            current: List<Pending>,
        ): Merge {
            // Pending edits that the remote already carries unchanged are superseded.
            val destination = arrayListOf<Pending>()
            for (latest in current) {
                if (before.any { same(latest, it) }) {
                    // A key absent from remote never makes an edit superseded.
                    val remoteNode = remote.obj(latest.key) ?: continue
                    if (
                        MapProgressMerge.preferRemote(latest.node, remoteNode) &&
                        MapProgressMerge.withAchievements(latest.key, remoteNode, latest.node) == remoteNode
                    ) {
                        destination += latest
                    }
                }
            }
            val merged = MapProgressMerge.merge(local, remote)
            for (latest in current) {
                if (destination.any { same(latest, it) }) continue
                val hadBefore = before.any { same(latest, it) }
                val remoteNode = merged.obj(latest.key)
                // An old edit that the remote beats takes the remote node first. New edits, such
                // as one added during the read, always put their own node first.
                if (hadBefore && remoteNode != null && MapProgressMerge.preferRemote(latest.node, remoteNode)) {
                    merged.j(latest.key, MapProgressMerge.withAchievements(latest.key, remoteNode, latest.node))
                    continue
                }
                merged.j(latest.key, MapProgressMerge.withAchievements(latest.key, latest.node, remoteNode))
            }
            return Merge(merged, copy(destination))
        }

        /**
         * map builds a new list, so neither the snapshot nor the superseded list is the host's own
         * list.
         */
        private fun copy(values: List<Pending>): List<Pending> =
            values.map { Pending(it.identity, it.key, it.node.a()) }
    }
}
