/*
 * Gives typed access to a boarding-pass result held in a GenericDocument. The outer class reads
 * four top-level text fields. It also wraps every child document typed "Leg" as a Leg, which reads
 * its own per-leg fields. Every property is filled by a lookup while the object is constructed, so
 * each lookup runs once and later reads return the same objects. Each class pairs the raw field
 * names used for lookup with normalized names, which prefix the raw name with a dotted document
 * path such as "BoardingPass.Leg". Some fields go through FieldWrappers.requireTextField; the rest
 * become nullable TextFieldWrapper values.
 */
package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.sdk.sdkcorebarcode.FieldWrappers

class BoardingPass(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Within BoardingPass this resolves to the companion constant "BoardingPass".
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    /**
     * The raw lookup result, which may be null, is passed as both arguments to
     * FieldWrappers.requireTextField, and the property takes that call's result type. All four
     * top-level fields take this path, unlike the nullable wrappers used for optional leg fields.
     */
    val electronicTicket = document.fieldByTypeName(FieldNames.ELECTRONIC_TICKET).let { FieldWrappers.requireTextField(it, it) }
    val name = document.fieldByTypeName(FieldNames.NAME).let { FieldWrappers.requireTextField(it, it) }
    /**
     * Held as a text field like every other field here; this class does no numeric parsing of it.
     */
    val numberOfLegs = document.fieldByTypeName(FieldNames.NUMBER_OF_LEGS).let { FieldWrappers.requireTextField(it, it) }
    val securityData = document.fieldByTypeName(FieldNames.SECURITY_DATA).let { FieldWrappers.requireTextField(it, it) }
    /**
     * Creates one Leg per child document typed "Leg", in the order childrenByDocumentType returns
     * them. An empty child list gives an empty legs list. Nothing here compares the size of this
     * list with numberOfLegs.
     */
    val legs = document.childrenByDocumentType(Leg.DOCUMENT_TYPE).map(::Leg)

    companion object {
        // DOCUMENT_TYPE is the raw type name, while DOCUMENT_NORMALIZED_TYPE is the root of every
        // dotted normalized name in this file, so changing it changes all of them.
        const val DOCUMENT_TYPE = "BoardingPass"
        const val DOCUMENT_NORMALIZED_TYPE = "BoardingPass"
    }

    /**
     * Inside Leg, its own companion, FieldNames and NormalizedFieldNames shadow the outer ones of
     * the same names, so unqualified references in this class resolve to the leg versions.
     */
    class Leg(document: GenericDocument) : GenericDocumentWrapper(document) {
        /**
         * Resolves to Leg's companion value "Leg", not to FieldNames.DOCUMENT_TYPE, which is a
         * field name.
         */
        override val requiredDocumentType: String get() = DOCUMENT_TYPE

        /**
         * Optional fields use ?.let, so the property is null when the lookup yields null and a new
         * TextFieldWrapper otherwise. 21 of the 31 leg properties are read this way.
         */
        val airlineDesignatorOfBoardingPassIssuer = document.fieldByTypeName(FieldNames.AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER)?.let(::TextFieldWrapper)
        val airlineNumericCode = document.fieldByTypeName(FieldNames.AIRLINE_NUMERIC_CODE)?.let(::TextFieldWrapper)
        val baggageTagLicensePlateNumbers = document.fieldByTypeName(FieldNames.BAGGAGE_TAG_LICENSE_PLATE_NUMBERS)?.let(::TextFieldWrapper)
        /**
         * Ten leg fields take the FieldWrappers.requireTextField path instead of ?.let. These
         * include this one, both airport codes, the flight number, the carrier PNR code and the
         * seat number.
         */
        val checkInSequenceNumber = document.fieldByTypeName(FieldNames.CHECK_IN_SEQUENCE_NUMBER).let { FieldWrappers.requireTextField(it, it) }
        val compartmentCode = document.fieldByTypeName(FieldNames.COMPARTMENT_CODE).let { FieldWrappers.requireTextField(it, it) }
        val dateOfBoardingPassIssuanceJulian = document.fieldByTypeName(FieldNames.DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN)?.let(::TextFieldWrapper)
        val dateOfFlightJulian = document.fieldByTypeName(FieldNames.DATE_OF_FLIGHT_JULIAN).let { FieldWrappers.requireTextField(it, it) }
        val departureAirportCode = document.fieldByTypeName(FieldNames.DEPARTURE_AIRPORT_CODE).let { FieldWrappers.requireTextField(it, it) }
        val destinationAirportCode = document.fieldByTypeName(FieldNames.DESTINATION_AIRPORT_CODE).let { FieldWrappers.requireTextField(it, it) }
        val documentFormSerialNumber = document.fieldByTypeName(FieldNames.DOCUMENT_FORM_SERIAL_NUMBER)?.let(::TextFieldWrapper)
        val documentType = document.fieldByTypeName(FieldNames.DOCUMENT_TYPE)?.let(::TextFieldWrapper)
        val fastTrack = document.fieldByTypeName(FieldNames.FAST_TRACK)?.let(::TextFieldWrapper)
        val firstNonConsecutiveBaggageTagLicensePlateNumber = document.fieldByTypeName(FieldNames.FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER)?.let(::TextFieldWrapper)
        val flightNumber = document.fieldByTypeName(FieldNames.FLIGHT_NUMBER).let { FieldWrappers.requireTextField(it, it) }
        val forIndividualAirlineUse = document.fieldByTypeName(FieldNames.FOR_INDIVIDUAL_AIRLINE_USE)?.let(::TextFieldWrapper)
        val freeBaggageAllowance = document.fieldByTypeName(FieldNames.FREE_BAGGAGE_ALLOWANCE)?.let(::TextFieldWrapper)
        val frequentFlyerAirlineDesignator = document.fieldByTypeName(FieldNames.FREQUENT_FLYER_AIRLINE_DESIGNATOR)?.let(::TextFieldWrapper)
        val frequentFlyerNumber = document.fieldByTypeName(FieldNames.FREQUENT_FLYER_NUMBER)?.let(::TextFieldWrapper)
        val idadIndicator = document.fieldByTypeName(FieldNames.IDAD_INDICATOR)?.let(::TextFieldWrapper)
        val internationalDocumentationVerification = document.fieldByTypeName(FieldNames.INTERNATIONAL_DOCUMENTATION_VERIFICATION)?.let(::TextFieldWrapper)
        val marketingCarrierDesignator = document.fieldByTypeName(FieldNames.MARKETING_CARRIER_DESIGNATOR)?.let(::TextFieldWrapper)
        val operatingCarrierDesignator = document.fieldByTypeName(FieldNames.OPERATING_CARRIER_DESIGNATOR).let { FieldWrappers.requireTextField(it, it) }
        val operatingCarrierPNRCode = document.fieldByTypeName(FieldNames.OPERATING_CARRIER_PNR_CODE).let { FieldWrappers.requireTextField(it, it) }
        val passengerDescription = document.fieldByTypeName(FieldNames.PASSENGER_DESCRIPTION)?.let(::TextFieldWrapper)
        val passengerStatus = document.fieldByTypeName(FieldNames.PASSENGER_STATUS).let { FieldWrappers.requireTextField(it, it) }
        val seatNumber = document.fieldByTypeName(FieldNames.SEAT_NUMBER).let { FieldWrappers.requireTextField(it, it) }
        val secondNonConsecutiveBaggageTagLicensePlateNumber = document.fieldByTypeName(FieldNames.SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER)?.let(::TextFieldWrapper)
        val selecteeIndicator = document.fieldByTypeName(FieldNames.SELECTEE_INDICATOR)?.let(::TextFieldWrapper)
        val sourceOfBoardingPassIssuance = document.fieldByTypeName(FieldNames.SOURCE_OF_BOARDING_PASS_ISSUANCE)?.let(::TextFieldWrapper)
        val sourceOfCheckIn = document.fieldByTypeName(FieldNames.SOURCE_OF_CHECK_IN)?.let(::TextFieldWrapper)
        /**
         * Like every other ?.let property, versionNumber can be null, so callers must handle its
         * absence.
         */
        val versionNumber = document.fieldByTypeName(FieldNames.VERSION_NUMBER)?.let(::TextFieldWrapper)

        companion object {
            const val DOCUMENT_TYPE = "Leg"
            // Concatenated at compile time into "BoardingPass.Leg", so the leg normalized names
            // read like "BoardingPass.Leg.SeatNumber".
            const val DOCUMENT_NORMALIZED_TYPE = BoardingPass.DOCUMENT_NORMALIZED_TYPE + ".Leg"
        }

        /**
         * These are the raw names passed to fieldByTypeName for the leg properties above. Each
         * property above uses the constant of the matching name.
         */
        object FieldNames {
            const val AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER = "AirlineDesignatorOfBoardingPassIssuer"
            const val AIRLINE_NUMERIC_CODE = "AirlineNumericCode"
            const val BAGGAGE_TAG_LICENSE_PLATE_NUMBERS = "BaggageTagLicensePlateNumbers"
            const val CHECK_IN_SEQUENCE_NUMBER = "CheckInSequenceNumber"
            const val COMPARTMENT_CODE = "CompartmentCode"
            const val DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN = "DateOfBoardingPassIssuanceJulian"
            const val DATE_OF_FLIGHT_JULIAN = "DateOfFlightJulian"
            const val DEPARTURE_AIRPORT_CODE = "DepartureAirportCode"
            const val DESTINATION_AIRPORT_CODE = "DestinationAirportCode"
            const val DOCUMENT_FORM_SERIAL_NUMBER = "DocumentFormSerialNumber"
            /**
             * This is a field name, distinct from the companion's DOCUMENT_TYPE constant "Leg", so
             * it must always be written qualified as FieldNames.DOCUMENT_TYPE.
             */
            const val DOCUMENT_TYPE = "DocumentType"
            const val FAST_TRACK = "FastTrack"
            const val FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER = "FirstNonConsecutiveBaggageTagLicensePlateNumber"
            const val FLIGHT_NUMBER = "FlightNumber"
            const val FOR_INDIVIDUAL_AIRLINE_USE = "ForIndividualAirlineUse"
            const val FREE_BAGGAGE_ALLOWANCE = "FreeBaggageAllowance"
            const val FREQUENT_FLYER_AIRLINE_DESIGNATOR = "FrequentFlyerAirlineDesignator"
            const val FREQUENT_FLYER_NUMBER = "FrequentFlyerNumber"
            const val IDAD_INDICATOR = "IDADIndicator"
            const val INTERNATIONAL_DOCUMENTATION_VERIFICATION = "InternationalDocumentationVerification"
            const val MARKETING_CARRIER_DESIGNATOR = "MarketingCarrierDesignator"
            const val OPERATING_CARRIER_DESIGNATOR = "OperatingCarrierDesignator"
            const val OPERATING_CARRIER_PNR_CODE = "OperatingCarrierPNRCode"
            const val PASSENGER_DESCRIPTION = "PassengerDescription"
            const val PASSENGER_STATUS = "PassengerStatus"
            const val SEAT_NUMBER = "SeatNumber"
            const val SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER = "SecondNonConsecutiveBaggageTagLicensePlateNumber"
            const val SELECTEE_INDICATOR = "SelecteeIndicator"
            const val SOURCE_OF_BOARDING_PASS_ISSUANCE = "SourceOfBoardingPassIssuance"
            const val SOURCE_OF_CHECK_IN = "SourceOfCheckIn"
            const val VERSION_NUMBER = "VersionNumber"
        }

        /**
         * Here DOCUMENT_NORMALIZED_TYPE is Leg's own constant, so each value is
         * "BoardingPass.Leg." plus the raw field name, for example
         * "BoardingPass.Leg.FlightNumber". None of these constants is read elsewhere in this file.
         */
        object NormalizedFieldNames {
            const val AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER = DOCUMENT_NORMALIZED_TYPE + ".AirlineDesignatorOfBoardingPassIssuer"
            const val AIRLINE_NUMERIC_CODE = DOCUMENT_NORMALIZED_TYPE + ".AirlineNumericCode"
            const val BAGGAGE_TAG_LICENSE_PLATE_NUMBERS = DOCUMENT_NORMALIZED_TYPE + ".BaggageTagLicensePlateNumbers"
            const val CHECK_IN_SEQUENCE_NUMBER = DOCUMENT_NORMALIZED_TYPE + ".CheckInSequenceNumber"
            const val COMPARTMENT_CODE = DOCUMENT_NORMALIZED_TYPE + ".CompartmentCode"
            const val DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN = DOCUMENT_NORMALIZED_TYPE + ".DateOfBoardingPassIssuanceJulian"
            const val DATE_OF_FLIGHT_JULIAN = DOCUMENT_NORMALIZED_TYPE + ".DateOfFlightJulian"
            const val DEPARTURE_AIRPORT_CODE = DOCUMENT_NORMALIZED_TYPE + ".DepartureAirportCode"
            const val DESTINATION_AIRPORT_CODE = DOCUMENT_NORMALIZED_TYPE + ".DestinationAirportCode"
            const val DOCUMENT_FORM_SERIAL_NUMBER = DOCUMENT_NORMALIZED_TYPE + ".DocumentFormSerialNumber"
            const val DOCUMENT_TYPE = DOCUMENT_NORMALIZED_TYPE + ".DocumentType"
            const val FAST_TRACK = DOCUMENT_NORMALIZED_TYPE + ".FastTrack"
            const val FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER = DOCUMENT_NORMALIZED_TYPE + ".FirstNonConsecutiveBaggageTagLicensePlateNumber"
            const val FLIGHT_NUMBER = DOCUMENT_NORMALIZED_TYPE + ".FlightNumber"
            const val FOR_INDIVIDUAL_AIRLINE_USE = DOCUMENT_NORMALIZED_TYPE + ".ForIndividualAirlineUse"
            const val FREE_BAGGAGE_ALLOWANCE = DOCUMENT_NORMALIZED_TYPE + ".FreeBaggageAllowance"
            const val FREQUENT_FLYER_AIRLINE_DESIGNATOR = DOCUMENT_NORMALIZED_TYPE + ".FrequentFlyerAirlineDesignator"
            const val FREQUENT_FLYER_NUMBER = DOCUMENT_NORMALIZED_TYPE + ".FrequentFlyerNumber"
            const val IDAD_INDICATOR = DOCUMENT_NORMALIZED_TYPE + ".IDADIndicator"
            const val INTERNATIONAL_DOCUMENTATION_VERIFICATION = DOCUMENT_NORMALIZED_TYPE + ".InternationalDocumentationVerification"
            const val MARKETING_CARRIER_DESIGNATOR = DOCUMENT_NORMALIZED_TYPE + ".MarketingCarrierDesignator"
            const val OPERATING_CARRIER_DESIGNATOR = DOCUMENT_NORMALIZED_TYPE + ".OperatingCarrierDesignator"
            const val OPERATING_CARRIER_PNR_CODE = DOCUMENT_NORMALIZED_TYPE + ".OperatingCarrierPNRCode"
            const val PASSENGER_DESCRIPTION = DOCUMENT_NORMALIZED_TYPE + ".PassengerDescription"
            const val PASSENGER_STATUS = DOCUMENT_NORMALIZED_TYPE + ".PassengerStatus"
            const val SEAT_NUMBER = DOCUMENT_NORMALIZED_TYPE + ".SeatNumber"
            const val SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER = DOCUMENT_NORMALIZED_TYPE + ".SecondNonConsecutiveBaggageTagLicensePlateNumber"
            const val SELECTEE_INDICATOR = DOCUMENT_NORMALIZED_TYPE + ".SelecteeIndicator"
            const val SOURCE_OF_BOARDING_PASS_ISSUANCE = DOCUMENT_NORMALIZED_TYPE + ".SourceOfBoardingPassIssuance"
            const val SOURCE_OF_CHECK_IN = DOCUMENT_NORMALIZED_TYPE + ".SourceOfCheckIn"
            const val VERSION_NUMBER = DOCUMENT_NORMALIZED_TYPE + ".VersionNumber"
        }
    }

    /**
     * These are the raw names for the four top-level fields read in the BoardingPass constructor.
     */
    object FieldNames {
        const val ELECTRONIC_TICKET = "ElectronicTicket"
        const val NAME = "Name"
        const val NUMBER_OF_LEGS = "NumberOfLegs"
        const val SECURITY_DATA = "SecurityData"
    }

    /**
     * Prefixed with the outer normalized type, these give names such as "BoardingPass.Name", one
     * level above the leg names.
     */
    object NormalizedFieldNames {
        const val ELECTRONIC_TICKET = DOCUMENT_NORMALIZED_TYPE + ".ElectronicTicket"
        const val NAME = DOCUMENT_NORMALIZED_TYPE + ".Name"
        const val NUMBER_OF_LEGS = DOCUMENT_NORMALIZED_TYPE + ".NumberOfLegs"
        const val SECURITY_DATA = DOCUMENT_NORMALIZED_TYPE + ".SecurityData"
    }
}
