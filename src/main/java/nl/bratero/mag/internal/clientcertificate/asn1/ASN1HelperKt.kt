/*
 * Converts parsed ASN.1 certificate entries into instants: asInstant turns a UTCTime entry's
 * YYMMDDhhmmssZ text into an Instant, and getNotAfter follows a fixed index path to the validity
 * sequence and reads its second element.
 */
package nl.bratero.mag.internal.clientcertificate.asn1

import kotlinx.datetime.Instant

internal fun ASN1Entry.asInstant(): Instant {
    require(type == ASN1Type.UTC_TIME){
        "Cannot parse Entry with ${::type.name}.tag ${type.tag} to Instant"
    }
    val utcTime = data.toUByteArray().toByteArray().decodeToString()
    // Two-digit years 00 to 49 map to 20xx and 50 to 99 map to 19xx, so 49 becomes 2049 and 50
    // becomes 1950.
    val year = utcTime.substring(0, 2).toInt().let {
        when(it){
            in 0..49 -> it + 2000
            in 50..99 -> it + 1900
            else -> throw IllegalArgumentException("Unexpected year indicator: $it")
        }
    }
    val month = utcTime.substring(2, 4)
    val day = utcTime.substring(4, 6)
    val hour = utcTime.substring(6, 8)
    val minute = utcTime.substring(8, 10)
    val second = utcTime.substring(10, 12)
    val timeZoneCode = utcTime.substring(12)
    require(timeZoneCode == "Z") { "UTCTime value MUST be expressed in GMT (zulu), so offset part must be Z" }
    return Instant.parse("$year-$month-${day}T$hour:$minute:${second}Z")
}

internal fun ASN1.getValidity(): ASN1Entry {
    // tbsCertificate -> validity
    return this[0][0][4]
}

/**
 * Extracts the notAfter field from certificates ([ASN1]s that parse as such).
 */
internal fun ASN1.getNotAfter(): Instant = getValidity()[1].asInstant()
