package recognisers

/**
 * Stand-in for the field pickers of the SDK native library's text recognisers (VIN, licence plate,
 * EHIC card, labelled documents): plain rules over the OCR lines of a frame.
 */
object TextRules {

    private const val VIN_WEIGHTS = "8765432X098765432"
    private const val VIN_VALUES = "12345678.12345.7.923456789"

    /** ISO 3779 value of a VIN character (I, O and Q are not allowed: -1). */
    private fun vinValue(c: Char): Int = when (c) {
        in '0'..'9' -> c - '0'
        in 'A'..'Z' -> VIN_VALUES[c - 'A'].let { if (it == '.') -1 else it - '0' }
        else -> -1
    }

    /** Whether [vin] has 17 allowed characters and the ISO 3779 check digit (position 9) matches. */
    fun vinValid(vin: String): Boolean {
        if (vin.length != 17 || vin.any { vinValue(it) < 0 }) return false
        val sum = vin.withIndex().sumOf { (i, c) ->
            vinValue(c) * VIN_WEIGHTS[i].let { if (it == 'X') 10 else it - '0' }
        } % 11
        return vin[8] == if (sum == 10) 'X' else '0' + sum
    }

    /**
     * The VIN candidate in [lines]: a word of 17 VIN characters, or 17 of them running across words;
     * one with a matching check digit preferred.
     */
    fun vin(lines: List<String>): String? {
        val vinChars = Regex("[A-HJ-NPR-Z0-9]{17}")
        val words = lines.flatMap { it.uppercase().split(' ') }.filter { vinChars.matches(it) }
        val runs = lines.flatMap { line ->
            val s = line.uppercase().replace(" ", "")
            (0..s.length - 17).map { s.substring(it, it + 17) }.filter { vinChars.matches(it) }
        }
        return (words + runs).firstOrNull { vinValid(it) } ?: words.firstOrNull() ?: runs.firstOrNull()
    }

    private val plate = Regex("^[A-Z]{1,3}[- ]?[A-Z]{0,3} ?[0-9]{1,4}[A-Z]{0,2}$")

    /**
     * The licence plate in [lines]: the letters and digits of a line of 1–3 letters, letters, and 1–4
     * digits (OCR sees the plate's spaces unreliably, so they are left out).
     */
    fun licensePlate(lines: List<String>): String? = lines
        .map { it.uppercase().replace(Regex("[^A-Z0-9 -]"), "").trim().replace(Regex(" +"), " ") }
        .firstOrNull { plate.matches(it) && it.count { c -> c.isLetterOrDigit() } in 4..10 }
        ?.filter { it.isLetterOrDigit() }

    /**
     * The fields of a European Health Insurance Card by their printed numbers: 3 surname, 4 given
     * names, 5 date of birth, 6 personal number, 7 institution, 8 card number, 9 expiry date; the
     * issuing country is the line that holds only a two-letter code.
     */
    fun ehicFields(lines: List<String>): Map<String, String> {
        val numbered = mapOf(
            "3" to "SURNAME", "4" to "GIVEN_NAME", "5" to "DATE_OF_BIRTH", "6" to "PERSONAL_IDENTIFICATION_NUMBER",
            "7" to "INSTITUTION_NUMBER", "8" to "CARD_NUMBER", "9" to "CARD_EXPIRATION_DATE"
        )
        val fields = linkedMapOf<String, String>()
        for (line in lines.map { it.trim() }) {
            Regex("^([3-9])[.,]?\\s+(.+)$").find(line)?.let { m ->
                numbered[m.groupValues[1]]?.let { fields.putIfAbsent(it, m.groupValues[2].trim()) }
            }
            if (Regex("^[A-Z]{2}$").matches(line)) fields.putIfAbsent("COUNTRY", line)
        }
        return fields
    }

    /** Lower case without umlauts, letter for letter (ä→a, ö→o, ü→u, ß→s), so that offsets stay. */
    private fun plain(text: String) = text.lowercase().map { mapOf('ä' to 'a', 'ö' to 'o', 'ü' to 'u', 'ß' to 's')[it] ?: it }.joinToString("")

    /**
     * The values of labelled fields: for each label (matched at a line's start, in [plain] form)
     * the rest of that line after the label and a ':' or, if nothing follows, the next line.
     */
    fun labelled(lines: List<String>, labels: Map<String, String>): Map<String, String> {
        val fields = linkedMapOf<String, String>()
        val trimmed = lines.map { it.trim() }.filter { it.isNotEmpty() }
        trimmed.forEachIndexed { i, line ->
            for ((label, name) in labels) {
                if (!plain(line).startsWith(plain(label)) || fields.containsKey(name)) continue
                val rest = line.substring(label.length).trimStart(':', ' ', '.').trim()
                val value = rest.ifEmpty { trimmed.getOrNull(i + 1).orEmpty() }
                if (value.isNotEmpty()) fields[name] = value
            }
        }
        return fields
    }
}
