/*
 * Holds one KZT rate entry, with its numeric values kept as strings.
 */
package kz.ab.exchangerateuniversal.model.xml.KZT

data class Item(
    val change: String,
    val description: String,
    val fullname: String,
    val index: String,
    val quant: String,
    val title: String
)
