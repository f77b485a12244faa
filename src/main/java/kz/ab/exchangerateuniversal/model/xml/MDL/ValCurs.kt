/*
 * Holds a Date string, a name and the list of Valute entries.
 */
package kz.ab.exchangerateuniversal.model.xml.MDL

data class ValCurs(
    val Date: String,
    val Valute: List<Valute>,
    val name: String
)
