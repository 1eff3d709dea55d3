/*
 * Lists document categories, each keyed by a lowercase string, with lookup from that string and a
 * localized display name. Display names come from a string-array resource indexed by the
 * constant's ordinal, so the array must keep the same order and at least as many entries as the
 * constants. The companion caches that array for the current locale and builds the
 * string-to-constant map once when it is initialized.
 */
package io.gallero.sdk.entity

import android.content.Context
import com.example.gallero_lib_complete.R
import java.util.HashMap
import java.util.Locale

enum class DocumentType(val mimeType: String) {

    ACADEMIA("academia"),
    ACCOUNTING("accounting"),
    APPLICATION("application"),
    BUSINESS_CARD("businesscard"),
    CASE_FILE("casefile"),
    CERTIFICATE("certificate"),
    CONFIRMATION("confirmation"),
    CONTRACT("contract"),
    DELIVERY_NOTE("deliverynote"),
    DISCOUNT("discount"),
    FORM("form"),
    HEALTH("health"),
    HOME("home"),
    INFO("info"),
    INVOICE("invoice"),
    MANUAL("manual"),
    OFFER("offer"),
    ORDER("order"),
    PAYMENT_REMINDER("paymentreminder"),
    PAY_SLIP("payslip"),
    POLICY("policy"),
    POWER_OFF_ATTORNEY("powerofattorney"),
    PRESS_RELEASE("pressrelease"),
    RECEIPT("receipt"),
    REPORT("report"),
    STATEMENT("statement"),
    STUDIES("studies"),
    TAC("tac"),
    TAX("tax"),
    TERMINATION("termination"),
    TICKET("ticket"),
    UNKNOWN("unknown"),
    WILL("will");

    /**
     * Indexing past the array's end throws; WILL, ordinal 32, needs at least 33 entries.
     */
    fun getDisplayName(context: Context) = getDisplayNames(context)[this.ordinal]

    companion object {

        private var currentLocale: Locale? = null
        private var displayNames: List<String>? = emptyList()

        private fun getDisplayNames(context: Context): List<String> {
            val updatedLocale = context.resources.configuration.locale
            // Compares by reference, so an equal locale held in a new object still reloads the
            // array; the first call loads because currentLocale starts null.
            if (updatedLocale !== currentLocale) {
                currentLocale = updatedLocale

                displayNames = context.resources.getStringArray(R.array.document_types).toList()
            }
            return displayNames ?: emptyList()
        }

        private val typeByMimeType: MutableMap<String, DocumentType> = HashMap()

        init {
            values().forEach {
                typeByMimeType[it.mimeType] = it
            }
        }

        @JvmStatic
        fun getByMimeType(mimeType: String) = typeByMimeType[mimeType] ?: UNKNOWN
    }
}
