// Aliases of the made-up package app.enums onto kotlin.enums, for the first-commit lines.
package app.enums

// kotlin.enums.EnumEntries
typealias EnumEntries<E> = kotlin.enums.EnumEntries<E>
