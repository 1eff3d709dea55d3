/*
 * Exposes a parsed AAMVA barcode result, held as a GenericDocument tree, through typed Kotlin
 * properties. Constructing AAMVA reads three root fields and then looks up each known child
 * section by its bare type name, wrapping every child it finds in the matching nested class. Each
 * field-bearing nested class then reads its own fields by key string into a TextFieldWrapper, or
 * leaves the property null when fieldByTypeName returns null. All lookups run once, in declaration
 * order, during construction, and later reads of a property return the stored wrapper. Each class
 * pairs a FieldNames object of lookup keys with a NormalizedFieldNames object of dotted paths
 * under an "AAMVA" prefix, and reports its bare type name through requiredDocumentType.
 */
package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.sdk.sdkcorebarcode.FieldWrappers

/**
 * Root wrapper. Its property initializers run top to bottom on construction: first the three root
 * fields, then ten optional child sections, and last rawDocument. The non-null assertion on
 * rawDocument makes a RawDocument child a precondition for constructing this class. Every child
 * section is found with childByDocumentType and the bare DOCUMENT_TYPE of its nested class, never
 * the dotted normalized name, so the lookup key and the nested class's requiredDocumentType always
 * come from the same constant.
 */
class AAMVA(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Unlike the optional fields, this lookup has no null guard. The result goes straight to
     * FieldWrappers.requireTextField, passed as both arguments, so whatever happens for a missing
     * IssuerIdentificationNumber is decided inside wrap. Keep this shape in step with version.
     */
    val issuerIdentificationNumber =
        document.fieldByTypeName(FieldNames.ISSUER_IDENTIFICATION_NUMBER).let {
            FieldWrappers.requireTextField(it, it)
        }

    /**
     * Optional: null when the root has no JurisdictionVersionNumber field. It is wrapped with
     * TextFieldWrapper directly, not through FieldWrappers.requireTextField like the two fields around it.
     */
    val jurisdictionVersionNumber =
        document.fieldByTypeName(FieldNames.JURISDICTION_VERSION_NUMBER)?.let {
            TextFieldWrapper(it)
        }

    /**
     * Initializers run in declaration order, so this lookup happens after
     * issuerIdentificationNumber and jurisdictionVersionNumber and before any child-section
     * lookup. If requireTextField throws here, no child section is wrapped and no AAMVA instance
     * reaches the caller.
     */
    val version = document.fieldByTypeName(FieldNames.VERSION).let {
        FieldWrappers.requireTextField(it, it)
    }

    /**
     * Searched by the bare name "TitleData", not "AAMVA.TitleData". The ?. operator leaves
     * titleData null when no such child exists, so a TitleData is built only around a child that
     * was found, and callers must null-check before reading its fields.
     */
    val titleData = document.childByDocumentType(TitleData.DOCUMENT_TYPE)?.let {
        TitleData(it)
    }

    /**
     * Each optional section is looked up on its own. Nothing here requires any of them to be
     * present or forbids several at once, so an instance may carry any combination of non-null
     * sections, including none at all besides rawDocument.
     */
    val registrationData = document.childByDocumentType(RegistrationData.DOCUMENT_TYPE)?.let {
        RegistrationData(it)
    }

    /**
     * The key is MotorCarrierData.DOCUMENT_TYPE, the same constant MotorCarrierData returns from
     * requiredDocumentType. Renaming that constant therefore changes both the child this property
     * finds and the type name the wrapper reports.
     */
    val motorCarrierData = document.childByDocumentType(MotorCarrierData.DOCUMENT_TYPE)?.let {
        MotorCarrierData(it)
    }

    val registrantAndVehicleData =
        document.childByDocumentType(RegistrantAndVehicleData.DOCUMENT_TYPE)?.let {
            // Built only when a "RegistrantAndVehicleData" child exists. This section is separate
            // from registrationData: they use different type names and different field keys, and
            // neither fills in the other.
            RegistrantAndVehicleData(it)
        }

    val vehicleOwnerData =
        document.childByDocumentType(VehicleOwnerData.DOCUMENT_TYPE)?.let {
            VehicleOwnerData(it)
        }

    val vehicleData =
        document.childByDocumentType(VehicleData.DOCUMENT_TYPE)?.let {
            // VehicleData and VehicleSafetyInspectionData are different child types with different
            // keys. A vehicle make read into one of them does not appear in the other unless the
            // source document carries it in both children.
            VehicleData(it)
        }

    val vehicleSafetyInspectionData =
        document.childByDocumentType(VehicleSafetyInspectionData.DOCUMENT_TYPE)?.let {
            VehicleSafetyInspectionData(it)
        }

    /**
     * DriverLicense, IDCard and EnhancedDriverLicense all extend DLID, but each is looked up under
     * its own type name. A document holding more than one of these children gets more than one
     * non-null property, and this class does not choose between them.
     */
    val driverLicense = document.childByDocumentType(DriverLicense.DOCUMENT_TYPE)?.let {
        DriverLicense(it)
    }

    val idCard = document.childByDocumentType(IDCard.DOCUMENT_TYPE)?.let {
        // Uses the key "IDCard"; the resulting wrapper exposes exactly the same DLID field set as
        // driverLicense and enhancedDriverLicense.
        IDCard(it)
    }

    val enhancedDriverLicense =
        document.childByDocumentType(EnhancedDriverLicense.DOCUMENT_TYPE)?.let {
            EnhancedDriverLicense(it)
        }

    /**
     * Unlike every other child lookup, the result is forced with !!. If the document has no
     * RawDocument child, a NullPointerException is thrown while AAMVA is being constructed, after
     * all the properties above have already been read. As a result, rawDocument is non-null on any
     * AAMVA instance that exists.
     */
    val rawDocument = document.childByDocumentType(RawDocument.DOCUMENT_TYPE)!!.let {
        RawDocument(it)
    }

    /**
     * Wraps the TitleData child. Every property is optional and built the same way:
     * fieldByTypeName with a key from the FieldNames object nested here, then TextFieldWrapper
     * when a field is found. Unqualified FieldNames and DOCUMENT_NORMALIZED_TYPE inside this class
     * resolve to TitleData's own declarations, which shadow the root declarations of the same
     * names.
     */
    class TitleData(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * The key is "AddressCity" from TitleData.FieldNames. The same string also appears in
         * RegistrationData and DLID, but each class reads it only from its own child document, so
         * the values are independent.
         */
        val addressCity = document.fieldByTypeName(FieldNames.ADDRESS_CITY)?.let {
            TextFieldWrapper(it)
        }

        val addressJurisdictionCode =
            document.fieldByTypeName(FieldNames.ADDRESS_JURISDICTION_CODE)?.let {
                TextFieldWrapper(it)
            }

        val addressStreet = document.fieldByTypeName(FieldNames.ADDRESS_STREET)?.let {
            TextFieldWrapper(it)
        }

        val addressZipCode = document.fieldByTypeName(FieldNames.ADDRESS_ZIP_CODE)?.let {
            TextFieldWrapper(it)
        }

        /**
         * businessName, familyName and givenName are three independent lookups under
         * "BusinessName", "FamilyName" and "GivenName". Nothing combines them or requires one of
         * them when another is missing.
         */
        val businessName = document.fieldByTypeName(FieldNames.BUSINESS_NAME)?.let {
            TextFieldWrapper(it)
        }

        val familyName = document.fieldByTypeName(FieldNames.FAMILY_NAME)?.let {
            TextFieldWrapper(it)
        }

        /**
         * The lien holder's id and name come from separate keys. Either one may be present without
         * the other.
         */
        val firstLienHolderId = document.fieldByTypeName(FieldNames.FIRST_LIEN_HOLDER_ID)?.let {
            TextFieldWrapper(it)
        }

        val firstLienHolderName = document.fieldByTypeName(FieldNames.FIRST_LIEN_HOLDER_NAME)?.let {
            TextFieldWrapper(it)
        }

        val givenName = document.fieldByTypeName(FieldNames.GIVEN_NAME)?.let {
            TextFieldWrapper(it)
        }

        /**
         * Read as a text field under "NewUsedIndicator". No value is checked or mapped to a
         * boolean here; callers receive whatever text the wrapper holds.
         */
        val newUsedIndicator = document.fieldByTypeName(FieldNames.NEW_USED_INDICATOR)?.let {
            TextFieldWrapper(it)
        }

        val odometerDate = document.fieldByTypeName(FieldNames.ODOMETER_DATE)?.let {
            TextFieldWrapper(it)
        }

        val odometerDisclosure = document.fieldByTypeName(FieldNames.ODOMETER_DISCLOSURE)?.let {
            TextFieldWrapper(it)
        }

        /**
         * Kilometres and mileage come from two different keys and are each wrapped as text. No
         * conversion links them, so either, both or neither may be non-null.
         */
        val odometerReadingKilometers =
            document.fieldByTypeName(FieldNames.ODOMETER_READING_KILOMETERS)?.let {
                TextFieldWrapper(it)
            }

        val odometerReadingMileage =
            document.fieldByTypeName(FieldNames.ODOMETER_READING_MILEAGE)?.let {
                TextFieldWrapper(it)
            }

        /**
         * The previous title number and the previous titling jurisdiction are read independently
         * from the current titleNumber and titlingJurisdiction, under keys that differ only by the
         * "Previous" prefix.
         */
        val previousTitleNumber =
            document.fieldByTypeName(FieldNames.PREVIOUS_TITLE_NUMBER)?.let {
                TextFieldWrapper(it)
            }

        val previousTitlingJurisdiction =
            document.fieldByTypeName(FieldNames.PREVIOUS_TITLING_JURISDICTION)?.let {
                TextFieldWrapper(it)
            }

        val titleBrand = document.fieldByTypeName(FieldNames.TITLE_BRAND)?.let {
            TextFieldWrapper(it)
        }

        /**
         * titleIssueDate, odometerDate and vehiclePurchaseDate are plain text fields. No date
         * parsing or ordering check happens in this class.
         */
        val titleIssueDate = document.fieldByTypeName(FieldNames.TITLE_ISSUE_DATE)?.let {
            TextFieldWrapper(it)
        }

        val titleNumber = document.fieldByTypeName(FieldNames.TITLE_NUMBER)?.let {
            TextFieldWrapper(it)
        }

        val titlingJurisdiction =
            document.fieldByTypeName(FieldNames.TITLING_JURISDICTION)?.let {
                TextFieldWrapper(it)
            }

        val vehicleBodyStyle = document.fieldByTypeName(FieldNames.VEHICLE_BODY_STYLE)?.let {
            TextFieldWrapper(it)
        }

        val vehicleColor = document.fieldByTypeName(FieldNames.VEHICLE_COLOR)?.let {
            TextFieldWrapper(it)
        }

        /**
         * Reads "VehicleIdentificationNumber" from this child only. RegistrationData,
         * RegistrantAndVehicleData and VehicleData read the same key from their own children, so
         * the values are not cross-checked.
         */
        val vehicleIdentificationNumber =
            document.fieldByTypeName(FieldNames.VEHICLE_IDENTIFICATION_NUMBER)?.let {
                TextFieldWrapper(it)
            }

        val vehicleMake = document.fieldByTypeName(FieldNames.VEHICLE_MAKE)?.let {
            TextFieldWrapper(it)
        }

        val vehicleModel = document.fieldByTypeName(FieldNames.VEHICLE_MODEL)?.let {
            TextFieldWrapper(it)
        }

        val vehicleModelYear = document.fieldByTypeName(FieldNames.VEHICLE_MODEL_YEAR)?.let {
            TextFieldWrapper(it)
        }

        val vehiclePurchaseDate = document.fieldByTypeName(FieldNames.VEHICLE_PURCHASE_DATE)?.let {
            TextFieldWrapper(it)
        }

        /**
         * Returns "TitleData", the same constant AAMVA passes to childByDocumentType for
         * titleData. The getter reads a compile-time constant rather than a stored field, so it
         * yields the same value whenever it is read, even before this class's own initializers
         * have run.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        /**
         * Dotted paths built at compile time from DOCUMENT_NORMALIZED_TYPE and the matching key.
         * For example, the root prefix "AAMVA" gives TitleData.DOCUMENT_NORMALIZED_TYPE
         * "AAMVA.TitleData", and ADDRESS_CITY appends ".AddressCity" to produce
         * "AAMVA.TitleData.AddressCity". No property in this class looks anything up by these
         * paths.
         */
        object NormalizedFieldNames {
            const val ADDRESS_CITY =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ADDRESS_CITY}"

            const val ADDRESS_JURISDICTION_CODE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ADDRESS_JURISDICTION_CODE}"

            const val ADDRESS_STREET =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ADDRESS_STREET}"

            const val ADDRESS_ZIP_CODE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ADDRESS_ZIP_CODE}"

            const val BUSINESS_NAME =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BUSINESS_NAME}"

            const val FAMILY_NAME =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.FAMILY_NAME}"

            const val FIRST_LIEN_HOLDER_ID =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.FIRST_LIEN_HOLDER_ID}"

            const val FIRST_LIEN_HOLDER_NAME =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.FIRST_LIEN_HOLDER_NAME}"

            const val GIVEN_NAME =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAME}"

            const val NEW_USED_INDICATOR =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.NEW_USED_INDICATOR}"

            const val ODOMETER_DATE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ODOMETER_DATE}"

            const val ODOMETER_DISCLOSURE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ODOMETER_DISCLOSURE}"

            const val ODOMETER_READING_KILOMETERS =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ODOMETER_READING_KILOMETERS}"

            const val ODOMETER_READING_MILEAGE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ODOMETER_READING_MILEAGE}"

            const val PREVIOUS_TITLE_NUMBER =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PREVIOUS_TITLE_NUMBER}"

            const val PREVIOUS_TITLING_JURISDICTION =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PREVIOUS_TITLING_JURISDICTION}"

            const val TITLE_BRAND =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TITLE_BRAND}"

            const val TITLE_ISSUE_DATE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TITLE_ISSUE_DATE}"

            const val TITLE_NUMBER =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TITLE_NUMBER}"

            const val TITLING_JURISDICTION =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TITLING_JURISDICTION}"

            const val VEHICLE_BODY_STYLE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_BODY_STYLE}"

            const val VEHICLE_COLOR =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_COLOR}"

            const val VEHICLE_IDENTIFICATION_NUMBER =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_IDENTIFICATION_NUMBER}"

            const val VEHICLE_MAKE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_MAKE}"

            const val VEHICLE_MODEL =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_MODEL}"

            const val VEHICLE_MODEL_YEAR =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_MODEL_YEAR}"

            const val VEHICLE_PURCHASE_DATE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_PURCHASE_DATE}"
        }

        /**
         * Key strings passed verbatim to fieldByTypeName. NormalizedFieldNames interpolates these
         * same constants, so changing a value here changes both the lookup and the normalized
         * path. The identically named constants in other nested classes are separate declarations
         * and do not follow such a change.
         */
        object FieldNames {
            const val ADDRESS_CITY = "AddressCity"
            const val ADDRESS_JURISDICTION_CODE =
                "AddressJurisdictionCode"

            const val ADDRESS_STREET = "AddressStreet"

            const val ADDRESS_ZIP_CODE = "AddressZipCode"

            const val BUSINESS_NAME = "BusinessName"

            const val FAMILY_NAME = "FamilyName"

            const val FIRST_LIEN_HOLDER_ID = "FirstLienHolderId"

            const val FIRST_LIEN_HOLDER_NAME = "FirstLienHolderName"

            const val GIVEN_NAME = "GivenName"

            const val NEW_USED_INDICATOR = "NewUsedIndicator"

            const val ODOMETER_DATE = "OdometerDate"

            const val ODOMETER_DISCLOSURE = "OdometerDisclosure"

            const val ODOMETER_READING_KILOMETERS =
                "OdometerReadingKilometers"

            const val ODOMETER_READING_MILEAGE =
                "OdometerReadingMileage"

            const val PREVIOUS_TITLE_NUMBER = "PreviousTitleNumber"
            const val PREVIOUS_TITLING_JURISDICTION =
                "PreviousTitlingJurisdiction"

            const val TITLE_BRAND = "TitleBrand"
            const val TITLE_ISSUE_DATE = "TitleIssueDate"
            const val TITLE_NUMBER = "TitleNumber"

            const val TITLING_JURISDICTION = "TitlingJurisdiction"

            const val VEHICLE_BODY_STYLE = "VehicleBodyStyle"

            const val VEHICLE_COLOR = "VehicleColor"

            const val VEHICLE_IDENTIFICATION_NUMBER =
                "VehicleIdentificationNumber"

            const val VEHICLE_MAKE = "VehicleMake"

            const val VEHICLE_MODEL = "VehicleModel"

            const val VEHICLE_MODEL_YEAR = "VehicleModelYear"

            const val VEHICLE_PURCHASE_DATE = "VehiclePurchaseDate"
        }

        /**
         * DOCUMENT_TYPE is the bare child name used both for AAMVA's lookup and for
         * requiredDocumentType. DOCUMENT_NORMALIZED_TYPE is only the prefix for this class's
         * normalized paths.
         */
        companion object {
            const val DOCUMENT_TYPE = "TitleData"
            /**
             * Qualified with AAMVA because, inside this companion, the bare name would refer to
             * the constant being declared here. The qualified name reaches the root prefix
             * "AAMVA", and the result is "AAMVA.TitleData".
             */
            const val DOCUMENT_NORMALIZED_TYPE =
                "${AAMVA.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Wraps the RegistrationData child with the same optional-field pattern as TitleData. Several
     * keys overlap with TitleData's, such as the address parts, vehicle make, model and colour.
     * They resolve to this class's own FieldNames and are read from this child only, so each
     * section reports only what its own child holds.
     */
    class RegistrationData(document: GenericDocument) : GenericDocumentWrapper(document) {

        val addressCity = document.fieldByTypeName(FieldNames.ADDRESS_CITY)?.let {
            TextFieldWrapper(it)
        }

        val addressJurisdictionCode =
            document.fieldByTypeName(FieldNames.ADDRESS_JURISDICTION_CODE)?.let {
                TextFieldWrapper(it)
            }

        val addressStreet = document.fieldByTypeName(FieldNames.ADDRESS_STREET)?.let {
            TextFieldWrapper(it)
        }

        val addressZipCode = document.fieldByTypeName(FieldNames.ADDRESS_ZIP_CODE)?.let {
            TextFieldWrapper(it)
        }

        /**
         * The key is "Axles". VehicleData reads "NumberOfAxles" instead, so the two properties are
         * not interchangeable.
         */
        val axles = document.fieldByTypeName(FieldNames.AXLES)?.let {
            TextFieldWrapper(it)
        }

        val businessName = document.fieldByTypeName(FieldNames.BUSINESS_NAME)?.let {
            TextFieldWrapper(it)
        }

        val fuel = document.fieldByTypeName(FieldNames.FUEL)?.let {
            TextFieldWrapper(it)
        }

        /**
         * The key is "GrossVehicleWeight", also used by RegistrantAndVehicleData. VehicleData
         * reads "ManufactureGrossWeight", which is a different field.
         */
        val grossVehicleWeight =
            document.fieldByTypeName(FieldNames.GROSS_VEHICLE_WEIGHT)?.let {
                TextFieldWrapper(it)
            }

        /**
         * Registrant names use the keys "RegistrantFamilyName" and "RegistrantGivenName", not
         * TitleData's "FamilyName" and "GivenName". Copying a key constant between classes would
         * read a different field.
         */
        val registrantFamilyName =
            document.fieldByTypeName(FieldNames.REGISTRANT_FAMILY_NAME)?.let {
                TextFieldWrapper(it)
            }

        val registrantGivenName =
            document.fieldByTypeName(FieldNames.REGISTRANT_GIVEN_NAME)?.let {
                TextFieldWrapper(it)
            }

        /**
         * The key is "RegistrationExpiryDate". RegistrantAndVehicleData reads
         * "RegistrationExpirationDate" instead, so a change to one spelling does not carry over to
         * the other.
         */
        val registrationExpiryDate =
            document.fieldByTypeName(FieldNames.REGISTRATION_EXPIRY_DATE)?.let {
                TextFieldWrapper(it)
            }

        val registrationIssueDate =
            document.fieldByTypeName(FieldNames.REGISTRATION_ISSUE_DATE)?.let {
                TextFieldWrapper(it)
            }

        val registrationPlateNumber =
            document.fieldByTypeName(FieldNames.REGISTRATION_PLATE_NUMBER)?.let {
                TextFieldWrapper(it)
            }

        /**
         * Read under "RegistrationWindowStickerDecal". RegistrantAndVehicleData uses
         * "RegistrationDecalNumber", a separate key.
         */
        val registrationWindowStickerDecal =
            document.fieldByTypeName(FieldNames.REGISTRATION_WINDOW_STICKER_DECAL)?.let {
                TextFieldWrapper(it)
            }

        /**
         * registrationYear, registrationIssueDate and registrationExpiryDate are independent text
         * fields. The year is not derived from either date.
         */
        val registrationYear = document.fieldByTypeName(FieldNames.REGISTRATION_YEAR)?.let {
            TextFieldWrapper(it)
        }

        val vehicleBodyStyle = document.fieldByTypeName(FieldNames.VEHICLE_BODY_STYLE)?.let {
            TextFieldWrapper(it)
        }

        val vehicleColor = document.fieldByTypeName(FieldNames.VEHICLE_COLOR)?.let {
            TextFieldWrapper(it)
        }

        val vehicleIdentificationNumber =
            document.fieldByTypeName(FieldNames.VEHICLE_IDENTIFICATION_NUMBER)?.let {
                TextFieldWrapper(it)
            }

        val vehicleMake = document.fieldByTypeName(FieldNames.VEHICLE_MAKE)?.let {
            TextFieldWrapper(it)
        }

        val vehicleModel = document.fieldByTypeName(FieldNames.VEHICLE_MODEL)?.let {
            TextFieldWrapper(it)
        }

        val vehicleModelYear = document.fieldByTypeName(FieldNames.VEHICLE_MODEL_YEAR)?.let {
            TextFieldWrapper(it)
        }

        /**
         * The key is "VehicleUse", which appears only in this class.
         */
        val vehicleUse = document.fieldByTypeName(FieldNames.VEHICLE_USE)?.let {
            TextFieldWrapper(it)
        }

        /**
         * Returns "RegistrationData", the same constant AAMVA uses to find registrationData, so
         * the two stay in step when the constant changes.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        /**
         * Same composition as TitleData's paths, under the "AAMVA.RegistrationData" prefix. For
         * example, AXLES becomes "AAMVA.RegistrationData.Axles" and FUEL becomes
         * "AAMVA.RegistrationData.Fuel".
         */
        object NormalizedFieldNames {
            const val ADDRESS_CITY =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ADDRESS_CITY}"

            const val ADDRESS_JURISDICTION_CODE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ADDRESS_JURISDICTION_CODE}"

            const val ADDRESS_STREET =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ADDRESS_STREET}"

            const val ADDRESS_ZIP_CODE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ADDRESS_ZIP_CODE}"

            const val AXLES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.AXLES}"

            const val BUSINESS_NAME =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BUSINESS_NAME}"

            const val FUEL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.FUEL}"

            const val GROSS_VEHICLE_WEIGHT =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GROSS_VEHICLE_WEIGHT}"

            const val REGISTRANT_FAMILY_NAME =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REGISTRANT_FAMILY_NAME}"

            const val REGISTRANT_GIVEN_NAME =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REGISTRANT_GIVEN_NAME}"

            const val REGISTRATION_EXPIRY_DATE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REGISTRATION_EXPIRY_DATE}"

            const val REGISTRATION_ISSUE_DATE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REGISTRATION_ISSUE_DATE}"

            const val REGISTRATION_PLATE_NUMBER =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REGISTRATION_PLATE_NUMBER}"

            const val REGISTRATION_WINDOW_STICKER_DECAL =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REGISTRATION_WINDOW_STICKER_DECAL}"

            const val REGISTRATION_YEAR =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REGISTRATION_YEAR}"

            const val VEHICLE_BODY_STYLE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_BODY_STYLE}"

            const val VEHICLE_COLOR =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_COLOR}"

            const val VEHICLE_IDENTIFICATION_NUMBER =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_IDENTIFICATION_NUMBER}"

            const val VEHICLE_MAKE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_MAKE}"

            const val VEHICLE_MODEL =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_MODEL}"

            const val VEHICLE_MODEL_YEAR =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_MODEL_YEAR}"

            const val VEHICLE_USE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_USE}"
        }

        /**
         * Lookup keys for RegistrationData. Values such as "AddressCity" and "VehicleMake" repeat
         * other classes' values as text, but they are separate constants.
         */
        object FieldNames {
            const val ADDRESS_CITY = "AddressCity"
            const val ADDRESS_JURISDICTION_CODE =
                "AddressJurisdictionCode"

            const val ADDRESS_STREET = "AddressStreet"

            const val ADDRESS_ZIP_CODE = "AddressZipCode"

            const val AXLES = "Axles"

            const val BUSINESS_NAME = "BusinessName"

            const val FUEL = "Fuel"

            const val GROSS_VEHICLE_WEIGHT =
                "GrossVehicleWeight"

            const val REGISTRANT_FAMILY_NAME =
                "RegistrantFamilyName"

            const val REGISTRANT_GIVEN_NAME =
                "RegistrantGivenName"

            const val REGISTRATION_EXPIRY_DATE =
                "RegistrationExpiryDate"

            const val REGISTRATION_ISSUE_DATE =
                "RegistrationIssueDate"

            const val REGISTRATION_PLATE_NUMBER =
                "RegistrationPlateNumber"

            const val REGISTRATION_WINDOW_STICKER_DECAL =
                "RegistrationWindowStickerDecal"

            const val REGISTRATION_YEAR = "RegistrationYear"

            const val VEHICLE_BODY_STYLE = "VehicleBodyStyle"

            const val VEHICLE_COLOR = "VehicleColor"

            const val VEHICLE_IDENTIFICATION_NUMBER =
                "VehicleIdentificationNumber"

            const val VEHICLE_MAKE = "VehicleMake"

            const val VEHICLE_MODEL = "VehicleModel"

            const val VEHICLE_MODEL_YEAR = "VehicleModelYear"

            const val VEHICLE_USE = "VehicleUse"
        }

        companion object {
            const val DOCUMENT_TYPE = "RegistrationData"
            /**
             * Produces "AAMVA.RegistrationData" from the root prefix, and every constant in
             * RegistrationData.NormalizedFieldNames starts with it.
             */
            const val DOCUMENT_NORMALIZED_TYPE =
                "${AAMVA.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Wraps the MotorCarrierData child with six optional fields. Its keys are short, generic
     * strings such as "City" and "Zip", and they are resolved against this child only.
     */
    class MotorCarrierData(document: GenericDocument) : GenericDocumentWrapper(document) {

        val carrierName = document.fieldByTypeName(FieldNames.CARRIER_NAME)?.let {
            TextFieldWrapper(it)
        }

        val city = document.fieldByTypeName(FieldNames.CITY)?.let {
            TextFieldWrapper(it)
        }

        val jurisdiction = document.fieldByTypeName(FieldNames.JURISDICTION)?.let {
            TextFieldWrapper(it)
        }

        val streetAddress =
            document.fieldByTypeName(FieldNames.STREET_ADDRESS)?.let {
                TextFieldWrapper(it)
            }

        /**
         * The key is "USDOTNumber" exactly as written. The property name uses different casing,
         * but only the string reaches fieldByTypeName.
         */
        val usdotNumber = document.fieldByTypeName(FieldNames.USDOT_NUMBER)?.let {
            TextFieldWrapper(it)
        }

        val zip = document.fieldByTypeName(FieldNames.ZIP)?.let {
            TextFieldWrapper(it)
        }

        /**
         * Returns "MotorCarrierData", matching the key used by AAMVA.motorCarrierData.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        /**
         * For example, the prefix "AAMVA.MotorCarrierData" plus ".USDOTNumber" gives
         * "AAMVA.MotorCarrierData.USDOTNumber", and ZIP gives "AAMVA.MotorCarrierData.Zip".
         */
        object NormalizedFieldNames {
            const val CARRIER_NAME =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CARRIER_NAME}"

            const val CITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CITY}"

            const val JURISDICTION =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.JURISDICTION}"

            const val STREET_ADDRESS =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.STREET_ADDRESS}"

            const val USDOT_NUMBER =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.USDOT_NUMBER}"

            const val ZIP = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ZIP}"
        }

        object FieldNames {
            const val CARRIER_NAME = "CarrierName"

            const val CITY = "City"

            const val JURISDICTION = "Jurisdiction"

            const val STREET_ADDRESS = "StreetAddress"

            const val USDOT_NUMBER = "USDOTNumber"

            const val ZIP = "Zip"
        }

        companion object {
            const val DOCUMENT_TYPE = "MotorCarrierData"
            /**
             * Produces "AAMVA.MotorCarrierData".
             */
            const val DOCUMENT_NORMALIZED_TYPE =
                "${AAMVA.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Wraps the RegistrantAndVehicleData child. The pattern is the same, but the key set differs
     * in spelling from RegistrationData's even where the meaning overlaps, for example "ModelYear"
     * and "RegistrationExpirationDate".
     */
    class RegistrantAndVehicleData(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * "Address" is a single field here, whereas TitleData and RegistrationData split the
         * address into street, city, jurisdiction code and zip code. The separate city,
         * jurisdiction and zipCode properties of this class use their own keys.
         */
        val address = document.fieldByTypeName(FieldNames.ADDRESS)?.let {
            TextFieldWrapper(it)
        }

        /**
         * Read under "BaseJurisdictionRegisteredWeight". It is unrelated to grossVehicleWeight
         * below, and no arithmetic joins them.
         */
        val baseJurisdictionRegisteredWeight =
            document.fieldByTypeName(FieldNames.BASE_JURISDICTION_REGISTERED_WEIGHT)?.let {
                TextFieldWrapper(it)
            }

        /**
         * The key is "CarrierNameRegistrant". MotorCarrierData reads "CarrierName" from a
         * different child.
         */
        val carrierNameRegistrant =
            document.fieldByTypeName(FieldNames.CARRIER_NAME_REGISTRANT)?.let {
                TextFieldWrapper(it)
            }

        val city = document.fieldByTypeName(FieldNames.CITY)?.let {
            TextFieldWrapper(it)
        }

        val grossVehicleWeight =
            document.fieldByTypeName(FieldNames.GROSS_VEHICLE_WEIGHT)?.let {
                TextFieldWrapper(it)
            }

        val jurisdiction = document.fieldByTypeName(FieldNames.JURISDICTION)?.let {
            TextFieldWrapper(it)
        }

        /**
         * The key is "ModelYear", not the "VehicleModelYear" used by TitleData, RegistrationData
         * and VehicleSafetyInspectionData.
         */
        val modelYear = document.fieldByTypeName(FieldNames.MODEL_YEAR)?.let {
            TextFieldWrapper(it)
        }

        /**
         * numberOfSeats is kept as text. No numeric parse happens, so an unexpected value reaches
         * the caller unchanged.
         */
        val numberOfSeats = document.fieldByTypeName(FieldNames.NUMBER_OF_SEATS)?.let {
            TextFieldWrapper(it)
        }

        val registrationDecalNumber =
            document.fieldByTypeName(FieldNames.REGISTRATION_DECAL_NUMBER)?.let {
                TextFieldWrapper(it)
            }

        /**
         * The enforcement, expiration and issue dates come from three separate keys. No ordering
         * between them is checked here.
         */
        val registrationEnforcementDate =
            document.fieldByTypeName(FieldNames.REGISTRATION_ENFORCEMENT_DATE)?.let {
                TextFieldWrapper(it)
            }

        val registrationExpirationDate =
            document.fieldByTypeName(FieldNames.REGISTRATION_EXPIRATION_DATE)?.let {
                TextFieldWrapper(it)
            }

        val registrationIssueDate =
            document.fieldByTypeName(FieldNames.REGISTRATION_ISSUE_DATE)?.let {
                TextFieldWrapper(it)
            }

        val registrationPlateNumber =
            document.fieldByTypeName(FieldNames.REGISTRATION_PLATE_NUMBER)?.let {
                TextFieldWrapper(it)
            }

        val registrationYear = document.fieldByTypeName(FieldNames.REGISTRATION_YEAR)?.let {
            TextFieldWrapper(it)
        }

        val typeOfVehicle = document.fieldByTypeName(FieldNames.TYPE_OF_VEHICLE)?.let {
            TextFieldWrapper(it)
        }

        val unitNumber = document.fieldByTypeName(FieldNames.UNIT_NUMBER)?.let {
            TextFieldWrapper(it)
        }

        val vehicleIdentificationNumber =
            document.fieldByTypeName(FieldNames.VEHICLE_IDENTIFICATION_NUMBER)?.let {
                TextFieldWrapper(it)
            }

        val vehicleMake = document.fieldByTypeName(FieldNames.VEHICLE_MAKE)?.let {
            TextFieldWrapper(it)
        }

        /**
         * The key is "ZipCode", which differs from MotorCarrierData's "Zip" and from the
         * "AddressZipCode" keys elsewhere.
         */
        val zipCode = document.fieldByTypeName(FieldNames.ZIP_CODE)?.let {
            TextFieldWrapper(it)
        }

        /**
         * Returns "RegistrantAndVehicleData", matching the key AAMVA uses to find this section.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        /**
         * Under the prefix "AAMVA.RegistrantAndVehicleData". For example, ADDRESS becomes
         * "AAMVA.RegistrantAndVehicleData.Address".
         */
        object NormalizedFieldNames {
            const val ADDRESS =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ADDRESS}"

            const val BASE_JURISDICTION_REGISTERED_WEIGHT =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BASE_JURISDICTION_REGISTERED_WEIGHT}"

            const val CARRIER_NAME_REGISTRANT =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CARRIER_NAME_REGISTRANT}"

            const val CITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CITY}"

            const val GROSS_VEHICLE_WEIGHT =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GROSS_VEHICLE_WEIGHT}"

            const val JURISDICTION =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.JURISDICTION}"

            const val MODEL_YEAR =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MODEL_YEAR}"

            const val NUMBER_OF_SEATS =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.NUMBER_OF_SEATS}"

            const val REGISTRATION_DECAL_NUMBER =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REGISTRATION_DECAL_NUMBER}"

            const val REGISTRATION_ENFORCEMENT_DATE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REGISTRATION_ENFORCEMENT_DATE}"

            const val REGISTRATION_EXPIRATION_DATE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REGISTRATION_EXPIRATION_DATE}"

            const val REGISTRATION_ISSUE_DATE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REGISTRATION_ISSUE_DATE}"

            const val REGISTRATION_PLATE_NUMBER =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REGISTRATION_PLATE_NUMBER}"

            const val REGISTRATION_YEAR =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REGISTRATION_YEAR}"

            const val TYPE_OF_VEHICLE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TYPE_OF_VEHICLE}"

            const val UNIT_NUMBER =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.UNIT_NUMBER}"

            const val VEHICLE_IDENTIFICATION_NUMBER =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_IDENTIFICATION_NUMBER}"

            const val VEHICLE_MAKE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_MAKE}"

            const val ZIP_CODE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ZIP_CODE}"
        }

        /**
         * Keys for this section only. CITY and JURISDICTION share values with MotorCarrierData's
         * constants but are independent declarations.
         */
        object FieldNames {
            const val ADDRESS = "Address"

            const val BASE_JURISDICTION_REGISTERED_WEIGHT =
                "BaseJurisdictionRegisteredWeight"

            const val CARRIER_NAME_REGISTRANT =
                "CarrierNameRegistrant"

            const val CITY = "City"

            const val GROSS_VEHICLE_WEIGHT =
                "GrossVehicleWeight"

            const val JURISDICTION = "Jurisdiction"

            const val MODEL_YEAR = "ModelYear"

            const val NUMBER_OF_SEATS = "NumberOfSeats"

            const val REGISTRATION_DECAL_NUMBER =
                "RegistrationDecalNumber"

            const val REGISTRATION_ENFORCEMENT_DATE =
                "RegistrationEnforcementDate"

            const val REGISTRATION_EXPIRATION_DATE =
                "RegistrationExpirationDate"

            const val REGISTRATION_ISSUE_DATE =
                "RegistrationIssueDate"

            const val REGISTRATION_PLATE_NUMBER =
                "RegistrationPlateNumber"

            const val REGISTRATION_YEAR = "RegistrationYear"

            const val TYPE_OF_VEHICLE = "TypeOfVehicle"

            const val UNIT_NUMBER = "UnitNumber"

            const val VEHICLE_IDENTIFICATION_NUMBER =
                "VehicleIdentificationNumber"

            const val VEHICLE_MAKE = "VehicleMake"
            const val ZIP_CODE = "ZipCode"
        }

        companion object {
            const val DOCUMENT_TYPE = "RegistrantAndVehicleData"
            /**
             * Produces "AAMVA.RegistrantAndVehicleData".
             */
            const val DOCUMENT_NORMALIZED_TYPE =
                "${AAMVA.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Wraps the VehicleOwnerData child. It has two parallel owner blocks of six fields each, for
     * the first and the second owner, plus mailing and residence address blocks of five fields
     * each. Every field is optional and read independently.
     */
    class VehicleOwnerData(document: GenericDocument) : GenericDocumentWrapper(document) {

        val firstOwnerIdNumber =
            document.fieldByTypeName(FieldNames.FIRST_OWNER_ID_NUMBER)?.let {
                TextFieldWrapper(it)
            }

        val firstOwnerLastName =
            document.fieldByTypeName(FieldNames.FIRST_OWNER_LAST_NAME)?.let {
                TextFieldWrapper(it)
            }

        val firstOwnerLegalStatus =
            document.fieldByTypeName(FieldNames.FIRST_OWNER_LEGAL_STATUS)?.let {
                TextFieldWrapper(it)
            }

        val firstOwnerMiddleName =
            document.fieldByTypeName(FieldNames.FIRST_OWNER_MIDDLE_NAME)?.let {
                TextFieldWrapper(it)
            }

        /**
         * firstOwnerName, firstOwnerTotalName and the last and middle name fields are separate
         * keys. None of them is assembled from the others in this class.
         */
        val firstOwnerName = document.fieldByTypeName(FieldNames.FIRST_OWNER_NAME)?.let {
            TextFieldWrapper(it)
        }

        val firstOwnerTotalName =
            document.fieldByTypeName(FieldNames.FIRST_OWNER_TOTAL_NAME)?.let {
                TextFieldWrapper(it)
            }

        /**
         * The two mailing address lines use the keys "MailingAddress1" and "MailingAddress2". They
         * are not concatenated here.
         */
        val mailingAddress1 = document.fieldByTypeName(FieldNames.MAILING_ADDRESS_1)?.let {
            TextFieldWrapper(it)
        }

        val mailingAddress2 = document.fieldByTypeName(FieldNames.MAILING_ADDRESS_2)?.let {
            TextFieldWrapper(it)
        }

        val mailingCity = document.fieldByTypeName(FieldNames.MAILING_CITY)?.let {
            TextFieldWrapper(it)
        }

        val mailingJurisdictionCode =
            document.fieldByTypeName(FieldNames.MAILING_JURISDICTION_CODE)?.let {
                TextFieldWrapper(it)
            }

        val mailingZipCode = document.fieldByTypeName(FieldNames.MAILING_ZIP_CODE)?.let {
            TextFieldWrapper(it)
        }

        /**
         * The residence block mirrors the mailing block with "Residence" keys. Each value is read
         * on its own, so a mailing address without a residence address, or the reverse, is
         * accepted.
         */
        val residenceAddress1 = document.fieldByTypeName(FieldNames.RESIDENCE_ADDRESS_1)?.let {
            TextFieldWrapper(it)
        }

        val residenceAddress2 = document.fieldByTypeName(FieldNames.RESIDENCE_ADDRESS_2)?.let {
            TextFieldWrapper(it)
        }

        val residenceCity = document.fieldByTypeName(FieldNames.RESIDENCE_CITY)?.let {
            TextFieldWrapper(it)
        }

        val residenceJurisdictionCode =
            document.fieldByTypeName(FieldNames.RESIDENCE_JURISDICTION_CODE)?.let {
                TextFieldWrapper(it)
            }

        val residenceZipCode = document.fieldByTypeName(FieldNames.RESIDENCE_ZIP_CODE)?.let {
            TextFieldWrapper(it)
        }

        /**
         * Second-owner fields are looked up whether or not any first-owner field was found.
         * Nothing here ties the two blocks together.
         */
        val secondOwnerIdNumber =
            document.fieldByTypeName(FieldNames.SECOND_OWNER_ID_NUMBER)?.let {
                TextFieldWrapper(it)
            }

        val secondOwnerLastName =
            document.fieldByTypeName(FieldNames.SECOND_OWNER_LAST_NAME)?.let {
                TextFieldWrapper(it)
            }

        val secondOwnerLegalStatus =
            document.fieldByTypeName(FieldNames.SECOND_OWNER_LEGAL_STATUS)?.let {
                TextFieldWrapper(it)
            }

        val secondOwnerMiddleName =
            document.fieldByTypeName(FieldNames.SECOND_OWNER_MIDDLE_NAME)?.let {
                TextFieldWrapper(it)
            }

        val secondOwnerName = document.fieldByTypeName(FieldNames.SECOND_OWNER_NAME)?.let {
            TextFieldWrapper(it)
        }

        val secondOwnerTotalName =
            document.fieldByTypeName(FieldNames.SECOND_OWNER_TOTAL_NAME)?.let {
                TextFieldWrapper(it)
            }

        /**
         * Returns "VehicleOwnerData", matching AAMVA.vehicleOwnerData's lookup key.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        /**
         * For example, MAILING_ADDRESS_1 composes to "AAMVA.VehicleOwnerData.MailingAddress1".
         */
        object NormalizedFieldNames {
            const val FIRST_OWNER_ID_NUMBER =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.FIRST_OWNER_ID_NUMBER}"

            const val FIRST_OWNER_LAST_NAME =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.FIRST_OWNER_LAST_NAME}"

            const val FIRST_OWNER_LEGAL_STATUS =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.FIRST_OWNER_LEGAL_STATUS}"

            const val FIRST_OWNER_MIDDLE_NAME =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.FIRST_OWNER_MIDDLE_NAME}"

            const val FIRST_OWNER_NAME =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.FIRST_OWNER_NAME}"

            const val FIRST_OWNER_TOTAL_NAME =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.FIRST_OWNER_TOTAL_NAME}"

            const val MAILING_ADDRESS_1 =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MAILING_ADDRESS_1}"

            const val MAILING_ADDRESS_2 =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MAILING_ADDRESS_2}"

            const val MAILING_CITY =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MAILING_CITY}"

            const val MAILING_JURISDICTION_CODE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MAILING_JURISDICTION_CODE}"

            const val MAILING_ZIP_CODE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MAILING_ZIP_CODE}"

            const val RESIDENCE_ADDRESS_1 =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RESIDENCE_ADDRESS_1}"

            const val RESIDENCE_ADDRESS_2 =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RESIDENCE_ADDRESS_2}"

            const val RESIDENCE_CITY =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RESIDENCE_CITY}"

            const val RESIDENCE_JURISDICTION_CODE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RESIDENCE_JURISDICTION_CODE}"

            const val RESIDENCE_ZIP_CODE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RESIDENCE_ZIP_CODE}"

            const val SECOND_OWNER_ID_NUMBER =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SECOND_OWNER_ID_NUMBER}"

            const val SECOND_OWNER_LAST_NAME =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SECOND_OWNER_LAST_NAME}"

            const val SECOND_OWNER_LEGAL_STATUS =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SECOND_OWNER_LEGAL_STATUS}"

            const val SECOND_OWNER_MIDDLE_NAME =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SECOND_OWNER_MIDDLE_NAME}"

            const val SECOND_OWNER_NAME =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SECOND_OWNER_NAME}"

            const val SECOND_OWNER_TOTAL_NAME =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SECOND_OWNER_TOTAL_NAME}"
        }

        object FieldNames {
            const val FIRST_OWNER_ID_NUMBER =
                "FirstOwnerIdNumber"

            const val FIRST_OWNER_LAST_NAME =
                "FirstOwnerLastName"

            const val FIRST_OWNER_LEGAL_STATUS =
                "FirstOwnerLegalStatus"

            const val FIRST_OWNER_MIDDLE_NAME =
                "FirstOwnerMiddleName"

            const val FIRST_OWNER_NAME = "FirstOwnerName"

            const val FIRST_OWNER_TOTAL_NAME =
                "FirstOwnerTotalName"

            const val MAILING_ADDRESS_1 = "MailingAddress1"

            const val MAILING_ADDRESS_2 = "MailingAddress2"

            const val MAILING_CITY = "MailingCity"

            const val MAILING_JURISDICTION_CODE =
                "MailingJurisdictionCode"

            const val MAILING_ZIP_CODE =
                "MailingZipCode"

            const val RESIDENCE_ADDRESS_1 =
                "ResidenceAddress1"

            const val RESIDENCE_ADDRESS_2 =
                "ResidenceAddress2"

            const val RESIDENCE_CITY = "ResidenceCity"

            const val RESIDENCE_JURISDICTION_CODE =
                "ResidenceJurisdictionCode"

            const val RESIDENCE_ZIP_CODE =
                "ResidenceZipCode"

            const val SECOND_OWNER_ID_NUMBER =
                "SecondOwnerIdNumber"

            const val SECOND_OWNER_LAST_NAME =
                "SecondOwnerLastName"

            const val SECOND_OWNER_LEGAL_STATUS =
                "SecondOwnerLegalStatus"

            const val SECOND_OWNER_MIDDLE_NAME =
                "SecondOwnerMiddleName"

            const val SECOND_OWNER_NAME = "SecondOwnerName"

            const val SECOND_OWNER_TOTAL_NAME =
                "SecondOwnerTotalName"
        }

        companion object {
            const val DOCUMENT_TYPE = "VehicleOwnerData"
            /**
             * Produces "AAMVA.VehicleOwnerData".
             */
            const val DOCUMENT_NORMALIZED_TYPE =
                "${AAMVA.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Wraps the VehicleData child. Its field set overlaps others in meaning but often uses
     * different keys, for example "BodyStyle" against "VehicleBodyStyle", and "NumberOfAxles"
     * against "Axles".
     */
    class VehicleData(document: GenericDocument) : GenericDocumentWrapper(document) {

        val bodyStyle = document.fieldByTypeName(FieldNames.BODY_STYLE)?.let {
            TextFieldWrapper(it)
        }

        /**
         * The junked, recovered and stolen dates are read separately from junkedIndicator and
         * stolenIndicator. No consistency between an indicator and its date is checked.
         */
        val dateJunked = document.fieldByTypeName(FieldNames.DATE_JUNKED)?.let {
            TextFieldWrapper(it)
        }

        val dateRecovered = document.fieldByTypeName(FieldNames.DATE_RECOVERED)?.let {
            TextFieldWrapper(it)
        }

        val dateStolen = document.fieldByTypeName(FieldNames.DATE_STOLEN)?.let {
            TextFieldWrapper(it)
        }

        /**
         * engineDisplacement, engineSize and horsepower are independent text fields. No unit
         * conversion happens here.
         */
        val engineDisplacement =
            document.fieldByTypeName(FieldNames.ENGINE_DISPLACEMENT)?.let {
                TextFieldWrapper(it)
            }

        val engineSize = document.fieldByTypeName(FieldNames.ENGINE_SIZE)?.let {
            TextFieldWrapper(it)
        }

        val fuelType = document.fieldByTypeName(FieldNames.FUEL_TYPE)?.let {
            TextFieldWrapper(it)
        }

        val horsepower = document.fieldByTypeName(FieldNames.HORSEPOWER)?.let {
            TextFieldWrapper(it)
        }

        /**
         * iftaIndicator and irpIndicator are read under "IFTAIndicator" and "IRPIndicator" and
         * kept as text.
         */
        val iftaIndicator = document.fieldByTypeName(FieldNames.IFTA_INDICATOR)?.let {
            TextFieldWrapper(it)
        }

        val irpIndicator = document.fieldByTypeName(FieldNames.IRP_INDICATOR)?.let {
            TextFieldWrapper(it)
        }

        val junkedIndicator = document.fieldByTypeName(FieldNames.JUNKED_INDICATOR)?.let {
            TextFieldWrapper(it)
        }

        /**
         * majorCode and minorCode are separate keys. No combined code is built from them.
         */
        val majorCode = document.fieldByTypeName(FieldNames.MAJOR_CODE)?.let {
            TextFieldWrapper(it)
        }

        val makeYear = document.fieldByTypeName(FieldNames.MAKE_YEAR)?.let {
            TextFieldWrapper(it)
        }

        val manufactureGrossWeight =
            document.fieldByTypeName(FieldNames.MANUFACTURE_GROSS_WEIGHT)?.let {
                TextFieldWrapper(it)
            }

        val minorCode = document.fieldByTypeName(FieldNames.MINOR_CODE)?.let {
            TextFieldWrapper(it)
        }

        /**
         * The key is "MSRP". The value is wrapped as text, not parsed as an amount.
         */
        val msrp = document.fieldByTypeName(FieldNames.MSRP)?.let {
            TextFieldWrapper(it)
        }

        val numberOfAxles = document.fieldByTypeName(FieldNames.NUMBER_OF_AXLES)?.let {
            TextFieldWrapper(it)
        }

        val numberOfCylinders = document.fieldByTypeName(FieldNames.NUMBER_OF_CYLINDERS)?.let {
            TextFieldWrapper(it)
        }

        val numberOfDoors = document.fieldByTypeName(FieldNames.NUMBER_OF_DOORS)?.let {
            TextFieldWrapper(it)
        }

        val stolenIndicator = document.fieldByTypeName(FieldNames.STOLEN_INDICATOR)?.let {
            TextFieldWrapper(it)
        }

        val transmissionCode = document.fieldByTypeName(FieldNames.TRANSMISSION_CODE)?.let {
            TextFieldWrapper(it)
        }

        val unladenWeight = document.fieldByTypeName(FieldNames.UNLADEN_WEIGHT)?.let {
            TextFieldWrapper(it)
        }

        /**
         * vehicleIdNumber ("VehicleIdNumber") and vehicleIdentificationNumber
         * ("VehicleIdentificationNumber") are distinct keys and distinct properties. Either may be
         * set without the other.
         */
        val vehicleIdNumber = document.fieldByTypeName(FieldNames.VEHICLE_ID_NUMBER)?.let {
            TextFieldWrapper(it)
        }

        val vehicleIdentificationNumber =
            document.fieldByTypeName(FieldNames.VEHICLE_IDENTIFICATION_NUMBER)?.let {
                TextFieldWrapper(it)
            }

        val vehicleMake = document.fieldByTypeName(FieldNames.VEHICLE_MAKE)?.let {
            TextFieldWrapper(it)
        }

        val vehicleModel = document.fieldByTypeName(FieldNames.VEHICLE_MODEL)?.let {
            TextFieldWrapper(it)
        }

        val vehicleStatusCode =
            document.fieldByTypeName(FieldNames.VEHICLE_STATUS_CODE)?.let {
                TextFieldWrapper(it)
            }

        val vehicleTypeCode = document.fieldByTypeName(FieldNames.VEHICLE_TYPE_CODE)?.let {
            TextFieldWrapper(it)
        }

        /**
         * The key "VLTClacFromDate" is used exactly as spelled, and the property and constant
         * names follow it.
         */
        val vltClacFromDate = document.fieldByTypeName(FieldNames.VLT_CLAC_FROM_DATE)?.let {
            TextFieldWrapper(it)
        }

        /**
         * Returns "VehicleData", matching AAMVA.vehicleData's lookup key.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        /**
         * The declaration order differs from FieldNames, for example VEHICLE_IDENTIFICATION_NUMBER
         * comes before VEHICLE_ID_NUMBER. Each constant refers to its key by name, so the order
         * has no effect. MSRP, for example, becomes "AAMVA.VehicleData.MSRP".
         */
        object NormalizedFieldNames {
            const val BODY_STYLE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BODY_STYLE}"

            const val DATE_JUNKED =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DATE_JUNKED}"

            const val DATE_RECOVERED =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DATE_RECOVERED}"

            const val DATE_STOLEN =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DATE_STOLEN}"

            const val ENGINE_DISPLACEMENT =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ENGINE_DISPLACEMENT}"

            const val ENGINE_SIZE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ENGINE_SIZE}"

            const val FUEL_TYPE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.FUEL_TYPE}"

            const val HORSEPOWER =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HORSEPOWER}"

            const val IFTA_INDICATOR =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.IFTA_INDICATOR}"

            const val IRP_INDICATOR =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.IRP_INDICATOR}"

            const val JUNKED_INDICATOR =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.JUNKED_INDICATOR}"

            const val MAJOR_CODE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MAJOR_CODE}"

            const val MAKE_YEAR =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MAKE_YEAR}"

            const val MANUFACTURE_GROSS_WEIGHT =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MANUFACTURE_GROSS_WEIGHT}"

            const val MINOR_CODE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MINOR_CODE}"

            const val MSRP = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MSRP}"

            const val NUMBER_OF_AXLES =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.NUMBER_OF_AXLES}"

            const val NUMBER_OF_CYLINDERS =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.NUMBER_OF_CYLINDERS}"

            const val NUMBER_OF_DOORS =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.NUMBER_OF_DOORS}"

            const val STOLEN_INDICATOR =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.STOLEN_INDICATOR}"

            const val TRANSMISSION_CODE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TRANSMISSION_CODE}"

            const val UNLADEN_WEIGHT =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.UNLADEN_WEIGHT}"

            const val VEHICLE_IDENTIFICATION_NUMBER =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_IDENTIFICATION_NUMBER}"

            const val VEHICLE_ID_NUMBER =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_ID_NUMBER}"

            const val VEHICLE_MAKE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_MAKE}"

            const val VEHICLE_MODEL =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_MODEL}"

            const val VEHICLE_STATUS_CODE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_STATUS_CODE}"

            const val VEHICLE_TYPE_CODE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_TYPE_CODE}"

            const val VLT_CLAC_FROM_DATE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VLT_CLAC_FROM_DATE}"
        }

        /**
         * Keys for VehicleData. Acronym keys such as "IFTAIndicator", "IRPIndicator" and "MSRP"
         * keep their upper-case letters in the strings.
         */
        object FieldNames {
            const val BODY_STYLE = "BodyStyle"

            const val DATE_JUNKED = "DateJunked"

            const val DATE_RECOVERED = "DateRecovered"

            const val DATE_STOLEN = "DateStolen"

            const val ENGINE_DISPLACEMENT =
                "EngineDisplacement"

            const val ENGINE_SIZE = "EngineSize"

            const val FUEL_TYPE = "FuelType"

            const val HORSEPOWER = "Horsepower"

            const val IFTA_INDICATOR = "IFTAIndicator"

            const val IRP_INDICATOR = "IRPIndicator"

            const val JUNKED_INDICATOR = "JunkedIndicator"

            const val MAJOR_CODE = "MajorCode"

            const val MAKE_YEAR = "MakeYear"

            const val MANUFACTURE_GROSS_WEIGHT =
                "ManufactureGrossWeight"

            const val MINOR_CODE = "MinorCode"

            const val MSRP = "MSRP"

            const val NUMBER_OF_AXLES = "NumberOfAxles"

            const val NUMBER_OF_CYLINDERS =
                "NumberOfCylinders"

            const val NUMBER_OF_DOORS = "NumberOfDoors"

            const val STOLEN_INDICATOR = "StolenIndicator"

            const val TRANSMISSION_CODE =
                "TransmissionCode"

            const val UNLADEN_WEIGHT = "UnladenWeight"

            const val VEHICLE_IDENTIFICATION_NUMBER =
                "VehicleIdentificationNumber"

            const val VEHICLE_ID_NUMBER = "VehicleIdNumber"

            const val VEHICLE_MAKE = "VehicleMake"

            const val VEHICLE_MODEL = "VehicleModel"

            const val VEHICLE_STATUS_CODE =
                "VehicleStatusCode"

            const val VEHICLE_TYPE_CODE = "VehicleTypeCode"

            const val VLT_CLAC_FROM_DATE =
                "VLTClacFromDate"
        }

        companion object {
            const val DOCUMENT_TYPE = "VehicleData"
            /**
             * Produces "AAMVA.VehicleData".
             */
            const val DOCUMENT_NORMALIZED_TYPE =
                "${AAMVA.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Wraps the VehicleSafetyInspectionData child with twelve optional fields. Vehicle details
     * here use keys such as "VehicleBodyType", and these do not match the body-style keys of the
     * other sections.
     */
    class VehicleSafetyInspectionData(document: GenericDocument) : GenericDocumentWrapper(document) {

        val inspectionAddress = document.fieldByTypeName(FieldNames.INSPECTION_ADDRESS)?.let {
            TextFieldWrapper(it)
        }

        val inspectionAirPollutionDeviceConditions =
            document.fieldByTypeName(FieldNames.INSPECTION_AIR_POLLUTION_DEVICE_CONDITIONS)?.let {
                TextFieldWrapper(it)
            }

        val inspectionFacilityIdentifier =
            document.fieldByTypeName(FieldNames.INSPECTION_FACILITY_IDENTIFIER)?.let {
                TextFieldWrapper(it)
            }

        /**
         * The current and previous form or sticker numbers are two separate keys, and neither one
         * replaces the other when it is missing.
         */
        val inspectionFormOrStickerNumberCurrent =
            document.fieldByTypeName(FieldNames.INSPECTION_FORM_OR_STICKER_NUMBER_CURRENT)?.let {
                TextFieldWrapper(it)
            }

        val inspectionFormOrStickerNumberPrevious =
            document.fieldByTypeName(FieldNames.INSPECTION_FORM_OR_STICKER_NUMBER_PREVIOUS)?.let {
                TextFieldWrapper(it)
            }

        val inspectionSmogCertificateIndicator =
            document.fieldByTypeName(FieldNames.INSPECTION_SMOG_CERTIFICATE_INDICATOR)?.let {
                TextFieldWrapper(it)
            }

        val inspectionStationNumber =
            document.fieldByTypeName(FieldNames.INSPECTION_STATION_NUMBER)?.let {
                TextFieldWrapper(it)
            }

        val inspectorIdentificationNumber =
            document.fieldByTypeName(FieldNames.INSPECTOR_IDENTIFICATION_NUMBER)?.let {
                TextFieldWrapper(it)
            }

        /**
         * The key is "OdometerReadingAtInspection", which is separate from TitleData's kilometre
         * and mileage readings.
         */
        val odometerReadingAtInspection =
            document.fieldByTypeName(FieldNames.ODOMETER_READING_AT_INSPECTION)?.let {
                TextFieldWrapper(it)
            }

        /**
         * "VehicleBodyType" here, "VehicleBodyStyle" in TitleData and RegistrationData, and
         * "BodyStyle" in VehicleData are four lookups of three distinct keys in different
         * children.
         */
        val vehicleBodyType = document.fieldByTypeName(FieldNames.VEHICLE_BODY_TYPE)?.let {
            TextFieldWrapper(it)
        }

        val vehicleMake = document.fieldByTypeName(FieldNames.VEHICLE_MAKE)?.let {
            TextFieldWrapper(it)
        }

        val vehicleModelYear = document.fieldByTypeName(FieldNames.VEHICLE_MODEL_YEAR)?.let {
            TextFieldWrapper(it)
        }

        /**
         * Returns "VehicleSafetyInspectionData", matching the key AAMVA uses for this section.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        /**
         * For example, INSPECTION_ADDRESS composes to
         * "AAMVA.VehicleSafetyInspectionData.InspectionAddress".
         */
        object NormalizedFieldNames {
            const val INSPECTION_ADDRESS =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.INSPECTION_ADDRESS}"

            const val INSPECTION_AIR_POLLUTION_DEVICE_CONDITIONS =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.INSPECTION_AIR_POLLUTION_DEVICE_CONDITIONS}"

            const val INSPECTION_FACILITY_IDENTIFIER =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.INSPECTION_FACILITY_IDENTIFIER}"

            const val INSPECTION_FORM_OR_STICKER_NUMBER_CURRENT =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.INSPECTION_FORM_OR_STICKER_NUMBER_CURRENT}"

            const val INSPECTION_FORM_OR_STICKER_NUMBER_PREVIOUS =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.INSPECTION_FORM_OR_STICKER_NUMBER_PREVIOUS}"

            const val INSPECTION_SMOG_CERTIFICATE_INDICATOR =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.INSPECTION_SMOG_CERTIFICATE_INDICATOR}"

            const val INSPECTION_STATION_NUMBER =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.INSPECTION_STATION_NUMBER}"

            const val INSPECTOR_IDENTIFICATION_NUMBER =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.INSPECTOR_IDENTIFICATION_NUMBER}"

            const val ODOMETER_READING_AT_INSPECTION =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ODOMETER_READING_AT_INSPECTION}"

            const val VEHICLE_BODY_TYPE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_BODY_TYPE}"

            const val VEHICLE_MAKE =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_MAKE}"

            const val VEHICLE_MODEL_YEAR =
                "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VEHICLE_MODEL_YEAR}"
        }

        object FieldNames {
            const val INSPECTION_ADDRESS = "InspectionAddress"

            const val INSPECTION_AIR_POLLUTION_DEVICE_CONDITIONS =
                "InspectionAirPollutionDeviceConditions"

            const val INSPECTION_FACILITY_IDENTIFIER =
                "InspectionFacilityIdentifier"

            const val INSPECTION_FORM_OR_STICKER_NUMBER_CURRENT =
                "InspectionFormOrStickerNumberCurrent"

            const val INSPECTION_FORM_OR_STICKER_NUMBER_PREVIOUS =
                "InspectionFormOrStickerNumberPrevious"

            const val INSPECTION_SMOG_CERTIFICATE_INDICATOR =
                "InspectionSmogCertificateIndicator"

            const val INSPECTION_STATION_NUMBER =
                "InspectionStationNumber"

            const val INSPECTOR_IDENTIFICATION_NUMBER =
                "InspectorIdentificationNumber"

            const val ODOMETER_READING_AT_INSPECTION =
                "OdometerReadingAtInspection"

            const val VEHICLE_BODY_TYPE = "VehicleBodyType"

            const val VEHICLE_MAKE = "VehicleMake"

            const val VEHICLE_MODEL_YEAR = "VehicleModelYear"
        }

        companion object {
            const val DOCUMENT_TYPE = "VehicleSafetyInspectionData"
            /**
             * Produces "AAMVA.VehicleSafetyInspectionData".
             */
            const val DOCUMENT_NORMALIZED_TYPE =
                "${AAMVA.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Adds no fields. All of DLID's properties are read by DLID's initializers, which run inside
     * the superclass constructor before anything declared here. This class only supplies its type
     * name, "DriverLicense", which is also the key AAMVA.driverLicense looks up.
     */
    class DriverLicense(document: GenericDocument) : DLID(document) {

        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        companion object {
            const val DOCUMENT_TYPE = "DriverLicense"
            /**
             * Produces "AAMVA.DriverLicense", but the field paths this class inherits through
             * DLID.NormalizedFieldNames start with "AAMVA.DLID", not with this prefix.
             */
            const val DOCUMENT_NORMALIZED_TYPE =
                "${AAMVA.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Same shape as DriverLicense. Only the type name "IDCard" differs, and that name is both the
     * lookup key and the requiredDocumentType value.
     */
    class IDCard(document: GenericDocument) : DLID(document) {

        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        companion object {
            const val DOCUMENT_TYPE = "IDCard"
            /**
             * Produces "AAMVA.IDCard". The shared DLID field paths do not include it.
             */
            const val DOCUMENT_NORMALIZED_TYPE =
                "${AAMVA.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Same shape as DriverLicense, under the type name "EnhancedDriverLicense". It reads no extra
     * fields beyond DLID's.
     */
    class EnhancedDriverLicense(document: GenericDocument) : DLID(document) {

        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        companion object {
            const val DOCUMENT_TYPE = "EnhancedDriverLicense"
            /**
             * Produces "AAMVA.EnhancedDriverLicense". Field paths for this section still come from
             * DLID.NormalizedFieldNames.
             */
            const val DOCUMENT_NORMALIZED_TYPE =
                "${AAMVA.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Shared field set for the three licence and card sections. It does not override
     * requiredDocumentType; each subclass supplies it together with its type name.
     */
    open class DLID(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * Inside DLID, unqualified FieldNames resolves to DLID.FieldNames. Subclasses inherit this
         * stored property and do not read the field again.
         */
        val addressCity = document.fieldByTypeName(FieldNames.ADDRESS_CITY)?.let {
            TextFieldWrapper(it)
        }

        val addressJurisdictionCode =
            document.fieldByTypeName(FieldNames.ADDRESS_JURISDICTION_CODE)?.let {
                TextFieldWrapper(it)
            }

        /**
         * The key is "AddressPostalCode", not the "AddressZipCode" used by TitleData and
         * RegistrationData.
         */
        val addressPostalCode =
            document.fieldByTypeName(FieldNames.ADDRESS_POSTAL_CODE)?.let {
                TextFieldWrapper(it)
            }

        /**
         * The two street lines are separate keys, "AddressStreet1" and "AddressStreet2", and they
         * are not joined here.
         */
        val addressStreet1 = document.fieldByTypeName(FieldNames.ADDRESS_STREET_1)?.let {
            TextFieldWrapper(it)
        }

        val addressStreet2 = document.fieldByTypeName(FieldNames.ADDRESS_STREET_2)?.let {
            TextFieldWrapper(it)
        }

        val adultInformation =
            document.fieldByTypeName(FieldNames.ADULT_INFORMATION)?.let {
                TextFieldWrapper(it)
            }

        /**
         * The five alias name parts are read independently. They are separate from the driverAlias
         * first and last names further down, which use other keys.
         */
        val aliasFamilyName = document.fieldByTypeName(FieldNames.ALIAS_FAMILY_NAME)?.let {
            TextFieldWrapper(it)
        }

        val aliasGivenName = document.fieldByTypeName(FieldNames.ALIAS_GIVEN_NAME)?.let {
            TextFieldWrapper(it)
        }

        val aliasMiddleName = document.fieldByTypeName(FieldNames.ALIAS_MIDDLE_NAME)?.let {
            TextFieldWrapper(it)
        }

        val aliasPrefixName = document.fieldByTypeName(FieldNames.ALIAS_PREFIX_NAME)?.let {
            TextFieldWrapper(it)
        }

        val aliasSuffixName = document.fieldByTypeName(FieldNames.ALIAS_SUFFIX_NAME)?.let {
            TextFieldWrapper(it)
        }

        val cardRevisionDate = document.fieldByTypeName(FieldNames.CARD_REVISION_DATE)?.let {
            TextFieldWrapper(it)
        }

        val complianceType = document.fieldByTypeName(FieldNames.COMPLIANCE_TYPE)?.let {
            TextFieldWrapper(it)
        }

        val countryIdentification =
            document.fieldByTypeName(FieldNames.COUNTRY_IDENTIFICATION)?.let {
                TextFieldWrapper(it)
            }

        /**
         * customerFamilyName, customerFirstName, customerGivenNames and customerMiddleName are
         * four separate keys. No property derives one from another, so both customerFirstName and
         * customerGivenNames may be set or null independently.
         */
        val customerFamilyName =
            document.fieldByTypeName(FieldNames.CUSTOMER_FAMILY_NAME)?.let {
                TextFieldWrapper(it)
            }

        val customerFirstName = document.fieldByTypeName(FieldNames.CUSTOMER_FIRST_NAME)?.let {
            TextFieldWrapper(it)
        }

        val customerGivenNames =
            document.fieldByTypeName(FieldNames.CUSTOMER_GIVEN_NAMES)?.let {
                TextFieldWrapper(it)
            }

        val customerIdNumber = document.fieldByTypeName(FieldNames.CUSTOMER_ID_NUMBER)?.let {
            TextFieldWrapper(it)
        }

        val customerMiddleName =
            document.fieldByTypeName(FieldNames.CUSTOMER_MIDDLE_NAME)?.let {
                TextFieldWrapper(it)
            }

        /**
         * dateOfBirth ("DateOfBirth") and driverAliasDateOfBirthField
         * ("DriverAliasDateOfBirthField") are separate lookups, and both are kept as text.
         */
        val dateOfBirth = document.fieldByTypeName(FieldNames.DATE_OF_BIRTH)?.let {
            TextFieldWrapper(it)
        }

        val documentDiscriminator =
            document.fieldByTypeName(FieldNames.DOCUMENT_DISCRIMINATOR)?.let {
                TextFieldWrapper(it)
            }

        val documentExpirationDate =
            document.fieldByTypeName(FieldNames.DOCUMENT_EXPIRATION_DATE)?.let {
                TextFieldWrapper(it)
            }

        val documentIssueDate = document.fieldByTypeName(FieldNames.DOCUMENT_ISSUE_DATE)?.let {
            TextFieldWrapper(it)
        }

        val driverAliasDateOfBirthField =
            document.fieldByTypeName(FieldNames.DRIVER_ALIAS_DATE_OF_BIRTH_FIELD)?.let {
                TextFieldWrapper(it)
            }

        val driverAliasFirstName =
            document.fieldByTypeName(FieldNames.DRIVER_ALIAS_FIRST_NAME)?.let {
                TextFieldWrapper(it)
            }

        val driverAliasLastName =
            document.fieldByTypeName(FieldNames.DRIVER_ALIAS_LAST_NAME)?.let {
                TextFieldWrapper(it)
            }

        val driverAliasSocialSecurityNumber =
            document.fieldByTypeName(FieldNames.DRIVER_ALIAS_SOCIAL_SECURITY_NUMBER)?.let {
                TextFieldWrapper(it)
            }

        /**
         * "DriverLastName" is a different key from "CustomerFamilyName". Both properties exist
         * side by side and are not merged.
         */
        val driverLastName = document.fieldByTypeName(FieldNames.DRIVER_LAST_NAME)?.let {
            TextFieldWrapper(it)
        }

        /**
         * The licence classification, endorsements and restriction codes are three keys. The
         * permit versions below and the standard and jurisdiction-specific codes further down are
         * further separate keys.
         */
        val driverLicenseClassificationCode =
            document.fieldByTypeName(FieldNames.DRIVER_LICENSE_CLASSIFICATION_CODE)?.let {
                TextFieldWrapper(it)
            }

        val driverLicenseEndorsementsCode =
            document.fieldByTypeName(FieldNames.DRIVER_LICENSE_ENDORSEMENTS_CODE)?.let {
                TextFieldWrapper(it)
            }

        val driverLicenseName =
            document.fieldByTypeName(FieldNames.DRIVER_LICENSE_NAME)?.let {
                TextFieldWrapper(it)
            }

        val driverLicenseRestrictionCode =
            document.fieldByTypeName(FieldNames.DRIVER_LICENSE_RESTRICTION_CODE)?.let {
                TextFieldWrapper(it)
            }

        val driverNamePrefix = document.fieldByTypeName(FieldNames.DRIVER_NAME_PREFIX)?.let {
            TextFieldWrapper(it)
        }

        val driverNameSuffix = document.fieldByTypeName(FieldNames.DRIVER_NAME_SUFFIX)?.let {
            TextFieldWrapper(it)
        }

        /**
         * The permit fields are read whether or not any licence code was found. Nothing here links
         * a permit to the licence fields.
         */
        val driverPermitClassificationCode =
            document.fieldByTypeName(FieldNames.DRIVER_PERMIT_CLASSIFICATION_CODE)?.let {
                TextFieldWrapper(it)
            }

        val driverPermitEndorsementCode =
            document.fieldByTypeName(FieldNames.DRIVER_PERMIT_ENDORSEMENT_CODE)?.let {
                TextFieldWrapper(it)
            }

        val driverPermitIssueDate =
            document.fieldByTypeName(FieldNames.DRIVER_PERMIT_ISSUE_DATE)?.let {
                TextFieldWrapper(it)
            }

        val driverPermitRestrictionCode =
            document.fieldByTypeName(FieldNames.DRIVER_PERMIT_RESTRICTION_CODE)?.let {
                TextFieldWrapper(it)
            }

        /**
         * The driver residence address is a second address block with its own keys, independent of
         * the addressStreet1, addressCity and related fields above.
         */
        val driverResidenceCity =
            document.fieldByTypeName(FieldNames.DRIVER_RESIDENCE_CITY)?.let {
                TextFieldWrapper(it)
            }

        val driverResidenceJurisdictionCode =
            document.fieldByTypeName(FieldNames.DRIVER_RESIDENCE_JURISDICTION_CODE)?.let {
                TextFieldWrapper(it)
            }

        val driverResidencePostalCode =
            document.fieldByTypeName(FieldNames.DRIVER_RESIDENCE_POSTAL_CODE)?.let {
                TextFieldWrapper(it)
            }

        val driverResidenceStreetAddress1 =
            document.fieldByTypeName(FieldNames.DRIVER_RESIDENCE_STREET_ADDRESS_1)?.let {
                TextFieldWrapper(it)
            }

        val driverResidenceStreetAddress2 =
            document.fieldByTypeName(FieldNames.DRIVER_RESIDENCE_STREET_ADDRESS_2)?.let {
                TextFieldWrapper(it)
            }

        /**
         * The family, first and middle name truncation fields are text fields read separately from
         * the names they refer to. No name is altered by them.
         */
        val familyNameTruncation =
            document.fieldByTypeName(FieldNames.FAMILY_NAME_TRUNCATION)?.let {
                TextFieldWrapper(it)
            }

        val federalCommercialVehicleCodes =
            document.fieldByTypeName(FieldNames.FEDERAL_COMMERCIAL_VEHICLE_CODES)?.let {
                TextFieldWrapper(it)
            }

        val firstNameTruncation =
            document.fieldByTypeName(FieldNames.FIRST_NAME_TRUNCATION)?.let {
                TextFieldWrapper(it)
            }

        val hazmatEndorsementExpirationDate =
            document.fieldByTypeName(FieldNames.HAZMAT_ENDORSEMENT_EXPIRATION_DATE)?.let {
                TextFieldWrapper(it)
            }

        val hairColor = document.fieldByTypeName(FieldNames.HAIR_COLOR)?.let {
            TextFieldWrapper(it)
        }

        /**
         * height ("Height") and physicalDescriptionHeight ("PhysicalDescriptionHeight") are
         * distinct keys, so both may be non-null at once.
         */
        val height = document.fieldByTypeName(FieldNames.HEIGHT)?.let {
            TextFieldWrapper(it)
        }

        val inventoryControlNumber =
            document.fieldByTypeName(FieldNames.INVENTORY_CONTROL_NUMBER)?.let {
                TextFieldWrapper(it)
            }

        val issueTimeStamp = document.fieldByTypeName(FieldNames.ISSUE_TIME_STAMP)?.let {
            TextFieldWrapper(it)
        }

        /**
         * Here the description property comes before its codes property, while the constants list
         * the codes first. Each property names its key explicitly, so the order does not matter.
         */
        val jurisdictionSpecificEndorsementCodeDescription =
            document.fieldByTypeName(FieldNames.JURISDICTION_SPECIFIC_ENDORSEMENT_CODE_DESCRIPTION)?.let {
                TextFieldWrapper(it)
            }

        val jurisdictionSpecificEndorsementCodes =
            document.fieldByTypeName(FieldNames.JURISDICTION_SPECIFIC_ENDORSEMENT_CODES)?.let {
                TextFieldWrapper(it)
            }

        val jurisdictionSpecificRestrictionCodeDescription =
            document.fieldByTypeName(FieldNames.JURISDICTION_SPECIFIC_RESTRICTION_CODE_DESCRIPTION)?.let {
                TextFieldWrapper(it)
            }

        val jurisdictionSpecificRestrictionCodes =
            document.fieldByTypeName(FieldNames.JURISDICTION_SPECIFIC_RESTRICTION_CODES)?.let {
                TextFieldWrapper(it)
            }

        val jurisdictionSpecificVehicleClass =
            document.fieldByTypeName(FieldNames.JURISDICTION_SPECIFIC_VEHICLE_CLASS)?.let {
                TextFieldWrapper(it)
            }

        val jurisdictionSpecificVehicleClassificationDescription =
            document.fieldByTypeName(FieldNames.JURISDICTION_SPECIFIC_VEHICLE_CLASSIFICATION_DESCRIPTION)?.let {
                TextFieldWrapper(it)
            }

        val limitedDurationDocumentIndicator =
            document.fieldByTypeName(FieldNames.LIMITED_DURATION_DOCUMENT_INDICATOR)?.let {
                TextFieldWrapper(it)
            }

        val middleNameTruncation =
            document.fieldByTypeName(FieldNames.MIDDLE_NAME_TRUNCATION)?.let {
                TextFieldWrapper(it)
            }

        val nameSuffix = document.fieldByTypeName(FieldNames.NAME_SUFFIX)?.let {
            TextFieldWrapper(it)
        }

        val nonResidentIndicator =
            document.fieldByTypeName(FieldNames.NON_RESIDENT_INDICATOR)?.let {
                TextFieldWrapper(it)
            }

        /**
         * numberOfDuplicates is wrapped as text. No count is parsed from it.
         */
        val numberOfDuplicates =
            document.fieldByTypeName(FieldNames.NUMBER_OF_DUPLICATES)?.let {
                TextFieldWrapper(it)
            }

        /**
         * organDonor ("OrganDonor") and organDonorIndicator ("OrganDonorIndicator") are separate
         * keys, and this class does not reconcile them.
         */
        val organDonor = document.fieldByTypeName(FieldNames.ORGAN_DONOR)?.let {
            TextFieldWrapper(it)
        }

        val organDonorIndicator =
            document.fieldByTypeName(FieldNames.ORGAN_DONOR_INDICATOR)?.let {
                TextFieldWrapper(it)
            }

        val permitExpirationDate =
            document.fieldByTypeName(FieldNames.PERMIT_EXPIRATION_DATE)?.let {
                TextFieldWrapper(it)
            }

        val permitIdentifier = document.fieldByTypeName(FieldNames.PERMIT_IDENTIFIER)?.let {
            TextFieldWrapper(it)
        }

        val physicalDescriptionEyeColor =
            document.fieldByTypeName(FieldNames.PHYSICAL_DESCRIPTION_EYE_COLOR)?.let {
                TextFieldWrapper(it)
            }

        val physicalDescriptionHeight =
            document.fieldByTypeName(FieldNames.PHYSICAL_DESCRIPTION_HEIGHT)?.let {
                TextFieldWrapper(it)
            }

        val physicalDescriptionSex = document.fieldByTypeName(FieldNames.PHYSICAL_DESCRIPTION_SEX)?.let {
            TextFieldWrapper(it)
        }

        val physicalDescriptionWeightRange =
            document.fieldByTypeName(FieldNames.PHYSICAL_DESCRIPTION_WEIGHT_RANGE)?.let {
                TextFieldWrapper(it)
            }

        val placeOfBirth = document.fieldByTypeName(FieldNames.PLACE_OF_BIRTH)?.let {
            TextFieldWrapper(it)
        }

        val raceEthnicity = document.fieldByTypeName(FieldNames.RACE_ETHNICITY)?.let {
            TextFieldWrapper(it)
        }

        val socialSecurityNumber =
            document.fieldByTypeName(FieldNames.SOCIAL_SECURITY_NUMBER)?.let {
                TextFieldWrapper(it)
            }

        val standardEndorsementCode =
            document.fieldByTypeName(FieldNames.STANDARD_ENDORSEMENT_CODE)?.let {
                TextFieldWrapper(it)
            }

        val standardRestrictionCode =
            document.fieldByTypeName(FieldNames.STANDARD_RESTRICTION_CODE)?.let {
                TextFieldWrapper(it)
            }

        val standardVehicleClassification =
            document.fieldByTypeName(FieldNames.STANDARD_VEHICLE_CLASSIFICATION)?.let {
                TextFieldWrapper(it)
            }

        /**
         * The under-18, under-19 and under-21 fields are three independent text values. No age is
         * computed from dateOfBirth here.
         */
        val under18Until = document.fieldByTypeName(FieldNames.UNDER_18_UNTIL)?.let {
            TextFieldWrapper(it)
        }

        val under19Until = document.fieldByTypeName(FieldNames.UNDER_19_UNTIL)?.let {
            TextFieldWrapper(it)
        }

        val under21Until = document.fieldByTypeName(FieldNames.UNDER_21_UNTIL)?.let {
            TextFieldWrapper(it)
        }

        val uniqueCustomerIdentifier =
            document.fieldByTypeName(FieldNames.UNIQUE_CUSTOMER_IDENTIFIER)?.let {
                TextFieldWrapper(it)
            }

        val veteranIndicator = document.fieldByTypeName(FieldNames.VETERAN_INDICATOR)?.let {
            TextFieldWrapper(it)
        }

        /**
         * The kilogram and pound weights come from separate keys with no conversion between them.
         * physicalDescriptionWeightRange is a third, unrelated key.
         */
        val weightKilograms = document.fieldByTypeName(FieldNames.WEIGHT_KILOGRAMS)?.let {
            TextFieldWrapper(it)
        }

        val weightPounds = document.fieldByTypeName(FieldNames.WEIGHT_POUNDS)?.let {
            TextFieldWrapper(it)
        }

        /**
         * Unlike the other NormalizedFieldNames objects, these are literal strings with the fixed
         * prefix "AAMVA.DLID." rather than interpolations of FieldNames and a prefix constant.
         * Changing a key in DLID.FieldNames or the root DOCUMENT_NORMALIZED_TYPE does not update
         * them.
         */
        object NormalizedFieldNames {
            const val ADDRESS_CITY = "AAMVA.DLID.AddressCity"

            const val ADDRESS_JURISDICTION_CODE = "AAMVA.DLID.AddressJurisdictionCode"

            const val ADDRESS_POSTAL_CODE = "AAMVA.DLID.AddressPostalCode"

            const val ADDRESS_STREET_1 = "AAMVA.DLID.AddressStreet1"

            const val ADDRESS_STREET_2 = "AAMVA.DLID.AddressStreet2"

            const val ADULT_INFORMATION = "AAMVA.DLID.AdultInformation"

            const val ALIAS_FAMILY_NAME = "AAMVA.DLID.AliasFamilyName"

            const val ALIAS_GIVEN_NAME = "AAMVA.DLID.AliasGivenName"

            const val ALIAS_MIDDLE_NAME = "AAMVA.DLID.AliasMiddleName"

            const val ALIAS_PREFIX_NAME = "AAMVA.DLID.AliasPrefixName"

            const val ALIAS_SUFFIX_NAME = "AAMVA.DLID.AliasSuffixName"

            const val CARD_REVISION_DATE = "AAMVA.DLID.CardRevisionDate"

            const val COMPLIANCE_TYPE = "AAMVA.DLID.ComplianceType"

            const val COUNTRY_IDENTIFICATION = "AAMVA.DLID.CountryIdentification"

            const val CUSTOMER_FAMILY_NAME = "AAMVA.DLID.CustomerFamilyName"

            const val CUSTOMER_FIRST_NAME = "AAMVA.DLID.CustomerFirstName"

            const val CUSTOMER_GIVEN_NAMES = "AAMVA.DLID.CustomerGivenNames"

            const val CUSTOMER_ID_NUMBER = "AAMVA.DLID.CustomerIdNumber"

            const val CUSTOMER_MIDDLE_NAME = "AAMVA.DLID.CustomerMiddleName"

            const val DATE_OF_BIRTH = "AAMVA.DLID.DateOfBirth"

            const val DOCUMENT_DISCRIMINATOR = "AAMVA.DLID.DocumentDiscriminator"

            const val DOCUMENT_EXPIRATION_DATE = "AAMVA.DLID.DocumentExpirationDate"

            const val DOCUMENT_ISSUE_DATE = "AAMVA.DLID.DocumentIssueDate"

            const val DRIVER_ALIAS_DATE_OF_BIRTH_FIELD = "AAMVA.DLID.DriverAliasDateOfBirthField"

            const val DRIVER_ALIAS_FIRST_NAME = "AAMVA.DLID.DriverAliasFirstName"

            const val DRIVER_ALIAS_LAST_NAME = "AAMVA.DLID.DriverAliasLastName"

            const val DRIVER_ALIAS_SOCIAL_SECURITY_NUMBER =
                "AAMVA.DLID.DriverAliasSocialSecurityNumber"

            const val DRIVER_LAST_NAME = "AAMVA.DLID.DriverLastName"

            const val DRIVER_LICENSE_CLASSIFICATION_CODE =
                "AAMVA.DLID.DriverLicenseClassificationCode"

            const val DRIVER_LICENSE_ENDORSEMENTS_CODE =
                "AAMVA.DLID.DriverLicenseEndorsementsCode"

            const val DRIVER_LICENSE_NAME = "AAMVA.DLID.DriverLicenseName"

            const val DRIVER_LICENSE_RESTRICTION_CODE =
                "AAMVA.DLID.DriverLicenseRestrictionCode"

            const val DRIVER_NAME_PREFIX = "AAMVA.DLID.DriverNamePrefix"

            const val DRIVER_NAME_SUFFIX = "AAMVA.DLID.DriverNameSuffix"

            const val DRIVER_PERMIT_CLASSIFICATION_CODE =
                "AAMVA.DLID.DriverPermitClassificationCode"

            const val DRIVER_PERMIT_ENDORSEMENT_CODE =
                "AAMVA.DLID.DriverPermitEndorsementCode"

            const val DRIVER_PERMIT_ISSUE_DATE = "AAMVA.DLID.DriverPermitIssueDate"

            const val DRIVER_PERMIT_RESTRICTION_CODE =
                "AAMVA.DLID.DriverPermitRestrictionCode"

            const val DRIVER_RESIDENCE_CITY = "AAMVA.DLID.DriverResidenceCity"

            const val DRIVER_RESIDENCE_JURISDICTION_CODE =
                "AAMVA.DLID.DriverResidenceJurisdictionCode"

            const val DRIVER_RESIDENCE_POSTAL_CODE =
                "AAMVA.DLID.DriverResidencePostalCode"

            const val DRIVER_RESIDENCE_STREET_ADDRESS_1 =
                "AAMVA.DLID.DriverResidenceStreetAddress1"

            const val DRIVER_RESIDENCE_STREET_ADDRESS_2 =
                "AAMVA.DLID.DriverResidenceStreetAddress2"

            const val FAMILY_NAME_TRUNCATION = "AAMVA.DLID.FamilyNameTruncation"

            const val FEDERAL_COMMERCIAL_VEHICLE_CODES =
                "AAMVA.DLID.FederalCommercialVehicleCodes"

            const val FIRST_NAME_TRUNCATION = "AAMVA.DLID.FirstNameTruncation"

            const val HAIR_COLOR = "AAMVA.DLID.HairColor"

            /**
             * The path text keeps "HAZMAT" in capitals, exactly as the key in DLID.FieldNames
             * does.
             */
            const val HAZMAT_ENDORSEMENT_EXPIRATION_DATE =
                "AAMVA.DLID.HAZMATEndorsementExpirationDate"

            const val HEIGHT = "AAMVA.DLID.Height"

            const val INVENTORY_CONTROL_NUMBER = "AAMVA.DLID.InventoryControlNumber"

            const val ISSUE_TIME_STAMP = "AAMVA.DLID.IssueTimeStamp"

            const val JURISDICTION_SPECIFIC_ENDORSEMENT_CODES =
                "AAMVA.DLID.JurisdictionSpecificEndorsementCodes"

            const val JURISDICTION_SPECIFIC_ENDORSEMENT_CODE_DESCRIPTION =
                "AAMVA.DLID.JurisdictionSpecificEndorsementCodeDescription"

            const val JURISDICTION_SPECIFIC_RESTRICTION_CODES =
                "AAMVA.DLID.JurisdictionSpecificRestrictionCodes"

            const val JURISDICTION_SPECIFIC_RESTRICTION_CODE_DESCRIPTION =
                "AAMVA.DLID.JurisdictionSpecificRestrictionCodeDescription"

            const val JURISDICTION_SPECIFIC_VEHICLE_CLASS =
                "AAMVA.DLID.JurisdictionSpecificVehicleClass"

            const val JURISDICTION_SPECIFIC_VEHICLE_CLASSIFICATION_DESCRIPTION =
                "AAMVA.DLID.JurisdictionSpecificVehicleClassificationDescription"

            const val LIMITED_DURATION_DOCUMENT_INDICATOR =
                "AAMVA.DLID.LimitedDurationDocumentIndicator"

            const val MIDDLE_NAME_TRUNCATION = "AAMVA.DLID.MiddleNameTruncation"

            const val NAME_SUFFIX = "AAMVA.DLID.NameSuffix"

            const val NON_RESIDENT_INDICATOR = "AAMVA.DLID.NonResidentIndicator"

            const val NUMBER_OF_DUPLICATES = "AAMVA.DLID.NumberOfDuplicates"

            const val ORGAN_DONOR = "AAMVA.DLID.OrganDonor"

            const val ORGAN_DONOR_INDICATOR = "AAMVA.DLID.OrganDonorIndicator"

            const val PERMIT_EXPIRATION_DATE = "AAMVA.DLID.PermitExpirationDate"

            const val PERMIT_IDENTIFIER = "AAMVA.DLID.PermitIdentifier"

            const val PHYSICAL_DESCRIPTION_EYE_COLOR =
                "AAMVA.DLID.PhysicalDescriptionEyeColor"

            const val PHYSICAL_DESCRIPTION_HEIGHT =
                "AAMVA.DLID.PhysicalDescriptionHeight"

            const val PHYSICAL_DESCRIPTION_SEX = "AAMVA.DLID.PhysicalDescriptionSex"

            const val PHYSICAL_DESCRIPTION_WEIGHT_RANGE =
                "AAMVA.DLID.PhysicalDescriptionWeightRange"

            const val PLACE_OF_BIRTH = "AAMVA.DLID.PlaceOfBirth"

            const val RACE_ETHNICITY = "AAMVA.DLID.RaceEthnicity"

            const val SOCIAL_SECURITY_NUMBER = "AAMVA.DLID.SocialSecurityNumber"

            const val STANDARD_ENDORSEMENT_CODE = "AAMVA.DLID.StandardEndorsementCode"

            const val STANDARD_RESTRICTION_CODE = "AAMVA.DLID.StandardRestrictionCode"

            const val STANDARD_VEHICLE_CLASSIFICATION =
                "AAMVA.DLID.StandardVehicleClassification"

            const val UNDER_18_UNTIL = "AAMVA.DLID.Under18Until"

            const val UNDER_19_UNTIL = "AAMVA.DLID.Under19Until"

            const val UNDER_21_UNTIL = "AAMVA.DLID.Under21Until"

            const val UNIQUE_CUSTOMER_IDENTIFIER = "AAMVA.DLID.UniqueCustomerIdentifier"

            const val VETERAN_INDICATOR = "AAMVA.DLID.VeteranIndicator"

            const val WEIGHT_KILOGRAMS = "AAMVA.DLID.WeightKilograms"

            const val WEIGHT_POUNDS = "AAMVA.DLID.WeightPounds"
        }

        /**
         * Key strings for every DLID property, shared by all three subclasses. Because the
         * normalized paths above repeat these texts literally, an edit here needs the matching
         * literal edited as well for the two to agree.
         */
        object FieldNames {
            const val ADDRESS_CITY = "AddressCity"
            const val ADDRESS_JURISDICTION_CODE =
                "AddressJurisdictionCode"

            const val ADDRESS_POSTAL_CODE = "AddressPostalCode"
            const val ADDRESS_STREET_1 = "AddressStreet1"

            const val ADDRESS_STREET_2 = "AddressStreet2"

            const val ADULT_INFORMATION = "AdultInformation"

            const val ALIAS_FAMILY_NAME = "AliasFamilyName"

            const val ALIAS_GIVEN_NAME = "AliasGivenName"

            const val ALIAS_MIDDLE_NAME = "AliasMiddleName"

            const val ALIAS_PREFIX_NAME = "AliasPrefixName"

            const val ALIAS_SUFFIX_NAME = "AliasSuffixName"

            const val CARD_REVISION_DATE = "CardRevisionDate"

            const val COMPLIANCE_TYPE = "ComplianceType"

            const val COUNTRY_IDENTIFICATION =
                "CountryIdentification"

            const val CUSTOMER_FAMILY_NAME =
                "CustomerFamilyName"

            const val CUSTOMER_FIRST_NAME = "CustomerFirstName"

            const val CUSTOMER_GIVEN_NAMES =
                "CustomerGivenNames"

            const val CUSTOMER_ID_NUMBER = "CustomerIdNumber"

            const val CUSTOMER_MIDDLE_NAME =
                "CustomerMiddleName"

            const val DATE_OF_BIRTH = "DateOfBirth"
            const val DOCUMENT_DISCRIMINATOR =
                "DocumentDiscriminator"

            const val DOCUMENT_EXPIRATION_DATE =
                "DocumentExpirationDate"

            const val DOCUMENT_ISSUE_DATE = "DocumentIssueDate"

            const val DRIVER_ALIAS_DATE_OF_BIRTH_FIELD =
                "DriverAliasDateOfBirthField"

            const val DRIVER_ALIAS_FIRST_NAME =
                "DriverAliasFirstName"

            const val DRIVER_ALIAS_LAST_NAME =
                "DriverAliasLastName"

            const val DRIVER_ALIAS_SOCIAL_SECURITY_NUMBER =
                "DriverAliasSocialSecurityNumber"

            const val DRIVER_LAST_NAME = "DriverLastName"

            const val DRIVER_LICENSE_CLASSIFICATION_CODE =
                "DriverLicenseClassificationCode"

            const val DRIVER_LICENSE_ENDORSEMENTS_CODE =
                "DriverLicenseEndorsementsCode"

            const val DRIVER_LICENSE_NAME =
                "DriverLicenseName"

            const val DRIVER_LICENSE_RESTRICTION_CODE =
                "DriverLicenseRestrictionCode"

            const val DRIVER_NAME_PREFIX =
                "DriverNamePrefix"

            const val DRIVER_NAME_SUFFIX =
                "DriverNameSuffix"

            const val DRIVER_PERMIT_CLASSIFICATION_CODE =
                "DriverPermitClassificationCode"

            const val DRIVER_PERMIT_ENDORSEMENT_CODE =
                "DriverPermitEndorsementCode"

            const val DRIVER_PERMIT_ISSUE_DATE =
                "DriverPermitIssueDate"

            const val DRIVER_PERMIT_RESTRICTION_CODE =
                "DriverPermitRestrictionCode"

            const val DRIVER_RESIDENCE_CITY =
                "DriverResidenceCity"

            const val DRIVER_RESIDENCE_JURISDICTION_CODE =
                "DriverResidenceJurisdictionCode"

            const val DRIVER_RESIDENCE_POSTAL_CODE =
                "DriverResidencePostalCode"

            const val DRIVER_RESIDENCE_STREET_ADDRESS_1 =
                "DriverResidenceStreetAddress1"

            const val DRIVER_RESIDENCE_STREET_ADDRESS_2 =
                "DriverResidenceStreetAddress2"

            const val FAMILY_NAME_TRUNCATION =
                "FamilyNameTruncation"

            const val FEDERAL_COMMERCIAL_VEHICLE_CODES =
                "FederalCommercialVehicleCodes"

            const val FIRST_NAME_TRUNCATION =
                "FirstNameTruncation"

            const val HAIR_COLOR = "HairColor"
            /**
             * The key starts with "HAZMAT" in capitals. The property name
             * hazmatEndorsementExpirationDate uses other casing, but only this string is looked
             * up.
             */
            const val HAZMAT_ENDORSEMENT_EXPIRATION_DATE =
                "HAZMATEndorsementExpirationDate"

            const val HEIGHT = "Height"

            const val INVENTORY_CONTROL_NUMBER =
                "InventoryControlNumber"

            const val ISSUE_TIME_STAMP =
                "IssueTimeStamp"

            const val JURISDICTION_SPECIFIC_ENDORSEMENT_CODES =
                "JurisdictionSpecificEndorsementCodes"

            const val JURISDICTION_SPECIFIC_ENDORSEMENT_CODE_DESCRIPTION =
                "JurisdictionSpecificEndorsementCodeDescription"

            const val JURISDICTION_SPECIFIC_RESTRICTION_CODES =
                "JurisdictionSpecificRestrictionCodes"

            const val JURISDICTION_SPECIFIC_RESTRICTION_CODE_DESCRIPTION =
                "JurisdictionSpecificRestrictionCodeDescription"

            const val JURISDICTION_SPECIFIC_VEHICLE_CLASS =
                "JurisdictionSpecificVehicleClass"

            const val JURISDICTION_SPECIFIC_VEHICLE_CLASSIFICATION_DESCRIPTION =
                "JurisdictionSpecificVehicleClassificationDescription"

            const val LIMITED_DURATION_DOCUMENT_INDICATOR =
                "LimitedDurationDocumentIndicator"

            const val MIDDLE_NAME_TRUNCATION =
                "MiddleNameTruncation"

            const val NAME_SUFFIX = "NameSuffix"

            const val NON_RESIDENT_INDICATOR =
                "NonResidentIndicator"

            const val NUMBER_OF_DUPLICATES =
                "NumberOfDuplicates"

            const val ORGAN_DONOR = "OrganDonor"

            const val ORGAN_DONOR_INDICATOR =
                "OrganDonorIndicator"

            const val PERMIT_EXPIRATION_DATE =
                "PermitExpirationDate"

            const val PERMIT_IDENTIFIER = "PermitIdentifier"

            const val PHYSICAL_DESCRIPTION_EYE_COLOR =
                "PhysicalDescriptionEyeColor"

            const val PHYSICAL_DESCRIPTION_HEIGHT =
                "PhysicalDescriptionHeight"

            const val PHYSICAL_DESCRIPTION_SEX =
                "PhysicalDescriptionSex"

            const val PHYSICAL_DESCRIPTION_WEIGHT_RANGE =
                "PhysicalDescriptionWeightRange"

            const val PLACE_OF_BIRTH = "PlaceOfBirth"

            const val RACE_ETHNICITY = "RaceEthnicity"

            const val SOCIAL_SECURITY_NUMBER =
                "SocialSecurityNumber"

            const val STANDARD_ENDORSEMENT_CODE =
                "StandardEndorsementCode"

            const val STANDARD_RESTRICTION_CODE =
                "StandardRestrictionCode"

            const val STANDARD_VEHICLE_CLASSIFICATION =
                "StandardVehicleClassification"

            const val UNDER_18_UNTIL = "Under18Until"

            const val UNDER_19_UNTIL = "Under19Until"

            const val UNDER_21_UNTIL = "Under21Until"

            const val UNIQUE_CUSTOMER_IDENTIFIER =
                "UniqueCustomerIdentifier"

            const val VETERAN_INDICATOR = "VeteranIndicator"

            const val WEIGHT_KILOGRAMS = "WeightKilograms"

            const val WEIGHT_POUNDS = "WeightPounds"
        }

        /**
         * Declares no members. DLID has no DOCUMENT_TYPE or DOCUMENT_NORMALIZED_TYPE of its own,
         * which is why its normalized paths are written out in full.
         */
        companion object
    }

    /**
     * Exposes no field properties, only its type name. AAMVA requires this child and builds it
     * with a non-null assertion.
     */
    class RawDocument(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * Returns "RawDocument", the same constant used for AAMVA.rawDocument's forced lookup.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        companion object {
            const val DOCUMENT_TYPE = "RawDocument"
            const val DOCUMENT_NORMALIZED_TYPE =
                "${AAMVA.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Returns "AAMVA" from the root companion. Inside this class body, outside any nested class,
     * the bare name DOCUMENT_TYPE resolves to the root constant.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /**
     * Root paths, for example "AAMVA" plus ".Version" gives "AAMVA.Version", and
     * ISSUER_IDENTIFICATION_NUMBER gives "AAMVA.IssuerIdentificationNumber".
     */
    object NormalizedFieldNames {
        const val ISSUER_IDENTIFICATION_NUMBER =
            "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUER_IDENTIFICATION_NUMBER}"

        const val JURISDICTION_VERSION_NUMBER =
            "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.JURISDICTION_VERSION_NUMBER}"

        const val VERSION = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VERSION}"
    }

    /**
     * Keys read directly on the root document, not on a child. They are the only constants the
     * root-level properties use.
     */
    object FieldNames {
        const val ISSUER_IDENTIFICATION_NUMBER = "IssuerIdentificationNumber"
        const val JURISDICTION_VERSION_NUMBER = "JurisdictionVersionNumber"

        const val VERSION = "Version"
    }

    /**
     * DOCUMENT_TYPE and DOCUMENT_NORMALIZED_TYPE are both "AAMVA", but they serve different roles.
     * Every nested companion builds its prefix from DOCUMENT_NORMALIZED_TYPE, so changing
     * DOCUMENT_TYPE alone leaves all derived paths unchanged.
     */
    companion object {
        const val DOCUMENT_TYPE = "AAMVA"
        /**
         * Changing this value shifts every interpolated path, for example turning
         * "AAMVA.TitleData.AddressCity" into a path under the new prefix. DLID's literal
         * "AAMVA.DLID." paths would not move with it.
         */
        const val DOCUMENT_NORMALIZED_TYPE = "AAMVA"
    }
}
