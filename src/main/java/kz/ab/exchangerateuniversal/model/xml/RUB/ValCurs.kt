/*
 * Mirrors the MDL ValCurs field for field but belongs to the RUB package.
 */
package kz.ab.exchangerateuniversal.model.xml.RUB

data class ValCurs(
    val Date: String,
    val Valute: List<Valute>,
    val name: String
)
