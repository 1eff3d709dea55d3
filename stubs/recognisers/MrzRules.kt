package recognisers

/**
 * Stand-in for the SDK native library's MRZ parser: reads the machine readable zone of an ICAO 9303
 * travel document (TD1 identity card, TD2, TD3 passport) from OCR lines and checks its check digits.
 */
object MrzRules {

    /** One field of the zone; [checkDigitValid] is null for fields without a check digit. */
    data class Field(val name: String, val value: String, val checkDigitValid: Boolean? = null)

    /** The zone as read: its fields, and whether every check digit (composite included) matches. */
    data class Reading(val format: String, val lines: List<String>, val fields: List<Field>, val valid: Boolean)

    /** ICAO 9303 check digit of [text]: weights 7, 3, 1 over digits, letters A=10…Z=35 and filler '<'=0. */
    fun checkDigit(text: String): Int = text.withIndex().sumOf { (i, c) ->
        val v = when (c) {
            in '0'..'9' -> c - '0'
            in 'A'..'Z' -> c - 'A' + 10
            else -> 0
        }
        v * intArrayOf(7, 3, 1)[i % 3]
    } % 10

    private fun checks(text: String, digit: Char) = digit.isDigit() && checkDigit(text) == digit - '0'

    /** The zone's lines among OCR [lines]: spaces dropped, only those of MRZ characters and length. */
    fun zoneLines(lines: List<String>): List<String> = lines
        .map { it.replace(" ", "").replace('«', '<').uppercase() }
        .filter { it.length >= 28 && it.all { c -> c in 'A'..'Z' || c in '0'..'9' || c == '<' } && it.count { c -> c == '<' } > 0 }

    /** Parses the zone found in OCR [lines], or null if no TD1, TD2 or TD3 zone stands there. */
    fun read(lines: List<String>): Reading? {
        val zone = zoneLines(lines).let { zone ->
            // OCR may drop some of the trailing fillers: such lines are filled up to the zone's width.
            val width = zone.maxOfOrNull { it.length } ?: 0
            zone.map { if (it.endsWith('<')) it.padEnd(width, '<') else it }
        }
        return when {
            zone.size >= 3 && zone.takeLast(3).all { it.length == 30 } -> td1(zone.takeLast(3).let { (a, b, c) ->
                listOf(fix(a, "0-1A 2-4A 14D"), fix(b, "0-6D 8-14D 15-17A 29D"), fix(c, "0-29A"))
            })
            zone.size >= 2 && zone.takeLast(2).all { it.length == 44 } -> td23("TD3", zone.takeLast(2).let { (a, b) ->
                listOf(fix(a, "0-43A"), fix(b, "9D 10-12A 13-19D 21-27D 42-43D"))
            })
            zone.size >= 2 && zone.takeLast(2).all { it.length == 36 } -> td23("TD2", zone.takeLast(2).let { (a, b) ->
                listOf(fix(a, "0-35A"), fix(b, "9D 10-12A 13-19D 21-27D 35D"))
            })
            else -> null
        }
    }

    /**
     * The zone line with OCR's letter/digit confusions (O/0, I/1, B/8, S/5, Z/2) undone where the
     * format allows only digits (D) or only letters (A), e.g. "13-19D" for a date and its check digit.
     */
    private fun fix(line: String, spans: String): String {
        val chars = line.toCharArray()
        for (span in spans.split(' ')) {
            val (from, to) = span.dropLast(1).split('-').let { it[0].toInt() to it.last().toInt() }
            for (i in from..minOf(to, chars.size - 1)) {
                chars[i] = if (span.last() == 'D') DIGITS[chars[i]] ?: chars[i] else LETTERS[chars[i]] ?: chars[i]
            }
        }
        return String(chars)
    }

    private val DIGITS = mapOf('O' to '0', 'Q' to '0', 'D' to '0', 'I' to '1', 'L' to '1', 'Z' to '2', 'S' to '5', 'B' to '8', 'G' to '6')
    private val LETTERS = DIGITS.entries.filter { it.key != 'Q' && it.key != 'D' && it.key != 'L' }.associate { it.value to it.key }

    private fun names(text: String): List<Field> {
        val parts = text.trimEnd('<').split("<<", limit = 2)
        return listOf(
            Field("Surname", parts[0].replace('<', ' ').trim()),
            Field("GivenNames", parts.getOrElse(1) { "" }.replace('<', ' ').trim())
        )
    }

    private fun td1(lines: List<String>): Reading {
        val (a, b, c) = lines
        val fields = listOf(
            Field("DocumentType", a.substring(0, 2).trimEnd('<')),
            Field("IssuingAuthority", a.substring(2, 5).trimEnd('<')),
            Field("DocumentNumber", a.substring(5, 14).trimEnd('<'), checks(a.substring(5, 14), a[14])),
            Field("OptionalData1", a.substring(15, 30).trimEnd('<')),
            Field("BirthDate", b.substring(0, 6), checks(b.substring(0, 6), b[6])),
            Field("Gender", b.substring(7, 8).trimEnd('<')),
            Field("ExpiryDate", b.substring(8, 14), checks(b.substring(8, 14), b[14])),
            Field("Nationality", b.substring(15, 18).trimEnd('<')),
            Field("OptionalData2", b.substring(18, 29).trimEnd('<')),
            Field("CheckDigitGeneral", b.substring(29, 30),
                checks(a.substring(5, 30) + b.substring(0, 7) + b.substring(8, 15) + b.substring(18, 29), b[29])),
        ) + names(c)
        return Reading("TD1", lines, fields, fields.all { it.checkDigitValid != false })
    }

    private fun td23(format: String, lines: List<String>): Reading {
        val (a, b) = lines
        val n = b.length
        val fields = listOf(
            Field("DocumentType", a.substring(0, 2).trimEnd('<')),
            Field("IssuingAuthority", a.substring(2, 5).trimEnd('<')),
        ) + names(a.substring(5)) + listOf(
            Field("DocumentNumber", b.substring(0, 9).trimEnd('<'), checks(b.substring(0, 9), b[9])),
            Field("Nationality", b.substring(10, 13).trimEnd('<')),
            Field("BirthDate", b.substring(13, 19), checks(b.substring(13, 19), b[19])),
            Field("Gender", b.substring(20, 21).trimEnd('<')),
            Field("ExpiryDate", b.substring(21, 27), checks(b.substring(21, 27), b[27])),
        ) + if (format == "TD3") listOf(
            Field("PersonalNumber", b.substring(28, 42).trimEnd('<'),
                b[42] == '<' && b.substring(28, 42).all { it == '<' } || checks(b.substring(28, 42), b[42])),
            Field("CheckDigitGeneral", b.substring(43, 44),
                checks(b.substring(0, 10) + b.substring(13, 20) + b.substring(21, 43), b[43])),
        ) else listOf(
            Field("OptionalData1", b.substring(28, 35).trimEnd('<')),
            Field("CheckDigitGeneral", b.substring(n - 1),
                checks(b.substring(0, 10) + b.substring(13, 20) + b.substring(21, 35), b[35])),
        )
        return Reading(format, lines, fields, fields.all { it.checkDigitValid != false })
    }
}
