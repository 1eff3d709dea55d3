/*
 * The supported OCR languages, each tied to the tag that names its data file, with lookups from a
 * tag to its language and from languages to their tags.
 */
package io.gallero.sdk.entity

/**
 * An OCR language; [ocrBlobLanguageTag] names its data file (`<tag>.traineddata`) in the OCR blobs directory.
 */
enum class Language(val ocrBlobLanguageTag: String) {
    ENG("eng"),
    DEU("deu"),
    FRA("fra"),
    ITA("ita"),
    SPA("spa"),
    POR("por"),
    NLD("nld"),
    DAN("dan"),
    SWE("swe"),
    NOR("nor"),
    FIN("fin"),
    POL("pol"),
    CES("ces"),
    HUN("hun"),
    RUS("rus"),
    TUR("tur"),
    ARA("ara"),
    HEB("heb"),
    CHI_SIM("chi_sim"),
    JPN("jpn");

    companion object {
        /** The language whose data file has this tag, or null. */
        @JvmStatic
        fun languageByOcrBlobTag(tag: String): Language? = values().find { it.ocrBlobLanguageTag == tag }

        /** The tags of the languages, in their order, e.g. ["eng", "deu"]. */
        @JvmStatic
        fun languageCodes(languages: Collection<Language>): List<String> = languages.map { it.ocrBlobLanguageTag }
    }
}
