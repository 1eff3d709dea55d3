/*
 * Tests the generic text recognizer on frames of one printed line. Every check scans the same
 * frame twice and looks only at the second result, which is the one expected to be validated. A
 * cleaner rewrites the raw text before validation, a pattern must then match it, and an optional
 * predicate decides last. With setMatchSubstringForPattern, a pattern that matches only part of
 * the text is enough.
 */
package io.gallero.sdk.recognisers

import io.gallero.sdk.generictext.DefaultGenericTextRecognizer
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GenericTextRecognizerTest {

    /**
     * The first call's result is thrown away; only the second result, which follows an equal
     * frame, is returned.
     */
    private fun DefaultGenericTextRecognizer.scanTwice(text: String): GenericTextRecognitionResult {
        val frame = TextImages.frame(TextImages.image(text))
        scanWithFrame(frame.frame, frame.width, frame.height, 0)
        return scanWithFrame(frame.frame, frame.width, frame.height, 0)
    }

    @Test
    fun textLineIsReadAndValidatedOnEqualFrames() {
        val result = DefaultGenericTextRecognizer().scanTwice("INVOICE 2024 0042")
        assertEquals("INVOICE 2024 0042", result.rawText)
        // There is one word box per space-separated word.
        assertEquals(3, result.wordBoxes.size)
        assertTrue(result.validationSuccessful)
    }

    @Test
    fun cleanerPatternAndValidatorApply() {
        val recognizer = DefaultGenericTextRecognizer().apply {
            // The cleaner runs before the pattern is applied: with the spaces removed,
            // "INVOICE20240042" matches letters followed by digits as a whole.
            setCleaner { it.replace(" ", "") }
            setValidator("[A-Z]+\\d+") { it.endsWith("42") }
        }
        val result = recognizer.scanTwice("INVOICE 2024 0042")
        assertEquals("INVOICE20240042", result.rawText)
        assertTrue(result.validationSuccessful)

        // The pattern is the same, but the predicate now wants "43", so text that matches the
        // pattern still fails.
        recognizer.setValidator("[A-Z]+\\d+") { it.endsWith("43") }
        assertFalse(recognizer.scanTwice("INVOICE 2024 0042").validationSuccessful)
        // A digits-only pattern with no predicate fails, because the leading letters stop the
        // whole text from matching.
        recognizer.setValidator("\\d+", null)
        assertFalse(recognizer.scanTwice("INVOICE 2024 0042").validationSuccessful)
        // Now a run of digits inside the text is enough, so the same digits-only pattern passes.
        recognizer.setMatchSubstringForPattern(true)
        assertTrue(recognizer.scanTwice("INVOICE 2024 0042").validationSuccessful)
    }
}
