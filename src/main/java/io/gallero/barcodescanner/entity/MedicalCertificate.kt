/*
 * Wraps a GenericDocument of type MedicalCertificate and exposes twenty-one of its text fields as
 * nullable TextFieldWrapper properties. Every property is filled once, during construction, by
 * looking up its FieldNames key with fieldByTypeName. A field that is found is wrapped directly
 * with TextFieldWrapper, and an absent one leaves the property null. Unlike the required fields of
 * IDCardPDF417 and SEPA, nothing here goes through FieldWrappers, so callers must null-check every
 * value. FieldNames and NormalizedFieldNames hold matching keys, and each normalized key is the
 * plain key prefixed by DOCUMENT_NORMALIZED_TYPE and a dot.
 */
package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper

class MedicalCertificate(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Returns the companion's DOCUMENT_TYPE, which matches the type strings of the
     * RootDocumentType.MedicalCertificate entry.
     */
    override val requiredDocumentType get() = DOCUMENT_TYPE

    /**
     * Every property below follows this pattern. ?.let skips the TextFieldWrapper call when
     * fieldByTypeName returns null, so a certificate without this field yields null instead of a
     * wrapper.
     */
    val accident: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.ACCIDENT)?.let { TextFieldWrapper(it) }

    val assignedToAccidentInsuranceDoctor: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR)?.let { TextFieldWrapper(it) }

    /**
     * Uses the same key string "BirthDate" as IDCardPDF417.FieldNames.BIRTH_DATE. Only the
     * normalized names differ, "MedicalCertificate.BirthDate" against "IDCardPDF417.BirthDate".
     */
    val birthDate: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.BIRTH_DATE)?.let { TextFieldWrapper(it) }

    /**
     * ChildNeedsCareFrom and ChildNeedsCareUntil are looked up independently, so either one may be
     * null while the other holds a value.
     */
    val childNeedsCareFrom: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.CHILD_NEEDS_CARE_FROM)?.let { TextFieldWrapper(it) }

    val childNeedsCareUntil: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.CHILD_NEEDS_CARE_UNTIL)?.let { TextFieldWrapper(it) }

    val diagnose: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.DIAGNOSE)?.let { TextFieldWrapper(it) }

    val diagnosedOn: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.DIAGNOSED_ON)?.let { TextFieldWrapper(it) }

    val doctorNumber: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.DOCTOR_NUMBER)?.let { TextFieldWrapper(it) }

    val documentDate: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.DOCUMENT_DATE)?.let { TextFieldWrapper(it) }

    /**
     * FirstName and LastName share their key strings with IDCardPDF417, but here a missing name
     * gives null rather than going through requireTextField.
     */
    val firstName: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.FIRST_NAME)?.let { TextFieldWrapper(it) }

    val healthInsuranceNumber: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.HEALTH_INSURANCE_NUMBER)?.let { TextFieldWrapper(it) }

    /**
     * IncapableOfWorkSince and IncapableOfWorkUntil are separate lookups, and nothing in this
     * class relates one to the other, so each can be present or null on its own.
     */
    val incapableOfWorkSince: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.INCAPABLE_OF_WORK_SINCE)?.let { TextFieldWrapper(it) }

    val incapableOfWorkUntil: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.INCAPABLE_OF_WORK_UNTIL)?.let { TextFieldWrapper(it) }

    val initialCertificate: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.INITIAL_CERTIFICATE)?.let { TextFieldWrapper(it) }

    val insuredPersonNumber: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.INSURED_PERSON_NUMBER)?.let { TextFieldWrapper(it) }

    val lastName: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.LAST_NAME)?.let { TextFieldWrapper(it) }

    val placeOfOperationNumber: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.PLACE_OF_OPERATION_NUMBER)?.let { TextFieldWrapper(it) }

    val renewedCertificate: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.RENEWED_CERTIFICATE)?.let { TextFieldWrapper(it) }

    val requiresCare: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.REQUIRES_CARE)?.let { TextFieldWrapper(it) }

    val status: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.STATUS)?.let { TextFieldWrapper(it) }

    /**
     * Read under its own key "WorkAccident", separately from accident. The two properties do not
     * depend on each other.
     */
    val workAccident: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.WORK_ACCIDENT)?.let { TextFieldWrapper(it) }

    /**
     * One key per property above, twenty-one in all. These are the exact strings handed to
     * fieldByTypeName.
     */
    object FieldNames {
        const val ACCIDENT = "Accident"
        const val ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR = "AssignedToAccidentInsuranceDoctor"
        const val BIRTH_DATE = "BirthDate"
        const val CHILD_NEEDS_CARE_FROM = "ChildNeedsCareFrom"
        const val CHILD_NEEDS_CARE_UNTIL = "ChildNeedsCareUntil"
        const val DIAGNOSE = "Diagnose"
        const val DIAGNOSED_ON = "DiagnosedOn"
        const val DOCTOR_NUMBER = "DoctorNumber"
        const val DOCUMENT_DATE = "DocumentDate"
        const val FIRST_NAME = "FirstName"
        const val HEALTH_INSURANCE_NUMBER = "HealthInsuranceNumber"
        const val INCAPABLE_OF_WORK_SINCE = "IncapableOfWorkSince"
        const val INCAPABLE_OF_WORK_UNTIL = "IncapableOfWorkUntil"
        const val INITIAL_CERTIFICATE = "InitialCertificate"
        const val INSURED_PERSON_NUMBER = "InsuredPersonNumber"
        const val LAST_NAME = "LastName"
        const val PLACE_OF_OPERATION_NUMBER = "PlaceOfOperationNumber"
        const val RENEWED_CERTIFICATE = "RenewedCertificate"
        const val REQUIRES_CARE = "RequiresCare"
        const val STATUS = "Status"
        const val WORK_ACCIDENT = "WorkAccident"
    }

    /**
     * Each entry is DOCUMENT_NORMALIZED_TYPE, then a dot, then the FieldNames key. For example,
     * DIAGNOSE is "MedicalCertificate.Diagnose".
     */
    object NormalizedFieldNames {
        const val ACCIDENT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ACCIDENT
        const val ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR
        const val BIRTH_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BIRTH_DATE
        const val CHILD_NEEDS_CARE_FROM = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CHILD_NEEDS_CARE_FROM
        const val CHILD_NEEDS_CARE_UNTIL = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CHILD_NEEDS_CARE_UNTIL
        const val DIAGNOSE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DIAGNOSE
        const val DIAGNOSED_ON = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DIAGNOSED_ON
        const val DOCTOR_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DOCTOR_NUMBER
        const val DOCUMENT_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DOCUMENT_DATE
        const val FIRST_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.FIRST_NAME
        const val HEALTH_INSURANCE_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.HEALTH_INSURANCE_NUMBER
        const val INCAPABLE_OF_WORK_SINCE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INCAPABLE_OF_WORK_SINCE
        const val INCAPABLE_OF_WORK_UNTIL = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INCAPABLE_OF_WORK_UNTIL
        const val INITIAL_CERTIFICATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INITIAL_CERTIFICATE
        const val INSURED_PERSON_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INSURED_PERSON_NUMBER
        const val LAST_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.LAST_NAME
        const val PLACE_OF_OPERATION_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PLACE_OF_OPERATION_NUMBER
        const val RENEWED_CERTIFICATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.RENEWED_CERTIFICATE
        const val REQUIRES_CARE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.REQUIRES_CARE
        const val STATUS = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.STATUS
        const val WORK_ACCIDENT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.WORK_ACCIDENT
    }

    companion object {
        const val DOCUMENT_TYPE = "MedicalCertificate"
        /**
         * Alias of DOCUMENT_TYPE that serves as the prefix of every NormalizedFieldNames entry, so
         * renaming DOCUMENT_TYPE renames all twenty-one of them.
         */
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }
}
