// Aliases of the obfuscated package m1 onto androidx.emoji2.text, for the first-commit lines.
// Not aliasable (package-private): o_2, t_2, x_2, the constructor u_2(repo, index), u_2's c / c().
package m1

typealias u_2 = androidx.emoji2.text.TypefaceEmojiRasterizer
typealias v_2 = androidx.emoji2.text.TypefaceEmojiSpan
