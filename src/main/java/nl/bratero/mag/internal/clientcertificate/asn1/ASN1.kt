/*
 * Encodes and decodes a tree of ASN.1 tag-length-value entries. The Builder nests construct blocks
 * to create Constructed entries and append calls to create Primitive ones, and build wraps the
 * collected list; encode then joins each entry's own encoding. decode walks a byte list one entry
 * at a time, reading the tag, a length of up to two bytes and the value, and recurses into
 * SEQUENCE and SET contents.
 */
package nl.bratero.mag.internal.clientcertificate.asn1

/**
 * Delegates the List interface to its entries, so indexing and iteration give the top-level
 * entries; result[0][1] reaches into the first entry's contents.
 */
internal class ASN1(private val entries: List<ASN1Entry>) : List<ASN1Entry> by entries {

    /**
     * Encode data into ASN.1 Encoding formatted bytes
     *
     * Recursively encodes the data (if applicable)
     */
    fun encode(): List<UByte> = entries.fold(emptyList()) { result, entry -> result + entry.encode() }

    class Builder {
        private val entries = mutableListOf<ASN1Entry>()

        /**
         * Runs the block against a fresh child Builder and adds the child's entries as one
         * Constructed entry, so the nesting of blocks mirrors the nesting in the output.
         */
        @ASN1BuilderDsl
        fun construct(type: ASN1Type, block: Builder.() -> Unit) {
            val builder = Builder()
            builder.block()
            entries += ASN1Entry.Constructed(type, builder.entries)
        }

        @ASN1BuilderDsl
        fun append(type: ASN1Type, value: List<UByte>) {
            entries += ASN1Entry.Primitive(type, value)
        }

        /**
         * Wraps the entries gathered so far; it can be called inside a block, as generateCSR does
         * to encode part of a tree before the rest is appended.
         */
        fun build(): ASN1 = ASN1(entries)
    }

    companion object {
        /**
         * Decode binary data to ASN1 (which is a list of entries)
         */
        fun List<UByte>.decodeASN1(): ASN1 = decode(this)

        /**
         * The outer call collects only the outermost entries; nested entries are filled in by the
         * recursive helper.
         */
        fun decode(data: List<UByte>): ASN1 {
            fun decode(entries: MutableList<ASN1Entry>, data: List<UByte>) {
                var index = 0
                while (index < data.size) {
                    val type = data[index].toASN1Type()
                    index++
                    val lengthIndicator = data[index]
                    // Short form: an indicator of 0x7F or less is the length itself. Long form:
                    // the low seven bits give the count of length bytes that follow; for 30 82 01
                    // 0A the count is 2, the length 0x010A = 266 and the value starts at offset 4
                    // from the tag.
                    val (length, valueStart) = if (lengthIndicator.toUInt() <= 0x7Fu) {
                        index++
                        lengthIndicator.toInt() to index
                    } else {
                        // Multi Byte encoding
                        // The first bit is set (1xxx xxxx)
                        // Bitwise (AND) with 0111 1111 masks the first bit so you now have the number of bytes to read
                        when (val bytesToRead = (lengthIndicator and 0x7F.toUByte()).toInt()) {
                            1 -> {
                                // Read unsigned byte
                                val length = data[index + 1].toInt() and 0xFF
                                index += 2
                                length to index
                            }
                            2 -> {
                                // Read unsigned short
                                val length = ((data[index + 1].toInt() and 0xFF) shl 8) +
                                    (data[index + 2].toInt() and 0xFF)
                                index += 3
                                length to index
                            }
                            else -> {
                                // Lengths needing three or more bytes, over 65535, are rejected,
                                // matching the encoder's limit; an indicator of exactly 0x80 gives
                                // a count of 0 and also lands here.
                                throw IllegalArgumentException(
                                    "Cannot decode data in ASN.1 format. " +
                                        "No support for more than 2 length bytes (got $bytesToRead)"
                                )
                            }
                        }
                    }

                    // Assuming skip first byte for Bit String since it is an "unused bits byte"
                    val (readLength, trueValueStart) = if (type == ASN1Type.BIT_STRING) {
                        (length - 1) to (valueStart + 1)
                    } else {
                        length to valueStart
                    }

                    // Primitive types keep their value bytes, which for BIT_STRING exclude the
                    // leading byte. Any type outside the listed ones gets no entry, but index
                    // still moves past its value.
                    when (type) {
                        ASN1Type.INTEGER,
                        ASN1Type.NULL,
                        ASN1Type.OBJECT_IDENTIFIER,
                        ASN1Type.ENUMERATED,
                        ASN1Type.BIT_STRING,
                        ASN1Type.UTF8_STRING,
                        ASN1Type.UTC_TIME,
                        ASN1Type.UNKNOWN -> entries += ASN1Entry.Primitive(type, data.subList(trueValueStart, trueValueStart + readLength))
                        // The Constructed entry is added before its contents are decoded, so it
                        // keeps its position among its siblings; the mutable list it holds is then
                        // filled by the recursive call on this entry's value bytes only.
                        ASN1Type.SEQUENCE,
                        ASN1Type.SET -> {
                            val contents = mutableListOf<ASN1Entry>()
                            entries += ASN1Entry.Constructed(type, contents)
                            decode(contents, data.subList(trueValueStart, trueValueStart + readLength))
                        }
                        else -> {}
                    }

                    // Jumping to the end of the value keeps the loop aligned on the next tag,
                    // including after nested contents were parsed recursively.
                    index = trueValueStart + readLength
                }
            }

            val entries = mutableListOf<ASN1Entry>()
            decode(entries, data)
            return ASN1(entries)
        }
    }
}
