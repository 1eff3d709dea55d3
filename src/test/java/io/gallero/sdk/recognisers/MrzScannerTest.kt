/*
 * Runs the MRZ scanner on bitmaps of a two-line passport machine-readable zone drawn in a
 * monospaced font. The first test checks that the zone is recognised and that its five check
 * digits are counted. It also checks that fields can be found by type name and carry the expected
 * text. The second test changes one check digit and expects recognition to fail, with only three
 * digits left valid.
 */
package io.gallero.sdk.recognisers

import io.gallero.sdk.mrzscanner.DefaultMRZScanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MrzScannerTest {

    /**
     * Each argument becomes one drawn line; the !! makes a null result fail the test at once.
     */
    private fun scan(vararg lines: String) =
        DefaultMRZScanner().recognizeMRZBitmap(TextImages.bitmap(TextImages.image(*lines)), 0)!!

    @Test
    fun passportZoneIsReadWithItsCheckDigits() {
        val mrz = scan("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<", "L898902C36UTO7408122F1204159ZE184226B<<<<<10")
        assertTrue(mrz.recognitionSuccessful)
        // Five is the number of check digits a passport's second line carries: document number,
        // birth date, expiry date, optional data and the composite digit.
        assertEquals(5, mrz.checkDigitsCount)
        val document = mrz.document!!
        assertEquals("MRZ", document.type.name)
        assertEquals("L898902C3", document.fieldByTypeName("DocumentNumber")!!.value!!.text)
        assertEquals("ERIKSSON", document.fieldByTypeName("Surname")!!.value!!.text)
        // Single "<" fillers between the given names come back as spaces.
        assertEquals("ANNA MARIA", document.fieldByTypeName("GivenNames")!!.value!!.text)
        assertEquals("UTO", document.fieldByTypeName("Nationality")!!.value!!.text)
    }

    @Test
    fun wrongCheckDigitFailsValidation() {
        // The document number's check digit is 6, not 7; the composite check digit fails with it.
        val mrz = scan("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<", "L898902C37UTO7408122F1204159ZE184226B<<<<<10")
        assertFalse(mrz.recognitionSuccessful)
        // Five digits minus the two that fail leaves three valid.
        assertEquals(3, mrz.validCheckDigitsCount)
    }
}
