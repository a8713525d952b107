// Aliases of the obfuscated package E onto OkHttp's okhttp3.internal.http, for the first-commit lines.
// E.q_2 is named only from Java (new q_2(12)) and is not aliased.
package E

typealias k_2 = okhttp3.internal.http.StatusLine
