/*
 * Models an ASN.1 entry as either Constructed, holding child entries, or Primitive, holding raw
 * value bytes, and turns either into tag, length and value bytes. A Constructed entry's data is
 * its children's encodings joined, so encoding a tree recurses through encode and data.
 */
package nl.bratero.mag.internal.clientcertificate.asn1

internal sealed class ASN1Entry {
    abstract val type: ASN1Type
    abstract val data: List<UByte>

    /* Constructed ASN.1 Entry */
    class Constructed(
        override val type: ASN1Type,
        val contents: List<ASN1Entry>
    ) : ASN1Entry() {
        // Recomputed from the children on every access rather than stored.
        override val data: List<UByte> get() = contents.fold(emptyList()) { result, entry -> result + entry.encode() }
    }

    /* Primitive/Simple ASN.1 Entry */
    class Primitive(
        override val type: ASN1Type,
        override val data: List<UByte>
    ) : ASN1Entry()

    /**
     * Lets callers chain indices such as entry[0][1]; indexing a Primitive throws
     * IllegalArgumentException.
     */
    operator fun get(index: Int): ASN1Entry = when (this) {
        is Primitive -> throw IllegalArgumentException("ASN1Entry is not of type Constructed, cannot get element at index")
        is Constructed -> contents[index]
    }

    fun encode(): List<UByte> {
        // Bit Strings are prefixed with the "unused bits byte"
        val encodedData = if (type == ASN1Type.BIT_STRING) {
            // The zero prefix counts toward the encoded length.
            listOf(0.toUByte()) + data
        } else {
            data
        }
        val encodeLengthBytes = calculateLengthBytes(encodedData.size.toUInt())
        return listOf(type.tag) + encodeLengthBytes + encodedData
    }

    /**
     * Examples: 100 gives 64; 200 gives 81 C8; 300 (0x012C) gives 82 01 2C; 70000 throws
     * IllegalArgumentException.
     */
    private fun calculateLengthBytes(length: UInt): List<UByte> {
        return when {
            // Single byte (unsigned byte)
            length <= 0x7Fu -> listOf(length.toUByte())
            // Two bytes: 0x81 followed by the length byte
            length <= 0xFFu -> listOf(0x81.toUByte(), length.toUByte())
            else -> {
                if (length > 0xFFFFu) {
                    throw IllegalArgumentException("Not yet supported ANS.1 data of longer than 65535 bytes. Got $length bytes")
                }
                val first = (length and 0xFF00u) shr 8
                listOf(0x82.toUByte(), first.toUByte(), length.toUByte())
            }
        }
    }

}
