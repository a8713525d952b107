// Aliases of the obfuscated package o1 onto androidx.exifinterface.media, for the first-commit lines.
// Not aliasable (private in ExifInterface): c(tag), f.
package o1

typealias g_2 = androidx.exifinterface.media.ExifInterface
