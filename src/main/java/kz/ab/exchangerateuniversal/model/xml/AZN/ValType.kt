/*
 * Groups a list of Valute rates under one Type label.
 */
package kz.ab.exchangerateuniversal.model.xml.AZN

data class ValType(
    val Type: String,
    val Valute: List<Valute>
)
