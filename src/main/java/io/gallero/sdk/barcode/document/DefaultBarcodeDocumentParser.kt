/*
 * Tries each accepted format in the caller's order and returns the first document its parser
 * builds; a parser answers null when the text lacks its layout. Each parser reads by fixed
 * positions, lines, tabs, XML or a pattern, and builds its nodes through document. document names
 * each field type after its node's normalized type, gives every value confidence 1, and leaves
 * absent values as fields without a value. The companion tables fix which codes, positions and
 * property names map to which field names.
 */
package io.gallero.sdk.barcode.document

import io.gallero.barcodescanner.entity.ModelConstants
import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import org.w3c.dom.Element
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Parses the text of a barcode into the document of the first accepted format whose layout it has: the
 * AAMVA card layout, IATA's bar coded boarding pass, the German medication plan (its XML), the German
 * medical certificate, the ID card PDF417 (the card's machine readable zone), the EPC (SEPA) and Swiss QR
 * payment codes, vCard and GS1 element strings. The document's types and fields are named as the typed
 * views of io.gallero.barcodescanner.entity read them.
 */
class DefaultBarcodeDocumentParser : BarcodeDocumentParser {

    /**
     * Stops at the first non-null document, so an earlier format wins when a text fits several; an
     * empty list gives null.
     */
    override fun parseDocument(text: String, acceptedFormats: List<BarcodeDocumentFormat>): GenericDocument? =
        acceptedFormats.firstNotNullOfOrNull { format ->
            try {
                when (format) {
                    BarcodeDocumentFormat.AAMVA -> parseAamva(text)
                    BarcodeDocumentFormat.BOARDING_PASS -> parseBoardingPass(text)
                    BarcodeDocumentFormat.DE_MEDICAL_PLAN -> parseMedicalPlan(text)
                    BarcodeDocumentFormat.MEDICAL_CERTIFICATE -> parseMedicalCertificate(text)
                    BarcodeDocumentFormat.ID_CARD_PDF_417 -> parseIdCard(text)
                    BarcodeDocumentFormat.SEPA -> parseSepa(text)
                    BarcodeDocumentFormat.SWISS_QR -> parseSwissQr(text)
                    BarcodeDocumentFormat.VCARD -> parseVCard(text)
                    BarcodeDocumentFormat.GS1 -> parseGs1(text)
                }
            } catch (e: IndexOutOfBoundsException) {
                // An index or number error in a fixed-position layout, or malformed XML, counts as
                // no match, and the next format is tried. Other exceptions leave parseDocument.
                null
            } catch (e: NumberFormatException) {
                null
            } catch (e: SAXException) {
                null
            }
        }

    /**
     * The header follows the first "ANSI " marker, or else "AAMVA", skipping its five characters.
     * The text must still start with "@".
     */
    private fun parseAamva(text: String): GenericDocument? {
        val start = text.indexOf("ANSI ").takeIf { it >= 0 } ?: text.indexOf("AAMVA").takeIf { it >= 0 } ?: return null
        if (!text.startsWith("@")) return null
        val header = text.substring(start + 5)
        // Header characters 0..9 hold the three top-level fields, and 10..11 hold the number of
        // subfile designators. Each designator is 10 characters long, starting at index 12: a
        // two-letter type, a four-digit offset and a four-digit length.
        val entries = header.substring(10, 12).toInt()
        val children = (0 until entries).mapNotNull { index ->
            val designator = header.substring(12 + index * 10, 22 + index * 10)
            val subfileType = designator.substring(0, 2)
            // Designators of unlisted types are skipped without failing the document.
            val type = AAMVA_SUBFILES[subfileType] ?: return@mapNotNull null
            val offset = designator.substring(2, 6).toInt()
            val length = designator.substring(6, 10).toInt()
            // Offsets count from the start of the whole text, not the header. For example,
            // designator DL00500100 reads the subfile from text[50, 150), cut short at the text's
            // end, then drops the subfile's leading type.
            val subfile = text.substring(offset, minOf(offset + length, text.length)).removePrefix(subfileType)
            // Each line longer than three characters is a three-character element code followed by
            // its value; a repeated code keeps the later value.
            val values = subfile.split('\n', '\r').filter { it.length > 3 }.associate { it.take(3) to it.drop(3).trim() }
            // Every listed element becomes a field, left empty when the subfile lacks it.
            document(type, "AAMVA.$type", AAMVA_ELEMENTS.map { (id, name) -> name to values[id] })
        }
        // The children are the readable subfiles followed by an empty RawDocument node.
        return document(
            "AAMVA", "AAMVA",
            listOf(
                "IssuerIdentificationNumber" to header.substring(0, 6),
                "Version" to header.substring(6, 8),
                "JurisdictionVersionNumber" to header.substring(8, 10)
            ),
            children + document("RawDocument", "AAMVA.RawDocument", emptyList())
        )
    }

    private fun parseBoardingPass(text: String): GenericDocument? {
        // Needs at least 60 characters, an "M" and a one-digit leg count. Characters 2..21 are the
        // name and 22 is the electronic-ticket flag; the legs start at 23.
        if (text.length < 60 || text[0] != 'M' || !text[1].isDigit()) return null
        val legCount = text[1] - '0'
        var i = 23
        val legs = (0 until legCount).map {
            // Reads the next length characters at the running index i and advances it, so the call
            // order sets the layout. The mandatory fields take 7+3+3+3+5+3+1+4+5+1 = 35 characters
            // per leg.
            val field = { length: Int -> text.substring(i, i + length).trim().also { i += length } }
            val mandatory = listOf(
                "OperatingCarrierPNRCode" to field(7), "DepartureAirportCode" to field(3),
                "DestinationAirportCode" to field(3), "OperatingCarrierDesignator" to field(3),
                "FlightNumber" to field(5), "DateOfFlightJulian" to field(3), "CompartmentCode" to field(1),
                "SeatNumber" to field(4), "CheckInSequenceNumber" to field(5), "PassengerStatus" to field(1)
            )
            // A two-character hexadecimal size of the leg's conditional items, which are skipped:
            // "1A" skips 26 characters.
            val conditionalSize = field(2).toInt(16)
            i += conditionalSize
            document("Leg", "BoardingPass.Leg", mandatory)
        }
        // The text from four characters past the first "^" after the legs; without a "^", the
        // field is empty.
        val securityData = text.indexOf('^', i).takeIf { it >= 0 }?.let { text.substring(it + 4) }
        return document(
            "BoardingPass", "BoardingPass",
            listOf(
                "Name" to text.substring(2, 22).trim(), "ElectronicTicket" to text.substring(22, 23),
                "NumberOfLegs" to legCount.toString(), "SecurityData" to securityData
            ),
            legs
        )
    }

    private fun parseMedicalPlan(text: String): GenericDocument? {
        // Only text whose first non-blank characters are "<MP" goes to the XML parser.
        if (!text.trimStart().startsWith("<MP")) return null
        // Every external entity resolves to an empty input instead of being fetched.
        val root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .apply { setEntityResolver { _, _ -> InputSource(StringReader("")) } }
            .parse(text.trim().byteInputStream()).documentElement
        // Direct child elements with the given tag, in document order; deeper descendants are not
        // searched.
        val elements = { parent: Element, tag: String ->
            (0 until parent.childNodes.length).map { parent.childNodes.item(it) }.filterIsInstance<Element>().filter { it.tagName == tag }
        }
        // A missing element, or an absent or empty attribute, gives a field without a value.
        val attributes = { element: Element?, names: List<Pair<String, String>> ->
            names.map { (name, attribute) -> name to element?.getAttribute(attribute)?.takeIf { it.isNotEmpty() } }
        }
        // Only the first P element and its first O child are read; the O attributes join the
        // Patient fields.
        val patient = elements(root, "P").firstOrNull()
        val observations = patient?.let { elements(it, "O").firstOrNull() }
        // Each S element becomes a subheading whose children list its medicines before its
        // prescriptions, whatever their order in the XML.
        val subheadings = elements(root, "S").map { section ->
            val medicines = elements(section, "M").map { medicine ->
                val substances = elements(medicine, "W").map {
                    document("Substance", "DEMedicalPlan.Subheading.Medicine.Substance",
                        attributes(it, listOf("ActiveSubstance" to "w", "Potency" to "s")))
                }
                document("Medicine", "DEMedicalPlan.Subheading.Medicine", attributes(medicine, listOf(
                    "PharmaceuticalNumber" to "p", "DrugName" to "a", "DosageForm" to "f", "DosageFormFreeText" to "fd",
                    "Morning" to "m", "Midday" to "d", "Evening" to "v", "Night" to "h", "DosageFreeText" to "t",
                    "DosingUnit" to "du", "DosingUnitFreeText" to "dud", "GeneralNotes" to "i",
                    "ReasonForTreatment" to "r", "RelevantInfo" to "x"
                )), substances)
            }
            val prescriptions = elements(section, "R").map {
                document("Prescription", "DEMedicalPlan.Subheading.Prescription",
                    attributes(it, listOf("PrescriptionFreeText" to "t", "GeneralInformation" to "x")))
            }
            document("Subheading", "DEMedicalPlan.Subheading",
                attributes(section, listOf("KeyWords" to "c", "SubheadingFreeText" to "t", "GeneralNote" to "x")),
                medicines + prescriptions)
        }
        // The children are Patient, then Doctor, then the subheadings. Patient and Doctor appear
        // even when their elements are missing, with every field empty.
        return document(
            "DEMedicalPlan", "DEMedicalPlan",
            attributes(root, listOf(
                "DocumentVersionNumber" to "v", "GUID" to "U", "LanguageCountryCode" to "l",
                "CurrentPage" to "a", "TotalNumberOfPages" to "z", "PatchVersionNumber" to "p"
            )),
            listOf(
                document("Patient", "DEMedicalPlan.Patient", attributes(patient, listOf(
                    "FirstName" to "g", "LastName" to "f", "BirthDate" to "b", "PatientID" to "egk", "Gender" to "s",
                    "Title" to "t", "PreName" to "v", "Suffix" to "z"
                )) + attributes(observations, listOf(
                    "AllergiesAndIntolerances" to "ai", "BreastFeeding" to "b", "Pregnant" to "p", "Weight" to "w",
                    "Height" to "h", "CreatinineValue" to "c", "PatientFreeText" to "x"
                ))),
                document("Doctor", "DEMedicalPlan.Doctor", attributes(elements(root, "A").firstOrNull(), listOf(
                    "IssuerName" to "n", "DoctorNumber" to "lanr", "PharmacyID" to "idf", "HospitalID" to "kik",
                    "Street" to "s", "PostalCode" to "z", "Place" to "c", "TelephoneNumber" to "p", "Email" to "e",
                    "IssuingDateAndTime" to "t"
                )))
            ) + subheadings
        )
    }

    private fun parseMedicalCertificate(text: String): GenericDocument? {
        val values = text.split('\t')
        // Needs exactly 21 tab-separated values, one per name in order, or there is no match;
        // blank values become empty fields.
        if (values.size != MEDICAL_CERTIFICATE_FIELDS.size) return null
        return document("MedicalCertificate", "MedicalCertificate",
            MEDICAL_CERTIFICATE_FIELDS.zip(values.map { it.trim().ifEmpty { null } }))
    }

    /** The TD1 machine readable zone of an ID card: three lines of 30 characters. */
    private fun parseIdCard(text: String): GenericDocument? {
        val lines = text.lines().map { it.trim() }.filter { it.isNotEmpty() }
        // Blank lines are dropped first. Any character other than an uppercase letter, a digit or
        // '<' rejects the text.
        if (lines.size != 3 || lines.any { it.length != 30 || !it.all { c -> c.isUpperCase() || c.isDigit() || c == '<' } }) {
            return null
        }
        // Splits at the first "<<" into last and first names; without one, the first name is
        // empty.
        val names = lines[2].split("<<", limit = 2)
        // Fillers become spaces and runs of spaces collapse, so "AB<CD<<<" reads "AB CD".
        val readable = { value: String -> value.replace('<', ' ').trim().replace(Regex(" +"), " ") }
        // Uses fixed positions: characters 0..1 and 15..29 of line one, and 0..5 and 8..13 of line
        // two. Dates stay raw, and DateIssued is always empty.
        return document("IDCardPDF417", "IDCardPDF417", listOf(
            "DocumentCode" to readable(lines[0].substring(0, 2)),
            "Optional" to readable(lines[0].substring(15, 30)),
            "BirthDate" to lines[1].substring(0, 6),
            "DateExpired" to lines[1].substring(8, 14),
            "DateIssued" to null,
            "LastName" to readable(names[0]),
            "FirstName" to readable(names.getOrElse(1) { "" })
        ))
    }

    private fun parseSepa(text: String): GenericDocument? {
        val lines = text.lines()
        // Needs at least seven lines, with "BCD" first and "SCT" fourth, compared without
        // trimming.
        if (lines.size < 7 || lines[0] != "BCD" || lines[3] != "SCT") return null
        // A missing or blank line gives no value, so the lines after the seventh are optional.
        val line = { index: Int -> lines.getOrNull(index)?.trim()?.ifEmpty { null } }
        // ReceiverBIC alone falls back to an empty string instead of no value.
        return document("SEPA", "SEPA", listOf(
            "ServiceTag" to line(0), "Version" to line(1), "CharacterSet" to line(2), "Identification" to line(3),
            "ReceiverBIC" to (line(4) ?: ""), "ReceiverName" to line(5), "ReceiverIBAN" to line(6),
            "Amount" to line(7), "Purpose" to line(8), "Remittance" to line(9), "Information" to line(10)
        ))
    }

    private fun parseSwissQr(text: String): GenericDocument? {
        val lines = text.lines().map { it.trim() }
        if (lines.size < 31 || lines[0] != "SPC") return null
        val fields = SWISS_QR_FIELDS.mapIndexed { index, name -> name to lines.getOrNull(index + 1)?.ifEmpty { null } }
        return document("SwissQR", "SwissQR", fields + ("DueDate" to null))
    }

    private fun parseVCard(text: String): GenericDocument? {
        // Unfolds first, joining a line that starts with a space or tab to the line before it,
        // then drops blank lines.
        val lines = text.replace(Regex("\r?\n[ \t]"), "").lines().map { it.trimEnd('\r') }.filter { it.isNotEmpty() }
        // BEGIN:VCARD and END:VCARD must open and close the card, in any letter case.
        if (lines.firstOrNull()?.uppercase() != "BEGIN:VCARD" || lines.last().uppercase() != "END:VCARD") return null
        // Lines without a colon, or beginning with one, are skipped.
        val entries = lines.drop(1).dropLast(1).mapNotNull { line ->
            val colon = line.indexOf(':').takeIf { it > 0 } ?: return@mapNotNull null
            val nameAndModifiers = line.substring(0, colon).split(';')
            // The name is upper-cased and any group prefix before a dot is removed, so "item1.tel"
            // reads as TEL.
            val property = nameAndModifiers[0].uppercase().substringAfter('.')
            // Unknown properties are skipped unless they start with "X-"; those become Custom
            // entries.
            val type = VCARD_ENTRIES[property] ?: if (property.startsWith("X-")) "Custom" else return@mapNotNull null
            // Each part of the value between semicolons becomes a Value field, so "N:A;B" gives A
            // and B. Parameters after the name become TypeModifier fields, and the whole line is
            // kept as RawValue.
            val valueFields = line.substring(colon + 1).split(';').map { "Value" to it }
            document(type, "VCard.$type",
                listOf("RawValue" to line) + nameAndModifiers.drop(1).map { "TypeModifier" to it } + valueFields)
        }
        // A card without a VERSION property is no match.
        if (entries.none { it.type.name == "Version" }) return null
        return document("VCard", "VCard", emptyList(), entries)
    }

    private fun parseGs1(text: String): GenericDocument? {
        // Finds each "(AI)value" pair, with a two- to four-digit identifier and a value running up
        // to the next "(". For example, "(01)123(10)AB" gives 01 → 123 and 10 → AB.
        val bracketed = Regex("\\((\\d{2,4})\\)([^(]+)").findAll(text).map { it.groupValues[1] to it.groupValues[2] }.toList()
        // The bracketed pairs count only when the text starts with "("; otherwise the raw
        // element-string parser decides, and null from it means no match.
        val elements = if (text.startsWith("(") && bracketed.isNotEmpty()) bracketed else Gs1ElementString.parse(text)?.elements ?: return null
        // A title is looked up by the full identifier, then by its first three digits. Without a
        // title, DataTitle is empty and ElementDescription falls back to the identifier.
        return document("GS1", "GS1", emptyList(), elements.map { (ai, value) ->
            val title = Gs1ElementString.TITLES[ai] ?: Gs1ElementString.TITLES[ai.take(3)]
            // Only identifiers 00, 01 and 02 get a check-digit test; every other element reads
            // Valid.
            val valid = ai !in setOf("00", "01", "02") || Gs1ElementString.hasValidCheckDigit(value)
            document("Element", "GS1.Element", listOf(
                "ApplicationIdentifier" to ai, "DataTitle" to (title ?: ""), "ElementDescription" to (title ?: ai),
                "RawValue" to value, "Standard" to "GS1", "ValidationStatus" to if (valid) "Valid" else "Invalid"
            ))
        })
    }

    /**
     * Builds one node. Its display text comes from ModelConstants.docProps for the normalized
     * type, or else the type name. Field types are named after the normalized type, so SEPA with
     * Amount gives SEPA.Amount.
     */
    private fun document(
        type: String,
        normalizedType: String,
        fields: List<Pair<String, String?>>,
        children: List<GenericDocument> = emptyList()
    ) = GenericDocument(
        type = GenericDocument.Type(type, normalizedType, ModelConstants.docProps[normalizedType]?.defaultDisplayText ?: type),
        fields = fields.map { (name, value) ->
            Field(Field.Type(name, "$normalizedType.$name"), value?.let { Field.OcrValue(it, 1f) })
        },
        children = children,
        confidence = 1f
    )

    private companion object {
        val AAMVA_SUBFILES = mapOf("DL" to "DriverLicense", "ID" to "IDCard", "EN" to "EnhancedDriverLicense")

        // Element codes in the field order of each subfile node; codes not listed are read but
        // dropped.
        val AAMVA_ELEMENTS = listOf(
            "DAQ" to "CustomerIdNumber", "DCS" to "CustomerFamilyName", "DAC" to "CustomerFirstName",
            "DAD" to "CustomerMiddleName", "DCT" to "CustomerGivenNames", "DBB" to "DateOfBirth",
            "DBA" to "DocumentExpirationDate", "DBD" to "DocumentIssueDate", "DBC" to "PhysicalDescriptionSex",
            "DAY" to "PhysicalDescriptionEyeColor", "DAU" to "Height", "DAZ" to "HairColor",
            "DAG" to "AddressStreet1", "DAH" to "AddressStreet2", "DAI" to "AddressCity",
            "DAJ" to "AddressJurisdictionCode", "DAK" to "AddressPostalCode", "DCF" to "DocumentDiscriminator",
            "DCG" to "CountryIdentification", "DDE" to "FamilyNameTruncation", "DDF" to "FirstNameTruncation",
            "DDG" to "MiddleNameTruncation", "DAW" to "WeightPounds", "DAX" to "WeightKilograms",
            "DCL" to "RaceEthnicity", "DCU" to "NameSuffix", "DCK" to "InventoryControlNumber",
            "DDA" to "ComplianceType", "DDB" to "CardRevisionDate", "DDK" to "OrganDonorIndicator",
            "DDL" to "VeteranIndicator", "DDH" to "Under18Until", "DDI" to "Under19Until", "DDJ" to "Under21Until",
            "DCA" to "JurisdictionSpecificVehicleClass", "DCB" to "JurisdictionSpecificRestrictionCodes",
            "DCD" to "JurisdictionSpecificEndorsementCodes", "DAA" to "DriverLicenseName", "DAB" to "DriverLastName",
            "DBK" to "SocialSecurityNumber", "DBN" to "AliasFamilyName", "DBG" to "AliasGivenName",
            "DBS" to "AliasSuffixName", "DCI" to "PlaceOfBirth", "DCJ" to "AuditInformation"
        )

        val MEDICAL_CERTIFICATE_FIELDS = listOf(
            "LastName", "FirstName", "BirthDate", "HealthInsuranceNumber", "InsuredPersonNumber", "Status",
            "PlaceOfOperationNumber", "DoctorNumber", "DocumentDate", "IncapableOfWorkSince", "IncapableOfWorkUntil",
            "DiagnosedOn", "Diagnose", "InitialCertificate", "RenewedCertificate", "WorkAccident",
            "AssignedToAccidentInsuranceDoctor", "Accident", "RequiresCare", "ChildNeedsCareFrom", "ChildNeedsCareUntil"
        )

        /** The lines of a Swiss QR bill after "SPC", in their order. */
        val SWISS_QR_FIELDS = listOf(
            "Version", "Encoding", "IBAN",
            "PayeeAddressType", "PayeeName", "PayeeStreetOrAddressLine1", "PayeeBuildingOrAddressLine2",
            "PayeePostalCode", "PayeePlace", "PayeeCountry",
            "FinalPayeeAddressType", "FinalPayeeName", "FinalPayeeStreetOrAddressLine1",
            "FinalPayeeBuildingOrAddressLine2", "FinalPayeePostalCode", "FinalPayeePlace", "FinalPayeeCountry",
            "Amount", "Currency",
            "DebtorAddressType", "DebtorName", "DebtorStreetOrAddressLine1", "DebtorBuildingOrAddressLine2",
            "DebtorPostalCode", "DebtorPlace", "DebtorCountry",
            "PaymentReferenceType", "PaymentReference", "AdditionalInfoUnstructured", "AdditionalInfoTrailer",
            "AdditionalBillingInformation", "AlternativeProcedureParameter"
        )

        // Keys are upper case, matching the upper-cased property name.
        val VCARD_ENTRIES = mapOf(
            "VERSION" to "Version", "SOURCE" to "Source", "KIND" to "Kind", "XML" to "XML", "N" to "Name",
            "FN" to "FirstName", "NICKNAME" to "Nickname", "BDAY" to "Birthday", "ANNIVERSARY" to "Anniversary",
            "GENDER" to "Gender", "ADR" to "DeliveryAddress", "PHOTO" to "Photo", "TEL" to "TelephoneNumber",
            "EMAIL" to "Email", "IMPP" to "IMPP", "LANG" to "Languages", "TZ" to "TimeZone", "GEO" to "GeoLocation",
            "TITLE" to "Title", "ROLE" to "Role", "LOGO" to "Logo", "ORG" to "Organisation", "MEMBER" to "Member",
            "RELATED" to "Related", "CATEGORIES" to "Categories", "NOTE" to "Note", "PRODID" to "ProductId",
            "REV" to "Revision", "SOUND" to "Sound", "UID" to "UID", "CLIENTPIDMAP" to "ClientPIDMap", "URL" to "URL",
            "KEY" to "PublicKey", "FBURL" to "BusyTimeURL", "CALADRURI" to "CalendarURIForRequests",
            "CALURI" to "CalendarURI"
        )
    }
}
