// Aliases of the obfuscated name R.c_2 onto kotlinx.collections.immutable, for the first-commit lines
// (package R also holds the project's own files, R/*.java).
package R

typealias c_2<E> = kotlinx.collections.immutable.PersistentList<E>
