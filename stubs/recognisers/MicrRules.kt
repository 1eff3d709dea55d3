package recognisers

/**
 * Stand-in for the SDK native library's cheque reader: splits a cheque's MICR line into the fields of
 * the country whose layout it has. The E-13B symbols are read as printed (transit ⑆, on-us ⑈, amount
 * ⑇, dash ⑉) or in their ANSI X9 letters (A transit, B amount, C on-us, D dash); O, Q, I and L read in
 * place of 0 and 1 count as those digits.
 *
 * Layouts: USA `⑈serial⑈ ⑆routing(9, ABA checksum)⑆ account⑈`; CAN `⑈cheque⑈ ⑆transit(5)⑉bank(3)⑆
 * account⑈`; AUS `⑈serial⑈ ⑆bsb(3)⑉(3)⑆ account⑈ code`; IND `⑈serial(6)⑈ sort(9)⑆ account(6)⑈ code(2)`.
 * Any other line is an UnknownCheck with the raw line only.
 */
object MicrRules {

    /** A cheque read from its MICR line: the root document type name and its fields by name. */
    data class Reading(val type: String, val fields: Map<String, String>)

    private val symbols = mapOf('⑆' to 'A', '⑇' to 'B', '⑈' to 'C', '⑉' to 'D', 'T' to 'A', 'U' to 'C', 'O' to '0', 'Q' to '0', 'I' to '1', 'L' to '1')

    /** The line in ANSI letters: digits and A–D only, everything else dropped. */
    fun normalize(line: String): String =
        line.uppercase().map { symbols[it] ?: it }.filter { it.isDigit() || it in 'A'..'D' }.joinToString("")

    /** Whether [line] looks like a MICR line: a transit or on-us symbol and at least six digits. */
    fun isMicrLine(line: String): Boolean = normalize(line).let { n ->
        (n.contains('A') || n.contains('C')) && n.count { it.isDigit() } >= 6
    }

    /** ABA routing number checksum: 3·d1 + 7·d2 + d3 + … ≡ 0 (mod 10). */
    fun abaValid(routing: String): Boolean = routing.length == 9 && routing.all { it.isDigit() } &&
        routing.withIndex().sumOf { (i, c) -> (c - '0') * intArrayOf(3, 7, 1)[i % 3] } % 10 == 0

    fun read(line: String): Reading {
        val n = normalize(line)
        val raw = mapOf("RawString" to line.trim(), "FontType" to "E13B")
        val transit = Regex("A([0-9D]+)A").find(n)
        if (transit != null) {
            val t = transit.groupValues[1]
            val before = Regex("C?(\\d+)C?").find(n.substring(0, transit.range.first))?.groupValues?.get(1)
            val after = n.substring(transit.range.last + 1)
            val account = Regex("^(\\d+)C?").find(after)?.groupValues?.get(1)
            val trailing = Regex("C(\\d+)$").find(after)?.groupValues?.get(1)
            when {
                abaValid(t) && account != null -> return Reading("USACheck", raw + listOfNotNull(
                    "TransitNumber" to t, "AccountNumber" to account, before?.let { "AuxiliaryOnUs" to it }))
                Regex("\\d{5}D\\d{3}").matches(t) && account != null && before != null -> return Reading("CANCheck", raw + listOfNotNull(
                    "TransitNumber" to t.substring(0, 5), "BankNumber" to t.substring(6), "AccountNumber" to account,
                    "ChequeNumber" to before, trailing?.let { "TransactionCode" to it }))
                Regex("\\d{3}D\\d{3}").matches(t) && account != null && trailing != null -> return Reading("AUSCheck", raw + listOfNotNull(
                    "BSB" to t.replace("D", ""), "AccountNumber" to account, "TransactionCode" to trailing,
                    before?.let { "AuxDomestic" to it }))
            }
        }
        Regex("^C(\\d{6})C(\\d{9})A(\\d{6})C(\\d{2})$").find(n)?.let {
            val (serial, sort, account, code) = it.destructured
            return Reading("INDCheck", raw + mapOf(
                "SerialNumber" to serial, "SortNumber" to sort, "AccountNumber" to account, "TransactionCode" to code))
        }
        return Reading("UnknownCheck", raw)
    }
}
