/*
 * Carries two storage choices fixed at build time. The private constructor leaves the Builder as
 * the only way to make one.
 */
package io.gallero.sdk.persistence

import io.gallero.sdk.persistence.fileio.FileIOProcessor

/**
 * Whether the SDK's files are encrypted at rest, and the app's own file processor if it gave one.
 */
class FileStorageSettings private constructor(
    val useFileEncryption: Boolean,
    val customFileIOProcessor: FileIOProcessor?
) {
    class Builder {
        /**
         * Defaults: build() with no setter calls gives unencrypted files and a null
         * customFileIOProcessor.
         */
        private var useFileEncryption = false
        private var customFileIOProcessor: FileIOProcessor? = null

        /**
         * Each setter returns the builder through apply, so calls chain, and a later call
         * overwrites an earlier one.
         */
        fun useFileEncryption(enable: Boolean) = apply { useFileEncryption = enable }

        fun useCustomFileIOProcessor(fileIOProcessor: FileIOProcessor) = apply { customFileIOProcessor = fileIOProcessor }

        fun build() = FileStorageSettings(useFileEncryption, customFileIOProcessor)
    }
}
