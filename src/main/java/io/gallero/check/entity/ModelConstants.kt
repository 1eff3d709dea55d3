/*
 * Holds two fixed lookup tables for the check document family, both keyed by plain strings.
 * docProps maps each of the nine check type names (the same names RootDocumentType declares) to a
 * DocumentProperties built from that name alone. fieldProps maps keys of the form "<type>.<field>"
 * to a FieldProperties carrying a label and a display state. A caller holding a normalized field
 * name, such as USACheck.NormalizedFieldNames.ACCOUNT_NUMBER, can therefore look up that field's
 * properties directly. Both maps are built once, when the object is first accessed.
 */
package io.gallero.check.entity

import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties

/**
 * As a singleton, every caller shares the same two read-only map instances. mapOf keeps insertion
 * order when iterated, and get returns null for any key not listed here.
 */
object ModelConstants {
    /**
     * Each key is repeated word for word as the DocumentProperties argument. Renaming a type
     * therefore means changing both strings, and the matching RootDocumentType entry, together.
     * UnknownCheck has an entry here even though fieldProps lists no fields under that prefix.
     */
    val docProps = mapOf(
        "USACheck" to DocumentProperties(
            "USACheck",
        ),
        "UAECheck" to DocumentProperties(
            "UAECheck",
        ),
        "FRACheck" to DocumentProperties(
            "FRACheck",
        ),
        "ISRCheck" to DocumentProperties(
            "ISRCheck",
        ),
        "KWTCheck" to DocumentProperties(
            "KWTCheck",
        ),
        "AUSCheck" to DocumentProperties(
            "AUSCheck",
        ),
        "INDCheck" to DocumentProperties(
            "INDCheck",
        ),
        "CANCheck" to DocumentProperties(
            "CANCheck",
        ),
        "UnknownCheck" to DocumentProperties(
            "UnknownCheck",
        ),
    )

    /**
     * There are 33 entries, and every one passes FieldProperties.DisplayState.Hidden. A country
     * key is the type name, a dot and the field name, the same string the classes'
     * NormalizedFieldNames build: "USACheck" + "." + "TransitNumber" gives
     * "USACheck.TransitNumber". For those keys the label is the part after the dot. The two
     * "Check." keys belong to no single country type, and their labels differ from their suffix:
     * "Check.FontType" is labelled "Check font". If a key were listed twice, mapOf would keep the
     * later value.
     */
    val fieldProps = mapOf(
        "Check.FontType" to FieldProperties(
            "Check font",
            FieldProperties.DisplayState.Hidden,
        ),
        "Check.RawString" to FieldProperties(
            "Raw String",
            FieldProperties.DisplayState.Hidden,
        ),
        "USACheck.AccountNumber" to FieldProperties(
            "AccountNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "USACheck.AuxiliaryOnUs" to FieldProperties(
            "AuxiliaryOnUs",
            FieldProperties.DisplayState.Hidden,
        ),
        "USACheck.TransitNumber" to FieldProperties(
            "TransitNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "UAECheck.AccountNumber" to FieldProperties(
            "AccountNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "UAECheck.ChequeNumber" to FieldProperties(
            "ChequeNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "UAECheck.RoutingNumber" to FieldProperties(
            "RoutingNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "FRACheck.AccountNumber" to FieldProperties(
            "AccountNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "FRACheck.ChequeNumber" to FieldProperties(
            "ChequeNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "FRACheck.RoutingNumber" to FieldProperties(
            "RoutingNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "ISRCheck.AccountNumber" to FieldProperties(
            "AccountNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "ISRCheck.BankNumber" to FieldProperties(
            "BankNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "ISRCheck.BranchNumber" to FieldProperties(
            "BranchNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "ISRCheck.ChequeNumber" to FieldProperties(
            "ChequeNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "KWTCheck.AccountNumber" to FieldProperties(
            "AccountNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "KWTCheck.ChequeNumber" to FieldProperties(
            "ChequeNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "KWTCheck.SortCode" to FieldProperties(
            "SortCode",
            FieldProperties.DisplayState.Hidden,
        ),
        "AUSCheck.AccountNumber" to FieldProperties(
            "AccountNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "AUSCheck.AuxDomestic" to FieldProperties(
            "AuxDomestic",
            FieldProperties.DisplayState.Hidden,
        ),
        "AUSCheck.BSB" to FieldProperties(
            "BSB",
            FieldProperties.DisplayState.Hidden,
        ),
        "AUSCheck.ExtraAuxDomestic" to FieldProperties(
            "ExtraAuxDomestic",
            FieldProperties.DisplayState.Hidden,
        ),
        "AUSCheck.TransactionCode" to FieldProperties(
            "TransactionCode",
            FieldProperties.DisplayState.Hidden,
        ),
        "INDCheck.AccountNumber" to FieldProperties(
            "AccountNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "INDCheck.SerialNumber" to FieldProperties(
            "SerialNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "INDCheck.SortNumber" to FieldProperties(
            "SortNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "INDCheck.TransactionCode" to FieldProperties(
            "TransactionCode",
            FieldProperties.DisplayState.Hidden,
        ),
        "CANCheck.AccountNumber" to FieldProperties(
            "AccountNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "CANCheck.BankNumber" to FieldProperties(
            "BankNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "CANCheck.ChequeNumber" to FieldProperties(
            "ChequeNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "CANCheck.DesignationNumber" to FieldProperties(
            "DesignationNumber",
            FieldProperties.DisplayState.Hidden,
        ),
        "CANCheck.TransactionCode" to FieldProperties(
            "TransactionCode",
            FieldProperties.DisplayState.Hidden,
        ),
        "CANCheck.TransitNumber" to FieldProperties(
            "TransitNumber",
            FieldProperties.DisplayState.Hidden,
        ),
    )
}
