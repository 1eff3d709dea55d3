/*
 * Holds the fields read from a certificate as typed dates and patient fields, each value kept as
 * the read text. recognitionSuccessful is derived from those lists rather than stored.
 */
package io.gallero.sdk.mcrecognizer.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The fields read from a medical certificate (the German certificate of incapacity for work). The
 * recognition is successful when the start of the incapacity and the patient were read.
 */
@Parcelize
data class MedicalCertificateRecognizerResult(
    val dates: List<DateRecord>,
    val patientInfo: List<PatientInfoField>
) : Parcelable {

    /**
     * Needs both kinds of entry. For example, a Since date with only a FirstName gives false, and
     * adding a LastName field makes it true. Empty lists give false.
     */
    val recognitionSuccessful: Boolean
        get() = dates.any { it.type == DateRecordType.IncapableOfWorkSince } &&
                patientInfo.any { it.type == PatientInfoFieldType.LastName }

    /**
     * The value stays as read text; nothing parses it into a date.
     */
    @Parcelize
    data class DateRecord(val type: DateRecordType, val value: String) : Parcelable

    enum class DateRecordType {
        IncapableOfWorkSince,
        IncapableOfWorkUntil,
        DiagnosedOn,
        Birthdate
    }

    @Parcelize
    data class PatientInfoField(val type: PatientInfoFieldType, val value: String) : Parcelable

    enum class PatientInfoFieldType {
        InsuranceProvider,
        LastName,
        FirstName,
        InsuredPersonNumber,
        DoctorNumber
    }
}
