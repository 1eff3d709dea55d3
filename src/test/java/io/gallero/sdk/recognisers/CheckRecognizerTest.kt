/*
 * Feeds the check recognizer camera frames of printed text: a payee line above a MICR-style line.
 * The tests then check what the recognizer makes of the MICR line. A valid US routing number
 * yields a USACheck whose transit, account and auxiliary on-us fields are split out of the line. A
 * routing number that fails its checksum yields an UnknownCheck that carries the raw line. Results
 * are read through CheckDocumentLibrary, which wraps the recognizer's generic document in a typed
 * check.
 */
package io.gallero.sdk.recognisers

import io.gallero.check.entity.CheckDocumentLibrary
import io.gallero.check.entity.UnknownCheck
import io.gallero.check.entity.USACheck
import io.gallero.sdk.check.DefaultCheckRecognizer
import io.gallero.sdk.check.entity.CheckRecognizerResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CheckRecognizerTest {

    /**
     * Both lines are drawn in a proportional font as one image, which TextImages turns into an
     * NV21 frame before recognition.
     */
    private fun recognize(micrLine: String): CheckRecognizerResult {
        val frame = TextImages.frame(TextImages.image("PAY TO THE ORDER OF", micrLine, font = "DejaVu Sans"))
        return DefaultCheckRecognizer().recognize(frame.frame, frame.width, frame.height, 0)
    }

    @Test
    fun micrLineOfAnUsChequeGivesItsFields() {
        val result = recognize("C0001234C A021000021A 123456789C")
        assertEquals(CheckRecognizerResult.Status.SUCCESS, result.status)
        val check = CheckDocumentLibrary.wrapperFromGenericDocument(result.check!!) as USACheck
        assertEquals("021000021", check.transitNumber.text)
        assertEquals("123456789", check.accountNumber.text)
        // The digits between the two leading C symbols come out as the auxiliary on-us field, with
        // the symbols stripped.
        assertEquals("0001234", check.auxiliaryOnUs!!.text)
    }

    @Test
    fun micrLineOfNoKnownCountryGivesUnknownCheck() {
        // 021000022 fails the ABA checksum, and the line fits no other country's layout.
        val result = recognize("C0001234C A021000022A 123456789C")
        val check = CheckDocumentLibrary.wrapperFromGenericDocument(result.check!!)
        assertTrue(check is UnknownCheck)
        // The raw string is the whole line as drawn, with its symbols and spaces kept.
        assertEquals("C0001234C A021000022A 123456789C", (check as UnknownCheck).rawString.text)
    }
}
