/*
 * Translates H5 UI strings into English using a JSON dictionary resource, and returns text
 * unchanged for any other UI language. The dictionary-taking translate tries, in order, an exact
 * lookup, then the regex rules, then a split on " · ", then the greeting pattern. decode builds
 * the Dictionary from JSON, while jsRegex and jsTrim make stored patterns and trimming follow
 * JavaScript behaviour on the JVM.
 */
package com.dalrenex.talk.core.ui

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.BufferedReader
import java.util.regex.Pattern

internal object H5UiLanguage {
    /**
     * Built on first access; a missing resource or a bad version makes that access throw.
     */
    private val dictionary: Dictionary by lazy {
        val stream = H5UiLanguage::class.java.getResourceAsStream("/h5/ui-language.json")
            ?: error("Missing original H5 UI language resource")
        BufferedReader(stream.reader(Charsets.UTF_8)).use { reader ->
            decode(JsonParser.parseReader(reader).asJsonObject)
        }
    }
    /**
     * Matches template markers such as {{2}}, capturing the digits as group 1.
     */
    private val marker = Regex("\\{\\{([0-9]+)\\}\\}")

    @JvmStatic
    fun translate(
        text: String,
        uiLanguage: String,
    ): String {
        // Checked before touching dictionary, so the resource is never read for non-English
        // languages.
        if (uiLanguage != "en") {
            return text
        }
        return translate(text, uiLanguage, dictionary)
    }

    internal fun translate(
        text: String,
        uiLanguage: String,
        dictionary: Dictionary,
    ): String {
        if (uiLanguage != "en") {
            return text
        }
        // Lookups use the JavaScript-trimmed text, so surrounding whitespace doesn't prevent a
        // match.
        val trimmed = jsTrim(text)
        // An empty dictionary value counts as no entry, so the rules get a chance instead.
        val exact = dictionary.exact[trimmed]?.takeIf { it.isNotEmpty() }
        if (exact != null) {
            // Puts the translation in place of the trimmed core and keeps the outer whitespace: "
            // A\n" with A mapped to B becomes "  B\n".
            val start = text.indexOf(trimmed)
            return buildString {
                append(text.substring(0, start))
                append(exact)
                append(text.substring(start + trimmed.length))
            }
        }

        // Rules are tried in list order, and the first whose pattern matches anywhere in the
        // trimmed text wins.
        for (rule in dictionary.rules) {
            val match = rule.regex.find(trimmed) ?: continue
            val values = match.groupValues.toMutableList()
            // Transforms run in list order on the current group value, so a later one sees an
            // earlier one's output; indices outside the match are skipped, and group 0 is the
            // whole match.
            rule.transforms.forEach { transform ->
                if (transform.group in values.indices) {
                    values[transform.group] = if (transform.firstOnly) {
                        transform.regex.replaceFirst(values[transform.group], transform.replacement)
                    } else {
                        transform.regex.replace(values[transform.group], transform.replacement)
                    }
                }
            }
            // {{n}} markers in the template refer to the (transformed) group values
            val replacement = marker.replace(rule.template) { m ->
                val index = m.groupValues[1].toInt()
                // With template "{{1}} left" and group 1 "3", the result is "3 left"; a marker
                // past the last group gives empty text.
                if (index in values.indices) values[index] else ""
            }
            val source = trimmed
            val localRange = match.range
            // Only the matched range is replaced; the rest of the trimmed text is kept as it is.
            return source.substring(0, localRange.first) + replacement + source.substring(localRange.last + 1)
        }

        // Each part goes through the full lookup on its own and is rejoined with the same
        // separator.
        if (trimmed.contains(" · ", ignoreCase = false)) {
            return trimmed.split(" · ").joinToString(" · ") { translate(it, uiLanguage, dictionary) }
        }

        // A known greeting followed by a fullwidth exclamation mark: the greeting is looked up in
        // exact, the rest is translated recursively, and the result is "word! rest".
        val greeting = dictionary.greeting.find(trimmed)
        if (greeting != null) {
            val word = dictionary.exact[greeting.groupValues[1]]
            val rest = translate(greeting.groupValues[2], uiLanguage, dictionary)
            return "$word! $rest"
        }
        return text
    }

    /** Translates one " · " part of a text; the arguments come in the order the caller keeps them. */
    internal fun translateText(uiLanguage: String, dictionary: Dictionary, text: String): String =
        translate(text, uiLanguage, dictionary)

    /** The text for one {{n}} marker: the (transformed) group value n, or empty text when missing. */
    internal fun substituteMarker(values: List<*>, m: MatchResult): String {
        val index = m.groupValues[1].toInt()
        return if (index in values.indices) values[index] as String else ""
    }

    internal fun decode(root: JsonObject): Dictionary {
        // Any version other than 1 throws IllegalArgumentException, as does a rule with non-empty
        // flags.
        require(root.get("version").asInt == 1)
        val exact = root.getAsJsonObject("dictionary").entrySet()
            .associate { it.key to it.value.asString }
        val rules = root.getAsJsonArray("rules").let { array ->
            array.map { item ->
                val rule = item.asJsonObject
                require(rule.get("flags").asString == "") { "Unexpected flags in original H5 UI pattern" }
                // groupTransforms is optional; a rule without it gets an empty list.
                val transforms = rule.getAsJsonArray("groupTransforms")?.map { transform ->
                    val value = transform.asJsonObject
                    GroupTransform(
                        group = value.get("group").asInt,
                        regex = jsRegex(value.get("pattern").asString),
                        replacement = value.get("replacement").asString,
                        firstOnly = value.get("firstOnly").asBoolean,
                    )
                } ?: emptyList()
                Rule(
                    regex = jsRegex(rule.get("pattern").asString),
                    template = rule.get("template").asString,
                    transforms = transforms,
                )
            }
        }
        return Dictionary(
            sourceSha256 = root.get("sourceSha256").asString,
            exact = exact,
            rules = rules,
            greetings = root.getAsJsonArray("greetings").map { it.asString },
        )
    }

    // Converts a JavaScript regex source into an equivalent Java pattern
    internal fun jsRegex(source: String): Regex {
        val output = StringBuilder()
        var index = 0
        var inCharacterClass = false
        while (index < source.length) {
            val char = source[index]
            // An escape pair is copied unchanged, except \d, which becomes [0-9], or 0-9 inside a
            // class, so "[\d_]" becomes "[0-9_]".
            if (char == '\\' && index + 1 < source.length) {
                val escaped = source[index + 1]
                if (escaped == 'd') {
                    output.append(if (inCharacterClass) "0-9" else "[0-9]")
                } else {
                    output.append(char).append(escaped)
                }
                index += 2
                continue
            }
            // Class state changes before the when, so a '^' right after '[' stays a negation and
            // ']' is appended literally.
            if (char == '[') inCharacterClass = true
            if (char == ']') inCharacterClass = false
            when {
                // Outside a class, '.' excludes every JavaScript line terminator, and ^ and $
                // anchor to the absolute start and end of input.
                char == '.' && !inCharacterClass -> output.append("[^\\n\\r\\u2028\\u2029]")
                char == '$' && !inCharacterClass -> output.append("\\z")
                char == '^' && !inCharacterClass -> output.append("\\A")
                else -> output.append(char)
            }
            index += 1
        }
        return Regex(output.toString())
    }

    // Trims using the JavaScript definition of whitespace
    internal fun jsTrim(text: String): String {
        var start = 0
        var end = text.length - 1
        while (start <= end && jsWhitespace(text[start])) {
            start += 1
        }
        while (end >= start && jsWhitespace(text[end])) {
            end -= 1
        }
        return text.substring(start, end + 1)
    }

    internal fun jsWhitespace(char: Char): Boolean = when (char) {
        ' ', '\t', '\n', '\u000B', '\u000C', '\r', '\u00A0', '\u1680', in '\u2000'..'\u200A', '\u2028', '\u2029', '\u202F', '\u205F', '\u3000', '\uFEFF' -> true
        else -> false
    }

    internal data class Dictionary(
        val sourceSha256: String,
        val exact: Map<String, String>,
        val rules: List<Rule>,
        val greetings: List<String>,
    ) {
        /**
         * Greetings are quoted so they match literally; the pattern is built once for each
         * Dictionary.
         */
        val greeting = jsRegex("^(${greetings.joinToString("|") { Pattern.quote(it) }})！(.*)$")

        companion object {
            /** One greeting as a literal pattern part. */
            fun translate(greeting: String): String = Pattern.quote(greeting)
        }
    }

    internal data class Rule(
        val regex: Regex,
        val template: String,
        val transforms: List<GroupTransform>,
    )

    internal data class GroupTransform(
        val group: Int,
        val regex: Regex,
        val replacement: String,
        val firstOnly: Boolean,
    )
}
