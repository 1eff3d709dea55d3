package io.gallero.sdk.tiff.model

/**
 * Enumeration of the TIFF compression options.
 */
enum class TIFFImageWriterCompressionOptions(val id: Int) {
    /**
     * No compression.
     */
    COMPRESSION_NONE(1),

    /**
     * CCITT 1D [Modified Huffman run length encoding].
     */
    COMPRESSION_CCITTRLE(2),

    /**
     * CCITT Group 3 fax encoding,
     */
    COMPRESSION_CCITTFAX3(3),

    /**
     * CCITT T.4 (TIFF 6 name).
     */
    COMPRESSION_CCITT_T4(3),

    /**
     * CCITT Group 4 fax encoding.
     */
    COMPRESSION_CCITTFAX4(4),

    /**
     * CCITT T.6 (TIFF 6 name).
     */
    COMPRESSION_CCITT_T6(4),

    /**
     * Lempel-Ziv&Welch.
     */
    COMPRESSION_LZW(5),

    /**
     * Windows RLE compression.
     */
    COMPRESSION_CCITTRLEW(32771),

    /**
     * PackBits compression, Macintosh RLE.
     */
    COMPRESSION_PACKBITS(32773),

    /**
     * ZLIB Deflate - compression algorithm with better compression ration than LZW.
     */
    COMPRESSION_DEFLATE(32946),

    /**
     * ZLIB Deflate - the same as COMPRESSION_DEFLATE.
     */
    COMPRESSION_ADOBE_DEFLATE(8);

}

/**
 * The TIFF compression tag value the native writer takes.
 */
fun TIFFImageWriterCompressionOptions.toNative(): Int = id
