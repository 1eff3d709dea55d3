/*
 * Each constant carries the card's two-letter code in code. The constants run alphabetically by
 * English name, so inserting one shifts the later ordinals. Finding a constant from a code means
 * searching values().
 */
package io.gallero.ehicscanner.model

/**
 * Countries that issue the European Health Insurance Card, with the two-letter code printed on the
 * card.
 */
enum class EhicCountryType(val code: String) {
    AUSTRIA("AT"), BELGIUM("BE"), BULGARIA("BG"), CROATIA("HR"), CYPRUS("CY"), CZECHIA("CZ"),
    DENMARK("DK"), ESTONIA("EE"), FINLAND("FI"), FRANCE("FR"), GERMANY("DE"), GREECE("GR"),
    HUNGARY("HU"), ICELAND("IS"), IRELAND("IE"), ITALY("IT"), LATVIA("LV"), LIECHTENSTEIN("LI"),
    LITHUANIA("LT"), LUXEMBOURG("LU"), MALTA("MT"), NETHERLANDS("NL"), NORWAY("NO"), POLAND("PL"),
    PORTUGAL("PT"), ROMANIA("RO"), SLOVAKIA("SK"), SLOVENIA("SI"), SPAIN("ES"), SWEDEN("SE"),
    SWITZERLAND("CH"), UNITED_KINGDOM("UK");
}
