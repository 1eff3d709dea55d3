/*
 * Lists the nine check document types. Each carries a GenericDocument.Type whose type,
 * normalizedType and displayName are all the entry's own name, such as "AUSCheck". The same nine
 * strings key ModelConstants.docProps and prefix its fieldProps keys, so the names must stay in
 * step across both files.
 */
package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument

/**
 * The type property is fixed for each entry when the enum loads; entries cannot be created at run
 * time.
 */
enum class RootDocumentType(val type: GenericDocument.Type) {
    USACheck(
        GenericDocument.Type(
            type = "USACheck",
            normalizedType = "USACheck",
            displayName = "USACheck",
        )
    ),
    UAECheck(
        GenericDocument.Type(
            type = "UAECheck",
            normalizedType = "UAECheck",
            displayName = "UAECheck",
        )
    ),
    FRACheck(
        GenericDocument.Type(
            type = "FRACheck",
            normalizedType = "FRACheck",
            displayName = "FRACheck",
        )
    ),
    ISRCheck(
        GenericDocument.Type(
            type = "ISRCheck",
            normalizedType = "ISRCheck",
            displayName = "ISRCheck",
        )
    ),
    KWTCheck(
        GenericDocument.Type(
            type = "KWTCheck",
            normalizedType = "KWTCheck",
            displayName = "KWTCheck",
        )
    ),
    AUSCheck(
        GenericDocument.Type(
            type = "AUSCheck",
            normalizedType = "AUSCheck",
            displayName = "AUSCheck",
        )
    ),
    INDCheck(
        GenericDocument.Type(
            type = "INDCheck",
            normalizedType = "INDCheck",
            displayName = "INDCheck",
        )
    ),
    CANCheck(
        GenericDocument.Type(
            type = "CANCheck",
            normalizedType = "CANCheck",
            displayName = "CANCheck",
        )
    ),
    UnknownCheck(
        GenericDocument.Type(
            type = "UnknownCheck",
            normalizedType = "UnknownCheck",
            displayName = "UnknownCheck",
        )
    );

    /**
     * ALL_TYPES is written out by hand in declaration order and is not derived from values(). A
     * newly added entry is left out of it until it is added here too.
     */
    companion object {
        val ALL_TYPES = listOf(
            USACheck,
            UAECheck,
            FRACheck,
            ISRCheck,
            KWTCheck,
            AUSCheck,
            INDCheck,
            CANCheck,
            UnknownCheck,
        )
    }
}
