/*
 * Carries one OCR option, whether images are binarized before Tesseract recognition; the Builder
 * leaves it false unless set.
 */
package io.gallero.sdk.ocr.intelligence

class OcrSettings(val binarizeImage: Boolean) {

    private constructor(builder: Builder) : this(builder.binarizeImage)

    class Builder {
        var binarizeImage = false
            private set

        fun build(): OcrSettings {
            return OcrSettings(this)
        }

        fun binarizeImage(binarizeImage: Boolean): Builder {
            this.binarizeImage = binarizeImage
            return this
        }
    }
}
