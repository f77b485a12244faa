/*
 * One TJS rate entry; every field, including Nominal and Value, stays an unparsed string.
 */
package kz.ab.exchangerateuniversal.model.xml.TJS

data class Valute(
    val CharCode: String,
    val ID: String,
    val Name: String,
    val Nominal: String,
    val Value: String
)
