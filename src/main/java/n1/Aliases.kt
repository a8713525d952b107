// Aliases of the obfuscated package n1 onto androidx.emoji2.text.flatbuffer, for the first-commit lines.
// Not aliasable (protected in Table): a(offset), a, g.
package n1

typealias b_2 = androidx.emoji2.text.flatbuffer.MetadataList
