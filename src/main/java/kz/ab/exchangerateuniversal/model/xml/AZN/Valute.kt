/*
 * One currency rate; Nominal and Value stay raw strings, not parsed numbers.
 */
package kz.ab.exchangerateuniversal.model.xml.AZN

data class Valute(
    val Code: String,
    val Name: String,
    val Nominal: String,
    val Value: String
)
