/*
 * Splits GS1 element strings into (identifier, value) pairs and checks them. parse walks the text
 * with one cursor. At each step it reads the identifier, whose length the first two digits decide.
 * It then takes either the fixed number of characters that prefix sets or everything up to the
 * next group separator, checks the value and moves on. Any failure makes the whole result null.
 * bracketed joins the pairs back into the readable form.
 */
package io.gallero.sdk.barcode.document

/**
 * A GS1 element string split into its elements (application identifier and value). In the barcode's text a
 * value of variable length ends with the group separator (GS, 0x1D) unless it is the last one.
 */
class Gs1ElementString(val elements: List<Pair<String, String>>) {

    /** The human-readable form, for example "(01)09521234543213(10)ABC". */
    fun bracketed(): String = elements.joinToString("") { (ai, value) -> "($ai)$value" }

    companion object {
        private const val GS = '\u001d'

        /** The titles of the common application identifiers, by identifier (prefix for the 4-digit ones). */
        val TITLES = mapOf(
            "00" to "SSCC", "01" to "GTIN", "02" to "CONTENT", "10" to "BATCH/LOT", "11" to "PROD DATE",
            "13" to "PACK DATE", "15" to "BEST BEFORE or BEST BY", "17" to "USE BY OR EXPIRY", "20" to "VARIANT",
            "21" to "SERIAL", "30" to "VAR. COUNT", "37" to "COUNT", "310" to "NET WEIGHT (kg)",
            "400" to "ORDER NUMBER", "410" to "SHIP TO LOC", "414" to "LOC No.", "420" to "SHIP TO POST"
        )

        /** The data length of the identifiers whose value has a fixed length, by their first two digits. */
        private val FIXED_LENGTHS = mapOf(
            "00" to 18, "01" to 14, "02" to 14, "03" to 14, "04" to 16, "11" to 6, "12" to 6, "13" to 6,
            "14" to 6, "15" to 6, "16" to 6, "17" to 6, "18" to 6, "19" to 6, "20" to 2, "31" to 6, "32" to 6,
            "33" to 6, "34" to 6, "35" to 6, "36" to 6, "41" to 13
        )

        /**
         * Identifier length by its first two digits, e.g. "3103" starts with 31 and is 4 long,
         * "400" starts with 40 and is 3 long.
         */
        private fun identifierLength(prefix: Int): Int = when (prefix) {
            in 0..22, 30, 37, in 90..99 -> 2
            in 23..29, in 40..42 -> 3
            else -> 4
        }

        /** The elements of [text]; null when it is no valid element string. */
        fun parse(text: String): Gs1ElementString? {
            val elements = mutableListOf<Pair<String, String>>()
            var i = 0
            while (i < text.length) {
                // Text that is not a number here ends the parse with null; a single leftover
                // character passes this line and fails the next.
                val prefix = text.substring(i, minOf(i + 2, text.length)).toIntOrNull() ?: return null
                if (text.length - i < 2) return null
                // Near the end of the text the identifier may come out shorter; its value is then
                // empty or too short, and the parse fails.
                val ai = text.substring(i, minOf(i + identifierLength(prefix), text.length))
                if (ai.any { !it.isDigit() }) return null
                i += ai.length
                val fixed = FIXED_LENGTHS[ai.take(2)]
                val value = if (fixed != null) {
                    if (text.length - i < fixed) return null
                    text.substring(i, i + fixed).also { i += fixed }
                } else {
                    // A variable value runs to the next GS or, for the last element, to the end,
                    // so "10ABC" with nothing after it gives "ABC".
                    val end = text.indexOf(GS, i).let { if (it < 0) text.length else it }
                    text.substring(i, end).also { i = end }
                }
                // Empty values fail; fixed-length values must be all digits, except those under
                // prefix "20".
                if (value.isEmpty() || (fixed != null && ai.take(2) != "20" && value.any { !it.isDigit() })) return null
                // Only identifiers 00, 01 and 02 are checked for the mod-10 check digit.
                if (ai in setOf("00", "01", "02") && !hasValidCheckDigit(value)) return null
                elements += ai to value
                // A separator after any value, fixed or variable, is skipped before the next
                // identifier is read.
                if (i < text.length && text[i] == GS) i++
            }
            return if (elements.isEmpty()) null else Gs1ElementString(elements)
        }

        /** The GS1 mod-10 check digit: weights 3 and 1 alternating from the right, last digit excluded. */
        fun hasValidCheckDigit(digits: String): Boolean {
            if (digits.isEmpty() || digits.any { !it.isDigit() }) return false
            // For "09521234543213" the first 13 digits, weighted from the right, sum to 77, and
            // (10 - 7) % 10 = 3 matches the last digit.
            val sum = digits.dropLast(1).reversed().withIndex().sumOf { (index, c) -> (c - '0') * if (index % 2 == 0) 3 else 1 }
            return (10 - sum % 10) % 10 == digits.last() - '0'
        }
    }
}
