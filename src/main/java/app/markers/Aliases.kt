// Aliases of the made-up package app.markers onto kotlin.jvm.internal.markers, for the first-commit lines.
package app.markers

// kotlin.jvm.internal.markers.KMutableCollection / KMutableMap
typealias MutableCollectionMarker = kotlin.jvm.internal.markers.KMutableCollection
typealias MutableMapMarker = kotlin.jvm.internal.markers.KMutableMap
