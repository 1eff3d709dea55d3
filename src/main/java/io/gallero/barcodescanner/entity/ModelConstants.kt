/*
 * Holds two read-only lookup tables that give the barcode scanner's generic document model a
 * display label for each document type and each field. Both tables are keyed by dot-separated
 * paths such as "BoardingPass.Leg.SeatNumber", where every segment before the last names an
 * enclosing document or sub-document and the last names the field. The docProps table covers the
 * document and sub-document levels of these paths, and the fieldProps table covers the leaf fields
 * under them. The tables share no mutable state and need no setup calls. Both are built once when
 * the object is first accessed, and callers only read them.
 */
package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.sdk.sdkcorebarcode.DocumentPropertiesFactory

/**
 * Kotlin initialises this singleton on its first access, so both maps are built in one pass at
 * that point and are then shared by every caller. Neither map exposes a way to change it, so
 * adding or relabelling a document or field means editing these literals. A new field should use
 * the same dotted path that the rest of the code uses to look it up. Its parent path should also
 * have an entry in docProps.
 */
object ModelConstants {

    /**
     * Maps each full field path to its human-readable label and a display state. Every entry here
     * uses DisplayState.Hidden. Labels repeat across document types ("Birth Date" appears under
     * DEMedicalPlan.Patient, IDCardPDF417 and MedicalCertificate), so a label cannot identify a
     * field, and lookups must use the whole path. A lookup by a path that is not listed, or by a
     * bare field name such as "Amount", returns null from the map's get call. For example, the key
     * "SEPA.Amount" finds the label "Amount", while the key "Amount" finds nothing. If a path is
     * written twice in this literal, mapOf keeps only the later pair, so each path should appear
     * once. mapOf also keeps insertion order, so iteration follows the order written below.
     */
    val fieldProps: Map<String, FieldProperties> = mapOf(
        "BoardingPass.ElectronicTicket" to
                FieldProperties(
                    "Electronic Ticket",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Name" to
                FieldProperties(
                    "Name",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.NumberOfLegs" to
                FieldProperties(
                    "Number Of Legs",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.SecurityData" to
                FieldProperties(
                    "Security Data",
                    FieldProperties.DisplayState.Hidden),

        "BoardingPass.Leg.AirlineDesignatorOfBoardingPassIssuer" to
                FieldProperties(
                    "Airline Designator Of Boarding Pass Issuer",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.AirlineNumericCode" to
                FieldProperties(
                    "Airline Numeric Code",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.BaggageTagLicensePlateNumbers" to
                FieldProperties(
                    "Baggage Tag License Plate Numbers",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.CheckInSequenceNumber" to
                FieldProperties(
                    "Check In Sequence Number",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.CompartmentCode" to
                FieldProperties(
                    "Compartment Code",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.DateOfBoardingPassIssuanceJulian" to
                FieldProperties(
                    "Date Of Boarding Pass Issuance Julian",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.DateOfFlightJulian" to
                FieldProperties(
                    "Date Of Flight Julian",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.DepartureAirportCode" to
                FieldProperties(
                    "Departure Airport Code",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.DestinationAirportCode" to
                FieldProperties(
                    "Destination Airport Code",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.DocumentFormSerialNumber" to
                FieldProperties(
                    "Document Form Serial Number",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.DocumentType" to
                FieldProperties(
                    "Document Type",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.FastTrack" to
                FieldProperties(
                    "Fast Track",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.FirstNonConsecutiveBaggageTagLicensePlateNumber" to
                FieldProperties(
                    "First Non Consecutive Baggage Tag License Plate Number",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.FlightNumber" to
                FieldProperties(
                    "Flight Number",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.ForIndividualAirlineUse" to
                FieldProperties(
                    "For Individual Airline Use",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.FreeBaggageAllowance" to
                FieldProperties(
                    "Free Baggage Allowance",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.FrequentFlyerAirlineDesignator" to
                FieldProperties(
                    "Frequent Flyer Airline Designator",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.FrequentFlyerNumber" to
                FieldProperties(
                    "Frequent Flyer Number",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.IDADIndicator" to
                FieldProperties(
                    "IDAD Indicator",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.InternationalDocumentationVerification" to
                FieldProperties(
                    "International Documentation Verification",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.MarketingCarrierDesignator" to
                FieldProperties(
                    "Marketing Carrier Designator",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.OperatingCarrierDesignator" to
                FieldProperties(
                    "Operating Carrier Designator",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.OperatingCarrierPNRCode" to
                FieldProperties(
                    "Operating Carrier PNR Code",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.PassengerDescription" to
                FieldProperties(
                    "Passenger Description",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.PassengerStatus" to
                FieldProperties(
                    "Passenger Status",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.SeatNumber" to
                FieldProperties(
                    "Seat Number",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.SecondNonConsecutiveBaggageTagLicensePlateNumber" to
                FieldProperties(
                    "Second Non Consecutive Baggage Tag License Plate Number",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.SelecteeIndicator" to
                FieldProperties(
                    "Selectee Indicator",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.SourceOfBoardingPassIssuance" to
                FieldProperties(
                    "Source Of Boarding Pass Issuance",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.SourceOfCheckIn" to
                FieldProperties(
                    "Source Of Check In",
                    FieldProperties.DisplayState.Hidden),
        "BoardingPass.Leg.VersionNumber" to
                FieldProperties(
                    "Version Number",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.AdditionalBillingInformation" to
                FieldProperties(
                    "Additional Billing Information",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.AdditionalInfoTrailer" to
                FieldProperties(
                    "Additional Info Trailer",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.AdditionalInfoUnstructured" to
                FieldProperties(
                    "Additional Info Unstructured",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.AlternativeProcedureParameter" to
                FieldProperties(
                    "Alternative Procedure Parameter",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.Amount" to
                FieldProperties(
                    "Amount",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.Currency" to
                FieldProperties(
                    "Currency",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.DebtorAddressType" to
                FieldProperties(
                    "Debtor Address Type",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.DebtorBuildingOrAddressLine2" to
                FieldProperties(
                    "Debtor Building Or Address Line 2",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.DebtorCountry" to
                FieldProperties(
                    "Debtor Country",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.DebtorName" to
                FieldProperties(
                    "Debtor Name",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.DebtorPlace" to
                FieldProperties(
                    "Debtor Place",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.DebtorPostalCode" to
                FieldProperties(
                    "Debtor Postal Code",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.DebtorStreetOrAddressLine1" to
                FieldProperties(
                    "Debtor Street Or Address Line 1",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.DueDate" to
                FieldProperties(
                    "Due Date",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.Encoding" to
                FieldProperties(
                    "Encoding",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.FinalPayeeAddressType" to
                FieldProperties(
                    "Final Payee Address Type",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.FinalPayeeBuildingOrAddressLine2" to
                FieldProperties(
                    "Final Payee Building Or Address Line 2",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.FinalPayeeCountry" to
                FieldProperties(
                    "Final Payee Country",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.FinalPayeeName" to
                FieldProperties(
                    "Final PayeeName",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.FinalPayeePlace" to
                FieldProperties(
                    "Final Payee Place",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.FinalPayeePostalCode" to
                FieldProperties(
                    "Final Payee Postal Code",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.FinalPayeeStreetOrAddressLine1" to
                FieldProperties(
                    "Final Payee Street Or Address Line 1",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.IBAN" to
                FieldProperties(
                    "IBAN",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.PayeeAddressType" to
                FieldProperties(
                    "Payee Address Type",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.PayeeBuildingOrAddressLine2" to
                FieldProperties(
                    "Payee Building Or Address Line 2",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.PayeeCountry" to
                FieldProperties(
                    "Payee Country",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.PayeeName" to
                FieldProperties(
                    "Payee Name",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.PayeePlace" to
                FieldProperties(
                    "Payee Place",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.PayeePostalCode" to
                FieldProperties(
                    "Payee Postal Code",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.PayeeStreetOrAddressLine1" to
                FieldProperties(
                    "Payee Street Or Address Line 1",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.PaymentReference" to
                FieldProperties(
                    "Payment Reference",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.PaymentReferenceType" to
                FieldProperties(
                    "Payment Reference Type",
                    FieldProperties.DisplayState.Hidden),
        "SwissQR.Version" to
                FieldProperties(
                    "Version",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.CurrentPage" to
                FieldProperties(
                    "Current Page",
                    FieldProperties.DisplayState.Hidden),

        "DEMedicalPlan.DocumentVersionNumber" to
                FieldProperties(
                    "Document Version Number",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.GUID" to
                FieldProperties(
                    "GUID",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.LanguageCountryCode" to
                FieldProperties(
                    "Language Country Code",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.PatchVersionNumber" to
                FieldProperties(
                    "Patch Version Number",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.TotalNumberOfPages" to
                FieldProperties(
                    "Total Number Of Pages",
                    FieldProperties.DisplayState.Hidden),

        "DEMedicalPlan.Patient.AllergiesAndIntolerances" to
                FieldProperties(
                    "Allergies And Intolerances",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Patient.BirthDate" to
                FieldProperties(
                    "Birth Date",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Patient.BreastFeeding" to
                FieldProperties(
                    "Breast Feeding",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Patient.CreatinineValue" to
                FieldProperties(
                    "Creatinine Value",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Patient.FirstName" to
                FieldProperties(
                    "First Name",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Patient.Gender" to
                FieldProperties(
                    "Gender",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Patient.Height" to
                FieldProperties(
                    "Height",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Patient.LastName" to
                FieldProperties(
                    "Last Name",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Patient.PatientFreeText" to
                FieldProperties(
                    "Patient Free Text",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Patient.PatientID" to
                FieldProperties(
                    "Patient ID",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Patient.PreName" to
                FieldProperties(
                    "Pre Name",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Patient.Pregnant" to
                FieldProperties(
                    "Pregnant",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Patient.Suffix" to
                FieldProperties(
                    "Suffix",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Patient.Title" to
                FieldProperties(
                    "Title",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Patient.Weight" to
                FieldProperties(
                    "Weight",
                    FieldProperties.DisplayState.Hidden),

        "DEMedicalPlan.Doctor.DoctorNumber" to
                FieldProperties(
                    "Doctor Number",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Doctor.Email" to
                FieldProperties(
                    "Email",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Doctor.HospitalID" to
                FieldProperties(
                    "Hospital ID",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Doctor.IssuerName" to
                FieldProperties(
                    "Issuer Name",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Doctor.IssuingDateAndTime" to
                FieldProperties(
                    "Issuing Date And Time",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Doctor.PharmacyID" to
                FieldProperties(
                    "Pharmacy ID",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Doctor.Place" to
                FieldProperties(
                    "Place",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Doctor.PostalCode" to
                FieldProperties(
                    "Postal Code",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Doctor.Street" to
                FieldProperties(
                    "Street",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Doctor.TelephoneNumber" to
                FieldProperties(
                    "Telephone Number",
                    FieldProperties.DisplayState.Hidden),

        "DEMedicalPlan.Subheading.GeneralNote" to
                FieldProperties(
                    "General Note",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Subheading.KeyWords" to
                FieldProperties(
                    "Key Words",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Subheading.SubheadingFreeText" to
                FieldProperties(
                    "Subheading Free Text",
                    FieldProperties.DisplayState.Hidden),

        "DEMedicalPlan.Subheading.Medicine.DosageForm" to
                FieldProperties(
                    "Dosage Form",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Subheading.Medicine.DosageFormFreeText" to
                FieldProperties(
                    "Dosage Form Free Text",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Subheading.Medicine.DosageFreeText" to
                FieldProperties(
                    "Dosage Free Text",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Subheading.Medicine.DosingUnit" to
                FieldProperties(
                    "Dosing Unit",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Subheading.Medicine.DosingUnitFreeText" to
                FieldProperties(
                    "Dosing Unit Free Text",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Subheading.Medicine.DrugName" to
                FieldProperties(
                    "Drug Name",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Subheading.Medicine.Evening" to
                FieldProperties(
                    "Evening",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Subheading.Medicine.GeneralNotes" to
                FieldProperties(
                    "General Notes",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Subheading.Medicine.Midday" to
                FieldProperties(
                    "Midday",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Subheading.Medicine.Morning" to
                FieldProperties(
                    "Morning",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Subheading.Medicine.Night" to
                FieldProperties(
                    "Night",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Subheading.Medicine.PharmaceuticalNumber" to
                FieldProperties(
                    "Pharmaceutical Number",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Subheading.Medicine.ReasonForTreatment" to
                FieldProperties(
                    "Reason For Treatment",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Subheading.Medicine.RelevantInfo" to
                FieldProperties(
                    "Relevant Info",
                    FieldProperties.DisplayState.Hidden),

        "DEMedicalPlan.Subheading.Medicine.Substance.ActiveSubstance" to
                FieldProperties(
                    "Active Substance",
                    FieldProperties.DisplayState.Hidden),

        "DEMedicalPlan.Subheading.Medicine.Substance.Potency" to
                FieldProperties(
                    "Potency",
                    FieldProperties.DisplayState.Hidden),

        "DEMedicalPlan.Subheading.Prescription.GeneralInformation" to
                FieldProperties(
                    "General Information",
                    FieldProperties.DisplayState.Hidden),
        "DEMedicalPlan.Subheading.Prescription.PrescriptionFreeText" to
                FieldProperties(
                    "Prescription Free Text",
                    FieldProperties.DisplayState.Hidden),

        "IDCardPDF417.BirthDate" to
                FieldProperties(
                    "Birth Date",
                    FieldProperties.DisplayState.Hidden),
        "IDCardPDF417.DateExpired" to
                FieldProperties(
                    "Date Expired",
                    FieldProperties.DisplayState.Hidden),
        "IDCardPDF417.DateIssued" to
                FieldProperties(
                    "Date Issued",
                    FieldProperties.DisplayState.Hidden),
        "IDCardPDF417.DocumentCode" to
                FieldProperties(
                    "Document Code",
                    FieldProperties.DisplayState.Hidden),
        "IDCardPDF417.FirstName" to
                FieldProperties(
                    "First Name",
                    FieldProperties.DisplayState.Hidden),
        "IDCardPDF417.LastName" to
                FieldProperties(
                    "Last Name",
                    FieldProperties.DisplayState.Hidden),
        "IDCardPDF417.Optional" to
                FieldProperties(
                    "Optional",
                    FieldProperties.DisplayState.Hidden),
        "GS1.Element.ApplicationIdentifier" to
                FieldProperties(
                    "Application Identifier",
                    FieldProperties.DisplayState.Hidden),
        "GS1.Element.DataTitle" to
                FieldProperties(
                    "Data Title",
                    FieldProperties.DisplayState.Hidden),
        "GS1.Element.ElementDescription" to
                FieldProperties(
                    "Description",
                    FieldProperties.DisplayState.Hidden),
        "GS1.Element.RawValue" to
                FieldProperties(
                    "Raw Value",
                    FieldProperties.DisplayState.Hidden),
        "GS1.Element.Standard" to
                FieldProperties(
                    "Standard",
                    FieldProperties.DisplayState.Hidden),
        "GS1.Element.ValidationStatus" to
                FieldProperties(
                    "Validation Status",
                    FieldProperties.DisplayState.Hidden),
        "SEPA.Amount" to
                FieldProperties(
                    "Amount",
                    FieldProperties.DisplayState.Hidden),
        "SEPA.CharacterSet" to
                FieldProperties(
                    "Character Set",
                    FieldProperties.DisplayState.Hidden),
        "SEPA.Identification" to
                FieldProperties(
                    "Identification",
                    FieldProperties.DisplayState.Hidden),
        "SEPA.Information" to
                FieldProperties(
                    "Information",
                    FieldProperties.DisplayState.Hidden),
        "SEPA.Purpose" to
                FieldProperties(
                    "Purpose",
                    FieldProperties.DisplayState.Hidden),
        "SEPA.ReceiverBIC" to
                FieldProperties(
                    "Receiver BIC",
                    FieldProperties.DisplayState.Hidden),
        "SEPA.ReceiverIBAN" to
                FieldProperties(
                    "Receiver IBAN",
                    FieldProperties.DisplayState.Hidden),
        "SEPA.ReceiverName" to
                FieldProperties(
                    "Receiver Name",
                    FieldProperties.DisplayState.Hidden),
        "SEPA.Remittance" to
                FieldProperties(
                    "Remittance",
                    FieldProperties.DisplayState.Hidden),
        "SEPA.ServiceTag" to
                FieldProperties(
                    "Service Tag",
                    FieldProperties.DisplayState.Hidden),
        "SEPA.Version" to
                FieldProperties(
                    "Version",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.Accident" to
                FieldProperties(
                    "Accident",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.AssignedToAccidentInsuranceDoctor" to
                FieldProperties(
                    "Assigned To Accident Insurance Doctor",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.BirthDate" to
                FieldProperties(
                    "Birth Date",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.ChildNeedsCareFrom" to
                FieldProperties(
                    "Child Needs Care From",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.ChildNeedsCareUntil" to
                FieldProperties(
                    "Child Needs Care Until",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.Diagnose" to
                FieldProperties(
                    "Diagnose",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.DiagnosedOn" to
                FieldProperties(
                    "Diagnosed On",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.DoctorNumber" to
                FieldProperties(
                    "Doctor Number",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.DocumentDate" to
                FieldProperties(
                    "Document Date",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.FirstName" to
                FieldProperties(
                    "First Name",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.HealthInsuranceNumber" to
                FieldProperties(
                    "Health Insurance Number",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.IncapableOfWorkSince" to
                FieldProperties(
                    "Incapable Of Work Since",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.IncapableOfWorkUntil" to
                FieldProperties(
                    "Incapable Of Work Until",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.InitialCertificate" to
                FieldProperties(
                    "Initial Certificate",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.InsuredPersonNumber" to
                FieldProperties(
                    "Insured Person Number",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.LastName" to
                FieldProperties(
                    "Last Name",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.PlaceOfOperationNumber" to
                FieldProperties(
                    "Place Of Operation Number",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.RenewedCertificate" to
                FieldProperties(
                    "Renewed Certificate",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.RequiresCare" to
                FieldProperties(
                    "Requires Care",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.Status" to
                FieldProperties(
                    "Status",
                    FieldProperties.DisplayState.Hidden),
        "MedicalCertificate.WorkAccident" to
                FieldProperties(
                    "Work Accident",
                    FieldProperties.DisplayState.Hidden),
        "VCard.Entry.RawValue" to
                FieldProperties(
                    "Raw Value",
                    FieldProperties.DisplayState.Hidden),
        "VCard.Entry.TypeModifier" to FieldProperties(
                    "Type Modifier",
                    FieldProperties.DisplayState.Hidden),
        "VCard.Entry.Value" to FieldProperties(
                    "Value",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.IssuerIdentificationNumber" to
                FieldProperties(
                    "Issuer Identification Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.JurisdictionVersionNumber" to
                FieldProperties(
                    "Jurisdiction Version Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.Version" to
                FieldProperties(
                    "Version",
                    FieldProperties.DisplayState.Hidden),

        "AAMVA.TitleData.AddressCity" to
                FieldProperties(
                    "Address City",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.AddressJurisdictionCode" to
                FieldProperties(
                    "Address Jurisdiction Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.AddressStreet" to
                FieldProperties(
                    "Address Street",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.AddressZipCode" to
                FieldProperties(
                    "Address Zip Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.BusinessName" to
                FieldProperties(
                    "Business Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.FamilyName" to
                FieldProperties(
                    "Family Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.FirstLienHolderId" to
                FieldProperties(
                    "First Lien Holder Id",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.FirstLienHolderName" to
                FieldProperties(
                    "First Lien Holder Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.GivenName" to
                FieldProperties(
                    "Given Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.NewUsedIndicator" to
                FieldProperties(
                    "New Used Indicator",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.OdometerDate" to
                FieldProperties(
                    "Odometer Date",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.OdometerDisclosure" to
                FieldProperties(
                    "Odometer Disclosure",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.OdometerReadingKilometers" to
                FieldProperties(
                    "Odometer Reading Kilometers",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.OdometerReadingMileage" to
                FieldProperties(
                    "Odometer Reading Mileage",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.PreviousTitleNumber" to
                FieldProperties(
                    "Previous Title Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.PreviousTitlingJurisdiction" to
                FieldProperties(
                    "Previous Titling Jurisdiction",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.TitleBrand" to
                FieldProperties(
                    "Title Brand",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.TitleIssueDate" to
                FieldProperties(
                    "Title Issue Date",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.TitleNumber" to
                FieldProperties(
                    "Title Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.TitlingJurisdiction" to
                FieldProperties(
                    "Titling Jurisdiction",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.VehicleBodyStyle" to
                FieldProperties(
                    "Vehicle Body Style",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.VehicleColor" to
                FieldProperties(
                    "Vehicle Color",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.VehicleIdentificationNumber" to
                FieldProperties(
                    "Vehicle identification number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.VehicleMake" to
                FieldProperties(
                    "Vehicle Make",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.VehicleModel" to
                FieldProperties(
                    "Vehicle Model",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.VehicleModelYear" to
                FieldProperties(
                    "Vehicle Model Year.",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.TitleData.VehiclePurchaseDate" to
                FieldProperties(
                    "Vehicle Purchase Date",
                    FieldProperties.DisplayState.Hidden),

        "AAMVA.RegistrationData.AddressCity" to
                FieldProperties(
                    "Address City",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.AddressJurisdictionCode" to
                FieldProperties(
                    "Address Jurisdiction Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.AddressStreet" to
                FieldProperties(
                    "Address Street",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.AddressZipCode" to
                FieldProperties(
                    "Address Zip Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.Axles" to
                FieldProperties(
                    "Axles",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.BusinessName" to
                FieldProperties(
                    "Business Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.Fuel" to
                FieldProperties(
                    "Fuel",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.GrossVehicleWeight" to
                FieldProperties(
                    "Gross Vehicle Weight",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.RegistrantFamilyName" to
                FieldProperties(
                    "Registrant Family Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.RegistrantGivenName" to
                FieldProperties(
                    "Registrant Given Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.RegistrationExpiryDate" to
                FieldProperties(
                    "Registration Expiry Date",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.RegistrationIssueDate" to
                FieldProperties(
                    "Registration Issue Date",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.RegistrationPlateNumber" to
                FieldProperties(
                    "Registration Plate Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.RegistrationWindowStickerDecal" to
                FieldProperties(
                    "Registration Window Sticker Decal",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.RegistrationYear" to
                FieldProperties(
                    "Registration Year",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.VehicleBodyStyle" to
                FieldProperties(
                    "Vehicle Body Style",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.VehicleColor" to
                FieldProperties(
                    "Vehicle Color",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.VehicleIdentificationNumber" to
                FieldProperties(
                    "Vehicle Identification Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.VehicleMake" to
                FieldProperties(
                    "Vehicle Make",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.VehicleModel" to
                FieldProperties(
                    "Vehicle Model",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.VehicleModelYear" to
                FieldProperties(
                    "Vehicle Model Year",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrationData.VehicleUse" to
                FieldProperties(
                    "Vehicle Use",
                    FieldProperties.DisplayState.Hidden),

        "AAMVA.MotorCarrierData.CarrierName" to
                FieldProperties(
                    "Carrier Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.MotorCarrierData.City" to
                FieldProperties(
                    "City",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.MotorCarrierData.Jurisdiction" to
                FieldProperties(
                    "Jurisdiction",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.MotorCarrierData.StreetAddress" to
                FieldProperties(
                    "Street Address",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.MotorCarrierData.USDOTNumber" to
                FieldProperties(
                    "USDOT Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.MotorCarrierData.Zip" to
                FieldProperties(
                    "Zip",
                    FieldProperties.DisplayState.Hidden),

        "AAMVA.RegistrantAndVehicleData.Address" to
                FieldProperties(
                    "Address",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrantAndVehicleData.BaseJurisdictionRegisteredWeight" to
                FieldProperties(
                    "Base Jurisdiction Registered Weight",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrantAndVehicleData.CarrierNameRegistrant" to
                FieldProperties(
                    "Carrier Name Registrant",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrantAndVehicleData.City" to
                FieldProperties(
                    "City",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrantAndVehicleData.GrossVehicleWeight" to
                FieldProperties(
                    "Gross Vehicle Weight",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrantAndVehicleData.Jurisdiction" to
                FieldProperties(
                    "Jurisdiction",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrantAndVehicleData.ModelYear" to
                FieldProperties(
                    "Model Year",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrantAndVehicleData.NumberOfSeats" to
                FieldProperties(
                    "Number Of Seats",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrantAndVehicleData.RegistrationDecalNumber" to
                FieldProperties(
                    "Registration Decal Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrantAndVehicleData.RegistrationEnforcementDate" to
                FieldProperties(
                    "Registration Enforcement Date",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrantAndVehicleData.RegistrationExpirationDate" to
                FieldProperties(
                    "Registration Expiration Date",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrantAndVehicleData.RegistrationIssueDate" to
                FieldProperties(
                    "Registration Issue Date",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrantAndVehicleData.RegistrationPlateNumber" to
                FieldProperties(
                    "Registration Plate Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrantAndVehicleData.RegistrationYear" to
                FieldProperties(
                    "Registration Year",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrantAndVehicleData.TypeOfVehicle" to
                FieldProperties(
                    "Type Of Vehicle",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrantAndVehicleData.UnitNumber" to
                FieldProperties(
                    "Unit Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrantAndVehicleData.VehicleIdentificationNumber" to
                FieldProperties(
                    "Vehicle Identification Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrantAndVehicleData.VehicleMake" to
                FieldProperties(
                    "Vehicle Make",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.RegistrantAndVehicleData.ZipCode" to
                FieldProperties(
                    "Zip Code",
                    FieldProperties.DisplayState.Hidden),

        "AAMVA.VehicleOwnerData.FirstOwnerIdNumber" to
                FieldProperties(
                    "First Owner Id Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.FirstOwnerLastName" to
                FieldProperties(
                    "First Owner Last Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.FirstOwnerLegalStatus" to
                FieldProperties(
                    "First Owner Legal Status",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.FirstOwnerMiddleName" to
                FieldProperties(
                    "First Owner Middle Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.FirstOwnerName" to
                FieldProperties(
                    "First Owner Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.FirstOwnerTotalName" to
                FieldProperties(
                    "First Owner Total Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.MailingAddress1" to
                FieldProperties(
                    "Mailing Address 1",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.MailingAddress2" to
                FieldProperties(
                    "Mailing Address 2",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.MailingCity" to
                FieldProperties(
                    "Mailing City",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.MailingJurisdictionCode" to
                FieldProperties(
                    "Mailing Jurisdiction Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.MailingZipCode" to
                FieldProperties(
                    "Mailing Zip Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.ResidenceAddress1" to
                FieldProperties(
                    "Residence Address 1",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.ResidenceAddress2" to
                FieldProperties(
                    "Residence Address 2",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.ResidenceCity" to
                FieldProperties(
                    "Residence City",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.ResidenceJurisdictionCode" to
                FieldProperties(
                    "Residence Jurisdiction Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.ResidenceZipCode" to
                FieldProperties(
                    "Residence Zip Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.SecondOwnerIdNumber" to
                FieldProperties(
                    "Second Owner Id Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.SecondOwnerLastName" to
                FieldProperties(
                    "Second Owner Last Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.SecondOwnerLegalStatus" to
                FieldProperties(
                    "Second Owner Legal Status",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.SecondOwnerMiddleName" to
                FieldProperties(
                    "Second Owner Middle Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.SecondOwnerName" to
                FieldProperties(
                    "Second Owner Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleOwnerData.SecondOwnerTotalName" to
                FieldProperties(
                    "Second Owner Total Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.BodyStyle" to
                FieldProperties(
                    "Body Style",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.DateJunked" to
                FieldProperties(
                    "Date Junked",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.DateRecovered" to
                FieldProperties(
                    "Date Recovered",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.DateStolen" to
                FieldProperties(
                    "Date Stolen",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.EngineDisplacement" to
                FieldProperties(
                    "Engine Displacement",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.EngineSize" to
                FieldProperties(
                    "Engine Size",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.FuelType" to
                FieldProperties(
                    "Fuel Type",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.Horsepower" to
                FieldProperties(
                    "Horsepower",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.IFTAIndicator" to
                FieldProperties(
                    "IFTA Indicator",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.IRPIndicator" to
                FieldProperties(
                    "IRP Indicator",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.JunkedIndicator" to
                FieldProperties(
                    "Junked Indicator",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.MSRP" to
                FieldProperties(
                    "MSRP",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.MajorCode" to
                FieldProperties(
                    "Major Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.MakeYear" to
                FieldProperties(
                    "Make Year",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.ManufactureGrossWeight" to
                FieldProperties(
                    "Manufacture Gross Weight",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.MinorCode" to
                FieldProperties(
                    "Minor Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.NumberOfAxles" to
                FieldProperties(
                    "Number Of Axles",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.NumberOfCylinders" to
                FieldProperties(
                    "Number Of Cylinders",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.NumberOfDoors" to
                FieldProperties(
                    "Number Of Doors",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.StolenIndicator" to
                FieldProperties(
                    "Stolen Indicator",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.TransmissionCode" to
                FieldProperties(
                    "Transmission Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.UnladenWeight" to
                FieldProperties(
                    "Unladen Weight",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.VLTClacFromDate" to
                FieldProperties(
                    "VLT Clac From Date",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.VehicleIdNumber" to
                FieldProperties(
                    "Vehicle Id Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.VehicleIdentificationNumber" to
                FieldProperties(
                    "Vehicle Identification Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.VehicleMake" to
                FieldProperties(
                    "Vehicle Make",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.VehicleModel" to
                FieldProperties(
                    "Vehicle Model",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.VehicleStatusCode" to
                FieldProperties(
                    "Vehicle Status Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleData.VehicleTypeCode" to
                FieldProperties(
                    "Vehicle Type Code",
                    FieldProperties.DisplayState.Hidden),

        "AAMVA.VehicleSafetyInspectionData.InspectionAddress" to
                FieldProperties(
                    "Inspection Address",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleSafetyInspectionData.InspectionAirPollutionDeviceConditions" to
                FieldProperties(
                    "Inspection Air Pollution Device Conditions",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleSafetyInspectionData.InspectionFacilityIdentifier" to
                FieldProperties(
                    "Inspection Facility Identifier",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleSafetyInspectionData.InspectionFormOrStickerNumberCurrent" to
                FieldProperties(
                    "Inspection Form Number Current",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleSafetyInspectionData.InspectionFormOrStickerNumberPrevious" to
                FieldProperties(
                    "Inspection Form Number Previous",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleSafetyInspectionData.InspectionSmogCertificateIndicator" to
                FieldProperties(
                    "Inspection Smog Certificate Indicator",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleSafetyInspectionData.InspectionStationNumber" to
                FieldProperties(
                    "Inspection Station Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleSafetyInspectionData.InspectorIdentificationNumber" to
                FieldProperties(
                    "Inspector Identification Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleSafetyInspectionData.OdometerReadingAtInspection" to
                FieldProperties(
                    "Odometer Reading At Inspection",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleSafetyInspectionData.VehicleBodyType" to
                FieldProperties(
                    "Vehicle Body Type",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleSafetyInspectionData.VehicleMake" to
                FieldProperties(
                    "Vehicle Make",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.VehicleSafetyInspectionData.VehicleModelYear" to
                FieldProperties(
                    "Vehicle Model Year",
                    FieldProperties.DisplayState.Hidden),

        "AAMVA.DLID.AddressCity" to
                FieldProperties(
                    "Address City",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.AddressJurisdictionCode" to
                FieldProperties(
                    "Address Jurisdiction Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.AddressPostalCode" to
                FieldProperties(
                    "Address Postal Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.AddressStreet1" to
                FieldProperties(
                    "Address Street 1",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.AddressStreet2" to
                FieldProperties(
                    "Address Street 2",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.AdultInformation" to
                FieldProperties(
                    "Adult Information",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.AliasFamilyName" to
                FieldProperties(
                    "Alias Family Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.AliasGivenName" to
                FieldProperties(
                    "Alias Given Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.AliasMiddleName" to
                FieldProperties(
                    "Alias Middle Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.AliasPrefixName" to
                FieldProperties(
                    "Alias Prefix Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.AliasSuffixName" to
                FieldProperties(
                    "Alias Suffix Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.CardRevisionDate" to
                FieldProperties(
                    "Card Revision Date",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.ComplianceType" to
                FieldProperties(
                    "Compliance Type",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.CountryIdentification" to
                FieldProperties(
                    "Country Identification",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.CustomerFamilyName" to
                FieldProperties(
                    "Customer Family Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.CustomerFirstName" to
                FieldProperties(
                    "Customer First Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.CustomerGivenNames" to
                FieldProperties(
                    "Customer Given Names",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.CustomerIdNumber" to
                FieldProperties(
                    "Customer Id Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.CustomerMiddleName" to
                FieldProperties(
                    "Customer Middle Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DateOfBirth" to
                FieldProperties(
                    "Date Of Birth",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DocumentDiscriminator" to
                FieldProperties(
                    "Document Discriminator",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DocumentExpirationDate" to
                FieldProperties(
                    "Document Expiration Date",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DocumentIssueDate" to
                FieldProperties(
                    "Document Issue Date",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverAliasDateOfBirthField" to
                FieldProperties(
                    "Driver Date Of Birth Field",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverAliasFirstName" to
                FieldProperties(
                    "Driver Alias First Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverAliasLastName" to
                FieldProperties(
                    "Driver Alias Last Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverAliasSocialSecurityNumber" to
                FieldProperties(
                    "Driver Alias Social Security Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverLastName" to
                FieldProperties(
                    "Driver Last Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverLicenseClassificationCode" to
                FieldProperties(
                    "Driver License Classification Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverLicenseEndorsementsCode" to
                FieldProperties(
                    "Driver License Endorsements Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverLicenseName" to
                FieldProperties(
                    "Driver License Name",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverLicenseRestrictionCode" to
                FieldProperties(
                    "Driver License Restriction Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverNamePrefix" to
                FieldProperties(
                    "Driver Name Prefix",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverNameSuffix" to
                FieldProperties(
                    "Driver Name Suffix",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverPermitClassificationCode" to
                FieldProperties(
                    "Driver Permit Classification Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverPermitEndorsementCode" to
                FieldProperties(
                    "Driver Permit Endorsement Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverPermitIssueDate" to
                FieldProperties(
                    "Driver Permit Issue Date",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverPermitRestrictionCode" to
                FieldProperties(
                    "Driver Permit Restriction Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverResidenceCity" to
                FieldProperties(
                    "Driver Residence City",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverResidenceJurisdictionCode" to
                FieldProperties(
                    "Driver Residence Jurisdiction Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverResidencePostalCode" to
                FieldProperties(
                    "Driver Residence Postal Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverResidenceStreetAddress1" to
                FieldProperties(
                    "Driver Residence Street Address 1",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.DriverResidenceStreetAddress2" to
                FieldProperties(
                    "Driver Residence Street Address 2",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.FamilyNameTruncation" to
                FieldProperties(
                    "Family Name Truncation",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.FederalCommercialVehicleCodes" to
                FieldProperties(
                    "Federal Commercial Vehicle Codes",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.FirstNameTruncation" to
                FieldProperties(
                    "First Name Truncation",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.HAZMATEndorsementExpirationDate" to
                FieldProperties(
                    "HAZMAT Endorsement Expiration Date",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.HairColor" to
                FieldProperties(
                    "Hair Color",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.Height" to
                FieldProperties(
                    "Height",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.InventoryControlNumber" to
                FieldProperties(
                    "Inventory Control Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.IssueTimeStamp" to
                FieldProperties(
                    "Issue Time Stamp",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.JurisdictionSpecificEndorsementCodeDescription" to
                FieldProperties(
                    "Jurisdiction Specific Endorsement Code Description",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.JurisdictionSpecificEndorsementCodes" to
                FieldProperties(
                    "Jurisdiction Specific Endorsement Codes",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.JurisdictionSpecificRestrictionCodeDescription" to
                FieldProperties(
                    "Jurisdiction Specific Restriction Code Description",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.JurisdictionSpecificRestrictionCodes" to
                FieldProperties(
                    "Jurisdiction Specific Restriction Codes",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.JurisdictionSpecificVehicleClass" to
                FieldProperties(
                    "Jurisdiction Specific Vehicle Class",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.JurisdictionSpecificVehicleClassificationDescription" to
                FieldProperties(
                    "Jurisdiction Specific Vehicle Classification Description",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.LimitedDurationDocumentIndicator" to
                FieldProperties(
                    "Limited Duration Document Indicator",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.MiddleNameTruncation" to
                FieldProperties(
                    "Middle Name Truncation",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.NameSuffix" to
                FieldProperties(
                    "Name Suffix",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.NonResidentIndicator" to
                FieldProperties(
                    "Non Resident Indicator",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.NumberOfDuplicates" to
                FieldProperties(
                    "Number Of Duplicates",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.OrganDonor" to
                FieldProperties(
                    "Organ Donor",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.OrganDonorIndicator" to
                FieldProperties(
                    "Organ Donor Indicator",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.PermitExpirationDate" to
                FieldProperties(
                    "Permit Expiration Date",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.PermitIdentifier" to
                FieldProperties(
                    "Permit Identifier",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.PhysicalDescriptionEyeColor" to
                FieldProperties(
                    "Physical Description Eye Color",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.PhysicalDescriptionHeight" to
                FieldProperties(
                    "Physical Description Height",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.PhysicalDescriptionSex" to
                FieldProperties(
                    "Physical Description Sex",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.PhysicalDescriptionWeightRange" to
                FieldProperties(
                    "Physical Description Weight Range",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.PlaceOfBirth" to
                FieldProperties(
                    "Place Of Birth",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.RaceEthnicity" to
                FieldProperties(
                    "Race/Ethnicity",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.SocialSecurityNumber" to
                FieldProperties(
                    "Social Security Number",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.StandardEndorsementCode" to
                FieldProperties(
                    "Standard Endorsement Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.StandardRestrictionCode" to
                FieldProperties(
                    "Standard Restriction Code",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.StandardVehicleClassification" to
                FieldProperties(
                    "Standard Vehicle Classification",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.Under18Until" to
                FieldProperties(
                    "Under 18 Until",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.Under19Until" to
                FieldProperties(
                    "Under 19 Until",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.Under21Until" to
                FieldProperties(
                    "Under 21 Until",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.UniqueCustomerIdentifier" to
                FieldProperties(
                    "Unique Customer Identifier",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.VeteranIndicator" to
                FieldProperties(
                    "Veteran Indicator",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.WeightKilograms" to
                FieldProperties(
                    "Weight Kilograms",
                    FieldProperties.DisplayState.Hidden),
        "AAMVA.DLID.WeightPounds" to
                FieldProperties(
                    "Weight Pounds",
                    FieldProperties.DisplayState.Hidden)
    )

    /**
     * Maps document and sub-document paths to DocumentProperties, with each pair produced by
     * DocumentPropertiesFactory.entry from a display title and a dotted path. Nested paths such as
     * "DEMedicalPlan.Subheading.Medicine.Substance" get their own entries, so each level of a
     * nested document can carry its own title. The path arguments below are all distinct, while
     * some titles repeat: "ID Card" is used for both "IDCardPDF417" and "AAMVA.IDCard". Which of
     * the two arguments becomes the map key is decided inside entry. If two entries produce the
     * same key, mapOf keeps the later one. Some titles here, such as "Version", "Email" and
     * "Title", also appear as field labels in fieldProps.
     */
    val docProps: Map<String, DocumentProperties> = mapOf(
        DocumentPropertiesFactory.entry("Boarding Pass", "BoardingPass"),
        DocumentPropertiesFactory.entry("Leg", "BoardingPass.Leg"),
        DocumentPropertiesFactory.entry("SwissQR", "SwissQR"),
        DocumentPropertiesFactory.entry("Medical Plan", "DEMedicalPlan"),
        DocumentPropertiesFactory.entry("patient", "DEMedicalPlan.Patient"),
        DocumentPropertiesFactory.entry("Doctor", "DEMedicalPlan.Doctor"),
        DocumentPropertiesFactory.entry("Subheading", "DEMedicalPlan.Subheading"),
        DocumentPropertiesFactory.entry("Medicine", "DEMedicalPlan.Subheading.Medicine"),
        DocumentPropertiesFactory.entry("Substance", "DEMedicalPlan.Subheading.Medicine.Substance"),
        DocumentPropertiesFactory.entry("Prescription", "DEMedicalPlan.Subheading.Prescription"),
        DocumentPropertiesFactory.entry("ID Card", "IDCardPDF417"),
        DocumentPropertiesFactory.entry("GS1", "GS1"),
        DocumentPropertiesFactory.entry("Element", "GS1.Element"),
        DocumentPropertiesFactory.entry("SEPA", "SEPA"),
        DocumentPropertiesFactory.entry("Medical Certificate", "MedicalCertificate"),
        DocumentPropertiesFactory.entry("VCard", "VCard"),
        DocumentPropertiesFactory.entry( "Version", "VCard.Version"),
        DocumentPropertiesFactory.entry( "Source", "VCard.Source"),
        DocumentPropertiesFactory.entry( "Kind", "VCard.Kind"),
        DocumentPropertiesFactory.entry( "XML", "VCard.XML"),
        DocumentPropertiesFactory.entry( "Name", "VCard.Name"),
        DocumentPropertiesFactory.entry( "First Name", "VCard.FirstName"),
        DocumentPropertiesFactory.entry( "Nickname", "VCard.Nickname"),
        DocumentPropertiesFactory.entry( "Birthday", "VCard.Birthday"),
        DocumentPropertiesFactory.entry( "Anniversary", "VCard.Anniversary"),
        DocumentPropertiesFactory.entry( "Gender", "VCard.Gender"),
        DocumentPropertiesFactory.entry( "Delivery Address", "VCard.DeliveryAddress"),
        DocumentPropertiesFactory.entry( "Photo", "VCard.Photo"),
        DocumentPropertiesFactory.entry( "Telephone Number", "VCard.TelephoneNumber"),
        DocumentPropertiesFactory.entry( "Email", "VCard.Email"),
        DocumentPropertiesFactory.entry( "IMPP", "VCard.IMPP"),
        DocumentPropertiesFactory.entry( "Languages", "VCard.Languages"),
        DocumentPropertiesFactory.entry( "Time Zone", "VCard.TimeZone"),
        DocumentPropertiesFactory.entry( "Geo Location", "VCard.GeoLocation"),
        DocumentPropertiesFactory.entry( "Title", "VCard.Title"),
        DocumentPropertiesFactory.entry( "Role", "VCard.Role"),
        DocumentPropertiesFactory.entry( "Logo", "VCard.Logo"),
        DocumentPropertiesFactory.entry( "Organisation", "VCard.Organisation"),
        DocumentPropertiesFactory.entry( "Member", "VCard.Member"),
        DocumentPropertiesFactory.entry( "Related", "VCard.Related"),
        DocumentPropertiesFactory.entry( "Categories", "VCard.Categories"),
        DocumentPropertiesFactory.entry( "Note", "VCard.Note"),
        DocumentPropertiesFactory.entry( "ProductId", "VCard.ProductId"),
        DocumentPropertiesFactory.entry( "Revision", "VCard.Revision"),
        DocumentPropertiesFactory.entry( "Sound", "VCard.Sound"),
        DocumentPropertiesFactory.entry( "UID", "VCard.UID"),
        DocumentPropertiesFactory.entry( "Client PID Map", "VCard.ClientPIDMap"),
        DocumentPropertiesFactory.entry( "URL", "VCard.URL"),
        DocumentPropertiesFactory.entry( "Public Key", "VCard.PublicKey"),
        DocumentPropertiesFactory.entry( "Busy Time URL", "VCard.BusyTimeURL"),
        DocumentPropertiesFactory.entry( "Calendar URI For Requests", "VCard.CalendarURIForRequests"),
        DocumentPropertiesFactory.entry( "Calendar URI", "VCard.CalendarURI"),
        DocumentPropertiesFactory.entry( "Custom", "VCard.Custom"),


        DocumentPropertiesFactory.entry( "AAMVA", "AAMVA"),
        DocumentPropertiesFactory.entry( "Title Data", "AAMVA.TitleData"),
        DocumentPropertiesFactory.entry( "Registration Data", "AAMVA.RegistrationData"),
        DocumentPropertiesFactory.entry( "Motor Carrier Data", "AAMVA.MotorCarrierData"),
        DocumentPropertiesFactory.entry( "Registrant And Vehicle Data", "AAMVA.RegistrantAndVehicleData"),
        DocumentPropertiesFactory.entry( "Vehicle Owner Data", "AAMVA.VehicleOwnerData"),
        DocumentPropertiesFactory.entry( "Vehicle Data", "AAMVA.VehicleData"),
        DocumentPropertiesFactory.entry( "Vehicle Safety Inspection Data", "AAMVA.VehicleSafetyInspectionData"),
        DocumentPropertiesFactory.entry( "Driver License", "AAMVA.DriverLicense"),

        DocumentPropertiesFactory.entry( "ID Card", "AAMVA.IDCard"),
        DocumentPropertiesFactory.entry( "Enhanced Driver License", "AAMVA.EnhancedDriverLicense"),
        DocumentPropertiesFactory.entry( "Raw Document", "AAMVA.RawDocument")
    )
}
