// Aliases of the made-up package json onto Gson, for the first-commit lines.
package json

typealias JsonObject = com.google.gson.JsonObject
