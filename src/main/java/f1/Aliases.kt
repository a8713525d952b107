// Aliases of the obfuscated package f1 onto androidx.core.provider, for the first-commit lines.
package f1

import androidx.core.provider.FontsContractCompat

typealias b_2 = androidx.core.provider.FontsContractCompat.FontInfo

// FontsContractCompat.FontInfo: c = weight, d = isItalic
val FontsContractCompat.FontInfo.c: Int get() = weight
val FontsContractCompat.FontInfo.d: Boolean get() = isItalic
