/*
 * Turns a generic document tree into typed vCard accessors. The VCard constructor looks up each
 * child document by its type string and wraps it in the matching nested Entry subclass. Entry's
 * own init then pulls the RawValue, TypeModifier and Value text fields out of that child.
 * Everything happens in one pass during construction: the outer init runs, then each Entry init as
 * its child is wrapped. A Version child is required, and so is a non-null Value lookup in every
 * entry that is present; if either is missing, the VCard constructor throws. Other entries become
 * null when absent, and Custom is the only one gathered as a list.
 */
package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper

/**
 * Every property is a val computed once in init from the wrapped document, so none is recomputed
 * after construction.
 */
class VCard(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Returns the same string as DOCUMENT_TYPE in the companion, but the two literals are
     * separate, so renaming one without the other makes them disagree.
     */
    override val requiredDocumentType: String
        get() = "VCard"
    /**
     * Non-null, unlike every sibling property, because init builds it with !!; a document with no
     * Version child cannot produce a VCard.
     */
    val version: Version
    /**
     * This and the optional entries below each hold at most one wrapped child, because
     * childByDocumentType yields a single document or null. Null means the child was absent, not
     * that it was empty.
     */
    val source: Source?
    val kind: Kind?
    val xml: XML?
    val name: Name?
    val firstName: FirstName?
    val nickname: Nickname?
    val birthday: Birthday?
    val anniversary: Anniversary?
    val gender: Gender?
    val deliveryAddress: DeliveryAddress?
    val photo: Photo?
    val telephoneNumber: TelephoneNumber?
    val email: Email?
    val impp: IMPP?
    val languages: Languages?
    val timeZone: TimeZone?
    val geoLocation: GeoLocation?
    val title: Title?
    val role: Role?
    val logo: Logo?
    val organisation: Organisation?
    val member: Member?
    val related: Related?
    val categories: Categories?
    val note: Note?
    val productId: ProductId?
    val revision: Revision?
    val sound: Sound?
    val uid: UID?
    val clientPIDMap: ClientPIDMap?
    val url: URL?
    val publicKey: PublicKey?
    val busyTimeURL: BusyTimeURL?
    val calendarURIForRequests: CalendarURIForRequests?
    val calendarURI: CalendarURI?
    val customs: List<Custom>

    /**
     * Every val must be assigned here because none has an initializer. Version is read first, so a
     * missing Version throws before any other child is wrapped.
     */
    init {
        // !! turns a missing Version into a NullPointerException. Version(...) then runs Entry's
        // init, which can also throw if that child has no Value fields.
        version = Version(document.childByDocumentType(Version.DOCUMENT_TYPE)!!)
        // From here on, the ?.let pattern skips construction entirely when the child is absent, so
        // a missing optional entry never reaches Entry's Value check. A present but malformed
        // child still throws and aborts the whole VCard.
        source = document.childByDocumentType(Source.DOCUMENT_TYPE)?.let { Source(it) }
        kind = document.childByDocumentType(Kind.DOCUMENT_TYPE)?.let { Kind(it) }
        xml = document.childByDocumentType(XML.DOCUMENT_TYPE)?.let { XML(it) }
        name = document.childByDocumentType(Name.DOCUMENT_TYPE)?.let { Name(it) }
        firstName = document.childByDocumentType(FirstName.DOCUMENT_TYPE)?.let { FirstName(it) }
        nickname = document.childByDocumentType(Nickname.DOCUMENT_TYPE)?.let { Nickname(it) }
        birthday = document.childByDocumentType(Birthday.DOCUMENT_TYPE)?.let { Birthday(it) }
        anniversary = document.childByDocumentType(Anniversary.DOCUMENT_TYPE)?.let { Anniversary(it) }
        gender = document.childByDocumentType(Gender.DOCUMENT_TYPE)?.let { Gender(it) }
        deliveryAddress = document.childByDocumentType(DeliveryAddress.DOCUMENT_TYPE)?.let { DeliveryAddress(it) }
        photo = document.childByDocumentType(Photo.DOCUMENT_TYPE)?.let { Photo(it) }
        // Only one child of this type is wrapped. If the document holds several telephone
        // children, the others are not exposed through this property, though one child may still
        // carry several Value fields.
        telephoneNumber = document.childByDocumentType(TelephoneNumber.DOCUMENT_TYPE)?.let { TelephoneNumber(it) }
        email = document.childByDocumentType(Email.DOCUMENT_TYPE)?.let { Email(it) }
        impp = document.childByDocumentType(IMPP.DOCUMENT_TYPE)?.let { IMPP(it) }
        languages = document.childByDocumentType(Languages.DOCUMENT_TYPE)?.let { Languages(it) }
        timeZone = document.childByDocumentType(TimeZone.DOCUMENT_TYPE)?.let { TimeZone(it) }
        geoLocation = document.childByDocumentType(GeoLocation.DOCUMENT_TYPE)?.let { GeoLocation(it) }
        title = document.childByDocumentType(Title.DOCUMENT_TYPE)?.let { Title(it) }
        role = document.childByDocumentType(Role.DOCUMENT_TYPE)?.let { Role(it) }
        logo = document.childByDocumentType(Logo.DOCUMENT_TYPE)?.let { Logo(it) }
        organisation = document.childByDocumentType(Organisation.DOCUMENT_TYPE)?.let { Organisation(it) }
        member = document.childByDocumentType(Member.DOCUMENT_TYPE)?.let { Member(it) }
        related = document.childByDocumentType(Related.DOCUMENT_TYPE)?.let { Related(it) }
        categories = document.childByDocumentType(Categories.DOCUMENT_TYPE)?.let { Categories(it) }
        note = document.childByDocumentType(Note.DOCUMENT_TYPE)?.let { Note(it) }
        productId = document.childByDocumentType(ProductId.DOCUMENT_TYPE)?.let { ProductId(it) }
        revision = document.childByDocumentType(Revision.DOCUMENT_TYPE)?.let { Revision(it) }
        sound = document.childByDocumentType(Sound.DOCUMENT_TYPE)?.let { Sound(it) }
        uid = document.childByDocumentType(UID.DOCUMENT_TYPE)?.let { UID(it) }
        clientPIDMap = document.childByDocumentType(ClientPIDMap.DOCUMENT_TYPE)?.let { ClientPIDMap(it) }
        url = document.childByDocumentType(URL.DOCUMENT_TYPE)?.let { URL(it) }
        publicKey = document.childByDocumentType(PublicKey.DOCUMENT_TYPE)?.let { PublicKey(it) }
        busyTimeURL = document.childByDocumentType(BusyTimeURL.DOCUMENT_TYPE)?.let { BusyTimeURL(it) }
        calendarURIForRequests = document.childByDocumentType(CalendarURIForRequests.DOCUMENT_TYPE)?.let { CalendarURIForRequests(it) }
        calendarURI = document.childByDocumentType(CalendarURI.DOCUMENT_TYPE)?.let { CalendarURI(it) }
        // Custom is read with childrenByDocumentType, so every matching child is kept in the order
        // that call returns them. customs is never null, and mapping over zero children yields an
        // empty list.
        customs = document.childrenByDocumentType(Custom.DOCUMENT_TYPE).map { Custom(it) }
    }

    /**
     * DOCUMENT_NORMALIZED_TYPE here is also the prefix that Entry.NormalizedFieldNames builds on,
     * so changing it renames those three field keys as well.
     */
    companion object {
        const val DOCUMENT_TYPE = "VCard"
        const val DOCUMENT_NORMALIZED_TYPE = "VCard"
    }

    /**
     * Open base for every nested entry class. Subclasses add only their type strings, so all
     * entries share the same three-field layout and the same failure rules.
     */
    open class Entry(document: GenericDocument) : GenericDocumentWrapper(document) {
        val rawValue: TextFieldWrapper?
        val typeModifiers: List<TextFieldWrapper>?
        val values: List<TextFieldWrapper>

        /**
         * RawValue is optional, TypeModifier is optional as a whole, and Value is mandatory. Each
         * field found is wrapped in a TextFieldWrapper in the order the lookup returns.
         */
        init {
            // rawValue stays nullable, so a missing RawValue field does not stop the entry from being built.
            rawValue = document.fieldByTypeName(FieldNames.RAW_VALUE)?.let { TextFieldWrapper(it) }
            // typeModifiers is null when fieldsByTypeName returns null, which callers must tell
            // apart from an empty list. ?.map keeps that distinction instead of turning absence
            // into emptiness.
            typeModifiers = document.fieldsByTypeName(FieldNames.TYPE_MODIFIER)?.map { TextFieldWrapper(it) }
            // !! makes Value mandatory: if fieldsByTypeName returns null, building this entry
            // throws a NullPointerException. Because VCard builds its entries in its own init, the
            // whole VCard fails too. An empty non-null result is accepted and gives an empty
            // values list.
            values = document.fieldsByTypeName(FieldNames.VALUE)!!.map { TextFieldWrapper(it) }
        }

        /**
         * This companion is empty, so DOCUMENT_NORMALIZED_TYPE inside NormalizedFieldNames
         * resolves to the outer VCard companion's "VCard", not to a per-entry value.
         */
        companion object

        /**
         * Plain field type names passed to fieldByTypeName and fieldsByTypeName in init.
         */
        object FieldNames {
            const val RAW_VALUE = "RawValue"
            const val TYPE_MODIFIER = "TypeModifier"
            const val VALUE = "Value"
        }

        object NormalizedFieldNames {
            /**
             * Worked example: "VCard" + ".Entry." + "RawValue" gives "VCard.Entry.RawValue". These
             * keys are the same for every subclass, because a subclass companion does not change
             * what these constants refer to.
             */
            const val RAW_VALUE = "$DOCUMENT_NORMALIZED_TYPE.Entry.${FieldNames.RAW_VALUE}"
            const val TYPE_MODIFIER = "$DOCUMENT_NORMALIZED_TYPE.Entry.${FieldNames.TYPE_MODIFIER}"
            const val VALUE = "$DOCUMENT_NORMALIZED_TYPE.Entry.${FieldNames.VALUE}"
        }
    }

    /**
     * The only entry the VCard constructor requires. Its values list holds the Value fields of the
     * Version child.
     */
    class Version(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Version"

        companion object {
            const val DOCUMENT_TYPE = "Version"
            /**
             * Built as "VCard." plus DOCUMENT_TYPE but written out as a literal. Renaming an entry
             * therefore means editing requiredDocumentType, DOCUMENT_TYPE and this string
             * together, and the same holds for every subclass below.
             */
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Version"
        }
    }

    class Source(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Source"

        companion object {
            const val DOCUMENT_TYPE = "Source"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Source"
        }
    }

    class Kind(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Kind"

        companion object {
            const val DOCUMENT_TYPE = "Kind"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Kind"
        }
    }

    class XML(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "XML"

        companion object {
            const val DOCUMENT_TYPE = "XML"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.XML"
        }
    }

    class Name(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Name"

        companion object {
            const val DOCUMENT_TYPE = "Name"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Name"
        }
    }

    class FirstName(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "FirstName"

        companion object {
            const val DOCUMENT_TYPE = "FirstName"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.FirstName"
        }
    }

    class Nickname(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Nickname"

        companion object {
            const val DOCUMENT_TYPE = "Nickname"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Nickname"
        }
    }

    class Birthday(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Birthday"

        companion object {
            const val DOCUMENT_TYPE = "Birthday"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Birthday"
        }
    }

    class Anniversary(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Anniversary"

        companion object {
            const val DOCUMENT_TYPE = "Anniversary"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Anniversary"
        }
    }

    class Gender(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Gender"

        companion object {
            const val DOCUMENT_TYPE = "Gender"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Gender"
        }
    }

    /**
     * No named address parts are exposed. Whatever structure the child has is available only
     * through rawValue, typeModifiers and the order of values.
     */
    class DeliveryAddress(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "DeliveryAddress"

        companion object {
            const val DOCUMENT_TYPE = "DeliveryAddress"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.DeliveryAddress"
        }
    }

    class Photo(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Photo"

        companion object {
            const val DOCUMENT_TYPE = "Photo"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Photo"
        }
    }

    class TelephoneNumber(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "TelephoneNumber"

        companion object {
            const val DOCUMENT_TYPE = "TelephoneNumber"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.TelephoneNumber"
        }
    }

    class Email(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Email"

        companion object {
            const val DOCUMENT_TYPE = "Email"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Email"
        }
    }

    class IMPP(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "IMPP"

        companion object {
            const val DOCUMENT_TYPE = "IMPP"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.IMPP"
        }
    }

    class Languages(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Languages"

        companion object {
            const val DOCUMENT_TYPE = "Languages"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Languages"
        }
    }

    /**
     * Inside VCard the bare name TimeZone means this nested class, so code here that needs
     * java.util.TimeZone must use its full name.
     */
    class TimeZone(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "TimeZone"

        companion object {
            const val DOCUMENT_TYPE = "TimeZone"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.TimeZone"
        }
    }

    /**
     * Coordinates are not parsed. The child's text comes back as TextFieldWrapper values, and any
     * numeric conversion is left to the caller.
     */
    class GeoLocation(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "GeoLocation"

        companion object {
            const val DOCUMENT_TYPE = "GeoLocation"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.GeoLocation"
        }
    }

    class Title(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Title"

        companion object {
            const val DOCUMENT_TYPE = "Title"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Title"
        }
    }

    class Role(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Role"

        companion object {
            const val DOCUMENT_TYPE = "Role"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Role"
        }
    }

    class Logo(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Logo"

        companion object {
            const val DOCUMENT_TYPE = "Logo"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Logo"
        }
    }

    class Organisation(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Organisation"

        companion object {
            const val DOCUMENT_TYPE = "Organisation"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Organisation"
        }
    }

    class Member(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Member"

        companion object {
            const val DOCUMENT_TYPE = "Member"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Member"
        }
    }

    class Related(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Related"

        companion object {
            const val DOCUMENT_TYPE = "Related"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Related"
        }
    }

    class Categories(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Categories"

        companion object {
            const val DOCUMENT_TYPE = "Categories"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Categories"
        }
    }

    class Note(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Note"

        companion object {
            const val DOCUMENT_TYPE = "Note"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Note"
        }
    }

    class ProductId(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "ProductId"

        companion object {
            const val DOCUMENT_TYPE = "ProductId"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.ProductId"
        }
    }

    /**
     * The revision stays as text in values; no date or time parsing happens in this class.
     */
    class Revision(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Revision"

        companion object {
            const val DOCUMENT_TYPE = "Revision"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Revision"
        }
    }

    class Sound(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Sound"

        companion object {
            const val DOCUMENT_TYPE = "Sound"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Sound"
        }
    }

    class UID(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "UID"

        companion object {
            const val DOCUMENT_TYPE = "UID"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.UID"
        }
    }

    class ClientPIDMap(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "ClientPIDMap"

        companion object {
            const val DOCUMENT_TYPE = "ClientPIDMap"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.ClientPIDMap"
        }
    }

    /**
     * The same shadowing applies here: within VCard, URL names this nested class, and java.net.URL
     * must be written in full.
     */
    class URL(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "URL"

        companion object {
            const val DOCUMENT_TYPE = "URL"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.URL"
        }
    }

    class PublicKey(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "PublicKey"

        companion object {
            const val DOCUMENT_TYPE = "PublicKey"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.PublicKey"
        }
    }

    class BusyTimeURL(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "BusyTimeURL"

        companion object {
            const val DOCUMENT_TYPE = "BusyTimeURL"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.BusyTimeURL"
        }
    }

    class CalendarURIForRequests(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "CalendarURIForRequests"

        companion object {
            const val DOCUMENT_TYPE = "CalendarURIForRequests"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.CalendarURIForRequests"
        }
    }

    class CalendarURI(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "CalendarURI"

        companion object {
            const val DOCUMENT_TYPE = "CalendarURI"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.CalendarURI"
        }
    }

    /**
     * The only entry class VCard collects into a list. It has no members beyond the three Entry
     * fields, so anything identifying a particular custom property must come from rawValue,
     * typeModifiers or values.
     */
    class Custom(document: GenericDocument) : Entry(document) {
        override val requiredDocumentType: String
            get() = "Custom"

        companion object {
            const val DOCUMENT_TYPE = "Custom"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Custom"
        }
    }
}
