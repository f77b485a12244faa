/*
 * Holds one BYN currency entry, with every field kept as raw text.
 */
package kz.ab.exchangerateuniversal.model.xml.BYN

data class Currency(
    val CharCode: String,
    val Id: String,
    val Name: String,
    val NumCode: String,
    val Rate: String,
    val Scale: String
)
